package com.midelor.glide;

/**
 * Told how far a download registered with ProgressManager has come: the percent read, the bytes
 * read of the whole, and finished once the percent reaches 100.
 */
public interface OnProgressListener {
    void onProgress(boolean finished, int percent, long bytesRead, long totalBytes);
}
