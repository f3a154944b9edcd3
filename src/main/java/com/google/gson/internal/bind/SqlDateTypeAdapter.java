/*
 * Converts java.sql.Date to and from a string such as "Jan 5, 2020", using the pattern "MMM d,
 * yyyy" in the default locale. FACTORY hands out a new adapter for that exact class only, and read
 * and write route through synchronized helpers that share the adapter's single SimpleDateFormat.
 */
package com.google.gson.internal.bind;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends TypeAdapter
{
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory()
    {
        @Override
        public <T> TypeAdapter<T> create(Gson paramGson,
                                         TypeToken<T> paramTypeToken)
        {
            Class localClass1 = Date.class;
            Class localClass2 = paramTypeToken.getRawType();
            SqlDateTypeAdapter localSqlDateTypeAdapter = null;
            // Only the exact class matches; subclasses and java.util.Date get null so other
            // factories can handle them.
            if (localClass1 == localClass2) {
                localSqlDateTypeAdapter = new SqlDateTypeAdapter();
            }
            return (TypeAdapter<T>)localSqlDateTypeAdapter;
        }
    };
    /**
     * SimpleDateFormat keeps mutable state while parsing and formatting, so every use below sits
     * inside a synchronized method of this instance.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    public SqlDateTypeAdapter() {
    }

    @Override
    public Object read(JsonReader paramJsonReader)
            throws IOException
    {
        return readDate(paramJsonReader);
    }

    public synchronized Date readDate(JsonReader paramJsonReader)
            throws IOException
    {
        Date localDate;
        if (paramJsonReader.peek() == JsonToken.NULL)
        {
            paramJsonReader.nextNull();
            localDate = null;
        }
        else
        {
            try
            {
                // The parsed instant is midnight local time on that day; text that does not fit
                // the pattern throws ParseException, rethrown as JsonSyntaxException so callers
                // see a JSON error.
                long l = dateFormat.parse(paramJsonReader.nextString()).getTime();
                localDate = new Date(l);
            }
            catch (ParseException localParseException)
            {
                throw new JsonSyntaxException(localParseException);
            }
        }
        return localDate;
    }

    @Override
    public void write(JsonWriter paramJsonWriter, Object paramDate)
            throws IOException
    {
        writeDate(paramJsonWriter, (Date) paramDate);
    }

    public synchronized void writeDate(JsonWriter paramJsonWriter,
                                       Date paramDate)
            throws IOException
    {
        // A null date is written as JSON null; otherwise the month abbreviation follows the
        // default locale.
        paramJsonWriter.value(paramDate == null ? null : dateFormat.format(paramDate));
    }
}
