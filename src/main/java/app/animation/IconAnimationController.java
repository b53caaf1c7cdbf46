/*
 * Overlays a Lottie animation on one launcher icon, reusing a single MaskedLottieLayout for every
 * icon. attachToIcon loads the named animation, moves the overlay into the icon's
 * ShortcutsContainer at the icon's cell, and fits the animation view to the visible part of the
 * icon's drawable. playAnimation then shows and starts it, and onAnimationEnd detaches the overlay
 * and clears targetView, so each play needs a fresh attach first.
 */
package app.animation;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.velmero.launcher.BubbleTextView;
import com.velmero.launcher.CellLayout;
import com.velmero.launcher.FastBitmapDrawable;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.ShortcutsContainer;
import com.velmero.launcher.AppFlags;
import com.midelor.freestyle.util.IconNormalizer;

public class IconAnimationController implements Animator.AnimatorListener{
    LottieAnimationView lottieView;
    MaskedLottieLayout lottieLayout;
    View targetView;
    Launcher launcher;

    public IconAnimationController(Context context) {
        // The context must be a Launcher, or this cast throws.
        this.launcher = (Launcher) context;
        lottieLayout = new MaskedLottieLayout(context);
        lottieView = lottieLayout.getLottieAnimationView();
        lottieView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        lottieView.r();
        ViewGroup parent = (ViewGroup) lottieLayout.getParent();
        if (parent != null) {
            parent.removeView(lottieLayout);
        }
        // With targetView null, playAnimation does nothing until the next attachToIcon.
        targetView = null;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    public void attachToIcon(BubbleTextView icon, String animation) {
        // With the flag off, targetView is never set, so a following playAnimation is a no-op too.
        if (!AppFlags.iconAnimationEnabled) {
            return;
        }
        new StringBuilder().append("setTargetView: ").append(icon).append("  ").append(animation);
        lottieView.setAlpha(0);
        lottieView.setAnimation(animation);
        lottieView.setImageAssetsFolder("images");
        targetView = icon;

        CellLayout.LayoutParams targetParams = (CellLayout.LayoutParams) icon.getLayoutParams();
        CellLayout.LayoutParams lParams = new CellLayout.LayoutParams(targetParams.cellX, targetParams.cellY, 1, 1);
        ShortcutsContainer container = (ShortcutsContainer) icon.getParent();
        // A view can have only one parent, so the overlay leaves the previous icon's container
        // before it joins this one.
        ViewGroup p = (ViewGroup) lottieLayout.getParent();
        if (p != null) {
            p.removeView(lottieLayout);
        }
        container.addView(lottieLayout, lParams);


        // Index 1 is the top compound drawable, the image drawn above the label.
        Drawable drawable = icon.getCompoundDrawables()[1];
        if (drawable != null) {
            FrameLayout.LayoutParams target = (FrameLayout.LayoutParams) lottieView.getLayoutParams();
            target.width = drawable.getBounds().width();
            target.height = drawable.getBounds().height();
            FastBitmapDrawable bitmapDrawable = (FastBitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            Rect[] rects = IconNormalizer.getInstance(launcher).getIconBounds(bitmap);
            // Share of the bitmap width taken by the normalized icon bounds; for example, 80-px
            // bounds in a 100-px bitmap give 0.8.
            float scale = 1.0f * rects[0].width() / bitmap.getWidth();

            // Centres the drawable horizontally; a 120-px view with a 100-px drawable gives a left
            // margin of 10.
            target.leftMargin = (targetView.getWidth() - drawable.getBounds().width()) / 2;
            // Shrinks the box about its centre; with scale 0.8 and size 100, both margins gain
            // ceil(100 * 0.2 / 2) = 10, so left becomes 20, top 10, and the size 80 by 80. When
            // scale is not positive, topMargin keeps the value from an earlier call.
            if (scale > 0) {
                target.leftMargin += (int) Math.ceil(target.width * (1f - scale) / 2);
                target.topMargin = (int) Math.ceil(target.height * (1f - scale) / 2);
                new StringBuilder().append("setTargetView: source ").append(target.width).append(" ").append(scale);
                target.width = (int) (target.width * scale);
                new StringBuilder().append("setTargetView: scale ").append(target.width);
                target.height = (int) (target.height * scale);
            }

        }
    }

    public void playAnimation() {
        if (targetView != null) {
            lottieView.bringToFront();
            lottieView.setVisibility(View.VISIBLE);
            lottieView.setAlpha(1);
            lottieView.e(this);
            lottieView.q();
        }

    }
}
