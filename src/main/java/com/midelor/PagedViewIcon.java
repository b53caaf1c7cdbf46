/*
 * Launcher cell that shows an app icon above its label, optionally with a bar as the bottom
 * compound drawable, a badge bitmap at the icon's corner, and a selected or unselected mark while
 * the all-apps list is in select mode. applyInfo binds an AppInfo: it sizes the icon from the
 * device profile and a drawer scale setting, sets the title and stores the info as the tag. draw
 * paints the label shadow twice unless the text is transparent, then overlays the badge and the
 * mark. Pressing dims the view and notifies the callback; lockAlpha keeps it dimmed after release
 * until unlockAlpha or unlockAlphaDelayed refresh the drawable state.
 */
package com.midelor;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.midelor.ad.SuggestAppInfo;
import com.midelor.allapps.AllAppsContainerView;
import com.midelor.settings.SettingsProvider;
import com.midelor.util.Utilities;

/**
 * An icon on a PagedView, specifically for items in the launcher's paged view (with compound
 * drawables on the top).
 */
public class PagedViewIcon extends TextView {

    /**
     * Called on every drawable state change while the view is pressed, which can happen more than
     * once per touch.
     */
    public interface PressedCallback {
        void onPressed(PagedViewIcon v);
    }

    private PressedCallback pressedCallback;
    /**
     * When true, releasing the press leaves the 0.4 dim in place instead of restoring full alpha.
     */
    private boolean alphaLocked = false;
    private Bitmap iconBitmap;
    /**
     * Optional badge drawn at a corner of the icon by drawCornerBitmap; null draws nothing.
     */
    private Bitmap cornerBitmap;
    /**
     * Color last set through setTextColor or read at inflation, restored by
     * setTextVisibility(true) after the label was hidden.
     */
    private int textColor;
    private boolean textVisible;
    /**
     * Select-mode marks, decoded from resources on first use in draw and kept for later frames.
     */
    Bitmap normalCornerBitmap;
    Bitmap selectedCornerBitmap;
    /**
     * Reused by drawCorner on every frame so drawing allocates no rectangle.
     */
    Rect cornerRect = new Rect();
    /**
     * Bar shown under the label; applyInfo reads it, so setCornerDrawable must run before
     * applyInfo for a change to show.
     */
    private Drawable cornerDrawable = null;
    /**
     * Picks the badge's vertical anchor: the bottom edge of the icon when true, the top edge when
     * false.
     */
    private boolean cornerBottom;


