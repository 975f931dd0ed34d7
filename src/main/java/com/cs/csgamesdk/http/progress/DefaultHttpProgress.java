/*
 * Wraps the SDK's ProgressDialog with a fixed message, so request callbacks can show it before a
 * call and hide it afterwards. The context is exposed for toasts.
 */
package com.cs.csgamesdk.http.progress;

import android.content.Context;

import com.cs.csgamesdk.widget.ProgressDialog;

/**
 * 
 * 功能描述：请求时显示的进度对话框 <br />
 * </p>
 */
public class DefaultHttpProgress {

	private Context mContext;
	private String mMessage;
	private ProgressDialog mProgressDialog;

	public DefaultHttpProgress(Context context, String message) {
		this.mContext = context;
		this.mMessage = message;
		// The dialog is built once here and reused for every show.
		this.mProgressDialog = new ProgressDialog(context);
	}

	public Context getContext() {
		return mContext;
	}

	public void showProgress() {
		mProgressDialog.show();
		// 对话框的文本控件在show之后才创建
		mProgressDialog.setProgressDialogTitle(mMessage);
	}

	public void dismissProgress() {
		// The check makes a dismiss on a dialog that is not showing do nothing.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
