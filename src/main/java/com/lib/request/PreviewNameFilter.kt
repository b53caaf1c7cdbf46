/*
 * Accepts file names that start with name followed by "v"; a null file name is rejected.
 */
package com.lib.request

import java.io.File
import java.io.FilenameFilter

class PreviewNameFilter(val name: String) :FilenameFilter{
    override fun accept(parent: File?, fileName: String?): Boolean {
        return fileName?.startsWith(name + "v") ?: false
    }
}
