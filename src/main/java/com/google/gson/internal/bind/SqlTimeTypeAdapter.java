/*
 * Converts java.sql.Time to and from a 12-hour string such as "03:04:05 PM" with the pattern
 * "hh:mm:ss a". FACTORY creates an adapter only for that exact class, and all parsing and
 * formatting go through synchronized methods because each adapter shares one SimpleDateFormat,
 * which is not thread-safe.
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
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlTimeTypeAdapter extends TypeAdapter
{
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory()
    {
        @Override
        public <T> TypeAdapter<T> create(Gson paramGson,
                                         TypeToken<T> paramTypeToken)
        {
            Class localClass1 = Time.class;
            Class localClass2 = paramTypeToken.getRawType();
            SqlTimeTypeAdapter localSqlTimeTypeAdapter = null;
            // Subclasses and other date types don't match and get null, leaving them to other
            // factories.
            if (localClass1 == localClass2) {
                localSqlTimeTypeAdapter = new SqlTimeTypeAdapter();
            }
            return (TypeAdapter<T>)localSqlTimeTypeAdapter;
        }
    };
    private final DateFormat dateFormat = new SimpleDateFormat("hh:mm:ss a");

    public SqlTimeTypeAdapter() {
    }

    @Override
    public Object read(JsonReader paramJsonReader)
            throws IOException
    {
        return readTime(paramJsonReader);
    }

    public synchronized Time readTime(JsonReader paramJsonReader)
            throws IOException
    {
        Time localTime;
        if (paramJsonReader.peek() == JsonToken.NULL)
        {
            paramJsonReader.nextNull();
            localTime = null;
        }
        else
        {
            try
            {
                // The pattern carries no date, so the parsed time falls on 1 January 1970 in the
                // default time zone; "3:04 PM" lacks seconds and fails with ParseException,
                // reported as JsonSyntaxException.
                long l = dateFormat.parse(paramJsonReader.nextString()).getTime();
                localTime = new Time(l);
            }
            catch (ParseException localParseException)
            {
                throw new JsonSyntaxException(localParseException);
            }
        }
        return localTime;
    }

    @Override
    public void write(JsonWriter paramJsonWriter, Object paramTime)
            throws IOException
    {
        writeTime(paramJsonWriter, (Time) paramTime);
    }

    public synchronized void writeTime(JsonWriter paramJsonWriter,
                                       Time paramTime)
            throws IOException
    {
        // Null is written as JSON null; otherwise the AM/PM marker is produced in the default
        // locale.
        paramJsonWriter.value(paramTime == null ? null : dateFormat.format(paramTime));
    }
}
