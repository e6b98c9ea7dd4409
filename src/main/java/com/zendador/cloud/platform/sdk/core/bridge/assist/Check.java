package com.zendador.cloud.platform.sdk.core.bridge.assist;

import java.util.Collection;
import java.util.Map;

/**
 * Null and emptiness checks. Every isEmpty treats null as empty.
 */
public final class Check {

    private Check() {
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * Empty for null or a zero length text; blank text such as " " is not empty.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
