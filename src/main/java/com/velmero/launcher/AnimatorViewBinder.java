package com.velmero.launcher;

import android.animation.ValueAnimator;
import android.view.View;

/** Redraws the view on every frame of the animator that animates it. */
class AnimatorViewBinder implements ValueAnimator.AnimatorUpdateListener {

    private final View target;

    AnimatorViewBinder(ValueAnimator animator, View target) {
        this.target = target;
        animator.addUpdateListener(this);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        target.invalidate();
    }
}
