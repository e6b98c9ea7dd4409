package com.zendador.cloud.platform.sdk.core.bridge.assist;

import java.lang.reflect.Constructor;

/**
 * Reflection helpers for classes.
 */
public final class ClassUtils {

    private ClassUtils() {
    }

    /**
     * Creates an instance through the class's no-argument constructor, also a non-public one.
     *
     * @throws ReflectiveOperationException when there is no such constructor or it fails
     */
    public static <T> T newInstance(Class<T> cls) throws ReflectiveOperationException {
        Constructor<T> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
