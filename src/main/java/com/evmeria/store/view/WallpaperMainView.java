/*
 * Provides a FrameLayout that inflates its own layout and sets up the home RecyclerView inside it
 * as a two-column grid with even spacing. Each constructor leads to the three-argument one, which
 * inflates first and then configures the RecyclerView found in that layout. The RecyclerView gets
 * a layout manager, animator and spacing but no adapter; callers reach it through the getter.
 */
package com.evmeria.store.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DimensionUtils;
import ui.LayoutResIds;
import ui.ViewIds;

public class WallpaperMainView extends FrameLayout {
    private RecyclerView recyclerView;
    private Context context;

    public WallpaperMainView(Context context) {
        this(context, (AttributeSet) null);
    }

    public WallpaperMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come before initRecyclerView, because the RecyclerView is looked up in the
     * inflated layout.
     */
    public WallpaperMainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        inflateLayout();
        initRecyclerView();
    }

    private void inflateLayout() {
        // Passing this as the root attaches the inflated children directly to this FrameLayout.
        LayoutInflater.from(context).inflate(LayoutResIds.view_wallpaper_main, this);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(ViewIds.home_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // 12dp is converted to pixels once and captured by the decoration below.
        final int itemOffset = DimensionUtils.dpToPx(context, 12.0F);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // With two columns, even positions sit on the left. With a 12px offset, an even
                // item gets left 12 and right 6, and an odd item gets left 6 and right 12, so the
                // gap between columns (6 + 6) equals the outer margins. Only the top is set, so
                // rows are separated by the top offset alone. A detached view reports -1, and -1 %
                // 2 is -1, so it takes the right-column branch.
                int position = parent.getChildAdapterPosition(view);
                if (position % 2 == 0) {
                    outRect.top = itemOffset;
                    outRect.left = itemOffset;
                    outRect.right = itemOffset / 2;
                } else {
                    outRect.top = itemOffset;
                    outRect.left = itemOffset / 2;
                    outRect.right = itemOffset;
                }
            }
        });
    }

    public RecyclerView getHomeRecyclerView() {
        return recyclerView;
    }

    /**
     * Only replaces the field; the layout manager and decoration set during construction are not
     * applied to the new view.
     */
    public void setHomeRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
