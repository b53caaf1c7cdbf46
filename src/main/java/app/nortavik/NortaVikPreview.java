package app.nortavik;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo roll widget's content as its widget and its editor show it: a NortaVikView of the
 * past-year and selected photos, with the widget's theme icon.
 */
public class NortaVikPreview extends FrameLayout {
    public final NortaVikView nortaVikView;
    private final int widgetId;
    private int theme;

    public NortaVikPreview(Context context, int widgetId, List pastYearPhotos, List selectedPhotos) {
        super(context);
        this.widgetId = widgetId;
        nortaVikView = new NortaVikView(context, new ArrayList(pastYearPhotos), new ArrayList(selectedPhotos));
        addView(nortaVikView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public NortaVikView getNortaVikView() {
        return nortaVikView;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public int getTheme() {
        return theme;
    }

    /** Shows the theme (0 to 14); then runs the callback, if any. */
    public void setTheme(int theme, Runnable done) {
        this.theme = theme;
        nortaVikView.setTheme(theme);
        if (done != null) {
            done.run();
        }
    }

    /** The widget's theme index, as its settings store it. */
    public void setCurrentIndex(int index, Runnable done) {
        setTheme(index, done);
    }
}
