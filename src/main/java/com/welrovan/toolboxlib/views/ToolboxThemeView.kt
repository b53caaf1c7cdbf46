/*
 * Shows a two-column grid of theme previews inside a ToolboxWidgetView and returns the chosen
 * theme's title to the hosting activity. The layout binding is inflated first, and `init` then
 * attaches the nested adapter's grid manager and spacing decoration to the layout's RecyclerView.
 * Assigning `themeItems` refreshes the grid. Each bound cell loads its image through Glide, and
 * the final cell gets a dimmed overlay in place of its title. A tap may be consumed by the host
 * activity if it implements ToolboxActivity.ThemeItemCallback; otherwise the title goes back as an
 * activity result and the activity finishes.
 */
package com.welrovan.toolboxlib.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.welrovan.toolboxlib.ToolboxActivity
import com.midelor.util.ScreenUtils
import bindings.ToolboxThemeLayoutBinding as ToolboxThemeBinding
import bindings.ToolboxThemeItemBinding
import res.ToolboxBindingIds
import res.ToolboxDimens

class ToolboxThemeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ToolboxWidgetView(context, attrs, defStyle) {
	/**
	 * Inflated with attachToParent true, so the layout becomes this view's child; it must exist
	 * before `init` reaches `binding.recyclerView`.
	 */
	val binding = DataBindingUtil.inflate<ToolboxThemeBinding>(LayoutInflater.from(context), ToolboxBindingIds.toolboxTheme, this, true)
	/**
	 * Assigning copies the new contents into the same ArrayList and redraws the whole grid;
	 * changing the list in place skips `notifyDataSetChanged`, so the grid is not refreshed.
	 */
	var themeItems = ArrayList<ThemeItem>()
		set(value) {
			field.clear()
			field.addAll(value)
			adapter.notifyDataSetChanged()
		}
	/**
	 * The decoration reads this count, while the grid manager below hard-codes 2 columns, so both
	 * must change together.
	 */
	val itemColumns = 2
	/**
	 * Read on every decoration pass, so a new value only shows after the next layout.
	 */
	var padding = ScreenUtils.dpToPx(20)
	/**
	 * Declared before `init`, because property initializers and `init` run in declaration order
	 * and `init` attaches this adapter.
	 */
	val adapter = ThemeAdapter()

	class ThemeViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

	inner class ThemeAdapter : RecyclerView.Adapter<ThemeViewHolder>() {
		inner class ThemeItemDecoration(private val themeView: ToolboxThemeView) : RecyclerView.ItemDecoration() {
			override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
				super.getItemOffsets(outRect, view, parent, state)
				val itemPosition = parent.getChildAdapterPosition(view)
				if (itemPosition != themeView.themeItems.size) {
					val halfPadding = themeView.padding / 2
					// Outer columns get the full padding on their outer edge, only rows after the first get a top gap
					if (itemPosition % themeView.itemColumns == 0) {
						// With padding 60px, halfPadding is 30: a left-column cell after the first
						// row gets (60, 15, 30, 15) and a right-column cell gets (30, 15, 60, 15),
						// so each outer edge gets the full 60 and each inner edge gets 30.
						outRect.set(themeView.padding, if (itemPosition >= themeView.itemColumns) halfPadding / 2 else 0, halfPadding, halfPadding / 2)
					} else {
						outRect.set(halfPadding, if (itemPosition >= themeView.itemColumns) halfPadding / 2 else 0, themeView.padding, halfPadding / 2)
					}
				}
			}
		}

		// Glide target that sets the loaded drawable as the overlay's background instead of its
		// content; a failed load or a clear leaves the current background as it is.
		inner class ThemeTargetCallback(private val itemBinding: ToolboxThemeItemBinding, view: TextView) : CustomViewTarget<TextView, Drawable>(view) {
			override fun onLoadFailed(errorDrawable: Drawable?) {}
			override fun onResourceCleared(placeholder: Drawable?) {}
			override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
				applyBackground(resource, transition)
			}

			private fun applyBackground(resource: Drawable, transition: Transition<in Drawable>?) {
				itemBinding.overlay.setBackgroundDrawable(resource)
			}
		}

		// Two spans, matching `itemColumns`, so each regular cell fills one column.
		val layoutManager = GridLayoutManager(context, 2).apply {
			spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
				override fun getSpanSize(position: Int): Int {
					return if (position == themeItems.size) 2 else 1
				}
			}

		}
		val itemDecoration = ThemeItemDecoration(this@ToolboxThemeView)
		// Every row uses the same item layout, and `viewType` is ignored.
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
			val themeItemBinding = DataBindingUtil.inflate<ToolboxThemeItemBinding>(LayoutInflater.from(context), ToolboxBindingIds.toolboxThemeItem, parent, false)
			return ThemeViewHolder(themeItemBinding)
		}

		override fun getItemCount(): Int {
			return themeItems.size
		}

		override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
			val itemBinding = holder.binding as ToolboxThemeItemBinding
			holder.itemView.layoutParams
			val item = themeItems[position]
			// The image is rounded with a radius taken from the cornerRadius dimension, cut to
			// whole pixels.
			Glide.with(context)
				.load(item.url)
				.apply(RequestOptions().transform(MultiTransformation(RoundedCorners(context.resources.getDimension(ToolboxDimens.cornerRadius).toInt()))))
				.into(itemBinding.image)
			itemBinding.title.text = item.title
			// The last item shows a dimmed overlay instead of its title
			if (position == themeItems.size - 1) {
				// The translucent colour goes through the same rounded-corner options and reaches
				// the overlay through ThemeTargetCallback.
				Glide.with(context)
					.load(ColorDrawable(0x60000000))
					.apply(RequestOptions().transform(MultiTransformation(RoundedCorners(context.resources.getDimension(ToolboxDimens.cornerRadius).toInt()))))
					.into(ThemeTargetCallback(itemBinding, itemBinding.overlay))
				// Visibility is set in both branches because holders are recycled; without the
				// GONE branch, a holder that once showed the last item would keep its overlay at
				// another position.
				itemBinding.overlay.visibility = VISIBLE
				itemBinding.title.text = ""
			} else {
				itemBinding.overlay.visibility = GONE
			}
			// The listener keeps the position from this bind; a later `notifyDataSetChanged`
			// rebinds and replaces it.
			itemBinding.root.setOnClickListener { onItemClick(this@ToolboxThemeView, position, item, it) }
		}

		// The context must be an Activity, or the casts below throw ClassCastException.
		private fun onItemClick(view: ToolboxThemeView, position: Int, item: ThemeItem, it: View) {
			// Except for the last item, the hosting activity may consume the selection itself
			if (view.context is ToolboxActivity.ThemeItemCallback && position != themeItems.size - 1) {
				// True means the host handled the selection and the activity stays open; false
				// falls through to returning the title.
				if ((view.context as ToolboxActivity.ThemeItemCallback).onThemeItemSelected(item)) return
			}
			// The result Intent carries only the title, under "theme_item".
			val data = Intent()
			data.putExtra("theme_item", item.title)
			(view.context as Activity).setResult(Activity.RESULT_OK, data)
			(view.context as Activity).finish()
		}

	}

	init {
		binding.recyclerView.run {
			adapter = this@ToolboxThemeView.adapter
			layoutManager = this@ToolboxThemeView.adapter.layoutManager
			addItemDecoration(this@ToolboxThemeView.adapter.itemDecoration)
		}
	}

	/**
	 * Open, so subclasses can carry extra data through the grid and into the callback.
	 */
	open class ThemeItem(val title: String, val url: String)
}
