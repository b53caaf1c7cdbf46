package com.extra.preferencelib.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

/**
 * A preference screen that knows its own title. The title comes from the
 * ":android:show_fragment_title" argument that the opening preference passes, else the host's
 * title.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {
    public static final String ARG_TITLE = ":android:show_fragment_title";

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public String getTitle() {
        Bundle args = getArguments();
        if (args != null && args.getString(ARG_TITLE) != null) {
            return args.getString(ARG_TITLE);
        }
        if (getActivity() != null && getActivity().getTitle() != null) {
            return getActivity().getTitle().toString();
        }
        return "";
    }
}
