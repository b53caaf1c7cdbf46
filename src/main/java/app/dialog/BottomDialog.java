/*
 * A bottom-anchored dialog holding an action button and a RippleAnimView, both laid out from
 * app_dialog_ripple in onCreate. Pressing the button calls the ActionListener if one is set; show
 * resumes the ripple animation and dismiss stops it. The context must be an Activity, because
 * onCreate casts it to read the display width and stretches the window to that width.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velmero.launcher.R;
import com.velmero.launcher.view.RippleAnimView;

import java.util.Objects;

public class BottomDialog extends Dialog {
    private TextView actionView;
    private Context context;
    private RippleAnimView rippleView;
    private ActionListener callback = null;

    /**
     * The context is stored after delegating to the private constructor, which applies
     * rippleDialogTheme.
     */
    public BottomDialog(Context context) {
        this(context, R.style.rippleDialogTheme);
        this.context = context;
    }

    private BottomDialog(Context context, int theme) {
        super(context, theme);
    }


    private void initViews() {
        actionView = findViewById(R.id.actionButton);
        // The button text is set here, overriding any text in the layout.
        actionView.setText(R.string.bottomActionText);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAction();
                }
            }
        });
        rippleView = findViewById(R.id.rippleView);
    }

    public void setCallback(ActionListener callback) {
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // rippleView is null if the dialog is dismissed before onCreate has run.
        if (rippleView != null) {
            rippleView.stopAnimations();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_dialog_ripple);
        initViews();
        // A transparent window background and no decor background leave only the layout's own
        // drawing visible.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackground(null);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // stretch the dialog across the full screen width
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width is in pixels, e.g. 1080 on a display 1080 pixels wide.
        p.width = dm.widthPixels;
        getWindow().setAttributes(p);
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, which assigns rippleView before it is used
        // here.
        super.show();
        rippleView.resumeAnimations();
    }

    public interface ActionListener {
        void onAction();
    }
}
