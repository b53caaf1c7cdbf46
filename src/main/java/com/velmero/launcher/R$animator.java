/*
 * Declares an empty holder class with no identifiers for animators.
 */
package com.velmero.launcher;

public final class R$animator {
}
