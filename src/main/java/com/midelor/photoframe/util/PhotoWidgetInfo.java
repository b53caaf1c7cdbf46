package com.midelor.photoframe.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What one photo-frame widget shows: its frame type, the source photo (uri and copied path) and
 * the cropped, framed pictures made from it (the first one is shown).
 */
public class PhotoWidgetInfo {
    private int widgetId;
    private String type;
    private String sourceUri;
    private String sourcePath;
    private List<String> photoPaths = new ArrayList<>();

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    /** The frame type name (one of the frame names, e.g. "Frame1"). */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrameType() {
        return type;
    }

    /** The photo the frame was cut from; null before one was picked. */
    public Uri getImageUri() {
        return TextUtils.isEmpty(sourceUri) ? null : Uri.parse(sourceUri);
    }

    public void setSourceUri(Uri uri) {
        this.sourceUri = uri == null ? null : uri.toString();
    }

    public String getImagePath() {
        return sourcePath;
    }

    public void setSourcePath(String path) {
        this.sourcePath = path;
    }

    public void setPhotoPath(String path) {
        this.sourcePath = path;
    }

    /** The framed pictures, newest first; never null. */
    public List<String> getPhotoPaths() {
        if (photoPaths == null) {
            photoPaths = new ArrayList<>();
        }
        return photoPaths;
    }

    public List<String> getImagePaths() {
        return getPhotoPaths();
    }

    public void setPhotoPaths(List<String> paths) {
        this.photoPaths = paths == null ? new ArrayList<>() : new ArrayList<>(paths);
    }
}
