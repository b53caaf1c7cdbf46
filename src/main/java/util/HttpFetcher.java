/*
 * Fetches text and files over HTTP with a 10-second connect and read timeout. Both public methods
 * map the address through ServerAddress, treat any status outside 200–299 as IOException, and
 * disconnect in finally whether or not reading succeeds. fetch collects the body with readAll and
 * decodes it as UTF-8, while download streams it into a file.
 */
package util;

import android.net.Uri;
import android.os.Bundle;

import app.network.ServerAddress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP GET of the store configs and downloads. Placeholder server addresses go to the
 * address ServerAddress gives.
 */
public class HttpFetcher {

    private static final int TIMEOUT_MS = 10000;

    /**
     * Fetches url with params appended as query parameters and returns the body as UTF-8. A
     * status other than 2xx throws IOException.
     */
    public static String fetch(String url, Bundle params) throws IOException {
        // The address is mapped before the parameters are added, so they are appended to whatever
        // query the mapped address holds.
        Uri.Builder builder = Uri.parse(ServerAddress.map(url)).buildUpon();
        if (params != null) {
            for (String key : params.keySet()) {
                builder.appendQueryParameter(key, String.valueOf(params.get(key)));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            // 204 passes this check and gives "", while 304 or 404 throws; the message names the
            // address as passed in, before mapping.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Downloads url into file, replacing it. */
    public static void download(String url, java.io.File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerAddress.map(url)).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // The file is opened only after the status check, so an error status leaves an
            // existing file untouched; once opened it is truncated, and a copy that fails part-way
            // leaves the partly written file in place.
            try (InputStream in = connection.getInputStream();
                 java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads until the stream reports its end and leaves closing to the caller, which fetch does
     * with try-with-resources.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
