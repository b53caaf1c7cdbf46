/*
 * Shows a focusable popup window that holds a list of action items and can also hold a theme
 * picker or an extra action area for a widget view. It places itself above or below an anchor
 * rectangle and draws an arrow toward the anchor's center. It also animates its own scale and
 * alpha when showing and hiding. Callers build the content first, with setTintColor before addItem
 * and then populateThemes, and then call show(). Choices go to OnActionListener, along with the
 * anchor view and the payload. onItemSelected gets an item index, or 100 when the popup is
 * dismissed. onAction gets a theme key, or an empty name from the customize and manage buttons.
 */
package com.velmero.launcher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.velmero.launcher.AppFlags;
import com.velmero.launcher.R;
import com.velmero.launcher.widget.custom.CalendarLibWrapView;
import com.velmero.launcher.widget.custom.CalendarTimeWeatherWrapView;
import com.velmero.launcher.widget.custom.ColorClockWidgetView;
import com.velmero.launcher.widget.custom.ColorSimpleCalendarWidgetView;
import com.velmero.launcher.widget.custom.ComposeWidgetView;
import com.velmero.launcher.widget.custom.FlowerClockView;
import com.velmero.launcher.widget.custom.FreeStyleWrapView;
import com.midelor.util.ScreenUtils;

import app.popup.ArrowShape;
import widget.WidgetConfigStore;

import java.util.ArrayList;

public class ActionPopup implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener {
    /**
     * Reused by onTouch for each ACTION_DOWN, so no Rect is allocated per touch.
     */
    private final Rect hitRect = new Rect();
    protected ViewGroup contentView;
    /**
     * Set by applyAnimationStyle during show(). createHideAnimator reads it so the popup shrinks
     * toward the edge that faces the anchor.
     */
    boolean showAbove = false;
    private OnActionListener listener;
    /**
     * The offsets computed from this rectangle go straight to showAtLocation, so it must use the
     * same coordinate space as those window offsets.
     */
    private Rect anchorRect;
    private PopupWindow popupWindow;
    private int screenWidth;
    private int screenHeight;
    private LinearLayout itemContainer;
    private ColorFilter colorFilter;
    private final LayoutInflater inflater;
    private final Context context;
    private View anchor;
    /**
     * Never read here. It is only handed back unchanged in every listener callback, together with
     * the anchor view.
     */
    private Object payload;
    /**
     * sideMargin and edgeMargin are used only by addArrow. They keep the arrow away from the
     * popup's left and right edges.
     */
    private int sideMargin = 0;
    private int edgeMargin = 0;
    /**
     * True only while hideAnimated's own dismiss() runs. This tells the dismiss listener installed
     * in show() not to send a second 100 for a dismissal already reported.
     */
    private boolean selfDismiss = false;

    /**
     * Screen size is read once here, from the default display, and show() uses it to clamp the
     * popup. Nothing is displayed until show() is called.
     */
    public ActionPopup(Context context, Object payload, Rect anchorRect, View anchor, OnActionListener listener) {
        this.listener = listener;
        this.anchorRect = anchorRect;
        this.context = context;
        this.payload = payload;
        this.anchor = anchor;
        final WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        screenHeight = mWindowManager.getDefaultDisplay().getHeight();
        inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the layout root's XML layout params are dropped; show()
        // sets WRAP_CONTENT params before measuring.
        contentView = (ViewGroup) inflater.inflate(R.layout.X0, null);
        contentView.setOnKeyListener(this);
        contentView.setOnTouchListener(this);
        popupWindow = new PopupWindow(contentView);
        itemContainer = contentView.findViewById(R.id.f5);
        Resources res = context.getResources();
        sideMargin = res.getDimensionPixelOffset(R.dimen.W);
        edgeMargin = res.getDimensionPixelOffset(R.dimen.X);
    }

