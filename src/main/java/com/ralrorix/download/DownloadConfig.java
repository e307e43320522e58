package com.ralrorix.download;

/**
 * A stored task, from which DownloadTask's package constructor rebuilds it.
 */
public class DownloadConfig {
    public String url;
    public String filePath;
    public int    downloadedSize;
    public int    totalSize;
    public int    state;
    public String fileName;
    public String description;
    public int    mode;
    public String eTag;
}
