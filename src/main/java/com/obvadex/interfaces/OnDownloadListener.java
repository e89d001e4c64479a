package com.obvadex.interfaces;

/**
 * Progress of a DownloadUtils download, on the main thread.
 */
public interface OnDownloadListener {
    void onDownloadConnect(int size);

    void onDownloadUpdate(int pos);

    /**
     * @param localPath the downloaded file
     */
    void onDownloadComplete(String localPath);

    void onDownloadError(String error);
}
