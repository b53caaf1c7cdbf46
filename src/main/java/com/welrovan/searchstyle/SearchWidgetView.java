/*
 * A FrameLayout that holds the search bar layout, opens the search screen on tap and restyles
 * itself from saved settings. setupView inflates the layout and calls applyStyle, which reads the
 * style, colour, logo and voice settings and shows one of three child layouts. While attached to a
 * window it listens for the style broadcast. Once the preference queue has run, it calls
 * applyStyle again on the UI thread.
 */
package com.welrovan.searchstyle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.example.search.SearchActivity;
import com.midelor.prefs.PrefHelper;
import com.velmero.launcher.R;

import java.util.Calendar;

import app.prefs.PrefUtils2;
import app.ui.StepIndicatorDrawable;
import app.util.DisplayUtil;

/**
 * The home screen's search bar. It draws the style chosen in SearchStyleActivity (background
 * style, colour, logo and voice icon, read from the same settings), opens SearchActivity when
 * tapped, and draws itself again when SearchStyleActivity broadcasts "search_style_action".
 */
public class SearchWidgetView extends FrameLayout implements View.OnClickListener {

    /**
     * The receiver is registered as not exported, so only broadcasts from this app reach the bar.
     */
    public static final String ACTION_SEARCH_STYLE = "search_style_action";
    /**
     * Tint for logos and voice icons that are not one of the coloured logos.
     */
    private static final int GREY_TINT = 0xffbdbdbd;

