package com.example.ramdomwallpapertest.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * An animated loading indicator drawn by an AVLoadingIndicatorView: subclasses create their
 * animators and draw from the animated values; the view switches the state.
 */
public abstract class LoadingIndicator {

    public enum IndicatorState {
        START, END, CANCEL
    }

    private View view;
    private List<ValueAnimator> animators;

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public int getWidth() {
        return view.getWidth();
    }

    public int getHeight() {
        return view.getHeight();
    }

    public void postInvalidate() {
        if (view != null) view.postInvalidate();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    protected abstract List<ValueAnimator> createAnimators();

    /** Creates the animators (once) and starts them. */
    public void start() {
        if (animators == null) {
            animators = new ArrayList<>(createAnimators());
        }
        setState(IndicatorState.START);
    }

    public void setState(IndicatorState state) {
        if (animators == null) return;
        for (ValueAnimator animator : animators) {
            switch (state) {
                case START:
                    if (!animator.isStarted()) animator.start();
                    break;
                case END:
                    if (animator.isStarted()) animator.end();
                    break;
                case CANCEL:
                    if (animator.isStarted()) animator.cancel();
                    break;
            }
        }
    }
}
