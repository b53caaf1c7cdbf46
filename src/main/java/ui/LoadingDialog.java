/*
 * Wraps an AlertDialog that shows one message view, built in full by the constructor from
 * DialogBuilder and the loading layout. If the builder's background is a BlurDrawable2, it gets
 * new BlurParams before the dialog is created. show and dismiss swallow any exception. The other
 * methods check for a null dialog or view before using it.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.midelor.util.Themes;

import app.insets.DialogBuilder;
import blur.BlurDrawable2;
import blur.BlurParams;

public class LoadingDialog {

    private AlertDialog dialog;

    private Context context;
    private TextView messageView;

    public LoadingDialog(Context context) {
        this.context = context;

        int themeResId = Themes.getThemeResId(context);
        DialogBuilder dialogBuilder = new DialogBuilder(context, themeResId);
        View customView = View.inflate(context, LayoutResIds.loadingLayoutRes, null);
        messageView = customView.findViewById(ViewIds.messageViewId);
        // The color is resolved once from ColorResIds.dialogColorRes; later changes to that
        // resource are not picked up by an existing dialog.
        messageView.setTextColor(this.context.getResources().getColor(ColorResIds.dialogColorRes));
        dialogBuilder.setView(customView);

        Drawable background = dialogBuilder.getBackground();

        // Only a BlurDrawable2 background is adjusted; any other background is used unchanged.
        if (background instanceof BlurDrawable2) {
            BlurDrawable2 blurDrawable = (BlurDrawable2) background;
            BlurParams blurParams = new BlurParams(1f);
            blurDrawable.setBlurParams(blurParams);
        }

        // create() only builds the dialog; nothing appears until show() is called.
        dialog = dialogBuilder.create();
    }

    public void dismiss() {
        try {
            // Any exception thrown while dismissing is ignored.
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    public Context getContext() {
        return this.context;
    }

    public boolean isShowing() {
        Dialog loadingDialog = dialog;

        if (loadingDialog != null) return loadingDialog.isShowing();

        return false;
    }

    public void setMessage(CharSequence message) {
        TextView textView = messageView;

        // Changes the text whether or not the dialog is showing.
        if (textView != null) textView.setText(message);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        Dialog loadingDialog = dialog;

        if (loadingDialog != null) loadingDialog.setOnCancelListener(listener);
    }

    public void show() {
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }
}
