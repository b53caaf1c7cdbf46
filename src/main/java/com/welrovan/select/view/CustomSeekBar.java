/*
 * Jumps to the pressed point on touch-down when the device brand matches the checked value,
 * posting the new progress to an optional Handler. Ordinary SeekBar touch handling then runs.
 */
package com.welrovan.select.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class CustomSeekBar extends SeekBar {
    private Handler handler;
    private int lastProgress=-1;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
//      魅族机型：按下时直接跳到触摸位置，并通知 handler
        if (event.getAction()==MotionEvent.ACTION_DOWN&&TextUtils.equals("Meizu",Build.BRAND)){
            // Maps touch x to progress: with max 100, x 150 and width 300, the result is 50.
            int progress = (int) (getMax() * event.getX() / getWidth());
            this.setProgress((progress));
            if (handler!=null){
                // Message 1001 carries the progress, the width and the previous lastProgress
                // (boxed in obj). Message 1000 then carries progress plus one, which becomes the
                // next lastProgress.
                Message message = handler.obtainMessage(1001);
                message.what=1001;
                message.arg1=progress;
                message.arg2=getWidth();
                message.obj=lastProgress;
                handler.sendMessage(message);

                message= handler.obtainMessage(1000);
                message.what=1000;
                message.arg1=progress+1;
                handler.sendMessage(message);
                lastProgress=progress+1;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Empty override, so nothing is drawn while touches are still handled.
     */
    @Override
    public void draw(Canvas canvas) {

    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
