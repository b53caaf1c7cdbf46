/*
 * Wraps an Android ShortcutInfo and exposes its activity, id, package, short label and user. Each
 * getter reads from the wrapped object on every call, and toIntent builds a launch intent from
 * those values.
 */
package shortcut;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.os.UserHandle;

public class ShortcutItem {
    private ShortcutInfo shortcutInfo;
    public ShortcutItem(ShortcutInfo shortcutInfo){
        this.shortcutInfo = shortcutInfo;
    }
    public ComponentName getComponent(){
        return shortcutInfo.getActivity();
    }

    public String getShortcutId() {
        return shortcutInfo.getId();
    }
    public String getPackageName(){
        return shortcutInfo.getPackage();
    }

    public CharSequence getLabel() {
        return shortcutInfo.getShortLabel();
    }

    public UserHandle getUserHandle() {
        return shortcutInfo.getUserHandle();
    }

    public Intent toIntent() {
        // setFlags replaces any earlier flags with NEW_TASK and RESET_TASK_IF_NEEDED; the shortcut
        // id travels as the "shortcut_id" extra beside the custom category.
        return new Intent(Intent.ACTION_MAIN).addCategory("launcher.pref.launcher.DEEP_SHORTCUT")
                .setComponent(getComponent()).setPackage(getPackageName())
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                .putExtra("shortcut_id", getShortcutId());
    }

    @Override
    public String toString() {
        return shortcutInfo.toString();
    }
}
