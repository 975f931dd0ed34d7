/*
 * Shows a login form, prefills it with credentials, and posts them to the login endpoint together
 * with device and game details. The form is filled from an account set by the caller, or else from
 * the last account in LOGIN_FILE that has a saved password. GameParams are read from CSApplication
 * in processLogic and then used by both login and qqLogin. On success the result goes to the
 * callback, both account files are updated, the dialog closes and the float menu appears. While
 * the dialog is started, a broadcast receiver copies in a changed password for the username
 * currently typed.
 */
package com.cs.csgamesdk.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.csgamesdk.application.CSApplication;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.httplibrary.RequestParams;
import com.cs.csgamesdk.http.progress.DefaultHttpProgress;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.AppUtil;
import com.cs.csgamesdk.http.utils.NetWorkUtil;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.http.work.ProgressDataCallback;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.StatisticsManager;
import com.cs.csgamesdk.ui.FindPasswordActivity;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.ResourceUtil;

import org.apache.http.Header;

/**
 * 用户登录的窗口
 * 
 */
public class LoginDialog extends BaseDialog
{
	private EditText mEtUserName;

	private EditText mEtPassword;

	private Button mBtnLogin;

	private TextView mTxtForgetPwd;

	private TextView mTxtRegister;

	private ImageView mImgLoginMore;
	
	private ImageView mImgQQLogin;

	private RelativeLayout mRlayoutUserName;

	/**
	 * Receives the login result and is passed on to RegisterDialog and QQLoginDialog; when null,
	 * the outcome shows only in the UI and the saved files.
	 */
	private CSCallback<LoginResponse> mCallback;

	/**
	 * Account used to prefill the fields; when null, initAccount falls back to the last saved
	 * account in LOGIN_FILE.
	 */
	private Account mLastLoginAccount;

	/**
	 * When true, the show listener submits whatever credentials the fields hold as soon as the
	 * dialog appears.
	 */
	private boolean mIsAutoLogin;

	/**
	 * Set in processLogic; when null, every game-specific request field is left out.
	 */
	private GameParams mGameParams;

	public void setCallback(CSCallback<LoginResponse> callback)
	{
		mCallback = callback;
	}

	public void setIsAutoLogin(boolean isAutoLogin)
	{
		mIsAutoLogin = isAutoLogin;
	}
	public LoginDialog(Context context)
	{
		super(context, 1.0f);
	}

	/**
	 * Dispatches by comparing the clicked view's id with ids resolved by name through ResourceUtil
	 * on each click.
	 */
	@Override
	public void onClick(View v)
	{
		if (v.getId() == ResourceUtil.getId(getContext(), "btn_login_login")) {
			login();
		}
		else if (v.getId() == ResourceUtil.getId(getContext(), "txt_login_register")) {
			accessRegister();
		}
		else if (v.getId() == ResourceUtil.getId(getContext(), "img_login_more")) {
			multiAccountShow();
		}
		else if (v.getId() == ResourceUtil.getId(getContext(), "txt_login_forget_password")) {
			accessForgetPassword();
		} 
		else if (v.getId() == ResourceUtil.getId(getContext(), "img_login_qqlogin"))
		{
			qqLogin();
		}
	}

	/**
	 * Builds the query with '=' and '&' percent-encoded as %3D and %26, so the whole string is
	 * appended to QQ_LOGIN as one encoded value. A non-empty JQ server is sent as server,
	 * otherwise the developer server is sent as _server. When mGameParams is null nothing is
	 * appended.
	 */
	private void qqLogin()
	{
		String url = Constant.QQ_LOGIN;
		String params = "";
		if (mGameParams != null)
		{
			String server = mGameParams.getJQServer();
			if (!TextUtils.isEmpty(server))
			{
				params = "gid%3D" + mGameParams.getGameId() + "%26server%3D" + server + "%26referer%3D"
						+ mGameParams.getReferer() + "%26platform%3D" + mGameParams.getPlatform() + "%26device_imei%3D"
						+ mGameParams.getDevice_imei() + "%26device_model%3D" + DevicesUtil.getPhoneModel()
						+ "%26ad_param%3D" + mGameParams.getAd_param();
			}
			else
			{
				params = "gid%3D" + mGameParams.getGameId() + "%26_server%3D" + mGameParams.getDeveloperServer()
						+ "%26referer%3D" + mGameParams.getReferer() + "%26platform%3D" + mGameParams.getPlatform()
						+ "%26device_imei%3D" + mGameParams.getDevice_imei() + "%26device_model%3D"
						+ DevicesUtil.getPhoneModel() + "%26ad_param%3D" + mGameParams.getAd_param();
			}
		}
		url = url.concat(params);
		Log.e("qq登录", "http://s.gameportal.example/api/qq.php" + params);
		QQLoginDialog qqLoginDialog = new QQLoginDialog(getContext(), url, mCallback);
		qqLoginDialog.show();
		// The QQ dialog now carries the same callback, so this dialog can close.
		dismiss();
	}

