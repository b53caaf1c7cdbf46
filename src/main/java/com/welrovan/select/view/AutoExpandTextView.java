/*
 * A single-line TextView stretches its text to fill the padded width by binary-searching a letter
 * spacing. On platforms before Lollipop it instead draws each character itself at precomputed x
 * positions. Text, width, precision and line-count changes all call relayout, which measures with
 * a private TextPaint copied from the view's paint, finds the spacing and then fills charOffsets.
 * setSections builds the text from the first letter of each section label, colours it by highlight
 * state, and records letterStates, which draw later reads to pick each letter's alpha.
 */
package com.welrovan.select.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.attrs.AttrIds;
import app.attrs.ColorIds;
import app.attrs.ThemeIds;

import com.midelor.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

public class AutoExpandTextView extends AppCompatTextView {
    /**
     * Padded content width from the last relayout, spread evenly across letters by computeOffsets
     * before Lollipop.
     */
    private int availableWidth = 0;
    /**
     * Per-character x positions; null makes draw fall back to the default TextView drawing.
     */
    private float[] charOffsets;
    private HashMap<String, Boolean> letterStates = new HashMap<>();
    private int letterColor = Color.BLACK;
    private int highlightColor = 0xFFFFB733;
    private float precision;
    private TextPaint paint;
    private Rect textBounds;

    public static class Section {
        public String label;
        public boolean highlighted;

        public Section(String label, boolean highlighted) {
            this.label = label;
            this.highlighted = highlighted;
        }
    }

