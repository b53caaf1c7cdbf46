package com.midelor.util;

/**
 * MIUI detection: the system property "ro.miui.ui.version.code" holds the MIUI version code.
 */
public class MiuiUtil {

    /** The MIUI version code, or -1 on any other system. */
    public static int getMiuiVersionCode() {
        try {
            String value = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class)
                    .invoke(null, "ro.miui.ui.version.code");
            return Integer.parseInt(value);
        } catch (Throwable t) {
            return -1;
        }
    }
}
