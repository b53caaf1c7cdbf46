/*
 * Hosts one LottieAnimationView and masks it with the icon_mask bitmap. After the children draw,
 * dispatchDraw paints the mask, scaled to the animation view's bounds, with DST_IN, which keeps
 * the drawn pixels only where the mask is opaque.
 */
package app.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.velmero.launcher.R;

public class MaskedLottieLayout extends FrameLayout {

    private LottieAnimationView animationView;
    private Bitmap maskBitmap;

    public MaskedLottieLayout(@NonNull Context context) {
        super(context);
        animationView = new LottieAnimationView(context);
        addView(animationView);

        maskBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.icon_mask)).getBitmap();
        // maskPaint is set by a field initializer, so it already exists here even though it is
        // declared further down; dispatchDraw replaces this mode before each mask draw.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (maskBitmap != null) {
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // The bounds come from the child's layout position, so the mask follows the margins
            // and size that attachToIcon sets.
            bounds.left = animationView.getLeft();
            bounds.top = animationView.getTop();
            bounds.bottom = animationView.getBottom();
            bounds.right = animationView.getRight();
            canvas.drawBitmap(maskBitmap, null, bounds, maskPaint);
        }
    }

    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    Rect bounds = new Rect();

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    public LottieAnimationView getLottieAnimationView() {
        return animationView;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Horizontal padding is always forced to 0; vertical padding passes through unchanged.
        super.setPadding(0, top, 0, bottom);
    }
}
