/*
 * Starts an activity given by a component name after checking that its package is installed, and
 * shows a short failure toast through ToastCompat if either the lookup or the start fails.
 */
package app.clean.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import app.clean.res.StringResIds;

public abstract class ComponentLauncher {
    public static void launchComponent(Context context, ComponentName component, String flag) {
        // A null component returns silently, with no toast.
        if (component != null) {
            try {
                // Only the package is looked up, with no flags. A missing package raises
                // NameNotFoundException, which shows the toast and ends the method.
                context.getPackageManager().getPackageInfo(component.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                ToastCompat.makeToastRes(context, StringResIds.launchFailedMessage, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                Intent startIntent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startIntent.setComponent(component);
                // The extra is attached only when flag is non-null, under the key "flag", for the
                // started component to read.
                if (flag != null) {
                    Bundle args = new Bundle();
                    args.putString("flag", flag);
                    startIntent.putExtras(args);
                }
                context.startActivity(startIntent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastCompat.makeToastRes(context, StringResIds.launchFailedMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
