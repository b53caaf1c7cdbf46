/*
 * Draws a vertical strip of one-character labels and turns touches on it into label selections for
 * a listener. Labels come from the default locale in the constructor or from setRuleText, and the
 * characters "1" and "2" are drawn as a tinted indicator bitmap instead of text. onSizeChanged and
 * setRuleText spread the labels over the padded height by computing gapSize, contentLength and
 * scrollRange, which onDraw and onTouchEvent then share. Touch events update scrollY, anchorY,
 * currentY and selectedIndex; onDraw shifts labels near anchorY to the left, enlarges them and
 * draws a bubble behind the selected one. On release a ValueAnimator shrinks animOffset back to
 * zero so the effect fades out.
 */
package com.midelor.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.midelor.BubbleTextView;
import com.midelor.R;
import com.midelor.settings.SettingsProvider;
import com.midelor.util.Utilities;

import java.util.Locale;

/**
 * A simple view that creates an touchable rule (A-Z) for jumping within long lists.
 */
public class RulerView extends View {

    /**
     * The paint we use draw the text.
     */
    private Paint paint;

    /**
     * Touch-down must land here, or the gesture is refused; onSizeChanged sets it to a strip three
     * edge widths wide at the right, inside the right padding, spanning the available height.
     */
    private Rect touchRect = new Rect();

    /**
     * The change listener.
     */
    private OnRulerChangeListener changeListener;

    /**
     * The height of all glyphs combined.
     */
    private float contentLength = 0.0f;

    /**
     * The height of one glyph.
     */
    private float itemSize = 0.0f;

    /**
     * The space between all glyphs.
     */
    private float gapSize = 0.0f;

    /**
     * The available height.
     */
    private float availableHeight;

    /**
     * Each character is one label; selStart, selEnd and selectedIndex are indices into this
     * string.
     */
    private String ruleLabels;

    /**
     * Label under the finger during a drag; it is cleared on release and is read by
     * highlightRange.
     */
    private String pendingLabel = "";

    private String labelText = "";

    /**
     * The Y-position at the start of the event.
     */
    private float downY = 0.0f;

    /**
     * Last touch y; a positive value while the finger is down turns on the magnification in
     * onDraw, and it returns to 0 when the release animation ends.
     */
    private float currentY = 0.0f;

    /**
     * Finger position in content coordinates (top padding included, scroll removed), the centre of
     * the magnification and the start value of animOffset on release.
     */
    private float anchorY = 0.0f;

    /**
     * Canvas translation, clamped to the range from availableHeight - contentLength up to 0; when
     * the labels fit, contentLength equals availableHeight, so it stays 0.
     */
    private float scrollY = 0.0f;

    /**
     * Index of the label under the finger, -1 until the first touch; release leaves it unchanged.
     */
    private int selectedIndex = -1;

    private boolean scale_ = true;

    /**
     * Starts as 23dp to size the vertical padding, then loadLabels replaces it with the width of
     * "D", which onSizeChanged and onDraw use.
     */
    private int edgeWidth;

    /**
     * Labels are drawn centre-aligned, so after the canvas is moved to this x, x = 0 is the column
     * centre and negative offsets move labels left.
     */
    private float originX = 0.0f;

    /**
     * Vertical reach of the magnification: five items plus four gaps, e.g. itemSize 30 and gap 10
     * give 190.
     */
    private float scrollRange;

    private int[] screenLocation = new int[2];

