package com.obvadex.morethreads.db;

/**
 * One download task: where the file comes from and the name it is stored under in DnGlobal.path.
 */
public class FileInfoTable {
    private final String url;
    private final String fileName;
    private long length;
    private long finished;

    public FileInfoTable(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }
}
