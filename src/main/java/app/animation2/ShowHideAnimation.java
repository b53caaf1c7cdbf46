/*
 * Sets up a per-view animation tracker: the constructor reads the platform short animation
 * duration, binds a new tracker to the view, and registers three state animations, each given the
 * standard interpolator and that duration. Subclasses supply the actual show and hide behavior.
 */
package app.animation2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public abstract class ShowHideAnimation extends AnimationHelper {

    private int shortAnimTime;
    private AnimationStateTracker animationManager;

    public ShowHideAnimation(View view, AnimationCallback callback) {
        super(view, callback);
        // Must be read before the addState calls below, because configureAnimation uses it as the
        // duration.
        this.shortAnimTime = view.getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.animationManager = new AnimationStateTracker();
        this.animationManager.setView(view);
        this.animationManager.addState(PRESSED_FOCUSED_STATE, configureAnimation(this.new ShowAnimation()));
        this.animationManager.addState(FOCUSED_ENABLED_STATE, configureAnimation(this.new ShowAnimation()));
        this.animationManager.addState(EMPTY_STATE, configureAnimation(this.new IdleAnimation()));
    }

    /**
     * Mutates and returns the same animation so it can be passed straight into addState.
     */
    private Animation configureAnimation(Animation animation) {
        animation.setInterpolator(Interpolators.standardInterpolator);
        animation.setDuration(shortAnimTime);
        return animation;
    }

    private class ShowAnimation extends BaseStateAnimation {
        private ShowAnimation() {
            super();
        }
    }

    private class IdleAnimation extends BaseStateAnimation {
        private IdleAnimation() {
            super();
        }
    }

    private abstract class BaseStateAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            throw null;
        }

        @Override
        public void reset() {
            super.reset();
            throw null;
        }

    }

}
