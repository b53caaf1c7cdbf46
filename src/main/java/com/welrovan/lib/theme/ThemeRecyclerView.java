/*
 * Shows themes in a vertical staggered grid with a spacing decoration and a ThemeAdapter that it
 * creates itself. The span-count and spacing setters rebuild the decoration only when the value
 * changes, but always pass the value on to the adapter. setThemeRecyclerAdapter swaps in an
 * outside adapter, and every forwarding setter then targets that one.
 */
package com.welrovan.lib.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welrovan.lib.theme.beans.ThemeDataBeans;
import com.midelor.util.Utilities;

import java.util.List;

import app.gallery2.GridSpacingDecoration;

public class ThemeRecyclerView extends RecyclerView {
    private ThemeAdapter themeAdapter;
    private StaggeredGridLayoutManager layoutManager;
    private GridSpacingDecoration spacingDecoration;
    /**
     * initLayout runs in the constructor, so these starting values shape the first layout and
     * decoration.
     */
    private int spanCount = 3; // 默认列数
    private int itemSpacing = 12; // 默认间距(单位:dp，转换后为像素)

    private Context context;

    public ThemeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ThemeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLayout();
    }

    /**
     * 初始化瀑布流布局
     */
    private void initLayout() {
        layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean isAutoMeasureEnabled() {
                // Auto-measure is turned off for this staggered grid.
                return false;
            }
        };
        // With GAP_HANDLING_NONE, the layout manager does not move items to fill gaps between
        // columns.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        setLayoutManager(layoutManager);

        // 添加间距装饰器
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // itemSpacing is in dp and converted to pixels before the decoration uses it.
        int spacingPx = Utilities.dpToPx(itemSpacing, metrics);
        spacingDecoration = new GridSpacingDecoration(spanCount, spacingPx);
        addItemDecoration(spacingDecoration);

        // This default adapter stays in use until setThemeRecyclerAdapter replaces it.
        themeAdapter = new ThemeAdapter(context);
        setAdapter(themeAdapter);

        // 启用缓存
        setHasFixedSize(true);
        setItemViewCacheSize(20);
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
    }

    /**
     * 获取ThemeAdapter
     */
    public ThemeAdapter getThemeAdapter() {
        return themeAdapter;
    }

    /**
     * 设置适配器类型
     */
    public void setAdapterType(ThemeAdapter.ThemeSource adapterType) {
        if (themeAdapter != null) {
            themeAdapter.setThemeSource(adapterType);
        }
    }

    public void setApplyThemePkg(String pkg) {
        if (themeAdapter != null) {
            themeAdapter.setAppliedTheme(pkg);
        }
    }

    /**
     * 设置项之间的间距
     */
    public void setItemSpacing(int spacingInPixels) {
        // The argument goes through dpToPx, so it is treated as dp despite its name. An unchanged
        // value skips rebuilding the decoration but is still passed to the adapter.
        if (itemSpacing != spacingInPixels) {
            itemSpacing = spacingInPixels;
            removeItemDecoration(spacingDecoration);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int spacingPx = Utilities.dpToPx(spacingInPixels, metrics);
            spacingDecoration = new GridSpacingDecoration(spanCount, spacingPx);
            addItemDecoration(spacingDecoration);
        }
        themeAdapter.setItemSpacing(spacingInPixels);
    }

    /**
     * 设置主题点击事件监听器
     */
    public void setOnThemeItemClickListener(ThemeAdapter.OnThemeClickListener listener) {
        if (themeAdapter != null) {
            themeAdapter.setItemClickListener(listener);
        }
    }

    /**
     * 设置列数
     */
    public void setSpanCount(int count) {
        // The decoration has to be rebuilt with the new count and the current spacing, because it
        // keeps the span count it was created with.
        if (spanCount != count) {
            spanCount = count;
            layoutManager.setSpanCount(spanCount);

            // 更新装饰器
            removeItemDecoration(spacingDecoration);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int spacingPx = Utilities.dpToPx(itemSpacing, metrics);
            spacingDecoration = new GridSpacingDecoration(count, spacingPx);
            addItemDecoration(spacingDecoration);
        }

        themeAdapter.setColumnCount(count);
    }

    /**
     * 设置主题数据列表
     */
    public void setThemeDataList(List<ThemeDataBeans> dataList) {
        if (themeAdapter != null) {
            themeAdapter.setThemes(dataList);
        }
    }

    /**
     * Keeps themeAdapter pointing at the installed adapter so the forwarding setters reach it;
     * after a null, the null-checked setters do nothing.
     */
    public void setThemeRecyclerAdapter(@Nullable ThemeAdapter adapter) {
        super.setAdapter(adapter);
        themeAdapter = adapter;
    }
}
