/*
 * Single factory method building a BitmapRequest from path, class, callbacks and file helper.
 */
package app.provider;

public interface ProviderFactory {
    BitmapRequest create(String path, Class cls, LauncherCallbacks2 callbacks, FileUtils2 fileUtils);
}
