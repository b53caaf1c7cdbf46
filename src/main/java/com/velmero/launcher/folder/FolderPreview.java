/*
 * Draws the small preview of a folder's contents on a folder icon, in one of several layouts: a
 * stacked fan, a curved side-by-side fan, a stacked column, grids of four, six or nine cells, a
 * circle, or a single image when the icon is not item-sized. createPreview picks the layout from a
 * type number. The icon then calls drawPreview on each draw; drawPreview measures through
 * updateSize, which feeds layoutPreview, and then places each visible item using the state built
 * by computeItemState. animateIcon moves a newly added drawable from the preview's centre into the
 * front slot, and animateIntoLayer flies a dragged view onto its slot. The grid layouts also read
 * the shared static previewViews list, the shared current size and the offsetX and noClip fields
 * to draw a horizontally shifted, clipped second set of items.
 */
package com.velmero.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.velmero.launcher.DeviceProfile2;
import com.velmero.launcher.DragLayer;
import com.velmero.launcher.DragView;
import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.Folder;
import com.velmero.launcher.FolderIcon;
import com.velmero.launcher.LauncherApplication;
import com.velmero.launcher.LauncherAppState;
import com.velmero.launcher.R;
import com.velmero.launcher.settings.LauncherSettings;
import com.midelor.FastBitmapDrawable;

import java.util.ArrayList;

/**
 * Abstract base for every preview layout. Subclasses are nested classes that only createPreview
 * constructs. Each keeps its own cached layout fields and reusable PreviewItem objects, while the
 * static fields below are shared by all instances in the process.
 */
public abstract class FolderPreview {

    /**
     * The icon being decorated. Subclasses read its folder, title padding, preview image bounds,
     * launcher device profile and scale from it, and call invalidate on it while animating.
     */
    protected FolderIcon folderIcon;

    /**
     * Static and mutable, so a change affects every preview at its next layout. The curved and
     * grid layouts multiply their folder scale by it, except when the small_folder_preview
     * resource flag is true, where they use 0.6 instead.
     */
    static public float previewScale = 0.78f;

    /**
     * Raw list shared by all instances. Only the grid layouts read it, and only when noClip is
     * false and the folder's contentView is not null. Each element is cast to TextView and its top
     * compound drawable is drawn, so another view type raises ClassCastException, which only the
     * nine-cell grid catches.
     */
    public static ArrayList previewViews;
    /**
     * Holds 200 until a grid layout runs. Each grid layoutPreview then overwrites it with the ring
     * icon size times the current scale times 1.2; for example, 120 × 0.78 × 1.2 = 112.32 is
     * stored as 112. Grid drawPreview subtracts it from the folder items' x when clipping is on.
     */
    private static int sCurrentSize = 200;
    /**
     * Horizontal shift in pixels, used by the grid layouts when noClip is false. previewViews
     * items move by offsetX, and the folder's own items move by offsetX minus the current size, so
     * the two sets sit one current size apart.
     */
    public float offsetX = 0;
    /**
     * True by default. While it is true, the grid layouts skip the previewViews pass, add no
     * horizontal shift and draw items without a clip rectangle. The other layouts never read it.
     */
    public boolean noClip = true;

    static int getCurrentSize() {
        return sCurrentSize;
    }

    /**
     * The value is static, so the most recent grid layout decides it for every preview.
     */
    static void setCurrentSize(int size) {
        sCurrentSize = size;
    }

    /**
     * Maps a stored preview type to a layout. When itemSize is false, the type is ignored and the
     * single-image preview is returned. Types 0 to 6 give fan, curved, four-cell grid, six-cell
     * grid, nine-cell grid, line and circle, and any other number falls back to the fan. Each
     * layout's getPreviewType returns the number that selects it here, and the single preview
     * reports -1.
     */
    public static FolderPreview createPreview(int type, FolderIcon icon, boolean itemSize) {
        FolderPreview preview;
        if (itemSize) {
            switch (type) {
                case 0:
                    preview = new FanFolderPreview(icon);
                    break;
                case 1:
                    preview = new CurvedFolderPreview(icon);
                    break;
                case 2:
                    preview = new Grid4FolderPreview(icon);
                    break;
                case 3:
                    preview = new Grid6FolderPreview(icon);
                    break;
                case 4:
                    preview = new Grid9FolderPreview(icon);
                    break;
                case 5:
                    preview = new LineFolderPreview(icon);
                    break;
                case 6:
                    preview = new CircleFolderPreview(icon);
                    break;
                default:
                    preview = new FanFolderPreview(icon);
            }
        } else {
            preview = new SingleFolderPreview(icon);
        }

        return preview;
    }

    /**
     * Only nested subclasses call this. The icon must be non-null, because every layout
     * dereferences it while measuring and drawing.
     */
    protected FolderPreview(FolderIcon icon) {
        folderIcon = icon;
    }

    /**
     * Called on each draw of the icon. Implementations return early for a missing folder, and all
     * but the circle also return early for a hidden folder. They measure through updateSize before
     * drawing, so sizes follow the current icon drawable.
     */
    public abstract void drawPreview(Canvas canvas);

    /**
     * Resource id of a background drawable for the icon. The circle layout returns 0 and paints
     * its own ring instead.
     */
    public abstract int getBackgroundResId();

    /**
     * Returns the number that selects this layout in createPreview.
     */
    public abstract int getPreviewType();

    /**
     * The first argument is an icon width already divided by the default scale, and the second is
     * the icon view's measured width. Implementations cache both and recompute only when either
     * value changes.
     */
    public abstract void layoutPreview(int viewSpec, int count);

    /**
     * Animates the given drawable from the preview's centre into the front slot over the given
     * duration. Each implementation chooses which events it forwards to the listener.
     */
    public abstract void animateIcon(Drawable drawable, int duration, AnimatorListenerAdapter listener);

    /**
     * Implementations offset the destination rectangle so the dragged view's centre lands on the
     * slot for index. They then hand the view to the drag layer with a 400 ms animation and a
     * final scale that matches that slot.
     */
    public abstract void animateIntoLayer(DragLayer dragLayer, DragView dragView, Rect from, Rect to, float scale, int index, Runnable onCompleteRunnable);

    /**
     * Derives the icon width passed to layoutPreview from the drawable, which must not be null.
     * Example: bounds width 0, intrinsic width 144 and default scale 1.2 give layoutPreview(120,
     * measured width). This runs on every draw, so each layoutPreview relies on its own change
     * check to avoid repeating work.
     */
    public void updateSize(Drawable drawable) {

        // A zero bounds width means the drawable has not been sized yet, so its intrinsic width is
        // used instead.
        int drawableWidth = drawable.getBounds().width() == 0
                ? drawable.getIntrinsicWidth()
                : drawable.getBounds().width();
        // With the small preview resource flag set, the larger of the intrinsic and bounds widths
        // is used; intrinsic 144 and bounds 120 give 144.
        if (LauncherApplication.requireInstance().getResources().getBoolean(R.bool.small_folder_preview)) {
            if (drawable.getIntrinsicWidth() >= drawable.getBounds().width()) {
                drawableWidth = drawable.getIntrinsicWidth();
            } else {
                drawableWidth = drawable.getBounds().width();
            }
        }
        // The int cast truncates the quotient, so 120.9 becomes 120.
        float scale = drawableWidth / LauncherSettings.getDefaultScale(folderIcon.getContext());
        layoutPreview((int) scale, folderIcon.getMeasuredWidth());
    }

    /**
     * Used when the icon is not item-sized. Its placement math matches the line layout. It draws
     * at most one image, the pressed ring highlight resource, at the front slot, and it sets the
     * icon's preview background on each non-animated frame.
     */
    private static class SingleFolderPreview extends FolderPreview {
        /**
         * Icon width after the folder scale. Drawables get square bounds of this size before the
         * canvas scale is applied.
         */
        private int iconSize;
        /**
         * Factor that maps iconSize down to itemWidth. computeItemState multiplies it by each
         * slot's shrink factor to get that slot's canvas scale.
         */
        private float scale;
        private int itemWidth;
        private int innerSize;
        /**
         * 18% of itemWidth. Each step back from the front raises the item by this amount times the
         * slot's percent.
         */
        private float tiltOffset;
        /**
         * Left edge of the front item, computed once per layout from the middle slot's tilt and
         * shrink.
         */
        private float baseX;
        /**
         * These offsets are added only in drawItem and computeItemPosition; computeItemState works
         * in coordinates relative to them.
         */
        private int offsetLeft;
        private int offsetY;
        /**
         * Shared by all instances. PaintFlagsDrawFilter(0, 3) clears no paint flags and sets the
         * bits 3 on the paints used while it is installed on the canvas.
         */
        private static final DrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
        /**
         * Scratch rectangle that keeps a drawable's own bounds, so they can be restored after
         * drawing at the preview size.
         */
        Rect bounds = new Rect();
        /**
         * Set by the animator's start callback and cleared by its end callback. While it is true,
         * drawPreview draws only animatedItem.
         */
        boolean animating = false;
        /**
         * Reused for every slot drawn, so computeItemState must run before each drawItem to
         * overwrite the previous slot's values.
         */
        private PreviewItem currentItem = new PreviewItem(0, 0, 0, 0);
        private PreviewItem animatedItem = new PreviewItem(0, 0, 0, 0);

        /**
         * Holds the last container width, not an item count. The initial -1 makes the first
         * layoutPreview call compute everything.
         */
        private int lastCount = -1;

        private SingleFolderPreview(FolderIcon icon) {
            super(icon);
        }

        /**
         * Draws the item at its translation plus the layout offsets and at its scale. The drawable
         * is temporarily resized to an iconSize square; afterwards its original bounds are
         * restored and its colour filter is cleared. The drawable can be the same object a folder
         * view draws, so leaving the bounds changed would resize that view's icon.
         */
        private void drawItem(Canvas canvas, PreviewItem item) {
            canvas.save();
            canvas.translate(item.translateX + offsetLeft, item.translateY + offsetY);
            canvas.scale(item.scale, item.scale);
            Drawable drawable = item.drawable;
            canvas.setDrawFilter(drawFilter);

            if (drawable != null) {
                bounds.set(drawable.getBounds());
                drawable.setBounds(0, 0, iconSize, iconSize);
                drawable.setFilterBitmap(true);
                // Paints white over existing pixels only (SRC_ATOP). Alpha 0 at the front slot
                // leaves the image unchanged, while 40 and 80 for further slots lighten it step by
                // step.
                drawable.setColorFilter(Color.argb(item.alpha, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
                drawable.draw(canvas);
                drawable.clearColorFilter();
                drawable.setBounds(bounds);
            }
            canvas.restore();
        }

        /**
         * Turns a drop index into the centre of its slot in icon coordinates and returns the
         * slot's scale; indices above 3 are treated as 3. Example: translateX 10, offsetLeft 20,
         * iconSize 100 and scale 0.3 give x = 30 + 15 = 45. The offsets are written into
         * currentItem, and the next computeItemState call overwrites them.
         */
        private float computeItemPosition(int index, int[] coord) {
            PreviewItem item = computeItemState(Math.min(3, index), currentItem);
            currentItem = item;
            item.translateX += offsetLeft;
            item.translateY += offsetY;
            float transX = item.translateX + iconSize * item.scale / 2;
            float transY = item.translateY + item.scale * iconSize / 2;
            coord[0] = Math.round(transX);
            coord[1] = Math.round(transY);
            return currentItem.scale;
        }

        /**
         * The slot centre is first scaled into drag layer units. The destination rectangle is then
         * moved so the dragged view's centre matches it. The alpha argument passed to animateView
         * is 0.5 for indices below 3 and 0 otherwise.
         */
        public void animateIntoLayer(DragLayer parent, DragView view, Rect src, Rect dst, float scaleRelativeToDragLayer, int index, Runnable layer) {
            int[] center = new int[2];
            float scale = computeItemPosition(index, center);
            center[0] = Math.round(center[0] * scaleRelativeToDragLayer);
            center[1] = Math.round(center[1] * scaleRelativeToDragLayer);
            dst.offset(center[0] - view.getMeasuredWidth() / 2, center[1] - view.getMeasuredHeight() / 2);
            float finalAlpha = index < getMaxItems() ? 0.5f : 0.0f;
            float finalScale = scale * scaleRelativeToDragLayer;
            parent.animateView(view, src, dst, finalAlpha, 1, 1, finalScale, finalScale, 400,
                    new DecelerateInterpolator(2), new AccelerateInterpolator(2), layer, 0, null);
        }

        /**
         * The parameter named delay is used as the duration. updateSize runs first, so innerSize,
         * scale and offsets are current when the target state is computed. Passing null makes the
         * target a fresh PreviewItem, so draws that reuse currentItem cannot move it
         * mid-animation.
         */
        public void animateIcon(Drawable drawable, int delay, final AnimatorListenerAdapter listener) {
            updateSize(drawable);
            final PreviewItem finalState = computeItemState(0, null);
            // The icon starts centred inside innerSize at its intrinsic size and scale 1. The
            // halving is integer division before conversion to float, so innerSize 101 and width
            // 96 give 2, not 2.5.
            final float startTransX = (innerSize - drawable.getIntrinsicWidth()) / 2;
            final float startTransY = ((innerSize - drawable.getIntrinsicHeight()) / 2) + folderIcon.titleView.getPaddingTop();
            animatedItem.drawable = drawable;
            ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = ((Float) animation.getAnimatedValue()).floatValue();
                    animatedItem.translateX = startTransX + (finalState.translateX - startTransX) * progress;
                    animatedItem.translateY = startTransY + (finalState.translateY - startTransY) * progress;
                    // Scale moves linearly from 1 at progress 0 to the target scale at progress 1;
                    // a target of 0.4 gives 0.7 halfway.
                    animatedItem.scale = progress * (finalState.scale - 1) + 1;
                    folderIcon.invalidate();
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The flag is cleared before the caller's callback runs, so a redraw requested
                    // from that callback already draws the resting preview rather than
                    // animatedItem.
                    animating = false;
                    listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                    listener.onAnimationStart(animation);

                }
            });
            anim.setDuration(delay);
            anim.start();
        }

