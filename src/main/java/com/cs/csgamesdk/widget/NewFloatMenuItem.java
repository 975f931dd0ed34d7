/*
 * Popup of float-menu entries whose layout depends on the left or right direction. The account,
 * service and game entries each start FloatButtonOptionsActivity in a new task, with
 * float_menu_index set to the matching constant so that activity knows which page to open. The
 * hide entry opens CloseFloatMenuDialog instead of starting the activity.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cs.csgamesdk.ui.FloatButtonOptionsActivity;
import com.cs.csgamesdk.util.ResourceUtil;

public class NewFloatMenuItem extends BasePopupWindow
{
	/**
	 * Values sent as float_menu_index to pick the page that FloatButtonOptionsActivity opens.
	 */
	public static final int ACCOUNT_MANAGER=0;
	
	public static final int GAME_SERVICE=1;
	
	public static final int MORE_GAME=2;
	
	public static final int HIDE_ICON=3;
	
	public static final int FLOAT_MENU_LAYOUT=4;
	
	/**
	 * Direction codes read by loadViewLayout, which sets a layout only for these two values.
	 */
	public static final int RIGHT=101;
	
	public static final int LEFT=102;
	
	private TextView mTxtAccount;
	private TextView mTxtService;
	private TextView mTxtGame;
	private TextView mTxtHide;

	public NewFloatMenuItem(Context context,int direction,int width)
	{
		super(context,direction,width);
	}

	@Override
	public void onClick(View v)
	{
		// The intent is prepared on every click but started only for entries other than hide; an
		// unmatched id starts it with no index extra.
		Intent floatMenuOptions=new Intent(mContext,FloatButtonOptionsActivity.class);
		floatMenuOptions.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if(v.getId()==ResourceUtil.getId(mContext, "txt_floatmenu_account")){
			floatMenuOptions.putExtra("float_menu_index", ACCOUNT_MANAGER);
		}
		else if(v.getId()==ResourceUtil.getId(mContext, "txt_floatmenu_service")){
			floatMenuOptions.putExtra("float_menu_index", GAME_SERVICE);
		}
		else if(v.getId()==ResourceUtil.getId(mContext, "txt_floatmenu_game")){
			floatMenuOptions.putExtra("float_menu_index", MORE_GAME);
		}
		else if(v.getId()==ResourceUtil.getId(mContext, "txt_floatmenu_hide")){
			CloseFloatMenuDialog dialog = new CloseFloatMenuDialog(mContext);
			dialog.show();
		}
		if (v.getId() != ResourceUtil.getId(mContext, "txt_floatmenu_hide"))
		{
			mContext.startActivity(floatMenuOptions);
		}
	}

	@Override
	public void loadViewLayout()
	{
		if(mDirection==RIGHT){
			setContentView("cs_floatmenu_right_item");
		}
		else if(mDirection==LEFT){
			setContentView("cs_floatmenu_left_item");
		}
	}

	@Override
	public void findViewById()
	{
		mTxtAccount=(TextView) findViewById("txt_floatmenu_account");
		mTxtService=(TextView) findViewById("txt_floatmenu_service");
		mTxtGame=(TextView) findViewById("txt_floatmenu_game");
		mTxtHide=(TextView) findViewById("txt_floatmenu_hide");
	}

	@Override
	public void setListener()
	{
		mTxtAccount.setOnClickListener(this);
		mTxtService.setOnClickListener(this);
		mTxtGame.setOnClickListener(this);
		mTxtHide.setOnClickListener(this);
	}

	@Override
	public void processLogic()
	{
	}
}
