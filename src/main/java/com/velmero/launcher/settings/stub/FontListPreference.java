/*
 * Dialog preference that lets the user pick a font from a list and stores the choice both as this
 * preference's persisted string and through LauncherSettings.setSelectFont. showFontDialog calls
 * ensureLoaded, which fetches the font entries synchronously from FontLoader and starts a
 * FontLoadTask that builds one typeface per entry in the background. Each dialog row shows a font
 * name in its own typeface, taken from the cache when it is ready and built on the spot otherwise.
 * When the task finishes it refreshes the adapter so rows redraw with cached typefaces. Tapping a
 * row commits it at once through commitSelection and setValue.
 */
package com.velmero.launcher.settings.stub;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.preference.DialogPreference;

import app.insets.DialogBuilder;

import font.FontInfo;
import font.FontLoader;

import com.velmero.launcher.R;
import com.velmero.launcher.settings.LauncherSettings;

import java.util.ArrayList;
import java.util.List;

public class FontListPreference extends DialogPreference {
    /**
     * FontInfo items from FontLoader. Dialog positions, selectedIndex and the cachedFonts slots
     * all index into this list.
     */
    private ArrayList entries;
    private PackageManager packageManager = null;
    private String value;
    /**
     * Set by markForReload and cleared at the end of the next ensureLoaded, which then reloads
     * both the entries and the typefaces.
     */
    private boolean forceReload = false;
    private FontLoadTask loadTask;
    /**
     * Row chosen in the dialog, or -1 when the current value matches no entry.
     */
    private int selectedIndex;
    private Context context;
    /**
     * FontEntry slots built by FontLoadTask, one per entry at the same index, with null where a
     * font's typeface could not be built.
     */
    private List cachedFonts;
    /**
     * Adapter of the most recently opened dialog, kept so the background task can tell it to
     * refresh.
     */
    private ListAdapter adapter;

    /**
     * Carries the value across a state save only when the preference is not persistent, as decided
     * in onSaveInstanceState.
     */
    private static class SavedState extends BaseSavedState {
        String value;

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        public void writeToParcel(Parcel parcel, int flag) {
            super.writeToParcel(parcel, flag);
            parcel.writeString(this.value);
        }

    }

    private class FontEntry {
        private int style;
        private Typeface typeface;

        public FontEntry(Typeface typeface, int style) {
            this.typeface = typeface;
            this.style = style;
        }

    }

    public FontListPreference(Context context) {
        this(context, null);
    }

