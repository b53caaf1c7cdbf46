/*
 * Base fragment showing a four-column grid of titled icons, with a click on a cell forwarded to an
 * optional ItemListener. Subclasses set listener and iconConfig and call replaceItems to supply
 * the entries. The adapter reads the shared items list on every bind, so replacing the list
 * redraws the whole grid.
 */
package app.jalrovik.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources2.LayoutIds
import com.galnerel.edit.studio.bean.IconConfig
import ui.binding.ImageTextBinding
import ui.binding.RecyclerListBinding

open class BaseEditorFragment : Fragment() {

    lateinit var binding: RecyclerListBinding

    /**
     * This is the adapter's only data source. It is changed only through replaceItems, so the
     * adapter stays notified.
     */
    val items = ArrayList<Item>()

    private val adapter = ItemAdapter()
    /**
     * A null listener makes item clicks do nothing.
     */
    var listener: ItemListener? = null
    /**
     * The base class only stores this, for subclasses to read when handling a click.
     */
    var iconConfig: IconConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutIds.recyclerList, container, false)
        // The view is inflated by layout id and then bound, rather than inflated through the
        // binding.
        binding = RecyclerListBinding.bind(view)
        binding.recyclerView.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        return view
    }

    class Item(val title: String, val iconRes: Int)

    inner class ItemAdapter : RecyclerView.Adapter<ItemViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val binding = ImageTextBinding.inflate(
                LayoutInflater.from(parent.context), parent,
                false
            )

            return ItemViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            bindItem(holder, position)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        private fun bindItem(holder: ItemViewHolder, position: Int) {
            holder.binding.textView.text = items[position].title
            holder.binding.imageView.setImageResource(items[position].iconRes)
            // The click looks up items[position] when it fires, using the position captured at
            // bind time.
            holder.itemView.setOnClickListener {
                listener?.onItemSelected(items[position])
            }
        }
    }

    class ItemViewHolder(val binding: ImageTextBinding) : RecyclerView.ViewHolder(binding.root)

    interface ItemListener {
        fun onItemSelected(item: Item)
    }

    fun replaceItems(list: List<Item>) {
        items.clear()
        items.addAll(list)
        // Every row is treated as changed because the whole list is swapped.
        adapter.notifyDataSetChanged()
    }
}
