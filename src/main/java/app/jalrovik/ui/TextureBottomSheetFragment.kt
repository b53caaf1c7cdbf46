/*
 * Bottom sheet that edits a Texture in place: an enabled toggle, seekbars for rotation, scale and
 * fill opacity, switches for two bits of target, a fill-color checkbox, a fill colour preview and
 * a horizontal picker of texture images. The picker shows twenty built-in names followed by the
 * items of an IconFilesViewModel created with the key "texture", and resubmits the list whenever
 * that LiveData emits. Picking an entry or importing an image sets texture.type to a name. Each
 * switch, checkbox, pick, import or colour change then broadcasts an update through
 * MainActivity.launcher. Seekbar edits only write fields. show() must set texture before
 * onCreateView runs.
 */
package app.jalrovik.ui

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.resources2.LayoutIds
import app.resources2.ViewIds
import app.dialog2.IconFileHelper
import app.dialog2.ImageSelectDialog
import com.galnerel.edit.studio.MainActivity
import com.galnerel.edit.studio.bean.Texture
import com.galnerel.edit.studio.views.SeekbarContainerView
import com.midelor.util.FileUtils
import ui.binding.ColorEditSettingsBinding
import java.io.File

class TextureBottomSheetFragment : DimmedBottomSheetFragment() {
    lateinit var viewModel: IconFilesViewModel
    lateinit var binding: ColorEditSettingsBinding
    lateinit var texture: Texture
    /**
     * Built-in entries whose names onBindViewHolder looks up as drawables of the same name.
     */
    private val textureItems = listOf(
        "texture01",
        "texture02",
        "texture03",
        "texture04",
        "texture05",
        "texture06",
        "texture07",
        "texture08",
        "texture09",
        "texture10",
        "texture11",
        "texture12",
        "texture13",
        "texture14",
        "texture15",
        "texture16",
        "texture17",
        "texture18",
        "texture19",
        "texture20"
    ).map(::OptionsItem)
    /**
     * Built when the fragment is constructed, before texture is set; its lambda reads texture only
     * when an item is clicked, and it only replaces the type name.
     */
    private val adapter = OptionsAdapter {
        texture.type = it.name
        MainActivity.launcher.sendUpdateBroadcast(requireContext())
    }

