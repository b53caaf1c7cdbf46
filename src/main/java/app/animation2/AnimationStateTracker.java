/*
 * Keeps a list of state-spec and animation pairs for one view, held through a weak reference so
 * the tracker does not keep the view alive. Every added animation gets the same listener, which
 * clears the current-animation slot when that exact animation ends. Swapping the view with setView
 * clears any tracked animation still running on the previous view before the new view is stored.
 */
package app.animation2;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

final class AnimationStateTracker {

    static class StateAnimation {
        final int[] stateSpec;
        final Animation animation;

        private StateAnimation(int[] stateSpec, Animation animation) {
            this.stateSpec = stateSpec;
            this.animation = animation;
        }
    }

    /**
     * Raw list, so entries are cast back to StateAnimation when read.
     */
    private final ArrayList states = new ArrayList<StateAnimation>();
    private WeakReference viewReference;

    private StateAnimation currentState = null;
    private Animation currentAnimation = null;

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Compares by identity, so an older animation ending late does not clear a newer one.
            if (getCurrentAnimation(AnimationStateTracker.this) == animation) {
                setCurrentAnimation(AnimationStateTracker.this, null);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private void clearState() {
        // Only called from setView with a non-null previous view, so the view here is non-null.
        View view = getView();
        for (int i = 0, z = states.size(); i < z; i++) {
            Animation animation = ((StateAnimation) states.get(i)).animation;
            if (view.getAnimation() == animation) {
                view.clearAnimation();
            }
        }
        viewReference = null;
        currentState = null;
        currentAnimation = null;
    }

    static Animation getCurrentAnimation(AnimationStateTracker animationManager) {
        return animationManager.currentAnimation;
    }

    static void setCurrentAnimation(AnimationStateTracker animationManager, Animation value) {
        animationManager.currentAnimation = value;
    }

    public void addState(int[] stateSpec, Animation animation) {
        StateAnimation stateAnimation = new StateAnimation(stateSpec, animation);
        // Replaces any listener already set on the animation, since an Animation holds one
        // listener.
        animation.setAnimationListener(animationListener);
        states.add(stateAnimation);
    }

    View getView() {
        return viewReference == null ? null : (View) viewReference.get();
    }

    void setView(View view) {
        View prevView = getView();
        if (prevView != view) {
            if (prevView != null) {
                clearState();
            }
            if (view != null) {
                viewReference = new WeakReference(view);
            }
        }
    }

}
