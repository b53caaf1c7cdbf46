/*
 * Lists four wallpaper creators of the type named by the intent's BITMAP_CREATOR_ID in a
 * two-column grid, and rebuilds them when the refresh button is pressed. loadCreators fills the
 * shared creators list, which each new CreatorAdapter wraps, so the list must be loaded before
 * initAdapter runs. The toolbar's up arrow closes the screen.
 */
package com.example.ramdomwallpapertest.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ramdomwallpapertest.utils.BaseActivity;
import com.example.ramdomwallpapertest.utils.BitmapCreator;

import app.palette.ViewIds;
import app.palette.LayoutIds;

import app.thumbnail.CreatorAdapter;

import app.effect.DisplayUtils;
import app.effect.GridSpacingItemDecoration;
import app.effect.BitmapCreatorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowByTypeActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private CreatorAdapter adapter;
    private List creators = new ArrayList();
    private Map cache = new HashMap();
    private LinearLayout refreshButton;
    private int bitmapCreatorId;
    private BitmapCreator lastCreator;


    private void loadCreators() {
        creators.clear();
        // Calls the factory four times with the same id, so the grid shows four creators of one
        // type, each with cacheBitmapGif turned off.
        for (int i = 0; i<4;i++){
            BitmapCreator creator = BitmapCreatorUtils.getCreatorById(bitmapCreatorId,this);
            lastCreator = creator;
            creator.cacheBitmapGif = false;
            creators.add(creator);
        }
    }

    private void initRefreshListener(){
        refreshButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Clears and refills the same list object, then wraps it in a fresh adapter before
                // notifying it.
                loadCreators();
                initAdapter();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initAdapter(){
        adapter = new CreatorAdapter(creators);
        DisplayUtils.setAppContext(this);
        recyclerView.setAdapter(adapter);
    }

    private void initViews(){
        refreshButton = this.findViewById(ViewIds.refresh_button);
        recyclerView = this.findViewById(ViewIds.recycler_view);
        // Two columns with 12dp, converted to pixels, between items; the span count given to the
        // decoration matches the grid's.
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        float spacing = DisplayUtils.dpToPx(this,12f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, (int) spacing));
        initAdapter();
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitle("");
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }
    }

    @Override
    public void setupWindowInsets(View rootView, boolean isPadding) {
        // Ignores the passed root view and applies the base insets handling to root_layout with
        // isPadding false.
        View surfaceView = findViewById(ViewIds.root_layout);
        super.setupWindowInsets(surfaceView,false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_show_by_type);
        // Defaults to 0 when the extra is absent; it must be read before loadCreators, which uses
        // it.
        bitmapCreatorId = getIntent().getIntExtra("BITMAP_CREATOR_ID", 0);
        loadCreators();
        initViews();
        initRefreshListener();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Always delegates to the superclass, even after handling the up arrow.
        return super.onOptionsItemSelected(item);
    }

}