    companion object {
        fun show(fragmentManager: FragmentManager, texture: Texture) {
            // The texture is assigned before show() so it is set by the time onCreateView checks
            // it.
            TextureBottomSheetFragment().also { f ->
                f.texture = texture
            }.also { fragment ->
                fragment.show(fragmentManager, "TextureBottomSheetFragment")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ColorEditSettingsBinding.inflate(inflater, container, false)
        // A sheet the system recreates (rotation, process restore) has no texture to edit and
        // closes.
        if (!::texture.isInitialized) {
            dismiss()
            return binding.root
        }

        val appCtx = requireActivity().application
        // Scoped to this fragment, so each opened sheet gets its own ViewModel and file watch,
        // which end when the sheet's ViewModelStore is cleared.
        viewModel =
            ViewModelProvider(this, ViewModelFactory(appCtx, "texture"))
                .get(IconFilesViewModel::class.java)

        setupListeners()
        observeViewModel()

        return binding.root
    }

    private fun observeViewModel() {
        // Observed with the view's lifecycle; each emission resubmits built-ins first and file
        // items after, and ListAdapter diffs the new list against the old one.
        viewModel.items.observe(viewLifecycleOwner) { items ->
            adapter.submitList(textureItems + items)
        }
    }

    private fun setupListeners() {
        with(binding) {
            with(firstSwitch) {
                isChecked = texture.enabled
                setOnCheckedChangeListener { _, b ->
                    texture.enabled = b
                    MainActivity.launcher.sendUpdateBroadcast(requireContext())
                }
            }

            setupSeekbars()
            setupRecyclerView()
            updateFillPreview()

            // The picked image's title becomes texture.type. Its file is copied to the texture
            // path for that title unless a non-empty file already exists there. Picking the same
            // title again therefore keeps the earlier copy.
            actionButton.setOnClickListener {
                ImageSelectDialog.showDialog(parentFragmentManager, "texture") { title, path ->
                    texture.type = title
                    val texturePath =
                        IconFileHelper.getTexturePath(requireContext(), title)
                    // Copies when the target is missing or has length 0, so an empty leftover file
                    // is overwritten.
                    File(texturePath).also { target ->
                        if (target.exists().not() || target.length().toInt() == 0) {
                            FileUtils.copyFile(File(path), target)
                        }
                    }
                    MainActivity.launcher.sendUpdateBroadcast(requireContext())
                }
            }

            with(firstCheckBox) {
                isChecked = texture.fillColor
                setOnCheckedChangeListener { _, b ->
                    texture.fillColor = b
                    MainActivity.launcher.sendUpdateBroadcast(requireContext())
                }
            }
        }
    }

    /**
     * The title's background previews fill.hexCode[0]. The colour dialog edits slot 0 of the same
     * fill, and its callback repaints from that slot before broadcasting.
     */
    private fun updateFillPreview() {
        with(binding) {
            titleText.setBackgroundColor(Color.parseColor(texture.fill.hexCode[0]))
            titleText.setOnClickListener {
                ColorSelectFragment.show(parentFragmentManager, texture.fill, 0) {
                    titleText.setBackgroundColor(Color.parseColor(texture.fill.hexCode[0]))
                    MainActivity.launcher.sendUpdateBroadcast(requireContext())
                }
            }
        }
    }

    private fun setupSeekbars() {
        val seekbarChangeListener = SeekbarContainerView.OnSeekbarChangeListener { type, value ->
            when (type) {
                "angle" -> texture.rotation = value - 180
                "scale" -> texture.scale = (value - 50) / 100f
                "opacity" -> texture.fill.opacity = value
            }
        }

        with(binding) {
            firstSeekbar.binding.seekBar.progress = (texture.rotation + 180).toInt()
            thirdSeekbar.binding.seekBar.progress = ((texture.scale + 0.5f) * 100).toInt()
            secondSeekbar.binding.seekBar.progress = texture.fill.opacity.toInt()

            // The random-rotation toggle sits inside the first seekbar container and is wired only
            // if that container has one.
            firstSeekbar.findViewById<CompoundButton?>(ViewIds.randomRotationToggle)?.let { v ->
                v.isChecked = texture.randomRotation
                v.setOnCheckedChangeListener { _, b ->
                    texture.randomRotation = b
                    MainActivity.launcher.sendUpdateBroadcast(requireContext())
                }
            }

            // secondSwitch owns bit 0x0001 of target and thirdSwitch owns bit 0x0100. Each sets or
            // clears only its own bit, so target 0x0101 with secondSwitch turned off becomes
            // 0x0100.
            with(secondSwitch) {
                isChecked = (texture.target and 0x0001) > 0
                setOnCheckedChangeListener { _, checked ->
                    texture.target = if (checked) texture.target or 0x0001
                    else texture.target and (0x0001.inv())
                    MainActivity.launcher.sendUpdateBroadcast(requireContext())
                }
            }

            with(thirdSwitch) {
                isChecked = (texture.target and 0x0100) > 0
                setOnCheckedChangeListener { _, checked ->
                    texture.target = if (checked) texture.target or 0x0100
                    else texture.target and (0x0100.inv())
                    MainActivity.launcher.sendUpdateBroadcast(requireContext())
                }
            }

            // Attached after the initial progress values are set, so those positions cannot reach
            // this listener.
            firstSeekbar.setOnSeekbarChangeListener(seekbarChangeListener)
            thirdSeekbar.setOnSeekbarChangeListener(seekbarChangeListener)
            secondSeekbar.setOnSeekbarChangeListener(seekbarChangeListener)
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            // Horizontal row of options with no reversed order.
            layoutManager = LinearLayoutManager(this@TextureBottomSheetFragment.context, RecyclerView.HORIZONTAL, false)
            adapter = this@TextureBottomSheetFragment.adapter
        }
    }

    /**
     * Inner so it can use the fragment's context to inflate items and to look up drawables.
     */
    inner class OptionsAdapter(
        private val onItemClickListener: (OptionsItem) -> Unit,
    ) : ListAdapter<OptionsItem, OptionViewHolder>(OptionsDiffCallback()) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            val inflater = LayoutInflater.from(context)
            // The item layout's root must be an ImageView, or this cast throws.
            val view = inflater.inflate(LayoutIds.textureOptionItem, parent, false) as ImageView
            return OptionViewHolder(view)
        }

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            val item = getItem(position)

            holder.imageView.apply {
                val context = this@TextureBottomSheetFragment.context!!
                // A nonzero id means a bundled drawable named after the item, shown tinted white.
                // An id of 0 sends the item to the else branch, which clears the tint and decodes
                // the texture file stored under that name, if the file exists.
                val resId = context.resources.getIdentifier(item.name, "drawable", requireContext().packageName)
                if (resId != 0) {
                    setImageResource(resId)
                    setColorFilter(Color.WHITE)
                } else {
                    clearColorFilter()

                    val filePath = IconFileHelper.getTexturePath(requireContext(), item.name)
                    val file = File(filePath)
                    if (file.exists()) {
                        setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
                    }
                }
            }

            holder.imageView.setOnClickListener {
                // The clicked item is passed as is; the adapter lambda uses only its name.
                onItemClickListener(item)
            }
        }
    }

    class OptionViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    /**
     * Entries count as the same item when their names match, and as unchanged when the data-class
     * equality over name and resId holds.
     */
    class OptionsDiffCallback : DiffUtil.ItemCallback<OptionsItem>() {
        override fun areItemsTheSame(oldItem: OptionsItem, newItem: OptionsItem): Boolean {
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(oldItem: OptionsItem, newItem: OptionsItem): Boolean {
            return oldItem == newItem
        }
    }
}
