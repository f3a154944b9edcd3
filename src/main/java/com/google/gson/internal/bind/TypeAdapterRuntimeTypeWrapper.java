/*
 * Chooses at write time between the adapter for a declared type and the adapter for the value's
 * runtime class. Reads always go straight to the delegate, since the JSON carries no runtime type.
 * Reflective bound fields use it so a field declared as a base class can write a subclass's
 * members.
 */
package com.google.gson.internal.bind;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class TypeAdapterRuntimeTypeWrapper<T> extends TypeAdapter<T>
{
    private final Gson context;
    private final TypeAdapter<T> delegate;
    private final Type declaredType;

    TypeAdapterRuntimeTypeWrapper(Gson paramGson,
                                  TypeAdapter<T> paramTypeAdapter, Type paramType)
    {
        context = paramGson;
        delegate = paramTypeAdapter;
        declaredType = paramType;
    }

    /**
     * A non-null value whose declared type is Object, a type variable or a plain Class switches to
     * its runtime class; parameterized types such as List<String> keep the declared type.
     */
    private Type getRuntimeTypeIfMoreSpecific(Type paramType, Object paramObject)
    {
        if (paramObject != null) {
            if ((paramType == Object.class) || ((paramType instanceof TypeVariable)) ||
                    ((paramType instanceof Class))) {
                paramType = paramObject.getClass();
            }
        }
        return paramType;
    }

    @Override
    public T read(JsonReader paramJsonReader)
            throws IOException
    {
        return (T)delegate.read(paramJsonReader);
    }

    @Override
    public void write(JsonWriter paramJsonWriter, T paramT)
            throws IOException
    {
        Type localType1 = declaredType;
        Type localType2 = getRuntimeTypeIfMoreSpecific(localType1, paramT);
        TypeAdapter localAdapter = delegate;
        if (localType2 != localType1)
        {
            localAdapter = context.getAdapter(TypeToken.get(localType2));
            // A reflective runtime adapter does not override a non-reflective declared one: for a
            // field of a custom-adapted type holding a subclass that has no adapter of its own,
            // the custom adapter still writes it.
            if (((localAdapter instanceof ReflectiveTypeAdapterFactory.Adapter)) &&
                    (!(delegate instanceof ReflectiveTypeAdapterFactory.Adapter)))
            {
                localAdapter = delegate;
            }
        }
        localAdapter.write(paramJsonWriter, paramT);
    }
}
