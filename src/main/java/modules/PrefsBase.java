package modules;

import android.content.Context;
import android.content.SharedPreferences;

/** Base of the preference classes of the customization picker: its own preferences file. */
public class PrefsBase {
    protected final Context context;
    protected final SharedPreferences prefs;

    public PrefsBase(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("wallpaper", Context.MODE_PRIVATE);
    }
}
