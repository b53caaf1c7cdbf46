/*
 * Shows the saved icon packs in a three-column grid and lets the user open one in the editor,
 * start a new one, delete a user pack by long-pressing it, or broadcast an apply request. The
 * activity observes HomeViewModel's iconConfigs, and each emission replaces PackAdapter's whole
 * list before redrawing it. Deleting a pack removes its folder on an IO coroutine, then reloads
 * the configs on the main thread, so the same observer refreshes the grid. Titles listed in
 * PACK_TITLES count as built-in packs: they get a preview image from the assets and cannot be
 * deleted.
 */
package com.galnerel.edit.studio

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.icon.IconConfigRepository
import com.velmero.launcher.R
import app.resources2.ViewIds
import com.galnerel.edit.studio.bean.IconConfig
import ui.binding.IconLabelBinding
import databinding.IconResult
import viewmodel.HomeViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class HomeActivity : AppCompatActivity() {
    lateinit var binding: IconResult
    private lateinit var viewModel: HomeViewModel

    companion object {
        private const val PACK_TITLE_1 = "MyIconPack 1"
        private const val PACK_TITLE_2 = "MyIconPack 2"
        private const val PACK_TITLE_3 = "MyIconPack 3"
        /**
         * Built-in packs are recognised by an exact string match between IconConfig.title and one
         * of these titles, both when binding a row and on long-press.
         */
        val PACK_TITLES = arrayOf(PACK_TITLE_1, PACK_TITLE_2, PACK_TITLE_3)
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IconResult.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // Edge-to-edge drawing lets content run under the system bars, so the main view is padded
        // by their insets to keep it clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        // The adapter starts with an empty list and gets its items only from the iconConfigs
        // observer below.
        val adapter = PackAdapter(listOf())
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = adapter
        // There is no diffing: the full list is swapped and redrawn. The new-pack button's
        // vertical bias becomes 0.5 (centred) when the list is empty and 0.0 (top) otherwise.
        viewModel.iconConfigs.observe(this) { it ->
            (binding.recyclerView.adapter as? PackAdapter)?.apply {
                setItems(it)
                notifyDataSetChanged()
                (binding.newPackButton.layoutParams as ConstraintLayout.LayoutParams).verticalBias =
                    if (it.isEmpty()) {
                        0.5f
                    } else {
                        0.0f
                    }

            }
        }
        // This starts the first load, and its result reaches the grid through the observer above.
        viewModel.loadIconConfigs()
        binding.newPackButton.setOnClickListener {
            // A new pack is started by passing an IconConfig whose title is an empty string.
            MainActivity.launcher.startEditor(this, IconConfig(""))
        }
        binding.applyButton.setOnClickListener {
            sendBroadcast(
                Intent("apply_icon_pack").apply {
                    // Setting the package limits delivery to receivers inside this app's own
                    // package.
                    setPackage(application.packageName)
                })
        }
    }

    inner class PackAdapter(private var items: List<IconConfig>) :
        RecyclerView.Adapter<PackAdapter.PackViewHolder>() {

        /**
         * This only replaces the list reference, so the caller must notify the adapter afterwards,
         * as the observer does.
         */
        fun setItems(newItems: List<IconConfig>) {
            this@PackAdapter.items = newItems
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackViewHolder {
            val binding = IconLabelBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return PackViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: PackViewHolder, position: Int) {
            holder.bind(items[position])
            // The listener returns true (press consumed) only for user packs. For built-in titles
            // no dialog is shown and it returns false.
            holder.binding.root.setOnLongClickListener {
                // Built-in packs cannot be deleted
                if (!PACK_TITLES.contains(items[position].title)) {
                    confirmDelete(it.context, items[position])
                }
                !PACK_TITLES.contains(items[position].title)
            }
        }

        inner class PackViewHolder(val binding: IconLabelBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(pack: IconConfig) {
                binding.label.text = pack.title
                // For a built-in pack the preview is read from assets at "<title>/preview.png".
                // Any failure, such as a missing asset, is ignored.
                if (PACK_TITLES.contains(pack.title)) {
                    try {
                        binding.icon.setImageBitmap(
                            BitmapFactory.decodeStream(this@HomeActivity.assets.open("${pack.title}/preview.png"))
                        )
                    } catch (_: Throwable) {
                    }
                }
                val context = itemView.context
                val previewPath = IconConfigRepository.getPreviewPath(context, pack.title)
                val previewFile = File(previewPath)
                // This runs after the asset step, so a saved preview file overrides the built-in
                // asset image when both exist.
                if(previewFile.exists()){
                    try {
                        binding.icon.setImageBitmap(
                            BitmapFactory.decodeFile(previewFile.absolutePath)
                        )
                    } catch (_: Throwable) {
                    }
                }
                binding.root.setOnClickListener {
                    MainActivity.launcher.startEditor(context, pack)
                }
            }
        }
    }

    /**
     * The dialog only asks for confirmation, and nothing is deleted until the positive button is
     * pressed.
     */
    fun confirmDelete(context: Context, iconConfig: IconConfig) {
        MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_App)
            .setTitle("删除 ${iconConfig.title}")
            .setMessage("确定要删除这个图标包吗？")
            .setPositiveButton("删除") { _, _ ->
                lifecycleScope.launch(Dispatchers.IO) {
                    val root = IconConfigRepository.getConfigRoot(context)
                    // The pack's folder is named by its title under the config root. If the folder
                    // is missing, nothing is deleted, but the list is still reloaded.
                    val dir = File(root, iconConfig.title)
                    if (dir.exists()) {
                        dir.deleteRecursively()
                    }
                    // The reload goes back to the main thread before calling the view model, so
                    // the observer updates views on the UI thread.
                    withContext(Dispatchers.Main) {
                        viewModel.loadIconConfigs()
                    }

                }
            }
            .setNegativeButton("取消", null)
            .show()
    }
}
