/*
 * Shows a toast whose view is inflated from a custom layout holding an icon and a text.
 */
package app.clean.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.clean.res.LayoutResIds;
import app.clean.res.ViewResIds;

public abstract class CustomToast {
    public static void showCustomToast(Context context, int iconResId, CharSequence text) {
        // Duration 0 is the value of Toast.LENGTH_SHORT, so this always shows a short toast.
        showCustomToastWithDuration(context, iconResId, text, 0);
    }

    private static void showCustomToastWithDuration(Context context, int iconResId, CharSequence text, int duration) {
        // Inflating with a null parent means the layout's root layout parameters are not applied,
        // and the view is attached only through Toast.setView.
        View customView = LayoutInflater.from(context).inflate(LayoutResIds.customToast, null);
        TextView textView = (TextView) customView.findViewById(ViewResIds.toastText);
        ((ImageView) customView.findViewById(ViewResIds.toastIcon)).setImageResource(iconResId);
        textView.setText(text);
        Toast toast = new Toast(context);
        toast.setView(customView);
        toast.setDuration(duration);
        toast.show();
    }
}
