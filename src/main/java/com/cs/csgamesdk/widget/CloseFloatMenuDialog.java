/*
 * Asks the user to confirm closing the floating menu. The positive button hides the menu through
 * FloatMenuManager's singleton, and a click on either button then dismisses the dialog.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * 关闭悬浮菜单的对话框
 *
 */
public class CloseFloatMenuDialog extends BaseDialog {

	private Button mBtnPositive;
	private Button mBtnCancel;
	
	public CloseFloatMenuDialog(Context context) {
		super(context, 0.5714286f);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(getContext(), "btn_closefloatmenu_positive")) {
			FloatMenuManager.getInstance().hideFloatMenu();
		}
		// Runs for both buttons, so cancel only closes the dialog.
		dismiss();
	}

	@Override
	protected void findViewById() {
		mBtnPositive = (Button) findViewById("btn_closefloatmenu_positive");
		mBtnCancel = (Button) findViewById("btn_closefloatmenu_cancel");
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void setListener() {
		mBtnPositive.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_dialog_close_floatbutton");
	}
	
}