    public PagedViewIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Applies the item to the icon.
     */
    public void applyInfo(AppInfo info, boolean scaleUp, PressedCallback cb) {
        DeviceProfile grid = DeviceProfileManager.getDeviceProfile(getContext());
        iconBitmap = info.iconBitmap;
        pressedCallback = cb;

        Drawable d = Utilities.createIconDrawable(getContext(), iconBitmap, true);
        // Scale from settings, with 1.0 as the fallback passed in; in landscape it is capped at
        // 0.8, so a 48 px profile size with a setting of 1.2 gives 48 * 0.8 = 38.4, truncated to
        // 38 px.
        float scale = SettingsProvider.getFloat(getContext(),
                "ui_drawer_icon_scale", 1.0f);
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            scale = Math.min(scale, 0.8f);
        }
        int scaledWidth = (int)(grid.allAppsIconSizePx * scale);
        // Both sides come from the width, giving a square, because setCompoundDrawables uses the
        // bounds exactly as set.
        d.setBounds(0, 0, scaledWidth, scaledWidth);
        // With a bar the profile's drawable padding is not applied, so whatever padding the view
        // already had stays.
        if(cornerDrawable!=null){
            setCompoundDrawables(null, d, null, cornerDrawable);
        }
        else {
            setCompoundDrawables(null, d, null, null);
            setCompoundDrawablePadding(grid.allAppsIconDrawablePaddingPx);
        }
        setText(info.title);
        setTag(info);
        // Only a suggested entry whose bitmap is still missing hands this view to its bindView.
        if (info instanceof SuggestAppInfo
                && iconBitmap == null) {
            ((SuggestAppInfo)info).bindView(PagedViewIcon.this);
        }
    }

    public void lockAlpha() {
        alphaLocked = true;
    }

    @Override
    public void draw(Canvas canvas) {
        // Transparent text means the label is hidden, as setTextVisibility does; the shadow is
        // cleared so nothing of the label shows, and the view is drawn in one pass.
        if (getCurrentTextColor() == getResources().getColor(android.R.color.transparent)) {
            getPaint().clearShadowLayer();
            super.draw(canvas);
            drawCornerBitmap(canvas);
            if(AllAppsContainerView.isSelectMode()&&hasOnClickListeners()){
                if(isSelected()){
                    //选中
                    if(selectedCornerBitmap==null)
                        selectedCornerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_item_selected);
                    drawCorner(canvas,selectedCornerBitmap);
                }
                else{
                    //未选中
                    if(normalCornerBitmap==null)
                        normalCornerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_item_unselected);
                    drawCorner(canvas,normalCornerBitmap);
                }
            }
            return;
        }

        // We enhance the shadow by drawing the shadow twice
        getPaint().setShadowLayer(BubbleTextView.shadowRadius, 0, BubbleTextView.shadowDy, BubbleTextView.shadowColor);
        super.draw(canvas);
        drawCornerBitmap(canvas);

        // The second pass is clipped to start below the extended top padding, which takes in the
        // top icon, so only the label area gets the pressed-shadow layer over the first pass.
        canvas.save();
        canvas.clipRect(getScrollX(), getScrollY() + getExtendedPaddingTop(),
                getScrollX() + getWidth(),
                getScrollY() + getHeight(), Region.Op.INTERSECT);
        getPaint().setShadowLayer(BubbleTextView.pressedShadowRadius, 0, 0, BubbleTextView.pressedShadowColor);
        super.draw(canvas);
        canvas.restore();

        // The mark is drawn last so it sits above icon, label and badge; cells without a click
        // listener, such as placeholders, get no mark.
        if(AllAppsContainerView.isSelectMode()&&hasOnClickListeners()){
            if(isSelected()){
                //选中
                if(selectedCornerBitmap==null)
                    selectedCornerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_item_selected);
                drawCorner(canvas,selectedCornerBitmap);
            }
            else{
                //未选中
                if(normalCornerBitmap==null)
                    normalCornerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_item_unselected);
                drawCorner(canvas,normalCornerBitmap);
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pressed dims to 0.4 on each state change; release restores full alpha only while the
        // alpha is not locked.
        if (isPressed()) {
            setAlpha(0.4f);

            if (pressedCallback != null) {
                pressedCallback.onPressed(this);
            }

        } else if (!alphaLocked) {
            setAlpha(1f);
        }
    }

    /**
     * Unlocks the alpha and refreshes the drawable state.
     */
    public void unlockAlpha() {
        // Posting the refresh runs drawableStateChanged again after the current event, so a view
        // no longer pressed returns to alpha 1.
        alphaLocked = false;
        post(new Runnable() {
            @Override
            public void run() {
                PagedViewIcon.this.refreshDrawableState();
            }
        });
    }

    /**
     * Same as unlockAlpha, but the refresh runs 300 ms later, so the dim stays visible briefly
     * after release.
     */
    public void unlockAlphaDelayed() {
        alphaLocked = false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                PagedViewIcon.this.refreshDrawableState();
            }
        }, 300);
    }
    /**
     * Drops the icon but keeps the bar; without a bar nothing changes.
     */
    public void removeCornerDrawable(){
        if(cornerDrawable!=null)
            setCompoundDrawables(null,null,null,cornerDrawable);
    }

    /**
     * Right edge of the badge lines up with the icon's right edge: width 100, icon 48 and badge 16
     * give x = 50 + 24 - 16 = 58 plus the scroll. Vertically it starts from (height - font
     * spacing) / 2 and subtracts half the icon height for the top edge, or adds it and subtracts
     * the badge height for the bottom edge.
     */
    private void drawCornerBitmap(Canvas canvas) {
        if (cornerBitmap == null) return;
        canvas.save();

        Drawable[] drawables = this.getCompoundDrawables();
        // Index 1 is the top compound drawable, the icon set by applyInfo.
        Drawable d = drawables[1];
        if (d == null)
            return;

        int drawableW = d.getBounds().width();
        int drawableH = drawables[1].getBounds().height();

        int textW = getWidth();
        int textH = getHeight();

        Paint textPaint = this.getPaint(); //this is TextView's paint
        if (cornerBottom) {
            canvas.drawBitmap(cornerBitmap, getScrollX() + textW / 2 + drawableW /2 - cornerBitmap.getWidth(),
                    getScrollY() + (textH - textPaint.getFontSpacing()) / 2.0f + drawableH / 2 - cornerBitmap.getHeight(),
                    null);
        } else {
            canvas.drawBitmap(cornerBitmap, getScrollX() + textW / 2 + drawableW / 2 - cornerBitmap.getWidth(),
                    getScrollY() + (textH - textPaint.getFontSpacing()) / 2.0f - drawableH / 2,
                    null);
        }
        canvas.restore();
    }
    /**
     * Places the bitmap as a square of its own width, up and left of the icon's top-left corner by
     * a third of that width; width 100, icon 48 and a 24 px mark give x = 50 - 24 - 8 = 18. The y
     * starts where the compound top padding ends, backs over the drawable padding, the icon and
     * the offset; both coordinates are clamped so the mark stays inside the view.
     */
    private void drawCorner(Canvas canvas,Bitmap bitmap){
        canvas.save();
        Drawable[] drawables = this.getCompoundDrawables();
        if (drawables[1] == null && drawables[0] == null) {
            return;
        }
        int width = this.getWidth();
        int padding = bitmap.getWidth()/3;
        Drawable d = drawables[1];
        if (d == null)
            return;

        int drawableW = d.getBounds().width();
        int drawableH = drawables[1].getBounds().height();
        int x = width / 2 - drawableW/2 - padding;

        if(x<0)
            x = 0;
        int cx = getScrollX() + x;
        int cy = getScrollY()+ getCompoundPaddingTop() - getCompoundDrawablePadding() - drawableH - padding;
        cy = Math.max(getScrollY(), cy);
        int len = bitmap.getWidth();
        cornerRect.set(cx,cy,cx+len,cy+len);
        canvas.drawBitmap(bitmap, null, cornerRect, null);
        canvas.restore();
    }
    /**
     * Packaged items get the selected or normal bar, sized 200 by 5 dp; unpackaged ones clear it.
     * The view shows the change only after the next applyInfo.
     */
    public void setCornerDrawable(boolean packaged,boolean selected){
        if(packaged){
            int res;
            if(selected)
                res = R.drawable.corner_bar_selected;
            else
                res = R.drawable.corner_bar_normal;
            cornerDrawable = getResources().getDrawable(res);
            cornerDrawable.setBounds(0,0, Utilities.dpToPx(200.0f,getResources().getDisplayMetrics()),
                    Utilities.dpToPx(5.0f,getResources().getDisplayMetrics()));
        }
        else{
            cornerDrawable = null;
        }
    }
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        DeviceProfileManager.getDeviceProfile(getContext());
        // Fixed 12 sp label; the color read next becomes the remembered color for
        // setTextVisibility.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textColor = getCurrentTextColor();
        textVisible = this.textColor != getResources().getColor(android.R.color.transparent);
    }
    public void setCornerBitmap(Bitmap cornerBitmap) {
        this.cornerBitmap = cornerBitmap;
    }
    public void setCornerBitmapAndFlag(Bitmap cornerBitmap, boolean cornerBottom) {
        setCornerBitmap(cornerBitmap);
        this.cornerBottom = cornerBottom;
    }
    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
    }

    @Override
    public void setTextColor(int color) {
        // Kept so setTextVisibility(true) can restore it; hiding goes through super, so this value
        // survives while the label is hidden.
        this.textColor = color;
        super.setTextColor(color);
    }
    public void setTextVisibility(boolean visible) {
        if (visible) {
            super.setTextColor(textColor);
        } else {
            // Hiding by transparent color also makes draw skip the shadow passes, since draw tests
            // for exactly this color.
            super.setTextColor(getResources().getColor(android.R.color.transparent));
        }
        textVisible = visible;
    }

    /**
     * Cells of the header rows (pinned and suggested apps) sit on a band: light on a dark drawer,
     * dark on a light one. Without the header the cell has no background.
     */
    public void setHeaderBackground(boolean isHeader, boolean isDrawerDark) {
        if (isHeader) {
            // The color has alpha 0x1A, about 10 percent: white over a dark drawer, black over a
            // light one.
            setBackgroundColor(isDrawerDark ? 0x1AFFFFFF : 0x1A000000);
        } else {
            setBackground(null);
        }
    }

    /** An empty cell that pads the header row: no icon, no label, nothing to tap. */
    public void setPlaceholder() {
        // Clearing the click listener makes hasOnClickListeners false, so draw adds no select-mode
        // mark; the tag is cleared so the cell carries no AppInfo.
        setCompoundDrawables(null, null, null, null);
        setText("");
        setTag(null);
        setOnClickListener(null);
        setOnLongClickListener(null);
        setClickable(false);
        setLongClickable(false);
        setFocusable(false);
    }
}
