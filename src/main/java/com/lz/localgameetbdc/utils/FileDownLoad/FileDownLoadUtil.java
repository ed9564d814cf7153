/*
 * Starts one FileDownloader task for a url and relays its progress, pause, completion and error
 * events to an optional FileDownLoaderCallBack. The url first goes through HttpUtil.getUrl, so a
 * configured server override also applies to downloads. Each call creates and starts a new task.
 */
package com.lz.localgameetbdc.utils.FileDownLoad;

import android.app.Activity;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lz.localgameetbdc.utils.AppManager;
import com.lz.localgameetbdc.utils.HTTPUtils.HttpUtil;

/**
 * Downloads a file (the update apk) with FileDownloader; the callback hears progress, pause,
 * completion and errors on the main thread.
 */
public class FileDownLoadUtil {

    /**
     * @param path where the file is saved
     * @param tag  kept as the task's tag
     */
    public static void startDownLoadFile(String url, String path, String tag, final FileDownLoaderCallBack callBack) {
        // FileDownloader is set up with the top activity when there is one; with no activity the
        // task is created without this setup call.
        Activity activity = AppManager.getInstance().getTopActivity();
        if (activity != null) {
            FileDownloader.setup(activity);
        }
        // setForceReDownload(true) makes the task fetch the file again even if one already exists
        // at path.
        FileDownloader.getImpl().create(HttpUtil.getUrl(url))
                .setPath(path)
                .setTag(tag)
                .setForceReDownload(true)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Each listener method tolerates a null callBack, so a caller may start a
                        // download without listening to it.
                        if (callBack != null) {
                            callBack.downLoadProgress(task, soFarBytes, totalBytes);
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        if (callBack != null) {
                            callBack.downLoadComplated(task);
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if (callBack != null) {
                            callBack.downLoadPause(task, soFarBytes, totalBytes);
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        if (callBack != null) {
                            callBack.downLoadError(task, e);
                        }
                    }
                })
                .start();
    }

    /**
     * downLoadProgress and downLoadPause receive the bytes fetched so far and the total size as
     * the task reports them.
     */
    public interface FileDownLoaderCallBack {
        void downLoadComplated(BaseDownloadTask task);

        void downLoadError(BaseDownloadTask task, Throwable throwable);

        void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void downLoadPause(BaseDownloadTask task, int soFarBytes, int totalBytes);
    }
}
