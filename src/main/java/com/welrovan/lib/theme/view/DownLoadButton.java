/*
 * A text button that shows its download state as a label and a rounded fill, with a partial fill
 * while downloading. setState and setDownLoadProgress store their values and redraw. updateText
 * picks the label for the current state. onDraw paints the pill and the progress before the text.
 */
package com.welrovan.lib.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.velmero.launcher.R;

/**
 * The download button of the theme screens. State 0: not downloaded ("Download"); 1: downloading,
 * the button fills from the left as the progress (0..100) grows; 2: downloaded ("Apply"). A tap
 * reports the state it was in to the listener.
 */
public class DownLoadButton extends AppCompatTextView {
    public interface OnDownLoadButtonClickListener {
        void onDownloadButtonClick(View view, int state);
    }

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int state;
    private int progress;
    private OnDownLoadButtonClickListener listener;

    public DownLoadButton(Context context) {
        this(context, null);
    }

    public DownLoadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(0xFFB0BEC5);
        progressPaint.setColor(0xFF2F80ED);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The listener gets the state at tap time, so the same tap can mean start, wait or apply
        // depending on that state.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onDownloadButtonClick(this, state);
            }
        });
        // Shows the label for state 0 before any setState call.
        updateText();
    }

    public void setOnDownLoadButtonClickListener(OnDownLoadButtonClickListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // Any state other than 1 overwrites progress (100 for downloaded, 0 otherwise); entering
        // state 1 keeps the current value. States other than 1 and 2 get the download label and
        // the plain fill.
        if (state != 1) {
            progress = state == 2 ? 100 : 0;
        }
        updateText();
        invalidate();
    }

    public int getDownLoadProgress() {
        return progress;
    }

    public void setDownLoadProgress(int progress) {
        // Clamped to 0..100. Outside state 1 the value is stored but the label is left as it is.
        this.progress = Math.max(0, Math.min(100, progress));
        if (state == 1) {
            setText(this.progress + "%");
        }
        invalidate();
    }

    private void updateText() {
        if (state == 1) {
            setText(progress + "%");
        } else if (state == 2) {
            setText(R.string.theme_apply);
        } else {
            setText(R.string.download);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as the corner radius gives fully round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, state == 2 ? progressPaint : fill);
        if (state == 1 && progress > 0) {
            int save = canvas.save();
            // Clipping the same rounded shape to a share of the width keeps the round left end.
            // Example: progress 40 on a 200 px button clips at 80 px.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
            canvas.restoreToCount(save);
        }
        // The text is drawn last so it stays above both fills.
        super.onDraw(canvas);
    }
}
