/*
 * Shows installed icon packs as a grid inside a tab and lets the user apply or uninstall one.
 * onCreate binds the ThemeRecyclerView, registers a receiver for package installs and removals,
 * starts a background scan with IconPackFinder and installs a ThemeAdapter. Each scan runs through
 * AsynHttpRequest.execute and hands its result back with post, where it replaces the contents of
 * the shared iconPacks list. Tapping an entry opens the icon-pack store or an apply/uninstall
 * dialog. Applying sends an ACTION_APPLY_THEME broadcast limited to the host package and notifies
 * ThemeEventHub, while appliedPackage keeps the current choice for the adapter.
 */
package com.welrovan.lib.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.welrovan.lib.theme.beans.ThemeDataBeans;
import com.midelor.util.AsynHttpRequest;

import event.ThemeEventHub;

import app.iconpack.IconPackFinder;
import app.iconpack.ShortcutUtils;

import java.util.ArrayList;
import java.util.List;

import app.insets.DialogBuilder;

import app.gallery2.DimenRes;
import app.gallery2.DrawableRes;
import app.gallery2.IdRes;
import app.gallery2.IntegerRes;
import app.gallery2.LayoutRes;
import app.gallery2.StringRes;
import app.gallery2.StyleRes;

import drawable.BlurDrawable2;

public class IconPackView extends TabView implements ThemeAdapter.OnThemeClickListener {

  /**
   * The adapter is given this same list instance, and each scan refills it in place. Whichever of
   * setupAdapter or onIconPacksLoaded runs first creates it.
   */
  private List iconPacks;
  private ThemeAdapter adapter;
  private ThemeRecyclerView recyclerView;
  private boolean pendingLoad = true;
  /**
   * Package of the applied pack, passed to the adapter on each refresh; setApply and the apply
   * option set it.
   */
  private String appliedPackage = "";
  private BroadcastReceiver packageReceiver;
  /**
   * Context given at construction, used for resources, broadcasts, the package receiver and
   * dialogs.
   */
  private final Context hostContext;

  public IconPackView(Context context) {
    this(context, null);
  }

