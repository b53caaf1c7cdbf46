/*
 * Runs the icon-pack editor screen: it loads an icon configuration, lists installed apps, previews
 * one app's themed icon and lets the user edit either the global configuration or a per-app
 * sub-configuration. Startup in onCreate loads the configuration on an IO coroutine, builds an
 * IconRenderer and starts the app loader, while collectors set up in initObserver push every
 * config, pack, app-list and selection change into the editor fragments and the preview. Choosing
 * an app through selectShortcut snapshots the global config into currentConfig and swaps in a
 * per-app one; saveSubConfig writes it and restores the snapshot. New packs are written to disk by
 * showNewIconPackDialog and writeIconPack.
 */
package com.galnerel.edit.studio

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.velmero.launcher.R
import com.galnerel.edit.studio.bean.IconConfig
import com.galnerel.edit.studio.bean.SubConfigs
import com.midelor.ShortcutInfo
import com.midelor.util.ScreenUtils
import com.midelor.util.ToastUtil
import com.midelor.util.Utilities
import ui.binding.MainScreenBinding
import adaptive.AdaptiveIconDrawable2
import app.jalrovik.ui.BackgroundEditorFragment
import app.jalrovik.ui.BaseEditorFragment
import app.jalrovik.ui.EffectPickerSheet
import app.jalrovik.ui.LogoEditorFragment
import app.icon.AllAppsLoader
import app.icon.IconConfigParser
import app.icon.IconConfigRepository
import app.icon.IconRenderer
import iconpreview.IconPreviewDialog
import app.dialog2.IconFileHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import kotlin.math.roundToInt

class MainActivity : AppCompatActivity() {
    private val tag = "MainActivity"

    /**
     * Used only for the startup load in onCreate; its work runs on the IO dispatcher, so anything
     * it touches in the UI must go through StateFlows or the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Filled by AllAppsLoader in registerUpdater; the appsFlow collector picks the first
     * previewable entry from each new list.
     */
    val appsState = MutableStateFlow<List<ShortcutInfo>>(emptyList())

    // 应用列表
    val appsFlow = appsState.asStateFlow()

    /**
     * Holds whichever config is being edited: the global one, or a per-app one while
     * selectShortcut has currentConfig set. It stays null until the startup coroutine finishes,
     * which is why later reads use !!.
     */
    val iconConfigState: MutableStateFlow<IconConfig?> = MutableStateFlow(null)
    val iconConfigFlow = iconConfigState.asStateFlow()

    /**
     * Drives the preview: each non-null value with an icon puts its raw bitmap on the badge, then
     * a themed refresh follows.
     */
    val selectedShortcut = MutableStateFlow<ShortcutInfo?>(null)

    /**
     * Each string is used as both the tab text and the tab tag, and the tab listener maps the tags
     * to pager pages 0, 1 and 2.
     */
    val logoTab = "Logo"
    val backgroundTab = "Background"
    val globalTab = "Global"

    // 连续切换下一个图标的次数
    var currentIndex = 0
    /**
     * Snapshot of the global config taken when a single app is opened for editing; null means the
     * global config itself is being edited. refreshPreview and writeIconPack both branch on it.
     */
    var currentConfig: IconConfig? = null
    /**
     * Always replaced with a new list instead of being changed in place, so the StateFlow sees a
     * different value and emits.
     */
    val subConfigsState = MutableStateFlow<MutableList<SubConfigs>>(ArrayList())
    val subConfigsFlow = subConfigsState.asStateFlow()
    /**
     * The per-app entry that selectShortcut opened; saveSubConfig relies on it being non-null.
     */
    private val selectedSubConfig = MutableStateFlow<SubConfigs?>(null)
    val selectedSubConfigFlow = selectedSubConfig.asStateFlow()


    // 当前所选中的图标样式
    val iconPackState by lazy { MutableStateFlow(IconRenderer(this)) }
    /**
     * Lazy because IconRenderer takes the activity as a context; the startup coroutine and the
     * iconPack collector each replace the value with a freshly loaded renderer.
     */
    val iconPackFlow by lazy { iconPackState.asStateFlow() }
    /**
     * Set to true when the config came from assets (a bundled pack or the default), and set back
     * to false once writeIconPack has stored a pack on disk. While it is true, saveSubConfig and
     * applyIconPack refuse to run.
     */
    var iconPackLoaded = false

    // 当前图标列表的项目是否可以预览
    private fun isPreviewable(info: ShortcutInfo): Boolean {
        // The drawableMap lookup uses componentName.toString(), the same key form that
        // selectShortcut uses to find an app's entry.
        return info.sourceDrawable is AdaptiveIconDrawable2
                || iconPackFlow.value.drawableMap.containsKey(info.componentName.toString())
    }

