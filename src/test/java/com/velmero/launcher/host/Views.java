package com.velmero.launcher.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** View lookups and waits the screen tests share. */
public final class Views {
    private Views() {
    }

    /** Runs the main looper until done holds (background work posts back), at most about 30 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds every view of the given type under root (root included) to out. */
    public static <T extends View> List<T> find(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** The icon with this label that shows a picture above its text, or null. */
    public static TextView homeIcon(View root, String label) {
        for (TextView t : find(root, TextView.class, new ArrayList<>())) {
            if (label.contentEquals(t.getText()) && t.getCompoundDrawables()[1] != null) {
                return t;
            }
        }
        return null;
    }

    /** The home icon with this label on the activity's window. */
    public static TextView homeIcon(Activity activity, String label) {
        return homeIcon(activity.getWindow().getDecorView(), label);
    }
}
