/*
 * Shows wallpaper previews in a three-column grid inside a ToolboxWidgetView and returns the
 * tapped wallpaper's title as the activity result. Each cell is sized in code at bind time from
 * the RecyclerView's measured width and `padding`. The decoration uses the same width formula to
 * spread the three columns evenly across a row. Images are center-cropped and rounded through
 * Glide, and the final cell gets a dimmed overlay. `init` attaches the nested adapter, grid
 * manager and decoration once all properties exist.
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
import com.midelor.util.ScreenUtils
import bindings.ToolboxWallpaperLayoutBinding as ToolboxWallpaperBinding
import bindings.ToolboxWallpaperItemBinding
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import res.ToolboxBindingIds
import res.ToolboxDimens

class ToolboxWallpaperView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ToolboxWidgetView(context, attrs, defStyle) {
	val binding = DataBindingUtil.inflate<ToolboxWallpaperBinding>(LayoutInflater.from(context), ToolboxBindingIds.toolboxWallpaper,this, true)
	/**
	 * Copies into the same list and redraws everything; changing the list in place does not notify
	 * the adapter.
	 */
	var wallpaperItems = ArrayList<WallpaperItem>()
		set(value) {
			field.clear()
			field.addAll(value)
			adapter.notifyDataSetChanged()
		}
	val itemColumns = 2
	/**
	 * Feeds both the cell width in `bindItem` and the decoration offsets, so a change to it moves
	 * both.
	 */
	var padding = ScreenUtils.dpToPx(20)
	val adapter = WallpaperAdapter()

	class WallpaperViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

	inner class WallpaperAdapter : RecyclerView.Adapter<WallpaperViewHolder>() {

		// Each grid span is a third of the width, and a cell is narrower than its span, so
		// shifting each column's left offset decides where the cell sits inside its span.
		inner class WallpaperItemDecoration(private val wallpaperView: ToolboxWallpaperView) : RecyclerView.ItemDecoration() {
			override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
				super.getItemOffsets(outRect, view, parent, state)
				val itemPosition = parent.getChildAdapterPosition(view)
				val halfPadding = wallpaperView.padding / 2
				// Same formula as the width `bindItem` assigns; the two must stay identical, or
				// the offsets no longer line up with the real cells.
				val itemWidth = (wallpaperView.binding.recyclerView.measuredWidth - wallpaperView.binding.recyclerView.paddingLeft - wallpaperView.binding.recyclerView.paddingRight - wallpaperView.padding * 4) / 3
				val totalSpacing = wallpaperView.binding.recyclerView.measuredWidth - itemWidth * 3
				// Width 1080 with no RecyclerView padding and padding 60 gives itemWidth (1080 -
				// 240) / 3 = 280, totalSpacing 240 and calculatedSpacing 80.
				val calculatedSpacing = totalSpacing / 3

				// Shift each column's left offset so the three columns are spread evenly
				when (itemPosition % 3) {
					0 -> {
						outRect.set(wallpaperView.padding, halfPadding, 0, 0)
					}
					1 -> {
						// With those numbers, column 1 gets left 60 - 20 * 1 = 40 and column 2
						// gets 60 - 20 * 2 = 20. The cells then start at 60, 400 and 740, which
						// leaves 60px gaps between cells and at both outer edges.
						outRect.set(wallpaperView.padding - (calculatedSpacing - wallpaperView.padding) * (itemPosition % 3), halfPadding, 0, halfPadding)
					}
					else -> {
						// Same formula as column 1; the column index in it gives the larger shift.
						outRect.set(wallpaperView.padding - (calculatedSpacing - wallpaperView.padding) * (itemPosition % 3), halfPadding, 0, halfPadding)
					}
				}
			}
		}

		// Sets the loaded drawable as the overlay's background; failures and clears leave it
		// unchanged.
		inner class WallpaperTargetCallback(private val itemBinding: ToolboxWallpaperItemBinding, view: TextView) : CustomViewTarget<TextView, Drawable>(view) {
			override fun onLoadFailed(errorDrawable: Drawable?) {}
			override fun onResourceCleared(placeholder: Drawable?) {}
			override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
				applyBackground(resource, transition)
			}

			private fun applyBackground(resource: Drawable, transition: Transition<in Drawable>?) {
				itemBinding.overlay.setBackgroundDrawable(resource)
			}
		}

		// Three spans, and each position takes one, so every row holds three cells.
		val layoutManager = GridLayoutManager(context, 3).apply {
			spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
				override fun getSpanSize(position: Int): Int {
					return 1
				}
			}

		}
		val itemDecoration = WallpaperItemDecoration(this@ToolboxWallpaperView)

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperViewHolder {
			val wallpaperItem = DataBindingUtil.inflate<ToolboxWallpaperItemBinding>(LayoutInflater.from(context), ToolboxBindingIds.toolboxWallpaperItem, parent, false)
			return WallpaperViewHolder(wallpaperItem)
		}

		override fun getItemCount(): Int {
			return wallpaperItems.size
		}

		override fun onBindViewHolder(holder: WallpaperViewHolder, position: Int) {
			bindItem(holder, position)
		}

		private fun bindItem(holder: WallpaperViewHolder, position: Int) {
			val itemBinding = holder.binding as ToolboxWallpaperItemBinding
			// Null before the view has layout params, in which case the size is left to the item
			// layout.
			val itemLayoutParams = holder.itemView.layoutParams
			// Three items per row, with the height following the screen's aspect ratio
			itemLayoutParams?.apply {
				val targetWidth = ((this@ToolboxWallpaperView.binding.recyclerView.measuredWidth - this@ToolboxWallpaperView.binding.recyclerView.paddingLeft - this@ToolboxWallpaperView.binding.recyclerView.paddingRight - this@ToolboxWallpaperView.padding * 4) / 3)
				width = targetWidth
				// A 280px-wide cell becomes (280 * 1.78) = 498px tall after truncation.
				height = (targetWidth * 1.78f).toInt()
			}

			val item = wallpaperItems[position]
			// CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image.
			Glide.with(context)
				.load(item.url)
				.apply(RequestOptions().transform(MultiTransformation(CenterCrop(), RoundedCorners(context.resources.getDimension(ToolboxDimens.cornerRadius).toInt()))))
				.into(itemBinding.image)
			// The last item shows a dimmed overlay
			if (position == wallpaperItems.size - 1) {
				Glide.with(context)
					.load(ColorDrawable(0x60000000))
					.apply(RequestOptions().transform(MultiTransformation(RoundedCorners(context.resources.getDimension(ToolboxDimens.cornerRadius).toInt()))))
					.into(WallpaperTargetCallback(itemBinding, itemBinding.overlay))
				// Set in both branches so that recycled holders do not carry the overlay to other
				// positions.
				itemBinding.overlay.visibility = VISIBLE
			} else {
				itemBinding.overlay.visibility = GONE
			}
			itemBinding.root.setOnClickListener { onItemClick(item, this@ToolboxWallpaperView, it) }
		}


		// No host callback here: any tap returns the title under "wallpaper_item" and finishes the
		// activity, so the context must be an Activity.
		private fun onItemClick(item: WallpaperItem, view: ToolboxWallpaperView, it: View) {
			val data = Intent()
			data.putExtra("wallpaper_item", item.title)
			(view.context as Activity).setResult(Activity.RESULT_OK, data)
			(view.context as Activity).finish()
		}

	}

	/**
	 * Runs after the adapter and its members exist, and wires them into the inflated RecyclerView.
	 */
	init {
		binding.recyclerView.run {
			adapter = this@ToolboxWallpaperView.adapter
			layoutManager = this@ToolboxWallpaperView.adapter.layoutManager
			addItemDecoration(this@ToolboxWallpaperView.adapter.itemDecoration)
		}
	}
	/**
	 * Only the title leaves this view, when an item is tapped; the url is used only to load the
	 * preview.
	 */
	class WallpaperItem(val title: String, val url: String)
}
