package app.iconpack;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/** A dialog with layoutRes as its content, as large as that content, placed by setGravity. */
public class WrapContentDialog extends Dialog {

    public WrapContentDialog(Context context, int themeResId, int layoutRes) {
        super(context, themeResId);
        setContentView(layoutRes);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }
}