    // 选择下一个图标 并且更新选中图标
    private fun selectNextShortcut(view: View) {
        // Stops stepping once currentIndex is at least the list size. For example, with three apps
        // and currentIndex 3 a click does nothing; at currentIndex 5 it returns too, though the
        // else branch below already resets it to 0 at 5.
        if (appsState.value.isEmpty().or(currentIndex >= appsFlow.value.size).or(currentIndex >= 5)) {
            return
        }
        // indexOf gives -1 when nothing is selected or the selection is not in the list, so
        // subList(0, size) scans from the start.
        val index = appsFlow.value.indexOf(selectedShortcut.value)
        selectedShortcut.value = appsFlow.value.subList(index + 1, appsFlow.value.size)
            .firstOrNull { isPreviewable(it) }
        // No previewable app after the current one: wrap to the first previewable app and restart
        // the count.
        if (selectedShortcut.value == null) {
            currentIndex = 0
            selectedShortcut.value = appsFlow.value.firstOrNull { isPreviewable(it) }
        } else {
            currentIndex++
            if (currentIndex >= 5) {
                currentIndex = 0
            }
        }

    }

    /**
     * Always the three editor fragments in tab order (logo, background, global);
     * ConfigPagerAdapter indexes straight into it.
     */
    val panelsState = MutableStateFlow<List<BaseEditorFragment>>(emptyList())


