package com.midelor.compat;

import android.content.Context;

import com.midelor.WordLocaleUtils;

import java.util.Locale;

/**
 * Gives the section (the letter in the drawer's list and ruler) an app title belongs to: its first
 * letter in upper case (the pinyin initial for Chinese), or "#" for a title that starts with a
 * digit or a sign.
 */
public class AlphabeticIndexCompat {

    public AlphabeticIndexCompat(Context context) {
    }

    public String computeSectionName(CharSequence title) {
        String name = title == null ? "" : title.toString().trim();
        if (name.isEmpty()) {
            return "#";
        }
        String initial = WordLocaleUtils.getInstance().getInitial(name);
        if (initial == null || initial.isEmpty()) {
            initial = name.substring(0, 1);
        }
        int first = initial.codePointAt(0);
        if (!Character.isLetter(first)) {
            return "#";
        }
        return new String(Character.toChars(first)).toUpperCase(Locale.getDefault());
    }
}