  public IconPackView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public IconPackView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    hostContext = context;
    // With attachToRoot set to true, the inflated layout becomes children of this view, which lets
    // bindRecyclerView find the recycler through findViewById.
    LayoutInflater.from(context).inflate(LayoutRes.iconPackView, this, true);
  }

  // Register receiver to reload icon packs when packages are added or removed
  private void registerPackageReceiver() {
    packageReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any install or removal triggers a non-forced refresh, which rescans every pack on a
        // background thread.
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
          refresh(false);
        }
      }
    };
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_PACKAGE_ADDED);
    filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
    // Package broadcasts carry a package: URI as their data, so without this scheme the filter
    // would match nothing.
    filter.addDataScheme("package");
    // Exported so that the system's package broadcasts can reach it; onDestroy unregisters it.
    ContextCompat.registerReceiver(hostContext, packageReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
  }

  // Background task to fetch icon packs
  private void fetchIconPacks() {
    // Runs off the UI thread. The result is posted back, so the list and the adapter change only
    // on this view's thread.
    List<ThemeDataBeans> beansList = IconPackFinder.findIconPacks(hostContext);
    post(() -> onIconPacksLoaded(beansList));
  }

  private void onIconPacksLoaded(List<ThemeDataBeans> beansList) {
    // Creates the list if the load finishes before setupAdapter has made it. Clearing and then
    // refilling keeps the instance the adapter already holds.
    if (iconPacks == null) iconPacks = new ArrayList<>();
    iconPacks.clear();
    iconPacks.addAll(beansList);
    refreshAdapter();
  }

  // Update adapter with current data
  private void refreshAdapter() {
    // Until setupAdapter has run there is no adapter, so the data waits in iconPacks until
    // setupAdapter passes it on.
    if (adapter != null) {
      adapter.setThemes(iconPacks);
      adapter.setAppliedTheme(appliedPackage);
    }
  }

  private void loadIconPacksAsync() {
    AsynHttpRequest.execute(this::fetchIconPacks);
  }

  @Override
  public void onItemClick(int position, ThemeDataBeans theme) {
    // Clicks whose position is past the current list are ignored. An entry that is neither
    // search-more nor an icon pack does nothing.
    if (iconPacks == null || position >= iconPacks.size()) return;
    if (theme.mIsSearchMore) {
      openMoreSearch();
    } else if (theme.mIsIconPack) {
      openIconPackDialog(theme);
    }
  }

  private void openMoreSearch() {
    IconPackFinder.openIconPackStore(hostContext);
  }

  private void openIconPackDialog(ThemeDataBeans theme) {
    showIconPackDialog(theme);
  }

  private void showIconPackDialog(ThemeDataBeans theme) {
    DialogBuilder builder = new DialogBuilder(hostContext, StyleRes.dialogTheme);
    String packageName = theme.mThemePackageName;
    List<String> options = new ArrayList<>();
    // Apply comes first and uninstall second. The array is captured by the callback so that
    // "which" can be turned back into a label.
    options.add(hostContext.getString(StringRes.applyOption));
    options.add(hostContext.getString(StringRes.uninstallOption));
    String[] items = new String[options.size()];
    for (int i = 0; i < options.size(); i++) items[i] = options.get(i);
    builder.setItems(items, (dialog, which) -> onOptionSelected(items, theme, packageName, dialog, which));

    // Rounds the corners of the builder's blurred background before show() creates the dialog.
    BlurDrawable2 drawable = (BlurDrawable2) builder.getBackground();
    if (drawable != null) {
      drawable.setCornerRadius(getResources().getDimension(DimenRes.listDialogCornerRadius));
    }
    AlertDialog dialog = builder.show();

    // The list and the window both take their width from listDialogWidth, and the window height
    // wraps its content.
    ListView listView = dialog.getListView();
    if (listView != null) {
      ViewGroup.LayoutParams params = listView.getLayoutParams();
      if (params != null) {
        params.width = (int) getResources().getDimension(DimenRes.listDialogWidth);
      }
      listView.setDivider(getResources().getDrawable(DrawableRes.listDivider));
    }
    Window window = dialog.getWindow();
    if (window != null) {
      window.setLayout((int) getResources().getDimension(DimenRes.listDialogWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

  private void onOptionSelected(String[] items, ThemeDataBeans theme, String packageName, DialogInterface dialog, int which) {
    // Matches by label text, ignoring case, so both branches depend on the two strings added in
    // showIconPackDialog.
    if (items[which].equalsIgnoreCase(hostContext.getString(StringRes.applyOption))) {
      // The file name is empty and the pack's package and name are attached. setPackage keeps the
      // broadcast inside the host app, and appliedPackage is updated before it is sent.
      Intent intent = new Intent("ACTION_APPLY_THEME");
      intent.putExtra("EXTRA_THEME_FILE_NAME", "");
      intent.putExtra("EXTRA_THEME_PKG", theme.mThemePackageName);
      intent.putExtra("EXTRA_THEME_NAME", theme.mThemeName);
      intent.setPackage(hostContext.getPackageName());
      appliedPackage = theme.mThemePackageName;
      hostContext.sendBroadcast(intent);
      ThemeEventHub.instance.notifyThemeChanged(theme);
    } else if (items[which].equalsIgnoreCase(hostContext.getString(StringRes.uninstallOption))) {
      // Uninstall first asks for confirmation; only OK goes on to applyAndLaunch, and cancel just
      // closes the dialog.
      DialogBuilder builder = new DialogBuilder(hostContext, StyleRes.dialogTheme);
      builder.setMessage(StringRes.uninstallMessage)
          .setPositiveButton(android.R.string.ok, (dlg, w) -> applyAndLaunch(packageName, theme, dlg, w))
          .setNegativeButton(android.R.string.cancel, null);
      Drawable drawable = builder.getBackground();
      if (drawable instanceof BlurDrawable2) {
        ((BlurDrawable2) drawable).setCornerRadius(getResources().getDimension(DimenRes.dialogCornerRadius));
      }
      builder.show();
    }
  }

  private void applyAndLaunch(String packageName, ThemeDataBeans theme, DialogInterface dlg, int w) {
    // Uninstalling the applied pack first reverts to the default. The broadcast carries an empty
    // package, and the hub gets a fresh bean with an empty package but the old name.
    if (TextUtils.equals(appliedPackage, packageName)) {
      Intent intent = new Intent("ACTION_APPLY_THEME");
      intent.putExtra("EXTRA_THEME_FILE_NAME", "");
      intent.putExtra("EXTRA_THEME_PKG", "");
      intent.putExtra("EXTRA_THEME_NAME", theme.mThemeName);
      intent.setPackage(hostContext.getPackageName());
      hostContext.sendBroadcast(intent);
      ThemeDataBeans defaultTheme = new ThemeDataBeans();
      defaultTheme.mThemePackageName = "";
      defaultTheme.mThemeName = theme.mThemeName;
      ThemeEventHub.instance.notifyThemeChanged(defaultTheme);
    }
    // Every listed pack is an installed app, found by its theme activity, whether or not it has a
    // launch activity.
    ShortcutUtils.uninstallPackage(hostContext, packageName);
  }

  @Override
  public void setApply(String packageName) {
    // A null package is stored as the host's own package name, while the parent still receives
    // null as it was given.
    appliedPackage = packageName;
    if (packageName == null) appliedPackage = hostContext.getPackageName();
    super.setApply(packageName);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The recycler must be bound before setupAdapter uses it. The scan starts before the adapter
    // exists, and its result reaches the adapter through the shared list and refreshAdapter.
    bindRecyclerView();
    registerPackageReceiver();
    loadIconPacksAsync();
    setupAdapter();
  }

  private void bindRecyclerView() {
    recyclerView = (ThemeRecyclerView) findViewById(IdRes.themeRecyclerView);
  }

  private void setupAdapter() {
    if (iconPacks == null) iconPacks = new ArrayList<>();
    // Lets the previous adapter drop its caches before it is replaced.
    if (adapter != null) adapter.clearCaches();
    adapter = new ThemeAdapter(hostContext);
    adapter.setThemeSource(ThemeAdapter.ThemeSource.ICONPACK);
    recyclerView.setThemeRecyclerAdapter(adapter);
    adapter.setThemes(iconPacks);
    adapter.setItemClickListener(this);
    adapter.setAppliedTheme(appliedPackage);
    // The column count comes from an integer resource, so it can differ per configuration; the
    // spacing of 12 is passed as given.
    int columns = hostContext.getResources().getInteger(IntegerRes.iconPackSpanCount);
    recyclerView.setSpanCount(columns);
    recyclerView.setItemSpacing(12);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (packageReceiver != null) {
      // unregisterReceiver throws when the receiver is not registered, and that error is swallowed
      // so teardown carries on.
      try {
        hostContext.unregisterReceiver(packageReceiver);
      } catch (Exception ignored) {
      }
    }
    // Clears the shared list, which the adapter also holds.
    if (iconPacks != null) iconPacks.clear();
  }

  @Override
  public void onPause() {
    super.onPause();
    // This is the only place pendingLoad changes; after the first pause it stays false.
    if (pendingLoad) pendingLoad = false;
  }

  @Override
  public void refresh(boolean force) {
    super.refresh(force);
    // The force flag only reaches the parent; the rescan runs either way.
    reloadIconPacksAsync();
  }

  private void reloadIconPacksAsync() {
    AsynHttpRequest.execute(this::fetchIconPacksSync);
  }

  private void fetchIconPacksSync() {
    List<ThemeDataBeans> beansList = IconPackFinder.findIconPacks(hostContext);
    post(() -> onIconPacksReloaded(beansList));
  }

  private void onIconPacksReloaded(List<ThemeDataBeans> beansList) {
    // Unlike the first load, a reload result is dropped while iconPacks is still null, that is,
    // before setupAdapter or a first load has created it.
    if (iconPacks != null) {
      iconPacks.clear();
      iconPacks.addAll(beansList);
      refreshAdapter();
    }
  }
}
