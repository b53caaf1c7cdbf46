/*
 * Sizes the wallpaper card inside its section from the parent's measured width and the screen
 * aspect ratio. Each onMeasure first measures normally and then lets adjustCardSize fix the card's
 * layout params, re-measuring the parent and the card when the computed sizes differ.
 */
package com.android.wallpaper.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import metrics.ScreenMetrics;

import app.res2.DimenIds;
import app.res2.ViewIds;

public final class WallpaperSectionView extends SectionView {

    /**
     * Public static and mutable, so a change affects every instance; it sets the card width as a
     * fraction of the parent width.
     */
    public static float widthRatio = 0.5f;
    private CardView cardView;
    private FrameLayout contentFrame;

    public WallpaperSectionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Example: parent width 1000, widthRatio 0.6, scale 1.5 gives a card of 600 by 900 and a
     * parent height of 750. Because 900 differs from 750, both the parent and the card are
     * re-measured exactly; 1073741824 is the value of MeasureSpec.EXACTLY. With widthRatio 0.5,
     * both heights are 750 and the re-measure is skipped.
     */
    private void adjustCardSize(CardView cardView) {
        if (cardView.getVisibility() == View.GONE) {
            return;
        }
        float scale = ScreenMetrics.getInstance().getScreenAspectRatio(getContext());
        int measuredWidth = (int) (((ViewGroup) cardView.getParent()).getMeasuredWidth() * widthRatio);
        int measuredWidth2 = (int) ((int) (((ViewGroup) cardView.getParent()).getMeasuredWidth() * 0.5f) * scale);
        int i = (int) (measuredWidth * scale);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        // Once both dimensions are above 10, the sizes are treated as already set and kept, so the
        // computation runs only until the first real size is stored.
        if (marginLayoutParams.width > 10 && marginLayoutParams.height > 10) {
            return;
        }
        marginLayoutParams.height = i;
        marginLayoutParams.width = measuredWidth;
        if (i != measuredWidth2) {
            ((ViewGroup) cardView.getParent()).measure(
                    View.MeasureSpec.makeMeasureSpec(((ViewGroup) cardView.getParent()).getMeasuredWidth(), 1073741824),
                    View.MeasureSpec.makeMeasureSpec(measuredWidth2, 1073741824));
            cardView.measure(
                    View.MeasureSpec.makeMeasureSpec(measuredWidth, 1073741824),
                    View.MeasureSpec.makeMeasureSpec(i, 1073741824));
        }
        cardView.setRadius(getResources().getDimension(DimenIds.wallpaperCardRadius));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.cardView = (CardView) findViewById(ViewIds.wallpaperCard);
        this.contentFrame = (FrameLayout) this.cardView.findViewById(ViewIds.wallpaperFrame);
        this.cardView.setCardElevation(0.0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        adjustCardSize(this.cardView);
        if (this.contentFrame != null) {
            ScreenMetrics.getInstance().getScreenAspectRatio(getContext());
            this.contentFrame.getLayoutParams();
        }
    }
}
