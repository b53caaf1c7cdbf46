/*
 * Shows a bottom sheet for editing a list of Decoration objects held in a list the caller owns.
 * The top list shows each decoration plus a trailing "add" slot; tapping one makes it the current
 * `decoration`, and bindControls then rebinds every seek bar, switch, checkbox, color swatch and
 * preset list to it. Each control writes straight into the current decoration. Most handlers then
 * call MainActivity.launcher.sendUpdateBroadcast, refresh the top list, or both. The preset row
 * joins built-in drawables with the user's files from IconFilesViewModel.
 */
package app.jalrovik.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.IconFileHelper
import app.dialog2.ImageSelectDialog
import app.icon.IconRenderer
import app.resources2.DrawableIds
import app.resources2.LayoutIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.galnerel.edit.studio.MainActivity
import com.galnerel.edit.studio.bean.Decoration
import com.galnerel.edit.studio.bean.Global
import com.midelor.util.FileUtils
import java.io.File
import java.util.Collections
import ui.binding.SettingsPanelBinding
import ui.binding.ToolIconsBinding

class DecorationSheetFragment : DimmedBottomSheetFragment() {
    /**
     * Built-in presets, always listed ahead of the user's files in the preset row; each name is
     * also looked up as a drawable resource when bound.
     */
    private var decorationOptions = arrayListOf(
        OptionsItem("decoration01", DrawableIds.decoration01),
        OptionsItem("decoration02", DrawableIds.decoration02),
        OptionsItem("decoration03", DrawableIds.decoration03),
        OptionsItem("decoration04", DrawableIds.decoration04),
        OptionsItem("decoration05", DrawableIds.decoration05),
        OptionsItem("decoration06", DrawableIds.decoration06),
    )

    lateinit var binding: SettingsPanelBinding
    lateinit var global: Global
    /**
     * The caller's list itself, not a copy, so adding, removing and reordering here change what
     * the caller holds.
     */
    lateinit var decorations: ArrayList<Decoration>
    /**
     * The decoration every control currently reads and writes; it is replaced on selection, add or
     * delete.
     */
    lateinit var decoration: Decoration
    lateinit var iconPackManager: IconRenderer
    lateinit var decorationAdapter: PresetAdapter
    lateinit var decorationListAdapter: DecorationListAdapter
    lateinit var viewModel: IconFilesViewModel

