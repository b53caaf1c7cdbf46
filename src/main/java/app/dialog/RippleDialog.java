/*
 * A dialog showing app_dialog_ripple with an action button and a RippleAnimView, with the same
 * theme as BottomDialog but no gravity or width changes. onCreate looks up the views and then
 * wires the button to the optional ActionListener; show resumes the ripple after super.show and
 * dismiss stops it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velmero.launcher.R;
import com.velmero.launcher.view.RippleAnimView;

import java.util.Objects;

public class RippleDialog extends Dialog {

    private TextView actionView;
    private RippleAnimView rippleView;
    private ActionListener callback;

    public RippleDialog(Context context) {
        this(context, R.style.rippleDialogTheme);
    }

    private RippleDialog(Context context, int theme) {
        super(context, theme);
    }

    private void setupListeners() {
        // Must run after actionView is assigned, which is why onCreate calls it last.
        actionView.setOnClickListener(this::onActionClicked);
    }

    private void onActionClicked(View view) {
        if (callback != null) {
            callback.onAction();
        }
    }

    /**
     * The callback is read at click time, so it may be set before or after the dialog is shown.
     */
    public void setCallback(ActionListener callback) {
        this.callback = callback;
    }

    /**
     * rippleView is assigned in onCreate, so before the dialog is created there is no animation
     * to stop.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (rippleView != null) {
            rippleView.stopAnimations();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_dialog_ripple);
        actionView = findViewById(R.id.actionButton);
        rippleView = findViewById(R.id.rippleView);
        // Clears the window background so only the layout's own drawing is visible.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setupListeners();
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, which assigns rippleView before
        // resumeAnimations is called.
        super.show();
        rippleView.resumeAnimations();
    }

    public interface ActionListener {
        void onAction();
    }

}
