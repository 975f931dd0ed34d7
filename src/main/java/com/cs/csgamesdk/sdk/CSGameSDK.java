/*
 * Central entry point of the SDK, reached through the single instance returned by defaultSDK. init
 * must run first: it reads a channel name from the installed APK, sets it as the GameParams
 * referer, and stores the params in both CSApplication and this object. login, Register and pay
 * check this through checkInitSDK and throw if init was skipped. Login, registration and payment
 * open dialogs that carry on the work. dataActive, enterdata and paydata send signed statistics
 * GET requests, and loginCheck asks the server which account a session belongs to.
 */
package com.cs.csgamesdk.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.cs.csgamesdk.application.CSApplication;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.Entrydata;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.entity.PayInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cs.csgamesdk.http.httplibrary.RequestParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.work.DataCallback;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.ui.AccountManagerFragment;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.AutoLoginDialog;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.csgamesdk.widget.LoginDialog;
import com.cs.csgamesdk.widget.PayDialog;
import com.cs.csgamesdk.widget.RegisterDialog;
import com.cs.csgamesdk.widget.WeixinPayActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CSGameSDK {
	private static CSGameSDK mCSGameSDK = null;
	private GameParams mGameParams;
	/**
	 * Full name of the first matching APK entry found by getChannel; it keeps its value between
	 * calls, so a later scan that finds nothing leaves the earlier name in place.
	 */
	String channelEntry;// 渠道包
	/**
	 * Channel cut from channelEntry; null until getChannel finds an entry containing an
	 * underscore.
	 */
	String channel;

	private CSGameSDK() {

	}

	/**
	 * Static, so a listener set through setOnLogoutListener is shared by the whole process; logout
	 * notifies only the AccountManagerListener passed to it, not this one.
	 */
	public static LogoutListener listener;

	public interface LogoutListener {
		void onLogout();
	}

	public void setOnLogoutListener(LogoutListener listener) {
		this.listener = listener;
	}

	public void setLogoutListener(AccountManagerFragment.AccountManagerListener listener) {

	}

	/**
	 * The caller's listener runs first, then the float menu is hidden, then an intent with action
	 * Constant.LOGOUT_RECEIVER is broadcast so registered receivers can react.
	 */
	public void logout(Context context,AccountManagerFragment.AccountManagerListener logoutListener) {
		if(logoutListener!=null){
			logoutListener.onLogoutListener();
		}
		FloatMenuManager.getInstance().hideFloatMenu();
		Intent logoutIntent = new Intent(Constant.LOGOUT_RECEIVER);
		context.sendBroadcast(logoutIntent);
	}

	/**
	 * Lazy singleton using double-checked locking: the lock is taken only while the instance is
	 * still null.
	 */
	public static CSGameSDK defaultSDK() {
		if (mCSGameSDK == null) {
			synchronized (CSGameSDK.class) {
				if (mCSGameSDK == null) {
					mCSGameSDK = new CSGameSDK();
				}
			}

		}
		return mCSGameSDK;
	}

	/**
	 * 登录
	 * 
	 * @param context
	 *            上下文对象，由于不可预知是否会使用栈顶的Activity,所以一定要传入该参数
	 * @param callback
	 *            登录回调,该接口中有两个方法一个登录成功,一个登录失败
	 */
	public void login(Context context, CSCallback<LoginResponse> callback) {
		// Throws RuntimeException before any dialog is created if init has not run.
		checkInitSDK();
		RequestParams params = new RequestParams();
		params.put("server", mGameParams.getJQServer());
		params.put("device_model", DevicesUtil.getPhoneModel());
		params.put("platform", 3);
		params.put("device_resolution", DevicesUtil.getDisplay(context));
		params.put("device_network", DevicesUtil.buildNetworkState(context));
		params.put("device_os", DevicesUtil.getSysVersion());
		params.put("device_carrier", DevicesUtil.getCarrierType(context));
		params.put("device_ip", DevicesUtil.getPsdnIp());
		Account lastLoginAccount = getLastLoginAccount();
		
		// Always opens the plain LoginDialog; the callback is handed to the dialog, and this
		// method returns right after show().
		LoginDialog loginDialog = new LoginDialog(context);
		loginDialog.setCallback(callback);
		loginDialog.show();
	}

	/**
	 * 注册
	 * 
	 * @param context
	 * @param callback
	 */
	public void Register(Context context, CSCallback<LoginResponse> callback) {
		checkInitSDK();

		RequestParams params = new RequestParams();

		params.put("server", mGameParams.getJQServer());
		params.put("device_model", DevicesUtil.getPhoneModel());
		params.put("platform", 3);
		params.put("device_resolution", DevicesUtil.getDisplay(context));
		params.put("device_network", DevicesUtil.buildNetworkState(context));
		params.put("device_os", DevicesUtil.getSysVersion());
		params.put("device_carrier", DevicesUtil.getCarrierType(context));
		params.put("device_ip", DevicesUtil.getPsdnIp());
		Account lastLoginAccount = getLastLoginAccount();
		// A saved account with a non-empty password opens AutoLoginDialog; a null account or an
		// empty or null password (TextUtils.isEmpty covers both) shows RegisterDialog.
		if (lastLoginAccount != null
				&& !TextUtils.isEmpty(lastLoginAccount.getPassword())) {
			// 自动登录
			AutoLoginDialog loginDialog = new AutoLoginDialog(context);
			loginDialog.setLastLoginAccount(lastLoginAccount);
			loginDialog.setCallback(callback);
			loginDialog.show();
		} else {
			RegisterDialog loginDialog = new RegisterDialog(context);
			loginDialog.setCallback(callback);
			loginDialog.show();
		}
	}

	/**
	 * 保存更多游戏开关
	 * 
	 * @param context
	 * @param moreGame
	 */
	public void setMoreGame(Context context, boolean moreGame) {
		// Saved under the preference key "moreGame".
		SharedPreferenceUtil.savePreference(context, "moreGame", moreGame);
	}

	/**
	 * Guard used by login, Register and pay; mGameParams is set only by init.
	 */
	private void checkInitSDK() {
		if (null == mGameParams) {
			throw new RuntimeException("请初始化SDK");
		}
	}

	/**
	 * 初始化SDK
	 * 
	 * @param context
	 * @param gameParams
	 */
	public void init(Context context, GameParams gameParams) {

		// A channel found in the APK overrides any referer the caller set; if none is found, the
		// caller's referer stays.
		getChannel(context);
		if (this.channel != null) {
			gameParams.setReferer(this.channel);
		}
		((CSApplication) context.getApplicationContext())
				.setGameParams(gameParams);
		this.mGameParams = gameParams;

	}

	// 获取渠道
	private String getChannel(Context context) {
		String channelName = "";
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		// apk包的文件路径
		// 这里就是写"META-INF/"  固定的 "mtchannel"  渠道信息的前缀
		String key = "META-INF/mtchannel";
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith(key)) {
					channelEntry = entryName;

					break;

				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (channelEntry != null) {
			String[] split = channelEntry.split("_");
			// A name with no underscore splits into one part, so channel stays unset and the
			// referer is left alone.
			if (split != null && split.length >= 2) {
				channel = channelEntry.substring(split[0].length() + 1);
				L.e("渠道号", channel);
				channelName = channelEntry.substring(split[0].length() + 1);
			}

		}
		return channelName;
	}

	public void WxPay(Context context) {
		WeixinPayActivity weixinPayActivity = new WeixinPayActivity();
	}

	/**
	 * 支付
	 * 
	 * @param context
	 * @param payInfo
	 */
	public void pay(Context context, PayInfo payInfo) {
		// A null payInfo does nothing, not even the init check.
		if (null != payInfo) {
			checkInitSDK();
			RequestParams params = new RequestParams();
			params.put("game", payInfo.getGame());
			params.put("username", payInfo.getUsername());
			params.put("amount", payInfo.getAmount());
			params.put("extra_info", payInfo.getExtraInfo());
			String imei = DeviceManager.getInstance().getImei(context);
			params.put("uni", imei);
			params.put("game_id", mGameParams.getGameId());
			params.put("server", mGameParams.getJQServer());
			params.put("_server", mGameParams.get_server());
			// With a non-empty JQServer, server is put a second time with the same value;
			// otherwise _server is put again, now with getDeveloperServer().
			if (!TextUtils.isEmpty(mGameParams.getJQServer())) {
				params.put("server", mGameParams.getJQServer());
			}else{
				params.put("_server", mGameParams.getDeveloperServer());
			}
				 System.out.println("http://s.gamesite.example/pay.php?"+params.getParamString());
				 L.e("充值", "http://s.gamesite.example/pay.php?"+params.getParamString());
			
		    // The dialog receives the built params; the payment itself happens inside PayDialog.
		    PayDialog payDialog = new PayDialog(context, params);
	        payDialog.show();
		}
	}

	/**
	 * 获取保存的最后一个登录用户信息
	 */
	public Account getLastLoginAccount() {
		// Reads the file named by Constant.LOGIN_FILE; Register uses the result to decide whether
		// to auto-login.
		return CommonUtil.getLastLoginAccount(Constant.LOGIN_FILE);

	}

	/**
	 * 设备激活数据
	 * 
	 * @param context
	 */
	public void dataActive(final Context context) {
		// The flag defaults to false and becomes true only after a 200 reply in active, so a
		// failed or unanswered activation is retried on each call.
		Boolean action = (Boolean) SharedPreferenceUtil.getPreference(context,
				"data_active", false);
		if (action == false) {
			active(context);
		}
	}

	/*
	 * 激活设备
	 */
	private void active(final Context context) {
		// Unlike login, this does not call checkInitSDK; without init, mGameParams is null and the
		// first access throws NullPointerException.
		RequestParams params = new RequestParams();
		// Keeps the first 10 digits of the millisecond clock, which is whole seconds while the
		// clock has 13 digits; for example, 1234567890123 becomes "1234567890".
		String time = String.valueOf(System.currentTimeMillis()).substring(0,
				10);// 时间
		String referer = mGameParams.getReferer();// 渠道
		
		String device_imei = DeviceManager.getInstance().getImei(context);// 设备唯一标识符
		String game = mGameParams.getGameId();// 游戏id
		String union = mGameParams.getUnion();
		params.put("do", "device_data");
		params.put("time", time);
		params.put("union", union);
		// The sign is the MD5 of KEY, game id, IMEI, referer and time joined in that order,
		// matching the formula noted in Constants; a null referer joins as the text "null".
		params.put("sign", MD5.getMD5(Constants.KEY + game + device_imei
				+ referer + time));
		params.put("game", mGameParams.getGameId());
		params.put("platform", 3);
		params.put("device_imei", device_imei);
		params.put("referer", referer);
		params.put("ad_param", mGameParams.getAd_param());
		params.put("device_model", DevicesUtil.getPhoneModel());
		params.put("device_resolution", DevicesUtil.getDisplay(context));
		params.put("device_os", DevicesUtil.getSysVersion());
		params.put("device_carrier", DevicesUtil.getCarrierType(context));
		params.put("device_network", DevicesUtil.buildNetworkState(context));
		// Asynchronous: the method returns before the reply, and failures are ignored, so the flag
		// stays false.
		JHttpClient.get(Constant.DATA_ACTIVE, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							SharedPreferenceUtil.savePreference(context,
									"data_active", true);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}

				});
		L.e("设备激活", "http://s.gamesite.example/api/tj.php?" + params.getParamString());

	}

	public void SdkSetServerID(Context context, String server) {
		// Needs init first; later calls that read getJQServer, such as login, pay, enterdata and
		// paydata, send this value as server.
		mGameParams.setJQServer(server);
	}

	/**
	 * 进入游戏数据
	 */
	public void enterdata(final Context context, Entrydata data) {
		// Signed the same way as active; the sign does not cover username or server.
		RequestParams params = new RequestParams();
		String time = String.valueOf(System.currentTimeMillis()).substring(0,
				10);// 时间
		String referer = mGameParams.getReferer();// 渠道
		String device_imei = DeviceManager.getInstance().getImei(context);// 设备唯一标识符
		String game = mGameParams.getGameId();// 游戏id
		params.put("do", "enter_data");
		params.put("username", data.getUsername());
		params.put("time", time);
		params.put("sign", MD5.getMD5(Constants.KEY + game + device_imei
				+ referer + time));
		params.put("game", mGameParams.getGameId());
		params.put("platform", 3);
		params.put("device_imei", device_imei);
		params.put("referer", referer);
		params.put("server", mGameParams.getJQServer());
		params.put("ad_param", mGameParams.getAd_param());
		params.put("device_model", DevicesUtil.getPhoneModel());
		params.put("device_resolution", DevicesUtil.getDisplay(context));
		params.put("device_os", DevicesUtil.getSysVersion());
		params.put("device_carrier", DevicesUtil.getCarrierType(context));
		params.put("device_network", DevicesUtil.buildNetworkState(context));

		JHttpClient.get(Constant.ENTER_DATA, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// A 200 reply is recorded under "enter_data"; failures are dropped.
						if (statusCode == 200) {
							SharedPreferenceUtil.savePreference(context,
									"enter_data", true);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}

				});
		L.e("进入游戏服", "http://s.gamesite.example/api/tj.php?" + params.getParamString());

	}

	/**
	 * 支付数据
	 */
	public void paydata(final Context context, Entrydata data, String pay_time,
			String order_id, String pay_way, String pay_money,
			String game_money, String pay_ip) {
		// Signed like active; order, money and pay fields are not part of the sign.
		RequestParams params = new RequestParams();
		String time = String.valueOf(System.currentTimeMillis()).substring(0,
				10);// 时间
		String referer = mGameParams.getReferer();// 渠道
		String device_imei = DeviceManager.getInstance().getImei(context);// 设备唯一标识符
		String game = mGameParams.getGameId();// 游戏id
		params.put("do", "payment");
		params.put("username", data.getUsername());
		params.put("time", time);
		params.put("sign", MD5.getMD5(Constants.KEY + game + device_imei
				+ referer + time));
		params.put("device_imei", device_imei);
		params.put("referer", referer);
		params.put("pay_time", pay_time);
		params.put("order_id", order_id);
		params.put("pay_way", pay_way);
		params.put("pay_money", pay_money);
		params.put("game_coin", game_money);
		params.put("game", mGameParams.getGameId());	
		if (mGameParams != null) {					
			// A non-empty JQServer is sent as server; otherwise _server carries the developer
			// server, with null turned into "".
			if (!TextUtils.isEmpty(mGameParams.getJQServer())) {				
				params.put("server", mGameParams.getJQServer());
			} else {									
				String developerServer = mGameParams
						.getDeveloperServer();	//自定义区服
				if (developerServer == null) {
					developerServer = "";	
				}	
				params.put("_server", developerServer);
			}
			// referer is put a second time, with null replaced by an empty string.
			String referer1 = mGameParams
					.getReferer();
			if (referer1 == null) {
				referer1 = "";
			}
			params.put("referer", referer1);
		}		
		params.put("pay_ip", pay_ip);	
		// Both the reply and any failure are ignored, and there is no retry.
		JHttpClient.get(Constant.PAY_DATA, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}

				});
		L.e("充值数据", "http://s.gamesite.example/api/tj.php?" + params);

	}

	/**
	 * 登录成功校验
	 * 
	 * @param context
	 */
	public void loginCheck(final Context context, String session_id,
			final CSCallback<String> callback) {
		RequestParams params = new RequestParams();
		try {
			// session_id is URL-encoded before being put; a null session_id makes
			// URLEncoder.encode throw NullPointerException.
			params.put("session_id", URLEncoder.encode(session_id, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		L.e("登录校验", "http://s.gamesite.example/api/user_info_jsonp.php?"
				+ params.getParamString());
		JHttpClient.get(context, Constant.LOGIN_CHECK, params, String.class,
				new DataCallback<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int code, Header[] headers,
							String content) {
						// Only a 200 reply with valid JSON reaches callback.onSuccess; optString
						// returns "" when LOGIN_ACCOUNT is absent, so the callback then gets an
						// empty account rather than a failure.
						if (code == 200) {
							try {
								JSONObject jObject = new JSONObject(content);
								String loginAccount = jObject
										.optString("LOGIN_ACCOUNT");
								if (null != callback) {
									callback.onSuccess(200, loginAccount);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								if (null != callback) {
									callback.onFailure();
								}
							}
						} else {
							if (null != callback) {
								callback.onFailure();
							}
						}

					}

					@Override
					public void onFailure(int code, Header[] headers,
							String content, Exception e) {
						// Transport failures reach the callback as a bare onFailure with no code
						// or message.
						if (null != callback) {
							callback.onFailure();
						}
					}

					@Override
					public void onFinish() {

					}
				});

	}
}
