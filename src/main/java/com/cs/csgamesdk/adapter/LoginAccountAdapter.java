/*
 * Renders saved Account records as list rows that show the user name and the login time. getView
 * inflates the row layout by resource name through ResourceUtil only when no recycled view is
 * offered. It keeps the two text views in a ViewHolder stored as the view's tag, so later rebinds
 * skip the id lookups.
 */
package com.cs.csgamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.List;

/**
 * 本机登录过的账号列表
 */
public class LoginAccountAdapter extends ArrayAdapter<Account> {

	public LoginAccountAdapter(Context context, List<Account> objects) {
		// Passing 0 as the layout resource is harmless here because getView is overridden and
		// inflates its own layout.
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					ResourceUtil.getLayoutId(getContext(),
							"cs_adapter_accountfind"), parent, false);
			holder.userName = (TextView) convertView.findViewById(ResourceUtil
					.getId(getContext(), "txt_accountfind_username"));
			holder.loginTime = (TextView) convertView.findViewById(ResourceUtil
					.getId(getContext(), "txt_accountfind_logintime"));
			convertView.setTag(holder);
		} else {
			// A recycled row always carries the holder that was attached when it was first
			// inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		Account account = getItem(position);
		holder.userName.setText(account.getUserName());
		holder.loginTime.setText(account.getLoginTime());
		return convertView;
	}

	private class ViewHolder {
		public TextView userName;
		public TextView loginTime;
	}
}
