/*
 * Tabbed theme screen built on BaseTabFragment. setupView creates a ThemeOnlineViewModel,
 * subscribes to the shared theme event hub and builds the tab views. It then adds them to a
 * ViewPager and tab bar, registers a package add/remove receiver and starts a theme config fetch.
 * The host activity's static layoutMode decides the second tab: in mode 1 it is a wallpaper view;
 * otherwise it is an installed-themes view, and an icon pack view is created that is shown only in
 * mode 0. In test builds a spinner chooses a theme name stored in default preferences, a switch
 * toggles test mode, and each triggers a new config fetch.
 */
package app.theme2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.gallery2.IdRes;
import app.gallery2.LayoutRes;
import app.gallery2.StringRes;
import app.gallery2.ViewPagerAdapter;
import app.clean.dialog.ToastCompat;

import com.welrovan.lib.theme.IconPackView;
import com.welrovan.lib.theme.KKStoreTabHostActivity;
import com.welrovan.lib.theme.TabView;
import com.welrovan.lib.theme.ThemeInstalledView;
import com.welrovan.lib.theme.ThemeOnlineView;
import com.welrovan.lib.theme.ThemeTab;
import com.welrovan.lib.theme.WallpaperOnLineView;
import com.welrovan.lib.theme.beans.ThemeDataBeans;
import com.lib.request.Request;
import com.umeng.analytics.MobclickAgent;

import event.ThemeEventHub;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import result.RefreshSignal;

import viewmodel.ThemeOnlineViewModel;

public class ThemeFragment extends BaseTabFragment implements ViewPager.OnPageChangeListener {

    private ThemeTab tabBar;
    private ViewPager viewPager;
    /**
     * Index of the page shown; set to 0 in initViews and kept in step with the pager and tab bar
     * by selectTab.
     */
    private int currentTab;
    /**
     * Pages in adapter order: online, installed, then icon pack when present; a list position
     * equals the index passed to selectTab.
     */
    private ArrayList<TabView> tabs = new ArrayList();
    private TabView installedTab;
    private TabView iconPackTab;
    private BroadcastReceiver packageReceiver;
    /**
     * Static, so it is shared by every instance; written by restoreState and setTestMode.
     */
    public static boolean testMode;
    public static boolean testOverride;
    /**
     * Default-preferences key for the theme name chosen in the test spinner.
     */
    private static String themeNameKey = "theme_test_theme_name";
    private ThemeOnlineViewModel viewModel;
    private TabView onlineTab;

    private void addIconPackTab() {
        if (getActivity() == null)
            return;
        // Skipped when no icon pack view exists, so the tab bar and the pager list stay the same
        // length.
        if (iconPackTab == null)
            return;

        tabs.add(iconPackTab);
        tabBar.addTab(2, "IconPack", v -> selectTab(2));
    }

    private void addInstalledTab() {
        if (getActivity() == null)
            return;

        tabs.add(installedTab);
        int layoutMode = KKStoreTabHostActivity.layoutMode;
        Resources resources = getActivity().getResources();
        // The title depends on layoutMode: mode 1 labels this slot as wallpapers, other modes as
        // installed themes.
        tabBar.addTab(1, layoutMode == 1 ? resources.getString(StringRes.wallpaperTabTitle) : resources.getString(StringRes.installedTabTitle), v -> selectTab(1));
    }

    private void addOnlineTab() {
        if (getActivity() == null)
            return;
        if (onlineTab == null)
            return;

        tabs.add(onlineTab);
        int layoutMode = KKStoreTabHostActivity.layoutMode;
        String string = layoutMode == 1 ? getActivity().getResources().getString(StringRes.themeTabTitle) : getActivity().getResources().getString(StringRes.onlineTabTitle);
        tabBar.addTab(0, string, v -> selectTab(0));
    }

    public void selectTab(final int n) {
        // The pager and tab bar change only when the index differs and the pager exists.
        // setCurrentItem calls back into onPageSelected, which reaches this method with the same
        // index and stops here, so there is no loop.
        if (currentTab != n && viewPager != null) {
            currentTab = n;
            viewPager.setCurrentItem(n);
            tabBar.setCurrentTab(currentTab);
        }
        // After any switch, the tab view matching the index gets onPause, whether or not the index
        // changed.
        if (n == 0 && onlineTab != null) {
            onlineTab.onPause();
        }
        if (n == 1 && installedTab != null) {
            installedTab.onPause();
        }
        if (n == 2 && iconPackTab != null) {
            iconPackTab.onPause();
        }
    }