    /**
     * Smaller screen side in pixels; the bubble radius is at least 4.6% of it, e.g. 1080 gives
     * about 49.7.
     */
    private int minScreenSize = 1080;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initResources must run first because loadLabels sets the text size on the paint it
        // creates.
        initResources(context);
        loadLabels();
    }

    private String getLabelAt(int pos) {
        // Returns the one-character label at pos, or "" when pos is negative or past the end.
        return pos >= 0 && (pos + 1) <= ruleLabels.length() ? ruleLabels.substring(pos, pos + 1) : "";
    }

    private Bitmap bmpIndicator;

    /**
     * Clears dithering and turns on bitmap filtering while the indicator bitmap is drawn scaled
     * down.
     */
    DrawFilter df = new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
            Paint.FILTER_BITMAP_FLAG);

    /**
     * SRC_IN paints the filter colour only where the bitmap has pixels, so the indicator keeps its
     * shape and takes the selected or dim colour.
     */
    private PorterDuffColorFilter selectedFilter, dimFilter;

    private void initResources(Context context) {
        Resources resources = context.getResources();
        bmpIndicator = BitmapFactory.decodeResource(resources, R.drawable.ruler_recent_indicator);
        paint = new Paint();
        paint.setAntiAlias(Boolean.TRUE);
        textColor = getResources().getColor(R.color.all_apps_text_default);
        // Same colour as the text at half its alpha; the paint alpha is then overridden to 100
        // below.
        dimColor = Color.argb(Color.alpha(textColor) / 2, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
        selectedFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        dimFilter = new PorterDuffColorFilter(Color.argb(100, Color.red(dimColor), Color.green(dimColor), Color.blue(dimColor)), PorterDuff.Mode.SRC_IN);
        paint.setColor(dimColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAlpha(100);
        edgeWidth = Utilities.dpToPx(23.0f, resources.getDisplayMetrics());
        // Vertical padding is applied only in portrait and only while the ruler is enabled.
        if (rulerEnabled && resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPadding(getPaddingLeft(), edgeWidth, getPaddingRight(), edgeWidth);
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm != null) {
            minScreenSize = Math.min(dm.widthPixels, dm.heightPixels);
        }
    }

    /**
     * Picks the alphabet from the default locale's language, each list preceded by "@" and "#",
     * and sizes the paint from the item dimension; contentLength here still excludes gaps.
     */
    private void loadLabels() {
        String language = Locale.getDefault().getLanguage();
        if (language.equals(Locale.KOREA.getLanguage())) {
            ruleLabels = "@#ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
        } else if (language.equals("ru")) {
            ruleLabels = "@#АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
        } else {
            ruleLabels = "@#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        }
        itemSize = getContext().getResources().getDimensionPixelSize(R.dimen.ruler_item_size);
        contentLength = getRuleLength() * itemSize;
        paint.setTextSize(itemSize);
        edgeWidth = (int) paint.measureText("D");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int paddingTop = getPaddingTop();
        int mWidth = getWidth();
        int mHeight = getHeight();

        canvas.save();
        // The clip and the translation are undone by the restore at the end of onDraw.
        canvas.clipRect(0, 0, mWidth, mHeight);
        canvas.translate(originX, scrollY);

        // circle view
        float yOffset;
        // The bubble is drawn only after a label has been picked and while either the finger is
        // down or the release animation is running.
        if (rulerEnabled && selectedIndex >= 0 && (animOffset != 0 || currentY > 0)) {
            // Baseline of the selected row: for index 3 it is baseline0 + bitmapHeight + gap + 2 *
            // (gap + itemSize), which matches the layout when the first row is an indicator.
            float y = -paint.ascent() + paddingTop;
            int selectedIndex1 = selectedIndex;
            if (selectedIndex1 >= 0) {
                y += bmpIndicator.getHeight() + gapSize;
                y += (gapSize + itemSize) * (selectedIndex1 - 1);
            }
            if (rulerEnabled) {
                if (animOffset != 0) {
                    if (Math.abs(anchorY - y) <= scrollRange) {
                        float f = Math.min(scrollRange, Math.abs(anchorY - y)) / scrollRange;
                        // With w = originX - itemSize / 2 and f = distance / scrollRange, the
                        // offset is 0.3fw - w, then scaled by 0.3 times the animation fraction
                        // animOffset / anchorY, which goes from 1 to 0.
                        yOffset = f * (originX - itemSize / 2) * 0.3f - (originX - itemSize / 2);
                        yOffset = 0.3f * yOffset * (animOffset / anchorY);
                    } else {
                        yOffset = 0;
                    }
                } else if (currentY > 0) {
                    float f = Math.min(scrollRange, Math.abs(anchorY - y)) / scrollRange;
                    // Finger down: offset = 0.3w(f - 1); with w = 100 it is -30 at the finger and
                    // 0 at scrollRange away.
                    yOffset = f * (originX - itemSize / 2) * 0.3f - 0.3f * (originX - itemSize / 2);
                } else {
                    yOffset = 0;
                }
            } else {
                yOffset = 0;
            }
            int color = paint.getColor();
            float textSize = paint.getTextSize();
            // The text size is raised only long enough to measure "A" for the radius, then
            // restored, together with the colour, so the label loop below starts from the normal
            // paint.
            paint.setTextSize(itemSize * 1.2f);
            paint.setColor(BubbleTextView.dominantWhiteOrBlack);
            float measureText = paint.measureText("A");
            paint.setTextSize(textSize);
            canvas.drawCircle(yOffset, y - itemSize / 2, Math.max((int) (measureText * 1.6), minScreenSize * 0.046f), paint);
            paint.setColor(color);
        }

        // text view
        float y = -paint.ascent() + paddingTop;
        // Reset to 0 only after a text row, so a row the release branch does not recompute keeps
        // the previous row's offset.
        float yOffset1 = 0;
        for (int j = 0; j < ruleLabels.length(); j++) {
            float scale = 1.0f;
            paint.setTextSize(itemSize);
            if (rulerEnabled) {
                if (animOffset != 0) {
                    if (Math.abs(anchorY - y) <= scrollRange) {
                        RulerView view = this;
                        float h = Math.min(view.scrollRange, Math.abs(view.anchorY - y));
                        yOffset1 = h / view.scrollRange * (view.originX - view.itemSize / 2) * 0.3f - (view.originX - view.itemSize / 2);
                        yOffset1 = 0.3f * yOffset1 * (view.animOffset / view.anchorY);
                        float f = view.scrollRange;
                        // Release growth: ff = (range - min(range, distance)) / range * fraction,
                        // so a label under the finger starts at scale 1.5 and returns to 1.0 as
                        // the animation ends.
                        float ff = (f - Math.abs(Math.min(f, Math.abs(view.anchorY - y)))) / f * (view.animOffset / view.anchorY);
                        scale += (Math.abs(ff)) / 2;
                    }
                } else if (currentY > 0) {
                    float h = Math.min(scrollRange, Math.abs(anchorY - y));
                    yOffset1 = h / scrollRange * (originX - itemSize / 2) * 0.3f - 0.3f * (originX - itemSize / 2);
                    // Finger down: scale is 1.5 at the finger, 1.25 at half of scrollRange and 1.0
                    // beyond it.
                    scale += (scrollRange - Math.abs(Math.min(scrollRange, Math.abs(anchorY - y)))) / scrollRange / 2;
                }
            }
            paint.setTextSize(itemSize * scale);
            String text = ruleLabels.substring(j, j + 1);
            // Indicator rows are drawn at 0.8 size, scaled about (edgeWidth / 2, 0), and advance
            // by the bitmap height instead of itemSize.
            if ("2".equals(text)) {
                int cnt = canvas.save();
                canvas.scale(0.8f, 0.8f, edgeWidth / 2, 0);
                DrawFilter of = canvas.getDrawFilter();
                canvas.setDrawFilter(df);
                // Inside the highlight range the bitmap gets the text colour at full alpha, and
                // the paint alpha then drops back to 88.
                if (j >= selStart && j <= selEnd) {
                    paint.setColorFilter(selectedFilter);
                    paint.setAlpha(255);
                    // Centres the bitmap on the row offset, 5 px further left, and vertically on
                    // the baseline.
                    canvas.drawBitmap(bmpIndicator, yOffset1 - bmpIndicator.getWidth() / 2 - 5, y - bmpIndicator.getHeight() / 2, paint);
                    paint.setAlpha(alpha);
                    paint.setColorFilter(null);
                } else {
                    paint.setColorFilter(dimFilter);
                    canvas.drawBitmap(bmpIndicator, yOffset1 - bmpIndicator.getWidth() / 2 - 5, y - bmpIndicator.getHeight() / 2, paint);
                    paint.setColorFilter(null);
                }
                // Restores the previous draw filter and matrix so the scaling does not affect
                // later rows.
                canvas.setDrawFilter(of);
                canvas.restoreToCount(cnt);
                y += gapSize + bmpIndicator.getHeight();
                continue;
            } else if ("1".equals(text)) {
                int cnt = canvas.save();
                canvas.scale(0.8f, 0.8f, edgeWidth / 2, 0);
                DrawFilter of = canvas.getDrawFilter();
                canvas.setDrawFilter(df);
                if (j >= selStart && j <= selEnd) {
                    paint.setColorFilter(selectedFilter);
                    paint.setAlpha(255);
                    canvas.drawBitmap(bmpIndicator, yOffset1 - bmpIndicator.getWidth() / 2 - 5, y - bmpIndicator.getHeight() / 2, paint);
                    paint.setAlpha(alpha);
                    paint.setColorFilter(null);
                } else {
                    paint.setColorFilter(dimFilter);
                    canvas.drawBitmap(bmpIndicator, yOffset1 - bmpIndicator.getWidth() / 2 - 5, y - bmpIndicator.getHeight() / 2, paint);
                    paint.setColorFilter(null);
                }
                canvas.setDrawFilter(of);
                canvas.restoreToCount(cnt);
                y += gapSize + bmpIndicator.getHeight();
                continue;
            } else {
                // Highlighted labels are drawn at full alpha; only the one under the finger turns
                // bold, and the typeface is put back afterwards.
                if (j >= selStart && j <= selEnd) {
                    paint.setAlpha(255);
                    if (rulerEnabled && j == selectedIndex) {
                        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                    canvas.drawText(text, yOffset1, y, paint);
                    if (j == selectedIndex) {
                        paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    paint.setAlpha(alpha);
                } else {
                    canvas.drawText(text, yOffset1, y, paint);
                }
                y += gapSize + itemSize;
                yOffset1 = 0;
            }
        }
        try {
            // Pairs with the save at the start of onDraw.
            canvas.restore();
        } catch (Exception e) {
        }
    }

    /**
     * During release it equals anchorY times the animated value, falling from anchorY to 0; 0
     * means no release animation, and touch-down resets it.
     */
    private float animOffset;

    /**
     * Static, so one value is shared by every instance; when off, padding, bubble, magnification
     * and bold are all skipped.
     */
    public static boolean rulerEnabled = true;

    /**
     * Inclusive index range of labels drawn at full alpha; -1 for both means no highlight.
     */
    private int selStart = -1;

    private int selEnd = -1;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        contentLength = getRuleLength() * itemSize;
        // Spreads the leftover height over the labels: 1000 px available and 28 labels of 30 px
        // leave 160, so each gap is about 5.71 and contentLength becomes 1000, which rules out
        // scrolling; longer content keeps gap 0 and scrolls.
        if (contentLength < availableHeight && getRuleLength() > 0) {
            gapSize = (availableHeight - contentLength) / getRuleLength();
            contentLength = availableHeight;
        } else {
            gapSize = 0.0f;
        }
        touchRect.set((int) (getWidth() - edgeWidth * 3f) - getPaddingRight(), 0, getWidth(), (int) availableHeight);
        originX = getWidth() - edgeWidth - getPaddingRight();
        scrollRange = itemSize * 5 + gapSize * 4;
        invalidate();
        // Cached here, so the screen-position getters reflect the location at the last size
        // change.
        getLocationOnScreen(screenLocation);
    }

    public int getLocationXOnScreen() {
        return screenLocation[0] + getPaddingLeft();
    }

    public int getLocationYOnScreen() {
        // Screen y of the finger anchor: anchorY plus the cached top of the view.
        return (int) anchorY + screenLocation[1];
    }

    public int[] getPosition() {
        return new int[]{getWidth() + getPaddingRight()};
    }

    public void highlightRange(String start, String end, boolean scale) {
        // Bounds are matched upper-cased; a bound not found becomes 0, and a start after the end
        // makes the start 0.
        int pos1 = ruleLabels.indexOf(start.toUpperCase());
        int pos2 = ruleLabels.indexOf(end.toUpperCase());
        // Compares the raw lookups, which may be -1, with the stored range, and redraws only when
        // they differ.
        if (pos1 != selStart || pos2 != selEnd) {
            selStart = pos1 != -1 ? pos1 : 0;
            selEnd = pos2 != -1 ? pos2 : 0;
            if (selStart > selEnd) {
                selStart = 0;
            }
            scale_ = scale;
            // With scale, the range collapses to one label: pendingLabel's index if it lies
            // between the bounds, otherwise selStart; e.g. bounds "b" to "d" at 3 to 5 with
            // pendingLabel "C" at 4 give 4 to 4.
            if (scale) {
                int selectedIndex = ruleLabels.indexOf(pendingLabel);
                if (selectedIndex < pos1 || selectedIndex > pos2) {
                    selEnd = selStart;
                } else {
                    selStart = selEnd = selectedIndex;
                }
            }
            invalidate();
        }
    }

    public void updateTextColor() {
        int fallbackColor = getContext().getResources().getColor(R.color.all_apps_text_default);
        // Reads the stored drawer text colour, falling back to the resource colour; setColor also
        // replaces the paint alpha with the colour's own alpha.
        paint.setColor(SettingsProvider.getInt(getContext(), "ui_drawer_text_color_dark", fallbackColor));
        invalidate();
    }

    public void setRuleText(String letters) {
        ruleLabels = letters;
        paint.setAlpha(alpha);
        selEnd = selStart = -1;
        StringBuilder builder = new StringBuilder();
        // With the setting on, which is the default, "1" is put first and therefore drawn as the
        // indicator row.
        if (SettingsProvider.getBoolean(getContext(), "ui_drawer_recent", Boolean.TRUE)) {
            builder.append("1");
        }
        builder.append(ruleLabels);
        ruleLabels = new String(builder);
        // Repeats the gap calculation of onSizeChanged with the current height, but leaves
        // touchRect and originX as they were.
        availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        contentLength = getRuleLength() * itemSize;
        if (contentLength < availableHeight && getRuleLength() > 0) {
            gapSize = (availableHeight - contentLength) / getRuleLength();
            contentLength = availableHeight;
        } else {
            gapSize = 0.0f;
        }
        scrollRange = itemSize * 5 + gapSize * 4;
        invalidate();
    }

    private int getRuleLength() {
        return ruleLabels.length();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view still consumes the event but does nothing.
        if (!isEnabled()) {
            return true;
        }
        invalidate();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                currentY = event.getY();
                // Returning false on a down outside the strip means the rest of the gesture is not
                // delivered to this view.
                if (!touchRect.contains((int) event.getX(), (int) currentY)) {
                    downY = 0;
                    currentY = 0;
                    return false;
                }
                animOffset = 0;
                // Touch-down falls through so that the first position also selects a label.
                setPressed(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                currentY = event.getY();
                setPressed(true);
                float scrollOffset = currentY - downY;
                // Moving the finger down moves the content up; the clamp keeps the last row no
                // higher than the bottom of the available area.
                scrollY -= scrollOffset;
                downY = currentY;
                if (scrollY > 0) {
                    scrollY = 0;
                } else if (scrollY < availableHeight - contentLength) {
                    scrollY = availableHeight - contentLength;
                }
                float y = event.getY() - getPaddingTop();
                y = y <= 0 ? 0 : y >= availableHeight ? availableHeight : y;
                y = y - scrollY;
                anchorY = y + getPaddingTop();
                // Uniform rows: with item 30, gap 10, scrollY 0 and y 85, the index is 2; the
                // result is clamped to the label range.
                int idx = (int) (y / (itemSize + gapSize));
                if (idx < 0) {
                    idx = 0;
                } else if (idx >= getRuleLength()) {
                    idx = getRuleLength() - 1;
                }
                selectedIndex = idx;
                if (changeListener != null) {
                    pendingLabel = getLabelAt(idx);
                    // The listener hears only non-empty labels, and the highlight collapses to
                    // that label; with no listener, neither pendingLabel nor the highlight
                    // changes.
                    if (!TextUtils.isEmpty(pendingLabel)) {
                        changeListener.onRulerChanged(pendingLabel);
                    }
                    selEnd = selStart = ruleLabels.indexOf(pendingLabel);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (changeListener != null) {
                    // onRulerReset comes first, then onRulerChanged with "cancel_ruler".
                    changeListener.onRulerReset();
                    changeListener.onRulerChanged("cancel_ruler");
                }
                // Runs 400 ms from 1 to 0; animOffset starts at anchorY, and the end listener
                // clears currentY so the magnification stops.
                ValueAnimator anim = ValueAnimator.ofFloat(1, 0);
                animOffset = anchorY;
                anim.setDuration(400).addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        currentY = 0;
                        invalidate();
                    }
                });
                anim.addUpdateListener(animation -> applyAnimOffset(animation));
                anim.start();
                pendingLabel = "";
                break;
            default:
                // Other actions clear the touch positions and unpress the view.
                downY = 0;
                currentY = 0;
                setPressed(false);
                break;
        }
        return true;
    }

    private void applyAnimOffset(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Scales the release offset by the animated fraction and redraws each frame.
        animOffset = anchorY * value;
        invalidate();
    }

    /**
     * onRulerChanged gets a label or "cancel_ruler"; on release onRulerReset is called just before
     * that cancel.
     */
    public interface OnRulerChangeListener {

        void onRulerChanged(String tag);

        void onRulerReset();

    }

    /**
     * A listener that should be notified when a value of the ruler was selected or a selection is canceled.
     */
	public void setOnRulerChangeListener(OnRulerChangeListener listener) {
        // With null, touches still scroll and redraw but send no callbacks and leave pendingLabel
        // and the highlight as they were.
        changeListener = listener;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Alpha restored after each full-alpha draw; until then the paint keeps the 100 set in
     * initResources.
     */
    private final int alpha = 88;

    /**
     * Both are set in initResources from the default text colour; dimColor has half its alpha.
     */
    int dimColor = 0, textColor = 0;

}
