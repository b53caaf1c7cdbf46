/*
 * Shows a single-choice list dialog in which each row can carry an icon, a radio button and a
 * premium badge, and stores the chosen entry value as a string. Entries, values, icons and
 * per-entry markers come from XML attributes in the constructor. Clicking the preference opens the
 * dialog through showListDialog. A row tap records selectedIndex, marks dialogResult as positive
 * and dismisses the dialog, and onDismiss then commits through callChangeListener and setValue. On
 * each bind the icon for the persisted value is also drawn in the row's widget frame.
 */
package com.velmero.launcher.setting.pref;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceViewHolder;

import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.prime.PrimeActivityShow;

import app.theme3.ThemeColors;
import app.flush.AppLaunchUtil;
import app.insets.DialogBuilder;

public class IconListPreference extends DialogPreference implements DialogInterface.OnDismissListener {

    /**
     * Item view from the latest bind; updateWidgetIcon draws into it and does nothing while it is
     * still null.
     */
    View boundView;

    private Dialog dialog;
    private CharSequence entries[];
    private CharSequence entryDescriptions[];
    private CharSequence entryValues[];
    private CharSequence primeMarkers[];
    private boolean showIcons = true;
    private boolean primeRequired = false;
    private boolean customTint;
    private int tintColor;
    private float density = 0.0f;

    /**
     * Starts negative and is reset to negative after every dismissal, so a dialog closed without a
     * row tap (back press or outside touch) commits nothing.
     */
    private int dialogResult = DialogInterface.BUTTON_NEGATIVE;
    /**
     * Index of the highlighted row, recomputed from currentValue each time the dialog opens; -1
     * when the value matches no entry.
     */
    private int selectedIndex;

    /**
     * Optional icons shown beside the entries; when null, the icon views are hidden.
     */
    private Drawable[] drawables;
    private String currentValue;

