/*
 * Base for helpers that show and hide a view: it keeps the target view and a callback for
 * subclasses, and holds state-spec arrays that ShowHideAnimation registers with its tracker.
 */
package app.animation2;

import android.view.View;

public abstract class AnimationHelper {

    static final int[] PRESSED_FOCUSED_STATE = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled
    };
    static final int[] FOCUSED_ENABLED_STATE = new int[]{android.R.attr.state_focused, android.R.attr.state_enabled
    };
    static final int[] EMPTY_STATE = new int[]{};

    final View view;
    final AnimationCallback callback;

    AnimationHelper(View view, AnimationCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    abstract public void show();

    abstract public void hide();

}
