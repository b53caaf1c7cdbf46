/*
 * ResponseBody wrapper that counts bytes as the consumer reads them. It reports the running total,
 * with the URL and the content length, to an InternalProgressListener on the Android main thread.
 * contentLength and contentType delegate to the wrapped body. source() lazily builds one buffered,
 * counting source around the wrapped body's source. The static getters let the anonymous source
 * reach the enclosing body's fields.
 */
package com.midelor.glide;

import android.os.Handler;
import android.os.Looper;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    interface InternalProgressListener {
        void onProgress(String url, long bytesRead, long contentLength);
    }

    private static final Handler mainHandler;
    private InternalProgressListener listener;
    private BufferedSource source;
    private String url;
    private ResponseBody responseBody;

    static {
        // Bound once to the main Looper, so every progress callback runs on the UI thread,
        // whatever thread OkHttp reads on.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    ProgressResponseBody(String url, InternalProgressListener listener, ResponseBody responseBody) {
        this.url = url;
        this.listener = listener;
        this.responseBody = responseBody;
    }

    @Override
    public long contentLength() {
        return this.responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return this.responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        if(this.source == null) {
            // Built once and cached. Later calls return the same buffered source, so the wrapped
            // source is wrapped only once and bytes are not counted twice.
            this.source = Okio.buffer(this.wrapSource(this.responseBody.source()));
        }

        return this.source;
    }

    // Counts the bytes read and reports the total on the main thread whenever it changes.
    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            // lastReported holds the total already posted, which stops a repeat post when a read
            // adds no bytes. Both counters start at 0.
            long lastReported;
            long totalBytesRead;

            private void notifyListener() {
                ProgressResponseBody.getListener(ProgressResponseBody.this).onProgress(ProgressResponseBody.getUrl(ProgressResponseBody.this), this.totalBytesRead, ProgressResponseBody.this.contentLength());
            }

            @Override
            public long read(Buffer sink, long byteCount) throws java.io.IOException {
                long bytesRead = super.read(sink, byteCount);
                // read returns -1 at end of stream, and adding 0 keeps the total correct. For
                // example, reads of 8192, 8192 and -1 give totals of 8192, 16384 and 16384, and
                // only the first two post a callback.
                this.totalBytesRead += bytesRead == -1 ? 0 : bytesRead;
                if(ProgressResponseBody.getListener(ProgressResponseBody.this) != null && this.lastReported != this.totalBytesRead) {
                    this.lastReported = this.totalBytesRead;
                    // The posted task reads totalBytesRead when it runs on the main thread, not
                    // when it is posted. Several queued tasks can therefore report the same later
                    // total.
                    ProgressResponseBody.getMainHandler().post(() -> this.notifyListener());
                }

                return bytesRead;
            }
        };
    }

    static InternalProgressListener getListener(ProgressResponseBody body) {
        return body.listener;
    }

    static String getUrl(ProgressResponseBody body) {
        return body.url;
    }

    static Handler getMainHandler() {
        return ProgressResponseBody.mainHandler;
    }
}
