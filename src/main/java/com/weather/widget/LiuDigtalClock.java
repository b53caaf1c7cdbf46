package com.weather.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velmero.launcher.R;

import java.util.List;

/**
 * Clock and weather view of the weather widgets: the time (tap opens the clock app) and the saved
 * weather of WidgetWeatherActivity (tap opens it). Weather views are found by id inside the view:
 * temp_text, icon_image, and optionally summary_text and weather_location. It updates when a new
 * weather answer is saved.
 */
public class LiuDigtalClock extends FrameLayout {
    private static final String[] CLOCK_PACKAGES = {
            "com.google.android.deskclock", "com.android.deskclock", "com.sec.android.app.clockpackage",
            "com.android.alarmclock", "com.oneplus.deskclock", "com.coloros.alarmclock"};

    protected TextView tempText;
    protected ImageView iconImage;
    protected TextView summaryText;
    protected TextView locationText;
    private boolean colorModeAuto = true;

    private final BroadcastReceiver weatherReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateWeather();
        }
    };

    public LiuDigtalClock(Context context) {
        this(context, null);
    }

    public LiuDigtalClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiuDigtalClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int layout = getLayoutRes();
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, this, true);
            initViews();
        }
    }

    /** The content this view inflates into itself; 0 for none (children come from outside). */
    protected int getLayoutRes() {
        return R.layout.liu_digtal_clock;
    }

    /** Finds the weather and clock views among the children and shows the weather. */
    public void initViews() {
        tempText = findViewById(R.id.temp_text);
        iconImage = findViewById(R.id.icon_image);
        summaryText = findViewById(R.id.summary_text);
        locationText = findViewById(R.id.weather_location);
        View clock = findViewById(R.id.hour_clock);
        if (clock != null) {
            clock.setOnClickListener(v -> openClock(getContext()));
        }
        setOnClickListener(v -> WidgetWeatherActivity.start(getContext()));
        updateWeather();
    }

    public void setWeatherColorModeIsAuto(boolean auto) {
        colorModeAuto = auto;
        updateWeather();
    }

    /** Shows the saved weather, or "no data" when there is none. */
    public void updateWeather() {
        WeatherRepo.WeatherData data = WidgetWeatherActivity.loadWeatherData(
                WidgetWeatherActivity.getPrefs(getContext()), null);
        int textColor = Color.WHITE;
        if (colorModeAuto) {
            // Dark text on a light wallpaper.
            androidx.palette.graphics.Palette palette = WidgetStyleDialog.getInstance().getPalette(getContext());
            if (palette != null && !WidgetStyleDialog.getInstance().isDarkPalette(palette)) {
                textColor = Color.DKGRAY;
            }
        }
        if (tempText != null) {
            tempText.setTextColor(textColor);
            tempText.setText(data == null ? "--" : data.temperature);
        }
        if (iconImage != null) {
            iconImage.setImageResource(data == null ? R.drawable.w_error : data.iconRes());
        }
        if (summaryText != null) {
            summaryText.setTextColor(textColor);
            summaryText.setText(data == null ? getContext().getString(R.string.noData) : data.description());
        }
        if (locationText != null) {
            locationText.setTextColor(textColor);
            locationText.setText(data == null ? "" : data.location());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ContextCompat.registerReceiver(getContext(), weatherReceiver,
                new IntentFilter(WidgetWeatherActivity.ACTION_WEATHER_UPDATED), ContextCompat.RECEIVER_NOT_EXPORTED);
        updateWeather();
        // The placed widget fetches its weather as the details screen does.
        WidgetWeatherActivity.refresh(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            getContext().unregisterReceiver(weatherReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    private static void openClock(Context context) {
        Intent intent = getClockIntent(context);
        if (intent == null) {
            intent = new Intent(android.provider.AlarmClock.ACTION_SHOW_ALARMS);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException ignored) {
        }
    }

    /** The launch intent of the installed clock app, or null when none is found. */
    public static Intent getClockIntent(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : CLOCK_PACKAGES) {
            Intent launch = pm.getLaunchIntentForPackage(pkg);
            if (launch != null) {
                return launch;
            }
        }
        Intent alarms = new Intent(android.provider.AlarmClock.ACTION_SHOW_ALARMS);
        List<ResolveInfo> handlers = pm.queryIntentActivities(alarms, 0);
        if (!handlers.isEmpty()) {
            Intent launch = pm.getLaunchIntentForPackage(handlers.get(0).activityInfo.packageName);
            if (launch != null) {
                return launch;
            }
        }
        return null;
    }
}
