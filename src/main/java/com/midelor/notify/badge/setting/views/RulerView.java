/*
 * Draws a vertical strip of index letters, chosen by the default locale, and lets the user drag
 * along it to pick one. onSizeChanged and setRuleText spread any spare height evenly between the
 * letters, and onSizeChanged also sets the touch strip and the horizontal anchor. onDraw and
 * onTouchEvent share that layout. A touch that starts inside the strip moves scrollOffsetY and
 * fingerY, maps the finger to a letter index, highlights that letter and reports it to the
 * listener. On release the listener receives onRulerReleased and then "cancel_ruler", and a 400 ms
 * animator shrinks releaseY so the enlarged letters ease back. setHighlightRange lets callers
 * highlight a span of letters from outside.
 */
package com.midelor.notify.badge.setting.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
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
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.midelor.notify.badge.R;
import com.midelor.util.Utilities;

import java.util.Locale;

public class RulerView extends View {

    /**
     * Shared by every instance; it is read once in initResources at construction and again on each
     * onDraw, so changing it affects padding only for views built afterwards.
     */
    public static boolean magnifyEnabled;

    private String ruleText;
    /**
     * Total vertical extent of the letters; after layout it is stretched to contentHeight whenever
     * the letters alone would be shorter.
     */
    private float ruleHeight;
    private float contentHeight;
    private float textSize;
    private Paint paint;
    private OnRulerChangeListener listener;
    private Bitmap bitmap;
    private PorterDuffColorFilter selectedColorFilter;
    private PorterDuffColorFilter dimColorFilter;
    private int letterWidth;
    /**
     * Vertical distance from the finger within which letters are enlarged: five letter heights
     * plus four gaps.
     */
    private float magnifyRange;
    /**
     * During the release animation this falls from fingerY to 0; onDraw uses releaseY / fingerY as
     * the fading strength.
     */
    private float releaseY;
    /**
     * X of the letter column in canvas terms, set in onSizeChanged to one letterWidth left of the
     * right padding; text is centre-aligned on it.
     */
    private float offsetX = 0.0F;
    /**
     * Vertical scroll of the strip, kept between contentHeight - ruleHeight and 0.
     */
    private float scrollOffsetY = 0.0F;
    /**
     * Finger position in view coordinates, including the top padding and the scroll offset; it is
     * the centre of the magnification.
     */
    private float fingerY = 0.0F;
    /**
     * Y of the previous touch event, so that each move scrolls by the distance since the last
     * event.
     */
    private float downY = 0.0F;
    private float touchY = 0.0F;
    private float letterSpacing = 0.0F;
    /**
     * Inclusive index range drawn at full alpha; -1 means nothing is highlighted.
     */
    private int highlightStart = -1;
    private int highlightEnd = -1;
    private boolean locked = true;
    private String currentLetter = "";
    int normalColor = 0;
    int baseColor = 0;
    /**
     * Alpha restored after each highlighted letter, so non-highlighted letters are drawn with it.
     */
    private final int dimAlpha;
    /**
     * Hit area for ACTION_DOWN: a band three letters wide at the right edge, spanning
     * contentHeight.
     */
    private Rect touchRect;
    private String hintText;
    /**
     * Index under the finger; in onDraw it picks the letter that is bolded when magnification is
     * on.
     */
    private int selectedIndex;
    /**
     * On-screen position of the view, captured in onSizeChanged and used by the getLocation
     * getters.
     */
    private int[] screenLocation;

    DrawFilter drawFilter;

    public RulerView(Context context, AttributeSet attr) {
        super(context, attr);
        this.dimAlpha = 88;
        this.touchRect = new Rect();
        this.hintText = "";
        this.selectedIndex = -1;
        this.screenLocation = new int[2];
        this.drawFilter = new PaintFlagsDrawFilter(4, 2);
        // initResources must run before loadRuleText, because loadRuleText sets the text size on
        // the paint created there.
        this.initResources(context);
        this.loadRuleText();
    }

