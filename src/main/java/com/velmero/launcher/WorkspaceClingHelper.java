/*
 * Keeps a dismissed flag for the workspace cling in private shared preferences. The flag defaults
 * to false, so shouldShowWorkspaceCling returns true until dismissWorkspaceCling stores true.
 */
package com.velmero.launcher;

import android.content.Context;
import android.view.View;

/**
 * 工作区引导提示的显示状态，保存在共享偏好中。
 */
public abstract class WorkspaceClingHelper  implements View.OnClickListener {



    public static boolean shouldShowWorkspaceCling(Context context) {
        return !context.getSharedPreferences(LauncherAppState.getSharedPreferencesKey(), Context.MODE_PRIVATE)
                .getBoolean("cling_gel.workspace.dismissed", false);
    }

    public static void dismissWorkspaceCling(Context context) {
        // commit() persists the change synchronously before returning.
        context.getSharedPreferences(LauncherAppState.getSharedPreferencesKey(), Context.MODE_PRIVATE)
                .edit().putBoolean("cling_gel.workspace.dismissed", true).commit();
    }
}
