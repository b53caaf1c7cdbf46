/*
 * Empty singleton: a private constructor and one shared INSTANCE.
 */
package com.midelor.util;

public final class PrimeCheckUtils {
    public static final PrimeCheckUtils INSTANCE = new PrimeCheckUtils();

    private PrimeCheckUtils() {
    }
}
