/*
 * Draws a SceneController onto a translucent SurfaceView from its own thread. surfaceCreated
 * starts a DrawThread, which waits on the shared lock until paused is true and then calls
 * drawFrame in a loop; surfaceDestroyed flags the thread to stop and wakes it. drawFrame locks the
 * holder's canvas, clears it, draws the effect and pads each frame out to a 25 ms interval.
 * resumeDrawing sets paused to true, which releases the thread, and pauseDrawing sets it to false,
 * which holds the thread.
 */
package com.tortadex.lite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.Nullable;

import app.flower.FlowerConfig;
import app.flower.SceneController;

@Deprecated
public class LiveEffectSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Shared by all instances; numbers the draw threads' names from 1 and grows with every
     * surfaceCreated.
     */
    private static int threadCount = 1;
    private Canvas canvas;
    private Context context;
    private SceneController effect;
    private DrawThread drawThread;
    private boolean drawEnabled;
    private final SurfaceHolder holder;
    /**
     * Monitor that the draw thread waits on and that resumeDrawing and surfaceDestroyed notify.
     */
    private final Object lock = new Object();
    /**
     * 25 ms per frame, about 40 frames per second.
     */
    private int frameDelay = 1000 / 40;
    private boolean paused;
    private boolean surfaceValid;
    private int surfaceWidth;
    private int surfaceHeight;
    private int[] size = new int[2];

    public interface IconLocationListener {
    }

    static boolean isSurfaceValid(LiveEffectSurfaceView surfaceView) {
        return surfaceView.surfaceValid;
    }

    static Object getLock(LiveEffectSurfaceView surfaceView) {
        return surfaceView.lock;
    }

    static boolean isPaused(LiveEffectSurfaceView surfaceView) {
        return surfaceView.paused;
    }

    static void runDrawFrame(LiveEffectSurfaceView surfaceView) {
        surfaceView.drawFrame();
    }

    public void setOnRequestIconLocationListener(IconLocationListener requestIconLocationListener) {
    }

    class DrawThread extends Thread {
        private boolean stopRequested;

        static void setStopRequested(DrawThread thread, boolean stop) {
            thread.stopRequested = stop;
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            super.run();
            // The outer loop ends once the surface is gone or a stop is requested; each pass draws
            // one frame.
            while (LiveEffectSurfaceView.isSurfaceValid(LiveEffectSurfaceView.this) && !this.stopRequested) {
                // While paused is false the thread sleeps in wait. A notifyAll from resumeDrawing
                // or surfaceDestroyed wakes it, and the loop then rechecks the flags, which also
                // covers spurious wakeups.
                while (!LiveEffectSurfaceView.isPaused(LiveEffectSurfaceView.this) && !this.stopRequested) {
                    synchronized (LiveEffectSurfaceView.getLock(LiveEffectSurfaceView.this)) {
                        try {
                            // notify first wakes any other thread waiting on the same lock before
                            // this one waits.
                            LiveEffectSurfaceView.getLock(LiveEffectSurfaceView.this).notify();
                            LiveEffectSurfaceView.getLock(LiveEffectSurfaceView.this).wait();
                        } catch (InterruptedException e) {
                            // An interrupt is logged, and the loop goes on checking the flags.
                            e.printStackTrace();
                        }
                    }
                }
                LiveEffectSurfaceView.runDrawFrame(LiveEffectSurfaceView.this);
            }
        }
    }

    public LiveEffectSurfaceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveEffectSurfaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.holder = getHolder();
        this.holder.addCallback(this);
        configureSurface();
    }

    private void drawFrame() {
        try {
            long t = System.currentTimeMillis();
            if (this.drawEnabled) {
                synchronized (this.holder) {
                    // lockCanvas returns null when the surface is not ready, and the frame is then
                    // skipped.
                    this.canvas = this.holder.lockCanvas();
                    if (this.canvas != null) {
                        // Clears to transparent so the previous frame does not stay visible under
                        // the translucent surface.
                        this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        if (this.effect != null) {
                            if (!this.effect.isDrawn()) {
                                // Before its first draw, the effect gets the size saved by
                                // surfaceChanged.
                                this.effect.resize(this.surfaceWidth, this.surfaceHeight);
                            }
                            this.effect.draw(this.canvas);
                        }
                        this.holder.unlockCanvasAndPost(this.canvas);
                        this.canvas = null;
                    }
                }
            }
            // Sleep out the rest of the frame interval.
            int elapsed = (int) (System.currentTimeMillis() - t);
            // Example: a 10 ms frame sleeps 15 ms; a 30 ms frame does not sleep at all.
            if (elapsed <= this.frameDelay) {
                long sleepMs = Math.max(0, this.frameDelay - elapsed);
                if (sleepMs > 0) {
                    Thread.sleep(sleepMs);
                }
            }
        } catch (Exception e) {
            // An exception mid-draw may leave the canvas locked, so it is posted here before the
            // frame ends.
            synchronized (this.holder) {
                if (this.canvas != null) {
                    try {
                        this.holder.unlockCanvasAndPost(this.canvas);
                    } catch (Exception ignored) {
                    }
                }
                this.canvas = null;
                return;
            }
        } catch (Throwable th) {
            synchronized (this.holder) {
                if (this.canvas != null) {
                    try {
                        this.holder.unlockCanvasAndPost(this.canvas);
                    } catch (Exception ignored) {
                    }
                }
                this.canvas = null;
                // Errors are rethrown after the canvas is released, which ends the draw thread.
                throw th;
            }
        }
        synchronized (this.holder) {
            if (this.canvas != null) {
                try {
                    this.holder.unlockCanvasAndPost(this.canvas);
                } catch (Exception ignored) {
                }
            }
            // After a normal frame the canvas is already null, so this step only clears the field.
            this.canvas = null;
        }
    }

    private void configureSurface() {
        setZOrderOnTop(false);
        setZOrderMediaOverlay(true);
        // TRANSLUCENT, so cleared pixels show through.
        this.holder.setFormat(PixelFormat.TRANSLUCENT);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void pauseIfValid() {
        if (this.surfaceValid) {
            pauseDrawing();
        }
    }

    public void pauseDrawing() {
        synchronized (this.lock) {
            // false makes the draw thread wait at its next inner-loop check.
            this.paused = false;
        }
    }

    public void resumeDrawing() {
        // Takes effect only while the thread is held and drawing is enabled.
        if (!this.paused && this.drawEnabled) {
            synchronized (this.lock) {
                this.paused = true;
                this.lock.notifyAll();
            }
        }
    }

    public void releaseEffect() {
        if (this.effect != null) {
            this.effect.release();
            this.effect = null;
        }
    }

    @Override // android.view.SurfaceView, android.view.View
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (this.effect != null) {
            this.effect.setMode(screenState);
        }
    }

    public void setLiveEffectItem(FlowerConfig spec) {
        // drawEnabled is cleared first, so later drawFrame calls skip drawing before the effect is
        // released.
        this.drawEnabled = false;
        pauseIfValid();
        releaseEffect();
        this.effect = null;

        if ((this.drawEnabled = this.effect != null)) {
            setVisibility(View.VISIBLE);
            resumeDrawing();
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.effect != null) {
            // The size is also kept for effects set later, which receive it through resize on
            // their first frame.
            this.effect.applySize(width, height);
        }
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceCreated(SurfaceHolder holder) {
        if (this.effect != null) {
            this.effect.prepare();
        }
        // Set before the thread starts, or its outer loop would exit at once.
        this.surfaceValid = true;
        DrawThread drawThread = new DrawThread();
        this.drawThread = drawThread;
        drawThread.setName("surface_thread " + threadCount);
        this.drawThread.start();
        threadCount++;
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The thread is flagged to stop and woken, not joined. A later surfaceCreated starts a new
        // thread.
        this.surfaceValid = false;
        // drawThread is null only if no surface has been created yet.
        if (this.drawThread != null) {
            DrawThread.setStopRequested(this.drawThread, true);
        }
        synchronized (this.lock) {
            // Wakes a thread waiting in the inner loop so it sees the stop flag and exits.
            this.lock.notifyAll();
        }
    }
}
