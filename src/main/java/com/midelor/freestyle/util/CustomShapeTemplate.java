/*
 * Lays out app shortcuts along a custom shape for the free-style widget and builds the view for
 * each slot. It has two modes. In bean mode, a FreeStyleItemBean feeds a PathThemeStyleHelper that
 * supplies the points, themed icons, background and add icon. In list mode, the caller passes
 * point positions, a span count and a style id. getItem returns an app view for each slot that has
 * a matching app info, and an add button for the others. Unthemed icons load in the background:
 * loadIconBitmap resolves the activity icon, and measureIconScale decides whether to shrink it
 * onto a white plate or enlarge it and clip it to a mask. Both cases draw on one shared canvas,
 * and the result is posted back to the view.
 */
package com.midelor.freestyle.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.midelor.ShortcutInfo;
import com.midelor.compat.ComponentKey;
import com.midelor.compat.LauncherActivityInfoCompat;
import com.midelor.compat.LauncherAppsCompat;
import com.midelor.freestyle.FreeStyleWidgetView;
import com.midelor.freestyle.R;
import com.midelor.freestyle.bean.FreeStyleItemBean;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.CollectionUtils;
import com.midelor.util.ScreenUtils;
import com.midelor.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class CustomShapeTemplate extends BaseShapeTemplate implements ShapeView.ShapeTemplate {
    /**
     * Every background icon load shares this canvas, and a Canvas holds a single target bitmap, so
     * loadIconBitmap draws on it only inside a synchronized block.
     */
    private static final Canvas scratchCanvas = new Canvas();
    /**
     * Mask cached on first use, scaled to the size of the first icon that needed it; later icons
     * reuse it and setBounds stretches it to their own size. Its paint xfermode and colour filter
     * are changed in place under the scratchCanvas lock.
     */
    public static BitmapDrawable placeholderDrawable;
    FreeStyleWidgetView widgetView;
    /**
     * Holds ShapeView.PointPosition objects in list mode and stays null in bean mode.
     */
    private ArrayList pointPositions;
    /**
     * List mode replaces this with the list size; in bean mode getItemCount never reads it.
     */
    private int itemCount = 13;
    private int spanCount;
    private int shapeIndex;
    private boolean showLabels = false;
    /**
     * Stays -1 for bean-mode templates; setScale compares it against one fixed style id.
     */
    public int styleId = -1;

    public FreeStyleItemBean itemBean;

    private PathThemeStyleHelper themeHelper;

    /**
     * Bean mode leaves pointPositions null, so every method that reads positions checks itemBean
     * first and uses the theme helper's points instead.
     */
    public CustomShapeTemplate(Context context, FreeStyleItemBean itemBean) {
        super(context);
        this.itemBean = itemBean;
        themeHelper = new PathThemeStyleHelper(context);
        themeHelper.applyTheme(context, itemBean.getName());
    }


    /**
     * List mode creates no theme helper, so themeHelper stays null and icons, add buttons and
     * scale take the default paths.
     */
    public CustomShapeTemplate(Context context, ArrayList pointPositions, int spanCount, int styleId) {
        super(context);
        this.pointPositions = pointPositions;
        itemCount = pointPositions.size();
        this.spanCount = spanCount;
        this.styleId = styleId;
    }

    /**
     * Returns at once; the icon is resolved and composited on a background thread and reaches the
     * view later through loadIconBitmap.
     */
    public static void loadIcon(Context context, final ComponentKey key, final ImageView target) {
        AsynHttpRequest.runInBackground(new Runnable() {
            @Override
            public void run() {
                loadIconBitmap(key, context, target);
            }
        });
    }

    /**
     * Looks up the loaded shortcut with the same component and user. When none exists, a fallback
     * ShortcutInfo with an empty title and a MAIN launch intent flagged NEW_TASK is built, so
     * every app slot still gets a view.
     */
    private View createShortcutView(final ComponentKey key, int position) {
        ShortcutInfo shortcutInfo = null;
        for (ShortcutInfo info : (List<ShortcutInfo>) shortcuts) {
            if (key.componentName.equals(info.componentName) && key.user.getHandle().equals(info.userHandle)) {
                shortcutInfo = info;
                break;
            }
        }
        if (shortcutInfo == null) {
            Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(key.componentName)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shortcutInfo = new ShortcutInfo("", null, key.componentName.getPackageName(),
                    key.user.getHandle(), intent, key.componentName);
        }
        View view = null;
        new StringBuilder().append("modle==").append(model);
        // model 0 picks the regular item layout and model 1 the large one.
        if (model == 0) {
            view = View.inflate(context, R.layout.freestyle_app_item, null);
        } else if (model == 1) {
            view = View.inflate(context, R.layout.freestyle_app_item_large, null);
        }

        final ImageView icon = view.findViewById(R.id.app_icon);
        final TextView title = view.findViewById(R.id.app_title);
        // The ComponentKey is tagged on both the item view and its icon, so either one identifies
        // the app.
        view.setTag(key);
        icon.setTag(key);
        // If the theme has icon backs, back drawables or a mask, the theme helper draws this
        // slot's icon; otherwise the real app icon is loaded asynchronously.
        if (themeHelper != null && (CollectionUtils.isNotEmpty(themeHelper.iconBacks)
                || CollectionUtils.isMapNotEmpty(themeHelper.backDrawables) || themeHelper.iconMask != null)) {
            themeHelper.bindIcon(icon, position);
        } else {

            loadIcon(context, key, icon);
        }

        view.setOnTouchListener(touchListener);
        // With the fallback ShortcutInfo the label text is empty.
        if (showLabels) {
            title.setText(shortcutInfo.title);
        } else {
            title.setVisibility(View.GONE);
        }
        return view;
    }

    private static void applyBitmap(ImageView iconView, Bitmap icon) {
        try {
            iconView.setImageBitmap(icon);
        } catch (Exception e) {

        }
    }

    /**
     * Runs off the UI thread: resolves the activity icon at density 480, reshapes it against the
     * mask and posts the finished bitmap to the view.
     */
    private static void loadIconBitmap(ComponentKey key, Context context, ImageView iconView) {
        try {
            LauncherAppsCompat launcherAppsCompat = LauncherAppsCompat.getInstance(context);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(key.componentName);
            LauncherActivityInfoCompat info = launcherAppsCompat.resolveActivity(intent, key.user);
            Bitmap icon = null;
            if (info != null) {
                icon = Utilities.drawableToIconBitmap(info.getIcon(context, 480),
                        1, context);
            }

            // Nothing is posted when the activity cannot be resolved, so the view keeps its
            // inflated image.
            if (icon != null) {
                Rect pad = new Rect(0, 0, icon.getWidth(), icon.getHeight());
                float[] scaleAndSize = measureIconScale(icon);
                Bitmap bmp;
                Canvas canvas = CustomShapeTemplate.scratchCanvas;
                // The lock covers both the shared canvas and the static placeholderDrawable, whose
                // xfermode and filter differ between the two branches.
                synchronized (canvas) {
                    // Small shapes are shrunk and laid over a white mask; others are scaled and clipped to the mask.
                    if (scaleAndSize[0] < 0.83f) {
                        BitmapDrawable iconDrawable = new BitmapDrawable(icon);
                        iconDrawable.setBounds(pad);
                        bmp = Bitmap.createBitmap(pad.width(), pad.height(), Bitmap.Config.ARGB_8888);
                        canvas.setBitmap(bmp);
                        canvas.save();
                        // Example: a 192-px icon is drawn at 144 px around the centre, leaving a
                        // margin that the mask fills.
                        canvas.scale(0.75f, 0.75f, pad.width() / 2, pad.height() / 2);
                        iconDrawable.draw(canvas);
                        canvas.restore();
                        if (placeholderDrawable == null) {
                            BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.freestyle_icon_mask);
                            Bitmap tempBitmap = Bitmap.createScaledBitmap(drawable
                                    .getBitmap(), icon.getWidth(), icon
                                    .getHeight(), false);
                            placeholderDrawable = new BitmapDrawable(tempBitmap);
                        }
                        placeholderDrawable.setBounds(pad);
                        // The white tint turns the mask solid white, and DST_OVER paints it only
                        // under pixels the icon left empty, giving a white plate behind the shrunk
                        // icon.
                        placeholderDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                        placeholderDrawable.getPaint().setXfermode(
                                new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                        placeholderDrawable.draw(canvas);
                    } else {
                        float scale = scaleAndSize[1];
                        BitmapDrawable iconDrawable = new BitmapDrawable(icon);
                        iconDrawable.setBounds(pad);
                        bmp = Bitmap.createBitmap(pad.width(), pad.height(), Bitmap.Config.ARGB_8888);
                        canvas.setBitmap(bmp);
                        canvas.save();
                        // Example: a 100-px icon whose narrower opaque scan is 80 px gets scale
                        // 100 / 80 * 0.908 ≈ 1.135, so its visible part fills about 90.8% of the
                        // bitmap.
                        canvas.scale(scale, scale, pad.width() / 2, pad.height() / 2);
                        iconDrawable.draw(canvas);
                        canvas.restore();
                        if (placeholderDrawable == null) {
                            BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.freestyle_icon_mask);
                            Bitmap tempBitmap = Bitmap.createScaledBitmap(drawable
                                    .getBitmap(), icon.getWidth(), icon
                                    .getHeight(), false);
                            placeholderDrawable = new BitmapDrawable(tempBitmap);
                        }
                        placeholderDrawable.setBounds(pad);
                        // DST_IN keeps the drawn icon only where the mask is opaque, clipping the
                        // enlarged icon to the mask's shape.
                        placeholderDrawable.getPaint().setXfermode(
                                new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                        placeholderDrawable.draw(canvas);
                    }
                }
                final Bitmap finalBmp = bmp;
                // The ImageView is only changed on its UI thread, through post.
                iconView.post(new Runnable() {
                    public void run() {
                        applyBitmap(iconView, finalBmp);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Counts the opaque pixels along the middle row, the middle column and both diagonals of an icon.
     *
     * @param icon icon to measure
     * @return the shape ratio, and the scale that fits the icon's visible width into its full width
     */
    public static float[] measureIconScale(Bitmap icon) {
        // The column scan reads rows 0 to width - 1, so height must be at least width.
        int height = icon.getHeight();
        int width = icon.getWidth();

        // A pixel counts as opaque at alpha 200 or more.
        float alphaThreshold = 200;
        float alphaCornerThreshold = 20;
        float alphaCircleThreshold = 10;
        float maxRatioThreshold = 0.782f;

        float scale = 0.908f;
        float roundedScale = 0.819f;


        int a1 = 0;
        int a2 = 0;
        int a3 = 0;
        int a4 = 0;

        for (int x = 0; x < width; x++) {
            int h = icon.getPixel(x, height / 2);
            if (h != 0 && Color.alpha(h) >= alphaThreshold) {
                a1++;
            }
            h = icon.getPixel(width / 2, x);
            if (h != 0 && Color.alpha(h) >= alphaThreshold) {
                a2++;
            }
            // The diagonals are scanned only to the centre and then doubled, so the shape is
            // treated as symmetric. a3 runs from the top-left corner and a4 from the bottom-left
            // corner.
            if (x < width / 2) {
                h = icon.getPixel(x, x);
                if (h != 0 && Color.alpha(h) >= alphaThreshold) {
                    a3++;
                }
                h = icon.getPixel(x, width - 1 - x);
                if (h != 0 && Color.alpha(h) >= alphaThreshold) {
                    a4++;
                }
            }
        }
        a3 *= 2;
        a4 *= 2;

        // 1 when the row and column scans match, as for a square or a circle.
        float shapeRatio = Math.min(a1, a2) * 1.0f / Math.max(a1, a2);
        double ratio = Math.min(a1 * 1.0f / width, a2 * 1.0f / height);
        // Less than 78.2% coverage on either axis marks the icon as small. Example: 60 of 100 px
        // gives 0.6, so shapeRatio becomes 0.819, which is below the 0.83 cut in loadIconBitmap. A
        // fully transparent icon lands here too, with ratio 0.
        if (ratio < maxRatioThreshold) {
            shapeRatio = roundedScale;
        }

        if (shapeRatio != roundedScale) {
            // Diagonals that differ by more than 20 px mark an asymmetric shape, which is also
            // given roundedScale.
            if (Math.abs(a3 - a4) > alphaCornerThreshold) {
                shapeRatio = roundedScale;
            }
        }

        if (shapeRatio != roundedScale) {
            // For a near-symmetric shape, a width far above 1.414 times the diagonal count means
            // the corners are cut away. Example: a 100-px diamond gives a1 = a2 = 100 and a3 = a4
            // = 50, and 100 - 70.7 = 29.3 > 10, so it is treated as rounded. A full square gives
            // 100 - 141.4 and keeps ratio 1.
            if (Math.abs(a1 - a2) <= alphaCircleThreshold || Math.abs(a3 - a4) <= 12) {
                double lDiff = Math.min(a3, a4) * 1.414;
                if (Math.min(a1, a2) - lDiff > alphaCircleThreshold) {
                    shapeRatio = roundedScale;
                }
            }

        }
        // The second value divides the width by the narrower scan and applies the 0.908 factor;
        // with no opaque pixels in that scan it becomes infinite.
        return new float[]{shapeRatio, width * 1.0f / Math.min(a1, a2) * scale};
    }

    @Override
    public void setAppInfos(List appInfos) {
        this.appInfos = appInfos;
    }

    @Override
    public int getItemSpan() {
        return selectedId;
    }

    @Override
    public void setItemCount(int maxItemCount) {
        // Bean mode ignores the request because the count comes from the theme points. Otherwise
        // the count is capped at the list size: 20 requested with 13 points gives 13, which keeps
        // getPointPosition in range.
        if (itemBean != null) {
            return;
        }
        itemCount = Math.min(maxItemCount, pointPositions.size());
    }

    @Override
    public void setWidgetView(FreeStyleWidgetView widget) {
        widgetView = widget;
    }

    @Override
    public int getStyleId() {
        return styleId;
    }

    @Override
    public ShapeView.PointPosition getPointPosition(int index) {
        if (itemBean != null) {
            // Bean mode converts the helper's PointF; list mode casts the stored element, so that
            // list must hold PointPosition objects.
            PointF pointPosition = (PointF) themeHelper.getPoints().get(index);
            return new ShapeView.PointPosition(pointPosition.x, pointPosition.y);
        }
        return (ShapeView.PointPosition) (pointPositions.get(index));
    }

    @Override
    public void setModel(int model) {
        this.model = model;
    }

    @Override
    public View getItem(int position) {
        // The square slot edge is the smaller of a sixth of the screen width and 58 dp. Example:
        // 1080 px at density 3 gives min(180, 174) = 174.
        int size = Math.min(screenWidth / 6, ScreenUtils.INSTANCE.dpToPx(58));
        new StringBuilder().append("getItem: ").append(screenWidth / 6).append(" ").append(ScreenUtils.INSTANCE.dpToPx(58));


        // The first app info whose position equals the slot becomes an app view; a slot with no
        // match gets an add button.
        for (FreeStyleAppInfo info : (List<FreeStyleAppInfo>) appInfos) {
            if (info.getPosition() == position) {

                new StringBuilder().append("info.getPosition()==").append(info.getPosition());
                new StringBuilder().append("Position==").append(position);

                View shortcut = createShortcutView(info.componentKey, position);
                shortcut.setScaleY(scale);
                shortcut.setScaleX(scale);
                shortcut.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                new StringBuilder().append("Position==").append(size);
                shortcut.setOnClickListener(clickListener);
                shortcut.setId(position);
                return shortcut;

            }
        }

        // The cast below needs the add layout's root to be an ImageView. The themed add icon
        // replaces the default image only when pickAddIcon returns one.
        View addButton = View.inflate(context, R.layout.freestyle_add_item, null);
        if (themeHelper != null) {
            BitmapDrawable drawable = themeHelper.pickAddIcon();
            if (drawable != null) {
                ((ImageView) addButton).setImageDrawable(drawable);
            }
        }
        addButton.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        addButton.setOnClickListener(clickListener);
        addButton.setId(position);
        addButton.setScaleX(scale);
        addButton.setScaleY(scale);
        return addButton;

    }

    @Override
    public int getItemCount() {
        if (itemBean != null) {
            // Bean mode reports the number of theme points.
            return themeHelper.getPoints().size();
        }
        return itemCount;
    }

    @Override
    public void bindIcon(final ImageView icon) {
        if (themeHelper != null) {
            // The observer is registered only while the ImageView is attached to a window. A
            // drawable already held is applied at once, and the background set below is drawn
            // behind it.
            final PathThemeStyleHelper helper = themeHelper;
            final Observer<Drawable> observer = new Observer<Drawable>() {
                @Override
                public void onChanged(Drawable drawable) {
                    if (drawable != null) {
                        icon.setImageDrawable(drawable);
                    }
                }
            };
            icon.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    helper.getDrawableLiveData().observeForever(observer);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    helper.getDrawableLiveData().removeObserver(observer);
                }
            });
            if (icon.isAttachedToWindow()) {
                helper.getDrawableLiveData().observeForever(observer);
            }
            if (themeHelper.getBackground() != null) {
                icon.setBackground(themeHelper.getBackground());
            }
        } else {
            // List mode has no theme helper and uses the shared default binding.
            ShapeHelper.bindDefaultIcon(this, icon);
        }


    }

    @Override
    public void setShapeIndex(int index) {
        this.shapeIndex = index;
    }

    @Override
    public int getSpanCount() {
        return spanCount;
    }

    @Override
    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    @Override
    public void setScale(float desireScale) {
        // Themed icon assets force a scale of 1.0, but the next check can still lower it. Style
        // 25919, or a bean whose name contains "4x2" or "4x1", always ends at 0.6.
        if (themeHelper != null) {
            if (CollectionUtils.isNotEmpty(themeHelper.iconBacks)
                    || CollectionUtils.isMapNotEmpty(themeHelper.backDrawables) || themeHelper.iconMask != null) {
                desireScale = 1.0f;
            }
        }
        if (styleId != 25919) {
            if (itemBean != null) {
                if (itemBean.getName().contains("4x2") || itemBean.getName().contains("4x1")) {
                    desireScale = 0.6f;
                }
            }
        } else {
            desireScale = 0.6f;
        }

        super.setScale(desireScale);
    }
}
