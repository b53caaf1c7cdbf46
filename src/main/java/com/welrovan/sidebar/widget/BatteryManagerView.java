/*
 * Builds the battery card. The constructor inflates the layout, finds its rows and text views,
 * flags small screens as compact and widens the first row's side margins from the display width.
 * Each onResume reads the current battery-changed broadcast and writes the charge percentage and a
 * status hint into statusText. When the broadcast has no extras, it writes a default text instead.
 */
package com.welrovan.sidebar.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.midelor.util.Utilities;

import res.DimenRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

public class BatteryManagerView extends BaseContainer {
    private Context context;
    private ImageView icon;
    private TextView statusText;
    public TextView title;
    public FrameLayout frame;
    public LinearLayout firstRow;
    public LinearLayout secondRow;
    public boolean compact;

    public BatteryManagerView(Context context) {
        super(context);
        initViews(context);
    }
    /**
     * Last values read in onResume; batteryPercent is the level scaled to 0 to 100.
     */
    int batteryLevel;
    int batteryScale;
    int batteryPercent;

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutRes.sidebar_battery_manager, this);
        icon = (ImageView)findViewById(IdRes.battery_icon);
        statusText = (TextView)findViewById(IdRes.battery_status);
        title = (TextView) findViewById(IdRes.battery_title);
        frame = (FrameLayout) findViewById(IdRes.battery_frame);
        firstRow = findViewById(IdRes.battery_first_row);
        secondRow = findViewById(IdRes.battery_second_row);
        DisplayMetrics densityDpi = getResources().getDisplayMetrics();
        float dp = densityDpi.densityDpi;

        int widthPixels = densityDpi.widthPixels;
        int heightPixels = densityDpi.heightPixels;

        // screen diagonal in inches
        float screenSizeInch = (float) Math.sqrt(((widthPixels * widthPixels) + (heightPixels * heightPixels))) / dp;
        // A 1080 by 1920 screen at 480 dpi gives about 2203 / 480, roughly 4.6 inches, so it is
        // not compact.
        if (screenSizeInch <= 4) {
            compact = true;
        } else {
            compact = false;
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display;
        if (wm != null) {
            display = wm.getDefaultDisplay();
        } else {
            display = null;
        }

        if (display != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            Resources r = getResources();

            firstRow = findViewById(IdRes.battery_first_row);
            LayoutParams firstRowParams = (LayoutParams) firstRow.getLayoutParams();
            // Takes the width left after five icons and 21 dp, splits it into tenths and adds one
            // tenth to each side, on top of the layout's own margins. A 1080 px display with 144
            // px icons and 63 px for 21 dp gives (1080 - 783) / 10, truncated to 29 px per side.
            int frMarginH = (int) ((metrics.widthPixels -
                    (r.getDimensionPixelSize(DimenRes.sidebar_icon_size) * 5 +
                            Utilities.dpToPx(21.0F, densityDpi))) / 10.0F);
            firstRowParams.setMargins(firstRowParams.leftMargin + frMarginH,
                    firstRowParams.topMargin, firstRowParams.rightMargin + frMarginH,
                    firstRowParams.bottomMargin);
            firstRow.setLayoutParams(firstRowParams);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A null receiver registers nothing; the call only returns the sticky battery intent last
        // broadcast by the system.
        Intent intent = ContextCompat.registerReceiver(context, null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), ContextCompat.RECEIVER_EXPORTED);
        if (intent.getExtras()!=null) {
            batteryLevel = intent.getExtras().getInt(BatteryManager.EXTRA_LEVEL);
            batteryScale = intent.getExtras().getInt(BatteryManager.EXTRA_SCALE);
            // Integer math truncates the result: level 150 of scale 200 gives 75.
            batteryPercent = batteryLevel * 100 / batteryScale;
            // The format resource takes the percent and a literal percent sign as its two
            // arguments. The joined text is parsed as HTML, so markup in the resources is
            // rendered.
            statusText.setText(Html.fromHtml(String.format(context.getResources().getString(StringRes.battery_percent_format), Integer.valueOf(batteryPercent), "%") + ", " + getResources().getString(StringRes.battery_status_hint)));
        } else {
            // Without extras, the fields read as a full charge.
            batteryLevel = 100;
            batteryScale = 100;
            batteryPercent = (batteryLevel * 100) / batteryScale;
            statusText.setText(context.getResources().getString(StringRes.battery_status_default));
        }
    }

    public BatteryManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
}
