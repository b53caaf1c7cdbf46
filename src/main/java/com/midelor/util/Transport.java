/*
 * Sends GET and form-encoded POST requests to addresses passed through ServerAddress.map and
 * returns each response body as one string. Both paths set 30-second connect and read timeouts and
 * no-cache headers. GET puts the parameters in the URL via UrlUtil.buildUrl, while POST writes
 * them as the body via UrlUtil.buildQueryString. Bodies are read as UTF-8 line by line and joined
 * without separators, so "a\nb" comes back as "ab", and failures surface as IOException.
 */
package com.midelor.util;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import app.network.ServerAddress;

/**
 * HTTP transport helpers.
 */
public class Transport {

    private Transport() {
    }

    /**
     * Makes a HTTP GET request and returns the response body.
     */
    public static String httpGet(String url, Bundle parameters) throws IOException {
        return readGetResponse(url, parameters);
    }

    /**
     * Make a HTTP GET request to a given URL.
     */
    private static InputStream openGetStream(String url, Bundle parameters) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) UrlUtil.buildUrl(ServerAddress.map(url), parameters).openConnection();
        conn.setConnectTimeout(30000);//设置连接超时时间为30秒
        conn.setReadTimeout(30000);//设置读取超时时间为30秒
        conn.addRequestProperty("Cache-Control", "no-cache,max-age=0");
        conn.addRequestProperty("Pragma", "no-cache");
        conn.setRequestMethod("GET");
        conn.connect();
        // getInputStream throws an IOException for error statuses such as 404, so httpGet callers
        // see a failing status as an exception rather than as a body.
        return conn.getInputStream();
    }

    /**
     * Performs a GET request and reads the response body.
     */
    private static String readGetResponse(String url, Bundle parameters) throws IOException {
        try (InputStream content = openGetStream(url, parameters)) {
            if (content != null) {
                StringBuilder sb = new StringBuilder();
                try (BufferedReader r = new BufferedReader(new InputStreamReader(content, "UTF-8"))) {
                    String line = null;
                    while ((line = r.readLine()) != null) {
                        sb.append(line);
                    }
                }
                return sb.toString();
            } else {
                // Return an empty string if there is no response.
                return "";
            }
        }
    }

    public static String httpPost(String url, Bundle parameters) throws IOException {
        return openPostResponse(url, parameters);
    }

    /**
     * Makes a form-encoded HTTP POST request and returns the trimmed response body.
     */
    private static String openPostResponse(String url, Bundle parameters) throws IOException {
        URL connectorUrl = new URL(ServerAddress.map(url));
        HttpURLConnection conn = (HttpURLConnection) connectorUrl.openConnection();
        conn.setConnectTimeout(30000);//设置连接超时时间为30秒
        conn.setReadTimeout(30000);//设置读取超时时间为30秒
        conn.setRequestMethod("POST");

        // The body is the same key=value&... text a GET would put after "?", with keys and values
        // encoded. Content-Length is the UTF-8 byte count, so "é" counts as 2 bytes, not 1 char.
        String body = UrlUtil.buildQueryString(parameters);
        byte[] data = body.getBytes("UTF-8");

        // Request headers and setDoOutput must be set before connect(), because HttpURLConnection
        // rejects request properties changed after the connection is made.
        conn.setRequestProperty("Content-Length", Integer.toString(data.length));
        conn.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.addRequestProperty("Cache-Control", "no-cache,max-age=0");
        conn.addRequestProperty("Pragma", "no-cache");
        conn.setUseCaches(false);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.connect();
        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(conn.getOutputStream());
            dos.write(data);
            dos.flush();
            dos.close();

            // If reading the status throws, the status is read once more when an error stream
            // exists. With no error stream the exchange is treated as 200, and the code goes on to
            // read the input stream, which may throw its own IOException.
            int responseCode;
            try {
                responseCode = conn.getResponseCode();
            } catch (IOException e) {
                if (conn.getErrorStream() != null) {
                    responseCode = conn.getResponseCode();
                } else {
                    responseCode = 200;
                }
            }
            String responseMessage;
            String error;
            // Only a 200 falls through to read the body below. Any other code, including 201,
            // becomes an IOException carrying the code, status text and error body, e.g.
            // "Connection Failed. Response Code: 500, Response Message: Internal Server Error,
            // Error: ...".
            if (responseCode == HttpURLConnection.HTTP_OK) {

            } else {
                InputStream errorStream = conn.getErrorStream();
                if (errorStream != null) {
                    error = readStream(errorStream);
                } else {
                    error = "InputStream == null";
                }

                responseMessage = conn.getResponseMessage();
                throw new IOException("Connection Failed. Response Code: " +
                        responseCode + ", Response Message: " + responseMessage +
                        ", Error: " + error);
            }

            InputStream iStream = conn.getInputStream();
            if (iStream != null) {
                // Unlike the GET path, the POST body is trimmed of leading and trailing
                // whitespace.
                return readStream(iStream).trim();
            } else {
                return "";
            }
        } finally {
            // The finally runs both on return and on the thrown IOException, so the connection is
            // disconnected either way.
            IOUtil.closeQuietly(dos);
            conn.disconnect();
        }
    }

    /**
     * Reads to end of stream and closes it through try-with-resources, which also closes the
     * wrapped InputStream.
     */
    private static String readStream(InputStream iStream) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(iStream, "UTF-8"))) {
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        }
    }

}
