/*
 * Keeps two boolean flags in step between a content provider and local ThemedIconPrefs.
 * getInstance builds one shared instance on first use from the application context's
 * ContentResolver, a ThemedIconProvider, and the prefs obtained from ServiceLocator. Each setter
 * writes a boolean_value to a provider path, "icon_themed" or "icon_themed_preview". It records
 * the value in the prefs only when exactly one row was updated. The getters read only the prefs,
 * so they report the last accepted write. setIconThemedAsync runs its write on a single-thread
 * executor, so queued writes apply one at a time in submission order.
 */
package app.privabex;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import app.res2.StringIds;
import injection.ServiceLocator;
import app.wallpaper.ThemedIconPrefs;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThemedIconManager {
  private static ThemedIconManager instance;
  
  private final ContentResolver resolver;
  
  private final ThemedIconProvider provider;
  
  private final ThemedIconPrefs settings;
  
  /**
   * A single worker thread runs submitted icon_themed writes one after another.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  
  private ThemedIconManager(ContentResolver resolver, ThemedIconProvider provider, ThemedIconPrefs settings) {
    this.resolver = resolver;
    this.provider = provider;
    this.settings = settings;
  }
  
  public static ThemedIconManager getInstance(Context context) {
    if (instance == null) {
      // Using the application context keeps the long-lived shared instance from holding on to the
      // context the caller passed in.
      Context appContext = context.getApplicationContext();
      ContentResolver contentResolver = appContext.getContentResolver();
      String homePackageName = appContext.getString(StringIds.stringLowerV0);
      ThemedIconProvider themedIconProvider = new ThemedIconProvider(appContext, homePackageName);
      modules.Module serviceLocator = ServiceLocator.getInstance();
      // The cast throws ClassCastException if the locator returns an object that is not a
      // ThemedIconPrefs.
      ThemedIconPrefs themedIconPrefs = (ThemedIconPrefs)serviceLocator.getThemedIconPrefs(appContext);
      ThemedIconManager themedIconManager = new ThemedIconManager(contentResolver, themedIconProvider, themedIconPrefs);
      instance = themedIconManager;
    } 
    return instance;
  }
  
  /**
   * Called only through setIconThemedAsync, so it runs on the executor thread and its outcome is
   * not returned to anyone.
   */
  private void setIconThemed(boolean state) {
    ContentValues contentValues = new ContentValues();
    Boolean boolean_ = Boolean.valueOf(state);
    contentValues.put("boolean_value", boolean_);
    ThemedIconProvider themedIconProvider = this.provider;
    String path = "icon_themed";
    // buildUri needs a resolved provider; when getProvider().isAvailable() is false it throws
    // NullPointerException.
    Uri uri = themedIconProvider.buildUri(path);
    int updatedRows = this.resolver.update(uri, contentValues, null, null);
    // Store the setting only once the provider has taken it
    if (updatedRows == 1)
      this.settings.setThemedIconEnabled(state); 
  }
  
  public ThemedIconProvider getProvider() {
    return this.provider;
  }
  
  public boolean isIconThemed() {
    return this.settings.isThemedIconEnabled();
  }
  
  public boolean isPreviewThemed() {
    return this.settings.isPreviewThemedIcon();
  }
  
  /**
   * Runs on the calling thread. It returns true only when the update touched exactly one row; zero
   * or several rows leave the prefs unchanged and return false.
   */
  public boolean setPreviewThemed(boolean state) {
    boolean updated;
    ContentValues contentValues = new ContentValues();
    Boolean boolean_ = Boolean.valueOf(state);
    contentValues.put("boolean_value", boolean_);
    ThemedIconProvider themedIconProvider = this.provider;
    String path = "icon_themed_preview";
    Uri uri = themedIconProvider.buildUri(path);
    int updatedRows = this.resolver.update(uri, contentValues, null, null);
    if (updatedRows == 1) {
      this.settings.setPreviewThemedIcon(state);
      updated = true;
    } else {
      updated = false;
    } 
    return updated;
  }
  
  public void setIconThemedAsync(boolean state) {
    ExecutorService executorService = this.executor;
    // The lambda captures state. The returned Future is not kept, so nothing reports whether the
    // write was accepted or threw.
    executorService.submit(() -> setIconThemed(state));
  }
}