        /**
         * Measuring is skipped unless the scaled icon width or the container width has changed
         * since the last call. Example: iconWidth 80, folder scale 1 and an inner ring size of 100
         * give scale 25/83 ≈ 0.301, itemWidth 24 and tiltOffset 4.32.
         */
        public void layoutPreview(int iconWidth, int containerWidth) {
            //增加文件夹预览比例
            float scaleAll = folderIcon.getScaleFor(folderIcon.getContext(), folderIcon.getFolderInfo());

            int newWidth = (int) (iconWidth * scaleAll);

            if (this.iconSize != newWidth || this.lastCount != containerWidth) {

                DeviceProfile2 grid = folderIcon.launcher.getDeviceProfile();
                this.iconSize = newWidth;
                this.lastCount = containerWidth;
                int ringStroke = FolderIcon.FolderRingAnimator.ringStroke;

                // Ring icon size minus two ring strokes, which is the area inside the ring, scaled
                // by the folder scale.
                this.innerSize = (int) ((FolderIcon.FolderRingAnimator.iconSize - ringStroke * 2) * scaleAll);
                // Both operands are truncated to int before the division. innerSize 100 gives 25
                // and iconSize 80 gives 83, so scale ≈ 0.301.
                this.scale = (int) (this.innerSize / 2 * 0.5f) * 1.0f / (int) (this.iconSize * 1.045f);
                this.itemWidth = (int) (this.iconSize * this.scale);
                this.tiltOffset = itemWidth * 0.18f;
                float tilt = this.tiltOffset;
                // Centres innerSize plus 35% of an item width inside the container. The extra
                // share leaves room for the items' sideways shift.
                offsetLeft = (int) ((containerWidth - this.innerSize - this.itemWidth * 0.35f) / 2.0f);
                offsetY = (int) ((ringStroke * 0.2f * scaleAll + grid.negativeGap) * scaleAll);

                // Uses the middle slot's values, percent 0.5 and shrink 0.8, so baseX = 0.5 × tilt
                // + 0.2 × itemWidth; for itemWidth 24 that is 2.16 + 4.8 = 6.96.
                float progress = 1 - 1 * 1f / 2;
                float scaleDiff = 1f - 0.4f * progress;
                baseX = progress * tilt + (1 - scaleDiff) * itemWidth;

            }
        }

        /**
         * Returns without drawing for a hidden folder, a missing folder, or an empty folder with
         * no animation running. While animating, it measures from the animating drawable and draws
         * only that. Otherwise it measures from the first view's top drawable and draws the ring
         * highlight at slot 0, which needs at least one view in reading order.
         */
        public void drawPreview(Canvas canvas) {
            if (folderIcon.getFolderInfo().hidden) return;

            Folder folder = folderIcon.getFolder();
            if (folder == null) {
                return;
            }
            if (folder.getItemCount() == 0 && !animating) {
                return;
            }


            ArrayList<View> items = folder.getItemsInReadingOrder();

            if (animating) {
                updateSize(animatedItem.drawable);
            } else {
                // Runs before drawing on every non-animated frame, so a change to the folder's
                // background setting shows on the next redraw.
                folderIcon.setPreviewBackground(folderIcon.getFolderInfo());
                Drawable drawable = ((TextView) items.get(0)).getCompoundDrawables()[1];
                updateSize(drawable);
            }
            if (!animating) {
                Math.min(items.size(), getMaxItems());
                // The first view's tag is checked against the icon's animatingViews, and nothing
                // is drawn while that view is listed there.
                TextView tv = (TextView) items.get(0);
                //隐藏拖放中的图标
                if (!folderIcon.animatingViews.contains(tv.getTag())) {
                    Drawable drawable = tv.getCompoundDrawables()[1];
                    currentItem = computeItemState(0, currentItem);
                    // The drawn image is always the pressed ring highlight resource, fetched from
                    // the launcher's resources on every draw, not the item's icon.
                    currentItem.drawable = folderIcon.folder.launcher.getResources().getDrawable(R.drawable.portal_ring_highlight_pressed);
                    drawItem(canvas, currentItem);
                }
            } else {
                drawItem(canvas, animatedItem);
            }

        }

        public int getBackgroundResId() {
            return R.drawable.folder_preview_bg;
        }

        public int getPreviewType() {
            return -1;
        }

        /**
         * animateIntoLayer uses this limit to choose the alpha; drawPreview draws one image
         * whatever the limit.
         */
        public int getMaxItems() {
            return 3;
        }

