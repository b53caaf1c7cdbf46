/*
 * Module hooks that lazily create, then reuse, one themed icon preferences object built on the
 * application context and one SectionFactory.
 */
package app.wallpaper;

import android.content.Context;

import modules.BaseModule;
import modules.ComponentPrefs;
import modules.Module;
import modules.SectionProvider;

public class LauncherModule extends BaseModule implements Module {

    public static String BASE_URL = "https://res.example/launcher/";

    private ComponentPrefs prefs;

    @Override
    public synchronized ComponentPrefs getThemedIconPrefs(Context appContext) {
        // Synchronized, so concurrent first calls still create one instance; the Context passed on
        // later calls is ignored.
        if (prefs == null) {
            prefs = new ThemedIconPrefsImpl(appContext.getApplicationContext());
        }
        return prefs;
    }

    private SectionProvider sectionFactory;
    @Override
    public SectionProvider getSectionFactory() {
        if (sectionFactory == null) {
            sectionFactory = new SectionFactory();
        }
        return sectionFactory;
    }
}
