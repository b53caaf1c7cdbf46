/*
 * Overrides only how ImageAsset opens the bytes: decodeBitmap runs open off the main thread, and
 * open fetches the URL into a cache file on first use or when forceRefresh is set, then streams
 * that file.
 */
package assets;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import util.HttpFetcher;

/**
 * A picture at an http(s) URL, downloaded once into the cache dir (network_assets) and read from
 * there afterwards; a forced refresh downloads it again.
 */
public class NetworkAsset extends ImageAsset {
    private final boolean forceRefresh;

    public NetworkAsset(Context context, Uri uri) {
        this(context, uri, false);
    }

    public NetworkAsset(Context context, Uri uri, boolean forceRefresh) {
        super(context, uri);
        this.forceRefresh = forceRefresh;
    }

    @Override
    protected InputStream open() throws IOException {
        File dir = new File(context.getCacheDir(), "network_assets");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no cache dir " + dir);
        }
        String url = uri.toString();
        File file = new File(dir, Integer.toHexString(url.hashCode()));
        // A zero-length cache file counts as missing and is fetched again. The download goes to a
        // .part file that is renamed only after HttpFetcher.download returns, so an interrupted
        // fetch never sits under the final name.
        if (forceRefresh || !file.isFile() || file.length() == 0) {
            File part = new File(dir, file.getName() + ".part");
            HttpFetcher.download(url, part);
            if (!part.renameTo(file)) {
                throw new IOException("cannot keep " + url);
            }
        }
        return new FileInputStream(file);
    }
}
