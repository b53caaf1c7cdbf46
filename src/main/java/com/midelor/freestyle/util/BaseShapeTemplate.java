/*
 * Holds the state and behaviour the shape templates share: screen size, scale, mode, the app
 * records and a snapshot of shortcuts. One click listener serves every item view and, by mode,
 * either opens the app chooser with the current records or launches the component tagged on the
 * view. roundBitmap gives icons their rounded corners.
 */
package com.midelor.freestyle.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.welrovan.select.activities.ChoseAppsActivity;
import com.midelor.ShortcutInfo;
import com.midelor.compat.ComponentKey;

import java.util.ArrayList;
import java.util.List;

 public  class BaseShapeTemplate{

    private int lastIndex=-1;
    protected Context context;
    protected List shortcuts;
    OnEditListener editListener;

    /**
     * Read once in the constructor; templates derive slot offsets and edit-mode item widths from
     * it.
     */
    protected   int screenWidth;
    protected  final int screenHeight;

    public float  scale=1.0f;
    public int iconSize=58;
    /**
     * Holds FreeStyleAppInfo records; the templates' setItems replaces the list, and its elements
     * are cast to FreeStyleAppInfo wherever they are read.
     */
    protected List appInfos = new ArrayList();
    // 0: clicking an item opens the app chooser; 1: clicking an app item launches it
    protected  int model = 0;

    /**
     * Slot number of the last clicked item view, or -1 before any click.
     */
    protected int selectedId=-1;




    public BaseShapeTemplate(Context context) {
        this.context=context;
        // The shortcut list is a new ArrayList built from ShortcutInfo.allShortcuts at this point,
        // so shortcuts added later are seen only if loadShortcuts runs again.
        loadShortcuts(context);
        screenWidth=context.getResources().getDisplayMetrics().widthPixels;
        screenHeight=context.getResources().getDisplayMetrics().heightPixels;

    }

    public void loadShortcuts(Context context) {
        shortcuts = new ArrayList(ShortcutInfo.allShortcuts);
    }

    protected View.OnTouchListener touchListener =new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true reports every touch event this listener receives as consumed.
            return true ;
        }
    };

    /**
     * Paints an anti-aliased rounded rectangle of radius pixels on a transparent ARGB_4444 bitmap
     * of the same size, then draws the source with SRC_IN so only its pixels inside that rectangle
     * remain.
     */
    public Bitmap roundBitmap(Bitmap bitmap, float pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(src);

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, src, paint);

        return output;
    }

    /**
     * The templates override this with their own slot count, and openAppChooser calls it, so the
     * chooser limit follows the template in use.
     */
    public int getItemCount(){
        return  8;
    }


    protected final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

            // Template views carry their slot number as id, so this records which slot was tapped.
            selectedId=v.getId();
            switch (model) {
                case 0: {
                    openAppChooser();
                }
                break;
                case 1: {
                    // Templates tag an app's view with its ComponentKey or its ComponentName. A
                    // view with no tag, such as an empty placeholder, opens the chooser even in
                    // launch mode.
                    Object tag = v.getTag();
                    ComponentName component = tag instanceof ComponentKey
                            ? ((ComponentKey) tag).componentName : (ComponentName) tag;
                    if (component==null){
                       openAppChooser();
                    }else {

                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.setComponent(component);
                        try {

                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            }

        }
    };


    /**
     * Collects each record's componentKey, starts the chooser with request code 4001 and the
     * template's item count, then notifies any edit listener; context must be an Activity for the
     * cast.
     */
    public void openAppChooser() {
        ArrayList list=new ArrayList<>();
        for (int i=0;i<appInfos.size();i++){
            new StringBuilder().append("list[]").append(appInfos.get(i));
            list.add(((FreeStyleAppInfo)appInfos.get(i)).componentKey);
        }
        ChoseAppsActivity.start((Activity) context,
                list,
                null,
                "Choose apps", 4001, getItemCount());
       if (editListener!=null)editListener.onEdit();
    }

    public void  setEditListener(OnEditListener callback){
        editListener=callback;
    }

    public  void setScale(float scale){
        this.scale=scale;

    }

    public interface  OnEditListener{

        void onEdit();
    }

}
