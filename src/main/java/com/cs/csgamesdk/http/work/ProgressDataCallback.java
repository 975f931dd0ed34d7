/*
 * Partial DataCallback that shows the progress dialog on start, hides it on finish and shows a
 * generic toast on failure, leaving onSuccess to subclasses.
 */
package com.cs.csgamesdk.http.work;

import android.widget.Toast;

import com.cs.csgamesdk.http.progress.DefaultHttpProgress;

import org.apache.http.Header;

/**
 * 
 * 功能描述：请求时显示进度对话框的回调，子类只需实现onSuccess <br />
 * </p>
 */
public abstract class ProgressDataCallback<T> implements DataCallback<T> {

	private DefaultHttpProgress mProgress;

	public ProgressDataCallback(DefaultHttpProgress progress) {
		this.mProgress = progress;
	}

	@Override
	public void onStart() {
		mProgress.showProgress();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Exception exception) {
		// Every failure gets the same message; the body and the exception are not shown.
		Toast.makeText(mProgress.getContext(), "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinish() {
		mProgress.dismissProgress();
	}
}
