/*
 * Lets the user pick a shape preset and a color set for one clock widget instance, previews the
 * choice and saves it as JSON under the widget id. Remote shape groups arrive through Request, are
 * cut into triples by dispatchNodes and placed ahead of the nine local presets in one preset grid,
 * so selectedIndex counts remote groups first and local presets after them. applySavedSelection
 * restores color, preset and tab from the stored JSON once the remote answer or its failure comes
 * in, and hides the loading view. Each selection change calls updatePreview, and the apply button
 * builds the same three-item array (clock, date, then weather or alarm schedule), saves it, pushes
 * it to the shared GeometryClockView.permissionRequestView and finishes.
 */
package com.velmero.launcher.widget.custom

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.Keep
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ClockWidgetBaseBinding
import app.databinding.GeometryClockSettingBinding
import app.databinding.PresetItemBinding
import com.velmero.launcher.R
import com.velmero.launcher.ToolBarActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lib.request.NodeBean
import com.lib.request.Request
import com.midelor.util.ScreenUtils
import com.midelor.util.ToastUtil
import com.midelor.util.Utilities
import kotlin.math.max
import widget.WidgetConfigStore

class GeometryClockSettingActivity : ToolBarActivity() {

    /**
     * One entry per position in the color grid. Entry 0 is empty and stands for random colors;
     * every other entry is a palette whose indices 0 to 2 tint the three sample shapes.
     */
    val colorSets = ArrayList<IntArray>();
    /**
     * Drawables for the local presets, one entry per local position in the preset grid and in the
     * same order as shapePresets, whose names are what gets saved. Entry 0 is empty and is drawn
     * as the random preset.
     */
    val iconSets = ArrayList<IntArray>();
    /**
     * Remote presets, each a list of three GeometryBean built by dispatchNodes; they take preset
     * grid positions 0 to size - 1.
     */
    val geometryGroups = ArrayList<ArrayList<GeometryBean>>();
    /**
     * Position in the color grid; written into all three saved items and restored from the first
     * saved item.
     */
    var colorIndex = 0;
    /**
     * Position in the combined preset grid. Below geometryGroups.size it names a remote group,
     * otherwise the local preset at selectedIndex minus that size. With no remote groups the start
     * value 2 selects local preset 2 (square_small_corner, round_pentagon, hive); once groups
     * arrive the same number is read against the new count unless applySavedSelection replaces it.
     */
    var selectedIndex = 2;

    /**
     * Key for WidgetConfigStore. Stays -1 only when the intent has no extras; if extras exist
     * without the key, Bundle.getInt yields 0.
     */
    private var appWidgetId = -1

    lateinit var binding: GeometryClockSettingBinding;

    /**
     * Fills iconSets with 9 entries and colorSets with 11. It must run before setupViews hands the
     * lists to the adapters, and a second call would append duplicates.
     */
    private fun initIconSets() {
        iconSets.add(intArrayOf())
        iconSets.add(intArrayOf(R.drawable.geometry_circle, R.drawable.geometry_round_square, R.drawable.geometry_shape3))
        iconSets.add(intArrayOf(R.drawable.geometry_square_small_corner, R.drawable.geometry_round_pentagon, R.drawable.geometry_hive))
        iconSets.add(intArrayOf(R.drawable.geometry_heart, R.drawable.geometry_circle, R.drawable.geometry_heart))
        iconSets.add(intArrayOf(R.drawable.geometry_amber, R.drawable.geometry_shape8, R.drawable.geometry_teardrop))
        iconSets.add(intArrayOf(R.drawable.geometry_shape3, R.drawable.geometry_heart, R.drawable.geometry_circle))
        iconSets.add(intArrayOf(R.drawable.geometry_circle, R.drawable.geometry_square_small_corner, R.drawable.geometry_circle))
        iconSets.add(intArrayOf(R.drawable.geometry_circle, R.drawable.geometry_teardrop, R.drawable.geometry_circle))
        iconSets.add(intArrayOf(R.drawable.geometry_amber, R.drawable.geometry_circle, R.drawable.geometry_round_square))

        // Empty entry at position 0 matches the isEmpty check in ColorAdapter that draws the
        // random marks.
        colorSets.add(intArrayOf())

        colorSets.add(GeometryClockView.tintPalette1)
        colorSets.add(GeometryClockView.tintPalette2)
        colorSets.add(GeometryClockView.tintPalette3)
        colorSets.add(GeometryClockView.tintPalette4)
        colorSets.add(GeometryClockView.tintPalette5)
        colorSets.add(GeometryClockView.tintPalette6)
        colorSets.add(GeometryClockView.tintPalette7)
        colorSets.add(GeometryClockView.tintPalette8)
        colorSets.add(GeometryClockView.tintPalette9)
        colorSets.add(GeometryClockView.tintPalette10)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utilities.setFullscreenLayout(window)
        Utilities.setLayoutInDisplayCutoutMode(window)
        appWidgetId = intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID)
            ?: -1
        binding = DataBindingUtil.setContentView(this, R.layout.geometry_clock_activity_layout);