    /**
     * Static accessor used by the release animator's anonymous listener to clear touchY once the
     * fade ends.
     */
    static void setTouchY(RulerView view, float value) {
        view.touchY = value;
    }

    /**
     * Returns the single character at index, or "" when index is outside 0 to length-1;
     * onTouchEvent relies on the empty result never being reported.
     */
    private String getRuleLetter(int index) {
        int j = index + 1;
        return index >= 0 && j <= this.ruleText.length() ? this.ruleText.substring(index, j) : "";
    }

    private final void initResources(Context context) {
        this.bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.f);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.baseColor = -16777216;
        this.normalColor = -2013265920;
        this.selectedColorFilter = new PorterDuffColorFilter(this.baseColor, PorterDuff.Mode.SRC_IN);
        int postBgColor = Color.argb(100, Color.red(this.normalColor), Color.green(this.normalColor), Color.blue(this.normalColor));
        this.dimColorFilter = new PorterDuffColorFilter(postBgColor, PorterDuff.Mode.SRC_IN);

        this.paint.setColor(this.normalColor);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setAlpha(100);
        // Provisional width used only for the padding below; loadRuleText replaces it with the
        // measured width of "D".
        letterWidth = Utilities.dpToPx(23F, context.getResources().getDisplayMetrics());

        // With magnification on and this orientation value, one letter width of padding is added
        // at top and bottom, which later shrinks contentHeight in onSizeChanged.
        if (magnifyEnabled && context.getResources().getConfiguration().orientation == 1) {
            setPadding(getPaddingLeft(), letterWidth, getPaddingRight(), letterWidth);
        }
    }

    /**
     * Each alphabet starts with "@#", so index 0 and 1 are always these symbols, and ruleHeight
     * starts as one textSize per character until a layout pass adds spacing.
     */
    private void loadRuleText() {
        String language = Locale.getDefault().getLanguage();
        if (language.equals(Locale.KOREA.getLanguage())) {
            this.ruleText = "@#ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
        } else if (language.equals("ru")) {
            this.ruleText = "@#АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
        } else {
            this.ruleText = "@#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        }
        this.textSize = (float) getContext().getResources().getDimensionPixelSize(R.dimen.b);
        float length = (float) this.ruleText.length();
        float size = this.textSize;
        this.ruleHeight = length * size;
        this.paint.setTextSize(size);

        this.letterWidth = (int) this.paint.measureText("D");
    }

    private void applyAnimationValue(ValueAnimator animator) {
        // The animator runs from 1 to 0, so releaseY goes from fingerY to 0; for example, at
        // fingerY 300 and animated value 0.25, releaseY is 75 and the fade strength is 0.25.
        this.releaseY = this.fingerY * ((Float) animator.getAnimatedValue()).floatValue();
        this.invalidate();
    }

    private int getRuleLength() {
        return this.ruleText.length();
    }

    /**
     * Replaces the letters and repeats the spacing calculation from onSizeChanged, but leaves
     * touchRect and offsetX unchanged. If this is called before layout, getHeight is 0,
     * contentHeight is not positive and the spacing stays 0.
     */
    public void setRuleText(String text) {
        this.ruleText = text;

        // Clears any highlight and makes dimAlpha the alpha for every letter until one is
        // highlighted again.
        this.paint.setAlpha(this.dimAlpha);
        this.highlightStart = -1;
        this.highlightEnd = -1;
        StringBuilder builder = new StringBuilder();
        builder.append(this.ruleText);

        this.ruleText = new String(builder);
        this.contentHeight = (float) this.getHeight() - (float) this.getPaddingTop() - (float) this.getPaddingBottom();
        this.ruleHeight = (float) this.ruleText.length() * this.textSize;
        if (this.ruleHeight < this.contentHeight && this.ruleText.length() > 0) {
            // For example, contentHeight 840 with 28 letters of textSize 24 gives ruleHeight 672,
            // so each letter gets (840 - 672) / 28 = 6 px extra.
            this.letterSpacing = (this.contentHeight - this.ruleHeight) / (float) this.ruleText.length();
            this.ruleHeight = this.contentHeight;
        } else {
            this.letterSpacing = 0.0F;
        }

        this.magnifyRange = this.textSize * 5.0F + 4.0F * this.letterSpacing;
        this.invalidate();
    }

    public int getLocationXOnScreen() {
        return this.screenLocation[0] + this.getPaddingLeft();
    }

    public int getLocationYOnScreen() {
        // fingerY already includes the padding and scroll, so adding the view's screen Y gives the
        // finger's screen Y.
        return (int) this.fingerY + this.screenLocation[1];
    }

    public int[] getPosition() {
        return new int[]{this.getWidth() + this.getPaddingRight()};
    }

    /**
     * The letters are matched in upper case against the first occurrence in ruleText. A letter
     * that is not found counts as index 0, and a start past the end resets the start to 0. Nothing
     * changes unless the new indices differ from the stored ones. Example with the Latin set:
     * ("c", "f") gives 4..7.
     */
    public void setHighlightRange(String startLetterRange, String endLetterRange, boolean isLocked) {
        int startLocIndex = this.ruleText.indexOf(startLetterRange.toUpperCase());
        int endLocIndex = this.ruleText.indexOf(endLetterRange.toUpperCase());
        if (startLocIndex != this.highlightStart || endLocIndex != this.highlightEnd) {
            int startFilterIndex = startLocIndex != -1 ? startLocIndex : 0;
            this.highlightStart = startFilterIndex;
            int endFilterIndex = endLocIndex != -1 ? endLocIndex : 0;
            this.highlightEnd = endFilterIndex;
            if (startFilterIndex > endFilterIndex) {
                this.highlightStart = 0;
            }

            this.locked = isLocked;
            // When locked, the highlight shrinks to one letter: the last touched letter if it lies
            // within the raw start and end indices, otherwise the start of the range.
            if (isLocked) {
                String textAtPosition = this.currentLetter;
                String ruleText = this.ruleText;
                int ruleCharPosition = ruleText.indexOf(textAtPosition);
                if (ruleCharPosition >= startLocIndex && ruleCharPosition <= endLocIndex) {
                    this.highlightStart = ruleCharPosition;
                    this.highlightEnd = ruleCharPosition;
                } else {
                    this.highlightEnd = this.highlightStart;
                }
            }

            this.invalidate();
        }
    }

    /**
     * Dark mode selects black as the base colour and light mode selects white; normalColor is the
     * same colour at half its alpha. Only the paint and filters change, and they are picked up at
     * the next draw.
     */
    public void setDarkMode(boolean isDarkMode) {

        if (isDarkMode) {
            baseColor = Color.BLACK;
        } else {
            baseColor = Color.WHITE;
        }

        normalColor = Color.argb(Color.alpha(baseColor) / 2, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));

        selectedColorFilter = new PorterDuffColorFilter(baseColor, PorterDuff.Mode.SRC_IN);
        int postBgColor = Color.argb(100, Color.red(normalColor), Color.green(normalColor), Color.blue(normalColor));
        dimColorFilter = new PorterDuffColorFilter(postBgColor, PorterDuff.Mode.SRC_IN);

        this.paint.setColor(this.normalColor);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setAlpha(100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int paddingTop = this.getPaddingTop();
        int width = this.getWidth();
        int height = this.getHeight();
        canvas.save();
        canvas.clipRect(0, 0, width, height);
        // Everything below is drawn relative to the letter column and the current scroll, so
        // letterX values are offsets from offsetX.
        canvas.translate(this.offsetX, this.scrollOffsetY);

        // Baseline of the first letter: the paint's ascent is negative, so this moves the text
        // fully below the top padding.
        float letterY = -this.paint.ascent() + paddingTop;
        // horizontal shift of the current letter; kept for following bitmap entries
        float letterX = 0.0F;
        for (int index = 0; index < this.ruleText.length(); index++) {
            // Reset each pass, because the previous letter may have been enlarged.
            this.paint.setTextSize(this.textSize);
            float scale = 1.0F;
            if (RulerView.magnifyEnabled) {
                if (this.releaseY != 0.0F) {
                    // magnification fading out after release
                    if (Math.abs(this.fingerY - letterY) <= this.magnifyRange) {
                        float distance = Math.min(this.magnifyRange, Math.abs(this.fingerY - letterY));
                        // Fade-out variant of the touching shift, scaled by releaseY / fingerY,
                        // which falls from 1 to 0. releaseY is only non-zero when fingerY was
                        // non-zero, so the division is defined.
                        letterX = (distance / this.magnifyRange * (this.offsetX - this.textSize / 2.0F) / 3.0F * 2.0F - (this.offsetX - this.textSize / 2.0F)) / 3.0F * 2.0F * (this.releaseY / this.fingerY);
                        float strength = Math.abs((this.magnifyRange - Math.abs(Math.min(this.magnifyRange, Math.abs(this.fingerY - letterY)))) / this.magnifyRange * (this.releaseY / this.fingerY));
                        scale = 1.0F + strength / 2.0F;
                    }
                } else if (this.touchY > 0.0F) {
                    // magnification around the finger while touching
                    float distance = Math.min(this.magnifyRange, Math.abs(this.fingerY - letterY));
                    // Shifts the letter left by up to two thirds of (offsetX - textSize/2): the
                    // full shift applies at the finger, and it falls linearly to 0 at
                    // magnifyRange.
                    letterX = distance / this.magnifyRange * (this.offsetX - this.textSize / 2.0F) / 3.0F * 2.0F - (this.offsetX - this.textSize / 2.0F) / 3.0F * 2.0F;
                    float widthRatio = (this.magnifyRange - Math.abs(Math.min(this.magnifyRange, Math.abs(this.fingerY - letterY)))) / this.magnifyRange;
                    // Enlargement falls linearly from 1.5 at the finger to 1.0 at magnifyRange;
                    // for example, with range 190 and distance 95, scale = 1 + 0.5/2 = 1.25.
                    scale = 1.0F + widthRatio / 2.0F;
                }
            }
            this.paint.setTextSize(scale * this.textSize);
            String letter = this.getRuleLetter(index);
            // The characters "1" and "2" are drawn as the bitmap at 0.8 scale instead of as text.
            // Both branches are identical, and each advances by the bitmap height rather than by
            // textSize.
            if (letter.equals("2")) {
                int saveCount = canvas.save();
                canvas.scale(0.8F, 0.8F, letterWidth / 2, 0.0F);
                DrawFilter previousFilter = canvas.getDrawFilter();
                // drawFilter is applied only for the bitmap and restored afterwards, so text
                // drawing keeps the canvas's own filter.
                canvas.setDrawFilter(drawFilter);

                if (index >= this.highlightStart && index <= this.highlightEnd) {
                    // Highlighted entries are tinted with the selected colour at full alpha; the
                    // paint is returned to dimAlpha and no filter so the following letters are
                    // unaffected.
                    this.paint.setColorFilter(this.selectedColorFilter);
                    this.paint.setAlpha(255);
                    canvas.drawBitmap(this.bitmap, letterX - (float) (this.bitmap.getWidth() / 2) - 5.0F, letterY - (float) (this.bitmap.getHeight() / 2), this.paint);
                    this.paint.setAlpha(this.dimAlpha);
                    this.paint.setColorFilter(null);
                } else {
                    this.paint.setColorFilter(this.dimColorFilter);
                    canvas.drawBitmap(this.bitmap, letterX - (float) (this.bitmap.getWidth() / 2) - 5.0F, letterY - (float) (this.bitmap.getHeight() / 2), this.paint);
                    this.paint.setColorFilter(null);
                }

                canvas.setDrawFilter(previousFilter);
                canvas.restoreToCount(saveCount);
                letterY += this.letterSpacing + this.bitmap.getHeight();

            } else if (letter.equals("1")) {
                int saveCount = canvas.save();
                canvas.scale(0.8F, 0.8F, letterWidth / 2, 0.0F);
                DrawFilter previousFilter = canvas.getDrawFilter();
                canvas.setDrawFilter(drawFilter);

                if (index >= this.highlightStart && index <= this.highlightEnd) {
                    this.paint.setColorFilter(this.selectedColorFilter);
                    this.paint.setAlpha(255);
                    canvas.drawBitmap(this.bitmap, letterX - (float) (this.bitmap.getWidth() / 2) - 5.0F, letterY - (float) (this.bitmap.getHeight() / 2), this.paint);
                    this.paint.setAlpha(this.dimAlpha);
                    this.paint.setColorFilter(null);
                } else {
                    this.paint.setColorFilter(this.dimColorFilter);
                    canvas.drawBitmap(this.bitmap, letterX - (float) (this.bitmap.getWidth() / 2) - 5.0F, letterY - (float) (this.bitmap.getHeight() / 2), this.paint);
                    this.paint.setColorFilter(null);
                }

                canvas.setDrawFilter(previousFilter);
                canvas.restoreToCount(saveCount);
                letterY += this.letterSpacing + this.bitmap.getHeight();

            } else {
                if (index >= this.highlightStart && index <= this.highlightEnd) {
                    this.paint.setAlpha(255);
                    // Bold is applied only while magnifying; the typeface reset below runs for the
                    // selected index in any case.
                    if (RulerView.magnifyEnabled && index == this.selectedIndex) {
                        this.paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    canvas.drawText(letter, letterX, letterY, this.paint);
                    if (index == this.selectedIndex) {
                        this.paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    this.paint.setAlpha(this.dimAlpha);
                } else {
                    canvas.drawText(letter, letterX, letterY, this.paint);
                }

                // Advance by one letter slot, the same textSize + letterSpacing step that
                // onTouchEvent divides by to find the index.
                letterY += this.letterSpacing + this.textSize;
                letterX = 0.0F;
            }
        }

        try {
            // Pairs with the save at the start of onDraw; the per-bitmap saves were already undone
            // with restoreToCount.
            canvas.restore();
        } catch (Exception e) {
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputed on every resize because the spacing depends on the available height; this is
        // the same calculation as in setRuleText.
        this.contentHeight = (float) this.getHeight() - (float) this.getPaddingTop() - (float) this.getPaddingBottom();
        this.ruleHeight = (float) this.ruleText.length() * this.textSize;
        if (this.ruleHeight < this.contentHeight && this.ruleText.length() > 0) {
            this.letterSpacing = (this.contentHeight - this.ruleHeight) / (float) this.ruleText.length();
            this.ruleHeight = this.contentHeight;
        } else {
            this.letterSpacing = 0.0F;
        }

        this.touchRect.set((int) ((float) this.getWidth() - (float) this.letterWidth * 3.0F) - this.getPaddingRight(), 0, this.getWidth(), (int) this.contentHeight);
        this.offsetX = (float) this.getWidth() - (float) this.letterWidth - (float) this.getPaddingRight();
        this.magnifyRange = this.textSize * 5.0F + this.letterSpacing * 4.0F;
        this.invalidate();
        // Captured after layout, so getLocationXOnScreen and getLocationYOnScreen are stale until
        // the first size change.
        this.getLocationOnScreen(this.screenLocation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled ruler still consumes events but does nothing with them.
        if (!this.isEnabled()) {
            return true;
        } else {

            this.invalidate();

            switch (event.getAction()) {
                case 0:
                    this.downY = event.getY();
                    this.touchY = event.getY();
                    // A down outside the right-hand band returns false, so the view does not
                    // receive the rest of that gesture.
                    if (!this.touchRect.contains((int) event.getX(), (int) this.touchY)) {
                        this.downY = 0.0F;
                        this.touchY = 0.0F;
                        return false;
                    }

                    // Stops any running fade from driving onDraw; the new touch takes over.
                    this.releaseY = 0.0F;
                    this.setPressed(true);
                    break;
                // Up and cancel notify the listener, then start the fade from the last fingerY.
                // They return before the scroll and index code, so the highlight stays on the last
                // letter.
                case 1:
                case 3:
                    if (this.listener != null) {
                        this.listener.onRulerReleased();
                        this.listener.onRulerChanged("cancel_ruler");
                    }

                    final ValueAnimator va = ValueAnimator.ofFloat(1.0F, 0.0F);
                    this.releaseY = this.fingerY;
                    va.setDuration(400L).addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            RulerView.setTouchY(RulerView.this, 0.0F);
                            RulerView.this.invalidate();
                        }
                    });
                    va.addUpdateListener(animation -> this.applyAnimationValue(animation));
                    va.start();
                    this.currentLetter = "";
                    return true;
                // ACTION_MOVE. downY holds the previous touch position, so delta is measured from
                // the last event.
                case 2:
                    this.touchY = event.getY();
                    this.setPressed(true);
                    break;
                // Any other action clears the touch state and un-presses the view.
                default:
                    this.downY = 0.0F;
                    this.touchY = 0.0F;
                    this.setPressed(false);
                    return true;
            }

            float delta = this.touchY - this.downY;
            this.downY = this.touchY;
            // Dragging down scrolls the content up. When the spacing has stretched ruleHeight to
            // contentHeight, both bounds are 0 and the strip never scrolls.
            float newScrollY = this.scrollOffsetY - delta;
            this.scrollOffsetY = newScrollY;
            if (newScrollY > 0.0F) {
                this.scrollOffsetY = 0.0F;
            } else if (newScrollY < this.contentHeight - this.ruleHeight) {
                this.scrollOffsetY = this.contentHeight - this.ruleHeight;
            }

            float eventY = event.getY() - (float) this.getPaddingTop();
            float clampedY = 0.0F;
            // Clamps the finger to 0..contentHeight measured below the top padding.
            if (!(eventY <= 0.0F)) {
                clampedY = this.contentHeight;
                if (!(eventY >= clampedY)) {
                    clampedY = eventY;
                }
            }

            float positionY = clampedY - this.scrollOffsetY;
            this.fingerY = (float) this.getPaddingTop() + positionY;
            // For example, with textSize 24, spacing 6 and positionY 95, rawIndex = 95 / 30 = 3,
            // which is "B" in the Latin set; the result is clamped to the last letter.
            int rawIndex = (int) (positionY / (this.textSize + this.letterSpacing));
            int letterIndex = 0;
            if (rawIndex >= 0) {
                if (rawIndex >= this.getRuleLength()) {
                    letterIndex = this.getRuleLength() - 1;
                } else {
                    letterIndex = rawIndex;
                }
            }

            this.selectedIndex = letterIndex;
            // Without a listener, only selectedIndex changes, and the highlight stays as it was.
            if (this.listener != null) {
                this.currentLetter = this.getRuleLetter(letterIndex);
                if (!TextUtils.isEmpty(this.currentLetter)) {
                    this.listener.onRulerChanged(this.currentLetter);
                }

                // The highlight uses the first occurrence of the letter, so if a custom ruleText
                // repeats a character, the earlier copy lights up.
                this.highlightStart = this.ruleText.indexOf(this.currentLetter);
                this.highlightEnd = this.highlightStart;
            }

            return true;

        }

    }

    public void setOnRulerChangeListener(OnRulerChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public interface OnRulerChangeListener {
        /**
         * Receives each letter under the finger during a drag, and "cancel_ruler" once the finger
         * is lifted or the gesture is cancelled.
         */
        void onRulerChanged(String str);

        /**
         * Called on up or cancel, before the "cancel_ruler" change.
         */
        void onRulerReleased();
    }

}