    public void onPageScrollStateChanged(int n) {
    }

    public void onPageScrolled(int n, float n2, int n3) {
    }

    public void onPageSelected(int n) {
        selectTab(n);
    }

    public static boolean readTestMode(Context context) {
        return false;
    }

    public static String getThemeName(Context context) {
        // Falls back to "Themes2" when no theme has been chosen yet.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(themeNameKey, "Themes2");
    }

    public static String getThemesDirConfig(Context context) {
        // When nothing is stored, parsing in setupThemeSpinner fails and the built-in list is used
        // instead.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("test_themes_dir_cfg", "");
    }

    private int readConfigVersion(Context context) {
        // Read from a separate preferences file opened in multi-process mode, defaulting to 0;
        // every fetchThemeConfig call in this package passes this value.
        return context.getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS).getInt("theme_config_version", 0);
    }

    /**
     * Package-level accessors that let the spinner listener reach this fragment's private state.
     */
    static ThemeOnlineViewModel getViewModel(ThemeFragment fragment) {
        return fragment.viewModel;
    }

    static int getConfigVersion(ThemeFragment fragment, Context context) {
        return fragment.readConfigVersion(context);
    }

    /**
     * Must run after createTabViews, because the add methods read the views it creates. Tabs are
     * added in the order 0, 1, 2, so list positions match tab indices.
     */
    private void initViews(View v) {
        tabBar = v.findViewById(IdRes.themeTabBar);
        viewPager = v.findViewById(IdRes.viewPager);
        addOnlineTab();
        addInstalledTab();
        if (KKStoreTabHostActivity.layoutMode == 0) {
            addIconPackTab();
        }
        currentTab = 0;
        // Layout mode 1 removes the pager's top margin, and below it the tab bar width is set to
        // -1, the match-parent value.
        if (KKStoreTabHostActivity.layoutMode == 1) {
            ((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).topMargin = 0;
        }
        viewPager.setAdapter(new ViewPagerAdapter(tabs));
        viewPager.setCurrentItem(currentTab);
        tabBar.setCurrentTab(currentTab);
        // Registered after the first setCurrentItem, so setup itself does not go through
        // selectTab.
        viewPager.setOnPageChangeListener(this);
        if (KKStoreTabHostActivity.layoutMode == 1) {
            tabBar.getLayoutParams().width = -1;
        }
        SwitchCompat debugSwitchBtn = v.findViewById(IdRes.cb_test_mode);
        if (isTestBuild()) {
            Spinner spinner = v.findViewById(IdRes.spinner_theme);
            spinner.setVisibility(View.VISIBLE);
            setupThemeSpinner(getContext(), spinner);

            debugSwitchBtn.setVisibility(View.VISIBLE);
            debugSwitchBtn.setChecked(testMode);
            // Toggling saves the flag and updates the static field. It refetches the config when a
            // context and view model exist, then shows a short toast with the new state.
            debugSwitchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
                setTestMode(getContext(), isChecked);

                if (getContext()!=null && viewModel!=null) {
                    int configVersion = readConfigVersion(getContext());
                    viewModel.fetchThemeConfig(getContext(), configVersion);
                }

                String msg = "测试模式已" + (isChecked ? "开启" : "关闭");
                // 显示提示信息
                ToastCompat.makeToastText(getContext(), msg, Toast.LENGTH_SHORT).show();
            });
        } else {
            debugSwitchBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 创建在线Tab实现
     */
    private void createTabViews(Bundle savedInstanceState) {
        // Without an activity no views are created, and the later add methods also return early.
        if (getActivity() == null)
            return;

        String themePackageName = KKStoreTabHostActivity.getThemePackageName(getActivity());

        ThemeOnlineView onlineTab = new ThemeOnlineView(getActivity());
        this.onlineTab = onlineTab;
        //设置ViewModel
        if (onlineTab instanceof ThemeOnlineView) {
            ((ThemeOnlineView) onlineTab).setViewModel(viewModel, getViewLifecycleOwner());
        }
        // Created after the view model is attached, so the online view has it from the start.
        onlineTab.onCreate(savedInstanceState);

        //安装设置Tab实现。
        if (KKStoreTabHostActivity.layoutMode == 1) {
            installedTab = new WallpaperOnLineView(getActivity());
        } else {
            // 初始化已安装主题和图标包视图
            installedTab = (ThemeInstalledView) LayoutInflater.from(getActivity())
                    .inflate(LayoutRes.theme_installed_view_layout, null);
            iconPackTab = new IconPackView(getActivity());
        }
        // Each view is given the theme package currently applied, as reported by the host
        // activity.
        installedTab.setApply(themePackageName);
        installedTab.onCreate(savedInstanceState);

        if (iconPackTab != null) {
            iconPackTab.onCreate(savedInstanceState);
            iconPackTab.setApply(themePackageName);
        }
    }

    /**
     * A test build is one whose package name ends in ".test"; without a context this returns
     * false.
     */
    private boolean isTestBuild() {
        if (getContext() == null) {
            return false;
        } else {
            return getContext().getPackageName().endsWith(".test");
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        if (getContext() != null) {
            testMode = readTestMode(getContext());
        }
    }

    @Override
    protected View createTabView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.theme_fragment_layout, parent, false);
    }

    @Override
    public void onDestroy() {
        // The fragment passes onDestroy to each child view that exists, then unregisters the
        // package receiver; a failure while unregistering is only logged.
        super.onDestroy();

        if (installedTab != null) {
            installedTab.onDestroy();
        }
        if (onlineTab != null) {
            onlineTab.onDestroy();
        }
        if (iconPackTab != null) {
            iconPackTab.onDestroy();
        }

        if (getActivity() != null && packageReceiver != null) {
            try {
                getActivity().unregisterReceiver(packageReceiver);
            } catch (Exception e) {
                Log.e("ThemeFragment", "Error unregistering receiver", e);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (installedTab != null) {
            installedTab.onStop();
        }
        if (onlineTab != null) {
            onlineTab.onStop();
        }
        if (iconPackTab != null) {
            iconPackTab.onStop();
        }
    }

    @Override
    public boolean handleBackPressed() {
        // While the installed-themes view reports a theme change in progress, back is consumed and
        // a long toast is shown. The app then exits after 3000 ms.
        if (installedTab instanceof ThemeInstalledView) {
            ThemeInstalledView installedTab = (ThemeInstalledView) this.installedTab;
            if (installedTab.isThemeChanged() && getActivity() != null) {
                ToastCompat.makeToastText(getActivity().getApplicationContext(), getActivity().getResources().getString(StringRes.applying_the_theme_operation_back_is_not_allowed), Toast.LENGTH_LONG).show();
                // 创建一个新的Handler并设置延迟任务
                Handler handler = new Handler();
                handler.postDelayed(this::exitApp,
                        3000L // 3秒延迟
                );
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes the activity, notifies the analytics agent and then kills the process, so nothing
     * after killProcess runs.
     */
    private void exitApp() {
        if (getActivity() != null) {
            // 关闭当前Activity
            getActivity().finish();
            // 杀死当前进程
            MobclickAgent.onKillProcess(getActivity());
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void startTab() {
        if (onlineTab != null) {
            onlineTab.onPause();
        }
        if (installedTab != null) {
            installedTab.onPause();
        }

        // The package receiver sets needsRefresh on any install or removal. The next start
        // refreshes each existing tab view once and clears the flag.
        if (needsRefresh) {
            if (onlineTab != null) {
                onlineTab.refresh(false);
            }
            if (installedTab != null) {
                installedTab.refresh(false);
            }
            if (iconPackTab != null) {
                iconPackTab.refresh(false);
            }
            needsRefresh = false;
        }
    }

    @Override
    protected void pauseTab() {
    }

    @Override
    protected void resumeTab() {
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        // Order matters: the view model must exist before createTabViews hands it to the online
        // view, and the views must exist before initViews adds them. The observers are tied to the
        // view lifecycle, so they stop when the view is destroyed.
        viewModel = new ViewModelProvider(this).get(ThemeOnlineViewModel.class);

        ThemeEventHub hub = ThemeEventHub.INSTANCE;
        hub.tabEvents().observe(getViewLifecycleOwner(), this::refreshTabs);
        hub.wallpaperEvents().observe(getViewLifecycleOwner(), this::refreshWallpaperTab);

        createTabViews(savedInstanceState);
        initViews(view);
        registerPackageReceiver();

        if (getActivity() != null) {
            int configVersion = readConfigVersion(getActivity());
            viewModel.fetchThemeConfig(getActivity(), configVersion);
        }
    }

    /**
     * Runs for each tab event; the payload is ignored and every existing tab view is refreshed.
     */
    private void refreshTabs(RefreshSignal unused) {
        if (onlineTab != null) {
            onlineTab.refresh(false);
        }
        if (installedTab != null) {
            installedTab.refresh(false);
        }
        if (iconPackTab != null) {
            iconPackTab.refresh(false);
        }
    }

    /**
     * Wallpaper events refresh only the second tab view, which is the wallpaper view in layout
     * mode 1.
     */
    private void refreshWallpaperTab(ThemeDataBeans themeDataBean) {
        if (installedTab != null) {
            installedTab.refresh(false);
        }
    }


    /**
     * The receiver only flags needsRefresh; the refresh itself waits for the next startTab.
     */
    private void registerPackageReceiver() {
        if (getActivity() == null) return;
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String packageName = intent.getDataString();
                needsRefresh = true;
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        ContextCompat.registerReceiver(getActivity(), packageReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    public static void setThemeName(Context context, String name) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(themeNameKey, name).apply();
    }

    public static void setThemesDirConfig(Context context, String themesDirConfig) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("test_themes_dir_cfg", themesDirConfig).apply();
    }

    /**
     * Stores the flag under its own key and also updates the static field, so instances already
     * running see it at once.
     */
    public static void setTestMode(Context context, Boolean testMode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("theme_test_mode", testMode).apply();

        ThemeFragment.testMode=testMode;
    }

    /**
     * Builds the spinner from the saved config first. It then downloads a fresh config into a
     * cache file, and ThemeDownloadCallback rebinds the spinner if the new list's size differs.
     */
    public void setupThemeSpinner(Context context, Spinner spinner) {
        String[] themes;
        try {
            String themesConfig = getThemesDirConfig(context);
            ArrayList<String> themeList = new ArrayList<>();
            JSONObject themesJson = new JSONObject(themesConfig);
            JSONArray themeArray = themesJson.optJSONArray("theme");
            if (themeArray != null) {
                for (int i = 0; i < themeArray.length(); i++) {
                    themeList.add(themeArray.optString(i));
                }
            }
            themes = themeList.toArray(new String[0]);
        } catch (Exception e) {
            // Any parse failure, including an unset config, falls back to this fixed list of four
            // names.
            themes = new String[]{"Themes", "Themes2", "Xmodel_Color OS Themes", "Xmodel_Deep OS Themes"};
        }
        //异步拉取
        File file= new File(context.getCacheDir(), "test_theme.json");
        try {
            // An IOException here is only printed; the download still goes ahead with the same
            // file.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Request.Companion.downloadResource(context,
                "https://config.example/test/Theme_test_dir_cfg.json",
                file, false, new ThemeDownloadCallback(this, file, context, themes, spinner));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, LayoutRes.spinner_item, themes);
        spinner.setAdapter(adapter);
        String themename = getThemeName(context);
        int i = Arrays.asList(themes).indexOf(themename);
        // indexOf returns -1 when the stored name is not listed, and Math.max then selects the
        // first item; a stored "Themes2" in the fallback list selects position 1.
        spinner.setSelection(Math.max(i, 0));
        // Copied into an effectively final local because themes is assigned in two branches and
        // the anonymous listener must capture a final value.
        String[] selectableThemes = themes;
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setThemeName(context, selectableThemes[position]);
                if (viewModel!=null) {
                    int configVersion = readConfigVersion(context);
                    viewModel.fetchThemeConfig(context, configVersion);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
