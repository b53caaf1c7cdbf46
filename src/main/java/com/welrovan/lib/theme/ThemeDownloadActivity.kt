/*
 * Shows one theme's detail screen from a ThemeDataBeans passed as the theme_data extra. The screen
 * has a snapping horizontal preview list, a blurred footer and a download button whose integer
 * state is 0 to start a download, 1 while downloading and 2 to apply. onCreate builds the views,
 * reads the bean and observes two sources: the view model's download status, which moves the
 * button between states, and the THEME_APPLY_SUC bus channel, which closes the apply dialog.
 * Pressing the button in state 2 runs applyTheme, which saves and broadcasts the theme's names,
 * installs widgets and the icon pack, and sets a bundled wallpaper if there is one. Most helpers
 * are companion extension functions so they can reach the activity's private binding, bean and
 * dialog, which onCreate must set first.
 */
package com.welrovan.lib.theme

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import app.binding.ThemeDetailBinding
import status.ThemeDownloadStatus
import event.ThemeEventHub
import app.gallery2.LayoutRes
import app.gallery2.StyleRes
import app.iconpack.BitmapLoader
import app.effect.FileUtils2
import app.iconpack.PathConfig
import app.clean.dialog.ToastCompat
import app.iconpack.WrapContentDialog
import app.theme2.ThemeFragment
import viewmodel.ThemeOnlineViewModel
import palette.ThemeWidgetApplier as WidgetJsonDownloader
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.welrovan.lib.theme.beans.ThemeDataBeans
import com.welrovan.lib.theme.view.DownLoadButton
import com.midelor.eventbus.LiveDataBus
import com.midelor.eventbus.LiveDataEvent
import com.midelor.util.ActivityLeakSolution
import com.midelor.util.CollectionUtils
import com.midelor.util.FastBlur
import com.midelor.util.Utilities
import com.umeng.analytics.MobclickAgent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.pager.ThemePreviewAdapter

