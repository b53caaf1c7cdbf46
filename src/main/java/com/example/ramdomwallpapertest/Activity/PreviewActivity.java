/*
 * Shows a full-screen preview of a generated wallpaper and lets the user save it, hide or restore
 * the on-screen controls, or confirm the choice through MainActivity. The creator, palette
 * colours, creator parameters and rendered bitmap live in static fields, so a caller can fill them
 * before launch. onCreate builds them only when no creator is stored and the intent carries a
 * non-zero BITMAP_CREATOR_ID. Views must be bound before initData runs, because it sets the
 * background and click handlers on them. onDestroy clears only the creator, so the next launch
 * with an id renders afresh while the old bitmap stays referenced until then.
 */
package com.example.ramdomwallpapertest.Activity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.example.ramdomwallpapertest.utils.BaseActivity;
import com.example.ramdomwallpapertest.utils.BitmapCreator;
import com.midelor.util.ScreenUtils;

import app.palette.ViewIds;
import app.palette.LayoutIds;

import app.effect.DisplayUtils;
import app.effect.BitmapCreatorUtils;

import java.util.HashMap;

@Deprecated
public class PreviewActivity extends BaseActivity {
    /**
     * Shared across instances; null means the next onCreate must build the creator and the preview
     * from the intent id.
     */
    public static BitmapCreator bitmapCreator;
    public static Bitmap previewBitmap;
    public static int[] bitmapSizes;
    public static HashMap creatorParams;
    private RelativeLayout backgroundLayout;
    private LinearLayout confirmLayout;
    private ImageView closeButton;
    private int bitmapCreatorId;
    private View shareButton;
    private View detailsButton;
    private ImageView toggleButton;
    private View controlsView;

    private void initData() {
        bitmapCreatorId = getIntent().getIntExtra("BITMAP_CREATOR_ID", 0);
        new StringBuilder().append("initData: bitmap_creator_id==").append(bitmapCreatorId);
        // A stored creator means the caller already supplied previewBitmap, so nothing is rendered
        // here; with id 0 and no creator, the background is whatever previewBitmap still holds.
        if (bitmapCreator ==null && bitmapCreatorId !=0){
            bitmapCreator = BitmapCreatorUtils.getCreatorById(bitmapCreatorId,this);
            HashMap params = BitmapCreatorUtils.getShadowParams(bitmapCreatorId);
            creatorParams = params;
            bitmapSizes = BitmapCreatorUtils.getPaletteColors(this);
            // Renders at full screen size, a Rect from (0,0) to the screen width and height, e.g.
            // 1080x2400, using the palette colours and shadow params fetched for the same id.
            previewBitmap = bitmapCreator.createBitmapImpl(new Rect(0,0,DisplayUtils.getScreenWidth(this),DisplayUtils.getScreenHeight(this))
                    ,bitmapSizes,params,this);
        }
        BitmapDrawable bitmapDrawable = new BitmapDrawable(previewBitmap);
        backgroundLayout.setBackground(bitmapDrawable);
        shareButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                MainActivity.saveWallpaper(PreviewActivity.this, previewBitmap);
            }
        });
        detailsButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Details mode hides the controls and the share button and leaves only the toggle
                // visible; the toggle's handler below reverses all three changes.
                toggleButton.setVisibility(View.VISIBLE);
                controlsView.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
            }
        });
        toggleButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                toggleButton.setVisibility(View.GONE);
                controlsView.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initListeners(){
        confirmLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // creatorParams holds the params used for the preview when it was built here,
                // otherwise whatever a caller stored.
                MainActivity.startWithCreator(PreviewActivity.this, bitmapCreator, bitmapSizes, creatorParams);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
    }

    private void bindViews() {
        backgroundLayout = findViewById(ViewIds.root_layout);
        confirmLayout = findViewById(ViewIds.confirm_layout);
        closeButton = findViewById(ViewIds.close_button);
        shareButton = findViewById(ViewIds.share_button);
        detailsButton = findViewById(ViewIds.details_button);
        toggleButton = findViewById(ViewIds.toggle_button);
        controlsView = findViewById(ViewIds.controls_view);
    }

    // Keeps the buttons clear of the status bar, the cutout and the navigation bar
    @Override
    public void setupWindowInsets(View rootView, boolean isPadding) {
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                Insets cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
                int bottomSysBar = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                if (closeButton != null) {
                    ViewGroup.MarginLayoutParams closeParams = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
                    // Takes the larger of the status bar and cutout heights, e.g. a 24px bar and
                    // an 80px cutout give 80px, so the close button clears whichever reaches
                    // lower.
                    closeParams.topMargin = Math.max(systemBars.top, cutout.top);
                }
                if (detailsButton != null) {
                    ViewGroup.MarginLayoutParams detailsParams = (ViewGroup.MarginLayoutParams) detailsButton.getLayoutParams();
                    // Keeps an 11dp gap above the navigation bar; the share button below uses 22dp
                    // over the same base.
                    detailsParams.bottomMargin = bottomSysBar + ScreenUtils.INSTANCE.dpToPx(11);
                }
                if (shareButton != null) {
                    ViewGroup.MarginLayoutParams shareParams = (ViewGroup.MarginLayoutParams) shareButton.getLayoutParams();
                    shareParams.bottomMargin = bottomSysBar + ScreenUtils.INSTANCE.dpToPx(22);
                }
                // Returns the insets unconsumed, so child views still receive them.
                return insets;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for an edge-to-edge preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutIds.activity_preview);
        // Binding first is required, since initData and initListeners dereference the view fields.
        bindViews();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the creator is cleared, which makes the next launch with a non-zero id rebuild
        // everything instead of reusing stale static state.
        bitmapCreator=null;
    }

}
