/*
 * Shows a small dialog with one text line. processLogic fills it with a default loading message,
 * and setProgressDialogTitle replaces that text. setProgressDialogTitle needs findViewById to have
 * run first, because the text view is null until then.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class ProgressDialog extends BaseDialog {

	private TextView mTxtProgressDialog;
	
	private String mDialogContent = "正在加载...";
	
	public ProgressDialog(Context context) {
		super(context, 0.17142858f, "NotAnimationDialogStyle");
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void findViewById() {
		mTxtProgressDialog = (TextView)findViewById("txt_progress_dialog");
	}

	@Override
	protected void processLogic() {
		mTxtProgressDialog.setText(mDialogContent);
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_dialog_progress");
	}
	
	public void setProgressDialogTitle(String title) {
		mTxtProgressDialog.setText(title);
	}
	
}
