/*
 * Float-menu screen showing the signed-in user's name, phone binding and avatar above three pages
 * (account management, game service, more game) in a ViewPager kept in step with a radio group.
 * processLogic registers a receiver for bind-phone broadcasts, starts and binds DownloadService,
 * sets the title from the menu index, and requests user info. The fragments and pager adapter are
 * created, and the pager moved to the requested page, only when that request reports success.
 * onDestroy unbinds the service and unregisters the receiver, and AccountManagerFragment reads the
 * binding state through getIsBindPhone.
 */
package com.cs.csgamesdk.ui;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.cs.csgamesdk.adapter.RestoreFragmentPagerAdapter;
import com.cs.csgamesdk.download.service.DownloadService;
import com.cs.csgamesdk.download.service.DownloadService.DownloadBinder;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.http.progress.DefaultHttpProgress;
import com.cs.csgamesdk.http.response.UserInfoResponse;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.http.work.ProgressDataCallback;
import com.cs.csgamesdk.imageloader.ImageLoader;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FloatButtonOptionsActivity extends BaseActivity {

	private ViewPager mViewPager;
	private RadioGroup mGroup;
	private TextView mTxtTitle;
	private TextView mTxtUserName;
	private TextView mTxtBindPhone;
	private ImageView mImgBack;
	private ImageView mImgHeadIcon;
	/**
	 * Read from the intent extras and used as both the title choice and the starting page. It
	 * stays 0 (account management) when no extras are passed.
	 */
	private int mFloatMenuIndex;
	private ImageLoader mLoader;
	/**
	 * These values are both pager positions and the order in which initFragment adds the pages.
	 */
	public final static int ACCOUNT_MANAGER = 0;
	public final static int GAME_SERVICE = 1;
	public final static int MORE_GAME = 2;
	/**
	 * Filled only in the success callback; until then the pager has no adapter.
	 */
	private List<Fragment> mFragments;

	public boolean getIsBindPhone() {
		return mIsBindPhone;
	}

	/**
	 * True only after a successful response with a bind flag of 1 and a non-empty phone, or after
	 * a bind-phone broadcast.
	 */
	private boolean mIsBindPhone;
	private BindPhoneReceiver bindPhoneReceiver;

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(mContext, "img_floatmenu_back")) {
			this.finish();
		}
	}

	@Override
	protected void findViewById() {
		mViewPager = (ViewPager) findViewById("cs_floatbtn_vpager");
		mGroup = (RadioGroup) findViewById("cs_floatmenu_rgroup");
		mTxtTitle = (TextView) findViewById("txt_floatmenu_title");
		mTxtUserName = (TextView) findViewById("txt_floatmenu_username");
		mImgBack = (ImageView) findViewById("img_floatmenu_back");
		mTxtBindPhone = (TextView) findViewById("txt_floatmenu_phone");
		mImgHeadIcon = (ImageView) findViewById("img_floatmenu_photo");
	}

	@Override
	protected void loadViewLayout() {
		setContentView("cs_activity_floatbutton_options");
		// Orientation is requested here, in the layout hook, before views are looked up.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
	}

	@Override
	protected void processLogic() {
		registerBindPhoneReceiver();
		startService();
		bindService();
		mLoader = new ImageLoader(mContext);
		// An index outside the three constants leaves the title as the layout defines it.
		if (mFloatMenuIndex == ACCOUNT_MANAGER) {
			mTxtTitle.setText("账号管理");
		} else if (mFloatMenuIndex == GAME_SERVICE) {
			mTxtTitle.setText("游戏客服");
		} else if (mFloatMenuIndex == MORE_GAME) {
			mTxtTitle.setText("游戏群");
		}

		getUserInfo();
	}

	private void getUserInfo() {
        // When no last account is stored, the cookie header is left as it was.
        final Account lastAccount = CommonUtil.getLastLoginAccount(Constant.LOGIN_FILE);
        if (lastAccount != null) {
            // For QQ logins the stored cookie is added to the client headers before the request;
            // an empty string is added when none is stored. Other accounts drop it, so the client's
            // own session cookie goes again.
            if (lastAccount.getType().equals("qq_login")) {
                String qqCookie = (String) SharedPreferenceUtil.getPreference(mContext, "qqCookie", "");
                JHttpClient.addHeader("cookie", qqCookie);
            } else {
                JHttpClient.removeHeader("cookie");
            }
        }

		// The request sends no parameters. The callback is wrapped in a progress display with a
		// loading message.
		JHttpClient.get(FloatButtonOptionsActivity.this, Constant.USER_INFO, null, UserInfoResponse.class,
				new ProgressDataCallback<UserInfoResponse>(new DefaultHttpProgress(mContext, "正在取得个人信息...")) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, UserInfoResponse data) {
				// Any status other than success leaves the screen without pages.
				if (data.getStatus().equals(Constant.SUCCESS)) {
					mTxtUserName.setText(data.getUsername());
					// Only a flag of 1 counts as bound. For example, flag 1 with an empty phone
					// leaves the text unchanged and sets mIsBindPhone to false.
					if (data.getBind_cellphone() != 1) {
						mTxtBindPhone.setText("未绑定手机号码");
					} else {
						String phoneNumber = data.getPhone();
						if (!TextUtils.isEmpty(phoneNumber)) {
							mTxtBindPhone.setText(phoneNumber);
							L.e("手机号码", phoneNumber);
						}
						mIsBindPhone = !TextUtils.isEmpty(phoneNumber);
					}
					mLoader.displayImage(data.getPhoto(), mImgHeadIcon);
					initFragment();
					// Each successful response creates new fragments and a new adapter, then jumps
					// to the requested page.
					mViewPager.setAdapter(new FloatButtonPagerAdapter(getSupportFragmentManager()));
					mViewPager.setCurrentItem(mFloatMenuIndex);
				}
			}
		});
	}

	/**
	 * The add order must match ACCOUNT_MANAGER, GAME_SERVICE and MORE_GAME, because getItem
	 * returns fragments by list position.
	 */
	private void initFragment() {
		mFragments = new ArrayList<Fragment>();
		AccountManagerFragment accountManager = new AccountManagerFragment();
		GameServiceFragment gameService = new GameServiceFragment();
		MoreGameFragment moreGame = new MoreGameFragment();
		mFragments.add(accountManager);
		mFragments.add(gameService);
		mFragments.add(moreGame);
	}

	@Override
	protected void setListener() {
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				// Same two-way sync as the radio group below: each position checks its named radio
				// button, and that check moves the pager back to the same page.
				switch (position) {
				case ACCOUNT_MANAGER:
					mGroup.check(ResourceUtil.getId(mContext, "cs_floatmenu_account_manager"));
					break;
				case GAME_SERVICE:
					mGroup.check(ResourceUtil.getId(mContext, "cs_floatmenu_game_service"));
					break;
				case MORE_GAME:
					mGroup.check(ResourceUtil.getId(mContext, "cs_floatmenu_more_game"));
					break;
				}
			}
		});

		mGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == ResourceUtil.getId(mContext, "cs_floatmenu_account_manager")) {
					mViewPager.setCurrentItem(ACCOUNT_MANAGER);
				} else if (checkedId == ResourceUtil.getId(mContext, "cs_floatmenu_game_service")) {
					mViewPager.setCurrentItem(GAME_SERVICE);
				} else if (checkedId == ResourceUtil.getId(mContext, "cs_floatmenu_more_game")) {
					mViewPager.setCurrentItem(MORE_GAME);
				}
			}
		});

		mImgBack.setOnClickListener(this);
	}

	@Override
	protected void getExtraParams() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mFloatMenuIndex = bundle.getInt("float_menu_index");
		}
	}

	/**
	 * Non-null only between onServiceConnected and either a disconnect or unBindService.
	 */
	private DownloadService mService;

	/**
	 * Holds the result of bindService, so unBindService unbinds only a connection that was
	 * actually made.
	 */
	private boolean mBound;

	/**
	 * Starting the service as well as binding keeps it running after this activity unbinds, until
	 * stopService is called.
	 */
	public void startService() {
		Intent service = new Intent(mContext, DownloadService.class);
		startService(service);
	}

	public void stopService() {
		Intent service = new Intent(mContext, DownloadService.class);
		stopService(service);
	}

	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			DownloadBinder downloadBinder = (DownloadBinder) service;
			// mService is set only when the binder is non-null.
			if (null != downloadBinder) {
				mService = downloadBinder.getService();
			}
		}
	};

	public void bindService() {
		// Skips binding once a service reference is held.
		if (null == mService) {
			Intent service = new Intent(mContext, DownloadService.class);
			mBound = bindService(service, conn, Service.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Unbinds whenever bindService bound, whether or not the service has connected yet.
	 */
	public void unBindService() {
		if (mBound) {
			mBound = false;
			mService = null;
			unbindService(conn);
		}
	}

	public DownloadService getService() {
		return mService;
	}

	/**
	 * Pages come from mFragments, so this adapter is set only after initFragment has run.
	 */
	private final class FloatButtonPagerAdapter extends RestoreFragmentPagerAdapter {

		public FloatButtonPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}
	}

	class BindPhoneReceiver extends BroadcastReceiver {
		public static final String TAG = "BindPhoneReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			// The text and flag are updated only for the bind-phone action with extras. A missing
			// phoneNumber extra still sets the flag.
			if (null != intent && intent.getAction().equals(Constant.BIND_PHONE_RECEIVER)) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String phoneNumber = bundle.getString("phoneNumber");
					mTxtBindPhone.setText(phoneNumber);
					mIsBindPhone = true;
				}
			}
		}
	}

	private void registerBindPhoneReceiver() {
		// The null check keeps registration to once per activity instance.
		if (bindPhoneReceiver == null) {
			bindPhoneReceiver = new BindPhoneReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Constant.BIND_PHONE_RECEIVER);
			this.registerReceiver(bindPhoneReceiver, filter);
		}
	}

	private void unRegisterBindPhoneReceiver() {
		if (bindPhoneReceiver != null) {
			this.unregisterReceiver(bindPhoneReceiver);
		}
	}

	@Override
	protected void onDestroy() {
		// super.onDestroy runs first; then the service is unbound and the receiver unregistered.
		super.onDestroy();
		unBindService();
		unRegisterBindPhoneReceiver();
	}
}
