/*
 * Turns a Bundle of string parameters into URL text: buildUrl appends them after "?" to a mapped
 * base address, and buildQueryString yields the bare key=value&... form used as a POST body.
 * Values go through encodeParam, which rewrites URLEncoder's form encoding into percent-encoding
 * with %20 for spaces.
 */
package com.midelor.util;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import app.network.ServerAddress;

/**
 * Utilities related to URLs. URL-encoding.
 */
public class UrlUtil {

    private UrlUtil() {
    }

    /**
     * Constructs the full URL from a base url and the parameters.
     */
    public static URL buildUrl(String baseUrl, Bundle parameters) throws MalformedURLException {
        StringBuilder urlStringBuilder = new StringBuilder();
        urlStringBuilder.append(ServerAddress.map(baseUrl));

        // Keys appear in whatever order the Bundle's keySet yields and are appended unencoded;
        // only values are encoded. A null Bundle throws NullPointerException here. Example: base
        // plus {q: "a b"} gives base?q=a%20b.
        Iterator<String> keys = parameters.keySet().iterator();
        if (keys.hasNext()) {
            urlStringBuilder.append("?");
        }
        while (keys.hasNext()) {
            String key = keys.next();
            urlStringBuilder.append(key);
            urlStringBuilder.append("=");
            // getString returns null for a missing or non-String value, which leaves just "key=".
            String val = parameters.getString(key);
            if (val != null) {
                urlStringBuilder.append(encodeParam(val));
            }
            if (keys.hasNext()) {
                urlStringBuilder.append("&");
            }
        }
        return new URL(urlStringBuilder.toString());
    }

    /**
     * Encodes a parameter. Returns "" if the encoding fails.
     */
    public static String encodeParam(String value) {
        String encoded = null;
        try {
            // URLEncoder turns spaces into '+', leaves '*' as is and encodes '~' as %7E, and the
            // loop below reverses those three. So "a b*~" becomes "a+b*%7E" and then "a%20b%2A~".
            // A literal '+' in the input already arrived as %2B, so only spaces become %20.
            encoded = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        if (encoded == null) {
            return "";
        }
        StringBuilder buf = new StringBuilder();
        int focus = 0;
        while (focus < encoded.length()) {
            char c = encoded.charAt(focus);
            if (c == '*') {
                buf.append("%2A");
            } else if (c == '+') {
                buf.append("%20");
            } else if (c == '%'
                    && (focus + 1) < encoded.length()
                    && encoded.charAt(focus + 1) == '7'
                    && encoded.charAt(focus + 2) == 'E') {
                buf.append('~');
                // Skips the "7E" so that, with the increment below, all three characters of the
                // escape are consumed.
                focus += 2;
            } else {
                buf.append(c);
            }
            focus++;
        }
        return buf.toString();
    }

    /**
     * 将 parameters 参数转化为 url 字符串
     */
    public static String buildQueryString(Bundle parameters) {
        String queryStr = "";
        // A null or empty Bundle gives "", so a POST built from it sends an empty body.
        if (parameters == null || parameters.isEmpty()) {
            return queryStr;
        }
        StringBuilder query = new StringBuilder();
        int pos = 0;
        for (String key : parameters.keySet()) {
            if (pos != 0) {
                query.append("&");
            }
            String value = parameters.getString(key);
            // Unlike buildUrl, keys are encoded here as well as values.
            query.append(encodeParam(key)).append("=");
            if (value != null) {
                query.append(encodeParam(value));
            }
            pos++;
        }
        queryStr = query.toString();
        return queryStr;
    }

}