    public IconListPreference(Context context) {
        this(context, null);
    }

    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any of these arrays is null when its attribute is absent; entries, entryValues, icons
        // and markers are read by position, so they are expected to line up index for index.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconListPreference,
                0, 0);
        entries = a.getTextArray(R.styleable.IconListPreference_entries);
        entryDescriptions = a.getTextArray(R.styleable.IconListPreference_entryDescriptions);
        entryValues = a.getTextArray(R.styleable.IconListPreference_entryValues);
        drawables = loadDrawables(a, R.styleable.IconListPreference_entryIcons);
        primeMarkers = a.getTextArray(R.styleable.IconListPreference_primeMarkers);
        showIcons = a.getBoolean(R.styleable.IconListPreference_showIcons, true);
        // hasValue separates an explicit tint from a missing one, so the accent color is
        // overridden only when the XML sets iconTint.
        if (a.hasValue(R.styleable.IconListPreference_iconTint)) {
            customTint = true;
            tintColor = a.getColor(R.styleable.IconListPreference_iconTint, 0xFFFFFFFF);
        }
        // primeRequired is computed once here; the entry and value setters do not recompute it.
        updatePrimeState();
        a.recycle();
        density = getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * The attribute points at an array resource whose items are resolved one by one; an item with
     * no resource id becomes a null slot so positions stay aligned with the entries. Returns null
     * when the attribute is absent.
     */
    private static Drawable[] loadDrawables(TypedArray a, int attributeResourceId) {
        final TypedValue value = new TypedValue();
        if (a.getValue(attributeResourceId, value)) {
            Resources resources = a.getResources();
            TypedArray typedArray = resources.obtainTypedArray(value.resourceId);
            final int numEntries = typedArray.length();
            Drawable[] drawables = new Drawable[numEntries];
            for (int i = 0; i < numEntries; i++) {
                int id = typedArray.getResourceId(i, 0);
                if (id != 0) {
                    drawables[i] = resources.getDrawable(id);
                } else {
                    drawables[i] = null;
                }
            }
            typedArray.recycle();
            return drawables;
        }
        return null;
    }

    /**
     * Premium users always end with false, which hides every badge and skips the tap gating;
     * otherwise the flag is true as soon as one marker equals "isPrime".
     */
    private void updatePrimeState() {
        primeRequired = false;
        if (AppLaunchUtil.isPremiumUser(getContext())) {
            return;
        }
        if (primeMarkers != null) {
            for (int i = 0; i < primeMarkers.length; i++) {
                CharSequence marker = primeMarkers[i];
                if (marker != null && marker.equals("isPrime")) {
                    primeRequired = true;
                    return;
                }
            }
        }
    }


    /**
     * Replaces the widget frame's contents with a new ImageView showing the drawable for the
     * persisted value. For example, a persisted value equal to entryValues[2] shows drawables[2],
     * while an unmatched or missing value gives index -1 and leaves the icon empty.
     */
    private void updateWidgetIcon() {
        if(boundView == null)
            return;

        ImageView iconView = new ImageView(getContext());

        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The accent filter is applied first and the custom tint afterwards, because each
        // setColorFilter call replaces the previous filter.
        iconView.setColorFilter(ThemeColors.getAccentColor());

        if (customTint) {
            iconView.setColorFilter(tintColor);
        }

        final Resources res = getContext().getResources();
        final int w =res.getDimensionPixelOffset(R.dimen.pref_widget_icon_size);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, w);

        LinearLayout widgetFrameView = ((LinearLayout) boundView
                .findViewById(android.R.id.widget_frame));
        if (widgetFrameView == null) {
            return;
        }

        widgetFrameView.setVisibility(View.VISIBLE);
        widgetFrameView.setPadding(widgetFrameView.getPaddingLeft(), widgetFrameView.getPaddingTop(), 0, widgetFrameView.getPaddingBottom());
        // Remove the current icon and then create a new one
        int count = widgetFrameView.getChildCount();
        if (count > 0) {
            widgetFrameView.removeViews(0, count);
        }
        widgetFrameView.addView(iconView, lp);
        widgetFrameView.setMinimumWidth(0);

        // Reads the stored string rather than currentValue; with nothing stored the null default
        // makes findIndexOfValue return -1.
        String t = getPersistedString(null);
        int i = findIndexOfValue(t);

        // The bounds check covers an icon array shorter than the value array, as well as the -1
        // case.
        if (drawables != null && drawables.length > i && i >= 0) {
            iconView.setImageDrawable(drawables[i]);
        }
    }

    /**
     * Scans from the last entry to the first, so when values repeat the highest index wins.
     * Returns -1 for a null value, a null value array or no match.
     */
    public int findIndexOfValue(String value) {
        if (value != null && entryValues != null) {
            for (int i = entryValues.length - 1; i >= 0; i--) {
                if (entryValues[i].equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int getValueIndex() {
        return findIndexOfValue(currentValue);
    }

    /**
     * Replacing the arrays does not refresh the summary, the widget icon or primeRequired; the new
     * arrays take effect at the next setValue or dialog.
     */
    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
    }

    public void setEntries(int entriesResId) {
        setEntries(getContext().getResources().getTextArray(entriesResId));
    }

    public void setEntryValues(CharSequence[] entryValues) {
        this.entryValues = entryValues;
    }

    public void setEntryValues(int entryValuesResId) {
        setEntryValues(getContext().getResources().getTextArray(entryValuesResId));
    }

    public String getValue() {
        return currentValue;
    }

    /**
     * Stores and persists the value, then sets the summary to the entry label at the same index;
     * an unmatched value leaves the previous summary in place.
     */
    public void setValue(String value) {
        currentValue = value;
        persistString(value);

        int index = getValueIndex();
        if (index >= 0) {
            setSummary(entries[index]);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Commits only when a row tap set dialogResult to positive; the reset that follows keeps a
        // later dismissal from committing again.
        commitSelection(dialogResult == DialogInterface.BUTTON_POSITIVE);
        dialogResult = DialogInterface.BUTTON_NEGATIVE;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder view)
    {
        super.onBindViewHolder(view);
        // The view is kept so updateWidgetIcon can find the widget frame inside it.
        boundView = view.itemView;
        updateWidgetIcon();
    }

    @Override
    protected void onClick() {
        showListDialog(null);
    }

    /**
     * Commits only when the flag is true, a row is selected and values exist. The value must be a
     * String instance and accepted by the change listener. The dialog reference is cleared in
     * every case.
     */
    protected void commitSelection(boolean trype) {
        if (trype && selectedIndex >= 0 && entryValues != null) {
            CharSequence value = entryValues[selectedIndex];
            if (value instanceof String && callChangeListener(value)) {
                setValue((String) value);
            }
        }

        dialog = null;
    }


    public void showListDialog(Bundle dialogState) {
        // Both arrays are required; the exception is thrown before any dialog is built.
        if (entries == null || entryValues == null) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array.");
        }
        final DialogBuilder builder = new DialogBuilder(getContext(), R.style.IconListDialog);
        // Recomputing here checks the radio button of the current value each time the dialog
        // opens.
        selectedIndex = getValueIndex();

        BaseAdapter adapter = new BaseAdapter() {

            // Resets every visual property of the row for its position, because getView reuses
            // recycled row views.
            private void bindRow(ImageView iv, RadioButton radioButton, TextView title, TextView desption, ImageView primeLable, int position) {

                if (drawables == null) {
                    iv.setVisibility(View.GONE);
                } else {
                    if (drawables[position] != null) {
                        iv.setImageDrawable(drawables[position]);
                    } else {
                        iv.setImageDrawable(null);
                    }
                }

                // As in updateWidgetIcon, the custom tint overrides the accent filter, while the
                // radio button keeps the accent color.
                int color = ThemeColors.getAccentColor();
                iv.setColorFilter(color);
                if (customTint) {
                    iv.setColorFilter(tintColor);
                }
                title.setText(getItem(position));

                // When gating is active, a marked row shows the badge if showIcons is set.
                // Unmarked rows use INVISIBLE, which keeps the badge's space so titles stay
                // aligned. Without showIcons the badge is GONE, and it is always GONE when no
                // gating is needed.
                if (primeRequired) {
                    if (primeMarkers != null) {
                        if (primeMarkers[position] != null && primeMarkers[position].equals("isPrime") && showIcons) {
                            primeLable.setVisibility(View.VISIBLE);
                        } else if (showIcons) {
                            primeLable.setVisibility(View.INVISIBLE);
                        } else {
                            primeLable.setVisibility(View.GONE);
                        }
                    } else {
                        primeLable.setVisibility(View.INVISIBLE);
                    }
                } else {
                    primeLable.setVisibility(View.GONE);
                }

                if (FeatureFlags.tintButtons) {
                    radioButton.setButtonTintList(ColorStateList.valueOf(color));
                }
                radioButton.setChecked(selectedIndex == position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public CharSequence getItem(int position) {
                return entries[position];
            }

            @Override
            public int getCount() {
                return entries.length;
            }

            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                if(view == null) {
                    view = LayoutInflater.from(builder.getContext())
                            .inflate(R.layout.icon_list_item, viewGroup, false);
                }

                ImageView iv = (ImageView)view.findViewById(R.id.icon_list_item_icon);
                TextView titleView = (TextView) view.findViewById(R.id.icon_list_item_title);
                RadioButton radioButton = (RadioButton) view.findViewById(R.id.icon_list_item_radio);
                ImageView primeView = (ImageView) view.findViewById(R.id.icon_list_item_prime);

                // A row layout without a title view is left unbound.
                if (titleView != null) {
                    bindRow(iv, radioButton, titleView, null, primeView, i);
                }

                // For a marked row while gating is active, the choice is handled by context. Under
                // SettingsActivity, premium status is checked again at tap time; a non-premium
                // user is sent to the purchase screen and the dialog stays open. Under Launcher
                // the tap is ignored. Any other context selects the row normally.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = i;
                        if (primeRequired) {
                            if (primeMarkers != null && primeMarkers[position] != null) {
                                if (primeMarkers[position].equals("isPrime")) {
                                    Context context = IconListPreference.this.getContext();
                                    if(context instanceof SettingsActivity) {
                                        if (!AppLaunchUtil.isPremiumUser(context)) {
                                            PrimeActivityShow.start(context);
                                            return;
                                        }
                                    } else if (context instanceof Launcher) {
                                        return;
                                    }
                                }
                            }
                        }
                        selectedIndex = position;
                        // Marking the result positive before dismissing is what makes onDismiss
                        // commit this row.
                        dialogResult = DialogInterface.BUTTON_POSITIVE;

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                return view;
            }
        };

        // The adapter gets no click listener because each row handles its own taps; this
        // preference is the dismiss listener that commits the choice.
        builder.setTitle(getDialogTitle())
                .setMessage(getDialogMessage())
                .setAdapter(adapter, null)
                .setOnDismissListener(this);
        // The dialog is kept so a row tap can dismiss it.
        dialog = builder.show();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default value is read as a plain string.
        return a.getString(index);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only this class's SavedState is unpacked; any other state goes straight to the
        // superclass.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // Restoring goes through setValue, so the value is also persisted and the summary updated.
        setValue(myState.savedValue);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent preference already has its value in SharedPreferences, so only
        // non-persistent ones add SavedState.
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.savedValue = getValue();
        return myState;
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the persisted string is used, falling back to currentValue; otherwise
        // the default is the String returned by onGetDefaultValue.
        setValue(restoreValue ? getPersistedString(currentValue) : (String) defaultValue);
    }

    /**
     * Carries the current value through instance-state saving for non-persistent preferences.
     */
    private static class SavedState extends BaseSavedState {
        String savedValue;

        public SavedState(Parcel source) {
            super(source);
            // Reads must follow the write order in writeToParcel: superclass state first, then the
            // value.
            savedValue = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(savedValue);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
