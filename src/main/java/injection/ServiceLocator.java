package injection;

import android.content.Context;

import app.wallpaper.ThemedIconPrefsImpl;
import modules.BaseModule;
import modules.ComponentPrefs;
import modules.Module;
import modules.SectionProvider;

/**
 * Hands the customization picker's parts the app's module (app.wallpaper.LauncherModule), which
 * the app registers with setInstance when it starts.
 */
public class ServiceLocator {
    private static Module module;

    public static synchronized void setInstance(Module instance) {
        module = instance;
    }

    /**
     * The registered module. Until the app registers one, the picker's parts get a module that
     * hands them the app's themed-icon preferences and no section builder (the app's
     * LauncherModule, whose SectionFactory is not in the build yet).
     */
    public static synchronized Module getInstance() {
        if (module == null) {
            module = new BaseModule() {
                private ComponentPrefs prefs;

                @Override
                public synchronized ComponentPrefs getThemedIconPrefs(Context appContext) {
                    if (prefs == null) {
                        prefs = new ThemedIconPrefsImpl(appContext.getApplicationContext());
                    }
                    return prefs;
                }

                @Override
                public SectionProvider getSectionFactory() {
                    return null;
                }
            };
        }
        return module;
    }

    private static ServiceContainer container;

    /** The picker's app-wide helpers. */
    public static synchronized ServiceContainer getContainer() {
        if (container == null) {
            container = new ServiceContainer();
        }
        return container;
    }
}
