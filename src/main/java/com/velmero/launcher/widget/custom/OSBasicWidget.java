/*
 * Widget host view that inflates a label row (a BubbleTextView dressed as a desktop shortcut) and
 * an OSWidgetContainer, then places the label row along the bottom of the widget and sizes the
 * container above or around it in onMeasure. It keeps a blur drawable's offsets matched to the
 * container's position in the launcher's drag layer: fully after every layout, and horizontally on
 * offset callbacks while attached. It also resolves theme colors by role from a color pair and, on
 * binding, loads the widget id's theme name and stored colors before handing the colors to the
 * onColorsChanged hook. Blur work happens only when blurDrawable is non-null and a LauncherHost
 * context provided the drag layer.
 */
package com.velmero.launcher.widget.custom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.midelor.BubbleTextView;
import com.velmero.launcher.CellLayout;
import com.velmero.launcher.DeviceProfile2;
import com.velmero.launcher.DragLayer;
import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.LauncherAppState;
import com.velmero.launcher.LauncherHost;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.ShortcutInfo2;
import com.velmero.launcher.ShortcutAndWidgetContainer;
import com.velmero.launcher.settings.LauncherPrefs;
import com.velmero.launcher.settings.LauncherSettings;
import com.midelor.IconCache;
import com.midelor.blur.util.BlurDrawable;
import com.weather.widget.LauncherLOWidgetHostView;

