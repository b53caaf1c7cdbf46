/*
 * Exposes a static init entry point whose body performs no work.
 */
package app.startup;

public abstract class StartupUtils {
    public static void init() {
    }
}
