/*
 * Displays a photo-frame widget's preview and turns taps into frame selection, a photo change or a
 * resize callback. The constructor inflates the layout, reads the widget's PhotoWidgetInfo through
 * PhotoWidgetFactory and draws it with showPreview. A tap re-reads the info: if no readable image
 * is found it opens SelectRahmenActivity, otherwise it shows an action list. While the view is
 * attached, a non-exported receiver listens for actionRahmenUpdate and redraws from fresh info, so
 * other screens refresh the preview by sending that broadcast.
 */
package com.midelor.photoframe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.insets.DialogBuilder;

import com.midelor.photoframe.util.FileUtil;
import com.midelor.photoframe.util.PhotoWidgetFactory;
import com.midelor.photoframe.util.PhotoWidgetInfo;
import com.midelor.util.Themes;

import java.io.File;
import java.util.ArrayList;

public class FrameRahmenWidget extends FrameLayout {
    /**
     * Broadcast action that triggers a redraw; it must match the filter registered in
     * onAttachedToWindow.
     */
    public static String actionRahmenUpdate = "com.xmodel.rahmen.ACTION_SHOW_RAHMEN_UPDATE_EVENT";
    /**
     * Sentinel id held only until the constructor assigns the real widget id.
     */
    public static int invalidWidgetId = -1;
    /**
     * Intent extra keys shared with SelectRahmenActivity and NewCropPhotoActivity. The _uri key
     * carries an ArrayList of Uri, and extraSelectImages carries an ArrayList of path strings.
     */
    public static String extraWidgetId = "widget_id";
    public static String extraIsDropWidget = "is_drop_widget";
    public static String extraSelectImages = "is_select_images";
    public static String extraSelectImagesUri = "is_select_images_uri";
    private View rootView;

    private int widgetId = invalidWidgetId;
    /**
     * Re-reads the stored info on every broadcast rather than caching it, so the preview shows
     * whatever was last saved for widgetId; if no record exists, the preview is left unchanged.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null && TextUtils.equals(intent.getAction(), actionRahmenUpdate)) {
                PhotoWidgetInfo wInfo = photoWidgetFactory.getWidgetInfo(widgetId);
                if (wInfo != null) {
                    showPreview(wInfo);
                }
            }
        }
    };
    /**
     * Assigned in the constructor. The view can only be attached, and the receiver registered,
     * after construction, so the receiver always sees it set.
     */
    private PhotoWidgetFactory photoWidgetFactory;

    public FrameRahmenWidget(Context context, int widgetIdd) {
        super(context);
        widgetId = widgetIdd;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.frame_rahmen_widget, this);
        View widgetView = rootView.findViewById(R.id.rahmen_widget_content);
        photoWidgetFactory = new PhotoWidgetFactory(context);
        PhotoWidgetInfo wInfo = photoWidgetFactory.getWidgetInfo(widgetId);

        widgetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoWidgetInfo wInfo = photoWidgetFactory.getWidgetInfo(widgetId);
                // The image counts as missing when there is no info or no Uri, or when both the
                // Uri text and the stored path are empty.
                if (wInfo == null || wInfo.getImageUri() == null || (TextUtils.isEmpty(wInfo.getImageUri().toString()) && TextUtils.isEmpty(wInfo.getImagePath()))) {
                    openSelectRahmen(getContext(), widgetId);
                } else {
                    // Readability probe: the Uri is tried first and then the stored file path. If
                    // neither opens for reading, the user is sent back to frame selection instead
                    // of seeing the menu.
                    try {
                        context.getContentResolver().openFileDescriptor(wInfo.getImageUri(), "r");
                    } catch (Exception e) {
                        try {
                            context.getContentResolver().openFileDescriptor(Uri.fromFile(new File(wInfo.getImagePath())), "r");
                        } catch (Exception e1) {
                            openSelectRahmen(getContext(), widgetId);
                            return;
                        }
                    }
                    DialogBuilder builder = new DialogBuilder(context, Themes.getThemeResId(context));
                    builder.setItems(R.array.rahmen_widget_actions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Positions follow R.array.rahmen_widget_actions. Item 0 reopens frame
                            // selection with the current image attached, so SelectRahmenActivity
                            // skips the picker. Item 1 opens the crop screen in change-photo mode.
                            // Any later item calls the resize listener, if one is set.
                            if (which == 0) {
                                ArrayList<Uri> uris = new ArrayList<>();
                                uris.add(wInfo.getImageUri());
                                ArrayList<String> selectImages = new ArrayList<>();
                                selectImages.add(wInfo.getImagePath());
                                Intent intent = new Intent(context, SelectRahmenActivity.class);
                                intent.putExtra(extraSelectImagesUri, uris);
                                intent.putExtra(extraSelectImages, selectImages);
                                intent.putExtra(extraWidgetId, widgetId);
                                getContext().startActivity(intent);
                            } else if (which == 1) {
                                Intent intent = new Intent(context, NewCropPhotoActivity.class);
                                intent.putExtra(extraWidgetId, wInfo.getWidgetId());
                                ArrayList<Uri> uris = new ArrayList<>();
                                uris.add(wInfo.getImageUri());
                                ArrayList<String> selectImages = new ArrayList<>();
                                selectImages.add(wInfo.getImagePath());
                                intent.putExtra(extraSelectImages, selectImages);
                                intent.putExtra(extraSelectImagesUri, uris);
                                intent.putExtra("extra_change_photo", true);
                                getContext().startActivity(intent);
                            } else if (resizeListener != null) {
                                resizeListener.onResized();
                            }
                        }
                    }).create();
                    builder.show();
                }
            }
        });

        if (wInfo != null) {
            showPreview(wInfo);
        }
    }

    /**
     * Opens frame selection with both fromPopup and skipDrop false.
     */
    public static void openSelectRahmen(Context context, int widgetIdd) {
        SelectRahmenActivity.start(context, widgetIdd, false, false);
    }

    /**
     * Uses the first stored image path; an empty list is caught and treated like no path. Without
     * a path, the first frame drawable for the widget's type is shown as a placeholder instead of
     * a photo.
     */
    protected void showPreview(PhotoWidgetInfo wInfo) {

        String path = null;
        try {
            path = (String) wInfo.getImagePaths().get(0);
        } catch (IndexOutOfBoundsException ignored) {
        }
        ImageView rahmen = rootView.findViewById(R.id.rahmen_image);
        if (TextUtils.isEmpty(path)) {
            String type = wInfo.getType();
            int resRahmenFrameRes = CropPhotoActivity.getFrameResourcesByType(getContext(), type)[0];
            rahmen.setImageResource(resRahmenFrameRes);
        } else {
            Bitmap bitmap = FileUtil.loadBitmap(getContext(), path);
            rahmen.setImageBitmap(bitmap);
        }
    }

    public String getTitle() {
        return getContext().getString(R.string.rahmen_widget_title);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration errors are swallowed; if registration fails, the preview simply stops
        // reacting to update broadcasts.
        try {
            ContextCompat.registerReceiver(getContext(), updateReceiver, new IntentFilter(actionRahmenUpdate), ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // unregisterReceiver throws when the receiver is not registered, for example after a
            // failed registration; that exception is swallowed.
            getContext().unregisterReceiver(updateReceiver);
        } catch (Exception ignored) {

        }

    }

    public interface ResizeListener {
        void onResized();
    }

    /**
     * Optional. While it is null, dialog items past index 1 do nothing.
     */
    private ResizeListener resizeListener;

    public void setResizeListener(ResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }
}
