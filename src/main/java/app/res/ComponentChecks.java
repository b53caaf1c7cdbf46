/*
 * isComponentEnabled ignores all its arguments and returns false for every component.
 */
package app.res;

import android.content.ComponentName;
import android.content.Context;

public abstract class ComponentChecks {
    public static boolean isComponentEnabled(ComponentProvider componentProvider, Context context, ComponentName component) {
        return false;
    }
}
