/*
 * Subclass that makes the library's parameter string public, so it can be logged or sent as
 * WebView POST data.
 */
package com.cs.csgamesdk.http.httplibrary;

/**
 * 
 * 功能描述：请求参数，公开参数串以便拼接日志与WebView的POST数据 <br />
 * </p>
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	private static final long serialVersionUID = 1L;

	@Override
	public String getParamString() {
		// Overriding as public widens access without changing the output.
		return super.getParamString();
	}
}
