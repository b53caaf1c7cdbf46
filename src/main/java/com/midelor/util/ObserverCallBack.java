package com.midelor.util;

/**
 * Result of a background job or an HTTP request: the body (or null) and a code (the HTTP status,
 * or -1 when the request failed).
 */
public interface ObserverCallBack {
    void onResult(String result, int code);
}
