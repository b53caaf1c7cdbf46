/*
 * Shows a preview of one store theme as a grid of app icons drawn with that theme, and lets the
 * user download, apply or delete it. onCreate reads the ThemeDataBeans extra, observes the view
 * model's download state, builds the grid through setupList and fills it through initPreviews.
 * initPreviews tops up a shared list of shortcut items, then has loadIcons render themed icons off
 * the main thread. A successful download reruns setupList and initPreviews so the grid picks up
 * the extracted files. Applying saves the theme choice, runs ThemeManager and, when the theme
 * folder holds a wallpaper file, sets it as the system wallpaper.
 */
package com.welrovan.theme.store

import com.velmero.launcher.R
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.welrovan.lib.theme.KKStoreTabHostActivity
import com.welrovan.lib.theme.beans.ThemeDataBeans
import app.iconpack.BitmapLoader
import app.effect.FileUtils2
import com.welrovan.lib.theme.util.IconStyle
import app.iconpack.IconThemeProvider
import app.iconpack.ShortcutUtils
import com.welrovan.lib.theme.util.SimpleThemeInterface
import com.lib.request.PrefUtils
import com.midelor.ToolbarActivity
import com.midelor.util.Themes
import com.midelor.util.Utilities
import com.midelor.util.WallpaperUtils
import app.binding.ItemThumbBinding
import app.binding.ThemeActivityBinding
import app.insets.DialogBuilder
import status.ThemeDownloadStatus
import event.ThemeEventHub
import app.iconshape.IconShaper
import iconpack.ThemeManager
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.shortcut.ShortcutItem
import viewmodel.ThemeOnlineViewModel

/**
 * Implements CoroutineScope through a MainScope, so bare launch and async calls in this class
 * start on the main dispatcher unless another one is given.
 */
class ThemePreviewActivity : ToolbarActivity(), CoroutineScope {

    private val scope = MainScope()

    override val coroutineContext get() = scope.coroutineContext

    /**
     * Set by initPreviews to the interface cached from the store activity when present, otherwise
     * to a new IconThemeProvider. loadIcons and deleteThemeFiles read it, so initPreviews must run
     * first.
     */
    lateinit var themeUtil: SimpleThemeInterface

    lateinit var binding: ThemeActivityBinding
    lateinit var bean: ThemeDataBeans
    /**
     * Folder of the extracted theme under the theme play directory; whether it exists decides if
     * the download button or the apply view is shown.
     */
    lateinit var fileRoot: File
    lateinit var dm: DisplayMetrics
    lateinit var adapter: ThemeListAdapter
    private lateinit var themeOnlineViewModel: ThemeOnlineViewModel

    private val tag: String = "ThemePreviewActivity"

    /**
     * Feeds the grid from the shared cachedItems list, so any change to that list needs a
     * notifyDataSetChanged on this adapter.
     */
    inner class ThemeListAdapter(private var context: Context) : RecyclerView.Adapter<PreviewViewHolder>() {

        private var itemDecoration = ItemSpacingDecoration(this@ThemePreviewActivity)
        /**
         * Four columns with reverseLayout true, so position 0 sits in the bottom row and later
         * rows stack upward.
         */
        private val layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, true)


