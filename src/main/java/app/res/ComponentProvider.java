/*
 * Contract for a source of primary and secondary raw item lists that also reports component
 * availability.
 */
package app.res;

import android.content.ComponentName;
import android.content.Context;

import java.util.ArrayList;

public interface ComponentProvider {

    ArrayList getPrimaryItems();
    ArrayList getSecondaryItems();

    boolean isAvailable(Context context, ComponentName component);
}
