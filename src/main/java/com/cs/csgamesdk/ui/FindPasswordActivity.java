/*
 * Password-recovery screen with three pages (mobile, security question and account history) in a
 * ViewPager kept in step with a radio group. Selecting a page checks the matching radio button,
 * and checking a radio button moves the pager. The user name from the launching intent is passed
 * to each page as an argument.
 */
package com.cs.csgamesdk.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.cs.csgamesdk.util.ResourceUtil;

public class FindPasswordActivity extends BaseActivity {

	private ViewPager mViewPager;
	private RadioGroup mRadioGroup;
	private ImageView mImgBack;
	private String mUserName;

	@Override
	public void onClick(View v) {
		// The back image is the only view registered with this listener.
		if (v.getId() == ResourceUtil.getId(mContext, "img_findpwd_back")) {
			this.finish();
		}
	}

	@Override
	protected void findViewById() {
		mViewPager = (ViewPager) findViewById("cs_vpager");
		mRadioGroup = (RadioGroup) findViewById("cs_findpwd_rgroup");
		mImgBack = (ImageView) findViewById("img_findpwd_back");
	}

	@Override
	protected void loadViewLayout() {
		setContentView("cs_activity_findpwd");
	}

	@Override
	protected void processLogic() {
		mViewPager.setAdapter(new FindPasswordPagerAdapter(getSupportFragmentManager()));
		// Full-sensor orientation lets the screen rotate with the device in every direction.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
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
				// Checking a button here fires onCheckedChanged, which asks the pager for the page
				// it already shows. The pager does nothing in that case, and checking an already
				// checked button does nothing, so the two listeners settle instead of looping.
				switch (position) {
				case 0:
					mRadioGroup.check(ResourceUtil.getId(mContext, "cs_findpwd_mobilefindpwd"));
					break;
				case 1:
					mRadioGroup.check(ResourceUtil.getId(mContext, "cs_findpwd_questionfindpwd"));
					break;
				case 2:
					mRadioGroup.check(ResourceUtil.getId(mContext, "cs_findpwd_accountfindpwd"));
					break;
				}
			}

		});

		mRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Radio ids map to pages in order: mobile 0, question 1, account 2, matching the
				// cases in getItem.
				if (checkedId == ResourceUtil.getId(mContext, "cs_findpwd_mobilefindpwd")) {
					mViewPager.setCurrentItem(0);
				} else if (checkedId == ResourceUtil.getId(mContext, "cs_findpwd_questionfindpwd")) {
					mViewPager.setCurrentItem(1);
				} else if (checkedId == ResourceUtil.getId(mContext, "cs_findpwd_accountfindpwd")) {
					mViewPager.setCurrentItem(2);
				}
			}
		});

		mImgBack.setOnClickListener(this);
	}

	@Override
	protected void getExtraParams() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// mUserName stays null when the intent carries no extras, and that null is passed on
			// to each page.
			mUserName = bundle.getString("userName");
		}
	}

	/**
	 * FragmentPagerAdapter calls getItem only when the fragment manager does not already hold the
	 * fragment for a position, so each page is normally built once and then reused.
	 */
	private final class FindPasswordPagerAdapter extends FragmentPagerAdapter {

		public FindPasswordPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new MobileFindFragment();
				break;
			case 1:
				fragment = new QuestionFindFragment();
				break;
			case 2:
				fragment = new AccountFindFragment();
				break;
			}

			// Each page gets its own bundle with the user name under "userName".
			Bundle bundle = new Bundle();
			bundle.putString("userName", mUserName);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			// Fixed at three to match the cases in getItem and the three radio buttons.
			return 3;
		}
	}
}