class ThemeDownloadActivity : AppCompatActivity(), View.OnClickListener,
    DownLoadButton.OnDownLoadButtonClickListener {

    private lateinit var viewModel: ThemeOnlineViewModel
    private lateinit var binding: ThemeDetailBinding
    /**
     * Read from the theme_data extra in bindThemeData; every click handler and the apply path read
     * it, so nothing may touch it before onCreate has run.
     */
    private lateinit var dataBean: ThemeDataBeans

    /**
     * Progress dialog shown while a theme is applied; it is set by showProgressDialog and cleared
     * in dismissApplyDialog only after a successful dismiss.
     */
    private var dialog: WrapContentDialog? = null
    /**
     * exitPending and downloadRequested, together with currentState and initialState, decide
     * whether back or a tap on the content layout closes the screen or is absorbed once.
     */
    private var exitPending = false
    private var downloadRequested = false
    private var currentState = ""
    private var initialState = ""
    private val isLauncherApp by lazy {
        "launcher.d3d.launcher" == packageName
    }

    companion object {
        /**
         * Same as openDetail, exposed as a static method for Java callers.
         */
        @JvmStatic
        fun launch(context: Context, beans: ThemeDataBeans) = openDetail(context, beans)

        /**
         * Opens the icon shape screen through an action scoped to this app's own package, with
         * request code 414. A failure such as no matching activity is only printed, so the caller
         * gets no result.
         */
        fun startIconShapeSetting(context: Activity, themeFile: String, themePkg: String) {
            val intent = Intent("com.welrovan.theme.Iconshape.ACTION").apply {
                setPackage(context.packageName)
                putExtra("temp_theme_file", themeFile)
                putExtra("temp_theme_pkg", themePkg)
            }
            try {
                context.startActivityForResult(intent, 414)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Tries the short action name first and falls back to the longer one. A second failure is
         * swallowed, so nothing opens and no error is shown. FLAG_ACTIVITY_NEW_TASK lets this work
         * from a non-activity context.
         */
        fun startPrimeActivity(context: Context) {
            try {
                val intent = Intent("PrimeActivity").apply {
                    setPackage(context.packageName)
                    setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                try {
                    val intent = Intent("com.welrovan.PrimeActivity").apply {
                        setPackage(context.packageName)
                        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } catch (_: Exception) {
                }
            }
        }

        /**
         * The bean must be Serializable, because bindThemeData reads it back with
         * getSerializableExtra and casts it. Starting the activity without this extra makes that
         * cast throw in onCreate.
         */
        fun openDetail(context: Context, bean: ThemeDataBeans) {
            val intent = Intent(context, ThemeDownloadActivity::class.java).apply {
                putExtra("theme_data", bean)
            }
            context.startActivity(intent)
        }

        /**
         * Declared as an extension inside the companion so it can use the activity's private
         * binding and fields. The title view stays hidden and inert unless test mode is on; then
         * tapping it deletes the downloaded theme files.
         */
        private fun ThemeDownloadActivity.setupViews() {
            val titleView = binding.titleView
            if (ThemeFragment.readTestMode(this)) {
                titleView.visibility = View.VISIBLE
                titleView.setOnClickListener { clearDownloadedTheme() }
            }
            binding.statusView.visibility = View.INVISIBLE
            binding.downloadButton.setTextSize(15f)
            (binding.downloadButton.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                // Sets the button to half the constraint width, with a right margin of 20 dp
                // converted to pixels.
                it.matchConstraintPercentWidth = 0.5f
                it.rightMargin = Utilities.dpToPx(20f, resources.displayMetrics)
            }
            // A tap on the status view does not download; it clears exitPending, marks a download
            // as requested and opens the icon shape screen.
            binding.statusView.setOnClickListener { onPrimaryButtonClick(it) }
        }

        private fun ThemeDownloadActivity.bindThemeData() {
            dataBean = intent.getSerializableExtra("theme_data") as ThemeDataBeans
            binding.priceView.text = dataBean.mThemeName
            binding.captionView.text = dataBean.mThemeName

            val themeDirPath = dataBean.mImgFilePath
            val themeDirName = dataBean.mThemeName.trim()
            val getDirFile = File(themeDirPath, themeDirName)
            // The button starts in the apply state when there is nothing to download, meaning the
            // zip URL is empty, or when the extracted folder named after the trimmed theme name
            // already exists.
            if (TextUtils.isEmpty(dataBean.mImgZipUrl) || getDirFile.exists()) {
                binding.downloadButton.setState(2)
            }

            // The 9_19 previews are preferred when present. setupPreviewList uses the same
            // emptiness test to pick the taller aspect ratio.
            val previewList = if (CollectionUtils.isNotEmpty(dataBean.mThemePreview9_19)) {
                dataBean.mThemePreview9_19.toCollection(ArrayList())
            } else {
                dataBean.mThemePreview.toCollection(ArrayList())
            }
            // With three or more previews the first is dropped: four URLs show three, while two
            // stay as two. The blurred background then uses what was the second image.
            if (previewList.size >= 3) {
                previewList.removeAt(0)
            }

            setupPreviewList(previewList)
            loadBlurredBackground(previewList)
        }

        /**
         * Blurs a 100 by 100 copy of the first preview, fetched through ServerAddress.map, onto
         * the footer. If there is no preview it uses a bundled drawable looked up by name. Results
         * that are not BitmapDrawables are ignored.
         */
        private fun ThemeDownloadActivity.loadBlurredBackground(previewList: ArrayList<String>) {
            if (CollectionUtils.isNotEmpty(previewList)) {
                Glide.with(this).load(app.network.ServerAddress.map(previewList[0])).override(100, 100).into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        if (resource is BitmapDrawable) {
                            val bitmap = resource.bitmap
                            FastBlur.blurToView(bitmap, binding.footerLayout, 16f, 2f)
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
            } else if (!TextUtils.isEmpty(dataBean.mPreviewDrawableName)) {
                val drawableResId = resources.getIdentifier(
                    dataBean.mPreviewDrawableName,
                    "drawable",
                    packageName
                )
                // getIdentifier returns 0 when no drawable has that name, so the footer then keeps
                // its plain background.
                if (drawableResId != 0) {
                    Glide.with(this).load(drawableResId).override(100, 100).into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            if (resource is BitmapDrawable) {
                                val bitmap = resource.bitmap
                                FastBlur.blurToView(bitmap, binding.footerLayout, 16f, 2f)
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
                }
            }
        }

        private fun ThemeDownloadActivity.setupPreviewList(previewList: ArrayList<String>) {
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            binding.itemList.layoutManager = layoutManager
            PagerSnapHelper().attachToRecyclerView(binding.itemList)
            val adapter = ThemePreviewAdapter(this, dataBean)
            // Without enabledFlag4 the adapter is never given a content size and keeps whatever
            // defaults it has.
            if (Utilities.enabledFlag4) {
                binding.itemList.viewTreeObserver.addOnPreDrawListener(object :
                    ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // The usable width is the list's measured width minus twice the pixel
                        // value that dpToPx returns for 12.
                        var width = binding.itemList.measuredWidth - Utilities.dpToPx(12f, resources.displayMetrics) * 2
                        var height = binding.itemList.measuredHeight
                        val isNew = dataBean.mThemePreview9_19?.isNotEmpty() == true
                        // fit the preview into the list while keeping its aspect ratio
                        val ratio = if (isNew) 2.1666667f else 1.77f
                        val scaledHeight = width * ratio
                        // Example: with width 1000 and height 1800 at ratio 2.1666667, the scaled
                        // height is 2166.67, which is above 1800, so width becomes 1800 /
                        // 2.1666667, which truncates to 830. At ratio 1.77 the scaled height is
                        // 1770, which fits, so height becomes 1770.
                        if (scaledHeight > height) width = (height / ratio).toInt() else height = scaledHeight.toInt()
                        adapter.contentWidth = width
                        adapter.contentHeight = height
                        adapter.notifyDataSetChanged()
                        binding.itemList.viewTreeObserver.removeOnPreDrawListener(this)
                        // The listener removes itself so it runs once. Returning false cancels
                        // this frame, so the next frame is drawn with the adapter's new sizes.
                        return false
                    }
                })
            }
            binding.itemList.adapter = adapter
        }

        private fun ThemeDownloadActivity.setupWindowInsets() {
            Utilities.applyWindowInsetsPadding(binding.footerLayout, false)
            // The top padding is 0 so content can draw under the status bar, which edge-to-edge
            // allows. The insets are returned unconsumed so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                v.setPadding(bars.left, 0, bars.right, bars.bottom)
                insets
            }
        }

        private fun ThemeDownloadActivity.showProgressDialog() {
            // The dialog is cancelable and is kept in the dialog field so that dismissApplyDialog
            // and onBackPressed can check it.
            dialog = WrapContentDialog(this, StyleRes.resId2, LayoutRes.resId12).apply {
                setCancelable(true)
                setGravity(Gravity.CENTER)
                show()
            }
        }

        private fun ThemeDownloadActivity.applyTheme() {
            dataBean.mIsApply = true
            showProgressDialog()
            // A package name of 19 characters or fewer gives an empty theme file name, which is
            // still saved and broadcast.
            val pkgSafe = dataBean.mThemePackageName
            // the theme file name is the package name without its first 19 characters
            val themeFileName = if (pkgSafe.length > 19) pkgSafe.substring(19) else ""
            // Widget installation runs on the IO dispatcher while downloadIconPack runs on the
            // main thread right away, so the two have no set order between them.
            lifecycleScope.launch(Dispatchers.IO) {
                WidgetJsonDownloader.installWidgets(
                    this@applyTheme,
                    KKStoreTabHostActivity.getThemePlayDir(),
                    dataBean.mThemeName
                )
            }
            WidgetJsonDownloader.downloadIconPack(
                this,
                KKStoreTabHostActivity.getThemePlayDir(),
                dataBean.mThemeName
            )
            // The icon cache reads the applied theme's folder and package back from these.
            KKStoreTabHostActivity.saveThemeFileName(this, themeFileName)
            KKStoreTabHostActivity.saveThemePackageName(this, pkgSafe)
            // setPackage limits delivery of this broadcast to receivers inside this app.
            val broadcastIntent = Intent("ACTION_APPLY_THEME").apply {
                putExtra("EXTRA_THEME_FILE_NAME", themeFileName)
                putExtra("EXTRA_THEME_PKG", pkgSafe)
                putExtra("EXTRA_THEME_NAME", dataBean.mThemeName)
                setPackage(packageName)
            }
            sendBroadcast(broadcastIntent)
            ThemeEventHub.postThemeEvent(dataBean)
            // Saving the wallpaper preview URLs waits 500 ms on the main thread, after the
            // broadcast and the event above have been sent.
            binding.downloadButton.postDelayed({ applyThemeFile() }, 500L)
            val wallpaperDirPath = dataBean.mThemeName.trim()
            // mImgFilePath is joined by plain string concatenation, so it must end with a path
            // separator to name the same folder that bindThemeData checks with File(parent,
            // child).
            val wallpaperPathJpg = dataBean.mImgFilePath + wallpaperDirPath + "/wallpaper.jpg"
            val wallpaperPathPng = dataBean.mImgFilePath + wallpaperDirPath + "/wallpaper.png"
            // A bundled wallpaper.jpg wins over wallpaper.png. If neither exists, the wallpaper is
            // left unchanged.
            if (FileUtils2.exists(wallpaperPathJpg)) {
                applyWallpaperAsync(wallpaperPathJpg)
            } else if (FileUtils2.exists(wallpaperPathPng)) {
                applyWallpaperAsync(wallpaperPathPng)
            }
        }

        private fun ThemeDownloadActivity.onPrimaryButtonClick(view: View) {
            downloadRequested = true
            exitPending = false
            // Only one of the two extras is filled in: zip themes pass their name as the file, and
            // other themes pass it as the package.
            val tempThemeFile = if (dataBean.mIsZipTheme) dataBean.mThemeName else ""
            val tempThemePkg = if (!dataBean.mIsZipTheme) dataBean.mThemeName else ""
            startIconShapeSetting(this, tempThemeFile, tempThemePkg)
        }

        /**
         * Downloading sets state 1 and the progress, Progress only updates the bar, Completed
         * allows applying and Failed resets to 0 with a long toast. Any other status is ignored.
         */
        private fun ThemeDownloadActivity.onDownloadStateChanged(status: ThemeDownloadStatus) {
            when (status) {
                is ThemeDownloadStatus.Downloading -> {
                    binding.downloadButton.setState(1)
                    binding.downloadButton.setDownLoadProgress(status.progress)
                }
                is ThemeDownloadStatus.Progress -> {
                    binding.downloadButton.setDownLoadProgress(status.progress)
                }
                is ThemeDownloadStatus.Completed -> {
                    binding.downloadButton.setState(2)
                }
                is ThemeDownloadStatus.Failed -> {
                    binding.downloadButton.setState(0)
                    Toast.makeText(
                        this,
                        "Download failed: ${status.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
                else -> {}
            }
        }

        private fun ThemeDownloadActivity.onThemeApplySuccess(event: LiveDataEvent<*>) {
            "onCreate: event $event ${event.data}"
            // Returns when getConsumedData gives null. The dialog closes only when the data is
            // exactly the string SUC.
            val message = event.getConsumedData() as String? ?: return
            if (TextUtils.equals(message, "SUC")) {
                dismissApplyDialog()
            }
        }

        /**
         * Deletes the theme folder, then every entry in mImgFilePath whose name contains the
         * trimmed theme name. For example, a theme called Blue also removes an entry named
         * BlueSky. listFiles returns null if the path is not a directory, and then only the folder
         * step runs.
         */
        private fun ThemeDownloadActivity.clearDownloadedTheme() {
            val themeDirName = dataBean.mThemeName.trim()
            val themeDirPath = dataBean.mImgFilePath + themeDirName
            val fileDir = File(themeDirPath)
            if (fileDir.exists()) {
                FileUtils2.deleteFile(fileDir.absolutePath)
            }
            val caches = File(dataBean.mImgFilePath).listFiles()
            caches?.forEach {
                if (it.name.contains(themeDirName)) {
                    FileUtils2.deleteFile(it.absolutePath)
                }
            }
            binding.downloadButton.setState(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Paths and window flags are set before super.onCreate. The binding has to exist before
        // setupViews and bindThemeData, which both use it.
        PathConfig.initPaths()
        enableEdgeToEdge()
        Utilities.setFullscreenLayout(window)
        Utilities.setLayoutInDisplayCutoutMode(window)
        super.onCreate(savedInstanceState)
        binding = ThemeDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Being offline only shows a toast. The screen is still built so cached or bundled
        // previews can show.
        if (!Utilities.isNetworkAvailable(applicationContext)) {
            ToastCompat.makeToastRes(this, app.gallery2.StringRes.resId8, android.widget.Toast.LENGTH_SHORT).show()
        }
        viewModel = ViewModelProvider(this)[ThemeOnlineViewModel::class.java]
        // The observer only delivers once the lifecycle is started, so status changes arrive after
        // bindThemeData has set dataBean.
        viewModel.downloadStateLive.observe(this) { onDownloadStateChanged(it) }
        setupViews()
        bindThemeData()
        setupClickListeners()
        setupWindowInsets()
        LiveDataBus.getLiveData<Any?>("THEME_APPLY_SUC").observe(this) {
            onThemeApplySuccess(it as LiveDataEvent<*>)
        }
    }

    private fun ThemeDownloadActivity.dismissApplyDialog() {
        val currentDialog = dialog
        // The toast appears only when a showing dialog was closed, so a late or repeated SUC event
        // while no dialog is showing does nothing.
        if (currentDialog?.isShowing == true) {
            try {
                currentDialog.dismiss()
                dialog = null
            } catch (_: Exception) {
            }
            ToastCompat.makeToastText(this, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show()
        }
    }

    private fun ThemeDownloadActivity.setupClickListeners() {
        binding.contentLayout.setOnClickListener(this)
        binding.downloadButton.setOnDownLoadButtonClickListener(this)
    }

    override fun onBackPressed() {
        // While the apply dialog is showing, back is ignored. Its reference is cleared only after a
        // successful dismiss in dismissApplyDialog.
        if (dialog?.isShowing == true) {
            return
        }
        // When the condition holds, the first back press only clears downloadRequested and sets
        // exitPending, and a second press leaves. onResume resets currentState to an empty string.
        if (!TextUtils.equals(currentState, initialState) && !exitPending && downloadRequested) {
            downloadRequested = false
            setExitPending()
        } else {
            super.onBackPressed()
        }
    }

    private fun ThemeDownloadActivity.startDownload() {
        // Checks the network again because other callers may reach it. A download starts only from
        // state 0, so taps while downloading or ready do not restart it.
        if (!Utilities.isNetworkAvailable(applicationContext) || TextUtils.isEmpty(dataBean.mImgZipUrl)) {
            ToastCompat.makeToastRes(this, app.gallery2.StringRes.resId8, android.widget.Toast.LENGTH_SHORT).show()
        } else if (binding.downloadButton.state == 0) {
            viewModel.downloadAndExtractTheme(dataBean.mImgZipUrl, dataBean.mImgFilePath, dataBean)
        }
    }

    override fun onClick(v: View) {
        // contentLayout is the only view registered with this listener. Clicks from any other id
        // are ignored, and this one follows the same once-absorbed rule as onBackPressed.
        if (v.id == app.gallery2.IdRes.resId51) {
            if (!TextUtils.equals(currentState, initialState) && !exitPending && downloadRequested) {
                downloadRequested = false
                setExitPending()
            } else {
                finish()
            }
        }
    }

    override fun onDownloadButtonClick(view: View, state: Int) {
        if (!Utilities.isNetworkAvailable(applicationContext)) {
            ToastCompat.makeToastRes(this, app.gallery2.StringRes.resId8, android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        when (state) {
            0 -> {
                // Prime themes open the prime screen until KKStoreTabHostActivity.primeUnlocked is
                // set. State 1 matches no branch, so taps while downloading do nothing.
                if (dataBean.primeFlag && !KKStoreTabHostActivity.primeUnlocked) {
                    startPrimeActivity(this)
                } else {
                    startDownload()
                }
            }
            2 -> {
                applyTheme()
                // After applying, exitPending is set so the next back press or content tap closes
                // the screen.
                setExitPending()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        // The reset happens on every resume, including the return from the icon shape or prime
        // screens.
        currentState = ""
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy so the input method's references to this activity are
        // cleared as it is torn down.
        ActivityLeakSolution.clearInputMethodViewRefs(this)
    }

    private fun ThemeDownloadActivity.setExitPending() {
        exitPending = true
    }

    private fun ThemeDownloadActivity.applyThemeFile() {
        WidgetJsonDownloader.saveWallpaperPreviewUrls(
            this,
            KKStoreTabHostActivity.getThemePlayDir(),
            dataBean.mThemeName
        )
    }

    private fun ThemeDownloadActivity.applyWallpaperAsync(wallpaperPath: String) {
        // The coroutine is tied to the activity lifecycle and does its work on the IO dispatcher,
        // so the Xiaomi 2-second sleep blocks an IO thread, not the main thread.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    // A file that cannot be decoded ends the job quietly. Any other Throwable from
                    // scaling or setting the wallpaper is logged and not rethrown.
                    val bitmap = BitmapLoader.loadBitmap(wallpaperPath) ?: return@withContext
                    if (Utilities.isXiaomiDevice()) {
                        Thread.sleep(2000)
                    }
                    val screenSize = PathConfig.getScreenSize(resources, getSystemService(WINDOW_SERVICE) as WindowManager)
                    val scaledBitmap = PathConfig.scaleBitmap(bitmap, screenSize, null)
                    PathConfig.setWallpaperBitmap(this@applyWallpaperAsync, scaledBitmap, screenSize)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        PathConfig.setWallpaperBitmap(this@applyWallpaperAsync, scaledBitmap, screenSize)
                    }
                    PathConfig.setWallpaperOffset(this@applyWallpaperAsync, screenSize)
                } catch (t: Throwable) {
                    Log.e("ThemeDownloadActivity", "Failed to apply wallpaper", t)
                }
            }
        }
    }
}
