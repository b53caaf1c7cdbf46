/*
 * Resolves the content provider whose authority is the app's own package name plus
 * ".grid_control", and builds content URIs under it. The constructor resolves the provider once
 * and discards it if it declares a read permission this app has not been granted. isAvailable
 * reports whether a provider is still held, and buildUri depends on one being held.
 */
package app.privabex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.text.TextUtils;

public class ThemedIconProvider {
  private final Context context;
  
  private final String authority;
  
  /**
   * Not final, because the permission check below may reset it to null after resolution.
   */
  private ProviderInfo providerInfo;
  
  public ThemedIconProvider(Context context, String homePackageName) {
    this.context = context;
    Intent intent = (new Intent(Intent.ACTION_MAIN)).addCategory(Intent.CATEGORY_HOME);
    PackageManager packageManager = context.getPackageManager();
    int flags = PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_META_DATA;
    packageManager.resolveActivity(intent, flags);
    StringBuilder stringBuilder1 = new StringBuilder();
    stringBuilder1.append(context.getPackageName());
    stringBuilder1.append(".grid_control");
    String name = stringBuilder1.toString();
    this.authority = name;
    ProviderInfo resolvedProvider;
    if (TextUtils.isEmpty(this.authority)) {
      resolvedProvider = null;
    } else {
      PackageManager packageManager1 = context.getPackageManager();
      // Returns null when no installed provider declares this authority, which leaves isAvailable
      // false.
      resolvedProvider = packageManager1.resolveContentProvider(this.authority, 0);
    } 
    this.providerInfo = resolvedProvider;
    StringBuilder stringBuilder2 = new StringBuilder();
    stringBuilder2.append("ThemedIconUtils: ");
    String str = this.authority;
    stringBuilder2.append(str);
    stringBuilder2.append(" ");
    ProviderInfo providerInfo0 = this.providerInfo;
    stringBuilder2.append(providerInfo0);
    ProviderInfo providerInfo1 = this.providerInfo;
    // Treat the provider as unavailable if we may not read from it
    if (providerInfo1 != null) {
      // An empty or null readPermission means no permission is needed to read, so the provider is
      // kept.
      String readPermission = providerInfo1.readPermission;
      if (!TextUtils.isEmpty(readPermission) && 
        context.checkSelfPermission(this.providerInfo.readPermission) != PackageManager.PERMISSION_GRANTED)
        this.providerInfo = null; 
    } 
  }
  
  public Uri buildUri(String path) {
    String providerAuthority = this.providerInfo.authority;
    return (new Uri.Builder())
      .scheme("content")
      .authority(providerAuthority)
      .appendPath(path)
      .build();
  }
  
  public boolean isAvailable() {
    return this.providerInfo != null;
  }
}
