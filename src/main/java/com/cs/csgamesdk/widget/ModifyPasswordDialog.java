/*
 * Lets the user set a new password for the last logged-in account from LOGIN_FILE, posting the
 * new, repeated and old passwords to the users endpoint. processLogic loads that account and shows
 * its name. modifyPassword checks the two new entries with checkPasswordSameFormat and adds the
 * stored qqCookie header for QQ-type accounts. On a success status it updates the saved password
 * and closes; the server's message is shown in either case.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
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
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import org.apache.http.Header;

public class ModifyPasswordDialog extends BaseDialog
{
	private TextView mTxtUserName;
	
	private EditText mEtNewPassword;
	
	private EditText mEtRepeatPassword;
	
	private Button mBtnModify;
	
	private ImageView mImgBack;
	
	/**
	 * Loaded in processLogic; when no account was saved it is null, and password_old is then sent
	 * as null.
	 */
	private Account mLastLoginAccount;
	
	public ModifyPasswordDialog(Context context)
	{
		super(context,true);
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.getId()==ResourceUtil.getId(getContext(), "btn_modifypwd_modify")){
			modifyPassword();
		}
		else if(v.getId()==ResourceUtil.getId(getContext(), "img_modifypwd_back")){
			dismiss();
		}
	}

	private void modifyPassword()
	{
		final String newPassword=mEtNewPassword.getText().toString().trim();
		String repeatPassword=mEtRepeatPassword.getText().toString().trim();
		String oldPassword=mLastLoginAccount==null?null:mLastLoginAccount.getPassword();
		if(CommonUtil.checkPasswordSameFormat(getContext(), newPassword, repeatPassword)){
			// QQ-type accounts send the cookie saved under qqCookie, with an empty string if none
			// was stored.
			if(mLastLoginAccount!=null&&mLastLoginAccount.getType().equals("qq_login"))
			{
				String qqCookie = (String) SharedPreferenceUtil.getPreference(getContext(), "qqCookie", "");
				JHttpClient.addHeader("cookie", qqCookie);
			}
			RequestParams params=new RequestParams();
			params.put("do", "pwd_up");
			params.put("password", newPassword);
			params.put("password1", repeatPassword);
			params.put("password_old", oldPassword);

			JHttpClient.post(getContext(),"https://s.gameportal.example/users/users_do.php", params, Response.class, new ProgressDataCallback<Response>(new DefaultHttpProgress(getContext(), "正在修改密码..."))
			{
				@Override
				public void onSuccess(int statusCode, Header[] headers, Response data)
				{
					// Updating LOGIN_FILE keeps later prefills and the account list in step with
					// the server's new password.
					if(data.getStatus().equals(Constant.SUCCESS)){
						CommonUtil.updateLoginAccount(mLastLoginAccount.getUserName(), newPassword,
								Constant.LOGIN_FILE);
						ModifyPasswordDialog.this.dismiss();
					}
					CommonUtil.showMessage(ModifyPasswordDialog.this.getContext(), data.getMsg());
				}
			});
		}
	}

	@Override
	protected void findViewById()
	{
		mTxtUserName=(TextView) findViewById("txt_modifypwd_username");
		mEtNewPassword=(EditText) findViewById("et_modifypwd_newpassword");
		mEtRepeatPassword=(EditText) findViewById("et_modifypwd_repeatpassword");
		mBtnModify=(Button) findViewById("btn_modifypwd_modify");
		mImgBack=(ImageView) findViewById("img_modifypwd_back");
	}

	@Override
	protected void processLogic()
	{
		mLastLoginAccount=CommonUtil.getLastLoginAccount(Constant.LOGIN_FILE);
		if(mLastLoginAccount!=null){
			mTxtUserName.setText(mLastLoginAccount.getUserName());
		}
	}

	@Override
	protected void setListener()
	{
		mBtnModify.setOnClickListener(this);
		mImgBack.setOnClickListener(this);
	}

	@Override
	protected void loadLayout()
	{
		setContentView("cs_dialog_modifypwd");
	}
}
