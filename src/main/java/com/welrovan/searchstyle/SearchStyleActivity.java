/*
 * Lets the user preview and pick a search-bar look: a background style from 0 to 5, a logo style
 * from 0 to 6, a voice icon and a bar color. onCreate binds the views, then restoreSettings reads
 * the saved preferences and pushes them into the radio groups, the spinner and the preview. The
 * radio and spinner listeners update the style fields and redraw through applyLogo,
 * applyVoiceIconBackground and updateBackground. Styles 3 and 4 draw into a frame with date
 * captions, style 5 uses an alternate bar, and the rest use the plain bar. Voice and color choices
 * are saved at once; onPause saves the rest and broadcasts within the app's own package.
 */
package com.welrovan.searchstyle;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.preference.Preference;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.midelor.ToolbarActivity;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.midelor.colorpicker.ui.TestStateDrawable;
import com.midelor.util.Utilities;

import app.prefs.PrefUtils2;
import app.util.DisplayUtil;
import app.ui.AdBean;
import app.ui.LauncherCallbacks2;
import app.ui.FallingDrop;
import app.ui.ParticleBase;
import app.ui.FileUtils2;
import app.ui.BitmapRequest;
import app.ui.StepIndicatorDrawable;

import java.util.Calendar;

public class SearchStyleActivity extends ToolbarActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private int backgroundStyle;
    /**
     * Filled from the voice-icon typed array; backgroundDrawables keeps the matching drawables at
     * the same indexes.
     */
    private int[] backgroundResIds;
    private Drawable[] backgroundDrawables;

    private int logoStyle;
    private int voiceLogoStyle;
    private int[] logoResIds;

    private int barColor;

    /**
     * The plain bar and the frame each get their own instance, so configuring one shape never
     * changes the other.
     */
    private StepIndicatorDrawable searchBarDrawable;
    private StepIndicatorDrawable frameDrawable;

    private ImageView colorPreview;
    private Spinner voiceSpinner;

    private RelativeLayout searchBarLayout;
    private ImageView logoView;
    private ImageView voiceIcon;

    private FrameLayout styleFrameA;
    private ImageView searchIconView;
    private FrameLayout logoFrame;
    private TextView dateTextView;
    private TextView calendarTextView;

    private RelativeLayout searchBarAltLayout;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private ImageView rightLogo;

    private RadioGroup styleGroup;
    private FrameLayout colorButton;
    private RadioGroup logoGroup;

    private Context activityContext;

    /**
     * Captured once in bindViews, then mutated by applyLogo and re-applied to logoFrame.
     */
    private FrameLayout.LayoutParams logoLayoutParams;

    /**
     * Static accessors that the anonymous listeners call with SearchStyleActivity.this to read or
     * change private state and trigger redraws.
     */
    static ImageView getColorPreview(SearchStyleActivity activity) { return activity.colorPreview; }
    static int getBarColor(SearchStyleActivity activity) { return activity.barColor; }
    static void setBarColor(SearchStyleActivity activity, int barColor) { activity.barColor = barColor; }
    static void setVoiceLogoStyle(SearchStyleActivity activity, int voiceLogoStyle) { activity.voiceLogoStyle = voiceLogoStyle; }
    static void refreshSearchBar(SearchStyleActivity activity) { activity.updateBackground(); }
    static void applyVoiceIcon(SearchStyleActivity activity, int resId) { activity.applyVoiceIconBackground(resId); }

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchStyleActivity.class);
        // The new-task flag allows start to be called from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Maps a stored background index to its radio button id; any value outside 0 to 5 returns 0.
     */
    private int styleToRadioId(int style) {
        switch (style) {
            case 0: return ParticleBase.background_style_0;
            case 1: return ParticleBase.background_style_1;
            case 2: return ParticleBase.background_style_2;
            case 3: return ParticleBase.background_style_3;
            case 4: return ParticleBase.background_style_4;
            case 5: return ParticleBase.background_style_5;
        }
        return 0;
    }

    /**
     * Copies each resource id out of a typed array resource; an entry that is not a resource
     * yields 0.
     */
    private int[] loadResourceIds(int resArray) {
        TypedArray a = getResources().obtainTypedArray(resArray);
        int size = a.length();
        int[] resIds = new int[size];
        for (int i = 0; i < size; i++) {
            resIds[i] = a.getResourceId(i, 0);
        }
        return resIds;
    }

    private int logoToRadioId(int logo) {
        switch (logo) {
            case 0: return ParticleBase.logo_style_0;
            case 1: return ParticleBase.logo_style_1;
            case 2: return ParticleBase.logo_style_2;
            case 3: return ParticleBase.logo_style_3;
            case 4: return ParticleBase.logo_style_4;
            case 5: return ParticleBase.logo_style_5;
            case 6: return ParticleBase.logo_style_6;
        }
        return 0;
    }

    /**
     * Requires bindViews to have run, since it writes into the spinner, radio groups and preview.
     * The defaults used when nothing is saved are background 1, logo 0 and voice 1.
     */
    private void restoreSettings() {
        logoResIds = loadResourceIds(AdBean.search_logos);
        backgroundResIds = loadResourceIds(AdBean.search_voice_icons);

        backgroundDrawables = new Drawable[backgroundResIds.length];

        for (int i = 0; i < backgroundResIds.length; ++i) {
            backgroundDrawables[i] = ContextCompat.getDrawable(this, backgroundResIds[i]);
        }

        backgroundStyle = PrefUtils2.getInt(this, "ui_desktop_search_bar_background", 1);
        barColor = PrefUtils2.getInt(this, "ui_desktop_search_bar_color", getResources().getColor(LauncherCallbacks2.search_bar_color_default));
        logoStyle = PrefUtils2.getInt(this, "ui_desktop_search_bar_logo", 0);
        voiceLogoStyle = PrefUtils2.getInt(this, "ui_desktop_search_bar_voice_logo", 1);
        voiceSpinner.setSelection(voiceLogoStyle);

        // Both drawables must exist before the radio groups are checked. check fires
        // onCheckedChanged when the selection changes, and that path reaches applyLogo and
        // updateBackground, which use them.
        searchBarDrawable = new StepIndicatorDrawable(this, backgroundStyle, barColor, logoStyle);
        frameDrawable = new StepIndicatorDrawable(this, backgroundStyle, barColor, logoStyle);

        // The logo group is checked first, while backgroundStyle already holds the saved value, so
        // the resulting applyLogo call sizes the frame for the right style.
        logoGroup.check(logoToRadioId(logoStyle));
        styleGroup.check(styleToRadioId(backgroundStyle));
        colorPreview.setImageDrawable(new TestStateDrawable(getResources(), barColor));

        // These explicit calls redraw everything once more, so the preview is correct even when a
        // check call fired no listener.
        applyLogo(logoStyle);
        applyVoiceIconBackground(voiceLogoStyle);
        updateBackground();
        updateDateText();
    }

    private void bindViews() {
        searchBarLayout = findViewById(ParticleBase.search_bar_layout);
        logoView = findViewById(ParticleBase.search_logo);
        voiceIcon = findViewById(ParticleBase.search_voice);

        styleFrameA = findViewById(ParticleBase.style_frame);
        searchIconView = findViewById(ParticleBase.search_icon);
        logoFrame = findViewById(ParticleBase.logo_frame);
        dateTextView = findViewById(ParticleBase.date_text);
        calendarTextView = findViewById(ParticleBase.calendar_text);

        searchBarAltLayout = findViewById(ParticleBase.search_bar_alt_layout);
        leftIcon = findViewById(ParticleBase.left_icon);
        rightIcon = findViewById(ParticleBase.right_icon);
        rightLogo = findViewById(ParticleBase.right_logo);

        styleGroup = findViewById(ParticleBase.style_group);
        styleGroup.setOnCheckedChangeListener(this);

        colorButton = findViewById(ParticleBase.color_button);
        colorButton.setOnClickListener(this);
        colorPreview = findViewById(ParticleBase.color_preview);

        logoGroup = findViewById(ParticleBase.logo_group);
        logoGroup.setOnCheckedChangeListener(this);
        // This cast requires logoFrame to sit inside a FrameLayout.
        logoLayoutParams = (FrameLayout.LayoutParams) logoFrame.getLayoutParams();

        voiceSpinner = findViewById(ParticleBase.voice_spinner);
        View bottomPaddingView = findViewById(ParticleBase.bottom_padding_view);

        // The bottom padding view is optional in the layout; it is registered only when present.
        if (bottomPaddingView != null) {
            getBottomPaddingViews().add(bottomPaddingView);
        }

        final String[] voiceNames = getResources().getStringArray(AdBean.voice_names);

        ArrayAdapter voiceAdapter = new ArrayAdapter(this, FileUtils2.spinner_item, voiceNames);
        voiceSpinner.setPopupBackgroundResource(FallingDrop.spinner_popup_background);
        voiceSpinner.setAdapter(voiceAdapter);
        voiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String voiceName = voiceNames[position];
                // The spinner position is used directly as the voice style, where 0 means no voice
                // icon. It is saved right away rather than in onPause.
                setVoiceLogoStyle(SearchStyleActivity.this, position);

                PrefUtils2.putInt(SearchStyleActivity.this, "ui_desktop_search_bar_voice_logo", position);
                applyVoiceIcon(SearchStyleActivity.this, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Logo styles 0, 2 and 4 get no tint. Other styles load a drawable and apply a light grey
     * tint; style 6 uses the alternate logo except under frame backgrounds 3 and 4.
     */
    private void updateLogoTint() {
        if (logoStyle == 0 || logoStyle == 2 || logoStyle == 4) {
        } else {
            Drawable logoDrawable;

            if (logoStyle == 6 &&
                    (backgroundStyle != 3 && backgroundStyle != 4)) {
                logoDrawable = ContextCompat.getDrawable(activityContext, FallingDrop.search_logo_alt);
            } else {
                logoDrawable = ContextCompat.getDrawable(activityContext, logoResIds[logoStyle]);
            }

            tintDrawable(logoDrawable, 0xffbdbdbd);
        }
    }

    private void updateDateText() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so they index the months array directly, with January at
        // 0.
        int month = calendar.get(Calendar.MONTH); // starting from 0
        int date = calendar.get(Calendar.DAY_OF_MONTH); // starting from 1
        int day = calendar.get(Calendar.DAY_OF_WEEK); // starting from SUNDAY

        String caption1;
        String caption2;

        if (backgroundStyle != 3) {
            String[] days = getResources().getStringArray(AdBean.week_days);
            String[] months = getResources().getStringArray(AdBean.months);
            // DAY_OF_WEEK starts at 1 for Sunday, so day - 1 indexes a seven-entry array that
            // begins with Sunday. For example, Wednesday is 4 and maps to days[3].
            caption1 = String.format(getResources().getString(BitmapRequest.date_format), days[day - 1], date);
            caption2 = String.format(getResources().getString(BitmapRequest.year_format), year, months[month]);
        } else {
            String[] days = getResources().getStringArray(AdBean.frame_week_days);
            String[] months = getResources().getStringArray(AdBean.frame_months);
            caption1 = String.format(getResources().getString(BitmapRequest.frame_date_format), months[month], date);
            caption2 = String.format(getResources().getString(BitmapRequest.frame_year_format), days[day - 1], year);
        }

        dateTextView.setText(caption1);
        calendarTextView.setText(caption2);
    }

    /**
     * Used for background style 5. Plain logos 0, 2 and 4 keep their own colors, while the others
     * and their voice glyph are tinted with the current bar color.
     */
    private void applyLogoBackground(int logoStyle) {
        Drawable logoDrawable = ContextCompat.getDrawable(activityContext, logoResIds[logoStyle]);
        Drawable voiceDrawable = backgroundDrawables[voiceLogoStyle];

        if (logoStyle == 0 || logoStyle == 2 || logoStyle == 4) {
            Drawable leftDrawable = ContextCompat.getDrawable(activityContext, FallingDrop.search_voice_plain);
            leftIcon.setBackgroundDrawable(logoDrawable);
            rightLogo.setBackgroundDrawable(leftDrawable);

        } else {

            Drawable voiceLeftDrawable = ContextCompat.getDrawable(activityContext, FallingDrop.search_voice_tinted);
            leftIcon.setBackgroundDrawable(tintDrawable(logoDrawable, barColor));

            leftIcon.setBackgroundDrawable(tintDrawable(logoDrawable, barColor));
            rightLogo.setBackgroundDrawable(tintDrawable(voiceLeftDrawable, barColor));
        }
    }

    private Drawable tintDrawable(Drawable drawable, int newColor) {
        // Step 1  : Wrap the drawable
        Drawable wrapped = DrawableCompat.wrap(drawable);
        // Step 2 : Set the color
        DrawableCompat.setTint(wrapped, newColor);
        // The returned wrapper is the drawable that carries the tint, so callers must use it
        // rather than the argument.
        return wrapped;
    }

    /**
     * Routes the bar color and shape to whichever container the style shows. Styles 3 and 4 also
     * refresh the captions, because their format depends on whether the style is 3. Style 5 takes
     * its color from the tinted logos instead of a StepIndicatorDrawable.
     */
    private void updateBackground() {
        if (backgroundStyle == 3 || backgroundStyle == 4) {
            frameDrawable.setShapeAndColor(backgroundStyle, barColor);
            logoFrame.setBackgroundDrawable(frameDrawable);
            updateDateText();
        } else if (backgroundStyle == 5) {
            applyLogoBackground(logoStyle);
        } else {
            searchBarDrawable.setShapeAndColor(backgroundStyle, barColor);
            searchBarLayout.setBackgroundDrawable(searchBarDrawable);
        }
    }

    /**
     * The parameter drives only visibility; applyLogo and updateBackground read the
     * backgroundStyle field, which onCheckedChanged has already set.
     */
    private void onStyleChanged(int backgroundStyle) {
        updateVisibility(backgroundStyle);
        applyLogo(logoStyle);
        updateBackground();
    }

    @Override
    public void setToolbarTint(int toolbarTitleTint) {
        // The requested tint is ignored and white is always used.
        super.setToolbarTint(Color.WHITE);
    }

    @Override
    public int getToolbarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int groupId = group.getId();

        // An id that matches no button leaves the style unchanged but still triggers a redraw.
        if (groupId == ParticleBase.style_group) {
            if (checkedId == ParticleBase.background_style_0) {
                backgroundStyle = 0;
            } else if (checkedId == ParticleBase.background_style_1) {
                backgroundStyle = 1;
            } else if (checkedId == ParticleBase.background_style_2) {
                backgroundStyle = 2;
            } else if (checkedId == ParticleBase.background_style_3) {
                backgroundStyle = 3;
            } else if (checkedId == ParticleBase.background_style_4) {
                backgroundStyle = 4;
            } else if (checkedId == ParticleBase.background_style_5) {
                backgroundStyle = 5;
            }
            onStyleChanged(backgroundStyle);
        } else if (groupId == ParticleBase.logo_group) {
            if (checkedId == ParticleBase.logo_style_0) {
                logoStyle = 0;
            } else if (checkedId == ParticleBase.logo_style_1) {
                logoStyle = 1;
            } else if (checkedId == ParticleBase.logo_style_2) {
                logoStyle = 2;
            } else if (checkedId == ParticleBase.logo_style_3) {
                logoStyle = 3;
            } else if (checkedId == ParticleBase.logo_style_4) {
                logoStyle = 4;
            } else if (checkedId == ParticleBase.logo_style_5) {
                logoStyle = 5;
            } else if (checkedId == ParticleBase.logo_style_6) {
                logoStyle = 6;
            }
            applyLogo(logoStyle);
            // The voice icon is reapplied because whether it is tinted depends on the logo style.
            applyVoiceIconBackground(voiceLogoStyle);
        }
    }

    private void applyLogo(int logoStyle) {
        // A logo index at or beyond the loaded logo count is ignored entirely, leaving the
        // logoStyle field unchanged.
        if (logoStyle < logoResIds.length) {
            this.logoStyle = logoStyle;

            if (backgroundStyle == 3) {
                // On frame style 3, logos 2 to 5 get a 100dp-wide frame and the others 80dp, all
                // 50dp tall.
                if (logoStyle >= 2 && logoStyle <= 5) {
                    logoLayoutParams.width = DisplayUtil.dpToPx(100f, getResources().getDisplayMetrics());
                } else {
                    logoLayoutParams.width = DisplayUtil.dpToPx(80f, getResources().getDisplayMetrics());
                }
                logoLayoutParams.height = DisplayUtil.dpToPx(50f, getResources().getDisplayMetrics());

                // The mutated params are set again so the frame re-lays out with the new size.
                logoFrame.setLayoutParams(logoLayoutParams);

                updateLogoTint();
                frameDrawable.setIndexWithoutScale(this.logoStyle);

            } else if (backgroundStyle == 4) {
                logoLayoutParams.height = DisplayUtil.dpToPx(50f, getResources().getDisplayMetrics());
                logoLayoutParams.width = DisplayUtil.dpToPx(80f, getResources().getDisplayMetrics());
                logoFrame.setLayoutParams(logoLayoutParams);
                updateLogoTint();
                // Frame style 4 keeps a fixed 80x50dp frame and instead scales logos 2 to 5 inside
                // the drawable.
                if (this.logoStyle >= 2 && this.logoStyle <= 5) {
                    frameDrawable.setIndexWithScale(this.logoStyle);
                } else {
                    frameDrawable.setIndexWithoutScale(this.logoStyle);
                }
            } else if (backgroundStyle == 5) {
                applyLogoBackground(logoStyle);
            } else {
                updateLogoTint();
                // On the plain bar, logo 6 shows the alternate logo drawable rather than its entry
                // from the array.
                if (this.logoStyle == 6) {
                    logoView.setBackgroundDrawable(ContextCompat.getDrawable(activityContext, FallingDrop.search_logo_alt));
                } else {
                    logoView.setBackgroundDrawable(ContextCompat.getDrawable(activityContext, logoResIds[logoStyle]));
                }
            }
        }
    }

    /**
     * Exactly one of the three preview containers is visible for any style: the frame for 3 and 4,
     * the alternate bar for 5, and the plain bar otherwise.
     */
    private void updateVisibility(int backgroundStyle) {
        if (backgroundStyle == 3 || backgroundStyle == 4) {
            searchBarAltLayout.setVisibility(View.GONE);
            searchBarLayout.setVisibility(View.GONE);
            styleFrameA.setVisibility(View.VISIBLE);
        } else if (backgroundStyle == 5) {
            searchBarLayout.setVisibility(View.GONE);
            styleFrameA.setVisibility(View.GONE);
            searchBarAltLayout.setVisibility(View.VISIBLE);
        } else {
            searchBarLayout.setVisibility(View.VISIBLE);
            styleFrameA.setVisibility(View.GONE);
            searchBarAltLayout.setVisibility(View.GONE);
        }
    }

    private void applyVoiceIconBackground(int voiceStyle) {
        if (voiceStyle == 0) { // no voice icon
            voiceIcon.setBackgroundDrawable(null);
            rightIcon.setBackgroundDrawable(null);
        } else {
            // Plain logos use the icon at index voiceStyle. Other logos use the grey-tinted icon
            // at voiceStyle + 3, so voice 1 with logo 3 reads index 4, and the array needs at
            // least voiceStyle + 4 entries.
            if (logoStyle == 0 || logoStyle == 2 || logoStyle == 4) {
                voiceIcon.setBackgroundDrawable(backgroundDrawables[voiceStyle]);
                // Both the plain-bar and alternate-bar icons are set, so switching background
                // style needs no voice update.
                rightIcon.setBackgroundDrawable(backgroundDrawables[voiceStyle]);
            } else {
                voiceIcon.setBackgroundDrawable(tintDrawable(backgroundDrawables[voiceStyle + 3], 0xffbdbdbd));
                rightIcon.setBackgroundDrawable(tintDrawable(backgroundDrawables[voiceStyle + 3], 0xffbdbdbd));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ParticleBase.color_button) {
            showColorPicker();
        }
    }

    /**
     * Builds the color picker in code, with alpha editing enabled, starting from the saved color.
     */
    private void showColorPicker() {
        ColorPickerPreference colorPickerPreference = new ColorPickerPreference(this);
        colorPickerPreference.setKey("ui_desktop_search_bar_color");
        colorPickerPreference.setAlphaEnabled(true);
        colorPickerPreference.setColor(PrefUtils2.getIntWithResDefault(this, "ui_desktop_search_bar_color", LauncherCallbacks2.search_bar_picker_color));
        colorPickerPreference.init();
        colorPickerPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The new value is stored, saved, shown in the swatch and pushed to the preview
                // bar. Returning true accepts the change.
                setBarColor(SearchStyleActivity.this, (Integer) newValue);
                PrefUtils2.putInt(SearchStyleActivity.this, "ui_desktop_search_bar_color", getBarColor(SearchStyleActivity.this));

                getColorPreview(SearchStyleActivity.this).setImageDrawable(
                        new TestStateDrawable(getResources(), getBarColor(SearchStyleActivity.this)));
                refreshSearchBar(SearchStyleActivity.this);

                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);

        setContentView(FileUtils2.activity_search_style);

        Utilities.applyDefaultWindowInsetsPadding(getWindow().getDecorView());

        // activityContext must be set before restoreSettings, because the logo methods load
        // drawables through it.
        activityContext = this;
        // Views are bound only after setContentView, and settings are restored only after binding.
        bindViews();
        restoreSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Background, color and logo are persisted here; the broadcast is limited to this app's
        // package through setPackage.
        PrefUtils2.putInt(this, "ui_desktop_search_bar_background", backgroundStyle);
        PrefUtils2.putInt(this, "ui_desktop_search_bar_color", barColor);
        PrefUtils2.putInt(this, "ui_desktop_search_bar_logo", logoStyle);

        Intent intent = new Intent();
        intent.setAction("search_style_action");
        intent.setPackage(getPackageName());

        sendBroadcast(intent);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home finishes the activity, and the event is still passed to super.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
