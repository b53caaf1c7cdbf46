package labels;

import android.content.Context;

import com.velmero.launcher.LauncherAppWidgetProviderInfo;

/** The names the widget list shows for widgets. */
public class AppLabelResolver {
    private static AppLabelResolver instance;
    private final Context context;

    private AppLabelResolver(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppLabelResolver getInstance(Context context) {
        if (instance == null) {
            instance = new AppLabelResolver(context);
        }
        return instance;
    }

    /** The label the widget carries; else the one its provider's manifest gives. */
    public String getLabel(LauncherAppWidgetProviderInfo info) {
        if (info.internalProvider || info.providerInfo == null
                || (info.label != null && !info.label.isEmpty())) {
            return info.label == null ? "" : info.label;
        }
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString().trim();
    }
}
