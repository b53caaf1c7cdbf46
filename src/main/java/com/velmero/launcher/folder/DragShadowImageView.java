package com.velmero.launcher.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.velmero.launcher.DragLayer;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;

/**
 * ImageView placed on the drag layer that shows a snapshot of another view.
 */
public class DragShadowImageView extends ImageView {
    private final DragLayer dragLayer;

    private final Rect bounds = new Rect();

    private Bitmap bitmap;
    private Canvas canvas;

    public DragShadowImageView(DragLayer dragLayer) {
        super(dragLayer.getContext());
        this.dragLayer = dragLayer;
    }

    /**
     * One instance per drag layer, cached in the layer's tag and reused on later calls.
     */
    public static DragShadowImageView obtain(Context context) {
        DragLayer dragLayer = Launcher.getLauncher(context).getDragLayer();

        DragShadowImageView view = (DragShadowImageView) dragLayer.getTag(R.id.snapshot_view_tag);

        if (view == null) {
            view = new DragShadowImageView(dragLayer);
            dragLayer.setTag(R.id.snapshot_view_tag, view);
        }
        return view;
    }

    public void attachSnapshot(View source) {
        int w = source.getMeasuredWidth();
        int h = source.getMeasuredHeight();

        // Fall back to a default size when the source has not been measured.
        if(w <= 0) w = 200;
        if(h <= 0) h = 200;

        // Create new bitmap if the size has changed.
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }

        //Compute transform and set the layout parameters...
        DragLayer.LayoutParams layoutParams;
        if (getLayoutParams() instanceof DragLayer.LayoutParams) {
            layoutParams = (DragLayer.LayoutParams) getLayoutParams();
        }
        else {
            layoutParams = new DragLayer.LayoutParams(w, h);
        }
        // bounds gets the source's rect in drag layer coordinates. The returned scale sizes the
        // snapshot, e.g. 200 px at scale 1.5 gives 300 px.
        float scale = dragLayer.getDescendantRectRelativeToSelf(source, bounds);
        layoutParams.customPosition = true;
        layoutParams.x = bounds.left;
        layoutParams.y = bounds.top;
        layoutParams.width = (int) (w * scale);
        layoutParams.height = (int) (h * scale);

        //Draw the snapshot
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        source.draw(canvas);
        setImageBitmap(bitmap);

        // Re-attach this view to the drag layer.
        removeFromLayer();
        dragLayer.addView(this, layoutParams);
    }

    public void removeFromLayer() {
        if (dragLayer.indexOfChild(this) != -1) {
            dragLayer.removeView(this);
        }
    }

}
