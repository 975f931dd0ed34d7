/*
 * Runs URL downloads on a shared thread pool inside a bound Android service. It keeps one
 * FileDownloader per URL in a concurrent map and one progress listener per URL in a synchronized
 * map. Clients bind, reach the service through DownloadBinder and call download, which queues a
 * DownloadTask. The task creates the save directory, registers its downloader and forwards each
 * progress report to whatever listener that URL has at that moment. stopDownload exits and forgets
 * a downloader, and listeners can be set or removed while a download runs.
 */
package com.cs.csgamesdk.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cs.csgamesdk.download.DownloadProgressListener;
import com.cs.csgamesdk.download.FileDownloader;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadService extends Service {

    public static final String TAG = "DownloadService";

    // Running downloaders, keyed by download url
    private ConcurrentHashMap<String, FileDownloader> mFileDownloadMap = new ConcurrentHashMap<>();

    /**
     * The task looks listeners up on each report rather than capturing one, so setting or removing
     * an entry takes effect on the next progress callback.
     */
    private Map<String, DownloadProgressListener> mDownloadSizeCallbackMap = Collections.synchronizedMap(new HashMap<String, DownloadProgressListener>());

    public DownloadService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but every binder leads to this same service instance.
        return new DownloadBinder();
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    /**
     * If a downloader for the url is already registered, nothing happens, so a repeat call neither
     * restarts the download nor swaps its listener. Otherwise the listener is stored, overwriting
     * any earlier one, before the task is queued, so it is in place before the first report.
     */
    public void download(String url, DownloadProgressListener downloadSizeCallback, OnStartDownLoadListener startDownloadListener) {
        FileDownloader fileDownloader = mFileDownloadMap.get(url);
        if (fileDownloader == null) {
            this.mDownloadSizeCallbackMap.put(url, downloadSizeCallback);
            DownloadTask task = new DownloadTask(url, startDownloadListener);
            // The downloader is only put in the map later on the pool thread, so two quick calls
            // for one url can both queue a task; run puts it only if none is there yet.
            ThreadPoolManager.getInstance().execute(task);
        }
    }

    /**
     * Calls exit and then drops the downloader, so a later download call for the url builds a new
     * FileDownloader; an url with no registered downloader is ignored.
     */
    public void stopDownload(String url) {
        FileDownloader fileDownloader = mFileDownloadMap.get(url);
        if (fileDownloader != null) {
            fileDownloader.exit();
            mFileDownloadMap.remove(url);
        }
    }

    /**
     * An url that already has a listener keeps it; to replace one, call
     * removeDownloadProgressListener first.
     */
    public void setDownloadProgressListener(String url, DownloadProgressListener downloadSizeCallback) {
        if (mDownloadSizeCallbackMap != null && !mDownloadSizeCallbackMap.containsKey(url)) {
            mDownloadSizeCallbackMap.put(url, downloadSizeCallback);
        }
    }

    public void removeDownloadProgressListener(String url) {
        if (mDownloadSizeCallbackMap != null && mDownloadSizeCallbackMap.containsKey(url)) {
            mDownloadSizeCallbackMap.remove(url);
        }
    }

    /**
     * Runs on a pool thread; the url is both the map key and the source passed to FileDownloader.
     */
    private class DownloadTask implements Runnable {
        private String url;
        private OnStartDownLoadListener startListener;

        public DownloadTask(String url, OnStartDownLoadListener startListener) {
            this.url = url;
            this.startListener = startListener;
        }

        @Override
        public void run() {
            // When the save directory comes back null the task ends quietly: nothing is registered
            // and startListener is never called.
            File saveDir = CommonUtil.createDir(Constant.SAVE_DIR);
            if (saveDir != null) {
                FileDownloader fileDownloader = mFileDownloadMap.get(url);
                if (fileDownloader == null) {
                    fileDownloader = new FileDownloader(getApplicationContext(),
                            url, saveDir, Constant.THREAD_NUMBER);
                    // A non-null result means another task registered first; this one discards its
                    // own downloader and returns without calling startListener.
                    if (mFileDownloadMap.putIfAbsent(url, fileDownloader) != null) {
                        return;
                    }

                    // Called on the pool thread, after registration and before the transfer
                    // begins.
                    if (startListener != null) {
                        startListener.onStartDownload();
                    }

                    try {
                        fileDownloader.download(new DownloadProgressListener() {
                            @Override
                            public void onDownloadSize(int fileSize, int downloadSize) {
                                // A missing entry means the listener was removed, and the report
                                // is dropped.
                                DownloadProgressListener l = mDownloadSizeCallbackMap.get(url);
                                if (l != null) {
                                    l.onDownloadSize(fileSize, downloadSize);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Failures are printed and the downloader is forgotten, so a later download
                        // call for the url starts afresh.
                        e.printStackTrace();
                        // The two-argument remove only drops the entry while it still maps to this
                        // downloader, so one registered after stopDownload is kept. If download
                        // returns without throwing, only stopDownload removes the entry.
                        mFileDownloadMap.remove(url, fileDownloader);
                    }

                }
            }
        }
    }

    /**
     * Called at most once per task, and only by a task that wins the registration for its url.
     */
    public interface OnStartDownLoadListener {
        void onStartDownload();
    }
}
