/*
 * Keeps download progress in a SQLite database with two tables. download_info has one row per URL
 * and thread id, holding the bytes that thread has written. download_file has one row per URL,
 * holding the state, the size and the save path. Every method is synchronized on the instance.
 * Writes use INSERT OR REPLACE on the primary keys, so repeated saves overwrite rows instead of
 * adding them. FileDownloader writes through saveFile, update and setDownLoadState; the query
 * methods return -1, 0 or null when no row exists.
 */
package com.cs.csgamesdk.download.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载记录：每个下载线程的进度，以及文件的状态、大小和保存路径
 */
public class FileService {

	private DBOpenHelper mHelper;

	public FileService(Context context) {
		mHelper = new DBOpenHelper(context);
	}

	/**
	 * 每个线程已下载的长度，键为线程id
	 */
	public synchronized Map<Integer, Integer> getData(String url) {
		// The map is empty for an unknown URL, which FileDownloader treats as zero progress for
		// every thread.
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		Cursor cursor = mHelper.getReadableDatabase().rawQuery(
				"SELECT thread_id, downloaded FROM download_info WHERE url=?",
				new String[] { url });
		while (cursor.moveToNext()) {
			data.put(cursor.getInt(0), cursor.getInt(1));
		}
		cursor.close();
		return data;
	}

	public synchronized void update(String url, int threadId, int downloaded) {
		// url and thread_id together form the primary key, so this replaces that thread's earlier
		// row.
		mHelper.getWritableDatabase().execSQL(
				"INSERT OR REPLACE INTO download_info(url, thread_id, downloaded) VALUES(?,?,?)",
				new Object[] { url, threadId, downloaded });
	}

	/**
	 * 记录文件的状态、大小和保存路径
	 */
	public synchronized void saveFile(String url, int state, int fileSize, String savePath) {
		// Replacing by url resets the state, size and path of any earlier record for the same URL.
		mHelper.getWritableDatabase().execSQL(
				"INSERT OR REPLACE INTO download_file(url, state, file_size, save_path) VALUES(?,?,?,?)",
				new Object[] { url, state, fileSize, savePath });
	}

	public synchronized void setDownLoadState(String url, int state) {
		// Changes nothing when the URL has no download_file row.
		mHelper.getWritableDatabase().execSQL(
				"UPDATE download_file SET state=? WHERE url=?",
				new Object[] { state, url });
	}

	/**
	 * @return -1 没有记录，1002 暂停，1003 完成，1004 下载中
	 */
	public synchronized int getDownLoadState(String url) {
		// A null URL returns -1 without querying the database.
		if (url == null) {
			return -1;
		}
		Cursor cursor = mHelper.getReadableDatabase().rawQuery(
				"SELECT state FROM download_file WHERE url=?", new String[] { url });
		int state = cursor.moveToFirst() ? cursor.getInt(0) : -1;
		cursor.close();
		return state;
	}

	/**
	 * @return {已下载长度, 文件大小}
	 */
	public synchronized int[] getDownloadLength(String url) {
		SQLiteDatabase db = mHelper.getReadableDatabase();
		// Adds up the per-thread counts, e.g. threads at 400, 300 and 0 give 700.
		Cursor cursor = db.rawQuery(
				"SELECT SUM(downloaded) FROM download_info WHERE url=?",
				new String[] { url });
		int downloaded = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		cursor = db.rawQuery("SELECT file_size FROM download_file WHERE url=?",
				new String[] { url });
		// 0 when the file was never recorded.
		int fileSize = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return new int[] { downloaded, fileSize };
	}

	public synchronized String getSavePath(String url) {
		Cursor cursor = mHelper.getReadableDatabase().rawQuery(
				"SELECT save_path FROM download_file WHERE url=?",
				new String[] { url });
		// null when no record exists for the URL.
		String path = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return path;
	}

	/**
	 * Opens csdownload.db at schema version 1; onCreate runs only when the database file is first
	 * created.
	 */
	private static class DBOpenHelper extends SQLiteOpenHelper {

		public DBOpenHelper(Context context) {
			super(context, "csdownload.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The composite key gives each URL one progress row per thread.
			db.execSQL("CREATE TABLE download_info(url TEXT, thread_id INTEGER, downloaded INTEGER, PRIMARY KEY(url, thread_id))");
			db.execSQL("CREATE TABLE download_file(url TEXT PRIMARY KEY, state INTEGER, file_size INTEGER, save_path TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
