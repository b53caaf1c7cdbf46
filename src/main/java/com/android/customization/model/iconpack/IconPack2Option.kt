/*
 * Holds one icon pack choice: a name, preview and download URLs, and a drawable id. It implements
 * IconPackOptionItem with fixed answers: layout id 0, the name as title, an empty thumbnail
 * binding, and active for any controller.
 */
package com.android.customization.model.iconpack

import android.view.View
import androidx.annotation.Keep
import iconpack.FallingDrop
import iconpack.IconPackController
import iconpack.IconPackOptionItem

@Keep
class IconPack2Option(
    name: String,
    previewUrl: String,
    downloadUrl: String,
    drawableId: Int = 0
) : IconPackOptionItem {

    @JvmField
    var name: String = name
    @JvmField
    var preview_name: String = ""
    @JvmField
    var preview_url: String = previewUrl
    @JvmField
    var download_url: String = downloadUrl
    @JvmField
    var drawableId: Int = drawableId

    override fun getLayoutResId(): Int = 0

    override fun getTitle(): String = name

    override fun bindThumbnailTile(view: View) {
    }

    override fun isActive(manager: IconPackController?): Boolean = true

    fun isPrimeOption(): Boolean {
        // Passes this option to FallingDrop and returns its answer.
        return FallingDrop.isPrimeOption(this)
    }
}
