/*
 * Plays an animated GIF decoded into an android Movie, either from a raw resource named in the
 * layout attributes or set later from a file or resource id. onMeasure picks one scale factor that
 * fits the movie into the offered space, onLayout centers the scaled movie, and onDraw picks the
 * frame from elapsed uptime. While not frozen, each draw schedules the next one, so the animation
 * keeps looping for as long as the view counts as visible. The layout and screen callbacks keep
 * that visibility flag current.
 */
package com.da.config.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

import ads2.StyleResources;
import ads2.StyleableIds;

public class GifView extends View {
    private int resourceId = 0;
    private Movie movie = null;
    /**
     * Zero means no animated frame has been drawn yet; the first updateFrameTime call sets it to
     * the current uptime.
     */
    private long startTime = 0;
    /**
     * Millisecond position inside the movie. It stays 0 while freezeFrame is set, so a frozen view
     * shows the frame at time 0.
     */
    private int frameTime = 0;
    private float offsetX = 0.0f;
    private float offsetY = 0.0f;
    /**
     * Set by onMeasure and stays 0 until a movie has been measured. drawFrame also uses it to turn
     * pixel offsets into movie units.
     */
    private float scale = 0.0f;
    private int scaledWidth = 0;
    private int scaledHeight = 0;
    /**
     * Controls whether a draw schedules the next one. False stops the animation loop.
     */
    private boolean visible = true;
    private boolean freezeFrame = false;
    private boolean ready = true;

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }

    /**
     * The canvas is scaled first, so the offsets are divided by the scale to land at the right
     * pixel position. For example, offsetY 100 at scale 2 is drawn at 50 movie units, which is 100
     * pixels.
     */
    private void drawFrame(Canvas canvas) {
        movie.setTime(frameTime);
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();
    }

    /**
     * Asks for onDraw again on the next animation frame, which is what keeps the movie advancing.
     */
    private void invalidateIfVisible() {
        if (visible) {
            postInvalidateOnAnimation();
        }
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Movie frames are drawn on a software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TypedArray a = context.obtainStyledAttributes(
                attrs,
                StyleableIds.gifViewAttrs,
                defStyle,
                StyleResources.defaultGifViewStyle);

        // -1 marks that the attribute is absent, and then no movie is decoded here.
        resourceId = a.getResourceId(StyleableIds.gifViewResourceIndex, -1);
        freezeFrame = a.getBoolean(StyleableIds.gifViewFreezeFrameIndex, false);
        a.recycle();

        if (resourceId != -1) {
            movie = Movie.decodeStream(getResources().openRawResource(resourceId));
        }
    }

    /**
     * For example, if 2500 ms have passed since the first frame and the movie lasts 1000 ms,
     * frameTime becomes 500.
     */
    private void updateFrameTime() {
        long now = SystemClock.uptimeMillis();

        if (startTime == 0) {
            startTime = now;
        }

        long duration = movie.duration();

        // Movies without a duration loop over one second
        if (duration == 0) {
            duration = 1000;
        }

        frameTime = (int) ((now - startTime) % duration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Any failure while decoding a frame or drawing is swallowed, so that frame is simply not
        // drawn.
        try {
            if (movie != null) {
                if (!freezeFrame) {
                    updateFrameTime();
                    drawFrame(canvas);

                    invalidateIfVisible();
                } else {
                    drawFrame(canvas);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Centers the scaled movie. A 400x400 view holding a 400x200 movie gets offsets 0 and 100.
        offsetX = (getWidth() - scaledWidth) / 2.0f;
        offsetY = (getHeight() - scaledHeight) / 2.0f;

        visible = getVisibility() == VISIBLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            float scaleH = 1.0f;
            float scaleW = 1.0f;

            // In UNSPECIFIED mode there is no size limit, so that axis keeps factor 1. Example: a
            // 200x100 movie in a 400x400 spec gives factors 0.5 and 0.25. The larger one wins, so
            // scale is 2 and the measured size is 400x200.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                scaleW = (float) movieWidth / (float) MeasureSpec.getSize(widthMeasureSpec);
            }

            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                scaleH = (float) movieHeight / (float) MeasureSpec.getSize(heightMeasureSpec);
            }

            // Fit the movie into the available space, keeping its aspect ratio
            scale = 1.0f / Math.max(scaleW, scaleH);
            scaledWidth = (int) (movieWidth * scale);
            scaledHeight = (int) (movieHeight * scale);

            setMeasuredDimension(scaledWidth, scaledHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);

        // When the screen turns off the loop stops. When it turns on again, an invalidate restarts
        // it.
        visible = screenState == SCREEN_STATE_ON;
        invalidateIfVisible();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        visible = visibility == VISIBLE;
        invalidateIfVisible();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * requestLayout makes onMeasure compute the scale for the new movie. startTime is kept, so
     * elapsed time carries over to the new movie.
     */
    public void setMovieFile(File movieFile) {
        movie = Movie.decodeFile(movieFile.getAbsolutePath());
        requestLayout();
    }

    public void setMovieMovieResourceId(int id) {
        resourceId = id;
        movie = Movie.decodeStream(getResources().openRawResource(resourceId));
        requestLayout();
    }
}
