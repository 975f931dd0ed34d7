/*
 * Shows the payment page in a dialog rather than an activity. The constructor keeps the
 * RequestParams passed in, processLogic posts their string form to Constant.JQ_YIBAO_PAY, and
 * setListener keeps link navigation inside the WebView. After posting, processLogic hides the soft
 * keyboard at start and flips the system bars into or out of immersive mode with toggleHideyBar.
 * The back key steps back through the page history first.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cs.csgamesdk.http.httplibrary.RequestParams;
import com.cs.csgamesdk.util.AndroidBug5497Workaround;
import com.cs.csgamesdk.util.Constant;

import org.apache.http.util.EncodingUtils;

public class PayDialog extends BaseDialog {
	private WebView mWebView;
	
	private RequestParams mParams; 
    private Context context;
    
	public PayDialog(Context context, RequestParams params) {
		super(context, true);
		// The params are stored by reference and read only in processLogic, so changes made to the
		// object before then show up in the posted body.
		mParams = params;
		this.context=context;

	}

	@Override
	protected void processLogic() {
		String postData = mParams.getParamString().trim(); 
		// postUrl sends the trimmed parameter string as the body of a POST request rather than as
		// a query string.
		mWebView.postUrl(Constant.JQ_YIBAO_PAY, EncodingUtils.getBytes(postData, "base64")); 
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		toggleHideyBar();
	}


	/**
	 * Flips the hide-navigation, fullscreen and immersive-sticky flags with XOR, each only on API
	 * levels that have it. With none set on API 18+, one call sets all three and a second call
	 * clears them. Flags that start out of step, for example fullscreen on and navigation off,
	 * stay out of step.
	 */
	public void toggleHideyBar() {

	    // The UI options currently enabled are represented by a bitfield.
	    int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
	    int newUiOptions = uiOptions;
	    // OR-ing in the sticky bit leaves the value unchanged only when that bit is already set.
	    // The result only picks the log message.
	    boolean isImmersiveModeEnabled =
	            ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
	    if (isImmersiveModeEnabled) {
	        Log.e("TAG", "Turning immersive mode mode off. ");
	    } else {
	        Log.e("TAG", "Turning immersive mode mode on.");
	    }

	    // Navigation bar hiding:  Backwards compatible to ICS.
	    if (Build.VERSION.SDK_INT >= 14) {
	        newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
	    }
	    // Status bar hiding: Backwards compatible to Jellybean
	    if (Build.VERSION.SDK_INT >= 16) {
	        newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
	    }
	    // The immersive sticky flag only augments HIDE_NAVIGATION and FULLSCREEN;
	    // all three flags are toggled together.
	    if (Build.VERSION.SDK_INT >= 18) {
	        newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	    }
	    // Nothing changes on screen until the combined bitfield is written back to the decor view.
	    getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
	}
	@Override
	protected void setListener() {
		// Each followed link loads into this WebView, and returning true stops it from leaving to
		// another app.
		mWebView.setWebViewClient( new  WebViewClient(){ 
	        @Override 
	        public  boolean shouldOverrideUrlLoading(WebView view, String url) { 
	        mWebView.loadUrl(url);
	        	return  true ; 
	        } 
	        @Override 
	        public  void  onPageFinished(WebView view, String url) { 
	        	super.onPageFinished(view, url); 
	        }
	        @Override 
	        public  void  onPageStarted(WebView view, String url, Bitmap favicon) {
	        	super.onPageStarted(view, url,favicon); 
	        }
	        
	    });
	}
	@Override
	public void onClick(View v) {
        //透明状态栏  
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
        //透明导航栏  
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);  
		
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_yibaopay_dialog");
		AndroidBug5497Workaround.assistActivity(this);
	}

	@Override
	protected void findViewById() {
		mWebView = (WebView) findViewById("jq_yibaopay_webview");
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) { 

        // Back is consumed only while the WebView has history. Otherwise the dialog's default key
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) { 

        	mWebView.goBack();   //goBack()表示返回WebView的上一页面 

            return  true ; 

       } 
       return  super.onKeyDown(keyCode, event); 

    } 
	

}
