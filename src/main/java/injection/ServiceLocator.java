package injection;

import app.wallpaper.LauncherModule;
import modules.Module;

/**
 * Hands the customization picker's parts the app's module (app.wallpaper.LauncherModule, or one
 * registered with setInstance).
 */
public class ServiceLocator {
    private static Module module;

    public static synchronized void setInstance(Module instance) {
        module = instance;
    }

    /** The registered module; the app's LauncherModule until another is registered. */
    public static synchronized Module getInstance() {
        if (module == null) {
            module = new LauncherModule();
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
