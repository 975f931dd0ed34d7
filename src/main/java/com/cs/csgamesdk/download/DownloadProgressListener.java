/*
 * Callback that receives the total file size and the running count of downloaded bytes.
 */
package com.cs.csgamesdk.download;

/**
 * 下载进度监听
 */
public interface DownloadProgressListener {
	void onDownloadSize(int fileSize, int downloadSize);
}
