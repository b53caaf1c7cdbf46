/*
 * Empty abstract class with no members or behaviour.
 */
package com.velmero.launcher.settings.stub;

public abstract class PreferenceStub {
}