    public FontListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Entries are not loaded yet at construction, so setValue's summary lookup would find
        // nothing. The summary therefore starts from the font string stored in LauncherSettings.
        updateSummary(LauncherSettings.getSelectFont(context));
    }

    private void ensureLoaded() {
        // Entries are loaded on the calling thread, so the dialog has a list to show right away.
        if (forceReload || entries == null || entries.isEmpty()) {
            //load fonts
            entries = FontLoader.getInstance().loadFonts(context);
        }
        // Typefaces are built off the main thread, and until the task finishes each row builds its
        // own. Every call made while the cache is empty starts another task.
        if (forceReload || cachedFonts == null || cachedFonts.isEmpty() || cachedFonts.size() == 0) {
            loadTask = new FontLoadTask();
            loadTask.execute(new Integer[0]);
        }
        forceReload = false;
    }

    private void updateSummary(String selectFont) {
        if (selectFont == null || selectFont.isEmpty()) {
            return;
        }
        // The stored font string needs at least five ';'-separated fields, and the summary is the
        // first two joined by two spaces, e.g. "Sans;Bold;a;b;c" gives "Sans  Bold". String.split
        // drops trailing empty fields, so "Sans;Bold;;;" yields only two fields and leaves the
        // summary unchanged.
        String[] split = selectFont.split(";");
        if (split != null && split.length >= 5) {
            StringBuffer stringBuffer = new StringBuffer();
            if (split[0] != null) {
                stringBuffer.append(split[0]);
            }
            if (!(split[0] == null || split[1] == null)) {
                stringBuffer.append("  ");
            }
            if (split[1] != null) {
                stringBuffer.append(split[1]);
            }
            setSummary(stringBuffer.toString());
        }
    }

    public int findIndexOfValue(String value) {
        if (value == null || entries == null || entries.isEmpty() || entries.size() == 0) {
            return -1;
        }
        // Searching from the end means that when two entries share a value, the later index is
        // returned.
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (((FontInfo) entries.get(i)).getValue().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public String getValue() {
        return this.value;
    }

    private int getValueIndex() {
        return findIndexOfValue(this.value);
    }

    protected void onClick() {
        super.onClick();
    }

    protected Object onGetDefaultValue(TypedArray typedArray, int index) {
        return typedArray.getString(index);
    }

    protected void onRestoreInstanceState(Parcelable parcelable) {
        // Only a SavedState is unpacked. Any other parcel, including the plain base state saved
        // while persistent, goes straight to the superclass.
        if (parcelable == null || !parcelable.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        SavedState savedState = (SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        setValue(savedState.value);
    }

    protected Parcelable onSaveInstanceState() {
        Parcelable onSaveInstanceState = super.onSaveInstanceState();
        // A persistent preference can recover its value from storage, so only a non-persistent one
        // wraps the value in SavedState.
        if (isPersistent()) {
            return onSaveInstanceState;
        }
        SavedState savedState = new SavedState(onSaveInstanceState);
        savedState.value = getValue();
        return savedState;
    }

    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When restoring, the current value is the fallback for getPersistedString, so with
        // nothing stored the current value is simply applied again through setValue.
        setValue(restorePersistedValue ? getPersistedString(this.value) : (String) defaultValue);
    }

    protected void commitSelection(boolean positiveResult) {
        // Nothing is saved unless the result is positive, a row is selected and entries exist. A
        // listener returning false from callChangeListener vetoes the change, and a null value is
        // never set.
        if (positiveResult && this.selectedIndex >= 0 && this.entries != null && !this.entries.isEmpty() && this.entries.size() != 0) {
            String newValue = ((FontInfo) this.entries.get(this.selectedIndex)).getValue();
            if (callChangeListener(newValue) && newValue != null) {
                setValue(newValue);
            }
        }
    }

    public void markForReload() {
        this.forceReload = true;
    }

    public void setValue(String value) {
        this.value = value;
        // persistString writes only when the preference is persistent, while LauncherSettings
        // receives the value regardless.
        persistString(value);
        //save select font
        LauncherSettings.setSelectFont(getContext(), value);
        int valueIndex = getValueIndex();
        // When the value matches no loaded entry, the summary is left as it was, for example the
        // one built from LauncherSettings in the constructor.
        if (valueIndex >= 0) {
            if (this.entries == null || this.entries.isEmpty() || this.entries.size() == 0) {
                setSummary(null);
            } else {
                setSummary(((FontInfo) this.entries.get(valueIndex)).name);
            }
        }
    }

    public void showFontDialog() {
        DialogBuilder builder = new DialogBuilder(getContext(), R.style.e);
        // Loading has to come before the emptiness check and before getValueIndex, since both read
        // entries.
        ensureLoaded();
        if (entries == null || entries.isEmpty()) {
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        }
        // A value with no matching entry gives -1, which matches no position in bindView, so no
        // row is shown as checked.
        selectedIndex = getValueIndex();
        ListAdapter fontAdapter = new BaseAdapter() {
            public long getItemId(int position) {
                return (long) position;
            }

            public View getView(int position, View view, ViewGroup viewGroup) {
                View rowView;
                CheckedTextView checkedTextView;
                TextView textView;
                // Only rows inflated here are bound. A passed-in view that is a CheckedTextView is
                // returned without rebinding.
                if (view == null || !(view instanceof CheckedTextView)) {
                    rowView = LayoutInflater.from(builder.getContext()).inflate(R.layout.k0, viewGroup, false);
                    textView = (TextView) rowView.findViewById(R.id.a5);
                    checkedTextView = (CheckedTextView) rowView.findViewById(R.id.b0);
                } else {
                    checkedTextView = null;
                    textView = null;
                    rowView = view;
                }
                if (textView != null) {
                    bindView(checkedTextView, textView, position);
                }

                return rowView;
            }

            private void bindView(CheckedTextView checkedTextView, TextView textView, int position) {
                textView.setText(getItem(position));
                // The cached typeface is used first. A null slot, or a cache still shorter than
                // the list, throws, and the catch falls back to building this row's typeface on
                // the UI thread.
                if (cachedFonts != null && !cachedFonts.isEmpty() && cachedFonts.size() != 0) {
                    try {
                        textView.setTypeface(((FontEntry) cachedFonts.get(position)).typeface, ((FontEntry) cachedFonts.get(position)).style);
                    } catch (Exception e) {
                        applyTypeface(textView, position);
                    }
                } else {
                    applyTypeface(textView, position);
                }
                checkedTextView.setChecked(selectedIndex == position);
            }

            private void applyTypeface(TextView textView, int position) {
                Typeface typeface = FontLoader.createTypeface(getContext(),
                        ((FontInfo) entries.get(position)).family,
                        ((FontInfo) entries.get(position)).style,
                        ((FontInfo) entries.get(position)).assetName,
                        ((FontInfo) entries.get(position)).packageName,
                        ((FontInfo) entries.get(position)).filePath,
                        packageManager);
                // If no typeface can be built, the row keeps the default typeface from its layout.
                if (typeface != null) {
                    textView.setTypeface(typeface, FontLoader.getStyle(((FontInfo) entries.get(position)).style));
                }
            }

            public CharSequence getItem(int position) {
                return ((FontInfo) entries.get(position)).name;
            }

            public int getCount() {
                return entries.size();
            }
        };
        adapter = fontAdapter;
        // Picking a row commits it immediately and closes the dialog, so the positive button is
        // set to null.
        builder.setSingleChoiceItems(fontAdapter, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                selectedIndex = which;
                commitSelection(true);
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(null, null);
        builder.show();
    }

    private class FontLoadTask extends AsyncTask {
        private FontLoadTask() {
        }

        /**
         * Runs on the background thread. Fonts whose typeface cannot be built get a null slot. Returns
         * null when there are no entries and no earlier cache.
         */
        protected List buildTypefaces(Integer... numArr) {
            // cachedFonts is cleared before the loop and filled only after it, so during the build
            // rows see an empty cache and make their own typefaces. Copying the local list in one
            // step keeps each slot at the same index as its entry.
            if (!(entries == null || entries.isEmpty())) {
                if(cachedFonts == null) {
                    cachedFonts = new ArrayList();
                }
                cachedFonts.clear();
                List typefaces = new ArrayList();
                for (int i = 0; i < entries.size(); i++) {
                    Typeface typeface = FontLoader.createTypeface(getContext(),
                            ((FontInfo) entries.get(i)).family,
                            ((FontInfo) entries.get(i)).style,
                            ((FontInfo) entries.get(i)).assetName,
                            ((FontInfo) entries.get(i)).packageName,
                            ((FontInfo) entries.get(i)).filePath,
                            packageManager);
                    if (typeface != null) {
                        typefaces.add(new FontEntry(typeface, FontLoader.getStyle(((FontInfo) entries.get(i)).style)));
                    } else {
                        typefaces.add(null);
                    }
                }
                cachedFonts.addAll(typefaces);
            }
            return cachedFonts;
        }

        protected void notifyAdapter(List list) {
            // Refreshing the adapter makes visible rows rebind and pick up the cached typefaces.
            // Before any dialog has opened, adapter is null and nothing is refreshed.
            if (adapter != null) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
            super.onPostExecute(list);
        }

        /**
         * The raw AsyncTask callbacks only cast their arguments and forward to buildTypefaces and
         * notifyAdapter.
         */
        protected Object doInBackground(Object[] objArr) {
            return buildTypefaces((Integer[]) objArr);
        }

        protected void onPostExecute(Object result) {
            notifyAdapter((List) result);
        }
    }

}
