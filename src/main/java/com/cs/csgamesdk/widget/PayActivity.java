/*
 * Shows a payment web page in a landscape activity. getExtraParams copies the order fields from
 * the launching Intent, and findViewById binds the WebView and close text and configures the
 * WebView. processLogic then joins those fields and the device ID into a query string and loads it
 * with a GET request. setListener makes the close text finish the activity and keeps link
 * navigation inside the WebView. processLogic reads the fields and the WebView, so getExtraParams
 * and findViewById must run before it. The back key steps back through the page history before it
 * leaves the activity.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cs.csgamesdk.http.httplibrary.RequestParams;
import com.cs.csgamesdk.ui.PayBaseActivity;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.L;

public class PayActivity extends PayBaseActivity {
	private WebView mWebView;
	private RequestParams mParams; 
	private TextView mTxtClose;

	private String body;
	private String total_fee;
	private String userName;
	private String server;
	private String game;
	private String extra_info;
	private String gameID;
    private Context context;
    
	@Override
	protected void getExtraParams() {
		// getStringExtra returns null for a missing extra and for one stored as another type, so
		// callers must pass total_fee and gameID as String extras.
		Intent intent = getIntent();
		body = intent.getStringExtra("body");
		total_fee = intent.getStringExtra("total_fee");
		userName = intent.getStringExtra("userName");
		server = intent.getStringExtra("server");
		game = intent.getStringExtra("game");
		extra_info = intent.getStringExtra("extra_info");
		gameID = intent.getStringExtra("gameID");
		
	}
	
	@Override
	protected void onResume() {
		    // Orientation is requested only when it differs from landscape, so an activity already
		    // in landscape is not asked again on every resume.
		    if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
		    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    }
		    super.onResume();
	}

	@Override
	protected void processLogic() {
		mParams = new RequestParams();
		mParams.put("game", game);
		mParams.put("username", userName);
		mParams.put("amount", total_fee);
		mParams.put("extra_info", extra_info);
		// The "uni" parameter carries the device IMEI from DeviceManager, read with this activity
		// as the context.
		mParams.put("uni", DeviceManager.getInstance().getImei(PayActivity.this));
		mParams.put("game_id", gameID);
		mParams.put("server", server);
		L.e("其他支付", mParams + "");
		L.e("其他支付方式", "https://s.gamesite.example/pay.php?" + mParams.getParamString());
		
		// Whitespace around the encoded string is trimmed before it is appended after the "?" of
		// the payment URL.
		String postData = mParams.getParamString().trim(); 
		String url = "https://s.gamesite.example/pay.php?" + postData;
		mWebView.loadUrl(url);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// A WebView holds one WebViewClient at a time, so this client and the one in setListener
		// replace each other, and only the last one set is in effect. Here any SSL error cancels
		// the load of that page.
		mWebView.setWebViewClient( new  WebViewClient(){ 
	        @Override 
	        public  void  onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) { 
	        handler.cancel();
	        } 
	    });
	}

	@Override
	protected void setListener() {
		mTxtClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Each link the page follows is loaded into this same WebView, and returning true marks
		// the URL as handled so it does not open in another app.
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
	protected void findViewById() {
		mWebView = (WebView) findViewById("jq_yibaopay_webview");
		mTxtClose = (TextView)findViewById("txt_pay_close");
		// Wide viewport together with overview mode scales the page to fit the screen width, and
		// zoom controls let the user enlarge it again.
		WebSettings ws = mWebView.getSettings(); 
		ws.setBuiltInZoomControls(true); 
		ws.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS); 
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true); 
        ws.setSavePassword( true );  
        ws.setSaveFormData( true );  
        ws.setJavaScriptEnabled( true );  
        ws.setGeolocationEnabled(true); 
        // Geolocation data is stored under the app's private files directory.
        ws.setGeolocationDatabasePath(getFilesDir().getPath()); 
        ws.setDomStorageEnabled(true);  
        mWebView.requestFocus(); 
        mWebView.setScrollBarStyle(0);
	}

	/**
	 * Each call only adds the translucent status and navigation bar flags and never clears them,
	 * so calls after the first change nothing.
	 */
	@Override
	public void onClick(View v) {
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	}

	@Override
	protected void loadViewLayout() {
		setContentView("cs_yibaopay_dialog");
	}
	
    public boolean onKeyDown(int keyCode, KeyEvent event) { 

        // Back is consumed only while the WebView has history. On the first page it falls through
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) { 

        	mWebView.goBack();   //goBack()表示返回WebView的上一页面 

            return  true ; 

       } 
       return  super.onKeyDown(keyCode, event); 

    } 


	
}
