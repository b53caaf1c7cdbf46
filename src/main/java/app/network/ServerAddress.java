package app.network;

import android.net.Uri;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting for the code's servers. The code names placeholder addresses (hosts under
 * ".example" and 203.0.113.10); none of them is ever called. map() sends such an address to the
 * server stand-in on this machine instead: https://config.example/cfg/a.php?x=1 becomes
 * {base}config.example/cfg/a.php?x=1. The base is the system property "velmero.server", by
 * default http://127.0.0.1:8765/ (stubs/server/StandInServer serves files there). Other addresses
 * are left as they are.
 */
public final class ServerAddress {
    public static final String PROPERTY = "velmero.server";
    public static final String DEFAULT_BASE = "http://127.0.0.1:8765/";

    private ServerAddress() {
    }

    public static String base() {
        String base = System.getProperty(PROPERTY, DEFAULT_BASE);
        return base.endsWith("/") ? base : base + "/";
    }

    public static boolean isPlaceholder(String host) {
        return host != null && (host.endsWith(".example") || host.equals("203.0.113.10"));
    }

    public static String map(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (!isPlaceholder(host)) {
            return url;
        }
        StringBuilder mapped = new StringBuilder(base()).append(host);
        if (uri.getPort() != -1) {
            mapped.append('_').append(uri.getPort());
        }
        String path = uri.getEncodedPath();
        mapped.append(path == null || path.isEmpty() ? "/" : path);
        if (uri.getEncodedQuery() != null) {
            mapped.append('?').append(uri.getEncodedQuery());
        }
        return mapped.toString();
    }

    /** For OkHttp clients: sends each request for a placeholder address to the stand-in. */
    public static Interceptor interceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                if (isPlaceholder(request.url().host())) {
                    HttpUrl mapped = HttpUrl.get(map(request.url().toString()));
                    request = request.newBuilder().url(mapped).build();
                }
                return chain.proceed(request);
            }
        };
    }
}
