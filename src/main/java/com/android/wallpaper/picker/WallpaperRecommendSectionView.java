package com.android.wallpaper.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import metrics.ScreenMetrics;

import app.res2.DimenIds;
import app.res2.ViewIds;

public class WallpaperRecommendSectionView extends SectionView {

    private RecyclerView recyclerView;

    public WallpaperRecommendSectionView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.recyclerView = (RecyclerView) findViewById(ViewIds.recommendRecyclerView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height comes from the width alone; the incoming height spec is ignored. Example: width 1080, padding 48, spacing 24 gives (1080-48-72)/4
        // = 240, truncated by integer division. At scale 1.0 that stays 240, plus title, margin,
        // the fixed 12 and bottom padding.
        float scale = ScreenMetrics.getInstance().getScreenAspectRatio(getContext());
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        float f = size;
        float paddingHorizontal = getResources().getDimension(DimenIds.recommendPaddingHorizontal);
        float itemSpacing = getResources().getDimension(DimenIds.recommendItemSpacing);
        // Item height for four columns, plus the fixed vertical parts of the section
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (((int) (((int) (f - paddingHorizontal - itemSpacing * 3.0f)) / 4 * scale)) + getResources().getDimension(DimenIds.recommendTitleHeight) + getResources().getDimension(DimenIds.recommendTitleMargin) + 12.0f + getResources().getDimension(DimenIds.recommendBottomPadding)), View.MeasureSpec.EXACTLY));
    }
}