        /**
         * Maps a slot to its drawing state. percent = 1 - (2 - index)/2 gives 0, 0.5 and 1 for
         * slots 0, 1 and 2 (and 1.5 for slot 3). The shrink 1 - 0.4 × percent then gives 1, 0.8
         * and 0.6, and alpha gives 0, 40 and 80. Deeper slots move up by their tilt and shrink,
         * while transX keeps them centred on the front item's column. oldState is reused when
         * given; otherwise a new item is allocated.
         */
        public PreviewItem computeItemState(int index, PreviewItem oldState) {
            float percent = 1f - (2 - index) * 1f / 2;
            float scalePercent = 1f - 0.4f * percent;
            float tilt = tiltOffset * percent;
            float scaledWidth = itemWidth * scalePercent;
            // Example with innerSize 100, itemWidth 24 and tiltOffset 4.32: slot 0 gives 100 - 24
            // = 76, and slot 2 gives 100 - (4.32 + 14.4 + 9.6) = 71.68. Each value then gets the
            // title's top padding added.
            float transY = innerSize - (tilt + scaledWidth + (1 - scalePercent) * itemWidth) + folderIcon.titleView.getPaddingTop();
            float transX = baseX + (itemWidth - scaledWidth) / 2.0f;

            float finalScale = scale * scalePercent;
            int alpha = (int) (percent * 80.0f);
            PreviewItem tempItem = oldState == null ? new PreviewItem(transX, transY, finalScale, alpha)
                    : oldState;

            if (oldState != null) {
                tempItem.translateX = transX;
                tempItem.translateY = transY;
                tempItem.scale = finalScale;
                tempItem.alpha = alpha;
            }
            return tempItem;
        }

    }



    /**
     * Lays out up to three items side by side. The first item in reading order is centred and
     * drawn last at full size; the second sits to the left and the third to the right, each shrunk
     * and darkened with a black tint. computeItemState maps slot indices to a signed percent of
     * -1/3, 0 or +1/3, and the sign picks the side.
     */
    private static class CurvedFolderPreview extends FolderPreview {
        /**
         * Last container width. The initial -1 forces the first layout.
         */
        private int lastCount = -1;

        private int iconSize;
        private float scale;
        private float tiltOffset;
        private int itemWidth;
        private int innerSize;
        private int offsetLeft;
        private int offsetY;
        private static final DrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
        /**
         * Folder scale from the last layout. computeItemState also reads it to shift items
         * vertically.
         */
        private float fanScale = 1.0f;

        private CurvedFolderPreview(FolderIcon icon) {
            super(icon);
        }

        /**
         * Uses the same save, translate, scale, draw and restore steps as the other layouts, but
         * the SRC_ATOP tint is black. Side items with alpha 26 are therefore darkened rather than
         * lightened.
         */
        private void drawItem(Canvas canvas, PreviewItem item) {
            canvas.save();

            canvas.translate(item.translateX + offsetLeft, item.translateY + offsetY);
            canvas.scale(item.scale, item.scale);
            Drawable drawable = item.drawable;
            canvas.setDrawFilter(drawFilter);

            if (drawable != null) {
                bounds.set(drawable.getBounds());
                new StringBuilder().append("draw fan scale ").append(item.scale).append(" ").append(iconSize);
                drawable.setBounds(0, 0, iconSize, iconSize);
                drawable.setFilterBitmap(true);
                //修改颜色深度
                drawable.setColorFilter(Color.argb(item.alpha, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                drawable.draw(canvas);
                drawable.clearColorFilter();
                drawable.setBounds(bounds);
            }
            canvas.restore();
        }

        Rect bounds = new Rect();
        boolean animating = false;
        private PreviewItem currentItem = new PreviewItem(0.0f, 0.0f, 0.0f, 0);
        private PreviewItem animatedItem = new PreviewItem(0.0f, 0.0f, 0.0f, 0);

        /**
         * Unlike the fan and line layouts, this does not clamp the index; computeItemState itself
         * sends indices of 3 or more to the centre slot.
         */
        private float computeItemPosition(int i, int[] coord) {
            PreviewItem item = computeItemState(i, currentItem);
            currentItem = item;
            item.translateX += offsetLeft;
            item.translateY += offsetY;
            float transX = item.translateX + this.iconSize * item.scale / 2.0f;
            float transY = item.translateY + item.scale * this.iconSize / 2.0f;
            coord[0] = Math.round(transX);
            coord[1] = Math.round(transY);
            return currentItem.scale;
        }

        /**
         * The alpha argument is 0.5 for drops into the first three slots and 0 for later ones.
         */
        public void animateIntoLayer(DragLayer parent, DragView view, Rect src, Rect dst, float scaleRelativeToDragLayer, int index, Runnable onCompleteRunnable) {
            int[] center = new int[2];
            float scale = computeItemPosition(index, center);
            center[0] = Math.round(center[0] * scaleRelativeToDragLayer);
            center[1] = Math.round(center[1] * scaleRelativeToDragLayer);
            dst.offset(center[0] - view.getMeasuredWidth() / 2, center[1] - view.getMeasuredHeight() / 2);
            float finalAlpha = index < this.getMaxItems() ? 0.5f : 0.0f;
            float finalScale = scale * scaleRelativeToDragLayer;
            parent.animateView(view, src, dst, finalAlpha, 1.0f, 1.0f, finalScale, finalScale, 400, new DecelerateInterpolator(2.0f), new AccelerateInterpolator(2.0f), onCompleteRunnable, 0, null);
        }


        /**
         * Starts centred in innerSize at the icon's intrinsic size, adding only half the title
         * padding (integer division), and moves to the centre slot's state.
         */
        public void animateIcon(Drawable icon, int duration, AnimatorListenerAdapter onCompleteAction) {
            updateSize(icon);
            PreviewItem finalState = this.computeItemState(0, null);
            final float startTransX = ((innerSize) - icon.getIntrinsicWidth()) / 2;
            final float startTransY = ((innerSize) - icon.getIntrinsicHeight()) / 2 + (folderIcon.titleView.getPaddingTop() / 2);
            animatedItem.drawable = icon;
            ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
            final PreviewItem fs = finalState;
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = ((Float) animation.getAnimatedValue()).floatValue();
                    animatedItem.translateX = startTransX + (fs.translateX - startTransX) * progress;
                    animatedItem.translateY = startTransY + (fs.translateY - startTransY) * progress;
                    animatedItem.scale = progress * (fs.scale - 1) + 1;
                    folderIcon.invalidate();
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    onCompleteAction.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                    onCompleteAction.onAnimationStart(animation);

                }
            });
            anim.setDuration(duration);
            anim.start();
        }

        /**
         * Measures with the folder scale times previewScale, or times 0.6 when the small preview
         * flag is set. Example: folder scale 1, iconWidth 100, ring size 120 and stroke 10 give
         * newSize 78, innerSize 78, tweezeW 62, scale 62/78 ≈ 0.795, itemWidth about 62 and
         * tiltOffset about 14.88.
         */
        public void layoutPreview(int iconWidth, int containerWidth) {
            fanScale = folderIcon.getScaleFor(folderIcon.getContext(), folderIcon.getFolderInfo());

            float curScale = (fanScale * previewScale);
            if (LauncherApplication.requireInstance().getResources().getBoolean(R.bool.small_folder_preview)) {
                curScale = fanScale * 0.6f;
            }

            int newSize = (int) (iconWidth * curScale);

            if (iconSize != newSize || lastCount != containerWidth) {
                DeviceProfile2 profile = folderIcon.launcher.getDeviceProfile();

                iconSize = newSize;
                lastCount = containerWidth;

                int ringStroke = FolderIcon.FolderRingAnimator.ringStroke;
                innerSize = (int) ((FolderIcon.FolderRingAnimator.iconSize - ringStroke * 2) * curScale);

                // The centre item is sized to 80% of the inner ring area, truncated to whole
                // pixels.
                float tweezeW = (int) (innerSize * 0.8f) * 1.0f;
                float sizeF = newSize;
                scale = tweezeW / sizeF;
                itemWidth = (int) (newSize * scale);

                tiltOffset = itemWidth * 0.24f;
                // density is read only in the landscape branch for container -100 below.
                float density = folderIcon.getResources().getDisplayMetrics().density;
                // Portrait centres the inner area in the container width. Landscape centres it
                // within previewImage's horizontal span, starting from its x position.
                if (!profile.isLandscape) {
                    offsetLeft = (lastCount - innerSize) / 2;
                    offsetY = (int) (ringStroke * curScale);
                } else {
                    offsetLeft = (int) (folderIcon.previewImage.getX() + (folderIcon.previewImage.getMeasuredWidth() - innerSize) / 2);
                    if (folderIcon.getFolderInfo().container == -100L) {
                        // For container -100 in landscape, a box of sizeF plus 4 dp, scaled by
                        // previewScale, is centred inside previewImage.
                        offsetY = (int) (folderIcon.previewImage.getY()
                                + (folderIcon.previewImage.getMeasuredHeight() - (sizeF + density * 4.0f + 0.5f) * previewScale) / 2.0f);
                    } else {
                        offsetY = (int) (ringStroke * curScale);
                    }
                }
            }
        }

        /**
         * The early returns match the other layouts. Unlike the fan and line layouts, this one
         * still draws views whose tags are in animatingViews. While animating, only the animating
         * drawable is drawn.
         */
        public void drawPreview(Canvas canvas) {
            if (folderIcon.getFolderInfo().hidden) return;

            Folder folder = folderIcon.getFolder();
            if (folder == null) {
                return;
            }
            if (folder.getItemCount() == 0 && !animating) {
                return;
            }

            ArrayList<View> items = folder.getItemsInReadingOrder();

            if (animating) {
                updateSize(animatedItem.drawable);
            } else {
                Drawable drawable = ((TextView) items.get(0)).getCompoundDrawables()[1];
                updateSize(drawable);
            }
            if (!animating) {
                // side items first, the front item (index 0) last so it sits on top
                int count = Math.min(items.size(), getMaxItems());
                // Draw orders: 3 items give last 2 and middle 2, so the first loop draws slot 1,
                // the second loop draws slot 2, and slot 0 comes last. 2 items give middle 1, so
                // only the second loop runs, for slot 1. 1 item draws only slot 0.
                int last = count - 1;
                int middle = last / 2 + 1;
                for (int i = 1; i < middle; i++) {
                    Drawable drawable = ((TextView) items.get(i)).getCompoundDrawables()[1];
                    currentItem = computeItemState(i, currentItem);
                    currentItem.drawable = drawable;
                    drawItem(canvas, currentItem);
                }
                for (int i = last; i >= middle; i--) {
                    Drawable drawable = ((TextView) items.get(i)).getCompoundDrawables()[1];
                    currentItem = computeItemState(i, currentItem);
                    currentItem.drawable = drawable;
                    drawItem(canvas, currentItem);
                }
                if (count > 0) {
                    Drawable drawable = ((TextView) items.get(0)).getCompoundDrawables()[1];
                    currentItem = computeItemState(0, currentItem);
                    currentItem.drawable = drawable;
                    drawItem(canvas, currentItem);
                }
                return;
            }
            drawItem(canvas, animatedItem);

        }

        public int getBackgroundResId() {
            return R.drawable.folder_preview_bg;
        }

        public int getPreviewType() {
            return 1;
        }

        public int getMaxItems() {
            return 3;
        }

        public PreviewItem computeItemState(int index, PreviewItem oldState) {
            // 0 -> centre, 1 -> left, 2 -> right, further items -> centre
            int mode = index;
            if (index == 0) mode = 1;
            else if (index <= 1) {
                mode = index - 1;
            } else if (index >= 3) {
                mode = 1;
            }
            // Centre mode 1 gives percent 0, while modes 0 and 2 give -1/3 and +1/3.
            float percent = (mode - 1) * 1f / 3f;

            // Side slots shrink to 1 - 0.35/3 ≈ 0.883 of the item width and get tint alpha 26; the
            // centre slot keeps 1 and 0.
            float scalePercent = 1f - Math.abs(percent) * 0.35f;
            // innerSize is halved by integer division before conversion, so 78 gives 39 as the
            // horizontal centre.
            float itemWidth2 = innerSize / 2;
            float tilt = Math.abs(percent) * tiltOffset;
            float scaledWidth = itemWidth * scalePercent;
            float scaleOffset = (1 - scalePercent) * itemWidth;

            float transY;
            float stroke;
            float currentFanScale;
            if (folderIcon.launcher.getDeviceProfile().isLandscape
                    && folderIcon.getFolderInfo().container == -101L) {
                transY = (innerSize - scaledWidth) / 2.0f + folderIcon.titleView.getPaddingTop();
                stroke = FolderIcon.FolderRingAnimator.ringStroke;
                currentFanScale = this.fanScale;
            } else {
                transY = (innerSize - scaledWidth) / 2.0f + folderIcon.titleView.getPaddingTop();
                stroke = FolderIcon.FolderRingAnimator.ringStroke;
                currentFanScale = this.fanScale;
            }
            // Shifts every item by the ring stroke times (0.8 - fanScale). With stroke 10 and
            // fanScale 1 the item moves down by 2; with fanScale 0.8 it does not move.
            transY = transY - stroke * (0.8f - currentFanScale * 1.0f);

            float transX;
            // The left slot is pushed out from the centre item's left edge by tilt and shrink, and
            // the right slot mirrors it using its own scaled width. Example with half 39,
            // itemWidth 62, tilt 4.96, shrink offset 7.23 and scaled width 54.77: left x ≈ -4.19,
            // right x ≈ 27.42, centre x = 39 - 31 = 8.
            if (percent < 0) {
                transX = itemWidth2 - (itemWidth / 2 + tilt + scaleOffset);
            } else if (percent > 0) {
                transX = itemWidth2 + (itemWidth / 2 + tilt + scaleOffset) - scaledWidth;
            } else {
                transX = itemWidth2 - (itemWidth / 2);
            }

            float finalScale = scale * scalePercent;
            int alpha = (int) (Math.abs(percent) * 80.0f);

            PreviewItem tempItem = oldState == null ?
                    new PreviewItem(transX, transY, finalScale, alpha)
                    : oldState;
            if (oldState != null) {
                tempItem.translateX = transX;
                tempItem.translateY = transY;
                tempItem.scale = finalScale;
                tempItem.alpha = alpha;
            }
            return tempItem;
        }
    }

    /**
     * Stacks up to three items diagonally. The first item sits at the bottom left of the inner
     * ring area at full size, and later items step up and to the right, each smaller and lightened
     * by a white tint. Items are drawn from the last slot to the first, so the first covers the
     * others, and views that are currently animating are skipped.
     */
    private static class FanFolderPreview extends FolderPreview {
        private int lastCount = -1;

        private int iconSize;
        private float scale;
        private float tiltOffset;
        private int itemWidth;
        private int innerSize;
        private int offsetLeft;
        private int offsetY;
        private static final DrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);

        private FanFolderPreview(FolderIcon icon) {
            super(icon);
        }

        /**
         * Tints with white over existing pixels; slot 0 has alpha 0 and is drawn unchanged.
         */
        private void drawItem(Canvas canvas, PreviewItem item) {
            canvas.save();

            canvas.translate(item.translateX + offsetLeft, item.translateY + offsetY);
            canvas.scale(item.scale, item.scale);
            Drawable drawable = item.drawable;
            canvas.setDrawFilter(drawFilter);

            if (drawable != null) {
                bounds.set(drawable.getBounds());

                drawable.setBounds(0, 0, iconSize, iconSize);
                drawable.setFilterBitmap(true);
                //修改颜色深度
                drawable.setColorFilter(Color.argb(item.alpha, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
                drawable.draw(canvas);
                drawable.clearColorFilter();
                drawable.setBounds(bounds);
            }
            canvas.restore();
        }

        Rect bounds = new Rect();
        boolean animating = false;
        private PreviewItem currentItem = new PreviewItem(0.0f, 0.0f, 0.0f, 0);
        private PreviewItem animatedItem = new PreviewItem(0.0f, 0.0f, 0.0f, 0);

        /**
         * Clamps the index to 3, so drops past the third item land one step beyond slot 2, at
         * percent 1.5.
         */
        private float computeItemPosition(int i, int[] coord) {
            PreviewItem item = computeItemState(Math.min(3, i), currentItem);
            currentItem = item;
            item.translateX += offsetLeft;
            item.translateY += offsetY;
            float transX = item.translateX + this.iconSize * item.scale / 2.0f;
            float transY = item.translateY + item.scale * this.iconSize / 2.0f;
            coord[0] = Math.round(transX);
            coord[1] = Math.round(transY);
            return currentItem.scale;
        }

        /**
         * The parameter named nItemsInPreview serves as the slot index. It sets the position and
         * selects the alpha argument: 0.5 below three, 0 otherwise.
         */
        public void animateIntoLayer(DragLayer parent, DragView view, Rect src, Rect dst, float scaleRelativeToDragLayer, int nItemsInPreview, Runnable layer) {
            int[] center = new int[2];
            float scale = computeItemPosition(nItemsInPreview, center);
            center[0] = Math.round(center[0] * scaleRelativeToDragLayer);
            center[1] = Math.round(center[1] * scaleRelativeToDragLayer);
            dst.offset(center[0] - view.getMeasuredWidth() / 2, center[1] - view.getMeasuredHeight() / 2);
            float finalAlpha = nItemsInPreview < this.getMaxItems() ? 0.5f : 0.0f;
            float finalScale = scale * scaleRelativeToDragLayer;
            parent.animateView(view, src, dst, finalAlpha, 1.0f, 1.0f, finalScale, finalScale, 400, new DecelerateInterpolator(2.0f), new AccelerateInterpolator(2.0f), layer, 0, null);
        }

        /**
         * Uses the same animation scheme as the curved layout, except that the start point adds
         * the full title padding.
         */
        public void animateIcon(Drawable d, int duration, AnimatorListenerAdapter onCompleteAction) {
            updateSize(d);
            PreviewItem finalState = computeItemState(0, null);
            final float startTransX = (innerSize - d.getIntrinsicWidth()) / 2;
            final float startTransY = ((innerSize - d.getIntrinsicHeight()) / 2) + folderIcon.titleView.getPaddingTop();
            animatedItem.drawable = d;
            ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
            final PreviewItem fs = finalState;
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = ((Float) animation.getAnimatedValue()).floatValue();
                    animatedItem.translateX = startTransX + (fs.translateX - startTransX) * progress;
                    animatedItem.translateY = startTransY + (fs.translateY - startTransY) * progress;
                    animatedItem.scale = progress * (fs.scale - 1) + 1;
                    folderIcon.invalidate();
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    onCompleteAction.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                    onCompleteAction.onAnimationStart(animation);

                }
            });
            anim.setDuration(duration);
            anim.start();
        }

        /**
         * Example: folder scale 1, iconWidth 80 and innerSize 100 give fanWidth 90, fanHeight 99,
         * scale ≈ 0.909, itemWidth 72 and tiltOffset 17.28.
         */
        public void layoutPreview(int iconWidth, int containerWidth) {
            float folderScale = folderIcon.getScaleFor(folderIcon.getContext(), folderIcon.getFolderInfo());

            int newSize = (int) (iconWidth * folderScale);

            if (iconSize != newSize || lastCount != containerWidth) {
                DeviceProfile2 profile = folderIcon.launcher.getDeviceProfile();

                iconSize = newSize;
                lastCount = containerWidth;

                int ringStroke = FolderIcon.FolderRingAnimator.ringStroke;
                innerSize = (int) ((FolderIcon.FolderRingAnimator.iconSize - ringStroke * 2) * folderScale);
                // innerSize / 2 is integer division, done before the 1.8 factor.
                int fanWidth = (int) (innerSize / 2 * 1.8f);
                int fanHeight = (int) (newSize * 1.24f);

                // The scale fits an item 1.24 times as tall as the icon into 1.8 halves of the
                // inner area, which decides how much each icon is reduced.
                scale = fanWidth * 1.0f / fanHeight;
                itemWidth = (int) (newSize * scale);

                tiltOffset = itemWidth * 0.24f;
                if (!profile.isLandscape) {
                    offsetLeft = (containerWidth - innerSize) / 2;
                    // Portrait places the inner area below the ring stroke plus the profile's
                    // negative gap, both scaled by the folder scale.
                    offsetY = (int) ((ringStroke + profile.negativeGap) * folderScale);
                } else {
                    // The extra y offset is previewImage's y minus the icon's top padding.
                    float offsetY2 = folderIcon.getFolderInfo().container == -100L
                            ? folderIcon.previewImage.getY() - folderIcon.getPaddingTop() : 0;
                    offsetLeft = (int) (folderIcon.previewImage.getX() + (folderIcon.previewImage.getMeasuredWidth() - innerSize) / 2);
                    // In landscape, fanHeight is centred in previewImage. The extra y offset
                    // applies only for container -100.
                    offsetY = (int) (offsetY2 + (folderIcon.previewImage.getMeasuredHeight() - fanHeight) / 2);
                }
            }
        }

        /**
         * Items are drawn from slot count-1 down to 0, so slot 0 ends on top. A view whose tag is
         * in animatingViews is skipped, but its slot is still counted, so the remaining items keep
         * their positions.
         */
        public void drawPreview(Canvas canvas) {
            if (folderIcon.getFolderInfo().hidden) return;

            Folder folder = folderIcon.getFolder();
            if (folder == null) {
                return;
            }
            if (folder.getItemCount() == 0 && !animating) {
                return;
            }
            ArrayList<View> items = folder.getItemsInReadingOrder();

            if (animating) {
                updateSize(animatedItem.drawable);
            } else {
                updateSize(((TextView) items.get(0)).getCompoundDrawables()[1]);
            }
            if (!animating) {
                int count = Math.min(items.size(), getMaxItems());
                for (int i = count - 1; i >= 0; i--) {
                    TextView tv = (TextView) items.get(i);
                    //隐藏拖放中的图标
                    if (folderIcon.animatingViews.contains(tv.getTag())) continue;
                    Drawable d = tv.getCompoundDrawables()[1];
                    currentItem = computeItemState(i, currentItem);
                    currentItem.drawable = d;

                    drawItem(canvas, currentItem);
                }

            } else {
                drawItem(canvas, animatedItem);

            }

        }

        public int getBackgroundResId() {
            return R.drawable.folder_preview_bg;
        }

        public int getPreviewType() {
            return 0;
        }

        public int getMaxItems() {
            return 3;
        }

        /**
         * Slots 0, 1 and 2 give percent 0, 0.5 and 1, shrink 1, 0.825 and 0.65, and alpha 0, 40
         * and 80. With itemWidth 72, innerSize 100 and tiltOffset 17.28, slot 0 is at x 0, y 28;
         * slot 1 at x 21.24, y 19.36; and slot 2 at x 42.48, y 10.72, each y plus the title
         * padding. Each further item therefore moves right and up.
         */
        public PreviewItem computeItemState(int index, PreviewItem oldState) {
            float percent = 1f - (2 - index) * 1f / 2;
            float scalePercent = 1f - 0.35f * percent;
            float tilt = tiltOffset * percent;
            float scaleOffset = (1 - scalePercent) * itemWidth;
            float transY = innerSize - (itemWidth * scalePercent + tilt + scaleOffset)
                    + folderIcon.titleView.getPaddingTop();
            float transX = tilt + scaleOffset;

            float finalScale = scale * scalePercent;
            int alpha = (int) (percent * 80.0f);
            PreviewItem tempItem = oldState == null ?
                    new PreviewItem(transX, transY, finalScale, alpha)
                    : oldState;
            if (oldState != null) {
                tempItem.translateX = transX;
                tempItem.translateY = transY;
                tempItem.scale = finalScale;
                tempItem.alpha = alpha;
            }
            return tempItem;
        }
    }

    /**
     * Stacks up to three items in a column. All items share the front item's centre line, and each
     * further slot is smaller, raised by its tilt and lightened by a white tint. The placement
     * math matches the single preview, but the folder's actual icons are drawn, last slot first.
     */
    private static class LineFolderPreview extends FolderPreview {
        private int lastCount = -1;

        private int iconSize;
        private float scale;
        private float baseX;
        private float tiltOffset;
        private int itemWidth;
        private int innerSize;
        private int offsetLeft;
        private int offsetY;
        private static final DrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);

        private LineFolderPreview(FolderIcon icon) {
            super(icon);
        }

        /**
         * White SRC_ATOP tint as in the fan layout; slot 0 is drawn unchanged.
         */
        private void drawItem(Canvas canvas, PreviewItem item) {
            canvas.save();
            canvas.translate(item.translateX + offsetLeft, item.translateY + offsetY);
            canvas.scale(item.scale, item.scale);
            Drawable drawable = item.drawable;
            canvas.setDrawFilter(drawFilter);

            if (drawable != null) {
                bounds.set(drawable.getBounds());
                drawable.setBounds(0, 0, iconSize, iconSize);
                new StringBuilder().append("draw line scale ").append(item.scale).append(" ").append(iconSize);

                //抗锯齿处理
                drawable.setFilterBitmap(true);
                //修改颜色深度
                drawable.setColorFilter(Color.argb(item.alpha, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
                drawable.draw(canvas);
                drawable.clearColorFilter();
                drawable.setBounds(bounds);
            }
            canvas.restore();
        }

        Rect bounds = new Rect();
        boolean animating = false;
        private PreviewItem currentItem = new PreviewItem(0.0f, 0.0f, 0.0f, 0);
        private PreviewItem animatedItem = new PreviewItem(0.0f, 0.0f, 0.0f, 0);

        /**
         * Clamps the index to 3, like the fan layout.
         */
        private float computeItemPosition(int i, int[] coord) {
            PreviewItem item = computeItemState(Math.min(3, i), currentItem);
            currentItem = item;
            item.translateX += offsetLeft;
            item.translateY += offsetY;
            float transX = item.translateX + this.iconSize * item.scale / 2.0f;
            float transY = item.translateY + item.scale * this.iconSize / 2.0f;
            coord[0] = Math.round(transX);
            coord[1] = Math.round(transY);
            return currentItem.scale;
        }

        public void animateIntoLayer(DragLayer parent, DragView view, Rect src, Rect dst, float scaleRelativeToDragLayer, int index, Runnable onCompleteRunnable) {
            int[] center = new int[2];
            float scale = computeItemPosition(index, center);
            center[0] = Math.round(center[0] * scaleRelativeToDragLayer);
            center[1] = Math.round(center[1] * scaleRelativeToDragLayer);
            dst.offset(center[0] - view.getMeasuredWidth() / 2, center[1] - view.getMeasuredHeight() / 2);
            float finalAlpha = index < this.getMaxItems() ? 0.5f : 0.0f;
            float finalScale = scale * scaleRelativeToDragLayer;
            parent.animateView(view, src, dst, finalAlpha, 1.0f, 1.0f, finalScale, finalScale, 400, new DecelerateInterpolator(2.0f), new AccelerateInterpolator(2.0f), onCompleteRunnable, 0, null);
        }


        /**
         * Starts centred in innerSize at scale 1 plus the full title padding.
         */
        public void animateIcon(Drawable icon, int duration, AnimatorListenerAdapter onCompleteAction) {
            updateSize(icon);
            PreviewItem finalState = this.computeItemState(0, null);
            final float startTransX = (innerSize - icon.getIntrinsicWidth()) / 2;
            final float startTransY = ((innerSize - icon.getIntrinsicHeight()) / 2) + folderIcon.titleView.getPaddingTop();
            animatedItem.drawable = icon;
            ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
            final PreviewItem fs = finalState;
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = ((Float) animation.getAnimatedValue()).floatValue();
                    animatedItem.translateX = startTransX + (fs.translateX - startTransX) * progress;
                    animatedItem.translateY = startTransY + (fs.translateY - startTransY) * progress;
                    animatedItem.scale = progress * (fs.scale - 1) + 1;
                    folderIcon.invalidate();
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    onCompleteAction.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                    onCompleteAction.onAnimationStart(animation);

                }
            });
            anim.setDuration(duration);
            anim.start();
        }

        /**
         * Example: folder scale 1, newWidth 80 and innerSize 100 give lineWidth 85, lineHeight 83,
         * scale ≈ 1.024, itemWidth 81, tiltOffset 14.58 and baseX 7.29 + 16.2 = 23.49.
         */
        public void layoutPreview(int iconWidth, int containerWidth) {
            float fanScale = folderIcon.getScaleFor(folderIcon.getContext(), folderIcon.getFolderInfo());

            int newWidth = (int) (iconWidth * fanScale);

            if (iconSize != newWidth || lastCount != containerWidth) {
                DeviceProfile2 profile = folderIcon.launcher.getDeviceProfile();

                iconSize = newWidth;
                lastCount = containerWidth;

                int ringStroke = FolderIcon.FolderRingAnimator.ringStroke;
                innerSize = (int) ((FolderIcon.FolderRingAnimator.iconSize - ringStroke * 2) * fanScale);

                int lineWidth = (int) (innerSize / 2 * 1.7f);
                int lineHeight = (int) (newWidth * 1.045f);
                scale = lineWidth * 1.0f / lineHeight;
                itemWidth = (int) (newWidth * scale);

                tiltOffset = itemWidth * 0.18f;
                if (!profile.isLandscape) {
                    // Centres the inner area plus 35% of an item width, as the single preview
                    // does.
                    offsetLeft = (int) ((containerWidth - innerSize - itemWidth * 0.35f) / 2.0f);
                    // In portrait, the ring stroke times 1.7 and the folder scale, plus the
                    // profile's negative gap, is then multiplied by the folder scale again.
                    offsetY = (int) ((ringStroke * 1.7f * fanScale + profile.negativeGap) * fanScale);
                } else {
                    float offsetY2 = folderIcon.getFolderInfo().container == -100L
                            ? folderIcon.previewImage.getY() - folderIcon.getPaddingTop() : 0;
                    offsetLeft = (int) (folderIcon.previewImage.getX() + (folderIcon.previewImage.getMeasuredWidth() - innerSize - itemWidth * 0.35f) / 2.0f);
                    // In landscape, lineHeight is aligned to the bottom of previewImage rather
                    // than centred.
                    offsetY = (int) (offsetY2 + (folderIcon.previewImage.getMeasuredHeight() - lineHeight));
                }
                // The middle slot's values, percent 0.5 and shrink 0.8, fix baseX, the front
                // slot's left edge.
                float percent = 1f - 1 * 1f / 2;
                float scalePercent = 1f - 0.4f * percent;
                baseX = percent * tiltOffset + (1 - scalePercent) * itemWidth;
            }
        }

        /**
         * Uses the same drawing order and animatingViews skip as the fan layout.
         */
        public void drawPreview(Canvas canvas) {
            if (folderIcon.getFolderInfo().hidden) return;

            Folder folder = folderIcon.getFolder();
            if (folder == null) {
                return;
            }
            if (folder.getItemCount() == 0 && !animating) {
                return;
            }
            ArrayList<View> items = folder.getItemsInReadingOrder();
            // Holds the maximum, 3, which limits how many views are drawn.
            int nItemsInPreview = getMaxItems();

            if (animating) {
                updateSize(animatedItem.drawable);
            } else {
                Drawable drawable = ((TextView) items.get(0)).getCompoundDrawables()[1];
                updateSize(drawable);
            }
            if (!animating) {
                int count = Math.min(items.size(), nItemsInPreview);
                for (int i = count - 1; i >= 0; i--) {
                    TextView tv = (TextView) items.get(i);
                    //隐藏拖放中的图标
                    if (folderIcon.animatingViews.contains(tv.getTag())) continue;

                    Drawable drawable = tv.getCompoundDrawables()[1];
                    currentItem = computeItemState(i, currentItem);
                    currentItem.drawable = drawable;
                    drawItem(canvas, currentItem);
                }
            } else {
                drawItem(canvas, animatedItem);
            }

        }

        public int getBackgroundResId() {
            return R.drawable.folder_preview_bg;
        }

        public int getPreviewType() {
            return 5;
        }

        public int getMaxItems() {
            return 3;
        }

        /**
         * With the numbers from layoutPreview: slot 0 is at x 23.49, y 19; slot 1 at x 31.59, y
         * 11.71; and slot 2 at x 39.69, y 4.42, each y plus the title padding. The x steps are
         * half the width lost to shrinking, so every item stays centred on the front item's
         * column.
         */
        public PreviewItem computeItemState(int index, PreviewItem oldState) {
            float percent = 1f - (2 - index) * 1f / 2;
            float scalePercent = 1f - 0.4f * percent;
            float tilt = tiltOffset * percent;
            float scaledWidth = itemWidth * scalePercent;
            float transY = innerSize - (tilt + scaledWidth + (1 - scalePercent) * itemWidth) + folderIcon.titleView.getPaddingTop();
            float transX = baseX + (itemWidth - scaledWidth) / 2.0f;

            float finalScale = scale * scalePercent;
            int alpha = (int) (percent * 80.0f);
            PreviewItem tempItem = oldState == null ?
                    new PreviewItem(transX, transY, finalScale, alpha)
                    : oldState;
            if (oldState != null) {
                tempItem.translateX = transX;
                tempItem.translateY = transY;
                tempItem.scale = finalScale;
                tempItem.alpha = alpha;
            }
            return tempItem;
        }
    }

    /**
     * Draws the first four items as a two-by-two grid at equal scale and full opacity. With noClip
     * false, it also draws a shifted pass: previewViews items move by offsetX, the folder's own
     * items by offsetX minus the current size, and drawItem clips icons that cross the band's
     * edges. layoutPreview publishes the current size used for that shift.
     */
    public static class Grid4FolderPreview extends FolderPreview {
        private int lastCount = -1;

        /**
         * Folder scale from the last layout. computeItemState declares a local of the same name
         * that holds the cell scale instead.
         */
        private float iconScale = 1.0f;
        private int iconSize;
        private int innerSize;
        /**
         * Gap between cells as a fraction of iconSize; for iconSize 78 it is 3.9 pixels.
         */
        private static final float gapRatio = 0.05f;
        private int offsetLeft;
        private int offsetY;
        private static final DrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);

        private Grid4FolderPreview(FolderIcon icon) {
            super(icon);
        }

        /**
         * Sets no colour filter and never reads item.alpha, so every cell is drawn at full
         * opacity. The clip test uses item.translateX, which excludes offsetLeft.
         */
        private void drawItem(Canvas canvas, PreviewItem item) {
            float translateX = item.translateX + offsetLeft;
            float translateY = item.translateY + offsetY;
            canvas.save();
            canvas.translate(translateX, translateY);
            canvas.scale(item.scale, item.scale);
            Drawable drawable = item.drawable;
            canvas.setDrawFilter(drawFilter);

            if (drawable != null) {
                bounds.set(drawable.getBounds());
                drawable.setBounds(0, 0, iconSize, iconSize);
                drawable.setFilterBitmap(true);

                if (!noClip) {
                    //设置剪贴边
                    int clipX1 = 0;
                    int clipY1 = 0;
                    int clipX2 = iconSize;
                    int clipY2 = iconSize;

                    float clipScale = item.scale;
                    // checkWidth is one scaled cell plus one gap; iconSize 60 and scale 0.5 give
                    // 30 + 3 = 33.
                    int checkWidth = (int) (iconSize * clipScale) + (int) (iconSize * gapRatio);

                    // Clip bounds are in drawable units because the canvas is already scaled.
                    // Example with scale 0.5 and checkWidth 33: translateX 45 is 12 pixels past,
                    // so 24 units come off the right edge and clipX2 becomes 36. translateX -10
                    // removes 20 units from the left. At least one unit stays visible in either
                    // case.
                    if (item.translateX > checkWidth) {
                        clipX2 = Math.max(1, clipX2 - (int) ((item.translateX - checkWidth) / clipScale));
                    } else if (item.translateX < 0) {
                        clipX1 = (int) (-item.translateX / clipScale);
                        clipX1 = Math.min(clipX2 - 1, clipX1);
                        clipX1 = Math.max(0, clipX1);
                    }
                    canvas.clipRect(clipX1, clipY1, clipX2, clipY2);
                }
                drawable.draw(canvas);
                drawable.clearColorFilter();
                drawable.setBounds(bounds);
            }
            canvas.restore();
        }
        private Rect bounds = new Rect();
        boolean animating = false;
        private PreviewItem currentItem = new PreviewItem(0.0f, 0.0f, 0.0f, 0);
        private PreviewItem animatedItem = new PreviewItem(0.0f, 0.0f, 0.0f, 0);

        /**
         * Does not clamp the index; computeItemState centres slots 4 and above.
         */
        private float computeItemPosition(int i, int[] coord) {
            PreviewItem item = computeItemState(i, currentItem);
            currentItem = item;
            item.translateX += offsetLeft;
            item.translateY += offsetY;
            float transX = item.translateX + this.iconSize * item.scale / 2.0f;
            float transY = item.translateY + item.scale * this.iconSize / 2.0f;
            coord[0] = Math.round(transX);
            coord[1] = Math.round(transY);
            return currentItem.scale;
        }

        /**
         * Passes a fixed alpha of 0.5 for every drop, whatever the index.
         */
        public void animateIntoLayer(DragLayer parent, DragView view, Rect src, Rect dst, float scaleRelativeToDragLayer, int index, Runnable r) {
            int[] center = new int[2];
            float scale = computeItemPosition(index, center);
            center[0] = Math.round(center[0] * scaleRelativeToDragLayer);
            center[1] = Math.round(center[1] * scaleRelativeToDragLayer);
            dst.offset(center[0] - view.getMeasuredWidth() / 2, center[1] - view.getMeasuredHeight() / 2);
            float finalScale = scale * scaleRelativeToDragLayer;
            parent.animateView(view, src, dst, 0.5f, 1.0f, 1.0f, finalScale, finalScale, 400, new DecelerateInterpolator(2.0f), new AccelerateInterpolator(2.0f), r, 0, null);
        }

        /**
         * The start point adds half the title padding, using integer division.
         */
        public void animateIcon(Drawable d, int duration, final AnimatorListenerAdapter onCompleteAction) {
            updateSize(d);
            PreviewItem finalState = this.computeItemState(0, null);
            final float startTransX = (innerSize - d.getIntrinsicWidth()) / 2;
            final float startTransY = ((innerSize - d.getIntrinsicHeight()) / 2) + folderIcon.titleView.getPaddingTop() / 2;
            animatedItem.drawable = d;
            ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
            final PreviewItem fs = finalState;
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = ((Float) animation.getAnimatedValue()).floatValue();
                    animatedItem.translateX = startTransX + (fs.translateX - startTransX) * progress;
                    animatedItem.translateY = startTransY + (fs.translateY - startTransY) * progress;
                    animatedItem.scale = progress * (fs.scale - 1) + 1;
                    folderIcon.invalidate();
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    onCompleteAction.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                    onCompleteAction.onAnimationStart(animation);

                }
            });
            anim.setDuration(duration);
            anim.start();
        }

        /**
         * Example: iconWidth 100, folder scale 1, previewScale 0.78, ring size 120 and stroke 10
         * give newWidth_2X2 100, newSize 78, innerSize 78 and a current size of 112. In portrait,
         * offsetY = (100 - 78) / 2 - 1.95 = 9.05, stored as 9.
         */
        public void layoutPreview(int iconWidth, int containerWidth) {
            /*增加文件夹预览比例， 参考网格2*2 的宽度*/
            iconScale = folderIcon.getScaleFor(folderIcon.getContext(), folderIcon.getFolderInfo());

            int newWidth_2X2 = (int) (iconWidth * iconScale);

            float curScale = iconScale * previewScale;
            if (LauncherApplication.requireInstance().getResources().getBoolean(R.bool.small_folder_preview)) {
                curScale = (iconScale * 0.6f);
            }

            int newSize = (int) (iconWidth * curScale);

            // Runs on every call, before the change check, so the shared current size follows the
            // most recent grid layout even when nothing else is recomputed.
            setCurrentSize((int) (FolderIcon.FolderRingAnimator.iconSize * curScale * 1.2f));
            if (iconSize != newSize || lastCount != containerWidth) {

                this.iconSize = newSize;
                lastCount = containerWidth;

                innerSize = (int) ((FolderIcon.FolderRingAnimator.iconSize - FolderIcon.FolderRingAnimator.ringStroke * 2) * curScale);

                DeviceProfile2 profile = folderIcon.launcher.getDeviceProfile();
                // The landscape branch reads getFolder().info, so the folder must exist there.
                if (profile.isLandscape && folderIcon.getFolder().info.container == -100L) {
                    // The factor innerSize / (2 × iconSize) converts two cells plus their gaps
                    // into drawn pixels, so the grid is centred inside previewImage.
                    this.offsetLeft = (int) (folderIcon.previewImage.getX() + (folderIcon.previewImage.getWidth() - (2 * iconSize + 2 * iconSize * gapRatio) * (innerSize * 1.0f / (2 * iconSize))) / 2.0f);
                    offsetY = (int) (folderIcon.previewImage.getY() - folderIcon.getPaddingTop() + ((newWidth_2X2 - innerSize) / 2 - iconSize * gapRatio / 2.0f));
                } else {
                    // (containerWidth - innerSize) / 2 is integer division. Half a gap is
                    // subtracted to balance the gap after the second column.
                    offsetLeft = (int) ((containerWidth - innerSize) / 2 - iconSize * gapRatio / 2.0f);
                    offsetY = (int) ((newWidth_2X2 - innerSize) / 2 - iconSize * gapRatio / 2.0f);
                }
            }

        }

        /**
         * Draws in two passes. The first runs only when the folder has a contentView and noClip is
         * false, and draws up to four previewViews items shifted by offsetX. The second draws the
         * folder's items, shifted by offsetX minus the current size when clipping; with offsetX 40
         * and current size 112 they move by -72. While animating, the second pass draws only the
         * animating drawable.
         */
        public void drawPreview(Canvas canvas) {
            if (folderIcon.getFolderInfo().hidden) return;

            Folder folder = folderIcon.getFolder();
            if (folder == null) {
                return;
            }
            if (folder.getItemCount() == 0 && !animating) {
                return;
            }
            ArrayList<View> items = new ArrayList<View>();
            if (folder.contentView != null && !noClip) {
                ArrayList<View> spanItems = previewViews;
                if (spanItems != null && spanItems.size() > 0) {
                    // The first pass measures from the first previewViews item. The folder's first
                    // item is measured again below, so the second pass uses the folder's own
                    // sizes.
                    int nItemsInPreview = Math.min(spanItems.size(), getMaxItems());

                    updateSize(((TextView) spanItems.get(0)).getCompoundDrawables()[1]);
                    for (int index = 0; index < nItemsInPreview; index++) {
                        Drawable drawable = ((TextView) spanItems.get(index)).getCompoundDrawables()[1];
                        currentItem = computeItemState(index, currentItem);
                        currentItem.drawable = drawable;
                        currentItem.translateX += offsetX;
                        drawItem(canvas, currentItem);
                    }
                }
            }
            items = folder.getItemsInReadingOrder();

            if (animating) {
                updateSize(animatedItem.drawable);
            } else {
                // Unlike the fan layouts, this tolerates an empty reading order; count is then 0
                // and nothing more is drawn.
                if (items.size() > 0) {
                    Drawable drawable = ((TextView) items.get(0)).getCompoundDrawables()[1];
                    updateSize(drawable);
                }
            }

            if (!animating) {
                int count = Math.min(items.size(), getMaxItems());
                for (int i = 0; i < count; i++) {
                    Drawable drawable = ((TextView) items.get(i)).getCompoundDrawables()[1];
                    currentItem = computeItemState(i, currentItem);
                    currentItem.drawable = drawable;
                    // The conditional is evaluated before +=, so noClip adds 0 and clipping adds
                    // offsetX minus the current size.
                    currentItem.translateX += noClip ? 0 : offsetX - getCurrentSize();
                    drawItem(canvas, currentItem);
                }
            } else {
                drawItem(canvas, animatedItem);
            }


        }

        public int getBackgroundResId() {
            return R.drawable.folder_preview_bg;
        }

        public int getPreviewType() {
            return 2;
        }

        public int getMaxItems() {
            return 4;
        }

        /**
         * The cell scale fits two cells across innerSize: 78 / 156 = 0.5. The column is index mod
         * 2 and the row is index / 2. With iconSize 78, slot 3 lands at x 39 + 3.9 = 42.9 and y
         * 42.9 plus the title padding. Slots 4 and above are centred, and alpha is always 255.
         */
        public PreviewItem computeItemState(int index, PreviewItem oldState) {
            float transX = 0;
            float transY = 0;
            float iconScale = innerSize * 1.0f / (float) (iconSize * 2);
            if (index < 4) {
                transX = (index % 2) * iconSize * iconScale + gapRatio * iconSize * (index % 2);
                transY = (index / 2) * iconSize * iconScale + folderIcon.titleView.getPaddingTop() + (index / 2) * gapRatio * iconSize;
            } else {
                transY = (innerSize - iconSize * iconScale) / 2 + folderIcon.titleView.getPaddingTop() / 2;
                transX = (innerSize - iconSize * iconScale) / 2;
            }
            PreviewItem oldItem = oldState == null ?
                new PreviewItem(transX, transY, iconScale, 255)
                : oldState;
            if (oldState != null) {
                oldItem.translateX = transX;
                oldItem.translateY = transY;
                oldItem.scale = iconScale;
                oldItem.alpha = 255;
            }
            return oldItem;
        }
    }

    /**
     * Draws three columns by two rows with the same two-pass, clipped scheme as the four-cell
     * grid. Three cells take up 72% of the inner area's width.
     */
    public static class Grid6FolderPreview extends FolderPreview {
        private int lastCount = -1;

        private float iconScale = 1.0f;
        private int iconSize;
        private int innerSize;
        /**
         * The gap between cells is 3% of iconSize.
         */
        private static final float gapRatio = 0.03f;
        private int offsetLeft;
        private int offsetY;
        private static final DrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
        /**
         * Allocated in the constructor rather than at the declaration.
         */
        private Rect bounds;
        private Grid6FolderPreview(FolderIcon icon) {
            super(icon);
            bounds = new Rect();
        }

        private void drawItem(Canvas canvas, PreviewItem item) {
            float translateX = item.translateX + offsetLeft;
            float translateY = item.translateY + offsetY;
            canvas.save();
            canvas.translate(translateX, translateY);
            canvas.scale(item.scale, item.scale);
            Drawable drawable = item.drawable;
            canvas.setDrawFilter(drawFilter);

            if (drawable != null) {
                bounds.set(drawable.getBounds());
                drawable.setBounds(0, 0, iconSize, iconSize);
                drawable.setFilterBitmap(true);

                if (!noClip) {
                    //设置剪贴边
                    int clipX1 = 0;
                    int clipY1 = 0;
                    int clipX2 = iconSize;
                    int clipY2 = iconSize;

                    float clipScale = item.scale;
                    // checkWidth covers two cells plus two gaps; a cell of 24 and a gap of 2 give
                    // 52.
                    int checkWidth = (int) (iconSize * clipScale) * 2 + (int) (iconSize * gapRatio) * 2;

                    if (item.translateX > checkWidth) {
                        clipX2 = Math.max(1, clipX2 - (int) ((item.translateX - checkWidth) / clipScale));
                    } else if (item.translateX < 0) {
                        clipX1 = (int) (-item.translateX / clipScale);
                        clipX1 = Math.min(clipX2 - 1, clipX1);
                        clipX1 = Math.max(0, clipX1);
                    }
                    canvas.clipRect(clipX1, clipY1, clipX2, clipY2);
                }
                drawable.draw(canvas);
                drawable.clearColorFilter();
                drawable.setBounds(bounds);
            }
            canvas.restore();
        }

        boolean animating = false;
        private PreviewItem currentItem = new PreviewItem(0.0f, 0.0f, 0.0f, 0);
        private PreviewItem animatedItem = new PreviewItem(0.0f, 0.0f, 0.0f, 0);

        private float computeItemPosition(int i, int[] coord) {
            PreviewItem item = computeItemState(i, currentItem);
            currentItem = item;
            item.translateX += offsetLeft;
            item.translateY += offsetY;
            float transX = item.translateX + this.iconSize * item.scale / 2.0f;
            float transY = item.translateY + item.scale * this.iconSize / 2.0f;
            coord[0] = Math.round(transX);
            coord[1] = Math.round(transY);
            return currentItem.scale;
        }

        public void animateIntoLayer(DragLayer parent, DragView view, Rect src, Rect dst, float scaleRelativeToDragLayer, int index, Runnable r) {
            int[] center = new int[2];
            float scale = computeItemPosition(index, center);
            center[0] = Math.round(center[0] * scaleRelativeToDragLayer);
            center[1] = Math.round(center[1] * scaleRelativeToDragLayer);
            dst.offset(center[0] - view.getMeasuredWidth() / 2, center[1] - view.getMeasuredHeight() / 2);
            float finalScale = scale * scaleRelativeToDragLayer;
            parent.animateView(view, src, dst, 0.5f, 1.0f, 1.0f, finalScale, finalScale, 400, new DecelerateInterpolator(2.0f), new AccelerateInterpolator(2.0f), r, 0, null);
        }

        public void animateIcon(Drawable d, int duration, final AnimatorListenerAdapter onCompleteAction) {
            updateSize(d);
            PreviewItem finalState = this.computeItemState(0, null);
            final float startTransX = (innerSize - d.getIntrinsicWidth()) / 2;
            final float startTransY = ((innerSize - d.getIntrinsicHeight()) / 2) + folderIcon.titleView.getPaddingTop() / 2;
            animatedItem.drawable = d;
            ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
            final PreviewItem fs = finalState;
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = ((Float) animation.getAnimatedValue()).floatValue();
                    animatedItem.translateX = startTransX + (fs.translateX - startTransX) * progress;
                    animatedItem.translateY = startTransY + (fs.translateY - startTransY) * progress;
                    animatedItem.scale = progress * (fs.scale - 1) + 1;
                    folderIcon.invalidate();
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    onCompleteAction.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                    onCompleteAction.onAnimationStart(animation);

                }
            });
            anim.setDuration(duration);
            anim.start();
        }

        /**
         * innerSize here is scaled by the folder scale, not by curScale. Example: iconWidth 100,
         * folder scale 1, ring 120 and stroke 10 give newSize 78, innerSize 100, cell scale 72/234
         * ≈ 0.308 and cell width 24. In portrait, offsetY = (100 - 48 - 2.34) / 2 ≈ 24.8, stored
         * as 24.
         */
        public void layoutPreview(int iconWidth, int containerWidth) {
            float containerW = containerWidth;

            iconScale = folderIcon.getScaleFor(folderIcon.getContext(), folderIcon.getFolderInfo());

            int newWidth_3X3 = (int) (iconWidth * iconScale);

            float curScale = iconScale * previewScale;
            if (LauncherApplication.requireInstance().getResources().getBoolean(R.bool.small_folder_preview)) {
                curScale = (iconScale * 0.6f);
            }

            int newSize = (int) (iconWidth * curScale);
            setCurrentSize((int) (FolderIcon.FolderRingAnimator.iconSize * curScale * 1.2f));

            if (iconSize != newSize || lastCount != containerWidth) {

                this.iconSize = newSize;
                lastCount = containerWidth;

                innerSize = (int) ((FolderIcon.FolderRingAnimator.iconSize - FolderIcon.FolderRingAnimator.ringStroke * 2) * iconScale);

                DeviceProfile2 profile = folderIcon.launcher.getDeviceProfile();
                if (profile.isLandscape && folderIcon.getFolder().info.container == -100L) {
                    // Landscape centres three cells plus three gaps, converted to drawn size,
                    // within previewImage.
                    offsetLeft = (int) (folderIcon.previewImage.getX() + (folderIcon.previewImage.getWidth() - (3 * iconSize + 3 * iconSize * gapRatio) * (innerSize * 0.72f / (3 * iconSize))) / 2.0f);
                    offsetY = (int) (folderIcon.previewImage.getY() - folderIcon.getPaddingTop() + (newWidth_3X3 - innerSize * 0.72f / 3.0f * 2.0f - iconSize * gapRatio) / 2.0f);
                } else {
                    // The row width is three cells (innerSize × 0.72) plus two gaps of 3%, which
                    // together make 6% of iconSize.
                    offsetLeft = (int) ((containerW - innerSize * 0.72f / 3.0f * 3.0f - iconSize * 0.06f) / 2.0f);
                    // The grid height is two cells plus one gap.
                    offsetY = (int) ((newWidth_3X3 - innerSize * 0.72f / 3.0f * 2.0f - iconSize * gapRatio) / 2.0f);
                }
            }
        }

        /**
         * Uses the same two passes as the four-cell grid, with up to six items per pass.
         */
        public void drawPreview(Canvas canvas) {
            if (folderIcon.getFolderInfo().hidden) return;

            Folder folder = folderIcon.getFolder();
            if (folder == null) {
                return;
            }
            if (folder.getItemCount() == 0 && !animating) {
                return;
            }
            ArrayList<View> items = new ArrayList<View>();
            if (folder.contentView != null && !noClip) {
                ArrayList<View> spanItems = previewViews;
                if (spanItems != null && spanItems.size() > 0) {
                    int nItemsInPreview = Math.min(spanItems.size(), getMaxItems());

                    updateSize(((TextView) spanItems.get(0)).getCompoundDrawables()[1]);
                    for (int index = 0; index < nItemsInPreview; index++) {
                        Drawable drawable = ((TextView) spanItems.get(index)).getCompoundDrawables()[1];
                        currentItem = computeItemState(index, currentItem);
                        currentItem.drawable = drawable;
                        currentItem.translateX += offsetX;
                        drawItem(canvas, currentItem);
                    }
                }
            }
            items = folder.getItemsInReadingOrder();

            if (animating) {
                updateSize(animatedItem.drawable);
            } else {
                if (items.size() > 0) {
                    Drawable drawable = ((TextView) items.get(0)).getCompoundDrawables()[1];
                    updateSize(drawable);
                }
            }

            if (!animating) {
                int count = Math.min(items.size(), getMaxItems());
                for (int i = 0; i < count; i++) {
                    Drawable drawable = ((TextView) items.get(i)).getCompoundDrawables()[1];
                    currentItem = computeItemState(i, currentItem);
                    currentItem.drawable = drawable;
                    currentItem.translateX += noClip ? 0 : offsetX - getCurrentSize();
                    drawItem(canvas, currentItem);
                }
            } else {
                drawItem(canvas, animatedItem);
            }


        }

        public int getBackgroundResId() {
            return R.drawable.folder_preview_bg;
        }

        public int getPreviewType() {
            return 3;
        }

        public int getMaxItems() {
            return 6;
        }

        /**
         * The column is index mod 3 and the row is index / 3. With a cell of 24 and a gap of 2.34,
         * slot 5 is at x 52.68 and y 26.34 plus the padding. Slots 6 and above are centred.
         */
        public PreviewItem computeItemState(int index, PreviewItem oldState) {
            float transX = 0;
            float transY = 0;
            float iconScale = innerSize * 0.72f / (float) (iconSize * 3);
            if (index < 6) {
                transX = (index % 3) * iconSize * iconScale + gapRatio * iconSize * (index % 3);
                transY = (index / 3) * iconSize * iconScale + folderIcon.titleView.getPaddingTop() + (index / 3) * gapRatio * iconSize;
            } else {
                transY = (innerSize - iconSize * iconScale) / 2 + folderIcon.titleView.getPaddingTop() / 2;
                transX = (innerSize - iconSize * iconScale) / 2;
            }
            PreviewItem oldItem = oldState == null ?
                new PreviewItem(transX, transY, iconScale, 255)
                : oldState;
            if (oldState != null) {
                oldItem.translateX = transX;
                oldItem.translateY = transY;
                oldItem.scale = iconScale;
                oldItem.alpha = 255;
            }
            return oldItem;
        }
    }

    /**
     * Draws a three-by-three grid with the same two-pass, clipped scheme as the other grids. It
     * also skips any item whose x lies past two thirds of previewImage's width.
     */
    public static class Grid9FolderPreview extends FolderPreview {
        private int lastCount = -1;

        private float iconScale = 1.0f;
        private int iconSize;
        private int innerSize;
        /**
         * The gap between cells is 6% of iconSize.
         */
        private static final float gapRatio = 0.06f;
        private int offsetLeft;
        private int offsetY;
        private static final DrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);

        private Grid9FolderPreview(FolderIcon icon) {
            super(icon);
        }

        private void drawItem(Canvas canvas, PreviewItem item) {
            float translateX = item.translateX + offsetLeft;
            float translateY = item.translateY + offsetY;

            // This check runs before any canvas change. It uses translateX without offsetLeft and
            // integer division, so a previewImage 150 wide skips items with x above 100.
            if (item.translateX > folderIcon.previewImage.getWidth() * 2 / 3) return;

            canvas.save();
            canvas.translate(translateX, translateY);
            canvas.scale(item.scale, item.scale);
            Drawable drawable = item.drawable;
            canvas.setDrawFilter(drawFilter);

            if (drawable != null) {
                bounds.set(drawable.getBounds());
                drawable.setBounds(0, 0, iconSize, iconSize);
                drawable.setFilterBitmap(true);

                if (!noClip) {
                    //设置剪贴边
                    int clipX1 = 0;
                    int clipY1 = 0;
                    int clipX2 = iconSize;
                    int clipY2 = iconSize;

                    float clipScale = item.scale;
                    int checkWidth = (int) (iconSize * clipScale) * 2 + (int) (iconSize * gapRatio) * 2;

                    if (item.translateX > checkWidth) {
                        clipX2 = Math.max(1, clipX2 - (int) ((item.translateX - checkWidth) / clipScale));
                    } else if (item.translateX < 0) {
                        clipX1 = (int) (-item.translateX / clipScale);
                        clipX1 = Math.min(clipX2 - 1, clipX1);
                        clipX1 = Math.max(0, clipX1);
                    }
                    canvas.clipRect(clipX1, clipY1, clipX2, clipY2);
                }
                drawable.draw(canvas);
                drawable.clearColorFilter();
                drawable.setBounds(bounds);
            }
            canvas.restore();
        }
        private Rect bounds = new Rect();
        boolean animating = false;
        private PreviewItem currentItem = new PreviewItem(0.0f, 0.0f, 0.0f, 0);
        private PreviewItem animatedItem = new PreviewItem(0.0f, 0.0f, 0.0f, 0);

        private float computeItemPosition(int i, int[] coord) {
            PreviewItem item = computeItemState(i, currentItem);
            currentItem = item;
            item.translateX += offsetLeft;
            item.translateY += offsetY;
            float transX = item.translateX + this.iconSize * item.scale / 2.0f;
            float transY = item.translateY + item.scale * this.iconSize / 2.0f;
            coord[0] = Math.round(transX);
            coord[1] = Math.round(transY);
            return currentItem.scale;
        }

        public void animateIntoLayer(DragLayer parent, DragView view, Rect src, Rect dst, float scaleRelativeToDragLayer, int index, Runnable r) {
            int[] center = new int[2];
            float scale = computeItemPosition(index, center);
            center[0] = Math.round(center[0] * scaleRelativeToDragLayer);
            center[1] = Math.round(center[1] * scaleRelativeToDragLayer);
            dst.offset(center[0] - view.getMeasuredWidth() / 2, center[1] - view.getMeasuredHeight() / 2);
            float finalScale = scale * scaleRelativeToDragLayer;
            parent.animateView(view, src, dst, 0.5f, 1.0f, 1.0f, finalScale, finalScale, 400, new DecelerateInterpolator(2.0f), new AccelerateInterpolator(2.0f), r, 0, null);
        }

        public void animateIcon(Drawable d, int duration, final AnimatorListenerAdapter onCompleteAction) {
            updateSize(d);
            PreviewItem finalState = this.computeItemState(0, null);
            final float startTransX = (innerSize - d.getIntrinsicWidth()) / 2;
            final float startTransY = ((innerSize - d.getIntrinsicHeight()) / 2) + folderIcon.titleView.getPaddingTop() / 2;
            animatedItem.drawable = d;
            ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
            final PreviewItem fs = finalState;
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = ((Float) animation.getAnimatedValue()).floatValue();
                    animatedItem.translateX = startTransX + (fs.translateX - startTransX) * progress;
                    animatedItem.translateY = startTransY + (fs.translateY - startTransY) * progress;
                    animatedItem.scale = progress * (fs.scale - 1) + 1;
                    folderIcon.invalidate();
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    onCompleteAction.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                    onCompleteAction.onAnimationStart(animation);

                }
            });
            anim.setDuration(duration);
            anim.start();
        }

        /**
         * Example: iconWidth 100, folder scale 1, previewScale 0.78, ring 120 and stroke 10 give
         * newSize 78, innerSize 78, cell scale 1/3, a cell of 26 and a gap of 4.68.
         */
        public void layoutPreview(int iconWidth, int containerWidth) {
            iconScale = folderIcon.getScaleFor(folderIcon.getContext(), folderIcon.getFolderInfo());

            float curScale = iconScale * previewScale;
            if (LauncherApplication.requireInstance().getResources().getBoolean(R.bool.small_folder_preview)) {
                curScale = (iconScale * 0.6f);
            }

            float iconWidthF = iconWidth;
            int newWidth_3X3 = (int) (iconScale * iconWidthF);
            int newSize = (int) (iconWidthF * curScale);
            setCurrentSize((int) (FolderIcon.FolderRingAnimator.iconSize * curScale * 1.2f));
            if (iconSize != newSize || lastCount != containerWidth) {

                this.iconSize = newSize;
                lastCount = containerWidth;
                innerSize = (int) ((FolderIcon.FolderRingAnimator.iconSize - FolderIcon.FolderRingAnimator.ringStroke * 2) * curScale);

                DeviceProfile2 profile = folderIcon.launcher.getDeviceProfile();
                if (profile.isLandscape && folderIcon.getFolder().info.container == -100L) {
                    // Landscape centres three cells and four gaps, converted to drawn size, within
                    // previewImage.
                    offsetLeft = (int) (folderIcon.previewImage.getX() + (folderIcon.previewImage.getWidth() - (3 * iconSize + 4 * iconSize * gapRatio) * (innerSize * 1f / (3 * iconSize))) / 2.0f);
                    offsetY = (int) (folderIcon.previewImage.getY() - folderIcon.getPaddingTop() + (newWidth_3X3 - this.innerSize - iconSize * 0.24f) / 2.0f);
                } else {
                    // The 0.12 term is two gaps of 6%. lastCount is the container width that was
                    // just stored.
                    offsetLeft = (int) ((lastCount - innerSize - iconSize * 0.12f) / 2.0f);
                    offsetY = (int) ((newWidth_3X3 - innerSize - iconSize * 0.12f) / 2.0f);
                }
            }
        }

        public void drawPreview(Canvas canvas) {
            if (folderIcon.getFolderInfo().hidden) return;

            Folder folder = folderIcon.getFolder();
            if (folder == null) {
                return;
            }
            if (folder.getItemCount() == 0 && !animating) {
                return;
            }

            ArrayList<View> items = new ArrayList<View>();
            if (folder.contentView != null && !noClip) {
                ArrayList<View> spanItems = previewViews;
                if (spanItems != null && spanItems.size() > 0) {
                    int nItemsInPreview = Math.min(spanItems.size(), getMaxItems());

                    // A ClassCastException from an element that is not a TextView prints its stack
                    // trace and ends this pass. The folder's own items are still drawn below.
                    try {
                        updateSize(((TextView) spanItems.get(0)).getCompoundDrawables()[1]);
                        for (int index = 0; index < nItemsInPreview; index++) {
                            Drawable drawable = ((TextView) spanItems.get(index)).getCompoundDrawables()[1];
                            currentItem = computeItemState(index, currentItem);
                            currentItem.drawable = drawable;
                            currentItem.translateX += offsetX;
                            drawItem(canvas, currentItem);
                        }
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            }
            items = folder.getItemsInReadingOrder();

            if (animating) {
                updateSize(animatedItem.drawable);
            } else {
                if (items.size() > 0) {
                    Drawable drawable = ((TextView) items.get(0)).getCompoundDrawables()[1];
                    updateSize(drawable);
                }
            }

            if (!animating) {
                int count = Math.min(items.size(), getMaxItems());
                for (int i = 0; i < count; i++) {
                    Drawable drawable = ((TextView) items.get(i)).getCompoundDrawables()[1];
                    currentItem = computeItemState(i, currentItem);
                    currentItem.drawable = drawable;
                    currentItem.translateX += noClip ? 0 : offsetX - getCurrentSize();
                    drawItem(canvas, currentItem);
                }
            } else {
                drawItem(canvas, animatedItem);
            }


        }

        public int getBackgroundResId() {
            return R.drawable.folder_preview_bg;
        }

        public int getPreviewType() {
            return 4;
        }

        public int getMaxItems() {
            return 9;
        }

        /**
         * In the example above, slot 8 is at column 2, row 2: x = 52 + 9.36 = 61.36, and y is the
         * same plus the padding. Slots 9 and above are centred.
         */
        public PreviewItem computeItemState(int index, PreviewItem oldState) {
            float transX = 0;
            float transY = 0;
            float iconScale = innerSize * 1.0f / (float) (iconSize * 3);
            if (index < 9) {
                transX = (index % 3) * iconSize * iconScale + gapRatio * iconSize * (index % 3);
                transY = (index / 3) * iconSize * iconScale + folderIcon.titleView.getPaddingTop() + (index / 3) * gapRatio * iconSize;
            } else {
                transY = (innerSize - iconSize * iconScale) / 2 + folderIcon.titleView.getPaddingTop() / 2;
                transX = (innerSize - iconSize * iconScale) / 2;
            }
            PreviewItem oldItem = oldState == null ?
                new PreviewItem(transX, transY, iconScale, 255)
                : oldState;
            if (oldState != null) {
                oldItem.translateX = transX;
                oldItem.translateY = transY;
                oldItem.scale = iconScale;
                oldItem.alpha = 255;
            }
            return oldItem;
        }
    }

    /**
     * Places up to four items on a circle inside the icon's folder ring and draws them clipped to
     * that circle. Unlike the other layouts, it keeps a list of PreviewItem objects across frames,
     * rebuilt by updateItems, and pairs each one with a PreviewPositionAnimator. The ring draws
     * its own background and border when it has no layout.
     */
    public static class CircleFolderPreview extends FolderPreview {
        /**
         * Reused by computeItemPosition for drop targets.
         */
        public PreviewItem mainItem;

        /**
         * Multiplies half the layout size to give the radius; 1.33 × 100 / 2 = 66.5.
         */
        final float radiusFactor = 1.33F;
        /**
         * Each item beyond two pushes the positions outward by half this fraction of the radius:
         * 1.075 × radius for three items and 1.15 × radius for four.
         */
        final float spacingFactor = 0.15F;
        /**
         * Item scale ratios: firstRatio for up to two items, 0.53 for three and otherRatio for
         * four or more, each multiplied by scale.
         */
        final float firstRatio = 0.58F;
        final float otherRatio = 0.48F;

        public boolean animating;
        private int iconSize;
        private float innerSize;
        private float radius;
        private float scale;
        private boolean rightToLeft;
        private float gridSize;
        /**
         * Scratch output of computeCirclePosition, so positions are computed without allocation.
         */
        private float[] positionBuffer = new float[2];
        /**
         * Set to the title's top padding in layoutPreview.
         */
        private int itemCount = -1;
        Paint paint;
        /**
         * Holds the count argument of the last layout, which updateSize supplies as the icon's
         * measured width.
         */
        private int lastCount;
        /**
         * PreviewItems drawn by drawPreview, one for each visible view up to four, in reading
         * order.
         */
        private ArrayList items = new ArrayList();
        private Rect bounds = new Rect();

        /**
         * The first item drawable that updateItems sees, or a blank FastBitmapDrawable.
         * drawPreview measures from it on every frame.
         */
        private Drawable placeholder;
        private PreviewItem tempItem;

        private CircleFolderPreview(FolderIcon icon) {
            super(icon);
            this.paint = new Paint();
            this.mainItem =
                new PreviewItem(0, 0, 0, 255);
            this.tempItem =
                new PreviewItem(0, 0, 0, 0);
        }

        /**
         * Centres the item in innerSize at its intrinsic size and scale 1. The item's drawable
         * must not be null.
         */
        private PreviewItem centerItem(PreviewItem item) {
            item.setTransform((innerSize - item.drawable.getIntrinsicWidth()) / 2, (innerSize - item.drawable.getIntrinsicHeight()) / 2, 1);
            return item;
        }

        /**
         * Lays out slot i as if the folder held i + 1 items, which is the arrangement after the
         * drop, then adds the ring's offsets. Example: i = 1 gives the right-hand slot of a
         * two-item layout.
         */
        private float computeItemPosition(int i, int[] coord) {
            this.mainItem = updateItemState(i, i + 1, this.mainItem);
            this.mainItem.translateX += folderIcon.folderRing.getOffsetX();
            this.mainItem.translateY += folderIcon.folderRing.getOffsetY();
            float transX = this.mainItem.translateX + this.iconSize * this.mainItem.scale / 2.0f;
            float transY = this.mainItem.translateY + this.mainItem.scale * this.iconSize / 2.0f;
            coord[0] = Math.round(transX);
            coord[1] = Math.round(transY);
            return this.mainItem.scale;
        }

        /**
         * The item count is clamped to 2..4. Angles start at π (left), and y uses -sin, so
         * positive angles lie above the centre. Three items get 5π/6 (upper left), π/6 (upper
         * right) and -π/2 (bottom). Four items get 3π/4, π/4, -π/4 and -3π/4, and the mirror step
         * puts item 2 at lower left and item 3 at lower right, so they read like a two-by-two
         * grid. Two items sit left and right on the centre line.
         */
        private void computeCirclePosition(int num, int total, float[] result) {
            int size = Math.max(Math.min(total, getMaxItems()), 2);
            double angleStart = 0;
            double radian;
            int dir;
            switch (size) {
                case 2:
                    radian = 0;
                    angleStart = Math.PI;
                    dir = rightToLeft ? -1 : 1;
                    break;
                case 3:
                    radian = Math.PI / 6;
                    angleStart = Math.PI;
                    dir = -1;
                    break;
                case 4:
                    radian = Math.PI / 4;
                    angleStart = Math.PI;
                    dir = -1;
                    break;
                default:
                    radian = 0;
                    dir = 0;
            }

            double angle = angleStart + radian * dir + num * (Math.PI * 2 / size) * dir;
            // Example for four items with radius 66.5: dist is 76.475, so the points sit 38.24
            // from the centre.
            float dist = radius * ((size - 2) * spacingFactor / 2f + 1f);
            // Half the drawn item width, so the result is the item's top-left corner rather than
            // its centre.
            float realWidth = gridSize * getItemScale(size) / 2f;

            result[0] = innerSize / 2 + (float) (Math.cos(angle) * dist / 2.0) - realWidth;
            result[1] = innerSize / 2 + (float) (-dist * Math.sin(angle) / 2.0) - realWidth;

            // the lower pair of a four-item circle is mirrored horizontally
            if (size == 4 && (num == 2 || num == 3)) {
                // Adding π flips the cosine, so only x is mirrored; y keeps the value from the
                // original angle.
                angle += Math.PI;
                result[0] = innerSize / 2 + (float) (dist * Math.cos(angle) / 2.0) - realWidth;
            }

        }

        private Drawable getItemDrawable(TextView view) {
            return view.getCompoundDrawables()[1];
        }


        /**
         * Example with innerSize 100 and gridSize 80: scale is 1.25, so two items get 0.725 (58
         * pixels wide), three get 0.6625 and four get 0.6.
         */
        private float getItemScale(int n) {
            float percent;
            if (n <= 2) {
                percent = firstRatio;
            } else if (n == 3) {
                percent = 0.53F;
            } else {
                percent = otherRatio;
            }

            return percent * scale;
        }

        /**
         * Passes an alpha argument of 0.5 for indices below 4 and 0 otherwise.
         */
        public void animateIntoLayer(DragLayer parent, DragView view, Rect src, Rect dst, float scaleRelativeToDragLayer, int index, Runnable layerRunnable) {
            int[] center = new int[2];
            float scale = computeItemPosition(index, center);
            center[0] = Math.round(center[0] * scaleRelativeToDragLayer);
            center[1] = Math.round(center[1] * scaleRelativeToDragLayer);
            dst.offset(center[0] - view.getMeasuredWidth() / 2, center[1] - view.getMeasuredHeight() / 2);
            float finalAlpha = index < getMaxItems() ? 0.5f : 0.0f;
            float finalScale = scale * scaleRelativeToDragLayer;
            parent.animateView(view, src, dst, finalAlpha, 1.0f, 1.0f, finalScale, finalScale, 400, new DecelerateInterpolator(2.0f), new AccelerateInterpolator(2.0f), layerRunnable, 0, null);
        }

        /**
         * If items exist, the first one is reused as the animated item, with from-index 0 and
         * count 2 and target -1. Otherwise a new item gets from-index -1 and target 0 with count
         * 2; updateItemState turns index -1 into a centred item. The item is appended only if it
         * is not already listed. The listener's end callback runs only when the listener is not
         * null, and its start callback is never called.
         */
        public void animateIcon(Drawable d, int duration, final AnimatorListenerAdapter listener) {
            PreviewItem finalState;
            int fromIndex;
            int fromCount;
            int toIndex;
            int toCount;
            if (items.size() > 0) {
                fromIndex = 0;
                fromCount = 2;
                toIndex = -1;
                toCount = -1;
            } else {
                fromIndex = -1;
                fromCount = -1;
                toIndex = 0;
                toCount = 2;
            }
            finalState = computeItemState(0, items.size() > 0 ? (PreviewItem) items.get(0) : null);

            if (!items.contains(finalState))
                items.add(finalState);
            finalState.drawable = d;
            finalState.animator = new FolderIcon.PreviewPositionAnimator(folderIcon, finalState, fromIndex, fromCount, toIndex, toCount, duration,
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // animating is cleared before the caller's listener runs.
                        super.onAnimationEnd(animation);
                        animating = false;
                        if (listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Once this is set, drawPreview stops rebuilding the item list on each
                        // frame.
                        animating = true;
                    }
                });
            finalState.animator.start2();
        }

        /**
         * Reruns only when the width or count differs from last time. It sets up the ring from the
         * display metrics, profile, count and title padding, sizes the layout from the ring
         * diameter with the current RTL setting, and recomputes item states.
         */
        public void layoutPreview(int w, int count) {
            if (this.iconSize != w || this.lastCount != count) {
                DeviceProfile2 grid = this.folderIcon.launcher.getDeviceProfile();
                this.iconSize = w;
                this.lastCount = count;
                this.itemCount = folderIcon.titleView.getPaddingTop();
                folderIcon.folderRing.setup(folderIcon.getResources().getDisplayMetrics(), grid, folderIcon, lastCount, folderIcon.titleView.getPaddingTop());
                this.setLayoutSize(folderIcon.folderRing.diameter, iconSize, FeatureFlags.isRtl(folderIcon.getResources()));
                this.updateItems(false);
            }

        }

        /**
         * Measuring from the placeholder on every frame runs layoutPreview through updateSize,
         * which does its work only when a size changes.
         */
        public void drawPreview(Canvas canvas) {
            if (this.placeholder != null)
                updateSize(placeholder);
            if (!folderIcon.folderRing.hasLayout()) {
                folderIcon.folderRing.drawBackground(canvas, this.paint);
            }

            if (folderIcon.folder == null) {
                return;
            }

            int saveCount = canvas.save();
            int limit;
            // When the folder is empty during an animation, at most the item at index 0 is drawn,
            // without the layer, the clip or the translation to the circle's origin.
            if (folderIcon.folder.getItemCount() == 0 && animating) {
                limit = 0;
            } else {
                // With useSaveLayer and hardware acceleration, items go to an offscreen layer,
                // and drawMask shapes it afterwards. Otherwise the
                // canvas is clipped to the circle directly.
                if (FeatureFlags.useSaveLayer && canvas.isHardwareAccelerated()) {
                    // The layer covers the whole icon view; the mask drawn after the items shapes
                    // it.
                    saveCount = canvas.saveLayer(0, 0, (float) folderIcon.getWidth(), (float) folderIcon.getHeight(), null, Canvas.ALL_SAVE_FLAG);
                } else {
                    saveCount = canvas.save();
                    folderIcon.folderRing.clipToCircle(canvas);
                }

                // Item positions are relative to the circle's origin.
                canvas.translate(folderIcon.folderRing.getCircleX(), folderIcon.folderRing.getCircleY());
                limit = this.items.size() - 1;
            }

            // Outside animations, the item list is rebuilt on every frame so it follows the
            // folder's contents.
            if (!animating) {
                this.updateItems(false);
            }

            // Items are drawn from the last down so the first ends on top. The bounds check covers
            // index 0 when the list is empty.
            for (int i = limit; i >= 0; i--) {
                if (i < this.items.size()) {
                    PreviewItem item = (PreviewItem) this.items.get(i);
                    if (!item.hidden) {
                        this.drawItem(canvas, item);
                    }
                }
            }


            if (FeatureFlags.useSaveLayer && canvas.isHardwareAccelerated()) {
                folderIcon.folderRing.drawMask(canvas);
            }

            // Restoring before the border is drawn keeps the border outside the layer and the
            // clip.
            canvas.restoreToCount(saveCount);
            if (!folderIcon.folderRing.hasLayout()) {
                folderIcon.folderRing.drawBorder(canvas, this.paint);
            }
        }

        public int getBackgroundResId() {
            return 0;
        }

        public int getPreviewType() {
            return 6;
        }

        /**
         * Index -1 centres the item at its intrinsic size. Slots 4 and above are centred at the
         * layout scale for itemsSize, and the others use circle positions. Alpha is reset to 0. A
         * new item is allocated only when dest is null.
         */
        public PreviewItem updateItemState(int n, int itemsSize, PreviewItem dest) {
            if (n == -1) {
                return centerItem(dest);
            }
            float scale = getItemScale(itemsSize);
            float transX;
            float transY;
            if (n >= 4) {
                transX = innerSize / 2 - (gridSize * scale / 2);
                transY = transX;

            } else {
                this.computeCirclePosition(n, itemsSize, positionBuffer);
                transX = this.positionBuffer[0];
                transY = this.positionBuffer[1];
            }
            if (dest == null) {
                return new PreviewItem(transX, transY, scale, 0);
            }
            dest.setTransform(transX, transY, scale);
            dest.alpha = 0;
            return dest;

        }

        /**
         * Works like updateItemState without the -1 case, but the layout size is the folder's item
         * count rather than an argument.
         */
        public PreviewItem computeItemState(int n, PreviewItem dest) {
            int itemsSize = folderIcon.folder.getItemCount();
            float scale = getItemScale(itemsSize);
            float transX;
            float transY;
            if (n >= 4) {
                transX = innerSize / 2 - (gridSize * scale / 2);
                transY = transX;
            } else {
                computeCirclePosition(n, itemsSize, positionBuffer);
                transX = positionBuffer[0];
                transY = positionBuffer[1];
            }

            if (dest == null) {
                dest = new PreviewItem(transX, transY, scale, 0);
            }

            dest.setTransform(transX, transY, scale);
            dest.alpha = 0;
            return dest;
        }

        /**
         * For a FastBitmapDrawable, brightness is set to item.alpha for this draw only and then
         * restored. Other drawables get a white SRC_ATOP tint with alpha item.alpha × 255, which
         * is cleared afterwards. The original bounds are put back in both cases.
         */
        public void drawItem(Canvas canvas, PreviewItem item) {
            canvas.save();
            canvas.translate(item.translateX, item.translateY);
            canvas.scale(item.scale, item.scale);
            Drawable d = item.drawable;
            if (d != null) {
                bounds.set(d.getBounds());
                d.setBounds(0, 0, iconSize, iconSize);
                if (d instanceof FastBitmapDrawable) {
                    FastBitmapDrawable fd = (FastBitmapDrawable) d;
                    int originalBrightness = fd.getBrightness();
                    fd.setBrightness(item.alpha);
                    d.draw(canvas);
                    fd.setBrightness(originalBrightness);
                } else {
                    d.setColorFilter(Color.argb((int) (item.alpha * 255.0f), 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
                    d.draw(canvas);
                    d.clearColorFilter();
                }

                d.setBounds(bounds);
                canvas.restore();
            }
        }

        public int getMaxItems() {
            return 4;
        }

        /**
         * Example: diameter 100 and icon size 80 give radius 66.5 and scale 1.25.
         */
        public void setLayoutSize(int w, int iconSize, boolean rtl) {
            float size = w;
            this.innerSize = size;
            this.radius = radiusFactor * size / 2.0f;
            this.gridSize = iconSize;
            this.rightToLeft = rtl;
            this.scale = size / (gridSize * 1f);
        }

        /**
         * Trims or pads the list to min(views, 4), binds each item to the view at the same reading
         * position and, unless skipLayout is set, recomputes its state. lastSize is the list size
         * before trimming and is passed to each new animator. An item keeps the first animator it
         * is given, so later calls neither replace nor restart it.
         */
        public void updateItems(boolean skipLayout) {
            ArrayList<View> views = folderIcon.folder.getItemsInReadingOrder();
            int count = Math.min(views.size(), getMaxItems());
            int lastSize = this.items.size();

            while (count < this.items.size()) {
                items.remove(this.items.size() - 1);
            }

            while (count > this.items.size()) {
                items.add(new PreviewItem(0, 0, 0, 0));
            }

            for (int i = 0; i < this.items.size(); i++) {
                PreviewItem item = (PreviewItem) this.items.get(i);
                item.drawable = getItemDrawable((TextView) views.get(i));
                if (!skipLayout) {
                    this.computeItemState(i, item);
                    if (placeholder == null)
                        placeholder = item.drawable;
                }

                // Built with from-index and to-index i, the previous and new counts, and a 400 ms
                // duration.
                FolderIcon.PreviewPositionAnimator currentAni = new FolderIcon.PreviewPositionAnimator(folderIcon, item, i, lastSize, i, count, 400, null);
                if (item.animator == null) {
                    item.animator = currentAni;
                    currentAni.start2();
                }
            }

            try {
                if (placeholder == null) {
                    LauncherAppState app = LauncherAppState.getInstance(folderIcon.getContext());
                    if (app != null && app.getModel() != null) {
                        DeviceProfile2 profile = folderIcon.launcher.getDeviceProfile();
                        // The placeholder is sized from the profile's cell inner size and cell
                        // height.
                        placeholder = new FastBitmapDrawable(profile.cellInnerSize, profile.cellHeight);
                        folderIcon.invalidate();
                    }
                }
            } catch (Exception e) {
                // the placeholder stays unset until the profile is available
            }
        }
    }

    /**
     * Mutable state of one drawn slot. alpha is a tint alpha from 0 to 255 in the fan, line,
     * curved and single layouts, is set to 255 but never read in the grids, and is a brightness or
     * tint factor in the circle layout.
     */
    public static class PreviewItem {
        /**
         * Only the circle layout reads this; it skips hidden items.
         */
        public boolean hidden;
        public FolderIcon.PreviewPositionAnimator animator;
        public Drawable drawable;
        public float translateX;
        public float translateY;
        public float scale;
        public int alpha;

        PreviewItem(float x, float y, float w, int a) {
            translateX = x;
            translateY = y;
            scale = w;
            alpha = a;
        }

        /**
         * Leaves alpha, drawable and animator unchanged.
         */
        protected void setTransform(float x, float y, float w) {
            translateX = x;
            translateY = y;
            scale = w;
        }

        @Override
        public String toString() {
            // Debug text; it leaves out alpha.
            return "transX:" + translateX + " transY:" + translateY + " scale:" + scale;
        }
    }
}
