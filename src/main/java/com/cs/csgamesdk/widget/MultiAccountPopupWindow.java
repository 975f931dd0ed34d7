/*
 * Drop-down list of the accounts saved in LOGIN_FILE, limited to those with a stored password.
 * processLogic builds the adapter and handles deletes, removing an account from LOGIN_FILE and
 * then from the adapter. setListener wires row taps, which pass the chosen Account to the
 * registered OnItemClickListener and then close the popup.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cs.csgamesdk.adapter.MultiAccountAdapter;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class MultiAccountPopupWindow extends BasePopupWindow
{
	private MultiAccountAdapter mAdapter;

	private ListView mLvMultiAccount;
	
	private OnItemClickListener mItemClickListener;

	public void setOnItemClickListener(OnItemClickListener l)
	{
		mItemClickListener = l;
	}

	public MultiAccountPopupWindow(Context context, int width)
	{
		super(context, width);
	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	public void loadViewLayout()
	{
		setContentView("cs_popup_miltiaccount");
	}

	@Override
	public void findViewById()
	{
		mLvMultiAccount=(ListView) findViewById("cs_lv_miltiaccount");
	}

	@Override
	public void setListener()
	{
		mLvMultiAccount.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Reads the row from the adapter, so positions stay correct after rows have been
				// deleted.
				Account account = (Account) parent.getAdapter().getItem(position);
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(account);
				}
				dismiss();
			}
		});
	}

	@Override
	public void processLogic()
	{
		List<Account> allAccount = CommonUtil.getAllAccount(Constant.LOGIN_FILE);
		List<Account> havePasswordAccount = new ArrayList<Account>();//存在密码的列表
		// When getAllAccount returns null, no adapter is set and the list stays empty.
		if (allAccount != null) {
			for (Account account : allAccount) {//去除没有密码的账号
				if (!TextUtils.isEmpty(account.getPassword())) {
					havePasswordAccount.add(account);
				}
			}
			mAdapter = new MultiAccountAdapter(mContext, havePasswordAccount);
			mAdapter.setOnClickDeleteAccountListener(new MultiAccountAdapter.OnClickDeleteAccountListener()
			{
				@Override
				public void onClickDeleteAccount(String userName, int position)
				{
					// Removes the account from storage first, then drops the adapter item at that
					// position and refreshes the list.
					CommonUtil.deleteLoginAccount(userName, Constant.LOGIN_FILE);
					mAdapter.remove(mAdapter.getItem(position));
					mAdapter.notifyDataSetChanged();
				}
			});
			mLvMultiAccount.setAdapter(mAdapter);
		}
	}
	
	/**
	 * Receives the chosen account; the popup dismisses itself right after calling it.
	 */
	public interface OnItemClickListener
	{
		void onItemClick(Account account);
	}
}
