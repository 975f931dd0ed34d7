/*
 * Binds saved Account entries to rows showing the account name, the last game played, an app icon
 * and a delete button. A delete goes through a confirmation dialog and, only on confirm, is passed
 * to the listener set by setOnClickDeleteAccountListener. The adapter never removes the item
 * itself, so that listener must update the list.
 */
package com.cs.csgamesdk.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.imageloader.ImageLoader;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.List;

public class MultiAccountAdapter extends ArrayAdapter<Account> {

	/**
	 * Callback receiving the user name and the row position captured when the row was bound.
	 */
	public interface OnClickDeleteAccountListener {
		public void onClickDeleteAccount(String userName, int position);
	}

	private ImageLoader mLoader;
	private OnClickDeleteAccountListener mClickListener;

	public void setOnClickDeleteAccountListener(
			OnClickDeleteAccountListener listener) {
		mClickListener = listener;
	}

	public MultiAccountAdapter(Context context, List<Account> objects) {
		super(context, 0, objects);
		mLoader = new ImageLoader(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Views are inflated once per recycled view and cached in a ViewHolder kept as the view
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					ResourceUtil.getLayoutId(getContext(),
							"cs_adapter_miltiaccount"), parent, false);
			holder.appIcon = (ImageView) convertView.findViewById(ResourceUtil
					.getId(getContext(), "img_multiaccount_appicon"));
			holder.deleteAccount = (ImageView) convertView
					.findViewById(ResourceUtil.getId(getContext(),
							"img_multiaccount_delete"));
			holder.userName = (TextView) convertView.findViewById(ResourceUtil
					.getId(getContext(), "txt_multiaccount_username"));
			holder.gameName = (TextView) convertView.findViewById(ResourceUtil
					.getId(getContext(), "txt_multiaccount_gamename"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		Account account = getItem(position);

		if (account != null) {
			final String userName = account.getUserName();
			holder.userName.setText(userName);
			holder.gameName.setText("最后登录游戏 : " + account.getGameName());
			// A fresh click listener is set on every bind, so the dialog always refers to this
			// row's user name and position rather than those of a recycled row.
			holder.deleteAccount.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							getContext()).create();
					alertDialog.setTitle("删除历史账号？");
					alertDialog.setMessage("是否真的要删除当前历史账号？");
					// The negative button has no action; AlertDialog buttons dismiss the dialog by
					// default, so cancel just closes it.
					alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "删除",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// Without a registered listener the confirm button only closes
									// the dialog and nothing is deleted.
									if (mClickListener != null) {
										mClickListener.onClickDeleteAccount(
												userName, position);
									}

								}
							});
					alertDialog.show();
				}
			});
			String iconPath = account.getIconPath();
			if (!TextUtils.isEmpty(iconPath)) {
				mLoader.displayImage("file://" + iconPath, holder.appIcon);
			} else {
				// With no icon path, any tag left from the view's previous binding is cleared
				// before the launcher drawable is shown as the default.
				holder.appIcon.setTag(null);
				holder.appIcon.setImageResource(ResourceUtil.getDrawableId(getContext(), "ic_launcher"));
			}
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView appIcon;
		public TextView userName;
		public TextView gameName;
		public ImageView deleteAccount;
	}

}
