package com.midelor.photoframe.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/** Keeps each photo-frame widget's PhotoWidgetInfo, by widget id. */
public class PhotoWidgetFactory {
    private static final String PREFS = "photo_frame_widgets";
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public PhotoWidgetFactory(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored info, or null when the widget has none. */
    public PhotoWidgetInfo getWidgetInfo(int widgetId) {
        String json = prefs.getString(String.valueOf(widgetId), null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, PhotoWidgetInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Stores the info under its widget id, replacing what was there. */
    public void addWidgetInfo(PhotoWidgetInfo info) {
        prefs.edit().putString(String.valueOf(info.getWidgetId()), gson.toJson(info)).apply();
    }

    public void updateWidgetInfo(PhotoWidgetInfo info) {
        addWidgetInfo(info);
    }
}
