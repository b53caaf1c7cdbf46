package com.example.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.taboola.android.listeners.TBLClassicListener;

import app.binding3.TaboolaFeedBinding;

/**
 * The news feed at the foot of the search screen: a Taboola classic unit. load() asks the unit for
 * content and shows the progress bar meanwhile; with no content the whole feed is hidden.
 */
public class TaboolaNewsView extends FrameLayout {

    private TaboolaFeedBinding binding;

    public TaboolaNewsView(Context context) {
        super(context);
    }

    public TaboolaNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBinding(TaboolaFeedBinding binding) {
        this.binding = binding;
    }

    public void load() {
        if (binding == null) {
            return;
        }
        setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.loadingIcon.setVisibility(View.VISIBLE);
        binding.taboolaUnit.setTBLClassicListener(new TBLClassicListener() {
            @Override
            public void onAdReceiveSuccess() {
                binding.progressBar.setVisibility(View.GONE);
                binding.loadingIcon.setVisibility(View.GONE);
                binding.scrollView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdReceiveFail(String error) {
                binding.progressBar.setVisibility(View.GONE);
                binding.loadingIcon.setVisibility(View.GONE);
                setVisibility(View.GONE);
            }
        });
        binding.taboolaUnit.fetchContent();
    }
}
