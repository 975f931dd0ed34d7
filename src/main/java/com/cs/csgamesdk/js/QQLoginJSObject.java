/*
 * Turns a QQ login result posted by a web page back into SDK state. The page's script calls
 * qqCallback with a JSON string, which is parsed into a LoginResponse. On success the caller's
 * callback is told, the float menu is reshown, the account name and the page's cookies are saved,
 * and the dialog is dismissed. Any other result, or an exception, becomes onFailure.
 */
package com.cs.csgamesdk.js;

import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.csgamesdk.widget.QQLoginDialog;

public class QQLoginJSObject {
	private QQLoginDialog mQqLoginDialog;

	private CSCallback<LoginResponse> mCallback;

	private String mUrl;
	
	/**
	 * mUrl is the page address whose cookies are read after a successful login.
	 */
	public QQLoginJSObject(QQLoginDialog qqLoginDialog,
			CSCallback<LoginResponse> callback, String url) {
		this.mCallback = callback;
		this.mQqLoginDialog=qqLoginDialog;
		this.mUrl = url;
	}

	@JavascriptInterface
	public void qqCallback(String result) {
		try {
			LoginResponse loginResponse = JSON.parseObject(result,LoginResponse.class);
			// A response with a null status makes equals throw; the catch turns that, and any JSON
			// parse error, into onFailure.
			if (null != loginResponse&& loginResponse.getStatus().equals(Constant.SUCCESS)) {
				// With a null callback even a successful login does nothing: no account or cookie
				// is saved and the dialog stays open.
				if (null != mCallback) {

					mCallback.onSuccess(200, loginResponse);
					FloatMenuManager floatMenuManager = FloatMenuManager.getInstance();
					floatMenuManager.hideFloatMenu();
					floatMenuManager.showFloatMenu(mQqLoginDialog.getContext());
					
					CommonUtil.saveQQLoginAccount(mQqLoginDialog.getContext(), loginResponse.getUsername(), "", Constant.LOGIN_FILE);
					CookieManager cookieManager = CookieManager.getInstance();
					// The cookie string for mUrl is saved under the preference key qqCookie.
					String cookieString = cookieManager.getCookie(mUrl);  
					
					SharedPreferenceUtil.savePreference(mQqLoginDialog.getContext(), "qqCookie", cookieString);
					mQqLoginDialog.dismiss();
				}
			} else {
				if (null != mCallback) {
					mCallback.onFailure();
				}
			}
		} catch (Exception e) {
			if (null != mCallback) {
				mCallback.onFailure();
			}
		}
	}

}
