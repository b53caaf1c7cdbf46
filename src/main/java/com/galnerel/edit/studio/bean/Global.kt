package com.galnerel.edit.studio.bean

import androidx.annotation.Keep

/** What lies over the whole icon: gloss, texture and decorations (shuffled per app when asked). */
@Keep
class Global {
    var glossy = Glossy()
    var texture = Texture()
    var decorations = ArrayList<Decoration>()
    var shuffle_decoration: Boolean = false
}
