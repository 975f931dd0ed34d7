/*
 * Wraps a single AsyncHttpClient shared by the whole process, so headers and the cookie store set
 * here apply to every later request until changed. The Context-taking get and post overloads go
 * through getServerData. It checks connectivity and then hands the request to a
 * JAsyncHttpResponseHandler, which carries the given parser and callback. The Class overloads
 * build a FastJsonParser, so they only suit responses that are a JSON object.
 */
package com.cs.csgamesdk.http.work;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cs.csgamesdk.http.httplibrary.JAsyncHttpResponseHandler;
import com.cs.csgamesdk.http.httplibrary.RequestParams;
import com.cs.csgamesdk.http.parserinterface.BaseParser;
import com.cs.csgamesdk.http.utils.NetWorkUtil;

import org.apache.http.client.CookieStore;

/**
 * 
 * 功能描述：SDK与后台交互的主要操作接口 <br />
 * </p>
 */
public class JHttpClient {
	
	/**
	 * Static and shared, so addHeader affects all callers' requests until removeHeader is called
	 * for that header.
	 */
	private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	
	public static final String GET = "get";
	public static final String POST = "post";
	
	public static final Long NOT_EXPIRED = Long.MAX_VALUE;

	/**
	 * Only reachable through getServerData, while the matching raw get stays public.
	 */
	private static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		mAsyncHttpClient.post(url, params, responseHandler);
	}
	
	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		mAsyncHttpClient.get(url, params, responseHandler);
	}
	
	public static void setCookieStore(CookieStore cookieStore) {
		mAsyncHttpClient.setCookieStore(cookieStore);
	}
	
	public static void addHeader(String header,String content) {
		mAsyncHttpClient.addHeader(header,content);
	}

	public static void removeHeader(String header) {
		mAsyncHttpClient.removeHeader(header);
	}
	
    public static String getUrlWithQueryString(String url, RequestParams params) {
    	return AsyncHttpClient.getUrlWithQueryString(true, url, params);
    }
	
	private static <T> void getServerData(Context context, final String url,
			final RequestParams params, final BaseParser<T> baseParse,
			String method, final DataCallback<T> callback) {

		// A null parser throws on the caller's thread, before the connectivity check and before
		// any request.
		if (baseParse == null) {
			throw new RuntimeException(
					"BaseParse equals to null ,Please send a data parser");
		}

		// When offline, only a short toast is shown: no request is sent and the callback is never
		// invoked. Showing it needs a thread that can display a Toast, normally the main thread.
		if (!NetWorkUtil.isConnected(context)) {
			Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
		} else if (method != null && method.equals(GET)) {
			JHttpClient.get(url, params, new JAsyncHttpResponseHandler<T>(
					baseParse, callback));
		} else if (method != null && method.equals(POST)) {
			JHttpClient.post(url, params, new JAsyncHttpResponseHandler<T>(
					baseParse, callback));
		}
	}
	
    public static <T> void post(Context context, String url,
    		RequestParams params, BaseParser<T> baseParse,
        	DataCallback<T> callback) {
    	getServerData(context, url, params, baseParse, POST, callback);
    }
    
    public static <T> void get(Context context, String url, RequestParams params,
    		BaseParser<T> baseParse, DataCallback<T> callback) {
    	getServerData(context, url, params, baseParse, GET, callback);
    }

	/**
	 * An array body parses to null here; for lists, use the BaseParser overload with a
	 * FastJsonParserArray.
	 */
	public static <T> void post(Context context, final String url,
			final RequestParams params, Class<T> clazz,
			final DataCallback<T> callback) {
		getServerData(context, url, params, new FastJsonParser<>(clazz), POST,
				callback);
	}

	public static <T> void get(Context context, final String url,
			final RequestParams params, Class<T> clazz,
			final DataCallback<T> callback) {
		getServerData(context, url, params, new FastJsonParser<>(clazz), GET,
				callback);
	}
}
