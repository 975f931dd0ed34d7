package com.cs.csgamesdk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：http(s) 与 file:// 图片，后台线程加载，内存缓存，主线程显示
 */
public class ImageLoader {

	private static final ExecutorService mPool = Executors.newFixedThreadPool(3);

	private static final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * The context argument is not kept.
	 */
	public ImageLoader(Context context) {
	}

	public void displayImage(final String url, final ImageView imageView) {
		// The tag marks the latest url asked for; a late result for an older url is dropped.
		imageView.setTag(url);
		Bitmap bitmap = mCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		mPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(url);
				// A failed load caches nothing, so the next request for the same URL tries again.
				if (bitmap == null) {
					return;
				}
				mCache.put(url, bitmap);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread, where the view may be touched.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap loadBitmap(String url) {
		if (url.startsWith("file://")) {
			return BitmapFactory.decodeFile(url.substring("file://".length()));
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				// decodeStream returns null for data that is not an image, and the caller handles
				// that like any other failure.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