    /**
     * Holds the pack directory name; it is empty when no "config" extra is given, and is then set
     * to "IconPack" by the default-config branch.
     */
    var configName = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The binding has to exist before initObserver, initView and the listeners run, because
        // all of them reach the views through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // Edge-to-edge drawing is turned on above, so the root view pads itself by the system-bar
        // insets to keep its content clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom,

                )
            insets

        }
        // Set by startEditor from a config title. Its value selects among the three loading
        // branches below.
        configName = intent?.getStringExtra("config") ?: ""
        // The collectors are attached before loading starts, so the values the background load
        // publishes reach the panels and the preview.
        initObserver()


        // coroutineScope makes the renderer setup and registerUpdater wait until the config has
        // been assigned in whichever branch ran.
        scope.launch {

            coroutineScope {
                //加载icon配置文件

                if (HomeActivity.PACK_TITLES.contains(configName)) {
                    // Bundled pack: read assets/<name>/configs.json and use the name as the title.
                    val config:IconConfig
                    assets.open(configName + "/configs.json").bufferedReader().use { reader ->
                        val jsonString = reader.readText()
                        config= IconConfigParser.parseIconConfig(jsonString)
                    }
                    iconConfigState.value=config
                    config.title=configName
                    // Assets-based configs are marked as not yet saved, which locks saving and
                    // applying until a new pack is created.
                    iconPackLoaded = true
                } else if (configName.isEmpty()) {
                    // 创建新的icon配置文件 从默认安装中创建
                    assets.open("config.json").bufferedReader().use { reader ->
                        val jsonString = reader.readText()
                        val config = IconConfigParser.parseIconConfig(jsonString)
                        iconConfigState.value = config
                        // Placeholder name; showNewIconPackDialog turns it into a unique directory
                        // name before the user saves.
                        configName = "IconPack"
                    }

                    iconPackLoaded = true
                } else {
                    //从缓存中加载
                    val config = IconConfigRepository.loadIconConfig(this@MainActivity, configName)
                    config.title=configName
                    iconConfigState.value = config
                    // Only packs stored on disk have per-app sub-configs; both asset branches
                    // leave the list empty.
                    subConfigsState.value = IconConfigRepository.loadSubConfigs(this@MainActivity, configName).toMutableList()
                }

                Log.d(tag, "onCreate:getThemeIcon ${iconConfigState.value!!.title}")
                // Builds the renderer from the loaded config's title and pack name. For an empty
                // iconPack the pack name is the empty string.
                val iconRender = IconRenderer(this@MainActivity)
                iconRender.themeTitle = iconConfigState.value!!.title
                Log.d(tag, "onCreate:getThemeIcon ${iconRender.themeTitle}")
                iconRender.iconPackName = iconConfigFlow.value?.iconPack ?: ""
                iconRender.loadAppFilter(this@MainActivity)

                iconPackState.value = iconRender
                //加载应用列表
                registerUpdater()

            }
        }


        // initPanels has to fill panelsState before initView installs the pager adapter, since
        // getItem indexes that list. The panels get whatever iconConfigState holds at this moment,
        // which may still be null; the iconConfig collector updates them later.
        initPanels()
        initView()
        initReceiver()


        // Called from onCreate, so any registerForActivityResult call it makes happens before the
        // activity is started.
        checkStoragePermission()

        //绑定事件
        initListener()
    }


    private fun zoomOut(view: View) {
        // 减小大图缩放
        val newScale = (binding.badge.scaleX - 0.1f).coerceAtLeast(0.5f)
        // The step is 0.1, floored at 0.5. For example, scaleX 0.55 gives 0.45, which is clamped
        // to 0.5 and shown as "50%". The new scale is computed from the current scaleX, so a click
        // during a running animation steps from the value reached so far.
        binding.badgeText.text = "${(newScale * 100).roundToInt()}%"

        binding.badge.animate().scaleX(newScale).scaleY(newScale).setDuration(200).start()
    }

    private fun zoomIn(view: View) {
        // 增大大图缩放
        val newScale = (binding.badge.scaleX + 0.1f).coerceAtMost(2.0f)
        // The step is 0.1, capped at 2.0. For example, scaleX 1.95 gives 2.05, which is clamped to
        // 2.0 and shown as "200%".
        binding.badgeText.text = "${(newScale * 100).roundToInt()}%"

        binding.badge.animate().scaleX(newScale).scaleY(newScale).setDuration(200).start()
    }

    /**
     * Limits refreshPreview to one run per 100 ms; calls inside the window are dropped, not
     * deferred.
     */
    private val clickThrottle = ActionThrottle(100)

    // 节流点击事件
    private class ActionThrottle(private val interval: Long) {
        private var lastTime: Long = 0

        // lastTime starts at 0, so the first call always runs. After a run at t, a call at t+50 is
        // ignored and a call at t+150 runs. Only calls that pass the check move lastTime forward.
        fun runThrottled(action: () -> Unit) {
            if (System.currentTimeMillis() - lastTime > interval) {
                lastTime = System.currentTimeMillis()
                action()
            }
        }
    }

    lateinit var broadcastReceiver: BroadcastReceiver

    fun selectShortcut(item: ShortcutInfo) {
        // The key is the first renderer entry for the component, or package_class when it has
        // none. For example, com.a/com.a.Main with no entry gives "com.a_com.a.Main".
        var key = iconPackState.value.drawableMap[item.componentName.toString()]?.firstOrNull()
        if (key.isNullOrEmpty()) {
            key = item.componentName.packageName + "_" + item.componentName.className
        }

        // Existing per-app entries are matched by that key, so an app keeps the same sub-config
        // file across sessions.
        var selectedSubConfigs = subConfigsState.value.firstOrNull { s->
            s.key == key
        }

        // Snapshot of the global config, taken before it is replaced below; saveSubConfig restores
        // it and writeIconPack prefers it.
        currentConfig=iconConfigState.value?.deepCopy()

        if (selectedSubConfigs == null) {
            // A first edit for this app creates the entry with file name sub_configs_<key>.json
            // and appends it through a new list.
            selectedSubConfigs = SubConfigs(key, "sub_configs_${key}.json");
            val list = ArrayList<SubConfigs>()
            list.addAll(subConfigsState.value)
            list.add(selectedSubConfigs)
            subConfigsState.value = list
            iconConfigState.value = iconConfigState.value!!
        } else {
            // The app's stored sub-config file is loaded, with a deep copy of the global config as
            // the fallback when it cannot be loaded, so the edits never change the global object.
            var config = IconConfigRepository.loadIconConfigFile(this, configName, selectedSubConfigs.name)
            if(config==null){
                config=iconConfigState.value!!.deepCopy()
            }
            iconConfigState.value = config
        }
        selectedSubConfig.value = selectedSubConfigs
        selectedShortcut.value = item
        // Shows the editor tabs in place of the bottom bar; saveSubConfig switches them back.
        binding.tabContainer.visibility = View.VISIBLE
        binding.bottomBar.visibility = View.GONE

    }

    lateinit var binding: MainScreenBinding

    fun initView() {
        // The tabs are added in the same order as panelsState and the pager pages.
        binding.tabs.let {
            val tab1 = it.newTab()
            tab1.text = logoTab
            tab1.tag = logoTab
            it.addTab(tab1)

            val tab2 = it.newTab()
            tab2.text = backgroundTab
            tab2.tag = backgroundTab
            it.addTab(tab2)


            val tab3 = it.newTab()
            tab3.text = globalTab
            tab3.tag = globalTab
            it.addTab(tab3)

        }

        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                Log.d(tag, "onTabSelected: ${tab.text}")
                // Pages are chosen by tag, not by tab position.
                when (tab.tag) {
                    logoTab -> {
                        binding.pager.setCurrentItem(0)
                    }

                    backgroundTab -> {
                        binding.pager.setCurrentItem(1)
                    }

                    globalTab -> {
                        binding.pager.setCurrentItem(2)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // 三个编辑面板页面，与 TabLayout 双向联动
        binding.pager.adapter = ConfigPagerAdapter(supportFragmentManager)
        // The pager and the tabs follow each other. When selectTab is called with the tab that is
        // already selected, TabLayout reports it as a reselect, and onTabReselected does nothing,
        // so the two listeners do not call each other in a loop.
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                binding.tabs.selectTab(binding.tabs.getTabAt(position))
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })


    }

    fun initPanels() {
        // Each fragment starts with the current config, which may still be null here; the
        // iconConfig collector assigns the loaded one later.
        panelsState.value = listOf(
            LogoEditorFragment().apply { iconConfig = iconConfigState.value },
            BackgroundEditorFragment().apply { iconConfig = iconConfigState.value },
            EffectPickerSheet().apply { iconConfig = iconConfigState.value }
        )

        // The item lists follow the fixed panel order: index 0 is the logo panel, 1 the background
        // panel and 2 the global panel.
        val logoPanel = panelsState.value[0]
        val logoEffects = ArrayList<BaseEditorFragment.Item>()
        logoEffects.add(BaseEditorFragment.Item("Logo", R.drawable.ic_logo))
        logoEffects.add(BaseEditorFragment.Item("Color", R.drawable.ic_color))
        logoEffects.add(BaseEditorFragment.Item("Stroke", R.drawable.ic_stroke))
        logoEffects.add(BaseEditorFragment.Item("InnerShadow", R.drawable.ic_inner_shadow))
        logoEffects.add(BaseEditorFragment.Item("Shadow", R.drawable.ic_shadow))
        logoEffects.add(BaseEditorFragment.Item("LongShadow", R.drawable.ic_long_shadow))
        logoEffects.add(BaseEditorFragment.Item("Blur", R.drawable.ic_blur))
        logoEffects.add(BaseEditorFragment.Item("第三方前景图", R.drawable.ic_long_shadow))
        logoPanel.replaceItems(logoEffects)

        val backgroundPanel = panelsState.value[1]
        val backgroundEffects = ArrayList<BaseEditorFragment.Item>()
        backgroundEffects.add(BaseEditorFragment.Item("Shape", R.drawable.ic_shape))
        backgroundEffects.add(BaseEditorFragment.Item("Color", R.drawable.ic_color))
        backgroundEffects.add(BaseEditorFragment.Item("Stroke", R.drawable.ic_stroke))
        backgroundEffects.add(BaseEditorFragment.Item("InnerShadow", R.drawable.ic_inner_shadow))
        backgroundEffects.add(BaseEditorFragment.Item("Shadow", R.drawable.ic_shadow))
        backgroundPanel.replaceItems(backgroundEffects)

        val globalPanel = panelsState.value[2]
        val globalEffects = ArrayList<BaseEditorFragment.Item>()
        globalEffects.add(BaseEditorFragment.Item("Glossy", R.drawable.ic_shape))
        globalEffects.add(BaseEditorFragment.Item("Texture", R.drawable.ic_shape))
        globalEffects.add(BaseEditorFragment.Item("Decoration", R.drawable.ic_shape))
        globalPanel.replaceItems(globalEffects)
    }

    fun registerUpdater() {
        // The loader publishes the installed apps into appsState, which the appsFlow collector in
        // initObserver consumes.
        AllAppsLoader.loadAllApps(this, appsState)
    }

    /**
     * 监听应用变化并展示
     *
     */
    fun initObserver() {
        // All five collectors run on the main thread inside lifecycleScope, so they can touch
        // views, and they are cancelled together with the activity.
        lifecycleScope.launch {
            launch {
                // Every config change, whether global, per-app or restored, is pushed into all
                // three panels.
                iconConfigFlow.collect {
                    Log.d(tag, "initObserver:iconConfig change ${it}")
                    panelsState.value.forEach { fragment ->
                        fragment.iconConfig = it
                    }
                }
            }
            launch {

                // The renderer is rebuilt only when the pack name actually changes, and a null
                // name is ignored, so edits to other fields do not reload the app filter.
                iconConfigFlow.map { item -> item?.iconPack }.distinctUntilChanged().collect {
                    it?.let {

                        Log.d(tag, "init: onChange IconPack ${it}")
                        val iconPack = iconPackState
                        val iconRender = IconRenderer(this@MainActivity)
                        iconRender.iconPackName = it
                        iconRender.themeTitle = iconConfigFlow.value?.title ?: ""
                        iconRender.loadAppFilter(this@MainActivity)
                        // The refresh is throttled and runs on IO; it reads iconPackFlow when it
                        // runs, which may be before the new renderer is stored on the next line.
                        refreshPreviewThrottled()
                        iconPack.value = iconRender
                    }

                }
            }
            launch {
                appsFlow.collect {
                    // The next-icon button is enabled only when the app list is not empty.
                    binding.subtitle.isEnabled = it.isNotEmpty()
                    val shortcut = it.firstOrNull { i ->
                        isPreviewable(i)
                    }
                    Log.d(tag, "initObserver:apps change ${it.size} $shortcut")
                    shortcut?.let { item ->
                        selectedShortcut.value = item
                    }
                }
            }
            launch {
                selectedShortcut.collect { shortcut ->
                    Log.d(tag, "initObserver: shortcut.collect ${shortcut} ${selectedShortcut.value}")
                    // The raw icon shows at once; the themed version replaces it when
                    // refreshPreview finishes.
                    shortcut?.icon?.let {
                        binding.badge.setImageBitmap(it)
                        refreshPreviewThrottled()
                    }
                }
            }

            launch {
                // A new adapter is built whenever the panel list is replaced, so the pager serves
                // the current fragments.
                panelsState.collect {
                    binding.pager.adapter = ConfigPagerAdapter(supportFragmentManager)
                }
            }
        }
    }


    private fun saveSubConfig(setting: Boolean) {
        // Per-app settings can only be saved once the pack exists on disk.
        if (iconPackLoaded) {
            showNewIconPackDialog("需要先新建新的IconPack 才能使用自定义图标功能")
            return
        }
        binding.tabContainer.setVisibility(View.GONE)
        binding.bottomBar.setVisibility(View.VISIBLE)
        // Runs on IO because both repository calls write files.
        lifecycleScope.launch(Dispatchers.IO) {
            // The renderer's cached entry for this app is dropped so the next preview reads the
            // newly saved data.
            iconPackState.value.subConfigCache.remove(selectedSubConfigFlow.value?.key)
            // true saves the edited per-app config together with the list; false removes the app's
            // entry from the list and saves only the list.
            if (setting) {
                IconConfigRepository.saveAllConfigs(
                    this@MainActivity, configName, subConfigsFlow.value, selectedSubConfigFlow.value!!, iconConfigFlow.value!!
                )
            } else {
                val subs=ArrayList<SubConfigs>()
                subs.addAll(subConfigsState.value)
                subs.remove(selectedSubConfigFlow.value)
                subConfigsState.value=subs
                IconConfigRepository.saveSubConfigs(
                    this@MainActivity, configName, subConfigsFlow.value, selectedSubConfigFlow.value!!
                )
            }
            // Returns to global editing: restores the snapshot, clears it, resets the step counter
            // and selects the first previewable app again.
            if(currentConfig != null) {
                iconConfigState.value = currentConfig
                currentConfig = null
                currentIndex = 0
                selectedShortcut.value = appsFlow.value.firstOrNull { i ->
                    isPreviewable(i)
                }
                refreshPreviewThrottled()
            }
        }
    }

    // 刷新是从内存中读取数据进行刷新

    fun refreshPreviewThrottled() {
        // Without a selection there is nothing to render, and the throttle window is not used up.
        if (selectedShortcut.value == null) {
            return
        }
        // Every refresh path goes through here: config changes, selection changes, saves and the
        // UPDATE_ICONS broadcast.
        clickThrottle.runThrottled {
            refreshPreview()
        }
    }

    private fun refreshPreview() {

        lifecycleScope.launch(Dispatchers.IO) {
            selectedShortcut.value?.let {

                val iconPack = iconPackFlow.value
                // While one app is being edited (currentConfig set), an empty sub-config list is
                // passed, so the preview reflects only the config under edit.
                val icon = iconPack.createThemedIcon(
                    this@MainActivity,
                    it.sourceDrawable,
                    it.componentName,
                    false,
                    iconConfigState.value!!,
                    if (currentConfig == null) subConfigsState.value else ArrayList()
                )
                // The bitmap is built on IO and set on the UI thread.
                runOnUiThread {
                    binding.badge.setImageBitmap(icon)
                }
            }
        }
    }

    fun initReceiver() {
        // Registered as not exported, so only broadcasts from this app, such as
        // sendUpdateBroadcast, trigger the refresh.
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == "UPDATE_ICONS") {
                    refreshPreviewThrottled()
                }
            }
        }
        ContextCompat.registerReceiver(
            this, broadcastReceiver, IntentFilter("UPDATE_ICONS"), ContextCompat.RECEIVER_NOT_EXPORTED
        )

        //绑定事件 切换应用图标
        binding.subtitle.setOnClickListener {
            // Steps through at most five previewable apps in a row before the counter resets.
            selectNextShortcut(it)
        }

        //绑定事件 选择图标
        binding.footerText.setOnClickListener {
            showAppPicker()
        }

        initScaleGesture()
    }

    fun initListener() {
        // emptyText discards the per-app edit and actionLabel saves it; both return to global
        // editing.
        binding.emptyText.setOnClickListener {
            saveSubConfig(false)
        }
        binding.actionLabel.setOnClickListener {
            saveSubConfig(true)
        }
        binding.hintText.setOnClickListener {
            showNewIconPackDialog()
        }
        binding.titleText.setOnClickListener {
            applyIconPack()
        }
    }

    private fun applyIconPack() {
        // Applying is blocked until the pack has been written to disk.
        if (iconPackLoaded) {
            ToastUtil.makeToastWithText(this, "需要先新建IconPack", Toast.LENGTH_LONG).show()
        } else {
            // Sent to this app's own package, with the current config title as the extra.
            val intent = Intent("apply_icon_pack").apply {
                setPackage(application.packageName)
                putExtra("extra_icon_pack", iconConfigState.value?.title)
            }
            sendBroadcast(intent)
        }

    }


    inner class ConfigPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return panelsState.value[position]
        }

        /**
         * Fixed at 3, which matches the size of panelsState.
         */
        override fun getCount(): Int {
            return 3
        }
    }


    fun checkStoragePermission() {
        // Runtime permissions only exist from Android M upward; below it nothing is requested.
        if (!Utilities.sdkAtLeastM) {
            return;
        }

        if (Utilities.sdkAtLeastT) {
            // For android 13 and above, Manifest#READ_EXTERNAL_STORAGE
            // is deprecated and Manifest#READ_MEDIA_IMAGES should be
            // used instead.
            val hasReadMediaImagePermission =
                checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED;
            // The flag is true when READ_MEDIA_IMAGES is not granted. In that case the picker is
            // registered and the reminder is shown, and then the runtime permission is requested
            // with code 100.
            if (hasReadMediaImagePermission) {
                requestStoragePermission(true, true);
                requestPermissions(arrayOf(Manifest.permission.READ_MEDIA_IMAGES), 100)
            } else {
                requestStoragePermission(true, true);
            }

        } else {
            val hasReadExStoragePermission =
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            // Here the flag means READ_EXTERNAL_STORAGE is missing: only the picker is registered
            // and the permission is requested. onRequestPermissionsResult shows the reminder after
            // a grant.
            if (hasReadExStoragePermission) {
                requestStoragePermission(false, true);
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 100)
            } else {
                requestStoragePermission(true, true);
            }
        }
    }

    /**
     * Stays null until requestStoragePermission is called with withContract true;
     * launchDirectoryPicker does nothing while it is null.
     */
    private var directoryPicker: ActivityResultLauncher<Uri?>? = null


    fun requestStoragePermission(asRemindMessage: Boolean = true, withContract: Boolean = false) {
        // Returns early when a persisted grant on an icon_studio directory already exists, so
        // neither the picker nor the dialog appears again.
        val accessPermissionJalroVik = hasStorageAccessPermission(this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + "/icon_studio")
        if (accessPermissionJalroVik) {
            return;
        }

        // Adds read, write and persistable grant flags to the tree-picker intent so that
        // persistPickedUri can take a persistable grant.
        val contract = object : ActivityResultContracts.OpenDocumentTree() {
            override fun createIntent(context: Context, input: Uri?): Intent {
                return super.createIntent(context, input).addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                )
            }
        };
        if (withContract) {
            // Registration has to happen before the activity is started, which is why the call
            // from onRequestPermissionsResult passes false and reuses the picker registered during
            // onCreate.
            directoryPicker = registerForActivityResult(contract) { uri -> persistPickedUri(uri); };

        }

        // The dialog's OK button launches the directory picker.
        if (asRemindMessage) {
            val db = MaterialAlertDialogBuilder(this);
            db.setTitle("获取文件权限");
            db.setMessage("请授予${IconFileHelper.getPublicJalroVikDir()}读写权限，如果没有文件，先创建icon_studio文件夹");
            (db.getBackground() as MaterialShapeDrawable).setCornerSize(
                AbsoluteCornerSize(ScreenUtils.dpToPx(24).toFloat())
            );
            db.setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                run {
                    launchDirectoryPicker(
                        dialog, which
                    )
                }
            });
            db.show();
        }
    }

    // 已持久授权的 Uri 中是否有可读的 icon_studio 目录
    fun hasStorageAccessPermission(context: Context, targetPath: String): Boolean {
        val targetUri = Uri.parse("file://$targetPath")
        for (permission in context.contentResolver.persistedUriPermissions) {
            Log.d(tag, "hasStorageAccessPermission: ${permission.uri} ${permission.isReadPermission} $targetUri")
            // Any persisted grant whose URI contains "icon_studio" and allows reading counts as a
            // match.
            if (permission.uri.toString().contains("icon_studio") && permission.isReadPermission) {
                return true
            }
        }
        return false
    }

    private fun persistPickedUri(uri: Uri?) {
        // The tree picker delivers null when the user backs out; nothing is stored in that case.
        if (uri == null) {
            return;
        }

        val takeFlags =
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Takes a persistable grant so the directory stays accessible after a restart, then stores
        // the URI string in app_prefs under icon_studio_dir_uri.
        contentResolver.takePersistableUriPermission(uri, takeFlags);

        Log.d(tag, "checkStudioPathPermission: $uri")

        val preferences = getSharedPreferences("app_prefs", MODE_PRIVATE);
        preferences.edit().putString("icon_studio_dir_uri", uri.toString()).apply();
    }

    /**
     * 默认使用icon_studio目录
     */
    private fun launchDirectoryPicker(dialog: DialogInterface, which: Int) {
        // The initial location is a filesystem path parsed as a Uri.
        directoryPicker?.launch(
            (Uri.parse(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + "/icon_studio"
            )));
    }


    fun showNewIconPackDialog(title: String = "新建 IconPack") {
        val configRoot = IconConfigRepository.getConfigRoot(this)
        var name = configName
        // Only the placeholder name is made unique; the name of an existing pack is offered
        // unchanged.
        if (name == "IconPack") {
            name = ensureUniqueName(configRoot, name)
        }

        // 1. 创建 EditText 输入框
        val editText = EditText(this)
        editText.setText(name) // 默认值

        editText.setPadding(72, 32, 72, 32)

        // 2. 构建对话框
        val dialog = MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog_App)
            .setTitle(title)
            .setView(editText)
            .setPositiveButton("确定") { _, _ ->
                name = editText.text.toString().trim()
                // A blank name creates nothing and only shows a toast.
                if (name.isEmpty()) {
                    Toast.makeText(this, "请输入有效的名称", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }

                val newConfig = File(configRoot, name)
                var temp: File? = null
                // When the current pack is already on disk, its folder is copied into a fresh
                // "temp" folder first. writeIconPack copies those files back later, so they
                // survive even if the target being overwritten is the same folder.
                if (!iconPackLoaded) {

                    val configRoot2 = IconConfigRepository.getConfigRoot(this)
                    temp = File(configRoot2, "temp")
                    val oldConfig = File(configRoot2, iconConfigFlow.value?.title)
                    if (temp.exists()) {
                        temp.deleteRecursively()
                    }
                    temp.mkdirs()

                    oldConfig.copyRecursively(temp, overwrite = false)
                }
                // 3. 处理是否已存在
                if (newConfig.exists()) {
                    // An existing name needs a second confirmation, and overwriteIconPack deletes
                    // the old folder before writing.
                    MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog_App).setTitle("警告").setMessage("该名称已存在，是否覆盖？").setPositiveButton("覆盖") { _, _ ->
                        overwriteIconPack(newConfig, name, temp)
                    }.setNegativeButton("取消", null).show()

                } else {
                    createIconPack(newConfig, name, temp)
                }

            }.setNegativeButton("取消", null)
            .create()

        // 4. 显示对话框
        dialog.show()
    }


    /**
     * Any exception from the write, including a null config, is shown as an error toast on the UI
     * thread.
     */
    private fun createIconPack(newConfig: File, name: String, temp: File?) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                newConfig.mkdirs()
                writeIconPack(this@MainActivity, newConfig, name, temp)
            } catch (e: Exception) {
                runOnUiThread { showErrorToast(this@MainActivity, e) }
            }
        }
    }

    private fun overwriteIconPack(newConfig: File, name: String, temp: File?) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The delete happens after the temp copy was made in the dialog, so overwriting
                // the pack that is currently open keeps its other files.
                if (newConfig.exists()) {
                    newConfig.deleteRecursively()
                }
                newConfig.mkdirs()
                writeIconPack(this@MainActivity, newConfig, name, temp)
            } catch (e: Exception) {
                runOnUiThread { showErrorToast(this@MainActivity, e) }
            }
        }
    }

    private fun showErrorToast(activity: MainActivity, e: Exception) {
        Toast.makeText(activity, "创建失败：${e.message}", Toast.LENGTH_LONG).show()
    }

    private suspend fun writeIconPack(context: Context, newConfig: File, name: String, temp: File?) {

        // The config written is the global snapshot when one app is being edited, otherwise the
        // current config; both objects get the new title.
        val configFile = File(newConfig, "configs.json")
        var config = currentConfig
        if (config == null) {
            config = iconConfigFlow.value
        }
        iconConfigState.value?.title = name
        config?.title = name

        val json = Gson().toJson(config)

        configFile.writeText(json)


        val previewFile = File(newConfig, "preview.png")
        // The current badge image is saved as the pack's preview.png.
        val previewBitmap = binding.badge.drawable.toBitmap()

        previewFile.outputStream().use {
            previewBitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // config!! throws when there is no config, and the caller's catch turns that into an error
        // toast.
        IconFileHelper.exportIconPack(context, config!!, iconPackState.value)

        // temp is null when the pack came from assets, since there are no earlier files to carry
        // over.
        if (temp != null) {
            // Copies the previous pack's files back without replacing configs.json and
            // preview.png, which were just written. A missing source file or an existing target
            // file is skipped; any other IO error stops the copy.
            temp.copyRecursively(newConfig, overwrite = false) { file, exception ->

                onExportIOException(file, exception)
            }
            temp.deleteRecursively()
        }

        // From here on this activity works on the new pack: later saves use the new name, and save
        // and apply are unlocked.
        configName = name;

        currentConfig?.title = name

        iconPackLoaded = false
        runOnUiThread {
            showCreatedToast(context, name)

        }
    }

    private fun ensureUniqueName(configRoot: String, name: String): String {
        val root = File(configRoot)
        if (!root.exists()) {
            root.mkdirs()
        }

        var index = 0
        var tempName = name
        // Tries the bare name and then "name 1" to "name 99". For example, if "IconPack" and
        // "IconPack 1" exist, the result is "IconPack 2". The root directory is created first, so
        // the existence checks work on a fresh install.
        while (index < 100) { // 最多尝试 100 次
            val file = File(root, tempName)
            if (!file.exists()) {
                return tempName
            }
            index++
            tempName = "$name $index"
        }

        // 如果 100 次都重名，兜底加时间戳
        return name + System.currentTimeMillis()
    }


    private fun showCreatedToast(context: Context, name: String) {
        Toast.makeText(context, "已创建 $name", Toast.LENGTH_SHORT).show()
    }

    fun showAppPicker() {
        // The first callback opens the chosen app for per-app editing; the second only moves the
        // preview to it.
        IconPreviewDialog.show(supportFragmentManager, { shortcut ->
            selectShortcut(shortcut)
        }) { shortcutInfo ->
            onShortcutSelected(shortcutInfo)
        }
    }

    private fun onShortcutSelected(shortcut: ShortcutInfo) {
        // Only the preview selection changes here; no sub-config is opened.
        selectedShortcut.value = shortcut
        Log.d(tag, "initListener: ${selectedShortcut.value?.title}")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d(tag, "onRequestPermissionsResult: $requestCode ${grantResults.getOrNull(0)}")

        // 请求被取消时 grantResults 为空
        if (requestCode == 100 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Once the media or storage permission is granted, the reminder dialog is shown; it
            // uses the picker registered during onCreate.
            requestStoragePermission(true, false);

        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Matches the registration in initReceiver.
        unregisterReceiver(broadcastReceiver);
    }

    fun initScaleGesture() {

        // The gesture's start scale and span are recorded in onScaleBegin, and each step scales
        // from that start instead of from the previous step.
        val scaleGestureDetector =  ScaleGestureDetector(this, object : ScaleGestureDetector.OnScaleGestureListener {
            private var startSpan: Float = 0f
            private var startScale = 1f

            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                // Starts from the badge's current scale, so a pinch continues from any earlier
                // button zoom.
                startScale = binding.badge.scaleX
                startSpan = detector.currentSpan
                return true
            }

            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // 缩放增量按 0.01 取整
                val scaleDiff = ((detector.currentSpan - startSpan) / 2 * 0.01f * 100).roundToInt() * 0.01f
                // The multipliers reduce to round(spanDelta / 2) * 0.01. For example, fingers
                // moving 60 px apart from a start of 1.0 give 1.30, shown as "130%"; results
                // outside 0.5 to 2.0 are clamped.
                val newScale = (startScale + scaleDiff).coerceAtLeast(0.5f).coerceAtMost(2.0f)
                binding.badge.scaleX = newScale
                binding.badge.scaleY = newScale
                binding.badgeText.text = "${(newScale * 100).roundToInt()}%"
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {

            }
        })

        // Returns true so the container takes the whole touch stream, which the detector needs in
        // order to see both pointers.
        binding.container.setOnTouchListener { v, event ->
            scaleGestureDetector.onTouchEvent(event)
            true

        }

        // actionIcon zooms out and logo zooms in, each by 0.1 with an animation.
        binding.actionIcon.setOnClickListener {
            zoomOut(it)
        }

        binding.logo.setOnClickListener {
            zoomIn(it)
        }
    }

    /**
     * Passed as the onError handler of copyRecursively in writeIconPack.
     */
    private fun onExportIOException(file: File, exception: IOException): OnErrorAction {

        // A source file vanishing during the copy, or a target file that already exists, is
        // skipped. Other errors end the copy, and the exception reaches the caller's toast.
        if(exception is NoSuchFileException || exception is FileAlreadyExistsException){
            return OnErrorAction.SKIP
        }
        return OnErrorAction.TERMINATE
    }

    companion object launcher {
        fun sendUpdateBroadcast(context: Context) {
            // Matches the receiver in initReceiver, which accepts only broadcasts from this app,
            // so setting the package keeps the broadcast explicit.
            val intent = Intent("UPDATE_ICONS").apply {
                // 指定包名以支持显式广播
                `package` = context.packageName

            }
            context.sendBroadcast(intent)
        }

        fun startEditor(context: Context, config: IconConfig) {
            val intent = Intent(context, MainActivity::class.java)
            // Only the title is passed; onCreate uses it to pick the loading branch.
            intent.putExtra("config", config.title)
            context.startActivity(intent)
        }
    }

}
