/*
 * Contains no fields, only an empty public no-argument constructor.
 */
package com.velmero.launcher;

public final class R$raw {


    public R$raw() {
    }
}
