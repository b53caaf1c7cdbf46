/*
 * Shows a bottom sheet with a four-column grid of shortcut icons, sorted so entries whose source
 * drawable is a bitmap come first. The list comes from the hosting MainActivity's apps state. Each
 * cell first shows a placeholder, then gets a themed bitmap on the IO dispatcher and stores it in
 * a per-dialog cache keyed by the shortcut. A long press runs the edit callback and a tap runs the
 * single-click callback; both then dismiss the sheet. The callbacks must be set through
 * Launcher.show before the sheet is shown.
 */
package iconpreview

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.jalrovik.ui.DimmedBottomSheetFragment
import app.resources2.DrawableIds
import app.resources2.ViewIds
import com.galnerel.edit.studio.MainActivity
import com.midelor.ShortcutInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.binding.IconTextBinding
import ui.binding.TextRecyclerBinding

class IconPreviewDialog : DimmedBottomSheetFragment() {
    private lateinit var binding: TextRecyclerBinding
    private lateinit var adapter: IconAdapter

    /**
     * Coroutines start on the main thread and switch to IO only for building the bitmap, so cache
     * writes and view updates stay on the main thread.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private val icons: List<ShortcutInfo> = emptyList()
    /**
     * Lookups rely on ShortcutInfo's equals and hashCode. Entries are added only after a load
     * finishes while the view is attached, and they live as long as the dialog.
     */
    private val bitmapCache: HashMap<ShortcutInfo, Bitmap> = HashMap()
    /**
     * The no-op defaults apply until Launcher.show replaces them.
     */
    private var editIconAction: (ShortcutInfo) -> Unit = { /* Do nothing. */ }
    private var onSingleClick: (ShortcutInfo) -> Unit = { /* Do nothing. */ }
    private val jobs = ArrayList<Job>()

    companion object Launcher {
        fun show(
            fragmentManager: FragmentManager,
            editIcon: (ShortcutInfo) -> Unit,
            onSingleClick: (ShortcutInfo) -> Unit,
        ) {
            // The callbacks are set on the new instance before show adds it under the tag
            // "icon_preview".
            IconPreviewDialog().apply {
                editIconAction = editIcon
                this.onSingleClick = onSingleClick
            }.show(fragmentManager, "icon_preview")
        }
    }

    private fun setupRecycler() {
        adapter = IconAdapter()

        binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        binding.recyclerView.adapter = adapter
    }

    private fun loadIcons() {
        // The cast throws ClassCastException if the host activity is not MainActivity.
        val mainActivity = requireActivity() as MainActivity
        val apps = mainActivity.appsState.value
        // sortedWith returns a new list with a stable sort, so shortcuts keep their original
        // relative order within the bitmap and non-bitmap groups.
        val sortedApps = apps.sortedWith(BitmapFirstComparator())
        adapter.submitList(sortedApps)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TextRecyclerBinding.inflate(inflater, container, false)

        // setupRecycler must run before loadIcons, because loadIcons submits to the lateinit
        // adapter.
        setupRecycler()
        loadIcons()

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        jobs.forEach { it.cancel() }
    }

    inner class IconAdapter : ListAdapter<ShortcutInfo, IconAdapter.IconViewHolder>(IconDiffCallback()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
            val binding = IconTextBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return IconViewHolder(binding)
        }

        override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
            val item = getItem(position)
            holder.bindIcon(item)

            // Returning true consumes the long press, so the click listener does not also fire.
            holder.binding.root.setOnLongClickListener { v: View? ->
                editIconAction(item)
                dismiss()
                true
            }

            holder.binding.root.setOnClickListener { onSingleClick(item); dismiss() }
        }

        inner class IconViewHolder(val binding: IconTextBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bindIcon(icon: ShortcutInfo) {
                val cache = bitmapCache[icon]
                // The placeholder is set first so that a recycled holder does not keep showing the
                // previous item's icon while the new one loads.
                binding.icon.setImageResource(DrawableIds.iconPlaceholder)

                if (cache == null) {
                    val scheduledJob = scope.launch {
                        // Both !! uses throw if the icon config state is null or if
                        // createThemedIcon returns null.
                        val bitmap: Bitmap = withContext(Dispatchers.IO) {
                            val mainActivity = requireActivity() as MainActivity
                            mainActivity.iconPackFlow.value.createThemedIcon(
                                requireContext(),
                                icon.sourceDrawable,
                                icon.componentName,
                                false,
                                mainActivity.iconConfigState.value!!,
                                mainActivity.subConfigsState.value
                            )
                        }!!
                        withContext(Dispatchers.Main) {
                            // If the view was detached in the meantime, the result is neither
                            // cached nor shown.
                            if (!binding.icon.isAttachedToWindow) return@withContext
                            bitmapCache[icon] = bitmap
                            // The holder may have been rebound to another shortcut while the load
                            // ran. The tag names the shortcut bound most recently, so only a
                            // matching result is drawn.
                            if (binding.root.getTag(ViewIds.iconTag) == icon) {
                                binding.icon.setImageBitmap(bitmap)
                            }
                        }
                    }
                    binding.root.setTag(ViewIds.iconTag, icon)

                    // On detach, the listener cancels the pending load and removes itself, so it
                    // fires at most once per load.
                    binding.root.addOnAttachStateChangeListener(object :
                        View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {}
                        override fun onViewDetachedFromWindow(v: View) {
                            scheduledJob.cancel()
                            binding.root.removeOnAttachStateChangeListener(this)
                        }
                    })
                } else {
                    binding.icon.setImageBitmap(cache)
                }
            }
        }
    }

    class IconDiffCallback : DiffUtil.ItemCallback<ShortcutInfo>() {
        override fun areItemsTheSame(
            oldItem: ShortcutInfo,
            newItem: ShortcutInfo
        ): Boolean {
            return oldItem.componentName == newItem.componentName
        }

        override fun areContentsTheSame(
            oldItem: ShortcutInfo,
            newItem: ShortcutInfo
        ): Boolean {
            // Contents are compared by componentName alone, so changes to other fields do not
            // rebind a cell.
            return oldItem.componentName == newItem.componentName
        }
    }

    // A sort class so icons with bitmaps first.
    class BitmapFirstComparator : Comparator<ShortcutInfo> {
        /**
         * The arguments are swapped, so bitmap sources sort first. For example, if first is a
         * bitmap and second is not, compareValues(false, true) is negative, and first goes ahead.
         */
        override fun compare(
            first: ShortcutInfo,
            second: ShortcutInfo
        ): Int  = compareValues(
            second.sourceDrawable is BitmapDrawable,
            first.sourceDrawable is BitmapDrawable
        )
    }
}
