/*
 * Sends blocking GET and form POST requests through one shared path: each builds its address, open
 * maps it through ServerAddress and sets both timeouts, and read turns any answer but 200 into
 * IOException before collecting the whole body. request decodes that body as UTF-8 text, while
 * post returns the raw bytes. Each call disconnects its connection in finally, so a failure still
 * frees it.
 */
package util;

import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.network.ServerAddress;

/**
 * Blocking HTTP calls of the ad layer; call them off the main thread. Placeholder server
 * addresses go where ServerAddress points them.
 */
public final class HttpClient {
    private static final int TIMEOUT_MS = 15000;

    private HttpClient() {
    }

    /** GETs url with params as query parameters and returns the body as text. */
    public static String request(String url, Bundle params) throws IOException {
        // Parameters are appended to any query the address already has; null values are left out,
        // so a Bundle of {"a":"1","b":null} adds only a=1.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value != null) {
                    builder.appendQueryParameter(key, String.valueOf(value));
                }
            }
        }
        HttpURLConnection connection = open(builder.build().toString());
        try {
            return ByteUtils.bytesToString(read(connection));
        } finally {
            connection.disconnect();
        }
    }

    /** POSTs params as a form and returns the body. */
    public static byte[] post(String url, Bundle params) throws IOException {
        // A Uri.Builder with no scheme or host serves only to percent-encode the form; unlike
        // request, a null value is sent as an empty field.
        Uri.Builder form = new Uri.Builder();
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                form.appendQueryParameter(key, value == null ? "" : String.valueOf(value));
            }
        }
        // With no parameters getEncodedQuery gives null, which becomes an empty body.
        String query = form.build().getEncodedQuery();
        byte[] body = (query == null ? "" : query).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = open(url);
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body must be written and its stream closed before read asks for the status code.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            return read(connection);
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerAddress.map(url)).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    private static byte[] read(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        // Only 200 counts as success, so even 201 or 204 throws.
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + code + " from " + connection.getURL());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
