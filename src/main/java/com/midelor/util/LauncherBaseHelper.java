/*
 * Empty abstract class with no members, state or behavior.
 */
package com.midelor.util;

public abstract class LauncherBaseHelper {
}
