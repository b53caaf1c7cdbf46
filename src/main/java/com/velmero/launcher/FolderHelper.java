package com.velmero.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import app.iconshape.AdaptiveIconShape;
import app.iconshape.IconShapeHelper;

/**
 * A folder item as the folder views and the delete target handle it: the folder is FolderInfo;
 * this holds the settings the expanded folder keeps per folder (picked background, shape).
 */
public class FolderHelper extends FolderInfo {

    private static SharedPreferences folderPrefs(Context context) {
        return context.getSharedPreferences("folder_expand_prefs", Context.MODE_PRIVATE);
    }

    /** The name of the preset background the icon picker gave the expanded folder ("" for none). */
    public static String getFolderBgName(Context context, FolderInfo info) {
        return folderPrefs(context).getString("folder_bg_" + info.id, "");
    }

    /** The name of the shape the expanded folder is cut to ("" for the plain rounded box). */
    public static String getFolderShapeName(Context context, FolderInfo info) {
        return folderPrefs(context).getString("folder_shape_" + info.id, "");
    }

    public static void setFolderShape(Context context, FolderInfo info, AdaptiveIconShape shape) {
        folderPrefs(context).edit().putString("folder_shape_" + info.id,
                IconShapeHelper.shapeKey(shape)).apply();
    }

    /** Remembers the preset background picked for the folder. */
    public static void setIcon(Context context, FolderInfo info, String name) {
        folderPrefs(context).edit().putString("folder_bg_" + info.id, name).apply();
    }

    /** Forgets the folder's picked background and shape. */
    public static void resetIcon(Context context, FolderInfo info) {
        folderPrefs(context).edit().remove("folder_bg_" + info.id).remove("folder_shape_" + info.id).apply();
    }
}
