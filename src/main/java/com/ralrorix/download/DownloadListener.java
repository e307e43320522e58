package com.ralrorix.download;

/**
 * Hears a download's progress (bytes written since the last call) and its state changes.
 */
public interface DownloadListener {
    void onProgress(DownloadTask task, int bytes);

    void onStateChanged(DownloadTask task, int state);
}
