package com.midelor.freestyle.util;

import java.util.HashMap;
import java.util.Map;

/** Colours by role name, which PathThemeStyleHelper lays onto a path theme's background layers. */
public class ColorResponse {
    private final Map<String, Integer> colorMap;

    public ColorResponse(Map<String, Integer> colorMap) {
        this.colorMap = colorMap != null ? colorMap : new HashMap<>();
    }

    public Map getColorMap() {
        return colorMap;
    }
}
