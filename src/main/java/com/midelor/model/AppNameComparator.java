package com.midelor.model;

import android.content.Context;

import com.midelor.AppInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders apps the way the drawer lists them: by title in the user's language (case ignored), then
 * by component name so equal titles keep a fixed order; and orders the section names alike.
 */
public class AppNameComparator {

    private final Collator collator;
    private final Comparator<AppInfo> appInfoComparator;
    private final Comparator<String> sectionNameComparator;

    public AppNameComparator(Context context) {
        collator = Collator.getInstance();
        collator.setStrength(Collator.SECONDARY);
        appInfoComparator = new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                int result = compareTitles(a.title, b.title);
                if (result == 0 && a.componentName != null && b.componentName != null) {
                    result = a.componentName.compareTo(b.componentName);
                }
                return result;
            }
        };
        sectionNameComparator = new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return compareTitles(a, b);
            }
        };
    }

    public Comparator<AppInfo> getAppInfoComparator() {
        return appInfoComparator;
    }

    public Comparator<String> getSectionNameComparator() {
        return sectionNameComparator;
    }

    int compareTitles(CharSequence a, CharSequence b) {
        String titleA = a == null ? "" : a.toString().trim();
        String titleB = b == null ? "" : b.toString().trim();
        // Titles starting with a letter come before those starting with anything else.
        boolean letterA = !titleA.isEmpty() && Character.isLetter(titleA.codePointAt(0));
        boolean letterB = !titleB.isEmpty() && Character.isLetter(titleB.codePointAt(0));
        if (letterA != letterB) {
            return letterA ? -1 : 1;
        }
        return collator.compare(titleA, titleB);
    }
}
