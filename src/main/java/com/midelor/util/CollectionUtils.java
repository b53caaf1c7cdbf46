package com.midelor.util;

import java.util.Collection;

/** Null-safe collection checks. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