    /**
     * Builds a 150 ms accelerating animation that takes scale and alpha from their current values
     * to zero. Starting from the current values lets a hide that begins partway through the show
     * animation continue smoothly.
     */
    private AnimatorSet createHideAnimator() {
        AnimatorSet anim = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(contentView, View.SCALE_X, new float[]{contentView.getScaleX(), 0.0f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(contentView, View.SCALE_Y, new float[]{contentView.getScaleY(), 0.0f});
        ObjectAnimator alpha = ObjectAnimator.ofFloat(contentView, View.ALPHA, new float[]{contentView.getAlpha(), 0.0f});
        anim.playTogether(scaleX, scaleY, alpha);
        anim.setDuration((long) 150).setInterpolator(new AccelerateInterpolator());
        // The pivot is half the width (width >> 1) horizontally. Vertically it is the bottom edge
        // when the popup sits above the anchor and the top edge otherwise, so the content
        // collapses toward the anchor.
        contentView.setPivotX((float) (contentView.getWidth() >> 1));
        contentView.setPivotY(showAbove ? (float) contentView.getHeight() : 0.0f);
        return anim;
    }

    /**
     * Closing path used by the back key and by touches outside the content. It hides the popup and
     * reports code 100.
     */
    public void dismiss2() {
        this.dismissAndNotify(false);
    }

    /**
     * Starts the hide animation first and then calls onItemSelected with 100 right away. The
     * window itself closes later, when the animation ends, under the selfDismiss guard, so the
     * dismiss listener does not report 100 a second time.
     */
    public void dismissAndNotify(boolean b) {
        hideAnimated(b);
        if (listener != null) {
            listener.onItemSelected(this, 100, anchor, payload);
        }
    }

    public void hide() {
        this.hideAnimated(false);
    }

    /**
     * Does nothing if the window is not showing. Otherwise the window is dismissed only when the
     * hide animation ends, so isShowing() stays true until then.
     */
    public void hideAnimated(boolean animated) {
        if (!isShowing())
            return;

        AnimatorSet hideAnim = createHideAnimator();
        hideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // selfDismiss brackets the dismiss() call so the OnDismissListener, which fires
                // during that call, can tell this dismissal from one the window starts on its own.
                selfDismiss = true;
                popupWindow.dismiss();
                selfDismiss = false;
            }
        });
        hideAnim.start();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Handles both the item labels from addItem and the theme views tagged 0 to 9 in
     * populateThemes. The popup always hides, and an index is reported only when the view's tag is
     * an Integer, so a view with any other tag just closes the popup.
     */
    @Override
    public void onClick(View v) {
        hide();
        Object tag = v.getTag();
        if ((tag instanceof Integer)) {
            int index = (Integer) tag;
            if (listener != null) {
                listener.onItemSelected(this, index, anchor, payload);
            }
        }
    }

    /**
     * Acts on the key release, not on ACTION_DOWN. On release of back it closes the popup and
     * reports 100 if it is showing. It consumes back even when the popup is not showing, and lets
     * every other key through.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            return false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowing())
                dismiss2();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // 检查事件是否发生在popup mWindow之外，如果是，则关闭popup mWindow。
            contentView.getHitRect(hitRect);
            // The touch coordinates are relative to the content view, while getHitRect gives the
            // content's bounds in its parent. A down event outside those bounds closes the popup
            // with code 100 and is consumed.
            if (isShowing() && !hitRect.contains(x, y)) {
                dismiss2();
                return true;
            }
        }
        return false;
    }

    /**
     * Wired to the go button inflated for the compose, free-style and time-weather widget views.
     * It sends onAction with an empty name, so the listener tells the action apart by the payload
     * and anchor alone.
     */
    private void onCustomizeClick(View view) {
        if (listener != null) {
            listener.onAction(this, "", anchor, payload);
        }
    }

    /**
     * Wired to the button inflated for the calendar library view. It sends exactly the same
     * empty-name onAction as onCustomizeClick.
     */
    private void onManageClick(View view) {
        if (listener != null) {
            listener.onAction(this, "", anchor, payload);
        }
    }

