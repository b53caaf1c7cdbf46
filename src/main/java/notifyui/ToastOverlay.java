/*
 * Shows a full-width overlay in a toast window, driven through the toast's internal show and hide
 * methods, and plays a demonstration loop in which an icon slides diagonally and a switch turns
 * on. begin() shows the overlay hidden, arms a hide timer and posts startRunnable after 600 ms;
 * each animation start makes the overlay visible and resets the icons, and each end turns the
 * switch on and either queues the next start or posts resetRunnable. reset() and a touch on the
 * overlay clear the pending runnables and hide the window. One instance is shared, and its
 * runnables use the Handler of the thread that built it.
 */
package notifyui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.velmero.launcher.R;
import com.material.widget.Switch;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ToastOverlay {
    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static ToastOverlay instance;
    private Context context;
    private WindowManager windowManager;
    private Handler handler;
    private AnimatorSet animator;

    private View overlayView;
    private ImageView movingIcon;
    private ImageView staticIcon;
    private Switch toggle;
    private Toast toast;

    private Object toastTarget;
    private Method showMethod;
    private Method hideMethod;
    private WindowManager.LayoutParams layoutParams;


    /**
     * animationDuration is applied to the animator once, in the constructor, so changing it later
     * alters only the hide delay computed by begin().
     */
    public static int animationDuration = 800;
    public static int maxRepeatCount = 3;
    public static int repeatDelay = 1000;
    /**
     * showing means the toast window is attached; active means the animation loop has started
     * since the last reset.
     */
    private boolean showing = false;
    /**
     * Incremented at each animation start; with maxRepeatCount 3, the ends after starts 1 to 3
     * queue another start and the end after start 4 posts resetRunnable, so the animation plays
     * four times.
     */
    private int repeatCount = 0;
    private int hideDelay = 0;
    private boolean active = false;

    private ToastOverlay(Context context) {
        this.handler = new Handler();
        this.context = context;

        if (toast == null) {
            toast = new Toast(this.context);
        }
        initView();
        initAnimator();
    }

    public static ToastOverlay getInstance(Context context) {
        if (instance == null) {
            instance = new ToastOverlay(context);
        }
        return instance;
    }

    private Runnable startRunnable = new Runnable() {
        public void run() {
            // Drops any other queued copy of itself, so one start is not followed by a duplicate.
            handler.removeCallbacks(startRunnable);
            animator.start();
            active = true;
        }
    };

    private Runnable resetRunnable = new Runnable() {
        public void run() {
            reset();
        }
    };

    private Runnable hideRunnable = new Runnable() {
        public void run() {
            ToastOverlay.this.hide();
        }
    };

    public void begin() {
        repeatCount = 0;
        // With the defaults this is (800 + 1000) * 3 + 600 = 6000 ms, the delay show() uses for
        // its hide timer.
        hideDelay = (animationDuration + repeatDelay) * maxRepeatCount + 600;

        // Kept invisible until the first animation start, 600 ms later, makes it visible.
        overlayView.setVisibility(View.INVISIBLE);

        show();

        handler.postDelayed(startRunnable, 600L);
    }

    private void initAnimator() {
        animator = new AnimatorSet();
        final Resources resources = context.getResources();

        ObjectAnimator translateX = ObjectAnimator.ofFloat(movingIcon, View.TRANSLATION_X, (float) resources.getDimensionPixelOffset(R.dimen.Q));

        ObjectAnimator translateY = ObjectAnimator.ofFloat(movingIcon, View.TRANSLATION_Y, (float) (-resources.getDimensionPixelOffset(R.dimen.Q)));

        // Both moves run together, so the icon travels right and up by the same dimension.
        animator.playTogether(translateX, translateY);
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                staticIcon.setVisibility(View.VISIBLE);
                staticIcon.setTranslationY((float) (-resources.getDimensionPixelOffset(R.dimen.Q)));
                movingIcon.setVisibility(View.GONE);
                toggle.setChecked(true);

                if (repeatCount <= maxRepeatCount) {
                    handler.postDelayed(startRunnable, (long) repeatDelay);
                } else {
                    handler.post(resetRunnable);
                }

            }

            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ++repeatCount;
                overlayView.setVisibility(View.VISIBLE);
                toggle.setChecked(false);
                staticIcon.setVisibility(View.GONE);
                movingIcon.setVisibility(View.VISIBLE);
                // Positions are reset so each replay starts from the origin rather than from where
                // the previous one ended.
                movingIcon.setTranslationY(0.0F);
                movingIcon.setTranslationX(0.0F);
                staticIcon.setTranslationX(0.0F);
                staticIcon.setTranslationY(0.0F);
            }
        });
        animator.setDuration((long) animationDuration);
    }

    // Reaches into the Toast's internal TN object to show and hide it manually with custom layout params
    private void attachToToast() {
        try {
            Field mTN = toast.getClass().getDeclaredField("mTN");
            mTN.setAccessible(true);
            toastTarget = mTN.get(toast);
            showMethod = toastTarget.getClass().getMethod("show");
            hideMethod = toastTarget.getClass().getMethod("hide");
            Field mParams = toastTarget.getClass().getDeclaredField("mParams");
            mParams.setAccessible(true);
            layoutParams = (WindowManager.LayoutParams) mParams.get(toastTarget);
            layoutParams.flags = 8 | 32;
            layoutParams.gravity = 48;
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            layoutParams.width = -1;
            layoutParams.height = metrics.heightPixels - 50;

            Field mNextView = toastTarget.getClass().getDeclaredField("mNextView");
            mNextView.setAccessible(true);
            // The toast's current view, set by show(), is copied in as the view the internal
            // object will display.
            mNextView.set(toastTarget, toast.getView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        overlayView = LayoutInflater.from(context).inflate(R.layout.M0, null);
        overlayView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // cancel() also calls onAnimationEnd, which posts another start or a reset, so the
                // removals below come after it and drop those posts.
                if (animator.isRunning()) {
                    animator.cancel();
                }

                handler.removeCallbacks(resetRunnable);
                handler.removeCallbacks(hideRunnable);
                handler.removeCallbacks(startRunnable);
                repeatCount = 0;
                // Before the first start active is false and reset() would do nothing, so the hide
                // is posted directly.
                if (!active) {
                    handler.post(hideRunnable);
                }
                reset();
                return true;
            }
        });
        movingIcon = (ImageView) overlayView.findViewById(R.id.l2);
        staticIcon = (ImageView) overlayView.findViewById(R.id.m2);
        toggle = (Switch) overlayView.findViewById(R.id.I1);
    }

    /**
     * If the hide method was never found, the window is left as it is and showing stays true;
     * invocation errors are printed and showing is still cleared.
     */
    public void hide() {
        if (showing) {
            if (hideMethod == null) {
                return;
            }

            try {
                hideMethod.invoke(toastTarget);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            showing = false;
        }

    }

    public void reset() {
        // Does nothing unless the loop has started, which is why the touch handler posts its own
        // hide when it has not.
        if (active) {
            repeatCount = 0;
            hideDelay = 0;
            handler.removeCallbacks(resetRunnable);
            handler.removeCallbacks(hideRunnable);
            handler.removeCallbacks(startRunnable);
            active = false;
            handler.post(hideRunnable);
        }

    }

    /**
     * The view is set before attachToToast because that copies the toast's view into the internal
     * object. If no show method is known, it returns with showing still false.
     */
    public void show() {
        if (!showing) {

            toast.setView(overlayView);
            attachToToast();
            if (showMethod == null) {
                return;
            }

            try {
                showMethod.invoke(toastTarget);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            showing = true;
            // The hide timer is armed only when hideDelay is positive, as begin() sets it; reset()
            // sets it back to 0.
            if (hideDelay > 0) {
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, (long) hideDelay);
            }

        }
    }
}