	/**
	 * Flips the arrow icon to "up" while the drop-down is open and back on dismiss. The popup is
	 * sized to the username row's width, and picking an account fills both fields.
	 */
	private void multiAccountShow()
	{
		mImgLoginMore.setImageResource(ResourceUtil.getDrawableId(getContext(), "cs_login_moreup"));
		final MultiAccountPopupWindow pop = new MultiAccountPopupWindow(getContext(), mRlayoutUserName.getWidth());
		pop.setOnItemClickListener(new MultiAccountPopupWindow.OnItemClickListener()
		{
			@Override
			public void onItemClick(Account account)
			{
				if (account != null) {
					mEtUserName.setText(account.getUserName());
					mEtPassword.setText(account.getPassword());
				}
			}
		});
		pop.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				mImgLoginMore.setImageResource(ResourceUtil.getDrawableId(getContext(), "cs_login_moredown"));
			}
		});
		pop.showAsDropDown(mRlayoutUserName);
	}

	/**
	 * Only takes effect if called before processLogic reads it; after that the fields are not
	 * refilled.
	 */
	public void setLastLoginAccount(Account lastLoginAccount)
	{
		mLastLoginAccount = lastLoginAccount;
	}
	
	/**
	 * NEW_TASK lets the activity start when the dialog's context is not an Activity; the trimmed
	 * username is passed so that screen starts prefilled.
	 */
	private void accessForgetPassword()
	{
		Intent forgetPassword = new Intent(getContext(), FindPasswordActivity.class);
		String username = mEtUserName.getText().toString().trim();
		forgetPassword.putExtra("userName", username);
		forgetPassword.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(forgetPassword);
	}

	/**
	 * Closes first, then hands the same callback to RegisterDialog so registration results reach
	 * the same caller.
	 */
	private void accessRegister()
	{
		dismiss();
		RegisterDialog register = new RegisterDialog(getContext());
		register.setCallback(mCallback);
		register.show();
	}

	/**
	 * Device details are gathered on every call, but the request is sent only when
	 * CommonUtil.checkFormat accepts the username and password.
	 */
	private void login(final Context context,final String userName, final String password)
	{

		boolean validatePass = CommonUtil.checkFormat(context, userName, password);
		
		String imei=DeviceManager.getInstance().getImei(context);
		String deviceModel=android.os.Build.MODEL;
		String os="Android "+android.os.Build.VERSION.RELEASE;
		String netWorkType=NetWorkUtil.getNetworkType(context);
		String referer_ex=StatisticsManager.getReferer(context);
		String ad_param=StatisticsManager.getAdParam(context);
		String appId=AppUtil.getMetaValue(context, "app_id");
		if (validatePass)
		{
			RequestParams params = new RequestParams();	
			params.put("do", "login");
			params.put("username", userName);
			params.put("password", password);
			params.put("return_json", "1");
			params.put("platform", 3);
			params.put("device_imei", imei);
			params.put("device_model", deviceModel);
			params.put("device_os", os);
			params.put("device_network", netWorkType);
			params.put("referer_ex", referer_ex);
			params.put("ad_param", ad_param);
			params.put("app_id", appId);
			// Only one of server or _server is sent, and a non-empty JQ server wins; a null
			// developer server, referer or game id is sent as an empty string.
			if (mGameParams != null)
			{
				if (!TextUtils.isEmpty(mGameParams.getJQServer()))
				{
					params.put("server", mGameParams.getJQServer());
				}
				else
				{
					params.put("_server", mGameParams.getDeveloperServer() == null ? "" : mGameParams.getDeveloperServer());
				}
				params.put("referer", mGameParams.getReferer() == null ? "" : mGameParams.getReferer());
				params.put("gid", mGameParams.getGameId() == null ? "" : mGameParams.getGameId());
			}
			
			JHttpClient.post(getContext(), "https://s.gameportal.example/login.php?platform=3&device_resolution=480*800&device_carrier=1&device_network=3&device_os=4.2.1&device_model=R823T&server=1",
					params, LoginResponse.class,
					new ProgressDataCallback<LoginResponse>(new DefaultHttpProgress(context, "正在登录..."))
					{
						@Override
						public void onSuccess(int statusCode,
																		 Header[] headers, LoginResponse data)
						{
							// Login success is decided by the status field, not the HTTP code. The
							// typed username is stamped onto the response before the callback, and
							// the credentials go to both the current-login file and the history
							// file.
							if (data.getStatus().equals(Constant.SUCCESS)) {
								if (mCallback != null) {
									data.setUsername(userName);
									mCallback.onSuccess(200, data);
								}
								CommonUtil.saveLoginAccount(context, userName,
										password, Constant.LOGIN_FILE);
								CommonUtil.saveLoginAccount(context, userName,
										password, Constant.LOGIN_HISTORY_FILE);
								// Dismisses before showing the float menu, which uses the dialog's
								// own context.
								LoginDialog.this.dismiss();
								
								FloatMenuManager.getInstance().showFloatMenu(LoginDialog.this.getContext());
							}
							else {
								// On a failure status the callback gets onFailure and the server's
								// message is shown.
								if (mCallback != null) {
									mCallback.onFailure();
								}
							}
							if (!data.getStatus().equals(Constant.SUCCESS))
							{
								CommonUtil.showMessage(context, data.getMsg());
							}
						}
					});
			L.e("登录", "https://s.gameportal.example/login.php");
		}
	}

	/**
	 * Both fields are trimmed, so leading or trailing spaces in a password are never sent.
	 */
	private void login()
	{
		String userName = mEtUserName.getText().toString().trim();
		String password = mEtPassword.getText().toString().trim();
		login(getContext(),userName, password);
	}

	@Override
	protected void findViewById()
	{
		mEtUserName = (EditText) findViewById("et_login_username");
		mEtPassword = (EditText) findViewById("et_login_password");
		mBtnLogin = (Button) findViewById("btn_login_login");
		mTxtForgetPwd = (TextView) findViewById("txt_login_forget_password");
		mTxtRegister = (TextView) findViewById("txt_login_register");
		mImgLoginMore = (ImageView) findViewById("img_login_more");
		mRlayoutUserName = (RelativeLayout) findViewById("login_rlayout_username");
		mImgQQLogin=(ImageView) findViewById("img_login_qqlogin");
	}

	@Override
	protected void processLogic()
	{
		// The cast requires the application context to be a CSApplication. initAccount writes to
		// fields that findViewById must already have bound.
		mGameParams = ((CSApplication) getContext().getApplicationContext()).getGameParams();
		initAccount(mLastLoginAccount);
	}

	/**
	 * An explicit account fills the fields even when its password is empty. The LOGIN_FILE
	 * fallback is used only when it has a saved password, and it recurses once into the non-null
	 * branch.
	 */
	private void initAccount(Account lastLoginAccount)
	{
		if (lastLoginAccount != null) {
			String userName = lastLoginAccount.getUserName();
			String password = lastLoginAccount.getPassword();
			mEtUserName.setText(userName);
			mEtPassword.setText(password);
		}
		else {
			Account account = CommonUtil.getLastLoginAccount(Constant.LOGIN_FILE);
			if (account != null && !TextUtils.isEmpty(account.getPassword()))//只有保存了密码的最后登录账号才填入
			{
				initAccount(account);
			}
		}
	}

	@Override
	protected void setListener()
	{
		mBtnLogin.setOnClickListener(this);
		mTxtRegister.setOnClickListener(this);
		mImgLoginMore.setOnClickListener(this);
		mTxtForgetPwd.setOnClickListener(this);
		mImgQQLogin.setOnClickListener(this);
		// Auto-login waits for onShow and submits whatever the fields hold at that moment.
		setOnShowListener(new OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialog)
			{
				if (mIsAutoLogin)
				{
					login();
				}
			}
		});
	}

	@Override
	protected void loadLayout()
	{
		setContentView("cs_dialog_login");
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Registering on start and unregistering on stop keeps each registration paired with one
		// removal.
		registerModifyPasswordReceiver();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		unRegisterModifyPasswordReceiver();
	}

	/**
	 * Non-null exactly while registered, which guards against a double register or unregister.
	 */
	private ModifyPasswordReceiver modifyPasswordReceiver;

	/**
	 * Replaces the password field only when the broadcast's username equals the trimmed username
	 * in the field; a missing bundle is ignored.
	 */
	class ModifyPasswordReceiver extends BroadcastReceiver
	{
		public static final String TAG = "ModifyPasswordReceiver";

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent != null && intent.getAction().equals(Constant.MODIFY_PASSWORD_RECEIVER)) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String modifyUserName = bundle.getString("userName");
					String modifyPassword = bundle.getString("password");
					String curUserName=mEtUserName.getText().toString().trim();
					if(curUserName.equals(modifyUserName))
					{
						mEtPassword.setText(modifyPassword);
					}
				}
			}
		}
	}

	private void registerModifyPasswordReceiver()
	{
		if (modifyPasswordReceiver == null) {
			modifyPasswordReceiver = new ModifyPasswordReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Constant.MODIFY_PASSWORD_RECEIVER);
			getContext().registerReceiver(modifyPasswordReceiver, filter);
		}
	}

	private void unRegisterModifyPasswordReceiver()
	{
		if (modifyPasswordReceiver != null) {
			getContext().unregisterReceiver(modifyPasswordReceiver);
			modifyPasswordReceiver = null;
		}
	}
}
