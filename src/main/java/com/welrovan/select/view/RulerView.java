/*
 * Draws a vertical strip of single characters, chosen by locale or set later, and turns vertical
 * drags into scrolling plus a selected character. onSizeChanged and setRulerChars spread spare
 * height evenly as charGap. onTouchEvent scrolls within contentLength and reports the character
 * under the finger to an OnRulerChangeListener. highlightRange sets an inclusive index range that
 * onDraw paints at full alpha, while the rest stay at alpha 100. A "1" character is drawn as a
 * tinted bitmap instead of text.
 */
package com.welrovan.select.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welrovan.select.R;
import com.midelor.util.Themes;

import java.util.Locale;

public class RulerView extends View {
    private String rulerChars;
    private float charSize;
    private Paint paint;
    /**
     * highlightFilter tints the thumb bitmap with the full theme text color, and dimFilter tints
     * it with the same color at alpha 100.
     */
    private PorterDuffColorFilter highlightFilter;
    private PorterDuffColorFilter dimFilter;
    private Bitmap thumbBitmap;

    private float contentLength;
    private float availableHeight;

    private OnRulerChangeListener listener;
    /**
     * Vertical content offset, kept between availableHeight - contentLength and 0 by onTouchEvent.
     */
    private float scrollOffset = 0;
    /**
     * Touch y in content coordinates, returned by getPosition.
     */
    private float touchPosition = 0;
    private float downY = 0.0f;
    private float lastY = 0.0f;
    private float charGap = 0.0f;
    /**
     * Inclusive indexes into rulerChars drawn at full alpha; -1 highlights nothing.
     */
    private int highlightStart = -1, highlightEnd = -1;

