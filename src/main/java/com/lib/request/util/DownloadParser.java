/*
 * Streams a response body into a file and reports progress to a list of callbacks. When the media
 * type or subtype is "zip", the bytes go to a sibling file named with ".zip" appended, and that
 * file is passed to PrefUtils.Companion.unzip once writing ends; otherwise they go to the given
 * file. Callbacks receive throttled onProgress updates and then onComplete, and both streams are
 * closed in finally even when reading fails.
 */
package com.lib.request.util;

import android.text.TextUtils;

import com.lib.request.PrefUtils;
import com.lib.request.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.ResponseBody;

public class DownloadParser {
    public static void downloadToFile(File file, ResponseBody responseBody, ArrayList<Request.DownloadCallback> callbacks) throws IOException {
        file.getParentFile().mkdirs();
        String contentType = responseBody.contentType() != null ? responseBody.contentType().type() : null;
        String suffix = responseBody.contentType() != null ? responseBody.contentType().subtype() : null;
        boolean needUnZip = false;
        File zipFile = file;
        // For example, "application/zip" matches on its subtype, so a file at "a/b" is written as
        // "a/b.zip".
        if (TextUtils.equals(contentType, "zip") || TextUtils.equals(suffix, "zip")) {
            zipFile = new File(file.getAbsolutePath() + ".zip");
            needUnZip = true;
        }
        if (!zipFile.exists()) {
            zipFile.createNewFile();
        }

        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            byte[] fileReader = new byte[4096];
            // OkHttp gives -1 when the length is unknown. In that case the completion test below
            // never matches, and only the 300 ms throttle triggers updates.
            long fileSize = responseBody.contentLength();
            inputStream = responseBody.byteStream();
            outputStream = new FileOutputStream(zipFile);
            long fileSizeDownloaded = 0;
            // Starting at 0 means the first chunk always reports progress, since the current time
            // is far more than 300 ms past zero.
            long lastRefreshTime = 0;
            while (true) {
                int read = inputStream.read(fileReader);
                if (read == -1) {
                    break;
                }
                outputStream.write(fileReader, 0, read);
                fileSizeDownloaded += read;
                long currentRefreshTime = System.currentTimeMillis();
                // Report progress at most every 300 ms, and once the download is complete
                if (currentRefreshTime - lastRefreshTime <= 300 && fileSizeDownloaded != fileSize) continue;
                if (callbacks != null) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        callbacks.get(i).onProgress(fileSizeDownloaded, fileSize);
                    }
                    new StringBuilder().append("receiveInputStream: ").append(fileSizeDownloaded).append(" ").append(fileSize);
                }
                lastRefreshTime = currentRefreshTime;
            }
            outputStream.flush();

            // Unzipping happens only after the flush, so the archive on disk holds every byte that
            // was read.
            if (needUnZip) {
                PrefUtils.Companion.unzip(zipFile);
            }
            // onComplete fires only when writing and unzipping both finished without throwing. An
            // exception skips it and propagates after the finally block has closed the streams.
            if (callbacks != null) {
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onComplete();
                }
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }
}
