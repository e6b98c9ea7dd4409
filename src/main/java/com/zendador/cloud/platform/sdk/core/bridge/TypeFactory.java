package com.zendador.cloud.platform.sdk.core.bridge;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Builds reflection Types for Gson.
 */
public final class TypeFactory {

    private TypeFactory() {
    }

    /**
     * The raw type itself, or with type arguments the parameterized type, e.g.
     * $Type(List.class, String.class) is List&lt;String&gt;. Wrong argument counts throw
     * IllegalArgumentException.
     */
    public static Type $Type(Class<?> rawType, Type... typeArguments) {
        if (typeArguments == null || typeArguments.length == 0) {
            return rawType;
        }
        return TypeToken.getParameterized(rawType, typeArguments).getType();
    }
}
