/*
 * Account-management page of the float menu, with three actions: a change-password dialog, a
 * bind-phone dialog and logout. findViewById looks up the three views, and setListener routes
 * their clicks to this fragment's onClick. The fragment must be hosted by
 * FloatButtonOptionsActivity, because it reads that activity's phone-binding flag.
 */
package com.cs.csgamesdk.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.BindPhoneDialog;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.csgamesdk.widget.ModifyPasswordDialog;

public class AccountManagerFragment extends BaseFragment {

	private RelativeLayout mRlayoutModifyPassword;
	private RelativeLayout mRlayoutBindPhone;
	private Button mBtnLogout;

	public void setAccountManagerListener(AccountManagerListener accountManagerListener) {
		this.accountManagerListener = accountManagerListener;
	}

	@Override
	public void onClick(View v) {
		// View ids are resolved by name at runtime through ResourceUtil, so each branch compares
		// against the id looked up from the same name used in findViewById.
		if (v.getId() == ResourceUtil.getId(getActivity(), "rlayout_accountmanager_modifypassword")) {
			ModifyPasswordDialog modifypwd = new ModifyPasswordDialog(getActivity());
			modifypwd.show();
		} else if (v.getId() == ResourceUtil.getId(getActivity(), "rlayout_accountmanager_bindphone")) {
			// The cast requires the host to be FloatButtonOptionsActivity. Its flag is set only
			// after a successful user-info request or a bind broadcast, so until then it reads
			// false and the dialog opens.
			boolean isBindPhone = ((FloatButtonOptionsActivity) getActivity()).getIsBindPhone();
			if (!isBindPhone) {
				BindPhoneDialog bindphone = new BindPhoneDialog(getActivity());
				bindphone.show();
			} else {
				CommonUtil.showMessage(getActivity(), "已绑定手机");
			}
		} else if (v.getId() == ResourceUtil.getId(getActivity(), "btn_accountmanager_loginout")) {
			// Logout runs in this order: notify the SDK's static listener if one is set, hide the
			// float menu, broadcast the logout action, then close the host activity.
			if (CSGameSDK.listener != null) {
				CSGameSDK.listener.onLogout();
			}
			FloatMenuManager.getInstance().hideFloatMenu();
			Intent logout = new Intent(Constant.LOGOUT_RECEIVER);
			getActivity().sendBroadcast(logout);
			getActivity().finish();
		}
	}

	@Override
	protected void findViewById() {
		mRlayoutModifyPassword = (RelativeLayout) findViewById("rlayout_accountmanager_modifypassword");
		mRlayoutBindPhone = (RelativeLayout) findViewById("rlayout_accountmanager_bindphone");
		mBtnLogout = (Button) findViewById("btn_accountmanager_loginout");
	}

	@Override
	protected void loadViewLayout() {
		setContentView("cs_fragment_account_manager");
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {
		mRlayoutModifyPassword.setOnClickListener(this);
		mRlayoutBindPhone.setOnClickListener(this);
		mBtnLogout.setOnClickListener(this);
	}

	@Override
	protected void getExtraParams() {

	}

	public interface AccountManagerListener {
		void onLogoutListener();
	}

	private AccountManagerListener accountManagerListener;
}
