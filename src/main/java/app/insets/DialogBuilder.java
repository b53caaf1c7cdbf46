package app.insets;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AlertDialog;

import drawable.BlurDrawable2;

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

    private BlurDrawable2 background;

    /**
     * The rounded panel the dialog is drawn on, filled with the colour of the background the
     * dialog's theme gives its window (android:windowBackground). Callers may set its corner radius
     * before show(); the dialog created afterwards gets it as its window background.
     */
    public Drawable getBackground() {
        if (background == null) {
            background = new BlurDrawable2();
            background.setCornerRadius(16 * getContext().getResources().getDisplayMetrics().density);
            TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            try {
                Drawable themeBackground = a.getDrawable(0);
                if (themeBackground instanceof ColorDrawable) {
                    background.setFillColor(ColorStateList.valueOf(((ColorDrawable) themeBackground).getColor()));
                }
            } finally {
                a.recycle();
            }
        }
        return background;
    }

    /** Same as getBackground. */
    public Drawable build() {
        return getBackground();
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        if (background != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(background);
        }
        return dialog;
    }
}
