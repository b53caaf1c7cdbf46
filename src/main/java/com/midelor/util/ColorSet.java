/*
 * Looks up an integer color by string key in a private map, returning the given default when the
 * key has no entry.
 */
package com.midelor.util;

import java.util.HashMap;
import java.util.Map;

public class ColorSet {
    public int getColor(String key, int defaultColor){
        Integer color = (Integer) colors.get(key);
        return color != null ? color : defaultColor;
    }

    private Map colors = new HashMap();
}
