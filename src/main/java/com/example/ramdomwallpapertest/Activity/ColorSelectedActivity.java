/*
 * Lets the user pick a colour palette while six switches set the colour filters kept in
 * DisplaySettings. Each switch writes its filter value and turns filtering on, and every filter
 * change calls loadPalettes, which asks PaletteMatcher for the current palette list and rebuilds
 * the list's adapter. The palette whose first five colours equal the caller's colors extra is
 * passed to the adapter and scrolled to. Picking a palette returns its colours as selected_color
 * with RESULT_OK, while both back paths return the original colours with result code 1.
 */
package com.example.ramdomwallpapertest.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ramdomwallpapertest.utils.BaseActivity;
import com.example.ramdomwallpapertest.utils.Paleta;
import com.example.ramdomwallpapertest.view.RoundImageView;
import com.example.ramdomwallpapertest.view.VerticalSwitchButton;

import app.palette.DrawableIds;
import app.palette.LayoutIds;
import app.palette.PaletteMatcher;
import app.palette.ViewIds;

import app.thumbnail.PaletteAdapter;

import app.wallpaper.effects.DisplaySettings;

import java.util.List;

public class ColorSelectedActivity extends BaseActivity {
    private RecyclerView colorList;
    private LinearLayoutManager layoutManager;//垂直布局管理器
    private FrameLayout frameBottom;
    private FrameLayout frameTop;
    private ImageView toggleImage;
    /**
     * switches and colorKeys are parallel arrays: switches[i] controls filter colorKeys[i], from
     * red at 0 to yellow at 5.
     */
    private VerticalSwitchButton[] switches = new VerticalSwitchButton[6];
    private DisplaySettings.ColorFilter2[] colorKeys = new DisplaySettings.ColorFilter2[6];
    private TextView dialogTitle;
    private TextView dialogConfirm;
    private RoundImageView roundButton;
    private View disabledView;
    private PaletteAdapter paletteAdapter;
    private View enabledView;
    private List palettes;

