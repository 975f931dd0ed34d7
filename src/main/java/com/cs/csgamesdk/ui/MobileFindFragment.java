/*
 * Resets a password through the phone bound to the account, using a chain of POSTs to one endpoint
 * that differ by their "step" value. Requesting a code sends step 2 with the username; if that
 * succeeds it immediately sends step 3 to deliver the code. Submitting sends step 4 with the typed
 * code, and only after that succeeds does it validate the new password and send step 6. Steps 3, 4
 * and 6 carry no username, so the user is expected to request a code before submitting. On final
 * success the saved login is updated, a broadcast is sent and the activity closes.
 */
package com.cs.csgamesdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cs.csgamesdk.http.httplibrary.RequestParams;
import com.cs.csgamesdk.http.progress.DefaultHttpProgress;
import com.cs.csgamesdk.http.response.BindPhoneNumberResponse;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.http.work.ProgressDataCallback;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.ResourceUtil;

import org.apache.http.Header;

/**
 * 手机找回密码界面
 */
public class MobileFindFragment extends BaseFragment {

	private EditText mEtUserName;
	private EditText mEtValidateCode;
	private Button mBtnValidateCode;
	private Button mBtnSubmit;
	private EditText mEtNewPassword;

	/**
	 * Seeded from the "userName" argument and shown in the field, then replaced by the trimmed
	 * field text when a code is requested; modifyPassword saves and broadcasts this captured
	 * value, not whatever the field holds later.
	 */
	private String mUserName;

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(getActivity(),
				"btn_mobilefindpwd_validatecode")) {
			getValidateCode();
		} else if (v.getId() == ResourceUtil.getId(getActivity(),
				"btn_mobilefindpwd_submit")) {
			submit();
		}
	}

	/**
	 * 点击获取验证码后，获取用户绑定的手机号码
	 */
	private void getValidateCode() {
		// Trimmed so that stray spaces do not fail the format check; the trimmed value is also
		// what gets stored.
		mUserName = mEtUserName.getText().toString().trim();
		// When the check fails, no request is made and the format hint below is shown instead.
		if (CommonUtil.isUserNameCorrect(mUserName)) {
			RequestParams params = new RequestParams();
			params.put("do", "cellphone");
			params.put("step", "2");
			params.put("username", mUserName);
			params.put("return_json", "1");
			params.put("no_code", "1");
			JHttpClient.post(getActivity(), "http://www.game-portal.example/getpass.php", params,
					BindPhoneNumberResponse.class,
					new ProgressDataCallback<BindPhoneNumberResponse>(
							new DefaultHttpProgress(getActivity(), "正在获取绑定的手机号码..")) {
						public void onSuccess(int statusCode,
								Header[] headers,
								BindPhoneNumberResponse response) {
							// Only a status equal to Constant.SUCCESS moves on to step 3; any
							// other status is reported as the account having no bound phone.
							if (response.getStatus().equals(Constant.SUCCESS)) {
								sendValidateCodeToPhone();
							} else {
								CommonUtil.showMessage(getActivity(),
										"没有绑定手机号");
							}
						};
					});
		// Logs the full request as a query string; the post above is asynchronous, so this runs
		// before any reply arrives.
		L.e("找回密码", "http://www.game-portal.example/getpass.php"+"?"+params.getParamString());
		} else {
			CommonUtil.showMessage(getActivity(), "用户名4-20位字母 数字 下划线");
		}
	}
	
	/**
	 * Step 3 shows the server's message whatever the status, so a failed send is reported only
	 * through that text.
	 */
	private void sendValidateCodeToPhone() {
		RequestParams params = new RequestParams();
		params.put("do", "cellphone");
		params.put("step", "3");
		params.put("return_json", "1");
		JHttpClient.post(getActivity(), "http://www.game-portal.example/getpass.php", params,
				Response.class, new ProgressDataCallback<Response>(
						new DefaultHttpProgress(getActivity(), "正在下发验证码...")) {
					public void onSuccess(int statusCode, Header[] headers,
							Response response) {
						CommonUtil.showMessage(getActivity(),
								response.getMsg());
					};
				});
	}
	
	/**
	 * 校验验证码正确后，获取新密码，校验密码是否有效，执行修改密码操作
	 */
	private void modifyPassword() {
		// Read only after the code has been verified, so an invalid password here stops just the
		// final step, and the user must submit again, which verifies the code again.
		final String newPassword = mEtNewPassword.getText().toString().trim();
		if (!CommonUtil.isPasswordCorrect(newPassword)) {
			CommonUtil.showMessage(getActivity(),
					"密码6-20位字母 数字 下划线");
		} else {
			RequestParams params = new RequestParams();
			params.put("do", "cellphone");
			params.put("step", "6");

			// The same value fills both password fields, so the server's confirmation match always
			// holds.
			params.put("password", newPassword);
			params.put("password2", newPassword);

			params.put("return_json", "1");
			JHttpClient.post(getActivity(), "https://www.game-portal.example/getpass.php", params,
					Response.class, new ProgressDataCallback<Response>(
							new DefaultHttpProgress(getActivity(), "正在下发验证码...")) {
						public void onSuccess(int statusCode, Header[] headers,
								Response response) {
							// On success the stored account, the broadcast and the finish happen
							// in that order, before the message is shown.
							if (response.getStatus().equals(Constant.SUCCESS)) {
								CommonUtil.updateLoginAccount(mUserName,
										newPassword, Constant.LOGIN_FILE);
								final Intent modifyPasswordIntent = new Intent(
										Constant.MODIFY_PASSWORD_RECEIVER);
								modifyPasswordIntent.putExtra("userName",
										mUserName);
								modifyPasswordIntent
										.putExtra("password", newPassword);
								// Limits delivery to receivers inside this app's own package.
								modifyPasswordIntent.setPackage(getActivity()
										.getPackageName());
								getActivity().sendBroadcast(modifyPasswordIntent);
								getActivity().finish();
							}
							// Shown for success and failure alike; on success it follows finish()
							// on the same activity.
							CommonUtil.showMessage(getActivity(),
									response.getMsg());
						};
					});
		}
	}

	/**
	 * 校验验证码是否正确
	 */
	private void submit() {
		String validateCode = mEtValidateCode.getText().toString().trim();
		// An empty code stops here, so no step 4 request is sent.
		if (TextUtils.isEmpty(validateCode)) {
			CommonUtil.showMessage(getActivity(), "请输入验证码");
		} else {
			RequestParams params = new RequestParams();
			params.put("do", "cellphone");
			params.put("step", "4");
			params.put("captcha", validateCode);
			params.put("return_json", "1");
			JHttpClient.post(getActivity(), "http://www.game-portal.example/getpass.php", params,
					Response.class, new ProgressDataCallback<Response>(
							new DefaultHttpProgress(getActivity(), "正在校验验证码...")) {
						public void onSuccess(int statusCode, Header[] headers,
								Response response) {
							// A verified code chains straight into modifyPassword; a rejected one
							// shows the server's message and stays on this screen.
							if (response.getStatus().equals(Constant.SUCCESS)) {
								modifyPassword();
							} else {
								CommonUtil.showMessage(getActivity(),
										response.getMsg());
							}
						};
					});
		}
	}

	@Override
	protected void findViewById() {
		mEtUserName = (EditText) findViewById("et_mobilefindpwd_username");
		mEtValidateCode = (EditText) findViewById("et_mobilefindpwd_validatacode");
		mBtnValidateCode = (Button) findViewById("btn_mobilefindpwd_validatecode");
		mBtnSubmit = (Button) findViewById("btn_mobilefindpwd_submit");
		mEtNewPassword = (EditText) findViewById("et_mobilefindpwd_newpwd");
	}

	@Override
	protected void loadViewLayout() {
		setContentView("cs_fragment_mobilefindpwd");
	}

	@Override
	protected void processLogic() {
		mEtUserName.setText(mUserName);
	}

	@Override
	protected void setListener() {
		mBtnSubmit.setOnClickListener(this);
		mBtnValidateCode.setOnClickListener(this);
	}

	@Override
	protected void getExtraParams() {
		// Arguments are optional; without them mUserName stays null until a code is requested.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mUserName = bundle.getString("userName");
		}
	}
}