    public AutoExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public AutoExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Stop width of the spacing search in ems, kept when no attributes are given.
        float precision = 0.01f;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.autoExpandTextView,
                    defStyle, 0 /* defStyleRes */);
            precision = a.getFloat(AttrIds.baseFlag, 0.01f);
            a.recycle();
        }

        // The paint must exist before setPrecision, because setPrecision may call relayout, which
        // copies into it.
        paint = new TextPaint();
        setPrecision(precision);
        refreshColors();
    }

    /**
     * Recursive bisection that stops once the interval is narrower than precision. From 0 to 100
     * with precision 0.01 it halves 14 times (100/2^14 ≈ 0.006), measuring the text at each
     * midpoint. At the end it returns mid only if mid still fits; otherwise it returns min.
     */
    private static float searchLetterSpacing(CharSequence text, TextPaint paint,
            float width, float min, float max, float precision) {
        float mid = (min + max) / 2;
        if (Utilities.ATLEAST_LOLLIPOP) {
            paint.setLetterSpacing(mid);
        }
        float w = paint.measureText(text, 0, text.length());
        if (max - min < precision) {
            return w < width ? mid : min;
        } else if (w > width) {
            return searchLetterSpacing(text, paint, width, min, mid, precision);
        } else if (w < width) {
            return searchLetterSpacing(text, paint, width, mid, max, precision);
        } else {
            return mid;
        }
    }

    private void computeOffsets(CharSequence text) {
        charOffsets = new float[text.length()];
        for (int i = 0; i < text.length(); i++) {
            if (i == 0) {
                // Offset 0 is half the first letter's width, and each later offset adds the full
                // width of letter i. Widths 10, 20, 30 give 5, 25, 55.
                charOffsets[0] = paint.measureText(text, 0, 1) / 2;
            } else {
                charOffsets[i] = charOffsets[i - 1] + paint.measureText(text, i, i + 1);
            }
        }
        if (!Utilities.ATLEAST_LOLLIPOP && charOffsets.length > 0) {
            float[] offsets = charOffsets.clone();
            float expanded_width = charOffsets[charOffsets.length - 1];
            // Both operands are ints, so each slot is a whole number of pixels.
            float sectionWidth = availableWidth / charOffsets.length;

            for (int i = 0; i < charOffsets.length; i++) {
                float letterWidth = i == 0 ? offsets[0] * 2 : offsets[i] - offsets[i - 1];
                float freeSpace = sectionWidth - letterWidth;
                // Centres each letter in its own slot. With a width of 90 and letter widths 10,
                // 20, 30, the slots are 30 wide and the offsets become 10, 35, 60.
                charOffsets[i] = (freeSpace / 2) + sectionWidth * i;
            }
        }
    }

    private void relayout() {
        CharSequence text = getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        TransformationMethod method = getTransformationMethod();
        if (method != null) {
            text = method.getTransformation(text, this);
        }

        // Before the first layout getWidth() is 0, so the paint is not touched during
        // construction.
        availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (availableWidth > 0) {
            paint.set(getPaint());
            paint.setTextSize(getTextSize());

            // The spacing is applied to the private paint first so that computeOffsets measures
            // with the same spacing the view will draw with.
            float spacing = searchLetterSpacing(text, paint, availableWidth, 0f, 100f, precision);
            if (Utilities.ATLEAST_LOLLIPOP) {
                paint.setLetterSpacing(spacing);
            }
            computeOffsets(text);
            if (Utilities.ATLEAST_LOLLIPOP) {
                super.setLetterSpacing(spacing);
            }
        }
    }

    public float getCharOffset(int index) {
        if (charOffsets != null && index < charOffsets.length) {
            return charOffsets[index];
        }
        return 0f;
    }

    @Override
    public void draw(Canvas canvas) {
        if (Utilities.ATLEAST_LOLLIPOP) {
            super.draw(canvas);
            return;
        }
        getContext().getResources();
        if (charOffsets != null) {
            paint.setColor(letterColor);
            CharSequence text = getText();
            if (textBounds == null) {
                textBounds = new Rect();
                // Measured from the first character once and cached, so later text reuses this
                // height.
                paint.getTextBounds(text.toString(), 0, 1, textBounds);
            }
            // Keep letters v-aligned to the center of the text view
            float yPos = (getHeight() + textBounds.height()) / 2;
            String thisTextString;
            for (int i = 0; i < text.length(); i++) {
                boolean lookupSuccess = false;
                thisTextString = String.valueOf(text.charAt(i));
                // letterStates is keyed by the first character of each section label, as shown.
                // Unmatched letters draw dimmed.
                if (letterStates.size() > 0 && letterStates.containsKey(thisTextString)) {
                    lookupSuccess = true;
                    boolean highlighted = letterStates.get(thisTextString);
                    if (highlighted) {
                        paint.setAlpha(255);
                    } else {
                        // An alpha of 76 matches the 0x4C alpha that setSections uses for
                        // unhighlighted letters.
                        paint.setAlpha(76);
                    }
                }
                if (!lookupSuccess) {
                    paint.setAlpha(76);
                }
                canvas.drawText(
                        text,
                        i,
                        i + 1,
                        charOffsets[i],
                        yPos,
                        paint);
            }
        } else {
            super.draw(canvas);
        }
    }

    public void refreshColors() {
        TypedValue value = new TypedValue();
        int primaryColor = letterColor;
        try {
            Resources.Theme theme = getContext().getTheme();
            if (theme != null) {
                // Only a value that resolves to a colour int replaces letterColor. Otherwise, or
                // on any exception, the previous letterColor is kept.
                if (theme.resolveAttribute(ThemeIds.primaryTheme, value, true)
                    && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    primaryColor = value.data;
                }
            }
        } catch (Exception e) {
        }
        // Only later setSections calls use these colours; spans that are already built keep their
        // old colours.
        highlightColor = getResources().getColor(ColorIds.accentColor);
        letterColor = primaryColor;
    }

    public float getPrecision() {
        return precision;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Only a width change affects the fit, so height-only changes skip the search.
        if (width != oldWidth) {
            relayout();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        relayout();
    }

    public void setLetterColor(int color) {
        letterColor = color;
        invalidate();
    }

    @Override
    public void setLines(int lines) {
        // The requested count is ignored and the view is forced to one line, which the spacing fit
        // relies on.
        super.setLines(1);
        relayout();
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(1);
        relayout();
    }

    public void setPrecision(float precision) {
        // An unchanged value skips relayout.
        if (precision != this.precision) {
            this.precision = precision;
            relayout();
        }
    }

    public void setSections(ArrayList<Section> sections) {
        // Cleared so that draw falls back until setText triggers onTextChanged, which runs
        // relayout and recomputes the offsets.
        charOffsets = null;
        if (sections == null || sections.size() == 0) {
            setText("");
        } else {
            getContext().getResources();
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (Section s : sections) {
                // Sections with an empty label add no letter.
                if (!TextUtils.isEmpty(s.label)) {
                    SpannableString sp = new SpannableString(s.label.substring(0, 1));
                    // Entries are keyed by first letter and persist across calls. A later section
                    // with the same letter overwrites the earlier state.
                    letterStates.put(s.label.substring(0, 1), s.highlighted);
                    sp.setSpan(
                        new ForegroundColorSpan(s.highlighted ? highlightColor : (letterColor & 0x4CFFFFFF)),
                        0,
                        sp.length(),
                        0 /* flags */);
                    builder.append(sp);
                }
            }
            setText(builder);
        }
    }
}