    /**
     * show() sets the animation style back to 0 right after this call, so no window animation is
     * used. The lasting effect is the showAbove flag that the hide animation's pivot depends on.
     */
    private void applyAnimationStyle(boolean showAbove) {
        this.showAbove = showAbove;
        if (showAbove) {
            popupWindow.setAnimationStyle(R.style.i);
        } else {
            popupWindow.setAnimationStyle(R.style.j);
        }
    }

    /**
     * Adds a white triangular arrow view to contentView. It goes at index 1, after the first
     * child, when the popup is above the anchor, and at index 0 when it is below. anchorCenterX is
     * measured from the popup's left edge. Items in itemContainer get the arrow's bottom spacing,
     * except the last one when the popup is above the anchor.
     */
    private void addArrow(final boolean aboveAnchor, int anchorCenterX, int contentWidth) {
        final View arrow = new View(context);
        final int widthInPx = context.getResources().getDimensionPixelSize(R.dimen.t);
        final int heightInPx = context.getResources().getDimensionPixelSize(R.dimen.r);
        final int bottomMarginInPx = context.getResources().getDimensionPixelSize(R.dimen.s);
        final int sidePaddingInPx = context.getResources().getDimensionPixelSize(R.dimen.u);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(widthInPx, heightInPx);
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            if (!aboveAnchor || i != itemContainer.getChildCount() - 1) {
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) itemContainer.getChildAt(i).getLayoutParams();
                p.bottomMargin = sidePaddingInPx;
            }
        }
        // The arrow width is passed for both shape dimensions, while the view itself is sized
        // widthInPx by heightInPx.
        final Shape arrowShape = ArrowShape.createArrowShape((float) widthInPx, (float) widthInPx, aboveAnchor);
        ShapeDrawable ds = new ShapeDrawable(arrowShape);
        ds.getPaint().setColor(Color.WHITE);
        arrow.setBackgroundDrawable(ds);
        // Centers the arrow on the anchor and then clamps it. Take widthInPx 24, sideMargin 16,
        // edgeMargin 16 and contentWidth 300. An anchorCenterX of 10 gives -2, which is raised to
        // 16. An anchorCenterX of 295 gives 283, and 283 + 24 > 284, so it becomes 300 - 16 - 24 =
        // 260.
        int ml = anchorCenterX - widthInPx / 2;
        int leftMargin = Math.max(sideMargin, ml);
        // The right-hand clamp runs last, so it wins when the content is too narrow to satisfy
        // both margins.
        leftMargin = (leftMargin + widthInPx > contentWidth - edgeMargin) ? (contentWidth - edgeMargin - widthInPx) : leftMargin;
        param.leftMargin = leftMargin;
        param.width = widthInPx;
        param.height = heightInPx;
        contentView.addView(arrow, aboveAnchor ? 1 : 0, param);
    }

    /**
     * Grows the content from half size to full size while fading it in, over 150 ms after a 30 ms
     * delay. The listener overrides only call super and add no behavior.
     */
    private AnimatorSet createShowAnimator() {
        AnimatorSet animator = new AnimatorSet();
        // Scale is forced to 0 before the animator starts, so during the 30 ms start delay the
        // content stays invisible and does not flash at full size before jumping to 0.5.
        contentView.setScaleX(0.0f);
        contentView.setScaleY(0.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(contentView, View.SCALE_X, new float[]{0.5f, 1.0f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(contentView, View.SCALE_Y, new float[]{0.5f, 1.0f});
        ObjectAnimator alpha = ObjectAnimator.ofFloat(contentView, View.ALPHA, new float[]{0.0f, 1.0f});
        animator.playTogether(scaleX, scaleY, alpha);
        animator.setDuration(150).setStartDelay(30L);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        return animator;
    }

    /**
     * Inflates the theme section into itemContainer and then configures it for the given widget
     * view. Preview drawables and theme keys are collected into two parallel lists. A
     * RecyclerView, either a horizontal strip or a two-column grid, shows the previews. If the
     * view matches none of the listed types, the lists stay empty and the RecyclerView is shown
     * with no items.
     */
    public void populateThemes(View view) {
        inflater.inflate(R.layout.I, itemContainer, true);
        View theme1 = itemContainer.findViewById(R.id.T5);
        View theme2 = itemContainer.findViewById(R.id.V5);
        View theme3 = itemContainer.findViewById(R.id.W5);
        View theme4 = itemContainer.findViewById(R.id.X5);
        View theme5 = itemContainer.findViewById(R.id.Y5);
        View theme6 = itemContainer.findViewById(R.id.Z5);
        View theme7 = itemContainer.findViewById(R.id.a6);
        View theme8 = itemContainer.findViewById(R.id.b6);
        View theme9 = itemContainer.findViewById(R.id.c6);
        View theme10 = itemContainer.findViewById(R.id.U5);
        ArrayList<View> views = new ArrayList<>();
        views.add(theme1);
        views.add(theme2);
        views.add(theme3);
        views.add(theme4);
        views.add(theme5);
        views.add(theme6);
        views.add(theme7);
        views.add(theme8);
        views.add(theme9);
        views.add(theme10);
        // These ten fixed views send indexes 0 to 9 through onClick and onItemSelected, which is
        // separate from the RecyclerView theme keys that go through onAction.
        theme1.setTag(0);
        theme2.setTag(1);
        theme3.setTag(2);
        theme4.setTag(3);
        theme5.setTag(4);
        theme6.setTag(5);
        theme7.setTag(6);
        theme8.setTag(7);
        theme9.setTag(8);
        theme10.setTag(9);
        ArrayList<Drawable> preview = new ArrayList<>();
        ArrayList<String> themeKeys = new ArrayList<>();
        boolean grid = false;

        RecyclerView recyclerView = itemContainer.findViewById(R.id.p5);
        // The color clock and color calendar branches each add three previews, loaded through the
        // shared colorHelper from a name and a drawable resource, plus three matching keys, and
        // keep the horizontal strip.
        if (view instanceof ColorClockWidgetView) {
            WidgetConfigStore.ColorHelper colorHelper = WidgetConfigStore.colorHelper;
            preview.add(colorHelper.loadPreview(context, "color_clock_preview_1", R.drawable.D5));
            preview.add(colorHelper.loadPreview(context, "color_clock_preview_2", R.drawable.E5));
            preview.add(colorHelper.loadPreview(context, "color_clock_preview_3", R.drawable.F5));
            themeKeys.add("clock_1");
            themeKeys.add("clock_2");
            themeKeys.add("clock_3");
        } else if (view instanceof ColorSimpleCalendarWidgetView) {
            WidgetConfigStore.ColorHelper colorHelper = WidgetConfigStore.colorHelper;
            preview.add(colorHelper.loadPreview(context, "color_calendar_preview_1", R.drawable.A5));
            preview.add(colorHelper.loadPreview(context, "color_calendar_preview_2", R.drawable.B5));
            preview.add(colorHelper.loadPreview(context, "color_calendar_preview_3", R.drawable.C5));
            themeKeys.add("calendar_1");
            themeKeys.add("calendar_2");
            themeKeys.add("calendar_3");
        } else if (view instanceof FlowerClockView) {
            View themesLabel = itemContainer.findViewById(R.id.S5);
            if (themesLabel != null) {
                themesLabel.setVisibility(View.GONE);
            }
            View divider = itemContainer.findViewById(R.id.n0);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
            preview.add(context.getResources().getDrawable(R.drawable.R0));
            preview.add(context.getResources().getDrawable(R.drawable.Z0));
            preview.add(context.getResources().getDrawable(R.drawable.g1));
            preview.add(context.getResources().getDrawable(R.drawable.o1));
            preview.add(context.getResources().getDrawable(R.drawable.t1));
            preview.add(context.getResources().getDrawable(R.drawable.x1));
            preview.add(context.getResources().getDrawable(R.drawable.t0));
            preview.add(context.getResources().getDrawable(R.drawable.x0));
            preview.add(context.getResources().getDrawable(R.drawable.R1));
            preview.add(context.getResources().getDrawable(R.drawable.W1));
            preview.add(context.getResources().getDrawable(R.drawable.a2));
            preview.add(context.getResources().getDrawable(R.drawable.e2));
            preview.add(context.getResources().getDrawable(R.drawable.C1));
            preview.add(context.getResources().getDrawable(R.drawable.H1));
            preview.add(context.getResources().getDrawable(R.drawable.M1));
            preview.add(context.getResources().getDrawable(R.drawable.C0));
            preview.add(context.getResources().getDrawable(R.drawable.H0));
            preview.add(context.getResources().getDrawable(R.drawable.L0));
            // The order here must match the drawables above one for one, because
            // ThemeClickListener looks up the key by the clicked item's adapter position.
            themeKeys.add("clock_theme_key_flower_13");
            themeKeys.add("clock_theme_key_flower_14");
            themeKeys.add("clock_theme_key_flower_15");
            themeKeys.add("clock_theme_key_flower_16");
            themeKeys.add("clock_theme_key_flower_17");
            themeKeys.add("clock_theme_key_flower_18");
            themeKeys.add("clock_theme_key_blue_black");
            themeKeys.add("clock_theme_key_embroider_lining");
            themeKeys.add("clock_theme_flower_lining");
            themeKeys.add("clock_theme_key_pink_ink");
            themeKeys.add("clock_theme_key_purple_ink");
            themeKeys.add("clock_theme_key_yellow_black");
            themeKeys.add("clock_theme_key_flower_7");
            themeKeys.add("clock_theme_key_flower_8");
            themeKeys.add("clock_theme_key_flower_9");
            themeKeys.add("clock_theme_key_flower_10");
            themeKeys.add("clock_theme_key_flower_11");
            themeKeys.add("clock_theme_key_flower_12");
            grid = true;
        } else if (view instanceof CalendarTimeWeatherWrapView || view instanceof ComposeWidgetView
                || view instanceof FreeStyleWrapView) {
            // The time-weather, compose and free-style views show no previews. Instead they put a
            // 280 dp wide action area with a customize button in place of the theme list.
            View themesLabel = itemContainer.findViewById(R.id.S5);
            if (themesLabel != null) {
                themesLabel.setVisibility(View.GONE);
            }
            View divider = itemContainer.findViewById(R.id.n0);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
            ViewGroup action = itemContainer.findViewById(R.id.k5);
            if (action != null) {
                ViewGroup.LayoutParams lp = action.getLayoutParams();
                // The width is set on the existing params object before the layout is inflated
                // into the container, and the new value is used at the next layout pass.
                lp.width = ScreenUtils.INSTANCE.dpToPx(280);
                inflater.inflate(R.layout.w, action, true);
                View go = action.findViewById(R.id.g0);
                go.setOnClickListener(this::onCustomizeClick);
            }
            recyclerView.setVisibility(View.GONE);
        } else if (view instanceof CalendarLibWrapView) {
            // The calendar library view gets the same treatment as the branch above, but inflates
            // a different layout and wires the button to onManageClick.
            View themesLabel = itemContainer.findViewById(R.id.S5);
            if (themesLabel != null) {
                themesLabel.setVisibility(View.GONE);
            }
            View divider = itemContainer.findViewById(R.id.n0);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
            ViewGroup action = itemContainer.findViewById(R.id.k5);
            if (action != null) {
                inflater.inflate(R.layout.q, action, true);
                View go = action.findViewById(R.id.g0);
                ViewGroup.LayoutParams lp = action.getLayoutParams();
                lp.width = ScreenUtils.INSTANCE.dpToPx(280);
                go.setOnClickListener(this::onManageClick);
            }
            recyclerView.setVisibility(View.GONE);
        }

        // 60 dp is the square item size for the horizontal strip. The grid branch replaces it with
        // a size based on screen width.
        int size = AppFlags.dipToPixels(60.0f, context.getResources().getDisplayMetrics());
        if (!grid) {
            int paddingLR = AppFlags.dipToPixels(12.0f, context.getResources().getDisplayMetrics());
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Every strip item gets a 12 dp left and top offset, with no right or bottom
                    // offset.
                    outRect.left = outRect.top = paddingLR;
                }
            });
        } else {
            // Each grid cell is half of ScreenUtils.percentWidthToPx(80), so two columns plus
            // gutters take roughly 80 percent of that width.
            size = ScreenUtils.INSTANCE.percentWidthToPx(80) / 2;
            int spanCount = 2;
            int paddingLR = AppFlags.dipToPixels(16.0f, context.getResources().getDisplayMetrics());

            ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
            // Three gutters of paddingLR, at the left, middle and right, plus two item widths. The
            // action area is then given the same width, so it lines up with the grid.
            int tmpWidth = lp.width = paddingLR * 3 + size * spanCount;
            // A height of 3.2 items shows about three rows; the other flower themes are reached by
            // scrolling.
            lp.height = (int) (size * 3.2);
            recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false));
            ViewGroup action = itemContainer.findViewById(R.id.k5);
            if (action != null) {
                ViewGroup.LayoutParams lp_action = action.getLayoutParams();
                lp_action.width = tmpWidth;
                lp_action.height = (int) (size * 3.2f);
            }
            // With paddingLR of 32 px, this is 48. The left offset is 32 for column 0 and 16 for
            // column 1. Each cell is 48 + size wide, so the visible gaps come out as 32 at the
            // left edge, 16 + 16 = 32 between the columns, and 32 at the right edge.
            int marginTopBottom = paddingLR * 3 / 2;
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int pos = parent.getChildAdapterPosition(view);
                    int spanPos = pos % spanCount;
                    outRect.left = paddingLR - (marginTopBottom - paddingLR) * spanPos;
                    outRect.bottom = paddingLR / 2;
                    // The first row gets no top offset. Every item gets a bottom offset of half
                    // the padding, and later rows also get half the padding on top, so rows end up
                    // one full padding apart.
                    outRect.top = pos < spanCount ? 0 : paddingLR / 2;
                }
            });
        }
        // The grid flag doubles as the adapter's padded flag, so only grid previews get inner
        // padding.
        recyclerView.setAdapter(new ThemeAdapter(this, preview, size, grid, themeKeys));
        for (View theme : views) {
            theme.setOnClickListener(this);
        }
    }

    /**
     * Appends one row with a text label and an optional icon. Rows appear in the order of the
     * calls. A click on the label hides the popup and reports index to onItemSelected. Any
     * exception while building the row is swallowed, and then the row is not added.
     */
    public void addItem(int index, int iconRes, int label) {
        try {
            ViewGroup item = (ViewGroup) inflater.inflate(R.layout.Y0, this.itemContainer, false);
            TextView modeNameView = (TextView) item.findViewById(R.id.u0);
            modeNameView.setTag(index);
            modeNameView.setFocusable(true);
            modeNameView.setText(label);
            modeNameView.setOnClickListener(this);
            View iconView = item.findViewById(R.id.v0);
            Drawable icon = null;
            // An iconRes of 0 means no icon, and the icon view keeps whatever background the row
            // layout gives it.
            if (iconRes != 0) {
                try {
                    // The vector loader is tried first. If it throws, the resource is loaded as a
                    // plain drawable, and if that also throws, the row is built without an icon.
                    icon = VectorDrawableCompat.create(context.getResources(), iconRes, null);
                } catch (Exception e) {
                    try {
                        icon = ResourcesCompat.getDrawable(context.getResources(), iconRes, null);
                    } catch (Exception e2) {
                        icon = null;
                    }
                }
            }
            if (icon != null) {
                // The icon is inset on all four sides by the same dimension, so it sits smaller
                // inside the background layer.
                if (AppFlags.insetIcons) {
                    int padding = (int) context.getResources().getDimension(R.dimen.Y);
                    icon = new InsetDrawable(icon, padding, padding, padding, padding);
                }
                // colorFilter is read here when the row is built, so setTintColor has to be called
                // before addItem to tint the icons.
                if (colorFilter != null) {
                    icon.setColorFilter(colorFilter);
                } else {
                    icon.setColorFilter(null);
                }
                // The icon is layered over a shared background drawable, and the result is set as
                // the icon view's background rather than as its image.
                Drawable bgDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.n5, null);
                LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgDrawable, icon});
                iconView.setBackgroundDrawable(layerDrawable);
            }
            itemContainer.addView(item);
        } catch (Exception e) {
        }
    }

    /**
     * Hook for subclasses that runs in prepareWindow before the window's size and flags are set.
     * It does nothing here.
     */
    protected void onPrepareContent() {
    }

    /**
     * The window wraps its content and takes focus, which is how onKey receives the back key.
     * Outside touches are allowed, and with the touch interceptor in show() they can lead to a
     * dismiss.
     */
    protected void prepareWindow() {
        if (contentView == null)
            throw new IllegalStateException("setContentView was not called with a view to display.");
        onPrepareContent();
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Focusable so key events reach the popup. A back the window handles itself is reported
        // from the dismiss listener set in show().
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * The value -1, which as ARGB is opaque white, removes the tint. Any other color is applied
     * with SRC_ATOP, which paints the icon's shape in that color while keeping its alpha.
     */
    public void setTintColor(int colorTint) {
        if (colorTint == -1)
            colorFilter = null;
        else
            colorFilter = new PorterDuffColorFilter(colorTint, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Measures the content, chooses a position, adds the arrow and opens the window with a
     * scale-and-fade animation. The touch interceptor and the dismiss listener are installed after
     * the window is open.
     */
    public void show() {
        if (isShowing()) {
            this.hide();
        }

        prepareWindow();
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The content is measured while it is detached, so its size is known before
        // showAtLocation.
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setFocusableInTouchMode(true);
        contentView.setFocusable(true);
        contentView.requestFocus();
        int height = contentView.getMeasuredHeight();
        int width = contentView.getMeasuredWidth();
        // The popup starts centered on the anchor and is then pushed back onscreen. With
        // screenWidth 1080 and width 400, an anchor center of 1000 gives 800. The right edge would
        // then reach 1200, so it becomes 680. An anchor center of 100 gives -100, which is clamped
        // to 0.
        int xPos = anchorRect.centerX() - width / 2;
        int yPos = anchorRect.top;
        if (width > screenWidth) {
            xPos = 0;
        }
        if ((anchorRect.centerX() + width / 2) > screenWidth) {
            xPos = screenWidth - width;
        }
        if (xPos < 0) {
            xPos = 0;
        }

        boolean onTop;
        // An anchor taller than 80 percent of the screen leaves no room above or below, so the
        // popup is centered vertically on it and the arrow drawn as for the below case. For
        // example, 1700 / 2000 = 0.85.
        if (anchorRect.height() / (float) screenHeight > 0.80F) {
            yPos = anchorRect.centerY() - height / 2;
            onTop = false;
        } else if (anchorRect.top > height) {
            yPos = anchorRect.top - height;
            onTop = true;
        } else {
            yPos = anchorRect.bottom;
            onTop = false;
        }
        // Converts the anchor's center from screen space to an offset from the popup's left edge,
        // which is the form addArrow uses for its clamping.
        addArrow(onTop, anchorRect.centerX() - xPos, width);
        applyAnimationStyle(onTop);
        // Turns off the window's own animation so that only the property animator below controls
        // how the popup appears.
        popupWindow.setAnimationStyle(0);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        Animator popupAnimator = createShowAnimator();
        // The show animation uses the same pivot rule as createHideAnimator: the horizontal
        // center, and the edge that faces the anchor.
        contentView.setPivotX((float) (width >> 1));
        contentView.setPivotY(onTop ? height : 0);
        popupAnimator.start();
        popupWindow.setTouchInterceptor(this);
        // Reports 100 when the window closes by any route other than hideAnimated, for example a
        // back press the window handles itself. hideAnimated's own dismissals are skipped through
        // selfDismiss.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!selfDismiss && listener != null) {
                    listener.onItemSelected(ActionPopup.this, 100, anchor, payload);
                }
            }
        });
    }

    /**
     * Holds the single ImageView that makes up each theme item.
     */
    static class IconHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public IconHolder(ImageView iconView) {
            super(iconView);
            this.icon = iconView;
        }
    }

    /**
     * Binds the preview drawables to square image items. The icons list must hold Drawables and
     * match themeNames index for index.
     */
    static class ThemeAdapter extends RecyclerView.Adapter {
        final ActionPopup popup;
        final ArrayList icons;
        final int iconSize;
        final boolean padded;
        final ArrayList themeNames;

        ThemeAdapter(ActionPopup popup, ArrayList icons, int iconSize, boolean padded, ArrayList themeNames) {
            this.popup = popup;
            this.icons = icons;
            this.iconSize = iconSize;
            this.padded = padded;
            this.themeNames = themeNames;
        }

        /**
         * Applies the drawable and the square size on every bind, and attaches a new click
         * listener tied to this holder.
         */
        public void bindIcon(IconHolder holder, int position) {
            holder.icon.setImageDrawable((Drawable) icons.get(position));
            ViewGroup.LayoutParams layoutParams = holder.icon.getLayoutParams();
            layoutParams.height = layoutParams.width = iconSize;
            // Only grid items get 8 dp of padding, which keeps the larger previews off their cell
            // edges.
            if (padded) {
                int padding = ScreenUtils.INSTANCE.dpToPx(8);
                holder.icon.setPadding(padding, padding, padding, padding);
            }
            holder.icon.setLayoutParams(layoutParams);
            holder.icon.setOnClickListener(new ThemeClickListener(this, holder));
        }

        @NonNull
        @Override
        public IconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(popup.context).inflate(R.layout.J, parent, false);
            return new IconHolder((ImageView) view);
        }

        @Override
        public int getItemCount() {
            return this.icons.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindIcon((IconHolder) holder, position);
        }
    }

    /**
     * Sends the theme key of the clicked preview to onAction. Unlike the label and tag clicks, it
     * does not hide the popup.
     */
    static class ThemeClickListener implements View.OnClickListener {
        final ThemeAdapter adapter;
        final IconHolder holder;

        ThemeClickListener(ThemeAdapter adapter, IconHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            if (adapter.popup.listener != null) {
                OnActionListener listener = adapter.popup.listener;
                // The position is read at click time with getBindingAdapterPosition, so a recycled
                // holder reports the item it currently shows, not the one it was first bound to.
                listener.onAction(adapter.popup, (String) adapter.themeNames.get(holder.getBindingAdapterPosition()), adapter.popup.anchor, adapter.popup.payload);
            }
        }
    }

    /**
     * Callback for every outcome of the popup. The anchor view and the payload passed to the
     * constructor come back unchanged on each call.
     */
    public static interface OnActionListener {
        /**
         * The int is an item index from addItem, or 0 to 9 from the fixed theme views, or 100 when
         * the popup is dismissed.
         */
        void onItemSelected(ActionPopup popupMenu, int i, View view, Object cookie);

        /**
         * The name is a theme key from the RecyclerView, or an empty string from the customize and
         * manage buttons.
         */
        void onAction(ActionPopup popupMenu, String name, View view, Object cookie);
    }
}
