/*
 * A centred message dialog whose layout app_dialog_message is set in the constructor, so its views
 * can be looked up as soon as it exists. setMessage, setPositiveButton and setNegativeButton take
 * string resource ids, make the matching view visible and return the dialog so calls can be
 * chained. It dismisses itself whenever its window loses focus.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velmero.launcher.R;

public class MessageDialog extends Dialog {
    Context context;
    public MessageDialog(Context context) {
        this(context, R.style.messageDialogTheme);
    }

    public MessageDialog(Context context, int theme) {
        super(context,theme);
        this.context = context;
        // 添加视图
        setContentView(R.layout.app_dialog_message);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    /**
     * pos is a view id; when that button is not in the layout the call does nothing. A click does
     * not dismiss the dialog unless the listener does.
     */
    private MessageDialog setButton(int pos, int message, View.OnClickListener listener) {
        Button button = findViewById(pos);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setText(context.getResources().getString(message));
            button.setOnClickListener(listener);
        }
        return this;
    }

    public MessageDialog setMessage(int message) {
        TextView messageView = findViewById(R.id.message);
        if (messageView != null) {
            messageView.setText(context.getResources().getString(message));
            messageView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public MessageDialog setPositiveButton(int message, View.OnClickListener listener) {
        return setButton(R.id.positiveButton, message, listener);
    }

    public MessageDialog setNegativeButton(int message, View.OnClickListener listener) {
        return setButton(R.id.negativeButton, message, listener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        // Any loss of focus, such as another window coming to the front, closes the dialog.
        if(!hasFocus){
            dismiss();
        }
    }
}
