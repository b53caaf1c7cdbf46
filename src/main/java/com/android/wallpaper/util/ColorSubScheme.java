/*
 * Holds the color data of one scheme: a seed, five integer palettes (three accent and two
 * neutral), and foreground and background lists of color options. As constructed, every palette is
 * an empty array, both lists are empty, and the seed is 0. The getters return the stored arrays
 * and lists themselves, so a caller that changes them changes this object. toString renders the
 * fields as JSON-shaped text.
 */
package com.android.wallpaper.util;

import androidx.annotation.Keep;

import com.android.customization.model.color.ColorCustomOption;

import java.util.ArrayList;

import ua.h_2;

@Keep
public final class ColorSubScheme {

    private final int[] accent1;

    private final int[] accent2;

    private final int[] accent3;

    private final int[] neutral1;

    private final int[] neutral2;
    private int seed;

    private final ArrayList<ColorCustomOption.ColorCustomInfo> fgColors;

    private final ArrayList<ColorCustomOption.ColorCustomInfo> bgColors;

    /**
     * The fields are final, so instances built here keep zero-length palettes, and only the lists'
     * contents can change.
     */
    public ColorSubScheme() {
        this.accent1 = new int[0];
        this.accent2 = new int[0];
        this.accent3 = new int[0];
        this.neutral1 = new int[0];
        this.neutral2 = new int[0];
        this.fgColors = new ArrayList<>();
        this.bgColors = new ArrayList<>();
    }

    public final int[] getAccent1() {
        return this.accent1;
    }

    public final int[] getAccent2() {
        return this.accent2;
    }

    public final int[] getAccent3() {
        return this.accent3;
    }

    public final ArrayList<ColorCustomOption.ColorCustomInfo> getBgColors() {
        return this.bgColors;
    }

    public final ArrayList<ColorCustomOption.ColorCustomInfo> getFgColors() {
        return this.fgColors;
    }

    public final int[] getNeutral1() {
        return this.neutral1;
    }

    public final int[] getNeutral2() {
        return this.neutral2;
    }

    public final int getSeed() {
        return this.seed;
    }

    @Override
    public String toString() {
        // The text uses the keys seed, accent1, accent2, accent3, neutral1, neutral2, fgColors and
        // bgColors; each palette goes in square brackets, and the two lists are appended through
        // their own toString.
        int i = this.seed;
        String a11 = h_2.N(this.accent1, null, null, null, 0, null, given0 -> ",", 31, null);
        String a12 = h_2.N(this.accent2, null, null, null, 0, null, given0 -> ",", 31, null);
        String a13 = h_2.N(this.accent3, null, null, null, 0, null, given0 -> ",", 31, null);
        String n1 = h_2.N(this.neutral1, null, null, null, 0, null, given0 -> ",", 31, null);
        String n2 = h_2.N(this.neutral2, null, null, null, 0, null, given0 -> ",", 31, null);
        ArrayList<ColorCustomOption.ColorCustomInfo> arrayList = this.fgColors;
        ArrayList<ColorCustomOption.ColorCustomInfo> arrayList2 = this.bgColors;
        StringBuilder sb2 = new StringBuilder("{\n                \"seed\":");
        sb2.append(i);
        sb2.append(",\n                \"accent1\":[");
        sb2.append(a11);
        sb2.append("],\n                \"accent2\":[");
        sb2.append(a12);
        sb2.append("],\n                \"accent3\":[");
        sb2.append(a13);
        sb2.append("],\n                \"neutral1\":[");
        sb2.append(n1);
        sb2.append("],\n                \"neutral2\":[");
        sb2.append(n2);
        sb2.append("],\n                \"fgColors\":");
        sb2.append(arrayList);
        sb2.append(",\n                \"bgColors\":");
        sb2.append(arrayList2);
        sb2.append("\n            }\n        ");
        return nb.h_2.j(sb2.toString());
    }
}
