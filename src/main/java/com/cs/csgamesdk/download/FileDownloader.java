/*
 * Downloads one URL into a local file in parallel segments and resumes from progress stored in
 * FileService. download reads the length, preallocates the file, splits it into mThreadNum ranges
 * and starts one DownloadThread per range. Each thread issues an HTTP Range request and writes at
 * its own offset. Every chunk goes through the synchronized append, which adds to the shared
 * mDownloadSize, stores that thread's offset and reports progress. exit sets a volatile flag that
 * the threads check between reads, so a stopped download keeps its stored offsets for the next
 * call.
 */
package com.cs.csgamesdk.download;

import android.content.Context;

import com.cs.csgamesdk.download.dao.FileService;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 多线程断点下载：文件分成threadNum段，每段由一个线程下载，进度保存在FileService中
 */
public class FileDownloader {

	/**
	 * State values written to FileService's download_file table; getDownLoadState reads them back.
	 */
	public static final int STATE_PAUSE = 1002;
	public static final int STATE_FINISH = 1003;
	public static final int STATE_DOWNLOADING = 1004;

	private FileService mFileService;
	private String mUrl;
	private File mSaveDir;
	private int mThreadNum;
	private int mFileSize;
	private int mDownloadSize;
	private DownloadProgressListener mListener;
	/**
	 * Volatile so the worker threads see exit() without taking a lock.
	 */
	private volatile boolean mExit;

	public FileDownloader(Context context, String url, File saveDir, int threadNum) {
		mFileService = new FileService(context);
		mUrl = url;
		mSaveDir = saveDir;
		mThreadNum = threadNum;
	}

	/**
	 * 停止下载，已下载的进度保留
	 */
	public void exit() {
		mExit = true;
	}

	/**
	 * 下载文件，直到完成或被exit停止才返回
	 */
	public void download(DownloadProgressListener listener) throws Exception {
		mListener = listener;
		HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
		conn.setConnectTimeout(10000);
		// The length comes from the response's Content-Length, which is -1 when the server omits
		// it; the check below turns that into an exception.
		mFileSize = conn.getContentLength();
		conn.disconnect();
		if (mFileSize <= 0) {
			throw new Exception("无法获取文件大小: " + mUrl);
		}
		String path = new URL(mUrl).getPath();
		// The file name is the last path segment of the URL, e.g. "/a/b/game.apk" gives
		// "game.apk".
		File saveFile = new File(mSaveDir, path.substring(path.lastIndexOf('/') + 1));
		RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
		// Sizing the file up front lets each thread seek to its own range and write in any order.
		raf.setLength(mFileSize);
		raf.close();
		mFileService.saveFile(mUrl, STATE_DOWNLOADING, mFileSize, saveFile.getAbsolutePath());

		Map<Integer, Integer> data = mFileService.getData(mUrl);
		// Ceiling division makes the blocks cover the whole file: 10 bytes with 3 threads gives a
		// block of 4 and ranges 0-3, 4-7 and 8-9, with the last one clamped by Math.min.
		int block = (mFileSize + mThreadNum - 1) / mThreadNum;
		DownloadThread[] threads = new DownloadThread[mThreadNum];
		for (int i = 0; i < mThreadNum; i++) {
			// Stored progress is added to mDownloadSize before any thread starts, so the totals
			// that append reports continue from where the download stopped.
			int downloaded = data.containsKey(i) ? data.get(i) : 0;
			mDownloadSize += downloaded;
			threads[i] = new DownloadThread(saveFile, i, i * block,
					Math.min((i + 1) * block, mFileSize) - 1, downloaded);
		}
		for (DownloadThread thread : threads) {
			thread.start();
		}
		// Only the last non-null thread error met in join order is kept.
		Exception error = null;
		for (DownloadThread thread : threads) {
			thread.join();
			if (thread.error != null) {
				error = thread.error;
			}
		}
		// Ending short of the full size, whether through exit or a failure, is recorded as paused.
		// The error is rethrown only when the stop was not requested through exit.
		if (mDownloadSize < mFileSize) {
			mFileService.setDownLoadState(mUrl, STATE_PAUSE);
			if (error != null && !mExit) {
				throw error;
			}
		}
	}

	/**
	 * 一段数据下载完一块后：保存进度并通知监听者
	 */
	private synchronized void append(int threadId, int downloaded, int length) {
		// Synchronized because all threads share mDownloadSize and the listener. The stored value
		// is the thread's cumulative offset within its range, not the chunk length.
		mDownloadSize += length;
		mFileService.update(mUrl, threadId, downloaded);
		// Exact equality marks completion once every range has been written.
		if (mDownloadSize == mFileSize) {
			mFileService.setDownLoadState(mUrl, STATE_FINISH);
		}
		if (mListener != null) {
			mListener.onDownloadSize(mFileSize, mDownloadSize);
		}
	}

	/**
	 * Fetches bytes start..end (inclusive) after skipping the prefix already written. A failure is
	 * kept in error, which download reads after join.
	 */
	private class DownloadThread extends Thread {
		private File saveFile;
		private int threadId;
		private int start;
		private int end;
		private int downloaded;
		private Exception error;

		public DownloadThread(File saveFile, int threadId, int start, int end, int downloaded) {
			this.saveFile = saveFile;
			this.threadId = threadId;
			this.start = start;
			this.end = end;
			this.downloaded = downloaded;
		}

		@Override
		public void run() {
			// A range that is already complete needs no request, e.g. start 0, end 3 and
			// downloaded 4.
			if (start + downloaded > end) {
				return;
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				// Asks only for the bytes this segment still lacks; HTTP byte ranges include the
				// end byte.
				conn.setRequestProperty("Range", "bytes=" + (start + downloaded) + "-" + end);
				InputStream in = conn.getInputStream();
				RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
				raf.seek(start + downloaded);
				byte[] buffer = new byte[8192];
				int len;
				// The exit flag is checked before each read, so a stop takes effect after at most
				// one more 8192-byte chunk.
				while (!mExit && (len = in.read(buffer)) != -1) {
					raf.write(buffer, 0, len);
					downloaded += len;
					// downloaded is the new total for this thread, which lets a resume seek to
					// start + downloaded.
					append(threadId, downloaded, len);
				}
				raf.close();
				in.close();
				conn.disconnect();
			} catch (Exception e) {
				error = e;
			}
		}
	}
}
