package com.obvadex.b.main;

import com.obvadex.morethreads.db.FileInfoTable;

/**
 * What NewAdDownLoadService tells the owner of a download task.
 */
public interface DownLoadInterface {
    void downStart(FileInfoTable fileInfoTable);

    void downError(FileInfoTable fileInfoTable);

    void downComplete(FileInfoTable fileInfoTable);

    void downProcess(FileInfoTable fileInfoTable);

    void downPause(FileInfoTable fileInfoTable);

    void downCancel(FileInfoTable fileInfoTable);
}
