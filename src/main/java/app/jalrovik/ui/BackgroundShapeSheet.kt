/*
 * Bottom sheet that edits a Background's shape, rotation, offset and size. The caller passes the
 * Background to show(), and the sheet writes to that object directly. onCreateView fills four
 * seekbars from the current values, loads the shape list and then attaches a two-row horizontal
 * grid of shape previews. Tapping a preview stores the shape's key and sends an update broadcast.
 * Seekbar moves only write the fields and send no broadcast here.
 */
package app.jalrovik.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.iconshape.AdaptiveIconShape
import app.iconshape.IconShapeHelper
import app.resources2.LayoutIds
import com.galnerel.edit.studio.MainActivity
import com.galnerel.edit.studio.bean.Background
import com.galnerel.edit.studio.views.PathView
import com.galnerel.edit.studio.views.SeekbarContainerView
import com.midelor.util.ScreenUtils
import kotlin.math.max
import kotlin.math.min
import ui.binding.SeekbarListBinding

class BackgroundShapeSheet : DimmedBottomSheetFragment() {

    /**
     * This must be set before the view is created, which show() does; without it the sheet
     * dismisses itself.
     */
    lateinit var background: Background
    lateinit var binding: SeekbarListBinding

    /**
     * This holds only the shapes that IconShapeHelper resolved, in the order of shapeNames.
     * Adapter positions index into it.
     */
    val shapes: ArrayList<AdaptiveIconShape> = ArrayList()
    private val adapter = ShapeAdapter()

    // Common shape names
    private val shapeNames = arrayListOf(
        "circle",
        "squircle",
        "ios_roundsq",
        "teardrop",
        "hexagon",
        "amber",
        "stamp",
        "octagon",
        "lemon",
        "hive",
        "round_pentagon",
        "round_rectangle",
        "heart",
        "star",
        "shape1",
        "shape2",
        "shape3",
        "shape4",
        "shape5",
        "shape6",
        "shape7",
        "shape8",
        "shape9",
        "shape10",
        "shape11",
        "shape12",
        "shape13",
        "shape14",
        "shape15"
    )

    companion object {
        // The tag lets the FragmentManager find the sheet later; each call creates a new instance.
        fun show(fragmentManager: FragmentManager, background: Background) {
            BackgroundShapeSheet().apply {
                this.background = background
            }.show(fragmentManager, "BackgroundShapeBottomSheetFragment")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SeekbarListBinding.inflate(inflater, container, false)
        // The seekbars are filled first. Shapes are loaded before the adapter is attached, so the
        // first layout already sees them.
        // A sheet the system recreates (rotation, process restore) has no background to edit and
        // closes.
        if (::background.isInitialized) initialize() else dismiss()
        return binding.root
    }

    private fun initialize() {
        setupSeekbars()
        // The shapes are loaded before setupRecycler so the adapter's first getItemCount already
        // counts them.
        loadShapes()
        setupRecycler()
    }

    fun setupRecycler() {
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
    }

    fun setupSeekbars() {
        val listener = object : SeekbarContainerView.OnSeekbarChangeListener {
            // Offsets map 0..100 to -0.5..0.5, so 50 gives 0 and 80 gives 0.3. Angle maps progress
            // 0..360 to -180..180. Scale is value/100 with a floor of 0.1, so 5 gives 0.1 and 150
            // gives 1.5.
            override fun onSeekChanged(type: String, value: Float) {
                when (type) {
                    "vertical_dist" -> background.offset.dy = (value - 50) / 100f
                    "horizon_dist" -> background.offset.dx = (value - 50) / 100f
                    "angle" -> background.rotation = value - 180
                    "scale" -> background.size = max(value / 100, 0.1f)
                }
                // Built but not logged
                "onSeekbarChange: $background"
            }
        }

        // Each progress value is the inverse of the listener's mapping. A rotation of 30 gives
        // progress 210, and an offset of -0.2 gives 30.
        binding.apply {
            // First seekbar (angle)
            firstSeekbar.binding.seekBar.progress = background.rotation.toInt() + 180

            // Second and Third (distances) - center at 50
            secondSeekbar.binding.seekBar.progress = (background.offset.dx * 100 + 50).toInt()
            secondSeekbar.binding.seekBar.max = 100
            thirdSeekbar.binding.seekBar.progress = (background.offset.dy * 100 + 50).toInt()
            thirdSeekbar.binding.seekBar.max = 100

            // Fourth seekbar (scale) - direct percentage value
            fourthSeekbar.binding.seekBar.progress = (background.size * 100).toInt()

            // The listeners are attached after the progress values are set.
            firstSeekbar.setOnSeekbarChangeListener(listener)
            fourthSeekbar.setOnSeekbarChangeListener(listener)
            secondSeekbar.setOnSeekbarChangeListener(listener)
            thirdSeekbar.setOnSeekbarChangeListener(listener)
        }
    }

    fun loadShapes() {
        // A name that shapeFromName maps to null is skipped, so the grid can hold fewer than 29
        // entries.
        shapeNames.forEach { name ->
            IconShapeHelper.shapeFromName(name)?.let(shapes::add)
        }
    }

    inner class ShapeAdapter : RecyclerView.Adapter<ShapeViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShapeViewHolder {
            val inflate = LayoutInflater.from(context).inflate(LayoutIds.shapeItem, parent, false) as PathView
            inflate.layoutParams.apply {
                // Cells are square, sized at a quarter of the smaller of the two ScreenUtils
                // results. If those are 1080 and 2340, each cell is 270 px.
                width = min(ScreenUtils.percentWidthToPx(100), ScreenUtils.percentHeightToPx(100)) / 4
                inflate.layoutParams.height = inflate.layoutParams.width
            }
            return ShapeViewHolder(inflate)
        }

        override fun getItemCount(): Int {
            return shapes.size
        }

        override fun onBindViewHolder(holder: ShapeViewHolder, position: Int) {
            bindShape(holder, position)
        }

        private fun bindShape(holder: ShapeViewHolder, position: Int) {
            val iv = holder.pathView
            val path = shapes[position].path
            iv.setPath(path)
            holder.pathView.setOnClickListener {
                // The lambda captures the position at bind time. This holds because shapes does
                // not change once the sheet is built.
                background.shape = IconShapeHelper.shapeKey(shapes[position])
                MainActivity.launcher.sendUpdateBroadcast(requireContext())
            }
        }
    }

    class ShapeViewHolder(iv: PathView) : RecyclerView.ViewHolder(iv) {
        val pathView: PathView = iv
    }
}
