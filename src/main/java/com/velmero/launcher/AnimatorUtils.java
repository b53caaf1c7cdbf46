/*
 * Tracks the animators built by its factory methods so that cancelAll can stop any that are still
 * running. Each factory attaches one shared listener. The listener records an animator in a weak
 * map when it starts and drops it when it ends or is cancelled. The view-based factories also
 * build an AnimatorViewBinder for the animator. Because the map's keys are weak, an animator that
 * nothing else references can drop out even without an end callback.
 */
package com.velmero.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.HashSet;
import java.util.Iterator;
import java.util.WeakHashMap;

public abstract class AnimatorUtils {
    /**
     * The map is used as a set: keys are animators and values are always null, and an entry exists
     * only between start and end or cancel.
     */
    static WeakHashMap runningAnimators = new WeakHashMap();
    static Animator.AnimatorListener trackingListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animation) {
            AnimatorUtils.runningAnimators.remove(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            AnimatorUtils.runningAnimators.remove(animation);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // The animator is added on start rather than at creation, so one that is built but
            // never started is never tracked.
            AnimatorUtils.runningAnimators.put(animation, null);
        }
    };
    
    public static void addTracking(Animator animator) {
        animator.addListener(trackingListener);
    }
    
    public static AnimatorSet createAnimatorSet() {
        AnimatorSet animatorSet = new AnimatorSet();
        addTracking(animatorSet);
        return animatorSet;
    }
    
    public static ObjectAnimator createPropertyAnimator(View view, String propertyName, float... values) {
        ObjectAnimator animator = new ObjectAnimator();
        animator.setTarget(view);
        animator.setPropertyName(propertyName);
        animator.setFloatValues(values);
        addTracking(animator);
        // The binder is built only for its constructor's effect; the reference is not kept.
        new AnimatorViewBinder(animator, view);
        return animator;
    }
    
    public static ValueAnimator createValueAnimator(View view, float... values) {
        ValueAnimator animator = new ValueAnimator();
        animator.setFloatValues(values);
        addTracking(animator);
        return animator;
    }

    public static ObjectAnimator createPropertyValuesAnimator(View view, PropertyValuesHolder... values) {
        ObjectAnimator animator = new ObjectAnimator();
        animator.setTarget(view);
        animator.setValues(values);
        addTracking(animator);
        new AnimatorViewBinder(animator, view);
        return animator;
    }
    
    /**
     * The animated target can be any object, while the binder is tied to the separate view
     * argument.
     */
    public static ObjectAnimator createTargetAnimator(Object target, View view, PropertyValuesHolder... values) {
        ObjectAnimator animator = new ObjectAnimator();
        animator.setTarget(target);
        animator.setValues(values);
        addTracking(animator);
        new AnimatorViewBinder(animator, view);
        return animator;
    }
    
    public static void cancelAll() {
        // The keys are copied first because cancel() fires onAnimationCancel, which removes from
        // runningAnimators. Iterating the map itself would then hit a
        // ConcurrentModificationException.
        HashSet animators = new HashSet(runningAnimators.keySet());
        Iterator iterator = animators.iterator();
        while (iterator.hasNext())
        {
            Animator animator = (Animator) iterator.next();
            if (animator.isRunning()) {
                animator.cancel();
            }
            // The entry is removed whether or not the animator was running, so the map is empty
            // when the loop finishes.
            runningAnimators.remove(animator);
        }
    }
}
