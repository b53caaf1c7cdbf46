/*
 * Progress dialog that shows either a caller-chosen layout or a default one, sized to wrap its
 * content, and lets callers set the window gravity.
 */
package app.iconpack;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.gallery2.LayoutRes;

public class ThemeProgressDialog extends ProgressDialog {
    private int layoutResId;

    public ThemeProgressDialog(Context context, int theme, int layoutResId) {
        super(context, theme);
        this.layoutResId = layoutResId;
    }

    private void setupWindow(Context context) {
        int resId = this.layoutResId;
        // -1 selects the default progress layout
        if (resId != -1) {
            // Any id other than -1 is taken as the layout resource.
            setContentView(resId);
        } else {
            setContentView(LayoutRes.progressDialogLayout);
        }
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The window sizes to the layout.
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
    }

    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            // Writes gravity into the window's existing attributes; when there is no window yet,
            // the call does nothing.
            window.getAttributes().gravity = gravity;
        }
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate, so the chosen layout replaces the content set up by
        // ProgressDialog.
        setupWindow(getContext());
    }

    @Override // android.app.Dialog
    public void show() {
        super.show();
    }
}
