/*
 * Shows the last logged-in user name while a worker thread posts ticks to a Handler bound to the
 * looper of the thread that built the dialog. The first tick handled before cancellation closes
 * this dialog and opens LoginDialog in auto-login mode. The cancel button instead closes it and
 * opens LoginDialog for manual login. Both paths pass on the same callback and last account, so
 * setCallback and setLastLoginAccount must be called before show(), because BaseDialog runs
 * processLogic, which starts the thread, from onCreate.
 */
package com.cs.csgamesdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.util.ResourceUtil;

public class AutoLoginDialog extends BaseDialog {
	
	public static final int PROGRESS_COUNT = 12;
	
	private TextView mTxtTitle;
	private TextView mTxtUserName;
	private RadioGroup mRgpProgress;
	private Button mBtnCancel;
	
	/**
	 * Set true by stopProgress and never reset; both the worker loop and the handler check it.
	 */
	private boolean mCancel;
	
	/**
	 * Shown in the user name field and forwarded to whichever LoginDialog this dialog opens; if it
	 * is null, the name field keeps its layout text.
	 */
	private Account mLastLoginAccount;
	
	private int[] mRbtnId;

	public void setCallback(CSCallback<LoginResponse> mCallback) {
		this.mCallback = mCallback;
	}

	private CSCallback<LoginResponse> mCallback;

	public AutoLoginDialog(Context context) {
		// 0.71428573 is the size factor BaseDialog applies; in portrait on a screen at least 720
		// px wide, the width becomes 420 × 0.71428573 = 300 dp before conversion.
		super(context, 0.71428573f);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(getContext(), "btn_autologin_cancel")) {
			// Dismissing first sets mCancel, so a tick that is already queued cannot also open an
			// auto-login LoginDialog.
			dismiss();
			accessLoginDialog(false);
		}
	}
	
	public void setLastLoginAccount (Account account) {
		this.mLastLoginAccount = account;
	}
	
	@Override
	public void dismiss() {
		// Stops the worker loop before the window goes away; because mCancel is never cleared, a
		// dismissed dialog does not start ticking again.
		stopProgress();
		super.dismiss();
	}
	
	/**
	 * Builds a fresh LoginDialog each time, carrying over the stored callback and account;
	 * isAutoLogin is true from a tick and false from the cancel button.
	 */
	private void accessLoginDialog (boolean isAutoLogin) {
		LoginDialog login = new LoginDialog(getContext());
		login.setIsAutoLogin(isAutoLogin);
		login.setCallback(mCallback);
		login.setLastLoginAccount(mLastLoginAccount);
		login.show();
	}
	@Override
	protected void findViewById() {
		mTxtTitle = (TextView) findViewById("txt_autologin_title");
		mTxtUserName = (TextView) findViewById("txt_autologin_username");
		mRgpProgress = (RadioGroup) findViewById("rgp_autologin_progress");
		mBtnCancel = (Button) findViewById("btn_autologin_cancel");
	}

	@Override
	protected void processLogic() {
		mRbtnId = new int[] {
			ResourceUtil.getId(getContext(), "radio0"),
			ResourceUtil.getId(getContext(), "radio1"),
			ResourceUtil.getId(getContext(), "radio2"),
			ResourceUtil.getId(getContext(), "radio3")
		};
		if (mLastLoginAccount != null) {
			mTxtUserName.setText(mLastLoginAccount.getUserName());
		}
		// Started last, so the user name is already set before the first tick can close the
		// dialog.
		startProgress();
	}
	
	private void startProgress () {
		new  Thread(new ProgressRunnable()).start ();
	}
	
	private void stopProgress () {
		mCancel = true;
	}
	
	// A progress tick closes this dialog and opens the login dialog in auto-login mode; a tick
	// still queued after cancel or dismiss is dropped
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!mCancel) {
				dismiss();
				accessLoginDialog(true);
			}
		}

	};

	@Override
	protected void setListener() {
		mBtnCancel.setOnClickListener(this);
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_dialog_login_autologin");
	}
	
	private class ProgressRunnable implements Runnable {
		
		int number = 0;
		
		@Override
		public void run() {
				// Runs until mCancel is set; the first message is sent with no delay, then one
				// every 250 ms, with arg1 counting up from 0.
				while(!mCancel) {
					Message msg = new Message();
					msg.what = 100;
					msg.arg1 = number;
					handler.sendMessage(msg);
					try {
						// An interrupt is only logged and the loop goes on, so mCancel is the only
						// way to end it.
						Thread.sleep(250);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					number++;
				}
		}
		
	}
}
