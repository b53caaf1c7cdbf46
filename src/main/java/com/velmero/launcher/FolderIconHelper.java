/*
 * Static pass-through that returns the given FolderIcon unchanged, null included.
 */
package com.velmero.launcher;

public abstract class FolderIconHelper {

    public static FolderIcon toFolderIcon(FolderIcon folderIcon) {
        return folderIcon;
    }
}
