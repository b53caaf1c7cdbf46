/*
 * Declares an abstract class with no fields or methods, so subclasses inherit nothing beyond
 * Object.
 */
package com.velmero.launcher.folder;

public abstract class FolderSlotBase {
}
