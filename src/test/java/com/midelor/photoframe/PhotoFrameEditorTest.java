/*
 * Runs the photo frame widget through its first setup under Robolectric: a tap on the empty widget
 * starts the frame list, picking the second frame stores its type, and confirming the crop screen
 * stores one photo that the widget then shows. Each screen gets the intent the previous one
 * started, taken from the shadow's record and passed to a newly built activity. All saved state is
 * read back through PhotoWidgetFactory under the same id 7 that the widget was built with, so the
 * steps must run in this order.
 */
package com.midelor.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.midelor.photoframe.util.PhotoWidgetFactory;
import com.midelor.photoframe.util.PhotoWidgetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Native graphics lets Bitmap.compress write real PNG bytes, which later screens decode into the
 * bitmap shown on the widget.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFrameEditorTest {

    /**
     * Writes a 400x300 bitmap, filled with one color, as a PNG into the cache directory and
     * returns its file URI; every call overwrites the same "picked.png".
     */
    private Uri photo(Application app) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        File file = new File(app.getCacheDir(), "picked.png");
        // The stream closes before the URI is returned, so readers see the complete file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void pickFrameAndCropShowsTheFramedPhotoOnTheWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The widget sits on the home screen, an activity.
        Activity home = Robolectric.setupActivity(Activity.class);
        // The widget is never added to a window, so onAttachedToWindow is called by hand.
        FrameRahmenWidget widget = new FrameRahmenWidget(home, 7);
        widget.onAttachedToWindow();

        // An empty widget's tap opens the frame list.
        widget.findViewById(R.id.rahmen_widget_content).performClick();
        // getNextStartedActivity takes the oldest recorded intent, which is the one this click
        // started.
        Intent select = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectRahmenActivity.class.getName(), select.getComponent().getClassName());

        // Frame list with a photo already chosen (as "change frame" sends it): the second frame.
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(photo(app));
        // The photo is added to the frame list's intent, so a photo is already chosen when a frame
        // is picked.
        select.putExtra(FrameRahmenWidget.extraSelectImagesUri, uris);
        SelectRahmenActivity selectActivity = Robolectric.buildActivity(SelectRahmenActivity.class, select).setup().get();
        RecyclerView list = selectActivity.findViewById(R.id.rahmen_list);
        // RecyclerView creates rows only during layout, so getChildAt(1) needs this measure and
        // layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(6, list.getAdapter().getItemCount());
        list.getChildAt(1).findViewById(R.id.rahmen_item_image).performClick();
        // The frame type is saved when the frame is clicked, before the crop activity is built.
        assertEquals("Frame2", new PhotoWidgetFactory(app).getWidgetInfo(7).getType());

        // Crop screen: confirm.
        Intent crop = shadowOf(selectActivity).getNextStartedActivity();
        assertEquals(NewCropPhotoActivity.class.getName(), crop.getComponent().getClassName());
        NewCropPhotoActivity cropActivity = Robolectric.buildActivity(NewCropPhotoActivity.class, crop).setup().get();
        cropActivity.findViewById(R.id.a).performClick();
        // Work queued by the confirm click runs only when the main looper idles; after that the
        // factory and the widget are checked.
        ShadowLooper.idleMainLooper();

        PhotoWidgetInfo info = new PhotoWidgetFactory(app).getWidgetInfo(7);
        assertEquals(1, info.getPhotoPaths().size());
        assertTrue(new File(info.getPhotoPaths().get(0)).isFile());
        ImageView shown = widget.findViewById(R.id.rahmen_image);
        assertNotNull(((BitmapDrawable) shown.getDrawable()).getBitmap());
        // A framed photo now: the tap offers the frame actions instead of the frame list.
        widget.findViewById(R.id.rahmen_widget_content).performClick();
        // Null means no new activity was started by this tap.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
