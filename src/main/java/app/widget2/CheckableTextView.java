/*
 * A single-line, horizontally centered TextView that can be passed wherever a Checkable is
 * expected.
 */
package app.widget2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.TextView;

public class CheckableTextView extends TextView implements Checkable {

    public CheckableTextView(Context context) {
        super(context);

        setGravity(Gravity.CENTER_HORIZONTAL);

        // With one line and END ellipsize, text wider than the view is cut and ends in an
        // ellipsis.
        setMaxLines(1);

        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setChecked(boolean checked) {

    }

    @Override
    public void toggle() {

    }
}
