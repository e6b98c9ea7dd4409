/*
 * Gson adapter that reads a JSON array into an AccessArrayList and writes an AccessList back as a
 * JSON array. FACTORY matches only the AccessList and AccessArrayList raw types, takes the element
 * type from the first generic argument, and builds this adapter around Gson's adapter for that
 * type. Each element is then read or written through the TypeAdapterRuntimeTypeWrapper made in the
 * constructor, so the factory must be registered with Gson for these list types to use it.
 */
package com.zendador.cloud.platform.strategy.core.business.security;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccessArrayTypeAdapter<E> extends TypeAdapter<AccessList> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null tells Gson this factory does not handle the type, so Gson goes on to
            // other factories.
            if (type.getRawType() != AccessList.class && type.getRawType() != AccessArrayList.class) {
                return null;
            }

            Type componentType;
            // A raw AccessList with no type argument is a Class, not a ParameterizedType, so the
            // cast throws and the elements fall back to Object.
            try {
                ParameterizedType parameterizedType = (ParameterizedType) type.getType();
                componentType = parameterizedType.getActualTypeArguments()[0];
            } catch (Exception e) {
                e.printStackTrace();
                componentType = Object.class;
            }
            TypeAdapter<?> componentTypeAdapter = gson.getAdapter(TypeToken.get(componentType));
            return new AccessArrayTypeAdapter(gson, componentTypeAdapter, $Gson$Types.getRawType(componentType));
        }
    };

    private final Class<E> componentType;
    private final TypeAdapter<E> componentTypeAdapter;

    public AccessArrayTypeAdapter(Gson gson, TypeAdapter<E> componentTypeAdapter, Class<E> componentType) {
        this.componentTypeAdapter = new TypeAdapterRuntimeTypeWrapper<E>(gson, componentTypeAdapter, componentType);
        this.componentType = componentType;
    }

    public AccessList read(JsonReader in) throws IOException {
        // JSON null is consumed and maps to a null list, not an empty one.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        AccessList list = new AccessArrayList<E>();
        // Elements are added in array order, one componentTypeAdapter read per entry.
        in.beginArray();
        while (in.hasNext()) {
            E instance = componentTypeAdapter.read(in);
            list.add(instance);
        }
        in.endArray();
        return list;
    }

    public void write(JsonWriter out, AccessList list) throws IOException {
        // Null and empty lists are both written as JSON null, so an empty list that is written and
        // read back comes out as null rather than empty.
        if(null == list || list.isEmpty()) {
            out.nullValue();
            return;
        }

        out.beginArray();
        // Iterates a CopyOnWriteArrayList copy, so the loop walks a snapshot of the elements
        // rather than the live list.
        for (Object element : new CopyOnWriteArrayList(list)) {
            componentTypeAdapter.write(out, (E) element);
        }
        out.endArray();
    }
}
