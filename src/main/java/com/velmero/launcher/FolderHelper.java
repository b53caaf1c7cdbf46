package com.velmero.launcher;

/** A folder item as the folder views and the delete target handle it. */
public class FolderHelper extends FolderInfo {
}
