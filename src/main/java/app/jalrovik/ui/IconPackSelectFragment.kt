/*
 * A dialog listing icon packs in a vertical list: a fixed "Default" entry first, then each .zip
 * file in an "iconpack" folder of the document tree saved through IconFileHelper. Each
 * onCreateView creates the adapter first and then fills it via loadIconPacks, which needs that
 * adapter. Tapping a row passes its DocumentFile to the listener given to show2, shows a toast and
 * dismisses. Rows display the file name without its last extension and are diffed by ListAdapter.
 */
package app.jalrovik.ui

import android.app.Dialog
import android.graphics.Paint
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.IconFileHelper
import app.resources2.AttrIds
import app.resources2.LayoutIds
import app.resources2.ViewIds
import com.midelor.util.ScreenUtils
import com.midelor.util.Themes
import ui.binding.RecyclerTextBinding
import java.io.File

class IconPackSelectFragment : DialogFragment() {
    private lateinit var binding: RecyclerTextBinding
    private lateinit var adapter: IconPackAdapter

    private val jalroVikPath = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        "icon_studio"
    ).absolutePath

    lateinit var iconPackDir: File

    /**
     * Optional: notifySelection checks that it is initialized, so a recreated dialog without it
     * still dismisses on tap.
     */
    lateinit var onItemSelectListener : (DocumentFile) -> Unit

    // The "Default" entry always comes first, followed by the .zip packs in the "iconpack" folder.
    private fun loadIconPacks() {
        // Any missing step falls back to a list holding only Default: no saved tree, a tree that
        // no longer exists, no "iconpack" child, or a null listing.
        IconFileHelper.getSavedDocumentFile(requireContext())?.takeIf { it.exists() }?.let { jalroVikFile ->
            jalroVikFile.findFile("iconpack")?.listFiles()?.let { packFiles ->
                val mergedList = mutableListOf(rootFile) + packFiles
                    .filter { it.name?.endsWith(".zip") == true }
                    .map { it }
                adapter.submitList(mergedList)
            } ?: run {
                adapter.submitList(mutableListOf(rootFile))
            }
        } ?: run {
            adapter.submitList(mutableListOf(rootFile))
        }
    }

    private fun setupRecyclerView() {
        // Row clicks go to notifySelection. The adapter must exist before loadIconPacks submits a
        // list.
        adapter = IconPackAdapter()  { notifySelection(it) }
        with(binding.recyclerView)  {
            layoutManager = LinearLayoutManager(this@IconPackSelectFragment.context, LinearLayoutManager.VERTICAL, false)
            adapter = this@IconPackSelectFragment.adapter
        }
    }

    /**
     * A DocumentFile over a plain relative File named "Default", so its title is "Default". It
     * reaches the listener like any pack, and the receiver must recognise it.
     */
    private val rootFile = DocumentFile.fromFile(File("Default"))

    private fun notifySelection(file: DocumentFile) {
        // The listener runs before the toast and dismiss().
        if (::onItemSelectListener.isInitialized) onItemSelectListener.invoke(file)
        Toast.makeText(requireContext(), "Selected: $file", Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Rounded 24 dp fill tinted with the theme's background attribute, used as the whole
        // window background.
        val backgroundDrawable = com.google.android.material.shape.MaterialShapeDrawable().apply {
            setCornerSize(ScreenUtils.dpToPx(24).toFloat())
            paintStyle = Paint.Style.FILL
            setTint(Themes.getThemeColor(requireContext(), AttrIds.jalroVik_backgroundColor2))
        }
        dialog.window!!.setBackgroundDrawable(backgroundDrawable)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, LayoutIds.icon_pack_select, container, false)
        setupRecyclerView()

        iconPackDir = File("$jalroVikPath/iconpack/")
        loadIconPacks()
        return binding.root
    }

    companion object {
        fun show2(fragmentManager: FragmentManager, onItemSelectListener: (DocumentFile) -> Unit) {
            IconPackSelectFragment().apply {
                this.onItemSelectListener = onItemSelectListener
            }
                .show(fragmentManager, "IconPackSelectFragment")
        }
    }

    class IconPackAdapter(private val onItemClick: (DocumentFile) -> Unit)
        : ListAdapter<DocumentFile, IconPackAdapter.IconPackViewHolder>(DiffCallback()) {

        class DiffCallback : DiffUtil.ItemCallback<DocumentFile>() {
            /**
             * Rows are matched by DocumentFile equality, and a matched row is rebound only when
             * its name differs.
             */
            private fun isSameFile(oldItem: DocumentFile, newItem: DocumentFile) = (oldItem == newItem)

            private fun sameName(oldItem: DocumentFile, newItem: DocumentFile) = (oldItem.name == newItem.name)
            override fun areItemsTheSame(oldItem: DocumentFile, newItem: DocumentFile): Boolean = isSameFile(oldItem, newItem)

            override fun areContentsTheSame(oldItem: DocumentFile, newItem: DocumentFile): Boolean = sameName(oldItem, newItem)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconPackViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.icon_pack_item, parent, false)
            return IconPackViewHolder(view)
        }

        override fun onBindViewHolder(holder: IconPackViewHolder, position: Int) {
            val item = getItem(position)
            holder.bind(item)
        }

        inner class IconPackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val titleView: TextView = itemView.findViewById(ViewIds.title)

            fun bind(file: DocumentFile) {
                // "neon.zip" shows as "neon", and "Default", which has no dot, stays whole. A null
                // name leaves the title empty.
                titleView.text = file.name?.substringBeforeLast(".")

                // Reassigned on every bind, so a recycled row reports the file it currently shows.
                itemView.setOnClickListener {
                    onItemClick.invoke(file)
                }
            }
        }
    }
}