        inner class ItemSpacingDecoration(private val activity: ThemePreviewActivity) : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)

                val position: Int = parent.getChildLayoutPosition(view)
                // The spacing is a fifth of the screen width, for example 216 px on a 1080 px wide
                // screen.
                val bottomSpacing: Int = (activity.dm.widthPixels * 0.2).toInt()
                val startOffset = 4
                val endOffset = 8

                // The second row of icons gets extra spacing below it
                if (position in startOffset..<endOffset) {
                    // Positions 4 to 7 form the second row of a four-column grid: they get 10 px
                    // on top and the computed spacing below. Every other item keeps zero offsets.
                    outRect.set(0, 10, 0, bottomSpacing)
                }
            }
        }

        /**
         * Returns the same decoration instance on each call, so setupList can add it at most once.
         */
        fun decoration(): RecyclerView.ItemDecoration = itemDecoration

        fun gridLayoutManager(): GridLayoutManager = layoutManager

        fun bind(holder: PreviewViewHolder, position: Int) {

            val layoutParams: ViewGroup.LayoutParams = holder.itemView.layoutParams
            // Each cell is a square whose side is 0.9 of the screen width split four ways, for
            // example 243 px on a 1080 px screen.
            layoutParams.height = (dm.widthPixels * 0.9 / 4).toInt()
            layoutParams.width = layoutParams.height
            holder.itemView.layoutParams = layoutParams
            holder.binding().labelView.text = cachedItems[position].title
            // Prefers the themed icon produced by loadIcons and falls back to the raw app icon
            // while theming is pending or when none was made.
            if (cachedItems[position].themedIcon != null) holder.binding().iconView.setImageBitmap(cachedItems[position].themedIcon)
            else
                holder.binding().iconView.setImageBitmap(cachedItems[position].icon)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewViewHolder {
            val holder = PreviewViewHolder(

                DataBindingUtil.inflate<ItemThumbBinding>(
                    LayoutInflater.from(context), R.layout.item_thumb, parent, false
                )
            )

            return holder
        }

        override fun getItemCount(): Int = cachedItems.size
        override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
            bind(holder, position)
        }

    }

    class PreviewViewHolder(private val binding: ItemThumbBinding) : RecyclerView.ViewHolder(binding.root) {
        fun binding(): ItemThumbBinding = binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        Utilities.setupStatusBar(window)

        // Keeps the first interface taken from the store activity until onDestroy clears it.
        if (cachedThemeUtil == null) {
            cachedThemeUtil = KKStoreTabHostActivity.themeUtil
        }

        Utilities.setupNavigationBar(window)

        binding = DataBindingUtil.setContentView(this, R.layout.theme_activity)
        getBottomViews().add(binding.actionLayout)

        // This extra is required; start puts it under the same key.
        bean = intent.getSerializableExtra("theme_data") as ThemeDataBeans
        fileRoot = File(KKStoreTabHostActivity.getThemePlayDir(), bean.mThemeName)
        dm = this.resources.displayMetrics

        themeOnlineViewModel = ViewModelProvider(this).get(ThemeOnlineViewModel::class.java)

        themeOnlineViewModel
            .downloadState
            .observe(this) { handleDownloadState(it) }


        binding.titleView.text = bean.mThemeName

        val layoutParams = binding.titleView.layoutParams as ViewGroup.MarginLayoutParams
        // Leaves room for one grid row plus a tenth of the width below the title, for example 243
        // + 108 = 351 px on a 1080 px screen.
        layoutParams.bottomMargin = (dm.widthPixels * 0.9 / 4 + dm.widthPixels * 0.1).toInt()
        binding.subtitleView.setOnClickListener(::onPreviewClick)
        binding.subtitleView.visibility = View.GONE

        binding.statusView.setOnClickListener { onApplyClick(this, it) }

        binding.logoImage.visibility =
            if (bean.mIsZipTheme) View.VISIBLE else View.GONE
        binding.logoImage.setOnClickListener { showDeleteDialog(this, it) }
        binding.downloadButton.setOnDownLoadButtonClickListener { view, state -> onDownloadButtonClick(this, view, state) }


        setupList()

        // Themes that are not zip themes, and zip themes that are already extracted, go straight
        // to the apply view. A zip theme with no folder yet shows the server image and the
        // download button.
        if (!bean.mIsZipTheme) {
            binding.downloadButton.visibility = View.GONE
            binding.statusView.visibility = View.VISIBLE
        } else {
            if (!fileRoot.exists()) {
                binding.overlayLayout.visibility = View.VISIBLE
                binding.downloadButton.visibility = View.VISIBLE
                binding.statusView.visibility = View.GONE

                Glide.with(this).load(app.network.ServerAddress.map(bean.mImgUrl))
                    .apply(
                        RequestOptions().transform(
                            IconStyle(
                                this, 24,
                                32
                            )
                        )
                    )
                    .into(binding.backImage)

                // After one second, clicks the download button in code; the click goes through the
                // button's listener with whatever state it holds at that moment.
                binding.downloadButton.postDelayed({
                    performDownloadClick(this)
                }, 1000);
            } else {
                binding.downloadButton.visibility = View.GONE
                binding.statusView.visibility = View.VISIBLE
            }
        }

        // initPreviews runs after setupList because it notifies the adapter that setupList
        // creates.
        initPreviews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The item list and cached interface live in the companion, so they are reset here for the
        // next preview instance.
        cachedItems.clear()

        cachedThemeUtil = null
    }

    /**
     * Ignores the requested value and always asks for an unspecified orientation.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
    }

    override fun setupWindowInsets(insets: View?, isDark: Boolean) {
        // Ignores both arguments and applies insets to the root view with isDark false.
        super.setupWindowInsets(binding.root, false)
    }

    companion object {
        private var cachedThemeUtil: SimpleThemeInterface? = null
        /**
         * Shared across instances and exposed through previewItems. initPreviews tops it up to 12
         * entries, and loadIcons writes themed icons into its items.
         */
        private val cachedItems = ArrayList<ShortcutItem>()

        fun previewItems(): ArrayList<ShortcutItem> {
            return cachedItems
        }

        fun start(context: Context, bean: ThemeDataBeans) {
            val intent = Intent(context, ThemePreviewActivity::class.java)
                .putExtra("theme_data", bean)

            context.startActivity(intent)
        }
    }

    private fun applyTheme() {
        KKStoreTabHostActivity.saveThemePackageName(this, bean.mThemePackageName)
        KKStoreTabHostActivity.saveThemeName(this, bean.mThemeName)
        ThemeEventHub.onThemeApplying(bean)
        // The theme package name and theme name are saved before ThemeManager runs.
        // onThemeApplying is sent before the apply calls and onThemeApplied after them.
        ThemeManager.applyTheme(
            this@ThemePreviewActivity,
            KKStoreTabHostActivity.getThemePlayDir(),
            bean.mThemeName
        )

        // Resource application runs on the IO dispatcher in lifecycleScope; onThemeApplied below
        // is sent without waiting for it.
        lifecycleScope.launch(Dispatchers.IO) {
            ThemeManager.applyThemeResources(this@ThemePreviewActivity, KKStoreTabHostActivity.getThemePlayDir(), bean.mThemeName)
        }

        ThemeEventHub.onThemeApplied(bean)

        var wallpaper: File? = null
        File(
            KKStoreTabHostActivity.getThemePlayDir() + bean.mThemeName.trim { it <= ' ' }
        ).listFiles()?.let {
            // The first file named wallpaper.jpg or wallpaper.png wins, in listFiles order. No
            // wallpaper call is made when neither exists or the folder cannot be listed.
            for (file in it) {
                if (file.name == "wallpaper.jpg" || file.name == "wallpaper.png") {
                    wallpaper = file
                    break
                }
            }

            wallpaper?.let { wallpaper -> applyWallpaper(wallpaper.absolutePath) }
        }


        Toast.makeText(
            this@ThemePreviewActivity,
            "Theme applied, go back to desktop to use",
            Toast.LENGTH_SHORT
        )
            .show()
    }

    private fun applyWallpaper(path: String) {
        // Runs on the IO dispatcher in the activity's scope. Nothing is set unless the theme
        // folder exists, the file exists and the bitmap decodes.
        async(Dispatchers.IO) {
            if (fileRoot.exists()) {
                val wallpaperFile = File(path)
                if (wallpaperFile.exists()) {
                    val wallpaper = BitmapLoader.decodeFile(path)

                    if (wallpaper != null) {
                        // The bitmap is scaled to the size from WallpaperUtils before it is set,
                        // and that size is then saved as the default.
                        val wallpaperSize = WallpaperUtils.getWallpaperSize(resources, this@ThemePreviewActivity.getSystemService(WINDOW_SERVICE) as WindowManager)

                        WallpaperUtils.setWallpaperBitmap(
                            this@ThemePreviewActivity,
                            WallpaperUtils.scaleBitmapToSize(wallpaper, wallpaperSize, null),
                            wallpaperSize
                        )

                        WallpaperUtils.saveDefaultWallpaperSize(
                            this@ThemePreviewActivity,
                            wallpaperSize
                        )
                    }
                }
            }
        }
    }

    /**
     * Asks the theme for a drawable named for the item's component and returns it when found.
     * Otherwise the theme interface wraps the item's own bitmap using the item title.
     * componentName and title must be non-null.
     */
    private fun resolveIconDrawable(item: ShortcutItem, bitmap: Bitmap?): Drawable {

        themeUtil.prepare()
        val drawableName = themeUtil.getIconName(item.componentName!!)
        val themeName = bean.mThemeName

        if (drawableName != null) {
            val drawableFromTheme: Drawable? = themeUtil.getIconDrawable(this, drawableName, themeName!!)
            if (drawableFromTheme != null) {
                return drawableFromTheme
            }
        }

        return themeUtil.wrapIcon(this, BitmapDrawable(bitmap), item.title!!)
    }

    private fun initPreviews() {

        themeUtil = if (cachedThemeUtil != null) {
            cachedThemeUtil!!
        } else {
            IconThemeProvider(this, true)
        }

        // Tops the shared list up to 12 items; for example, 5 cached items ask for 7 suggested
        // apps. The suggestion lookup and loadTheme run on IO, and loadIcons starts only after the
        // theme has loaded.
        if (cachedItems.size < 12) {
            launch {
                val missing = 12 - cachedItems.size
                val suggested = withContext(Dispatchers.IO) {
                    ShortcutUtils.getSuggestedApps(
                        this@ThemePreviewActivity, missing
                    )
                }
                cachedItems.addAll(suggested)
                // Shows the raw icons at once, before the theme has loaded.
                adapter.notifyDataSetChanged()

                withContext(Dispatchers.IO) {
                    themeUtil.loadTheme(
                        this@ThemePreviewActivity,
                        if (bean.mIsZipTheme) {
                            bean.mThemeName
                        } else {
                            bean.mThemePackageName
                        }
                    )
                }

                loadIcons()
            }
        } else {
            // With 12 or more items cached, the theme loads on the calling thread before icons are
            // rendered.
            themeUtil.loadTheme(
                this@ThemePreviewActivity,
                if (bean.mIsZipTheme) {
                    bean.mThemeName
                } else {
                    bean.mThemePackageName
                }
            )

            loadIcons()
        }

        // The logo image, which opens the delete dialog, is visible only when the extracted folder
        // exists.
        binding.logoImage.visibility =
            if (fileRoot.exists()) View.VISIBLE else View.GONE
    }

    /**
     * Maps each download status to a button state: Started sets 1, Success sets 2 and Failed sets
     * 0. onDownloadButtonClick reads these values back, starting a download on 0 and applying the
     * theme on 2.
     */
    private fun handleDownloadState(state: ThemeDownloadStatus?) {
        if (state is ThemeDownloadStatus.Started) {
            binding.downloadButton.setState(1)
            binding.downloadButton.setDownLoadProgress(state.progress)
            binding.overlayLayout.visibility = View.VISIBLE
        } else if (state is ThemeDownloadStatus.Progress) {
            binding.downloadButton.setDownLoadProgress(state.progress)
        } else if (state is ThemeDownloadStatus.Success) {
            binding.downloadButton.setState(2)
            binding.overlayLayout.visibility = View.GONE
            // A successful download recreates the adapter and reloads the theme, so the grid shows
            // icons from the new files.
            setupList()
            initPreviews()
        } else if (state is ThemeDownloadStatus.Failed) {
            binding.downloadButton.setState(0)
            binding.overlayLayout.visibility = View.GONE
            Toast.makeText(
                this,
                "Download failed: " + state.message,
                Toast.LENGTH_LONG
            ).show()
        } else {
            // A null status, or any other status, only hides the overlay.
            binding.overlayLayout.visibility = View.GONE
        }
    }

    private fun onPreviewClick(unused: View?) {
    }

    private fun performDownloadClick(activity: ThemePreviewActivity) {
        activity.binding.downloadButton.performClick()
    }

    private fun onApplyClick(activity: ThemePreviewActivity, view: View?) {
        activity.applyTheme()
    }

    private fun showDeleteDialog(activity: ThemePreviewActivity, v: View?) {
        DialogBuilder(
            activity,
            Themes.getDialogTheme(activity)
        )
            .setMessage(R.string.delete_theme_message)
            .setPositiveButton(
                android.R.string.ok
            ) { dialog: DialogInterface?, which: Int ->
                deleteThemeFiles(activity, dialog, which)
            }
            .setNegativeButton(R.string.cancel, ::dismissDialog)
            .show()
    }

    private fun deleteThemeFiles(activity: ThemePreviewActivity, dialog: DialogInterface?, which: Int) {
        val packageName = activity.bean.mThemePackageName

        // Only package names longer than 22 characters are handled. The part after the first 19
        // characters names the folder and the zip; for example, a 25-character name leaves 6
        // characters, which are appended to mImgFilePath.
        if (packageName.length > 22) {
            val themeName =
                packageName.substring(19)
            val themeFile =
                File("${activity.bean.mImgFilePath}$themeName")
            val zipFile =
                File("${activity.bean.mImgFilePath}$themeName.zip")

            // When the color adapter is active, its generated pack file is removed too. The file
            // is looked up by the adapter's pack name under the icon_color_adapter_pack key.
            if (activity.themeUtil.isColorAdapterEnabled()) {
                // delete the cached color-adapted icon pack
                var generatedIconPackFile: File
                activity.themeUtil.getColorAdapter()?.let {
                    if (!it.packName.isNullOrEmpty()) {
                        generatedIconPackFile = PrefUtils.getConfigResFile(
                            activity,
                            "icon_color_adapter_pack",
                            activity.themeUtil.getColorAdapter()?.packName.orEmpty()
                        )
                        if (generatedIconPackFile.exists()) {
                            FileUtils2.deleteFile(generatedIconPackFile.absolutePath)
                        }
                    }
                }
            }

            // Once either path exists, both are passed to deleteFile, and the activity closes only
            // in that case.
            if (themeFile.exists() || zipFile.exists()) {
                FileUtils2.deleteFile(themeFile.path)
                FileUtils2.deleteFile(zipFile.path)
                activity.finish()
            }
        }
    }


    private fun dismissDialog(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    private fun onDownloadButtonClick(activity: ThemePreviewActivity, view: View?, state: Int) {
        when (state) {
            0 -> {
                try {
                    // Anything thrown by this call is caught and shown as a toast; Failed states
                    // are shown separately by handleDownloadState.
                    activity.themeOnlineViewModel.downloadAndExtractTheme(activity.bean.mImgZipUrl, activity.bean.mImgFilePath, activity.bean)
                } catch (t: Throwable) {
                    Toast.makeText(activity, R.string.download_failed, Toast.LENGTH_LONG).show()
                }
            }

            2 -> {
                activity.applyTheme()
            }

            else -> {
            }
        }
    }

    private fun setupList() {
        // setup wallpaper
        if (fileRoot.exists()) {
            // Uses wallpaper.jpg as the backdrop, falling back to wallpaper.png. With neither
            // file, the background keeps whatever it showed before.
            var getWallpaper = File(
                fileRoot,
                "wallpaper.jpg"
            )

            if (!getWallpaper.exists()) {
                getWallpaper = File(
                    fileRoot,
                    "wallpaper.png"
                )
            }

            if (getWallpaper.exists()) {
                val bitmap = BitmapFactory.decodeFile(getWallpaper.path)
                binding.backImage.setImageBitmap(bitmap)
            }
        }

        // A new adapter is built on each call. The item decoration is added only once, so offsets
        // are not applied twice when a download reruns this method.
        adapter = ThemeListAdapter(this)
        binding.itemList.adapter = adapter
        binding.itemList.layoutManager = adapter.gridLayoutManager()

        if (binding.itemList.itemDecorationCount == 0) {
            binding.itemList.addItemDecoration(adapter.decoration())
        }
    }

    private fun loadIcons() {
        // Iterates a copy so the IO loop does not see later changes to the shared list. The items
        // themselves are shared, and their themedIcon is set in place.
        val items = ArrayList(cachedItems)
        async(Dispatchers.IO) {

            // One shaper, sized to 48 dp at the screen density, is reused for every color-adapted
            // icon.
            val iconShaper = IconShaper(this@ThemePreviewActivity, dm.densityDpi,
                Utilities
                    .dpToPx(48f, resources.displayMetrics))

            items.forEach { item ->
                val icon = item.icon
                if (icon != null) {
                    // With the color adapter on, icons come from its createIcon. Otherwise
                    // resolveIconDrawable picks a theme drawable or wraps the bitmap, and
                    // ShortcutUtils turns the result into the stored icon. Items without an icon
                    // are skipped.
                    if (themeUtil.isColorAdapterEnabled()) {

                        val adaptedIcon = themeUtil.getColorAdapter().createIcon(
                            this@ThemePreviewActivity,
                            BitmapDrawable(icon),
                            item.componentName,
                            iconShaper,
                            false,
                            -0xEDCBAA,
                            ArrayList(),
                            ArrayList()
                        )
                        item.themedIcon = adaptedIcon
                    } else {
                        val themedIcon = resolveIconDrawable(item, icon).let {
                            ShortcutUtils.createIcon(it, this@ThemePreviewActivity)
                        }
                        item.themedIcon = themedIcon
                    }
                }
            }
        }.invokeOnCompletion { throwable ->
            throwable?.printStackTrace()

            launch(Dispatchers.Main) {
                adapter.notifyDataSetChanged()
            }
        }
    }
}