    /**
     * 初始化视图
     */
    private void initViews() {
        frameBottom=findViewById(ViewIds.frame_bottom);
        frameTop=findViewById(ViewIds.frame_top);
        toggleImage=findViewById(ViewIds.toggle_image);
        roundButton=findViewById(ViewIds.round_button);
        enabledView=findViewById(ViewIds.enabled_view);
        disabledView=findViewById(ViewIds.disabled_view);
        switches[0]= (VerticalSwitchButton) findViewById(ViewIds.switch_red);
        switches[1]= (VerticalSwitchButton) findViewById(ViewIds.switch_magenta);
        switches[2]= (VerticalSwitchButton) findViewById(ViewIds.switch_blue);
        switches[3]= (VerticalSwitchButton) findViewById(ViewIds.switch_cyan);
        switches[4]= (VerticalSwitchButton) findViewById(ViewIds.switch_green);
        switches[5]= (VerticalSwitchButton) findViewById(ViewIds.switch_yellow);

        colorKeys[0] = DisplaySettings.ColorFilter2.Red;
        colorKeys[1] = DisplaySettings.ColorFilter2.Magenta;
        colorKeys[2] = DisplaySettings.ColorFilter2.Blue;
        colorKeys[3] = DisplaySettings.ColorFilter2.Cyan;
        colorKeys[4] = DisplaySettings.ColorFilter2.Green;
        colorKeys[5] = DisplaySettings.ColorFilter2.Yellow;

        // Runs after the findViewById calls above because it sets the visibility of enabledView
        // and disabledView and the image of toggleImage.
        updateViewState();//更新视图
        for (int i = 0; i < switches.length; i++) {
            // The tag carries the filter key, so the one listener body can tell which filter to
            // write from the button alone.
            switches[i].setTag(colorKeys[i]);
            // A switch shows on only when its stored value is exactly 100; the state is set before
            // the listener is attached, so restoring it writes nothing back and does not reload
            // palettes.
            switches[i].setChecked(DisplaySettings.getColorFilterValue(this, colorKeys[i]) == 100);
            switches[i].setOnChangeListener(new VerticalSwitchButton.OnChangeListener() {

                @Override
                public void onCheckedChanged(VerticalSwitchButton buttonView, boolean isChecked) {
                    // On maps to 100 and off to 0, the same values the check above reads; any
                    // toggle also turns filtering as a whole on.
                    DisplaySettings.setColorFilterValue(ColorSelectedActivity.this,
                            (DisplaySettings.ColorFilter2)buttonView.getTag(), isChecked ? 100 : 0);
                    DisplaySettings.setUseColorFilters(ColorSelectedActivity.this, true);
                    updateViewState();
                    loadPalettes();
                }

            });
        }

        toggleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only while filtering is on; with filtering off, a tap on this
                // image does nothing.
                if (DisplaySettings.isUseColorFilters(ColorSelectedActivity.this)) {
                    final Dialog dialog = new Dialog(ColorSelectedActivity.this);
                    dialog.setContentView(LayoutIds.dialog_color_filter);
                    Window dialogWindow = dialog.getWindow();
                    WindowManager wm = getWindowManager();
                    // Transparent background, and the width is set to 85% of the screen width: on
                    // a 1080-pixel-wide display that gives 918 pixels.
                    dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
                    // 获取屏幕宽、高
                    Display display = wm.getDefaultDisplay();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = (int) (display.getWidth() * 0.85);
                    dialogWindow.setAttributes(lp);
                    dialog.show();

                    dialogTitle = (TextView) dialog.findViewById(ViewIds.dialog_title);
                    dialogConfirm = (TextView) dialog.findViewById(ViewIds.dialog_confirm);

                    // The title view acts as the cancel action and only closes the dialog.
                    dialogTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialogConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (VerticalSwitchButton switchButton : switches) {
                                switchButton.setChecked(true);
                            }
                            loadPalettes();
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        // Turns filtering off and sets by hand the same views and icon that updateViewState
        // chooses for filtering off, then reloads the palettes.
        roundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enabled = DisplaySettings.isUseColorFilters(ColorSelectedActivity.this);
            DisplaySettings.setUseColorFilters(ColorSelectedActivity.this,false);
            enabledView.setVisibility(View.GONE);
            disabledView.setVisibility(View.VISIBLE);
            toggleImage.setImageResource(DrawableIds.ic_switch2);
                loadPalettes();

            }
        });

    }

    /**
     * Mirrors the filtering flag into the screen: enabledView with ic_switch1 when on,
     * disabledView with ic_switch2 when off.
     */
    private void updateViewState(){
        if (DisplaySettings.isUseColorFilters(ColorSelectedActivity.this)) {
            //开
            enabledView.setVisibility(View.VISIBLE);
            disabledView.setVisibility(View.GONE);
            toggleImage.setImageResource(DrawableIds.ic_switch1);
        }else{
            //关
            enabledView.setVisibility(View.GONE);
            disabledView.setVisibility(View.VISIBLE);
            toggleImage.setImageResource(DrawableIds.ic_switch2);
        }

    }

    /**
     * 加载调色板数据
     */
    private void loadPalettes(){
        // Called at start and after every filter change; each call builds a new adapter and layout
        // manager instead of updating the old ones, so the match index is worked out afresh every
        // time.
        Intent intent = getIntent();
        palettes = PaletteMatcher.matchPalettes(ColorSelectedActivity.this);
        int[] colors = intent.getIntArrayExtra("colors");
        // Stays -1 when no palette matches; it is then passed to the adapter as is and no scroll
        // happens.
        int initColorIndex = -1;
        for (Object object : palettes) {
            Paleta paleta = (Paleta) object;
            int[] ps = paleta.getColors();
            // The loop runs while the first i colours agree, and i reaches 4 only when all five
            // match, so both arrays need at least five entries. For colors {a,b,c,d,e} and a
            // palette {a,b,x,...} it stops at i = 2 with no match; a palette with null colours is
            // skipped.
            for (int i = 0; i < 5 && ps != null && colors[i] == ps[i]; i++) {
                if (i == 4) {
                    initColorIndex = palettes.indexOf(object);
                }
            }
            // Stops at the first matching palette, and indexOf also finds the first occurrence, so
            // with duplicates the earliest index wins.
            if (initColorIndex != -1) {
                break;
            }
        }
        colorList = findViewById(ViewIds.palette_list);
        paletteAdapter = new PaletteAdapter(palettes, this, initColorIndex);
        layoutManager = new LinearLayoutManager(this);
        colorList.setLayoutManager(layoutManager);
        colorList.setAdapter(paletteAdapter);

        setupPaletteListener();//配置适配器监听器的监听器
        if (initColorIndex >= 0) {
            colorList.scrollToPosition(initColorIndex);
        }

    }

    /**
     * 配置配色适配器监听器的监听器
     * 用户符合条件的配色后触发
     */
    private void setupPaletteListener() {

        // A pick hands back the palette's colours under selected_color with RESULT_OK and closes
        // the screen, so the caller receives them in its activity result.
        paletteAdapter.setListener(new PaletteAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int[] colors, int position) {
                new StringBuilder().append("onClick onClick==").append(colors.toString());
                Intent intent = new Intent();
                intent.putExtra("selected_color", colors);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_color_selected);
        initViews();
        loadPalettes();
    }

    @Override
    public void setupWindowInsets(View rootView, boolean lightStatusBar) {
        View contentView = findViewById(ViewIds.root_layout);
        super.setupWindowInsets(contentView, lightStatusBar);
    }


    @Override
    public void navigateBack() {
        Intent intent = getIntent();
        int[] color = intent.getIntArrayExtra("colors");
        Intent data = new Intent();
        data.putExtra("selected_color",color);
        setResult(1,data);
        finish();

    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        int[] color = intent.getIntArrayExtra("colors");
        Intent data = new Intent();
        data.putExtra("selected_color",color);
        setResult(1,data);
        finish();
    }
}
