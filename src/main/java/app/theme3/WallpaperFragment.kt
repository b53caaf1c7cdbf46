package app.theme3

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.theme2.BaseTabFragment
import wallpaper.adapter.WallpaperAdapter
import wallpaper.adapter.WallpaperPagerAdapter
import com.velmero.launcher.FeatureFlags
import com.velmero.launcher.R
import com.evmeria.store.Wallpaper3dPreview
import com.evmeria.store.view.WallpaperMainView
import com.evmeria.store.wallpaper3dStoreMain
import app.iconpack.ToastHelper
import util.CollectionUtils2
import ui.LoadingDialog
import wallpaper.task.CacheClearTask
import wallpaper.task.ConfigFetchTask
import wallpaper.model.WallpaperBean

class WallpaperFragment : BaseTabFragment() {
    private var viewPager: ViewPager? = null
    /**
     * Each handled code first clears every pending callback and message on this handler. That
     * includes the ten-second timeout posted by loadWallpapers, so any reply that arrives in time
     * stops the failure toast. Code 1 is the success path: it takes the version from arg1,
     * persists it, dismisses the loading dialog, refills wallpaperList from loadTask and rebuilds
     * the pager.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    wallpaperVersion = msg.arg1
                    removeCallbacksAndMessages(null)
                    // The stored value defaults to -1 when absent, so the first version received
                    // is written unless it is itself -1.
                    if (wallpaperVersion != prefs.getInt("WALLPAPER_VERSION", -1)) {
                        prefs.edit().putInt("WALLPAPER_VERSION", wallpaperVersion).apply()
                    }
                    dismissLoadingDialogSafely()
                    // An existing list is cleared and refilled in place, so the same instance
                    // handed to an earlier WallpaperAdapter gets the new contents. A null list
                    // simply takes the task's list.
                    wallpaperList?.also {
                        it.clear()
                        // This relies on loadTask being non-null, which holds once the delayed
                        // block in loadWallpapers has run.
                        it.addAll(loadTask!!.getWallpapers())
                    } ?: run {
                        wallpaperList = loadTask!!.getWallpapers()
                    }
                    refreshWallpaperViews()
                }

                2 -> {
                    removeCallbacksAndMessages(null)
                    // Failures while showing the toast, such as a detached fragment with no
                    // activity, are swallowed.
                    try {
                        ToastHelper.makeToast(activity, R.string.wallpaper_load_failed, Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                    }
                }

                3 -> {
                    removeCallbacksAndMessages(null)
                }

                4 -> removeCallbacksAndMessages(null)

                5 -> {
                    removeCallbacksAndMessages(null)
                    dismissPendingDialogSafely()
                }

                6 -> removeCallbacksAndMessages(null)
                else -> {}
            }
        }
    }
    private var toolbar: Toolbar? = null
    private var imageView: ImageView? = null
    private val pageViews = ArrayList<View>()
    private var wallpaperList: MutableList<WallpaperBean>? = null
    private var loadingDialog: LoadingDialog? = null
    private var pendingDialog: LoadingDialog? = null
    private var loadTask: ConfigFetchTask? = null
    private var refreshTask: CacheClearTask? = null
    private lateinit var prefs: SharedPreferences
    private var wallpaperVersion = 0
    /**
     * This is fixed when the fragment is constructed and decides whether refreshWallpaperViews
     * moves Flower wallpapers to the front.
     */
    private var sortFlowerFirst = FeatureFlags.IS_FLOWER_EDITION || FeatureFlags.IS_FLOWER_ALT_EDITION
    override fun setupView(view: View, savedInstanceState: Bundle?) {}
    override fun startTab() {}
    override fun resumeTab() {}
    override fun pauseTab() {}
    override fun restoreState(savedInstanceState: Bundle?) {}
    /**
     * viewPager and prefs must be assigned before loadWallpapers, because the refresh path
     * dereferences viewPager with !! and handler code 1 reads prefs.
     */
    override fun createTabView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_wallpaper_3d_store, container, false)
        viewPager = rootView.findViewById<ViewPager>(R.id.wallpaper_view_pager)
        prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        loadWallpapers()
        bindViews(rootView)
        return rootView
    }
    
    /**
     * Only the fetch task is cancelled here. A CacheClearTask started from the action icon is not
     * tracked by this check.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadTask?.let {
            if (!it.isCancelled) {
                it.cancel(true)
            }
        }
    }
    
    /**
     * Reloading is blocked only when the request code is 1 and some result is denied. For example,
     * code 1 with [GRANTED, DENIED] sets allGranted to false and skips the reload. Any other
     * request code, or an empty result array, leaves allGranted true and reloads.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var allGranted = true
        if (requestCode == 1 && grantResults.isNotEmpty()) {
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false
                    break
                }
            }
        }
        if (allGranted) {
            loadWallpapers()
        }
    }
    
    override fun onResume() {
        super.onResume()
    }
    
    /**
     * Only tasks that are running and not already cancelled get cancel(true). Pending or finished
     * tasks are left alone.
     */
    private fun cancelRunningTasks() {
        loadTask?.apply {
            if (!isCancelled && status == AsyncTask.Status.RUNNING) {
                cancel(true)
            }
        }
        refreshTask?.apply {
            if (!isCancelled && status == AsyncTask.Status.RUNNING) {
                cancel(true)
            }
        }
    }
    
    /**
     * The cast requires the dialog's context to be a ContextWrapper, otherwise it throws
     * ClassCastException. Dismissal is skipped while the owning Activity is finishing, and an
     * IllegalArgumentException from dismiss is ignored. The field is nulled on every path, so
     * repeated calls do nothing.
     */
    private fun dismissLoadingDialogSafely() {
        loadingDialog?.also {
            val context = it.context
            val baseContext: Context = (context as ContextWrapper).baseContext
            if (baseContext is Activity) {
                if (!baseContext.isFinishing) {
                    try {
                        it.dismiss()
                    } catch (e: IllegalArgumentException) {
                    }
                }
            } else {
                try {
                    it.dismiss()
                } catch (e: IllegalArgumentException) {
                }
            }
            loadingDialog = null
        }
    }
    
    /**
     * This mirrors dismissLoadingDialogSafely for pendingDialog and is reached through handler
     * code 5.
     */
    private fun dismissPendingDialogSafely() {
        pendingDialog?.also {
            val context = it.context
            val baseContext: Context = (context as ContextWrapper).baseContext
            if (baseContext is Activity) {
                if (!baseContext.isFinishing) {
                    try {
                        it.dismiss()
                    } catch (e: IllegalArgumentException) {
                    }
                }
            } else {
                try {
                    it.dismiss()
                } catch (e: IllegalArgumentException) {
                }
            }
            pendingDialog = null
        }
    }
    
    private fun bindViews(view: View) {
        toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar!!.apply {
            visibility = View.GONE
        }
        // Tapping the action icon starts a CacheClearTask that is given this handler, so any
        // messages it sends go through handleMessage.
        imageView = view.findViewById<ImageView>(R.id.wallpaper_action_icon)
        imageView!!.setOnClickListener {
            val refreshTask = CacheClearTask(activity, handler)
            refreshTask.execute()
        }
    }
    
    private fun refreshWallpaperViews() {
        val list = wallpaperList
        // An empty list leaves the pager untouched.
        if (list!!.isNotEmpty()) {
            // Shuffling happens before the optional sort, so the order differs between refreshes.
            // The sort only lifts names containing "Flower" ahead of the rest.
            list.shuffle()
            if (sortFlowerFirst) {
                // Wallpapers whose name contains "Flower" come first
                CollectionUtils2.sort(list, Comparator<WallpaperBean> { wallpaperBean,
                                                                        wallpaperBean2 ->
                    val firstIsFlower = wallpaperBean.name.contains("Flower")
                    val secondIsFlower = wallpaperBean2.name.contains("Flower")
                    // For example, comparing "Blue" with "Flower Red" gives 1, so "Flower Red"
                    // goes first. Two Flower names, or two non-Flower names, compare as 0.
                    when {
                        firstIsFlower && secondIsFlower -> 0
                        firstIsFlower -> -1
                        secondIsFlower -> 1
                        else -> 0
                    }
                })
            }
            context?.also { context ->
                val wallpaperMainView = WallpaperMainView(context)
                val homeRecyclerView = wallpaperMainView.homeRecyclerView
                // When previewWallpaper is set, it is inserted at index 0 of the shared list. That
                // shifts every adapter position by one.
                previewWallpaper?.also { list.add(0, it) }
                val wallpaperAdapter = WallpaperAdapter(activity, list)
                homeRecyclerView.setAdapter(wallpaperAdapter)
                // The third listener argument is passed to openPreview, which matches it against
                // WallpaperBean ids rather than list positions.
                wallpaperAdapter.setOnItemClickListener { _, _, i ->
                    openPreview(i)
                }
                wallpaperMainView.setHomeRecyclerView(homeRecyclerView)
                // The pager is rebuilt with exactly one page, the new WallpaperMainView.
                pageViews.clear()
                pageViews.add(wallpaperMainView)
                viewPager!!.setAdapter(WallpaperPagerAdapter(pageViews))
            }
        }
        val size = pageViews.size
        StringBuilder().append("initWallpaperMainViewAdapter: ").append(size)
    }
    
    private fun showLoadingDialog() {
        loadingDialog = LoadingDialog(activity)
        loadingDialog?.apply {
            setMessage("Loading...")
            show()
            // Cancelling the dialog, for example with the back key, cancels a fetch that is still
            // running.
            setOnCancelListener {
                loadTask?.let {
                    if (!it.isCancelled && it.status == AsyncTask.Status.RUNNING) {
                        it.cancel(true)
                    }
                }
            }
        }
    }
    
    /**
     * Cached wallpapers are shown at once if there are any. If the cache is empty and the store is
     * not embedded, a loading dialog appears instead. After 5 s the fetch starts and a 10 s
     * timeout is armed, so without a handler message the timeout fires about 15 s after this call.
     */
    fun loadWallpapers() {
        wallpaperList = wallpaper3dStoreMain.loadCachedWallpapers(activity)
        if (wallpaperList!!.isNotEmpty()) {
            refreshWallpaperViews()
        } else if (!wallpaper3dStoreMain.isEmbedded) {
            showLoadingDialog()
        }
        handler.postDelayed({
            // Give up on the fetch if it has not answered within ten seconds
            handler.postDelayed(DelayedShowRunnable(), 10000L)
            // loadTask is replaced on each call, so onDestroy and the cancel paths see only the
            // newest fetch.
            val newTask = ConfigFetchTask(handler, activity)
            loadTask = newTask
            newTask.execute()
        }, 5000L)
    }
    
    fun openPreview(i: Int) {
        val intent = Intent(activity, Wallpaper3dPreview::class.java)
        // If no wallpaper has id equal to i, the preview activity still starts, just without the
        // "WallpaperBean" extra.
        wallpaperList?.find { it.id == i }?.also {
            intent.putExtra("WallpaperBean", it)
        }
        startActivity(intent)
    }
    
    /**
     * This is the timeout path. It cancels running tasks, dismisses a visible loading dialog and
     * shows the load-failed toast, ignoring any exception that toast throws.
     */
    inner class DelayedShowRunnable : Runnable {
        override fun run() {
            cancelRunningTasks()
            if (loadingDialog?.isShowing == true) {
                dismissLoadingDialogSafely()
            }
            try {
                ToastHelper.makeToast(activity, R.string.wallpaper_load_failed, Toast.LENGTH_LONG).show()
            } catch (ignored: Exception) {
            }
        }
    }
    
    companion object {
        /**
         * As a companion field it is shared by every WallpaperFragment instance and outlives any
         * single one of them.
         */
        private var previewWallpaper: WallpaperBean? = null
    }
}
