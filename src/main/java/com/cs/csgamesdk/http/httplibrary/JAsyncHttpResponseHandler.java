/*
 * Bridges the async HTTP library's byte-level callbacks to DataCallback. Start and finish are
 * forwarded unchanged. A success body is decoded as UTF-8 and run through the BaseParser; a parse
 * exception goes to onFailure with the raw text instead of reaching onSuccess.
 */
package com.cs.csgamesdk.http.httplibrary;

import com.cs.csgamesdk.http.parserinterface.BaseParser;
import com.cs.csgamesdk.http.work.DataCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.nio.charset.Charset;

/**
 * 
 * 功能描述：将返回数据解析后回调给DataCallback <br />
 * </p>
 */
public class JAsyncHttpResponseHandler<T> extends AsyncHttpResponseHandler {

	private BaseParser<T> mParser;
	private DataCallback<T> mCallback;

	public JAsyncHttpResponseHandler(BaseParser<T> parser, DataCallback<T> callback) {
		this.mParser = parser;
		this.mCallback = callback;
	}

	@Override
	public void onStart() {
		mCallback.onStart();
	}

	@Override
	public void onFinish() {
		mCallback.onFinish();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String content = getString(responseBody);
		T t;
		try {
			t = mParser.parse(content);
		} catch (Exception e) {
			// The failure carries the successful response's status code together with the unparsed
			// body, so callers can see what failed to parse.
			mCallback.onFailure(statusCode, headers, content, e);
			return;
		}
		mCallback.onSuccess(statusCode, headers, t);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Throwables that are not Exceptions, such as Errors, are wrapped, so DataCallback's
		// exception argument is always set.
		Exception exception = error instanceof Exception ? (Exception) error : new Exception(error);
		mCallback.onFailure(statusCode, headers, getString(responseBody), exception);
	}

	private static String getString(byte[] bytes) {
		// A null body stays null rather than becoming an empty string.
		return bytes == null ? null : new String(bytes, Charset.forName("UTF-8"));
	}
}
