/*
 * Shows a styled dialog from a caller-supplied layout and wires its two buttons to optional
 * listeners. The layout must contain confirm_button and ok_button views, because the constructor
 * sets click listeners on both, and findViewById returns null for a missing view. Listeners are
 * read at click time, so they may be set after construction. The OK path always dismisses the
 * dialog, while the confirm path leaves dismissal to its listener.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmero.launcher.R;

public class ConfirmDialog extends Dialog{
    private LinearLayout buttonContainer;
    private View confirmButton;
    private TextView okButton;
    private TextView titleView;
    private TextView messageView;
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;
    public ConfirmDialog(Context context, int layoutId) {
        super(context, R.style.ConfirmDialogStyle);
        setContentView(layoutId);
        this.buttonContainer = (LinearLayout)this.findViewById(R.id.button_container);
        this.confirmButton = this.findViewById(R.id.confirm_button);
        this.okButton = (TextView)this.findViewById(R.id.ok_button);
        this.titleView = (TextView)this.findViewById(R.id.title_view);
        this.messageView = (TextView)this.findViewById(R.id.message_view);
        // Looks up the same ok_button view already stored in okButton; the click listener is set
        // through this local reference.
        final View mOKButton = this.findViewById(R.id.ok_button);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cancelListener != null){
                    cancelListener.onClick(view);
                }
            }
        });

        mOKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(okListener != null){
                    okListener.onClick(view);
                }
                // Dismisses after the listener runs, and also when no listener is set.
                dismiss();
            }
        });
    }

    public void setOkListener(View.OnClickListener listener) {
        this.okListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setMessage(String message) {
        if (this.messageView != null) {
            this.messageView.setText(message);
        }
    }

    /**
     * Because this method takes a String, a String argument selects it over
     * Dialog.setTitle(CharSequence). It sets the text of titleView rather than the window title,
     * and does nothing when the layout has no title_view.
     */
    public void setTitle(String title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }
}