import palette.ColorAdapter;
import result.ColorPair;
import widget.WidgetConfigStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OSBasicWidget extends LauncherLOWidgetHostView implements BlurDrawable.OffsetUpdate {
    protected BubbleTextView iconView;
    protected LauncherHost launcher;
    /**
     * Reset by clearNeedsUpdate, which runs on every attach to the window.
     */
    protected boolean needsUpdate;
    protected BlurDrawable blurDrawable;
    /**
     * getFirst() holds the list whose emptiness both color lookups test before asking
     * ColorAdapter.
     */
    protected ColorPair colorPair;
    protected IconCache iconCache;
    public int widgetId;
    public boolean iconAboveLabel = true;
    /**
     * Found by id in initViews; onMeasure sizes it, and the blur offsets are measured from its
     * position.
     */
    protected OSWidgetContainer container;
    public String themeName;
    /**
     * Reused by onLayout so no array is allocated on each layout pass.
     */
    int[] dragOffset = new int[2];

    @Override
    public void onOffsetUpdated() {
        if (blurDrawable != null && getParent() instanceof ShortcutAndWidgetContainer && container != null) {
            if (launcher != null) {
                int[] dragOffsetT = new int[2];
                DragLayer dragLayer = launcher.getDragLayer();
                FeatureFlags.getDescendantCoordRelativeToAncestor(container, dragLayer, dragOffsetT, false);
                blurDrawable.setOffsetX(dragOffsetT[0]);
            }
        }
    }

    public OSBasicWidget(Context context) throws IOException {
        this(context, null);
    }

    public OSBasicWidget(Context context, AttributeSet attrs) throws IOException {
        this(context, attrs, 0);
    }

    public OSBasicWidget(Context context, AttributeSet attrs, int defStyle) throws IOException {
        super(context, attrs, defStyle);
        // Only a LauncherHost context can supply a drag layer; otherwise launcher stays null and
        // blur offsets are never computed.
        if (context instanceof LauncherHost) {
            launcher = (LauncherHost) context;
        }

        iconCache = LauncherAppState.getInstance(context).getIconCache();
        // The palette starts from two empty lists, so getColorByRole returns 0 until the first
        // list is filled.
        colorPair = iconCache.getColorExtractor().buildColorPair(context,
                new ArrayList<>(), new ArrayList<>());
        new StringBuilder().
                append("GeometryClockView: mColorPair ").
                append(((List) colorPair.getFirst()).size()).
                append(" ").
                append(((List) colorPair.getSecond()).size());
        // initViews calls getTitle, so a subclass override of getTitle runs before that subclass's
        // own field initializers have run.
        initViews();
    }

    /**
     * Returns 0 when the palette is missing or its first list is empty, and 0 again if the lookup
     * throws. Otherwise it returns whatever ColorAdapter resolves for the role, with -1 as the
     * fallback.
     */
    public int getColorByRole(String role) {
        if (this.colorPair == null || ((List) this.colorPair.getFirst()).isEmpty()) {
            return 0;
        }
        try {
            return ColorAdapter.helper.getColor(this.colorPair, role, -1);
        } catch (Exception e) {
            Log.e("OSBasicWidget", "getColorByRole error: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Same lookup as getColorByRole, but the caller's default covers all three fallback paths, so
     * getColorByRoleOrDefault(role, 0xFF000000) on an empty palette yields 0xFF000000.
     */
    protected int getColorByRoleOrDefault(String role, int defaultColor) {
        if (this.colorPair == null || ((List) this.colorPair.getFirst()).isEmpty()) {
            return defaultColor;
        }
        try {
            return ColorAdapter.helper.getColor(this.colorPair, role, defaultColor);
        } catch (Exception e) {
            Log.e("OSBasicWidget", "getColorByRole error: " + e.getMessage());
            return defaultColor;
        }
    }

    protected void initViews() throws IOException {
        // The inflated layout must put a BubbleTextView at child index 0, or the cast below throws
        // ClassCastException; container stays null if the id is absent.
        LayoutInflater.from(getContext()).inflate(R.layout.O0, this);
        iconView = (BubbleTextView) getChildAt(0);
        iconView.setVisibility(View.VISIBLE);
        container = findViewById(R.id.d6);

        // A synthetic shortcut gives the label view a title, an icon and a launch intent, so it
        // renders like a desktop icon.
        ShortcutInfo2 item = new ShortcutInfo2();
        item.title = getTitle();
        // Bitmap.createBitmap rejects a zero width, so when no icon width is known a blank 1x1
        // bitmap is used instead.
        if (FeatureFlags.iconBitmapWidth > 0) {
            item.setIcon(Bitmap.createBitmap(FeatureFlags.iconBitmapWidth,
                    FeatureFlags.iconBitmapHeight, Bitmap.Config.ARGB_4444));
        } else {
            item.setIcon(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444));
        }

        // Targets this app's Launcher activity with the standard main/launcher action and
        // category.
        item.intent = new Intent(Intent.ACTION_MAIN);
        item.intent.addCategory(Intent.CATEGORY_LAUNCHER);
        item.intent.setComponent(new ComponentName(getContext(), Launcher.class.getName()));

        item.container = -100;

        iconView.setTag(item);
        iconView.applyShortcutIcon(item, null, (long) -100);
        applyLabelStyle(getContext());
    }

    /**
     * True only when the icon cache and its theme util both exist and the color adapter has been
     * loaded.
     */
    public boolean isIconLabelEnabled() {
        if (iconCache != null) {
            return iconCache.getThemeUtil() != null ? iconCache.getThemeUtil().colorAdapterLoaded : false;
        } else {
            return false;
        }
    }

    /**
     * Hook called by setAppWidget with the colors stored for the widget id; it is empty here, so
     * the base class ignores them.
     */
    public void onColorsChanged(ArrayList<Integer> arrayList) {

    }

    public void clearNeedsUpdate() {
        needsUpdate = false;
    }

    @Override
    public String getTitle() {
        return "Basic Widget";
    }

    /**
     * Labels show only when the show-icon-labels preference (default true) is on and the desktop
     * icon scale is below 1.3. A scale of 1.3 or more hides the text even when labels are enabled.
     */
    public void applyLabelStyle(Context context) {
        if (LauncherPrefs.getBoolean2(context, "ui_homescreen_general_show_icon_labels", true)
                && !(LauncherSettings.getDesktopIconScale(context) >= 1.3f)) {
            iconView.setTextColor(LauncherPrefs.getInt2(context, "ui_desktop_text_color_dark", -1));
            iconView.setShadowsEnabled(LauncherPrefs.getBoolean2(context, "ui_desktop_text_shadow", false));
            return;
        }

        iconView.setTextVisibility(false);
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        clearNeedsUpdate();
        if (blurDrawable != null) {
            blurDrawable.registerWallpaperListener();
            blurDrawable.offsetListener = this;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (blurDrawable != null) {
            blurDrawable.unregisterWallpaperListener();
            blurDrawable.offsetListener = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After each layout both blur offsets are set to the container's position relative to the
        // drag layer.
        if (container != null && blurDrawable != null) {
            if (launcher != null) {
                DragLayer dragLayer = launcher.getDragLayer();

                FeatureFlags.getDescendantCoordRelativeToAncestor(container, dragLayer, dragOffset, false);
                blurDrawable.setOffsetX(dragOffset[0]);
                blurDrawable.setOffsetY(dragOffset[1]);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int paramWidth = MeasureSpec.getSize(widthMeasureSpec);
        int paramHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Measuring assumes LauncherAppState already exists, because this call does not create it.
        LauncherAppState application = LauncherAppState.getInstanceNoCreate();
        DeviceProfile2 dp = application.getInvariantDeviceProfile().getDeviceProfile();
        DeviceProfile2 deviceProfile2 = application.getInvariantDeviceProfile().getDeviceProfile();

        int height = paramHeight;
        // A zero height spec falls back to two cell heights.
        if (paramHeight == 0) {
            height = 2 * dp.cellHeight;
        }

        setMeasuredDimension(paramWidth, height);

        int textHeight = Math.min(getMeasuredHeight(), dp.cellHeight);
        FrameLayout.LayoutParams iconLayoutParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();

        // These 4x2 spans apply when neither this view nor its parent carries CellLayout params.
        int spanX = 4;
        int spanY = 2;

        ViewGroup.LayoutParams viewLayoutParams = getLayoutParams();
        if (viewLayoutParams instanceof CellLayout.LayoutParams) {
            spanX = ((CellLayout.LayoutParams) viewLayoutParams).cellHSpan;
            spanY = ((CellLayout.LayoutParams) viewLayoutParams).cellVSpan;
        } else {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                viewLayoutParams = parent.getLayoutParams();
                if (viewLayoutParams instanceof CellLayout.LayoutParams) {
                    spanX = ((CellLayout.LayoutParams) viewLayoutParams).cellHSpan;
                    spanY = ((CellLayout.LayoutParams) viewLayoutParams).cellVSpan;
                }
            }
        }

        iconLayoutParams.width = paramWidth;
        // The label row is one row of the widget. For example, height 400 with spanY 2 gives a 200
        // px row; with cellHeight 200, textHeight is 200 and paddingV is 0.
        iconLayoutParams.height = height / spanY;
        iconLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        int paddingV = Math.max(0, (iconLayoutParams.height - textHeight) / 2);
        int paddingH = (int) (deviceProfile2.gridGap / 2.0f);

        // This pushes the label row to the bottom: for a height of 400 and a row of 200, the top
        // margin is 200 minus the top padding.
        iconLayoutParams.topMargin = Math.max(0, height - iconLayoutParams.height) - getPaddingTop();

        iconView.setPadding(paddingH, paddingV, paddingH, 0);

        int curWidth = MeasureSpec.makeMeasureSpec(iconLayoutParams.width, MeasureSpec.EXACTLY);
        int curHeight = MeasureSpec.makeMeasureSpec(iconLayoutParams.height, MeasureSpec.EXACTLY);
        iconView.measure(curWidth, curHeight);

        if (container != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();

            Rect iconBounds = iconView.getIcon().getBounds();
            int iconWidth = iconBounds.width();

            if (iconAboveLabel) {
                // With the icon above the label, the container takes the height minus the row's
                // non-icon part. An iconWidth of 120 gives 400 - (200 - 120) = 320, starting at
                // paddingV.
                layoutParams.height = (height - (iconLayoutParams.height - iconWidth));
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                layoutParams.topMargin = paddingV - getPaddingTop();
            } else {
                layoutParams.height = height;
                layoutParams.gravity = Gravity.CENTER;
            }

            // The width shrinks by 90% of one column's spare space beside the icon. For example,
            // 800 px over 4 columns is 200; minus an iconWidth of 120 that leaves 80, times 0.9 is
            // 72, so the container gets 728.
            layoutParams.width = (int) (paramWidth - ((iconLayoutParams.width / spanX - iconWidth) * 0.9f));

            // EXACTLY specs make the container take precisely the sizes computed above.
            container.measure(
                    MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY)
            );
        }
    }

    @Override
    public void setAppWidget(int appWidgetId) {
        super.setAppWidget(appWidgetId);
        widgetId = appWidgetId;
        // Clears the parent's padding so the widget fills its cell; this is skipped when the view
        // has no parent yet at bind time.
        ViewGroup hostView = (ViewGroup) this.getParent();
        if (hostView != null) {
            hostView.setPadding(0, 0, 0, 0);
        }

        // The theme name and colors are read per widget id from WidgetConfigStore, and the colors
        // then go to onColorsChanged.
        setThemeName(WidgetConfigStore.Companion.getThemeName(getContext(), appWidgetId));

        ArrayList<Integer> colors = WidgetConfigStore.Companion.getColors(getContext(), appWidgetId);
        new StringBuilder().append("setAppWidget: ").append(appWidgetId).append(" color size ").append(colors.size());
        onColorsChanged(colors);
    }
}
