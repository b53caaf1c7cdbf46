/*
 * Mutable holder for the ColorRole list that makes up one color request.
 */
package com.midelor.freestyle.util

data class ColorRequest(var roles: List<ColorRole>)
