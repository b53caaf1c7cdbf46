package v4;

import android.content.ComponentName;

/** A shortcut the widget list can offer: its label, its size in cells and the activity that makes it. */
public class ShortcutInfo2 {
    public CharSequence label;
    public int spanX = 1;
    public int spanY = 1;
    public ComponentName target;
}
