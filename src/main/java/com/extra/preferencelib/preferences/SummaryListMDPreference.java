package com.extra.preferencelib.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.preference.ListPreference;

/**
 * A list preference whose choices can be shown on their own, without a preference screen: show()
 * opens a single-choice dialog; a pick goes to the change listener and is taken as the value only
 * when the listener accepts it.
 */
public class SummaryListMDPreference extends ListPreference {

    public SummaryListMDPreference(Context context) {
        super(context);
    }

    public void show(Bundle state) {
        final CharSequence[] entries = getEntries();
        final CharSequence[] values = getEntryValues();
        if (entries == null || values == null) {
            return;
        }
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setSingleChoiceItems(entries, findIndexOfValue(getValue()),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String value = values[which].toString();
                                if (callChangeListener(value)) {
                                    setValue(value);
                                }
                                dialog.dismiss();
                            }
                        })
                .show();
    }
}
