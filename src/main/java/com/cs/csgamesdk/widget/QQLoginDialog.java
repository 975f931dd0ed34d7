package com.cs.csgamesdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.js.QQLoginJSObject;
import com.cs.csgamesdk.sdk.CSCallback;

/**
 * Runs a QQ login web page in a dialog. processLogic enables JavaScript, removes session cookies
 * so an earlier web session is not reused, loads the given URL and exposes a QQLoginJSObject to
 * the page's scripts under the name "android". That object gets this dialog, the login callback
 * and the URL. setListener keeps every followed link in the same WebView, so the page's redirects
 * stay where the bridge is installed.
 */
public class QQLoginDialog extends BaseDialog {

	private WebView mWebView;
	
	private String mUrl;
	
	private CSCallback<LoginResponse> mCallback;
	
	public QQLoginDialog(Context context, String url, CSCallback<LoginResponse> callback) {
		super(context, true);
		mUrl = url;
		mCallback = callback;
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void findViewById() {
		mWebView = (WebView)findViewById("wv_qqlogin");
	}

	@SuppressLint("JavascriptInterface")
	@Override
	protected void processLogic() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		CookieManager.getInstance().removeSessionCookie();
        mWebView.loadUrl(mUrl);
		mWebView.addJavascriptInterface(new QQLoginJSObject(this, mCallback, mUrl), "android");  
	}

	@Override
	protected void setListener() {
		mWebView.setWebViewClient( new  WebViewClient(){ 
	        @Override 
	        public  boolean shouldOverrideUrlLoading(WebView view, String url) { 
	        mWebView.loadUrl(url);
	        	return  true ; 
	        } 
	    });
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_dialog_qqlogin");
	}

	

}