        // The loading view stays up until applySavedSelection hides it, and dispatchNodes treats
        // its visibility as the sign that no answer has been handled yet.
        binding.loadingView.visibility = View.VISIBLE;
        // The mask is made visible while a remote preset is selected (see applySavedSelection and
        // the preset click handler); a tap on it only shows a toast.
        binding.colorMask.setOnClickListener {
            ToastUtil.makeToastWithText(this, "This shape can not change color", Toast.LENGTH_SHORT).show()
        };
        // The parameterized type NodeBean<GeometryBean> lets Request parse each node's resources
        // as GeometryBean, which the cast in dispatchNodes depends on.
        val  type = TypeToken.getParameterized(NodeBean::class.java, GeometryBean::class.java).type
        // Both callbacks go through dispatchNodes. Its size check means a later update carrying the
        // same number of nodes as the current groups changes nothing.
        Request.reqNewData(this, "https://resources.example/clock/", "geometry_widget", "geometry-clock", object : Request.Callback<NodeBean<GeometryBean>> {
            // A null list becomes empty and null entries are dropped before grouping.
            override fun onNodes(nodes: ArrayList<NodeBean<GeometryBean>?>?) {
                dispatchNodes(ArrayList(nodes.orEmpty().filterNotNull()))
            }

            override fun onNodesParsed(nodes: ArrayList<NodeBean<GeometryBean>?>?) {
                dispatchNodes(ArrayList(nodes.orEmpty().filterNotNull()))
            }

            // Does nothing, so raw data neither rebuilds the groups nor hides the loading view.
            override fun onRaw(data: String?) {
            }

            // On unparsed data the remote groups stay as they are (empty on first load) and only
            // the saved selection is restored, which also hides the loading view.
            override fun onUnparsed(data: String?) {
                runOnUiThread { applySavedSelection() }
            }

            override fun onError(t: Throwable?) {
                runOnUiThread { applySavedSelection() }
            }
        }, type)


