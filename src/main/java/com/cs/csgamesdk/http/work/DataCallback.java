/*
 * Callback contract for one request: onStart, then onSuccess with parsed data or onFailure with
 * the raw body and its cause, then onFinish.
 */
package com.cs.csgamesdk.http.work;

import org.apache.http.Header;

/**
 * 
 * 功能描述：请求结果回调 <br />
 * </p>
 */
public interface DataCallback<T> {

	void onStart();

	void onSuccess(int statusCode, Header[] headers, T data);

	void onFailure(int statusCode, Header[] headers, String responseString, Exception exception);

	void onFinish();
}
