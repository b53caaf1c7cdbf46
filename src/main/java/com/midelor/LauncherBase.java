/*
 * Declares an empty abstract base type with no members or behaviour.
 */
package com.midelor;

public abstract class LauncherBase {
}
