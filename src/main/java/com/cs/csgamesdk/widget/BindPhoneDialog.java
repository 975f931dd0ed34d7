/*
 * Binds a phone number to the account in two requests to one endpoint. Step 1 sends the number so
 * the server issues a verification code; step 2 sends the number with the entered code and unbind
 * set to 0. Both steps check the number locally first and show a progress indicator while they
 * run. On a successful bind the dialog broadcasts the value of
 * CommonUtil.getNotCompletePhoneNumber under Constant.BIND_PHONE_RECEIVER, then closes; the server
 * message is shown either way.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.http.httplibrary.RequestParams;
import com.cs.csgamesdk.http.progress.DefaultHttpProgress;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.http.work.ProgressDataCallback;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;

import org.apache.http.Header;

public class BindPhoneDialog extends BaseDialog {

	private TextView mTxtUserName;
	private EditText mEtValidate;
	private EditText mEtPhoneNumber;
	private Button mBtnBind;
	private Button mBtnValidateCode;
	private ImageView mImgBack;
	
	public BindPhoneDialog(Context context) {
		// true selects BaseDialog's full-screen sizing.
		super(context, true);
	}
	
	@Override
	public void onClick(View v) {
		// Ids are resolved from names on every click and compared; a click on any other view does
		// nothing.
		if (v.getId() == ResourceUtil.getId(getContext(), "btn_bindphone_bind")) {
			bindPhone();
		} else if (v.getId() == ResourceUtil.getId(getContext(), "btn_bindphone_validatecode")) {
			getValidateCode();
		} else if (v.getId() == ResourceUtil.getId(getContext(), "img_bindphone_back")) {
			dismiss();
		}
	}
	
	private void getValidateCode() {
		final String phoneNumber = mEtPhoneNumber.getText().toString().trim();
		// The trimmed input must pass CommonUtil.isPhoneNumber; otherwise a message is shown and
		// no request is sent.
		if (!CommonUtil.isPhoneNumber(phoneNumber)) {
			CommonUtil.showMessage(getContext(), "手机号码格式不正确");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("do", "bind_cellphone");
		params.put("step","1");
		params.put("cellphone", phoneNumber);
		JHttpClient.post(getContext(), "https://s.sdk-host.example/users/users_do.php", params, Response.class, 
				new ProgressDataCallback<Response>(new DefaultHttpProgress(getContext(), "正在下发验证码...")) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,Response data) {
				// Only the server message is shown and nothing else changes, so the user can
				// request a code again.
				CommonUtil.showMessage(getContext(), data.getMsg());
			}
		});
	}
	
	private void bindPhone () {
		String validateCode = mEtValidate.getText().toString().trim();
		// The code is checked before the number, so when both fields are bad only the code message
		// appears.
		if (TextUtils.isEmpty(validateCode)) {
			CommonUtil.showMessage(getContext(), "请输入验证码");
			return;
		}
		final String phoneNumber = mEtPhoneNumber.getText().toString().trim();
		if (!CommonUtil.isPhoneNumber(phoneNumber)) {
			CommonUtil.showMessage(getContext(), "手机号码格式不正确");
			return;
		}
		
		RequestParams params = new RequestParams();
		params.put("do", "bind_cellphone");
		params.put("step", "2");
		params.put("cellphone", phoneNumber);
		params.put("captcha", validateCode);
		params.put("unbind", "0");
		JHttpClient.post(getContext(), "https://s.sdk-host.example/users/users_do.php", params, Response.class, 
				new ProgressDataCallback<Response>(new DefaultHttpProgress(getContext(), "正在下发验证码...")) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,Response data) {
				// Only a status equal to Constant.SUCCESS broadcasts and dismisses; any other
				// status leaves the dialog open with the message shown.
				if (data.getStatus().equals(Constant.SUCCESS)) {
					Intent bindPhoneIntent = new Intent(Constant.BIND_PHONE_RECEIVER);
					// The broadcast carries the value getNotCompletePhoneNumber returns, not the
					// full typed number, under the extra key phoneNumber.
					String notCompletePhoneNumber = CommonUtil.getNotCompletePhoneNumber(phoneNumber);
					bindPhoneIntent.putExtra("phoneNumber", notCompletePhoneNumber);
					getContext().sendBroadcast(bindPhoneIntent);
					// Qualified so the call targets the dialog rather than any dismiss member of
					// the anonymous callback.
					BindPhoneDialog.this.dismiss();
				}
				CommonUtil.showMessage(getContext(), data.getMsg());
			}
		});
	}

	@Override
	protected void findViewById() {
		mTxtUserName = (TextView) findViewById("txt_bindphone_username");
		mEtValidate = (EditText) findViewById("et_bindphone_validate");
		mEtPhoneNumber = (EditText) findViewById("et_bindphone_phonenumber");
		mBtnBind = (Button) findViewById("btn_bindphone_bind");
		mBtnValidateCode = (Button) findViewById("btn_bindphone_validatecode");
		mImgBack = (ImageView) findViewById("img_bindphone_back");
	}

	@Override
	protected void processLogic() {
		// Reads the last account from the file named by Constant.LOGIN_FILE; if none is saved, the
		// name field keeps its layout text.
		Account lastLoginAccount = CommonUtil.getLastLoginAccount(Constant.LOGIN_FILE);
		if (lastLoginAccount != null) {
			mTxtUserName.setText(lastLoginAccount.getUserName());
		}
	}

	@Override
	protected void setListener() {
		mBtnBind.setOnClickListener(this);
		mBtnValidateCode.setOnClickListener(this);
		mImgBack.setOnClickListener(this);
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_dialog_bind_mobile");
	}

}