    companion object {
        /**
         * Must be used instead of a plain constructor, because the lateinit fields are only set
         * here; onCreateView dismisses the sheet when they are missing. It may add a default
         * Decoration to the caller's empty list, so the list is never empty when shown.
         */
        fun show(
            fragmentManager: FragmentManager,
            global: Global,
            decorations: ArrayList<Decoration>,
            iconPackManager: IconRenderer
        ) {
            val fragment = DecorationSheetFragment()
            fragment.decorations = decorations
            fragment.global = global
            // Always keep at least one decoration to edit
            if (decorations.isEmpty()) {
                decorations.add(Decoration())
            }
            fragment.decoration = decorations[0]
            fragment.iconPackManager = iconPackManager
            fragment.show(fragmentManager, "GlossyBottomSheetFragment")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = SettingsPanelBinding.inflate(inflater, container, false)
        // A sheet the system recreates (rotation, process restore) has no decorations to edit and
        // closes.
        if (!::decorations.isInitialized) {
            dismiss()
            return binding.root
        }

        // The "decoration" argument is passed to ViewModelFactory with the application when the
        // view model is created.
        val factory = ViewModelFactory(requireActivity().application, "decoration")
        viewModel = ViewModelProvider(this, factory).get(IconFilesViewModel::class.java)

        // This order matters: setupDecorationList creates decorationListAdapter, which the control
        // handlers refresh. bindControls creates decorationAdapter, which onDecorationsChanged
        // submits to.
        setupDecorationList(binding.recyclerOne, decorations)
        bindControls()
        observeViewModel()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val parent = view.parent as? View ?: return
        BottomSheetBehavior.from(parent)
    }

    /**
     * Called again after every selection, so all controls show the newly chosen decoration and the
     * preset adapter is rebuilt each time.
     */
    fun bindControls() {
        binding.switchFive.isChecked = global.shuffle_decoration
        binding.switchFive.setOnCheckedChangeListener(this::onShuffleToggled)
        bindSeekBars()

        setupPresetList()
        bindFillColor()
        binding.actionButton.setOnClickListener(this::openDecorationPicker)
    }

    /**
     * The shuffle flag lives on Global, not on a decoration, so it is the same whichever
     * decoration is selected.
     */
    private fun onShuffleToggled(button: CompoundButton, state: Boolean) {
        global.shuffle_decoration = state

        val launcher = MainActivity.launcher
        launcher.sendUpdateBroadcast(requireContext())
        decorationListAdapter.notifyDataSetChanged()
    }

    private fun openDecorationPicker(view: View) {
        ImageSelectDialog.showDialog(parentFragmentManager, "decoration", this::applyPickedDecoration)
    }

    /**
     * Callback from ImageSelectDialog: name is the chosen decoration name and file is a path to
     * copy from.
     */
    private fun applyPickedDecoration(name: String, file: String) {
        decoration.name = name

        // The copy goes to the path derived from the new name, and only when nothing usable is
        // there: a missing or zero-length file. An existing non-empty file is never overwritten.
        val before = IconFileHelper.instance.getDecorationPath(requireContext(), decoration.name)
        val beforeFile = File(before)
        if (!beforeFile.exists() || beforeFile.length().toInt() == 0) {
            val file = File(file)
            FileUtils.copyFile(file, File(IconFileHelper.instance.getDecorationPath(requireContext(), decoration.name)))
        }

        val launcher = MainActivity.launcher
        launcher.sendUpdateBroadcast(requireContext())
        decorationListAdapter.notifyDataSetChanged()
    }

    fun bindFillColor() {
        binding.checkBox.isChecked = decoration.fillColor
        binding.checkBox.setOnCheckedChangeListener(this::onFillColorToggled)
        // Only the first entry of the fill's hexCode list colors the swatch; Color.parseColor
        // throws on a string it cannot parse.
        binding.titleText.setBackgroundColor(Color.parseColor(decoration.fill.hexCode[0]))
        binding.titleText.setOnClickListener(this::openColorPicker)
    }

    private fun onFillColorToggled(button: CompoundButton, state: Boolean) {
        decoration.fillColor = state

        val launcher = MainActivity.launcher
        launcher.sendUpdateBroadcast(requireContext())
    }

    private fun openColorPicker(view: View) {
        // The color dialog edits decoration.fill at index 0, then calls refreshFillColor so the
        // swatch and broadcast follow the change.
        ColorSelectFragment.show(parentFragmentManager, decoration.fill, 0, this::refreshFillColor)
    }

    private fun refreshFillColor() {
        binding.titleText.setBackgroundColor(Color.parseColor(decoration.fill.hexCode[0]))

        val launcher = MainActivity.launcher
        launcher.sendUpdateBroadcast(requireContext())
    }

    fun setupDecorationList(recyclerView: RecyclerView, decorations: List<Decoration>) {
        val context = recyclerView.context
        // The adapter gets its own copy of the list, so every later change must be applied to both
        // lists to keep their indices aligned.
        val adapter = DecorationListAdapter(
            context,
            decorations.toMutableList(),
            onItemClickListener = { position -> this.onItemSelected(decorations, recyclerView, position) },
            onDeleteClickListener = { position -> this.removeItem(decorations, recyclerView, position) }
        )
        decorationListAdapter = adapter

        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter

        // Drag is allowed in all four directions because the list is horizontal; swipe directions
        // are 0, so swiping is off.
        val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0
        ) {
            override fun canDropOver(
                recyclerView: RecyclerView,
                current: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // The last adapter position is the "add" slot, so nothing may be dropped onto it.
                return target.adapterPosition != adapter.itemCount - 1
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Returning no flags for the "add" slot keeps it from being picked up at all.
                val position = viewHolder.bindingAdapterPosition
                return if (position == adapter.itemCount - 1) {
                    makeMovementFlags(0, 0)
                } else {
                    super.getMovementFlags(recyclerView, viewHolder)
                }
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition

                if (fromPosition == adapter.itemCount - 1 || toPosition == adapter.itemCount - 1) {
                    return false
                }

                // Both lists are swapped at the same indices. With three decorations, dragging 0
                // onto 1 swaps entries 0 and 1 in each list; position 3 is the "add" slot and is
                // refused above.
                Collections.swap(adapter.itemList, fromPosition, toPosition)
                Collections.swap(decorations as ArrayList<Decoration>, fromPosition, toPosition)
                adapter.notifyItemMoved(fromPosition, toPosition)

                val launcher = MainActivity.launcher
                launcher.sendUpdateBroadcast(requireContext())

                return true
            }

            // Left empty because SimpleCallback requires it, but with no swipe directions it is
            // not reached.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
        })
        touchHelper.attachToRecyclerView(recyclerView)
    }

    /**
     * position equals list.size only for the "add" slot. With two decorations, tapping position 2
     * appends a new Decoration at index 2 and refreshes the adapter from the grown list.
     */
    private fun onItemSelected(list: List<Decoration>, adapter: RecyclerView, position: Int) {
        // The trailing "add" item creates a new decoration
        if (position == list.size) {
            decoration = Decoration()
            decorations.add(decoration)
            (adapter.adapter as DecorationListAdapter).replaceItems(list)
        } else {
            // Any other position selects an existing decoration without changing either list.
            decoration = list[position]
        }
        bindControls()
    }

    /**
     * Removes the item from the caller's list first, then copies the shortened list into the
     * adapter so both stay the same length.
     */
    private fun removeItem(list: List<Decoration>, adapter: RecyclerView, position: Int) {
        (list as ArrayList<Decoration>).removeAt(position)
        (adapter.adapter as DecorationListAdapter).replaceItems(list)

        val launcher = MainActivity.launcher
        launcher.sendUpdateBroadcast(requireContext())
    }

    /**
     * Reads the view model's current value once so files already loaded appear at once; later
     * changes come through onDecorationsChanged.
     */
    fun setupPresetList() {
        binding.recyclerTwo.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        decorationAdapter = PresetAdapter(this::applyPreset)
        // The user's files the view model has already delivered are kept after the built-in presets.
        decorationAdapter.submitList(decorationOptions + viewModel.items.value.orEmpty())
        binding.recyclerTwo.adapter = decorationAdapter
    }

    /**
     * Applying a preset only renames the current decoration; the name is later resolved to a
     * drawable or a file when the list is bound.
     */
    private fun applyPreset(decorationItem: OptionsItem) {
        decoration.name = decorationItem.name

        val launcher = MainActivity.launcher
        launcher.sendUpdateBroadcast(requireContext())
        decorationListAdapter.notifyDataSetChanged()
    }

    /**
     * Each seek bar maps a decoration field to a non-negative progress value; onSeekChanged
     * applies the inverse mapping.
     */
    fun bindSeekBars() {
        val function: (type: String, value: Float) -> Unit = this::onSeekChanged

        // Rotation is shifted by 180, so -30 degrees shows as progress 150.
        binding.seekBarOne.binding.seekBar.progress = decoration.rotation.toInt() + 180
        // Scale is stored as a factor: 1.0 becomes 1.0*100-50 = 50.
        binding.seekBarFive.binding.seekBar.progress = (decoration.scale * 100 - 50).toInt()
        binding.seekBarFour.binding.seekBar.progress = decoration.opacity.toInt()
        // Offsets are fractions centered at 50: dx 0.1 becomes 0.1*100+50 = 60.
        binding.seekBarTwo.binding.seekBar.progress = (decoration.offset.dx * 100 + 50).toInt()
        binding.seekBarThree.binding.seekBar.progress = (decoration.offset.dy * 100 + 50).toInt()

        // target is a bit set; switchFour shows bit 0x100 and switchThree bit 0x1, each tested on
        // its own.
        binding.switchFour.isChecked = decoration.target.and(0x100) > 0
        binding.switchFour.setOnCheckedChangeListener(this::onTargetBit8Toggled)
        binding.switchThree.isChecked = decoration.target.and(0x1) > 0
        binding.switchThree.setOnCheckedChangeListener(this::onTargetBit0Toggled)
        binding.switchOne.isChecked = decoration.displaymode == 1
        binding.switchOne.setOnCheckedChangeListener(this::onDisplayModeToggled)

        binding.seekBarOne.setOnSeekbarChangeListener(function)
        binding.seekBarFive.setOnSeekbarChangeListener(function)
        binding.seekBarFour.setOnSeekbarChangeListener(function)
        binding.seekBarTwo.setOnSeekbarChangeListener(function)
        binding.seekBarThree.setOnSeekbarChangeListener(function)
    }

    /**
     * The type keys come from the seek bar widgets. Each branch inverts bindSeekBars: angle 150
     * gives rotation -30, scale 50 gives 1.0, and horizon_dist 60 gives dx 0.1. Unknown keys
     * change nothing.
     */
    private fun onSeekChanged(type: String, value: Float) {
        when (type) {
            "opacity" -> {
                decoration.opacity = value
            }
            "vertical_dist" -> {
                decoration.offset.dy = ((value - 50) / 100.0f)
            }
            "angle" -> {
                decoration.rotation = (value - 180)
            }
            "scale" -> {
                decoration.scale = ((value + 50) / 100.0f)
            }
            "horizon_dist" -> {
                decoration.offset.dx = ((value - 50) / 100.0f)
            }
        }

        // Seek changes only refresh the list here; no update broadcast is sent.
        decorationListAdapter.notifyDataSetChanged()
    }

    private fun onTargetBit8Toggled(button: CompoundButton, state: Boolean) {
        // Only bit 0x100 is set or cleared, so other bits survive: 0x101 turned off becomes 0x001.
        decoration.target = if (state) decoration.target.or(0x100) else decoration.target.and(0x100.inv())

        val launcher = MainActivity.launcher
        launcher.sendUpdateBroadcast(requireContext())
        decorationListAdapter.notifyDataSetChanged()
    }

    private fun onTargetBit0Toggled(button: CompoundButton, state: Boolean) {
        decoration.target = if (state) decoration.target.or(0x1) else decoration.target.and(0x1.inv())

        val launcher = MainActivity.launcher
        launcher.sendUpdateBroadcast(requireContext())
        decorationListAdapter.notifyDataSetChanged()
    }

    private fun onDisplayModeToggled(button: CompoundButton, state: Boolean) {
        decoration.displaymode = if (state) 1 else 0

        val launcher = MainActivity.launcher
        launcher.sendUpdateBroadcast(requireContext())
    }

    /**
     * The observer is tied to the view's lifecycle, so it stops when the sheet's view is
     * destroyed.
     */
    private fun observeViewModel() {
        viewModel.items.observe(viewLifecycleOwner, this::onDecorationsChanged)
    }

    /**
     * A new list is submitted each time; ItemDiffCallback works out what changed, matching items
     * by name.
     */
    private fun onDecorationsChanged(list: List<OptionsItem>) {
        decorationAdapter.submitList(decorationOptions + list)
    }

    inner class PresetAdapter(private val onItemClickListener: (OptionsItem) -> Unit) :
        ListAdapter<OptionsItem, PresetViewHolder>(ItemDiffCallback()) {

        /**
         * Tries the name as a drawable resource in this package first. If none exists, it loads
         * the user's file at the decoration path. If that file is missing too, no image is set.
         */
        override fun onBindViewHolder(holder: PresetViewHolder, position: Int) {
            val item = getItem(position)
            val resId = context!!.resources.getIdentifier(item.name, "drawable", requireContext().packageName)
            if (resId != Resources.ID_NULL) {
                holder.imageView.setImageResource(resId)
            } else {
                val file = File(IconFileHelper.instance.getDecorationPath(requireContext(), item.name))
                if (file.exists()) {
                    val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                    holder.imageView.setImageBitmap(bitmap)
                }
            }

            // The click passes the item bound here, so a recycled holder sends the item it
            // currently shows.
            holder.imageView.setOnClickListener{ onPresetClicked(item) }
        }

        private fun onPresetClicked(item: OptionsItem) {
            onItemClickListener(item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetViewHolder {
            val inflater= LayoutInflater.from(context)
            val view=inflater.inflate(LayoutIds.presetItem, parent, false)
            return PresetViewHolder(view as ImageView)
        }
    }

    class PresetViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    /**
     * Items match by name, so a user file named like a built-in preset counts as the same item;
     * contents are compared with equals.
     */
    class ItemDiffCallback : DiffUtil.ItemCallback<OptionsItem>() {
        override fun areItemsTheSame(oldItem: OptionsItem, newItem: OptionsItem): Boolean {
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(oldItem: OptionsItem, newItem: OptionsItem): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Binds itemList plus one trailing "add" slot and tracks which position is selected.
     */
    inner class DecorationListAdapter(
        private val context: Context,
        var itemList: MutableList<Decoration>,
        private val onItemClickListener: (Int) -> Unit,
        private val onDeleteClickListener: (Int) -> Unit) : RecyclerView.Adapter<DecorationListAdapter.DecorationViewHolder>() {

        /**
         * Starts at 0, matching show(), which makes the first decoration current.
         */
        private var selectedPosition = 0

        /**
         * Replaces the contents in place rather than the reference, so the list the touch helper
         * swaps stays the same object.
         */
        fun replaceItems(newDecorations: List<Decoration>) {
            itemList.clear()
            itemList.addAll(newDecorations)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DecorationViewHolder {
            val binding = ToolIconsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DecorationViewHolder(binding)
        }

        // One extra slot for the trailing "add" item
        override fun getItemCount(): Int {
            return itemList.size + 1
        }

        /**
         * The image comes from iconPackManager first, then from the decoration file. A disabled
         * decoration is drawn grey through a zero-saturation color matrix.
         */
        override fun onBindViewHolder(holder: DecorationViewHolder, position: Int) {
            if (position < itemList.size) {
                val decoration = itemList[position]
                val resources = context.resources
                val packageName = context.packageName
                var bitmap = iconPackManager.loadThemeDrawable(resources, packageName, decoration.name)?.toBitmap()

                if (bitmap == null) {
                    val file = File(IconFileHelper.instance.getDecorationPath(context, decoration.name))
                    if (file.exists()) {
                        bitmap = BitmapFactory.decodeFile(file.absolutePath)
                    }
                }

                holder.binding.thirdImage.setImageBitmap(bitmap)
                if (decoration.enabled) {
                    holder.binding.thirdImage.clearColorFilter()
                } else {
                    val matrix = ColorMatrix()
                    matrix.setSaturation(0.0f)
                    val filter = ColorMatrixColorFilter(matrix)
                    holder.binding.thirdImage.colorFilter = filter
                }
            }

            // Only the selected position shows fourthImage and secondImage, which is the delete
            // control.
            holder.binding.fourthImage.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE
            holder.binding.secondImage.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE
            // The "add" slot shows only firstImage. Every visibility is set on each bind because
            // holders are recycled between real items and the "add" slot.
            if (position == itemList.size) {
                holder.binding.firstImage.visibility = View.VISIBLE
                holder.binding.thirdImage.visibility = View.GONE
                holder.binding.secondImage.visibility = View.GONE
                holder.binding.fourthImage.visibility = View.GONE
            } else {
                holder.binding.firstImage.visibility = View.GONE
                holder.binding.thirdImage.visibility = View.VISIBLE
            }

            // thirdImage is only visible on real items and firstImage only on the "add" slot, so
            // each tap reaches the matching path.
            holder.binding.thirdImage.setOnClickListener { view -> onSelectItem(holder, view) }
            holder.binding.firstImage.setOnClickListener { view -> onTapItem(holder, view) }
            holder.binding.secondImage.setOnClickListener { view -> onDeleteItem(holder.bindingAdapterPosition, view) }
        }

        /**
         * Redraws at once so the highlight moves before the fragment rebinds its controls.
         */
        private fun onSelectItem(holder: DecorationViewHolder, view: View) {
            selectedPosition = holder.bindingAdapterPosition
            notifyDataSetChanged()
            onItemClickListener(selectedPosition)
        }

        /**
         * Only the "add" slot reaches this. Its position equals the old item count, which is the
         * index the new decoration gets, so the highlight lands on it. The redraw comes from
         * replaceItems in onItemSelected.
         */
        private fun onTapItem(holder: DecorationViewHolder, view: View) {
            selectedPosition = holder.bindingAdapterPosition
            onItemClickListener(selectedPosition)
        }

        /**
         * The fragment removes the item first, so itemList is already shorter when the new
         * selection is computed here.
         */
        private fun onDeleteItem(position: Int, view: View) {
            onDeleteClickListener(position)
            // The decoration now in the deleted one's slot, or the one before it when the last was
            // deleted, becomes the selected one and the one the controls edit.
            if (itemList.isNotEmpty()) {
                // Deleting index 2 of 3 leaves 2 items, so the selection becomes min(2, 1) = 1;
                // deleting index 0 of 3 keeps index 0.
                selectedPosition = minOf(position, itemList.size - 1)
                notifyDataSetChanged()
                onItemClickListener(selectedPosition)
            }
        }

        inner class DecorationViewHolder(val binding: ToolIconsBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
