/*
 * Launch screen that ties the game to the SDK. It registers itself with the Lua bridge, builds
 * GameParams from the manifest's app_id, the stored referer and ad parameter and the device id,
 * then initialises the SDK, reports activation and starts login. A logout listener starts login
 * again, and a successful login keeps the player's name in the static userName.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;

import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.StatisticsManager;
import com.cs.csgamesdk.util.DeviceManager;

/**
 * 游戏启动界面
 */
public class AppActivity extends Activity {

	/** 登录的用户名 */
	public static String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs first, so Lua calls made after this point find this activity through
		// AppInterface.
		AppInterface.init(this);

		GameParams params = new GameParams();
		params.setGameId(AppUtil.getMetaValue(this, "app_id"));
		// The game field gets the same value as the game id.
		params.setGame(params.getGameId());
		params.setPlatform(3);
		params.setReferer(StatisticsManager.getReferer(this));
		params.setAd_param(StatisticsManager.getAdParam(this));
		params.setDevice_imei(DeviceManager.getInstance().getImei(this));

		CSGameSDK.defaultSDK().init(this, params);
		CSGameSDK.defaultSDK().dataActive(this);
		CSGameSDK.defaultSDK().setOnLogoutListener(new CSGameSDK.LogoutListener() {
			@Override
			public void onLogout() {
				login();
			}
		});
		login();
	}

	private void login() {
		CSGameSDK.defaultSDK().login(this, new CSCallback<LoginResponse>() {
			@Override
			public void onSuccess(int code, LoginResponse data) {
				// When login fails, userName keeps its earlier value, because onFailure does
				// nothing.
				userName = data.getUsername();
			}

			@Override
			public void onFailure() {
			}
		});
	}
}
