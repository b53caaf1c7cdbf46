/*
 * Empty class with no fields or methods.
 */
package com.midelor.util;

public class BR {
}
