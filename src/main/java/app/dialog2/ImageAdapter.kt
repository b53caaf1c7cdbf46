/*
 * Shows ImageItems in a RecyclerView, loading each item's path into an image view with Glide and
 * passing taps to the constructor's callback. ListAdapter runs DiffCallback on each submitted
 * list, so only changed rows are rebound.
 */
package app.dialog2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.resources2.DrawableIds
import app.resources2.LayoutIds
import app.resources2.ViewIds
import com.bumptech.glide.Glide

class ImageAdapter(
    private val onItemClickListener: (ImageItem) -> Unit
) : ListAdapter<ImageItem, ImageAdapter.ImageViewHolder>(DiffCallback()) {

    /**
     * Passes false to inflate so the RecyclerView, not the inflater, attaches the row to the
     * parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.imageItem, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(ViewIds.imageView)

        fun bind(item: ImageItem) {
            val path = item.path
            // Request for the item's path, targeting the image view with a placeholder drawable
            Glide.with(imageView).load(path).placeholder(DrawableIds.imagePlaceholder).into(imageView)
            // The listener is set again on every bind, so a recycled holder reports the item it
            // shows now rather than the one it first showed.
            itemView.setOnClickListener { onItemClickListener(item) }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<ImageItem>() {
        /**
         * Path is the row identity: two items with the same path but different names count as one
         * row whose contents changed.
         */
        override fun areItemsTheSame(oldItem: ImageItem, newItem: ImageItem) =
            oldItem.path == newItem.path

        /**
         * Data class equality compares both name and path.
         */
        override fun areContentsTheSame(oldItem: ImageItem, newItem: ImageItem) =
            oldItem == newItem
    }

}