    DrawFilter antiAliasFilter = new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
            Paint.FILTER_BITMAP_FLAG);
    private int defaultColor;
    public static boolean linkLightToSelection = true;

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ruler_thumb);
        String language = Locale.getDefault().getLanguage();
        if (language.equals(Locale.KOREA.getLanguage())) {
            rulerChars = "@#ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
        } else if (language.equals("ru")) {
            rulerChars = "@#АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
        } else {
            rulerChars = "@#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        }
        defaultColor = Themes.getThemeColor(context, android.R.attr.textColorPrimary);
        charSize = context.getResources().getDimension(R.dimen.ruler_text_size);
        new StringBuilder().append("defaultColor ").append(Integer.toHexString(defaultColor)).append(" ").append(charSize);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(defaultColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // Alpha 100 is the resting state; onDraw raises it to 255 only around a highlighted draw
        // and then restores it.
        paint.setAlpha(100);
        highlightFilter = new PorterDuffColorFilter(defaultColor, PorterDuff.Mode.SRC_IN);
        int cc = Color.argb(100, Color.red(defaultColor), Color.green(defaultColor), Color.blue(defaultColor));
        dimFilter = new PorterDuffColorFilter(cc, PorterDuff.Mode.SRC_IN);
        contentLength = rulerChars.length() * charSize;
        paint.setTextSize(charSize);
    }

    private String charAt(int index) {
        // Returns an empty string for an index outside rulerChars, which the touch path produces
        // as -1 when the ruler is empty.
        return (index >= 0 && index + 1 <= rulerChars.length()) ? rulerChars.substring(index, index + 1) : "";
    }

    private int getRuleLength() {
        return rulerChars.length();
    }

    public void setRulerChars(String s) {
        rulerChars = s;
        paint.setAlpha(100);
        highlightStart = highlightEnd = -1;
        rulerChars = new String(rulerChars);

        // Before layout, getHeight() is 0, so availableHeight is not positive and charGap stays 0
        // until onSizeChanged recomputes it.
        availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        contentLength = rulerChars.length() * charSize;

        if (contentLength < availableHeight && rulerChars.length() > 0) {
            charGap = (availableHeight - contentLength) / rulerChars.length();
            contentLength = availableHeight;
        } else {
            charGap = 0.0f;
        }

        invalidate();
    }

    public void highlightRange(String start, String end, boolean lightEndPoint) {
        new StringBuilder().append("lightRuler ").append(start).append(" ").append(end);
        int start2 = rulerChars.indexOf(start.toUpperCase());
        int end2 = rulerChars.indexOf(end.toUpperCase());
        if (start2 != highlightStart || end2 != highlightEnd) {
            // A character not found in rulerChars maps to index 1, the second ruler character,
            // rather than to no highlight.
            this.highlightStart = start2 == -1 ? 1 : start2;
            this.highlightEnd = end2 == -1 ? 1 : end2;
            // With the static flag and lightEndPoint both set, the range collapses to the start
            // character alone.
            if (linkLightToSelection && lightEndPoint) {
                highlightEnd = highlightStart;
            }
            invalidate();
        }
    }

    public int[] getPosition() {
        return new int[]{getWidth(), (int) touchPosition};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = (getWidth() >> 1);
        int top = getPaddingTop();
        int width = getWidth();
        int height = getHeight() - getPaddingBottom();
        canvas.save();
        canvas.clipRect(0, top, width, height);
        canvas.translate(0, scrollOffset);
        // Baseline of the first character: ascent is negative, so this puts the glyph top at the
        // top padding.
        float y = top + (-paint.ascent());
        for (int i = 0; i < rulerChars.length(); i++) {
            String s = rulerChars.substring(i, i + 1);
            // "1" 用图标代替文字绘制
            if ("1".equals(s)) {
                float sX = width / 2;
                canvas.save();
                // Shrinks the icon to 80% around the top center, and the swapped draw filter
                // applies bitmap filtering only while it draws.
                canvas.scale(0.8f, 0.8f, sX, 0.0f);
                DrawFilter oldFilter = canvas.getDrawFilter();
                canvas.setDrawFilter(antiAliasFilter);
                if (i >= highlightStart && i <= highlightEnd) {
                    paint.setColorFilter(highlightFilter);
                    paint.setAlpha(255);
                    canvas.drawBitmap(thumbBitmap, (width - thumbBitmap.getWidth()) / 2,
                            y - thumbBitmap.getHeight() / 2, paint);
                    paint.setAlpha(100);
                    paint.setColorFilter(null);
                } else {
                    paint.setColorFilter(dimFilter);
                    canvas.drawBitmap(thumbBitmap, (width - thumbBitmap.getWidth()) / 2,
                            y - thumbBitmap.getHeight() / 2, paint);
                    paint.setColorFilter(null);
                }
                canvas.setDrawFilter(oldFilter);
                canvas.restore();
                // The icon advances y by the bitmap height, while text advances by charSize; both
                // add charGap.
                y += charGap + thumbBitmap.getHeight();
            } else {
                if (i >= highlightStart && i <= highlightEnd) {
                    paint.setAlpha(255);
                    canvas.drawText(s, x, y, paint);
                    paint.setAlpha(100);
                } else {
                    canvas.drawText(s, x, y, paint);
                }
                y += charGap + charSize;
            }
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        contentLength = rulerChars.length() * charSize;

        // Spreads spare height evenly. For example, 28 characters at size 20 give 560; with 700
        // available, charGap is 140/28 = 5 and contentLength becomes 700, so the scroll stays
        // pinned at 0.
        if (contentLength < availableHeight && rulerChars.length() > 0) {
            charGap = (availableHeight - contentLength) / rulerChars.length();
            contentLength = availableHeight;
        } else {
            charGap = 0.0f;
        }

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return true;
        }
        invalidate();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN falls through into ACTION_MOVE, so the first touch already selects a
                // character.
                downY = event.getY();
                lastY = event.getY();
            case MotionEvent.ACTION_MOVE:
                float y = 0;
                lastY = event.getY();
                setPressed(true);
                // dy is the movement since the last event; subtracting it means a 10-pixel drag
                // down lowers scrollOffset by 10.
                float dy = lastY - downY;
                scrollOffset = scrollOffset - dy;
                downY = lastY;
                if (scrollOffset > 0.0f)
                    scrollOffset = 0.0f;
                else if (scrollOffset < (availableHeight - contentLength)) {
                    scrollOffset = availableHeight - contentLength;
                }
                y = event.getY() - getPaddingTop();
                // Clamps the touch y to the range 0 to availableHeight.
                y = y > 0 ? y < availableHeight ? y : availableHeight : 0;
                touchPosition = y - scrollOffset;
                // Uses one uniform slot height: touchPosition 130 with charSize 20 and charGap 5
                // gives index 5, the sixth character.
                int index = (int) (touchPosition / (charSize + charGap));
                // Clamps to the last character, or to 0 for negative values; with an empty ruler
                // this yields -1, and charAt returns an empty string.
                index = index >= 0 ? index < getRuleLength() ? index : getRuleLength() - 1 : 0;
                if (listener != null)
                    listener.onRulerChanged(charAt(index));
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (listener != null)
                    listener.onRulerReleased();
                return true;
        }
        // Only actions other than down, move, up and cancel reach this reset, because each handled
        // case returns.
        downY = 0.0f;
        lastY = 0.0f;
        setPressed(false);
        return true;
    }

    public void setOnRulerChangeListener(OnRulerChangeListener l) {
        this.listener = l;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    public interface OnRulerChangeListener {
        void onRulerChanged(String ruler);

        void onRulerReleased();
    }
}
