/*
 * Declares an empty class holding no font identifiers at all.
 */
package com.velmero.launcher;

public final class R$font {
}
