/*
 * Shows a dialog holding a WebView that POSTs the given request parameters to the customer service
 * address with JavaScript on. Links that are followed stay inside the WebView. The back key steps
 * back through the page history before falling through to the dialog's own handling, and the close
 * text dismisses the dialog.
 */
package com.cs.csgamesdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cs.csgamesdk.http.httplibrary.RequestParams;
import com.cs.csgamesdk.util.AndroidBug5497Workaround;
import com.cs.csgamesdk.util.Constant;

import org.apache.http.util.EncodingUtils;

/**
 * 联网加载游戏客服的页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class GameService extends BaseDialog {

	/** 网络请求参数 */
	private RequestParams mParams;

	/** WebView */
	private WebView mWebView;

	/** 关闭页面 */
	private TextView mTxtClose;

	/**
	 * 构造器
	 * 
	 * @param context
	 */
	public GameService(Context context, RequestParams params) {
		super(context, true);
		this.mParams = params;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void findViewById() {
		mWebView = (WebView) findViewById("jq_yibaopay_webview");
		mTxtClose = (TextView) findViewById("txt_pay_close");
	}

	@Override
	protected void processLogic() {
		// The trimmed parameter string is sent as the POST body.
		String postData = mParams.getParamString().trim();
		mWebView.postUrl(Constant.CUSTOMER_SERVICE,
				EncodingUtils.getBytes(postData, "base64"));
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Keeps the keyboard hidden at first and resizes the window when it opens, so inputs on
		// the page stay visible.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	protected void setListener() {
		mTxtClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 添加客户端支持
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView.
				mWebView.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap facIcon) {
				super.onPageStarted(view, url, facIcon);
			}
		});
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_yibaopay_dialog");
		AndroidBug5497Workaround.assistActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back goes to the previous page while one exists; otherwise the dialog handles the key as
		// usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
