/*
 * Builds JSON adapters for ordinary objects by reflection. create walks the class and its
 * superclasses through getBoundFields, turning each included field into a BoundField that carries
 * a JSON name, per-direction flags and the field's own TypeAdapter. The resulting name-to-field
 * map and an ObjectConstructor feed an Adapter. Adapter.write emits one member per serialized
 * field in map order, and Adapter.read builds a fresh instance and fills it member by member,
 * skipping unknown names. Field adapters are looked up from Gson once, when the bound fields are
 * created, not on each read or write.
 */
package com.google.gson.internal.bind;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory
{
    private final ConstructorConstructor constructorConstructor;
    private final FieldNamingStrategy fieldNamingPolicy;
    private final Excluder excluder;

    public ReflectiveTypeAdapterFactory(
            ConstructorConstructor paramConstructorConstructor,
            FieldNamingStrategy paramFieldNamingStrategy,
            Excluder paramExcluder)
    {
        constructorConstructor = paramConstructorConstructor;
        fieldNamingPolicy = paramFieldNamingStrategy;
        excluder = paramExcluder;
    }

    /**
     * Wraps one field: paramBoolean1 becomes the serialized flag and paramBoolean2 the
     * deserialized flag. isPrimitive is tested against the resolved field type, and the field's
     * adapter is fetched from paramGson as soon as the anonymous instance is constructed.
     */
    private BoundField createBoundField(
            final Gson paramGson,
            final Field paramField,
            String paramString,
            final TypeToken<?> paramTypeToken,
            boolean paramBoolean1,
            boolean paramBoolean2)
    {
        final boolean isPrimitive = Primitives.isPrimitive(paramTypeToken.getRawType());
        return new BoundField(paramString, paramBoolean1, paramBoolean2)
        {
            final TypeAdapter<?> typeAdapter =
                    paramGson.getAdapter(paramTypeToken);

            @Override
            void read(JsonReader paramJsonReader, Object paramObject)
                    throws IOException, IllegalAccessException
            {
                Object localObject = typeAdapter.read(paramJsonReader);
                // A JSON null read for a primitive field is ignored rather than set, since
                // Field.set cannot store null in an int or boolean; the field keeps whatever the
                // constructor gave it, e.g. 0 for an int.
                if ((localObject != null) || (!isPrimitive))
                {
                    paramField.set(paramObject, localObject);
                }
            }

            @Override
            void write(JsonWriter paramJsonWriter, Object o)
                    throws IOException, IllegalAccessException
            {
                Object localObject = paramField.get(o);
                // Writing goes through TypeAdapterRuntimeTypeWrapper so a value whose runtime
                // class is more specific than the declared field type can be written with that
                // class's adapter.
                new TypeAdapterRuntimeTypeWrapper(paramGson, typeAdapter, paramTypeToken
                        .getType()).write(paramJsonWriter, localObject);
            }
        };
    }

    private String getFieldName(Field paramField)
    {
        SerializedName annotation =
                (SerializedName)paramField.getAnnotation(SerializedName.class);
        if (annotation == null)
        {
            return fieldNamingPolicy.translateName(paramField);
        }
        return annotation.value();
    }

    /**
     * Returns fields keyed by JSON name in insertion order: the class's own declared fields first,
     * then each superclass in turn, stopping before Object. An interface yields an empty map, so
     * its adapter writes an empty object and skips every member on read.
     */
    private Map<String, BoundField> getBoundFields(Gson paramGson,
                                                   TypeToken<?> paramTypeToken, Class<?> paramClass)
    {
        LinkedHashMap localLinkedHashMap1 = new LinkedHashMap();
        if (paramClass.isInterface()) {
            return localLinkedHashMap1;
        }
        Type localType1 = paramTypeToken.getType();
        while (paramClass != Object.class)
        {
            for (Field localField1 : paramClass.getDeclaredFields())
            {
                // A field is kept if it is included for at least one direction; both flags are
                // stored so each direction can be filtered later by Adapter.
                boolean bool1 = includeField(localField1, true);
                boolean bool2 = includeField(localField1, false);
                if (bool1 || bool2)
                {
                    // Making the field accessible here is what lets Adapter treat
                    // IllegalAccessException as unreachable.
                    localField1.setAccessible(true);
                    // Generic field types are resolved against the concrete type being adapted;
                    // for B extends A<String> with a field T value declared in A, the bound type
                    // becomes String.
                    Type localType2 = $Gson$Types.resolve(paramTypeToken.getType(), paramClass,
                            localField1.getGenericType());
                    BoundField localBoundField = createBoundField(paramGson,
                            localField1, getFieldName(localField1),
                            TypeToken.get(localType2), bool1, bool2);
                    // A second field mapping to the same JSON name, whether in the same class or a
                    // superclass, makes put return the earlier entry and the whole adapter
                    // creation fails.
                    BoundField localBoundField2 = (BoundField)localLinkedHashMap1.put(localBoundField.name, localBoundField);
                    if (localBoundField2 != null) {
                        throw new IllegalArgumentException(localType1 + " declares multiple JSON fields named " + localBoundField2.name);
                    }
                }
            }
            // Moves up one level, resolving the superclass's generic arguments so the fields in
            // the next pass see concrete types.
            paramTypeToken = TypeToken.get($Gson$Types.resolve(paramTypeToken.getType(), paramClass, paramClass
                    .getGenericSuperclass()));
            paramClass = paramTypeToken.getRawType();
        }
        return localLinkedHashMap1;
    }

    @Override
    public <T> TypeAdapter<T> create(
            Gson paramGson,
            TypeToken<T> paramTypeToken)
    {
        // Object.isAssignableFrom is true for every reference type and false for primitives, so a
        // primitive raw type gets null, meaning this factory declines it.
        Adapter localAdapter = null;
        Class localClass1 = Object.class;
        Class localClass2 = paramTypeToken.getRawType();
        if (localClass1.isAssignableFrom(localClass2)) {
            localAdapter = new Adapter(constructorConstructor
                    .get(paramTypeToken), getBoundFields(paramGson, paramTypeToken, localClass2));
        }
        return localAdapter;
    }

    /**
     * paramBoolean true asks about serialization and false about deserialization; a field is
     * excluded if either its declared type's class or the field itself is excluded by the
     * Excluder.
     */
    public boolean includeField(Field paramField, boolean paramBoolean)
    {
        return (!excluder.excludeClass(paramField.getType(), paramBoolean)) &&
                (!excluder
                        .excludeField(paramField, paramBoolean));
    }

    /**
     * One reflected field with its JSON name; serialized and deserialized decide whether Adapter
     * writes it and whether it reads it.
     */
    abstract static class BoundField
    {
        final String name;
        final boolean serialized;
        final boolean deserialized;

        protected BoundField(String paramString, boolean paramBoolean1, boolean paramBoolean2)
        {
            name = paramString;
            serialized = paramBoolean1;
            deserialized = paramBoolean2;
        }

        abstract void read(JsonReader paramJsonReader, Object paramObject)
                throws IOException, IllegalAccessException;

        abstract void write(JsonWriter paramJsonWriter, Object paramObject)
                throws IOException, IllegalAccessException;
    }

    /**
     * Holds the constructor for fresh instances and the bound-field map; its constructor is
     * private, so instances come only from create.
     */
    public final class Adapter<T> extends TypeAdapter<T>
    {
        private final ObjectConstructor<T> objectConstructor;
        private final Map<String, BoundField> boundFields;

        private Adapter(
                ObjectConstructor<T> objectConstructor, Map<String, BoundField> paramMap)
        {
            this.objectConstructor = objectConstructor;
            boundFields = paramMap;
        }

        @Override
        public void write(JsonWriter paramJsonWriter, T paramT)
                throws IOException
        {
            // A null object becomes JSON null with no members.
            if (paramT == null)
            {
                paramJsonWriter.nullValue();
                return;
            }
            paramJsonWriter.beginObject();
            try
            {
                Iterator localIterator = boundFields.values().iterator();
                for (;;)
                {
                    if (!localIterator.hasNext())
                    {
                        paramJsonWriter.endObject();
                        return;
                    }
                    BoundField localBoundField = (BoundField)localIterator.next();
                    // Fields excluded from serialization are skipped entirely, so their names
                    // never appear in the output.
                    if (localBoundField.serialized)
                    {
                        paramJsonWriter.name(localBoundField.name);
                        localBoundField.write(paramJsonWriter, paramT);
                    }
                }
            }
            catch (IllegalAccessException localIllegalAccessException)
            {
                // Unreachable in practice because every bound field was made accessible in
                // getBoundFields.
                throw new AssertionError();
            }
        }

        @Override
        public T read(JsonReader paramJsonReader)
                throws IOException
        {
            Object localObject;
            // JSON null yields null without constructing an instance.
            if (paramJsonReader.peek() == JsonToken.NULL)
            {
                paramJsonReader.nextNull();
                localObject = null;
            }
            else
            {
                // The instance is created before any member is read, so fields absent from the
                // JSON keep the values the constructor gave them.
                localObject = objectConstructor.construct();
                try
                {
                    paramJsonReader.beginObject();
                    while (paramJsonReader.hasNext())
                    {
                        String str = paramJsonReader.nextName();
                        BoundField localBoundField = (BoundField)boundFields.get(str);
                        // Unknown names and fields excluded from deserialization are consumed with
                        // skipValue so the reader stays positioned on the next name.
                        if ((localBoundField == null) || (!localBoundField.deserialized)) {
                            paramJsonReader.skipValue();
                        } else {
                            localBoundField.read(paramJsonReader, localObject);
                        }
                    }
                }
                catch (IllegalStateException localIllegalStateException)
                {
                    // An IllegalStateException from the reader, for instance beginObject on an
                    // array, is reported as malformed JSON.
                    throw new JsonSyntaxException(localIllegalStateException);
                }
                catch (IllegalAccessException localIllegalAccessException)
                {
                    throw new AssertionError(localIllegalAccessException);
                }
                paramJsonReader.endObject();
            }
            return (T)localObject;
        }
    }
}
