/*
 * Shows the accounts stored in the login history file as a list, as one page of the
 * password-recovery pager. BaseFragment runs loadViewLayout, then findViewById, then processLogic,
 * so the list view exists before the adapter is attached.
 */
package com.cs.csgamesdk.ui;

import android.view.View;
import android.widget.ListView;

import com.cs.csgamesdk.adapter.LoginAccountAdapter;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;

import java.util.List;

public class AccountFindFragment extends BaseFragment {

	private ListView mLvLoginAccount;
	private LoginAccountAdapter mAdapter;
	
	@Override
	protected void findViewById() {
		mLvLoginAccount = (ListView) findViewById("lv_accountfind_account");
	}

	@Override
	protected void loadViewLayout() {
		setContentView("cs_fragment_accountfind");
	}

	@Override
	protected void processLogic() {
		// When the history lookup returns null, no adapter is set and the list stays empty.
		List<Account> accountList = CommonUtil.getAllAccount(Constant.LOGIN_HISTORY_FILE);
		if (null != accountList) {
			mAdapter = new LoginAccountAdapter(getActivity(), accountList);
			mLvLoginAccount.setAdapter(mAdapter);
		}
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void getExtraParams() {
		
	}

	@Override
	public void onClick(View v) {
		
	}
}
