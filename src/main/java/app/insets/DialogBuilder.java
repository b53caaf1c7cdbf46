package app.insets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert dialog builder: an AppCompat AlertDialog.Builder bound to the dialog style the
 * caller passes.
 */
public class DialogBuilder extends AlertDialog.Builder {

    public DialogBuilder(Context context) {
        super(context);
    }

    public DialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The background the dialog's theme gives its window (android:windowBackground), or null.
     */
    public Drawable getBackground() {
        TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }
}
