/*
 * Draws a shortcut-like widget cell as a single title TextView with a blank square bitmap as its
 * compound drawable, placed above the text in portrait and to its left in landscape. Sizes and
 * styling live in the companion object, so every instance shares one placeholder bitmap and one
 * set of text, padding and shadow settings. The constructor inflates and styles the title.
 * onMeasure then stretches the title over the whole cell, pads its top to center a block of
 * maxTitleHeight, and sizes the optional drawableView to the placeholder's height at the same top
 * offset.
 */
package com.dalnorio.lib.base

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.midelor.DeviceProfileManager
import widgetkit.FallingDrop
import app.ids.extra.LayoutIds
import app.ids.extra.MenuIds

abstract class ShortcutStyleWidgetView : FallingDrop {

    /**
     * Assigned twice in the constructor; the second assignment decides which view every later
     * styling and measuring call acts on.
     */
    lateinit var mWidgetTitleView: TextView
    /**
     * When null, onMeasure skips icon placement; when set, its layout params must be
     * FrameLayout.LayoutParams or the cast in onMeasure throws.
     */
    open var drawableView: View? = null

    companion object {
        private var placeholderBitmap: Bitmap? = null
        private var bitmapWidth = -1
        /**
         * Side length in pixels of the shared placeholder, -1 until the first instance reads the
         * device profile's icon size.
         */
        private var bitmapSize = -1
        private var iconBackgroundBitmap: Bitmap? = null

        /**
         * Height of the title block that onMeasure centers vertically, capped at the cell height.
         */
        private var maxTitleHeight = -1
        /**
         * Split evenly, so each side of the title gets half of this value.
         */
        private var horizontalPadding = 0
        private var drawablePadding = 0f

        /**
         * Applied in pixels by applyTextSizeVisibility, which replaces the size set earlier in the
         * constructor.
         */
        private var titleTextSize = 12f
        private var titleTextColor = Color.WHITE
        private var titleTextVisible = true
        private var shadowEnabled = false
    }

    constructor(context: Context) : super(context) {
        val titleLayoutRes = LayoutIds.mainLayout
        mWidgetTitleView = mInflater.inflate(titleLayoutRes, this, false) as TextView
        addView(mWidgetTitleView)
        // Replaces the inflated reference with the view found under this id, so the inflated
        // layout must contain it.
        mWidgetTitleView = findViewById(MenuIds.mainMenu)

        // The placeholder bitmap is created once, as large as an app icon, and reused by all
        // instances; ALPHA_8 stores one byte per pixel.
        if (placeholderBitmap == null) {
            bitmapSize = DeviceProfileManager.getDeviceProfile(context).iconSizePx
            val bmp = bitmapSize
            placeholderBitmap = Bitmap.createBitmap(bmp, bmp, Bitmap.Config.ALPHA_8)
        }

        // Each instance wraps the shared bitmap in its own drawable; the bounds are set by hand
        // because setCompoundDrawables uses a drawable's existing bounds rather than its intrinsic
        // size.
        val bitmapDrawable = BitmapDrawable(context.resources, placeholderBitmap)
        val bitmapBounds = bitmapDrawable.bounds
        val bmp = bitmapSize
        bitmapBounds.set(0, 0, bmp, bmp)

        // Orientation is read only here, so a view built in one orientation keeps that drawable
        // placement until it is recreated.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mWidgetTitleView.setCompoundDrawables(null, bitmapDrawable, null, null)
            mWidgetTitleView.compoundDrawablePadding = drawablePadding.toInt()
        } else {
            mWidgetTitleView.setCompoundDrawables(bitmapDrawable, null, null, null)
            mWidgetTitleView.compoundDrawablePadding = 0
        }

        mWidgetTitleView.setTextSize(titleTextSize)
        mWidgetTitleView.text = getTitle()
        // Must run after the setTextSize call above, which it overrides.
        applyTextSizeVisibility(titleTextVisible)
        setTitleTextColor(titleTextColor)
        applyShadow(shadowEnabled)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context)

    fun setTitleTextColor(color: Int) {
        mWidgetTitleView.setTextColor(ColorStateList.valueOf(color))
    }

    /**
     * The size depends on the shared titleTextVisible flag: titleTextSize pixels when true, 0 when
     * false, which hides the text while the view keeps its place.
     */
    fun applyTextSizeVisibility(visible: Boolean) {
        mWidgetTitleView
        mWidgetTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (titleTextVisible) titleTextSize else 0f)
    }

    fun applyShadow(enabled: Boolean) {
        mWidgetTitleView
        if (enabled) {
            // Adds a dark translucent shadow of radius 4 px centered under the text; the disabled
            // branch removes it by passing a zero radius.
            mWidgetTitleView.setShadowLayer(4f, 0f, 0f, -0x50000000)
        } else {
            mWidgetTitleView.setShadowLayer(0f, 0f, 0f, 0)
        }
    }

    /**
     * Each call wraps the shared background bitmap in a new drawable and returns null while no
     * bitmap is stored.
     */
    fun getIconBackgroundDrawable(): BitmapDrawable? {
        if (iconBackgroundBitmap != null) {
            val bitmap = iconBackgroundBitmap!!
            return BitmapDrawable(bitmap)
        }
        return null
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * The spec modes are ignored and only their sizes are used, so a spec with no size yields a
     * zero-sized cell.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mainWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val mainHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(mainWidth, mainHeight)

        val titleParams = mWidgetTitleView.layoutParams
        titleParams.width = mainWidth
        titleParams.height = mainHeight

        val widthSpec = View.MeasureSpec.makeMeasureSpec(mainWidth, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(mainHeight, View.MeasureSpec.EXACTLY)
        mWidgetTitleView.measure(widthSpec, heightSpec)

        // For example, a 200 px cell with maxTitleHeight 120 gives maxHeight 120 and a top padding
        // of (200 - 120) / 2 = 40; the padding never drops below 0.
        val maxHeight = maxTitleHeight.coerceAtMost(mainHeight)
        val paddingTop = ((titleParams.height - maxHeight) / 2).coerceAtLeast(0)
        mWidgetTitleView.setPadding(horizontalPadding / 2, paddingTop, horizontalPadding / 2, 0)

        val iconView = drawableView
        if (iconView != null) {
            val frameParams = iconView.layoutParams as FrameLayout.LayoutParams
            frameParams.gravity = Gravity.CENTER_HORIZONTAL
            frameParams.topMargin = paddingTop

            // Index 1 is the top drawable set in portrait and index 0 the left one set in
            // landscape, so whichever slot holds the placeholder gives the icon's square size.
            val bitmapSize = (mWidgetTitleView.compoundDrawables[1] ?: mWidgetTitleView.compoundDrawables[0]).bounds.height()
            iconView.measure(
                View.MeasureSpec.makeMeasureSpec(bitmapSize, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bitmapSize, View.MeasureSpec.EXACTLY),
            )
        }
    }

}
