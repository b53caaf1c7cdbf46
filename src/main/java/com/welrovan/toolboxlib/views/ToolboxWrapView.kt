/*
 * FrameLayout with overloaded constructors that pass attrs and defStyleAttr through; it adds no
 * behavior.
 */
package com.welrovan.toolboxlib.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ToolboxWrapView   @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int=0) : FrameLayout(context, attrs, defStyleAttr)
{

}
