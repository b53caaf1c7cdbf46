/*
 * Same prefix test as PreviewNameFilter (name followed by "v", null rejected), used by the
 * setPreview overload that takes a listener.
 */
package com.lib.request

import java.io.File
import java.io.FilenameFilter

class PreviewNameFilterWithCallback(val name: String) :FilenameFilter{
    override fun accept(parent: File?, fileName: String?): Boolean {
        return fileName?.startsWith("$name" + "v") ?: false
    }
}