    private final BroadcastReceiver styleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The style screen's values are committed on the preferences thread: read them after.
            PrefHelper.getInstance(context).post(new Runnable() {
                @Override
                public void run() {
                    // View.post brings the call back to the UI thread, since applyStyle changes
                    // views.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            applyStyle();
                        }
                    });
                }
            });
        }
    };
    /**
     * Guards the pair of calls: attaching twice does not register twice, and a detach without a
     * registration does not call unregisterReceiver, which throws for an unknown receiver.
     */
    private boolean receiverRegistered;

    public SearchWidgetView(Context context) {
        super(context);
    }

    public SearchWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Inflates the bar once, makes it open the search screen and draws the saved style. */
    public void setupView() {
        // Inflating only when the bar is missing lets setupView run more than once without adding
        // a second copy.
        if (findViewById(R.id.search_bar_layout) == null) {
            inflate(getContext(), R.layout.search_bar_widget, this);
        }
        setOnClickListener(this);
        applyStyle();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        // A non-Activity context, such as the application, can start an activity only with
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!receiverRegistered) {
            ContextCompat.registerReceiver(getContext(), styleReceiver,
                    new IntentFilter(ACTION_SEARCH_STYLE), ContextCompat.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (receiverRegistered) {
            getContext().unregisterReceiver(styleReceiver);
            receiverRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    private int[] resourceIds(int arrayId) {
        // Entries without a resource give 0; the TypedArray is recycled before returning.
        TypedArray a = getResources().obtainTypedArray(arrayId);
        int[] ids = new int[a.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = a.getResourceId(i, 0);
        }
        a.recycle();
        return ids;
    }

    private Drawable drawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    private static Drawable tint(Drawable drawable, int color) {
        // mutate detaches the drawable's state, so the tint does not spread to other users of the
        // same resource.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /** Logos 0, 2 and 4 keep their own colours; the others are tinted. */
    private static boolean isColouredLogo(int logo) {
        return logo == 0 || logo == 2 || logo == 4;
    }

    /** Reads the saved style and draws the bar in the matching form (as SearchStyleActivity does). */
    void applyStyle() {
        View bar = findViewById(R.id.search_bar_layout);
        if (bar == null) {
            return;
        }
        Context context = getContext();
        Resources res = getResources();
        // Defaults when nothing is saved: style 1, the default colour resource, logo 0 and voice
        // 1.
        int style = PrefUtils2.getInt(context, "ui_desktop_search_bar_background", 1);
        int color = PrefUtils2.getInt(context, "ui_desktop_search_bar_color",
                ContextCompat.getColor(context, R.color.search_bar_color_default));
        int[] logos = resourceIds(R.array.search_logos);
        int[] voices = resourceIds(R.array.search_voice_icons);
        int logo = PrefUtils2.getInt(context, "ui_desktop_search_bar_logo", 0);
        // An out-of-range logo falls back to 0 so logos[logo] stays inside the array.
        if (logo < 0 || logo >= logos.length) {
            logo = 0;
        }
        int voice = PrefUtils2.getInt(context, "ui_desktop_search_bar_voice_logo", 1);

        View frame = findViewById(R.id.style_frame);
        View alt = findViewById(R.id.search_bar_alt_layout);
        // Styles 0 to 2 use the plain bar, 3 and 4 the framed layout and 5 the alternative layout;
        // no value shows more than one.
        bar.setVisibility(style <= 2 ? View.VISIBLE : View.GONE);
        frame.setVisibility(style == 3 || style == 4 ? View.VISIBLE : View.GONE);
        alt.setVisibility(style == 5 ? View.VISIBLE : View.GONE);

        Drawable voiceIcon = null;
        // Voice 0, or an index whose tinted variant would fall past the array, leaves voiceIcon
        // null, which clears any old icon. Coloured logos use voices[voice] and the others the
        // entry three further on, tinted grey; voice 1 uses index 1 or 4.
        if (voice > 0 && voice + 3 < voices.length) {
            voiceIcon = isColouredLogo(logo) ? drawable(voices[voice]) : tint(drawable(voices[voice + 3]), GREY_TINT);
        }

        if (style == 3 || style == 4) {
            View logoFrame = findViewById(R.id.logo_frame);
            LayoutParams lp = (LayoutParams) logoFrame.getLayoutParams();
            // Only style 3 with logos 2 to 5 widens the logo frame to 100 dp; every other case is
            // 80 dp, always 50 dp high.
            boolean wide = style == 3 && logo >= 2 && logo <= 5;
            lp.width = DisplayUtil.dpToPx(wide ? 100f : 80f, res.getDisplayMetrics());
            lp.height = DisplayUtil.dpToPx(50f, res.getDisplayMetrics());
            logoFrame.setLayoutParams(lp);
            logoFrame.setBackground(new StepIndicatorDrawable(context, style, color, logo));
            // showDate is reached only for styles 3 and 4, so its non-3 branch always means style
            // 4.
            showDate(style);
        } else if (style == 5) {
            Drawable logoDrawable = drawable(logos[logo]);
            ImageView leftIcon = findViewById(R.id.left_icon);
            ImageView rightLogo = findViewById(R.id.right_logo);
            // In this layout, non-coloured logos and the voice mark take the saved colour rather
            // than grey.
            if (isColouredLogo(logo)) {
                leftIcon.setBackground(logoDrawable);
                rightLogo.setBackground(drawable(R.drawable.search_voice_plain));
            } else {
                leftIcon.setBackground(tint(logoDrawable, color));
                rightLogo.setBackground(tint(drawable(R.drawable.search_voice_tinted), color));
            }
            findViewById(R.id.right_icon).setBackground(voiceIcon);
        } else {
            bar.setBackground(new StepIndicatorDrawable(context, style, color, logo));
            // Logo 6 uses its own drawable instead of an entry in the logo array.
            Drawable logoDrawable = drawable(logo == 6 ? R.drawable.search_logo_alt : logos[logo]);
            findViewById(R.id.search_logo).setBackground(
                    isColouredLogo(logo) ? logoDrawable : tint(logoDrawable, GREY_TINT));
            findViewById(R.id.search_voice).setBackground(voiceIcon);
        }
    }

    private void showDate(int style) {
        Resources res = getResources();
        // Calendar months start at 0 and DAY_OF_WEEK runs from 1 (Sunday) to 7, so month and day -
        // 1 index the name arrays from 0.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        String caption1;
        String caption2;
        // Style 4 pairs weekday with date and year with month; style 3 uses the frame formats,
        // pairing month with date and weekday with year.
        if (style != 3) {
            caption1 = res.getString(R.string.date_format, res.getStringArray(R.array.week_days)[day - 1], date);
            caption2 = res.getString(R.string.year_format, year, res.getStringArray(R.array.months)[month]);
        } else {
            caption1 = res.getString(R.string.frame_date_format, res.getStringArray(R.array.frame_months)[month], date);
            caption2 = res.getString(R.string.frame_year_format, res.getStringArray(R.array.frame_week_days)[day - 1], year);
        }
        ((TextView) findViewById(R.id.date_text)).setText(caption1);
        ((TextView) findViewById(R.id.calendar_text)).setText(caption2);
    }
}
