package injection;

import modules.Module;

/**
 * Hands the customization picker's parts the app's module (app.wallpaper.LauncherModule), which
 * the app registers with setInstance when it starts.
 */
public class ServiceLocator {
    private static Module module;

    public static synchronized void setInstance(Module instance) {
        module = instance;
    }

    public static synchronized Module getInstance() {
        return module;
    }
}
