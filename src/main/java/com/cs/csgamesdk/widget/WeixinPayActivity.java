package com.cs.csgamesdk.widget;

import android.app.Activity;

/**
 * 微信支付界面（CSGameSDK.WxPay 只构造它）
 */
public class WeixinPayActivity extends Activity {

}
