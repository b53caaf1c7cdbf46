/*
 * Emptiness tests that accept null and treat it as empty: each empty test returns true for null,
 * and each not-empty test returns false.
 */
package com.midelor.util;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness checks for collections.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * Alias of isEmpty, with the same result for null and for an empty collection.
     */
    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isNullOrEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * isNotEmptyMap and isMapNotEmpty both negate isNullOrEmptyMap and always agree.
     */
    public static boolean isNotEmptyMap(Map<?, ?> map) {
        return !isNullOrEmptyMap(map);
    }

    public static boolean isMapNotEmpty(Map<?, ?> map) {
        return !isNullOrEmptyMap(map);
    }
}