        // Runs after the request is started, so the local presets and colors fill the grids while
        // the remote answer is pending.
        initIconSets();
        setupViews()
    }

    /**
     * The two tabs act as one switch whose state is the visibility of weatherLayout; apply and
     * updatePreview read that visibility to choose the third item's type.
     */
    private fun setupViews() {
        // Presets adapter
        binding.presetList.adapter = PresetAdapter();
        binding.presetList.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        // The decoration's spacing is 45% of the screen width, the same width bindItem gives each
        // preset cell.
        binding.presetList.addItemDecoration(SpacingDecorationTwoColumn(ScreenUtils.percentWidthToPx(45)))

        // Color adapter
        binding.colorList.adapter = ColorAdapter()
        binding.colorList.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false) // 3 columns
        // Unlike the preset grid, the color grid's spacing is fixed inside
        // SpacingDecorationThreeColumn at 115dp.
        binding.colorList.addItemDecoration(SpacingDecorationThreeColumn())

        binding.weatherTab.setOnClickListener {
            binding.weatherTab.isSelected = true
            binding.alarmScheduleTab.isSelected = false
            binding.weatherLayout.visibility = View.VISIBLE
            binding.alarmScheduleLayout.visibility = View.GONE
            updatePreview()
        }

        binding.alarmScheduleTab.setOnClickListener {
            binding.weatherTab.isSelected = false
            binding.alarmScheduleTab.isSelected = true
            binding.weatherLayout.visibility = View.GONE
            binding.alarmScheduleLayout.visibility = View.VISIBLE
            updatePreview()
        }

        // Builds the same three items as updatePreview. A remote group gives its preview_name plus
        // preview_url and text_color; a local preset gives only shape names from shapePresets.
        binding.applyButton.setOnClickListener {
            val beans = arrayOfNulls<GeometryItemBean>(3);
            if (selectedIndex < geometryGroups.size) {
                beans[0] =
                    GeometryItemBean("geometry_type_clock", colorIndex, geometryGroups[selectedIndex][0].preview_name)
                beans[0]!!.preview_url = geometryGroups[selectedIndex][0].preview_url
                beans[0]!!.text_color = geometryGroups[selectedIndex][0].text_color


                beans[1] =
                    GeometryItemBean("geometry_type_date", colorIndex, geometryGroups[selectedIndex][1].preview_name)
                beans[1]!!.preview_url = geometryGroups[selectedIndex][1].preview_url
                beans[1]!!.text_color = geometryGroups[selectedIndex][1].text_color
                if (binding.weatherLayout.visibility == View.VISIBLE) {
                    beans[2] =
                        GeometryItemBean("geometry_type_weather", colorIndex, geometryGroups[selectedIndex][2].preview_name)
                    beans[2]!!.preview_url = geometryGroups[selectedIndex][2].preview_url
                    beans[2]!!.text_color = geometryGroups[selectedIndex][2].text_color
                } else {
                    beans[2] =
                        GeometryItemBean("geometry_type_alarm_schedule", colorIndex, geometryGroups[selectedIndex][2].preview_name)
                    beans[2]!!.preview_url = geometryGroups[selectedIndex][2].preview_url
                    beans[2]!!.text_color = geometryGroups[selectedIndex][2].text_color
                }
            } else {
                // Example: with 4 remote groups and selectedIndex 5, shapesIndex is 1 and the
                // names are circle, round_square, shape3. An index past the local list falls back
                // to preset 0.
                var shapesIndex = selectedIndex - geometryGroups.size
                if (shapesIndex >= shapePresets.size) {
                    shapesIndex = 0
                }
                beans[0] = GeometryItemBean("geometry_type_clock", colorIndex, shapePresets[shapesIndex][0])
                beans[1] = GeometryItemBean("geometry_type_date", colorIndex, shapePresets[shapesIndex][1])
                if (binding.weatherLayout.visibility == View.VISIBLE) {
                    beans[2] = GeometryItemBean("geometry_type_weather", colorIndex, shapePresets[shapesIndex][2])
                } else {
                    beans[2] = GeometryItemBean("geometry_type_alarm_schedule", colorIndex, shapePresets[shapesIndex][2])
                }
            }


            // Gson writes the array as a three-element JSON array, the length applySavedSelection
            // requires when reading it back. The config is saved first, then pushed to
            // permissionRequestView (skipped when it is null), then the shared random state is
            // reset before finish.
            val content = Gson().toJson(beans)
            WidgetConfigStore.saveConfig(this, appWidgetId, content)
            GeometryClockView.permissionRequestView?.applyConfig(content)
            GeometryClockView.randomShapes = null
            GeometryClockView.randomColorIndex = -1
            finish()
        }
    }

    /**
     * Always passes false for claimTop whatever the caller asked; the header's top spacing comes
     * from the insets listener set in applyToolbarTheme.
     */
    override fun applyWindowInsets(
        decorLayer: View?,
        claimTop: Boolean
    ) {
        super.applyWindowInsets(decorLayer, false)
    }

    /**
     * Makes toolbar and app bar transparent and tints title and navigation icon white.
     */
    override fun applyToolbarTheme() {
        super.applyToolbarTheme()
        toolbar?.apply {
            title = ""
            setTitleTextColor(Color.WHITE)
            navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            background = ColorDrawable(Color.TRANSPARENT)
        }
        appBarView?.background = ColorDrawable(Color.TRANSPARENT)
        // Top padding is the larger of the status bar and cutout tops plus half the toolbar
        // height; e.g. 63px status, 80px cutout and a 147px toolbar give 80 + 73 = 153px. The
        // toolbar's minimum height is used, with 56dp only when there is no toolbar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.headerLayout) { v, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())

            // Apply top padding to avoid status bar overlap
            val tbHeight = toolbar?.minimumHeight ?: ScreenUtils.dpToPx(56)
            v.setPadding(
                0,
                max(statusBarInsets.top, cutoutInsets.top) + tbHeight / 2,
                0,
                0
            )
            // The header grows by the full toolbar height on top of 200dp, and the insets are
            // returned unchanged.
            v.layoutParams.height = ScreenUtils.dpToPx(200) + tbHeight
            insets
        }

    }

    /**
     * The home arrow goes back, and the event is still handed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs on whichever thread the callback uses; groups are built in locals and swapped into
     * geometryGroups only on the UI thread, followed by applySavedSelection, so grid, selection
     * and mask see the new groups together. With 7 nodes two groups survive, so a later 7-node
     * answer compares 6 with 7 and rebuilds again.
     */
    private fun dispatchNodes(nodes: ArrayList<NodeBean<GeometryBean>>) {
        // A rebuild happens on the first answer, while the loading view is up, and later only when
        // the node count differs from three times the current group count.
        if (geometryGroups.size * 3 != nodes.size || binding.loadingView.visibility == View.VISIBLE) {
            val groups = ArrayList<ArrayList<GeometryBean>>()
            var group = ArrayList<GeometryBean>()
            // Nodes are cut into triples in arrival order. With 7 nodes the groups hold 3, 3 and
            // 1; a short last group is dropped, since a preset needs all three shapes.
            nodes.forEach { node ->
                if (group.size >= 3) {
                    group = ArrayList()
                }
                if (group.size == 0) {
                    groups.add(group)
                }
                (node.resources as GeometryBean).name = node.name
                val bean = (node.resources as GeometryBean)
                bean.preview_url = node.preview
                group.add(bean)
            }
            if (group.size < 3) {
                groups.remove(group)
            }
            runOnUiThread {
                geometryGroups.clear()
                geometryGroups.addAll(groups)
                applySavedSelection()
            }
        }
    }

    /**
     * Clears the shared view reference that the apply button pushes config to; after this the ?.
     * call in apply reaches nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        GeometryClockView.permissionRequestView = null
    }

    /**
     * Called after each rebuild and on failure. Reads the stored JSON for this widget, restores
     * colorIndex, selectedIndex and the tab from it, shows it in the preview, then hides the
     * loading view and redraws the preset grid.
     */
    private fun applySavedSelection() {
        val savedConfig = WidgetConfigStore.getConfig(this, appWidgetId)
        if (savedConfig.isNotEmpty() && savedConfig != "null") {
            val typeToken = object: TypeToken<List<GeometryItemBean>>() {}.type
            val geometryItems =  Gson().fromJson<List<GeometryItemBean>>(savedConfig, typeToken)
            // Only a three-item list restores the indices and tab; any other length keeps them but
            // is still shown in the preview.
            if (geometryItems.size == 3) {
                colorIndex = geometryItems[0].bgColorIndex
                // All three preview names must match. Later matches overwrite earlier ones and
                // local presets are checked after remote groups, so a local match wins; e.g. saved
                // circle, round_square, shape3 with 4 remote groups give 1 + 4 = 5.
                geometryGroups.forEach { group ->
                    if (group.size == 3) {
                        if (group[0].preview_name == geometryItems[0].bgShape &&  group[1].preview_name == geometryItems[1].bgShape && group[2].preview_name == geometryItems[2].bgShape) {
                            selectedIndex = geometryGroups.indexOf(group)
                        }
                    }
                }
                shapePresets.forEach { shapes ->
                    if (geometryItems[0].bgShape == shapes[0] && geometryItems[1].bgShape == shapes[1] &&  geometryItems[2].bgShape == shapes[2]) {
                        selectedIndex = shapePresets.indexOf(shapes) + geometryGroups.size
                    }
                }

                // Only the weather type selects the weather tab; any other third-item type opens
                // alarm schedule.
                if (geometryItems[2].type == "geometry_type_weather") {
                    binding.weatherTab.isSelected = true
                    binding.alarmScheduleTab.isSelected = false
                    binding.weatherLayout.visibility = View.VISIBLE
                    binding.alarmScheduleLayout.visibility = View.GONE
                } else {
                    binding.weatherTab.isSelected = false
                    binding.alarmScheduleTab.isSelected = true
                    binding.weatherLayout.visibility = View.GONE
                    binding.alarmScheduleLayout.visibility = View.VISIBLE
                }
                // The mask follows the restored selection: shown for a remote group, hidden for a
                // local preset.
                binding.colorMask.visibility = if (selectedIndex >= geometryGroups.size) View.GONE else View.VISIBLE
            }
            // The preview gets the stored string as is, not a rebuilt array.
            binding.previewView.setConfig(savedConfig)
        } else {
            // No stored config: weather tab by default, indices unchanged.
            binding.weatherTab.isSelected = true
            binding.alarmScheduleTab.isSelected = false
            binding.weatherLayout.visibility = View.VISIBLE
            binding.alarmScheduleLayout.visibility = View.GONE
        }
        binding.loadingView.visibility = View.GONE
        // The whole preset grid is redrawn because both geometryGroups and selectedIndex may have
        // changed.
        binding.presetList.adapter?.notifyDataSetChanged();
    }

    /**
     * Rebuilds the three items from the current selectedIndex, colorIndex and tab, exactly as the
     * apply button does, but only hands the JSON to the preview without saving.
     */
    private fun updatePreview() {
        val beans = arrayOfNulls<GeometryItemBean>(3);
        if (selectedIndex < geometryGroups.size) {
            beans[0] = GeometryItemBean("geometry_type_clock", colorIndex, geometryGroups[selectedIndex][0].preview_name)
            beans[0]!!.preview_url = geometryGroups[selectedIndex][0].preview_url
            beans[0]!!.text_color = geometryGroups[selectedIndex][0].text_color


            beans[1] = GeometryItemBean("geometry_type_date", colorIndex, geometryGroups[selectedIndex][1].preview_name)
            beans[1]!!.preview_url = geometryGroups[selectedIndex][1].preview_url
            beans[1]!!.text_color = geometryGroups[selectedIndex][1].text_color
            if (binding.weatherLayout.visibility == View.VISIBLE) {
                beans[2] = GeometryItemBean("geometry_type_weather", colorIndex, geometryGroups[selectedIndex][2].preview_name)
                beans[2]!!.preview_url = geometryGroups[selectedIndex][2].preview_url
                beans[2]!!.text_color = geometryGroups[selectedIndex][2].text_color
            } else {
                beans[2] = GeometryItemBean("geometry_type_alarm_schedule", colorIndex, geometryGroups[selectedIndex][2].preview_name)
                beans[2]!!.preview_url = geometryGroups[selectedIndex][2].preview_url
                beans[2]!!.text_color = geometryGroups[selectedIndex][2].text_color
            }
        } else {
            var shapesIndex = selectedIndex - geometryGroups.size
            if (shapesIndex >= shapePresets.size) {
                shapesIndex = 0
            }
            beans[0] =  GeometryItemBean("geometry_type_clock", colorIndex, shapePresets[shapesIndex][0])
            beans[1] =  GeometryItemBean("geometry_type_date", colorIndex, shapePresets[shapesIndex][1])
            if (binding.weatherLayout.visibility == View.VISIBLE) {
                beans[2] =  GeometryItemBean("geometry_type_weather", colorIndex, shapePresets[shapesIndex][2])
            } else {
                beans[2] =  GeometryItemBean("geometry_type_alarm_schedule", colorIndex, shapePresets[shapesIndex][2])
            }
        }


        val content = Gson().toJson(beans)
        binding.previewView.setConfig(content)
    }

    class PresetViewHolder(val binding: PresetItemBinding) : RecyclerView.ViewHolder(binding.root)
    class ColorViewHolder(val binding: ClockWidgetBaseBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Color grid; each cell shows three sample shapes for one colorSets entry and a mark on the
     * cell equal to colorIndex.
     */
    inner class ColorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemBinding = ClockWidgetBaseBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ColorViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as ColorViewHolder, position)
        }

        override fun getItemCount(): Int {
            return colorSets.size
        }

        private fun bindItem(holder: ColorViewHolder, position: Int) {

            if (position == colorIndex) {
                holder.binding.root.isSelected = true
                holder.binding.selectedMark.visibility = View.VISIBLE
            } else {
                holder.binding.root.isSelected = false
                holder.binding.selectedMark.visibility = View.GONE
            }
            val colors = colorSets.get(position)
            // The random entry clears any tint left on a recycled holder before showing the random
            // image and marks.
            if (colors.isEmpty()) {
                holder.binding.shape1.colorFilter = null
                holder.binding.shape2.colorFilter = null
                holder.binding.shape3.colorFilter = null

                holder.binding.shape1.setImageResource(R.drawable.geometry_random_color)
                holder.binding.shape2.setImageResource(R.drawable.geometry_random_color)
                holder.binding.shape3.setImageResource(R.drawable.geometry_random_color)
                holder.binding.randomMark1.visibility = View.VISIBLE
                holder.binding.randomMark2.visibility = View.VISIBLE
                holder.binding.randomMark3.visibility = View.VISIBLE
            } else {
                holder.binding.shape1.setImageResource(R.drawable.geometry_circle)
                holder.binding.shape2.setImageResource(R.drawable.geometry_circle)
                holder.binding.shape3.setImageResource(R.drawable.geometry_circle)

                // A palette needs at least three colors, one per sample circle.
                holder.binding.shape1.setColorFilter(colorSets.get(position)[0])
                holder.binding.shape2.setColorFilter(colorSets.get(position)[1])
                holder.binding.shape3.setColorFilter(colorSets.get(position)[2])

                holder.binding.randomMark1.visibility = View.GONE
                holder.binding.randomMark2.visibility = View.GONE
                holder.binding.randomMark3.visibility = View.GONE
            }

            holder.binding.root.setOnClickListener {
                // Re-tapping the selected cell does nothing except at position 0, random colors,
                // which reruns updatePreview each time. Both the old and new cells are redrawn to
                // move the mark.
                if (colorIndex != position || position == 0) {
                    val prevSelected = colorIndex
                    colorIndex = position
                    notifyItemChanged(prevSelected) // Clear previous selection
                    notifyItemChanged(position)

                    updatePreview()
                }
            }
        }
    }

    /**
     * Preset grid; positions below geometryGroups.size draw remote groups, later positions draw
     * iconSets at the offset position.
     */
    inner class PresetAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Tints for local presets, chosen by shapeIndex % 8; with 9 local presets, index 8 wraps
         * to the first color.
         */
        private val colorIds = arrayListOf(
            R.color.colorIdL,
            R.color.colorIdM,
            R.color.colorIdN,
            R.color.colorIdO,
            R.color.colorIdP,
            R.color.colorIdQ,
            R.color.colorIdR,
            R.color.colorIdS
        )

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemBinding = PresetItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PresetViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as PresetViewHolder, position)
        }

        /**
         * Remote groups first, then the 9 local presets.
         */
        override fun getItemCount(): Int {
            return iconSets.size + geometryGroups.size
        }

        private fun bindItem(holder: PresetViewHolder, position: Int) {
            // Each cell is 45% of the screen width, matching the spacing given to
            // SpacingDecorationTwoColumn.
            holder.itemView.layoutParams.width = ScreenUtils.percentWidthToPx(45)
            if (position < geometryGroups.size) {
                holder.binding.randomMark1.visibility = View.GONE
                holder.binding.randomMark2.visibility = View.GONE
                holder.binding.randomMark3.visibility = View.GONE
                // Remote images are loaded by name and URL through Request.setPreview; the tint is
                // cleared because a recycled holder may still carry a local preset's color filter.
                Request.setPreview(this@GeometryClockSettingActivity, holder.binding.shape1, geometryGroups[position][0].preview_name, geometryGroups[position][0].preview_url, 0, null)
                Request.setPreview(this@GeometryClockSettingActivity, holder.binding.shape2, geometryGroups[position][1].preview_name, geometryGroups[position][1].preview_url, 0, null)
                Request.setPreview(this@GeometryClockSettingActivity, holder.binding.shape3, geometryGroups[position][2].preview_name, geometryGroups[position][2].preview_url, 0, null)
                holder.binding.shape1.colorFilter = null
                holder.binding.shape2.colorFilter = null
                holder.binding.shape3.colorFilter = null
            } else {
                val shapeIndex = position - geometryGroups.size
                val iconSet = iconSets[shapeIndex]
                val res = resources
                // The random local preset shows three circles with random marks; like the other
                // local presets it is still tinted below.
                if (iconSet.isEmpty()) {
                    holder.binding.shape1.setImageDrawable(res.getDrawable(R.drawable.geometry_circle))
                    holder.binding.shape2.setImageDrawable(res.getDrawable(R.drawable.geometry_circle))
                    holder.binding.shape3.setImageDrawable(res.getDrawable(R.drawable.geometry_circle))
                    holder.binding.randomMark1.visibility = View.VISIBLE
                    holder.binding.randomMark2.visibility = View.VISIBLE
                    holder.binding.randomMark3.visibility = View.VISIBLE
                } else {
                    holder.binding.shape1.setImageDrawable(res.getDrawable(iconSets[shapeIndex][0]))
                    holder.binding.shape2.setImageDrawable(res.getDrawable(iconSets[shapeIndex][1]))
                    holder.binding.shape3.setImageDrawable(res.getDrawable(iconSets[shapeIndex][2]))
                    holder.binding.randomMark1.visibility = View.GONE
                    holder.binding.randomMark2.visibility = View.GONE
                    holder.binding.randomMark3.visibility = View.GONE
                }

                holder.binding.shape1.setColorFilter(res.getColor(colorIds[shapeIndex % colorIds.size]))
                holder.binding.shape2.setColorFilter(res.getColor(colorIds[shapeIndex % colorIds.size]))
                holder.binding.shape3.setColorFilter(res.getColor(colorIds[shapeIndex % colorIds.size]))
            }

            if (position == selectedIndex) {
                holder.binding.root.isSelected = true
                holder.binding.selectedMark.visibility = View.VISIBLE
            } else {
                holder.binding.root.isSelected = false
                holder.binding.selectedMark.visibility = View.GONE
            }
            holder.binding.root.setOnClickListener {
                // Position geometryGroups.size is the first local preset, the random one, so
                // re-tapping it reruns updatePreview. The color mask is shown only when a remote
                // group is chosen.
                if (selectedIndex != position || position == geometryGroups.size) {
                    val prevSelected = selectedIndex
                    selectedIndex = position
                    binding.colorMask.visibility = if (selectedIndex < geometryGroups.size) View.VISIBLE else View.GONE
                    notifyItemChanged(prevSelected) // Clear previous selection
                    notifyItemChanged(position)

                    updatePreview()
                }
            }
        }
    }

    /**
     * Sets a left offset per column from the space left after two spacings. Example: 1080px screen
     * and spacing 486px leave 108px; total is 54, widthPx 36, so the left column gets 36px and the
     * right 36 - 18 = 18px. Top and bottom are 12dp each.
     */
    private class SpacingDecorationTwoColumn(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)

            outRect.top = ScreenUtils.dpToPx(12)
            outRect.bottom = ScreenUtils.dpToPx(12)

            val spanIndex = position % 2
            val widthPxTotal = (ScreenUtils.percentWidthToPx(100) - spacing * 2) / 2
            val widthPx = (ScreenUtils.percentWidthToPx(100) - spacing * 2) / 3
            outRect.left = widthPx - spanIndex * (widthPxTotal - widthPx)
        }

    }

    /**
     * Same scheme for three columns with a fixed 115dp spacing. Example at 3px per dp on a 1080px
     * screen: 1080 - 1035 = 45px, total 15, widthPx 11, so left offsets are 11, 7 and 3px.
     */
    private class SpacingDecorationThreeColumn() : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)

            outRect.top = ScreenUtils.dpToPx(12)
            outRect.bottom = ScreenUtils.dpToPx(12)

            val spacing = ScreenUtils.dpToPx(115)
            val spanIndex = position % 3
            val widthPxTotal = (ScreenUtils.percentWidthToPx(100) - spacing * 3) / 3
            val widthPx = (ScreenUtils.percentWidthToPx(100) - spacing * 3) / 4
            outRect.left = widthPx - spanIndex * (widthPxTotal - widthPx)
        }

    }


    @Keep
    class GeometryBean {
        var name = ""
        var preview_url = ""
        var preview_name = ""
        var text_color = ""
    }

    companion object {
        /**
         * Shape names saved for each local preset, index-parallel to iconSets; entry 0 is the
         * random preset. applySavedSelection matches saved names against these to find a local
         * selection.
         */
        val shapePresets = arrayListOf(
            arrayOf("random", "random", "random"),
            arrayOf("circle", "round_square", "shape3"),
            arrayOf("square_small_corner", "round_pentagon", "hive"),
            arrayOf("heart", "circle", "heart"),
            arrayOf("amber", "shape8", "teardrop"),
            arrayOf("shape3", "heart", "circle"),
            arrayOf("circle", "square_small_corner", "circle"),
            arrayOf("circle", "teardrop", "circle"),
            arrayOf("amber", "circle", "round_square")
        )

        /**
         * Puts the widget id under the key onCreate reads, so the saved config lands under that
         * id.
         */
        fun launch(context: Context, appWidgetId: Int) {
            val intent = Intent(context, GeometryClockSettingActivity::class.java)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            context.startActivity(intent)
        }
    }
}
