/*
 * Draws three dots side by side, centred in the view, each scaled by its own slot in scales. Three
 * endlessly repeating animators write those slots and ask for a redraw. Their start delays make
 * the pulse run from left to right.
 */
package widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.ramdomwallpapertest.view.LoadingIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Three dots in a row that pulse one after the other.
 */
public class IndicatorDelegate extends LoadingIndicator {

    private final float[] scales = {1f, 1f, 1f};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float spacing = 4;
        // Three diameters plus two 4px gaps fill the shorter side. For a 100px side: (100 - 8) / 6
        // ≈ 15.33.
        float radius = (Math.min(getWidth(), getHeight()) - spacing * 2) / 6f;
        // x is the first dot's centre, one step left of the middle, so the second dot sits on the
        // view's centre.
        float x = getWidth() / 2f - (radius * 2 + spacing);
        float y = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            canvas.save();
            float cx = x + (radius * 2 + spacing) * i;
            canvas.translate(cx, y);
            // The canvas is translated before it is scaled, so each dot shrinks about its own
            // centre.
            canvas.scale(scales[i], scales[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    protected List<ValueAnimator> createAnimators() {
        List<ValueAnimator> animators = new ArrayList<>();
        int[] delays = {120, 240, 360};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            // Each dot goes 1 → 0.3 → 1 over 750 ms. The starts are 120 ms apart.
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.3f, 1f);
            animator.setDuration(750);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setStartDelay(delays[i]);
            animator.addUpdateListener(animation -> {
                scales[index] = (float) animation.getAnimatedValue();
                postInvalidate();
            });
            animators.add(animator);
        }
        return animators;
    }
}
