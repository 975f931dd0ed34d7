/*
 * Gives dialogs a common template: onCreate removes the title bar, runs the subclass hooks
 * loadLayout, findViewById, processLogic and setListener in that order, then sizes and centers the
 * window. The size comes either from the full display metrics or from a scale factor applied to
 * fixed dp sizes chosen by orientation and screen size. Layouts and views are looked up by
 * resource name through ResourceUtil, so subclasses pass strings instead of generated ids.
 */
package com.cs.csgamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

	private boolean mMatchParent;
	/**
	 * Scale factor for the non-full-screen path; the boolean constructor leaves it at 0, and
	 * onCreate reads it only when mMatchParent is false.
	 */
	private float mScale;


	public BaseDialog(Context context, boolean mMatchParent) {
		super(context, ResourceUtil.getStyleId(context, "MyDialogStyle"));
		this.mMatchParent = mMatchParent;
	}
	/**
	 * Leaves mMatchParent false, so onCreate takes the scaled sizing path.
	 */
	public BaseDialog(Context context, float mScale) {
		super(context, ResourceUtil.getStyleId(context, "MyDialogStyle"));
		this.mScale = mScale;
	}

	public BaseDialog(Context context, float mScale, String styleName) {
		super(context, ResourceUtil.getStyleId(context, styleName));
		this.mScale = mScale;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去除Dialog自带的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before content is created, so it is called ahead of
		// super.onCreate and initView.
		super.onCreate(savedInstanceState);
		// The hooks run here inside onCreate, so anything a subclass needs in them, such as a
		// callback or account, has to be set before show().
		initView();
		// 获取Dialog属性
		Window win = this.getWindow();
		// 设置背景颜色透明
		win.setBackgroundDrawableResource(android.R.color.transparent);
		
		// 设置Dialog宽度
		WindowManager.LayoutParams params = win.getAttributes();
		if (mMatchParent) {
			params.width = CommonUtil.getWidthMetrics(getContext());
			params.height = CommonUtil.getHeightMetrics(getContext());
		} else {
		
			int screenDirection = CommonUtil.getScreenDirection(getContext());
			if (screenDirection == Configuration.ORIENTATION_PORTRAIT) {  // 竖屏
				
				// 设置Dialog宽度，高度按宽度比例计算
				int screenWidth = CommonUtil.getScreenWidth(getContext());
				// Portrait example: screenWidth 720 with mScale 0.5714286 gives dip2px of 240 dp;
				// the height is then width × 1.0666667 × mScale, so the scale is applied to the
				// height a second time. Below 480 px the width is 90% of the display width and
				// mScale is not applied to it.
				if (screenWidth >= 720) params.width = CommonUtil.dip2px(getContext(), 420 * mScale);
				else if (screenWidth >= 480) params.width = CommonUtil.dip2px(getContext(), 380 * mScale);
				else params.width = CommonUtil.getWidthMetrics(getContext()) * 9 / 10;
				params.height = (int) (params.width * 1.0666667f * mScale);

			} else {  // 横屏

				// 设置Dialog高度，宽度为屏幕宽度的9/16
				int screenHeight = CommonUtil.getScreenHeight(getContext());
				// Landscape mirrors this on the height: 420 or 380 dp times mScale, or 88% of the
				// display height times mScale below 480; the width is always 9/16 of the display
				// width, whatever mScale is.
				if (screenHeight >= 720) params.height = CommonUtil.dip2px(getContext(), 420 * mScale);
				else if (screenHeight >= 480) params.height = CommonUtil.dip2px(getContext(), 380 * mScale);
				else params.height = (int) (CommonUtil.getHeightMetrics(getContext()) * 0.88f * mScale);
				params.width =  CommonUtil.getWidthMetrics(getContext()) * 9 / 16;
				
			}
		}
		
		params.gravity = Gravity.CENTER;
		// 设置属性
		win.setAttributes(params);
		
		// 设置点击Dialog外面不会消失
		setCanceledOnTouchOutside(false);
		
	}

	/**
	 * findViewById needs the content that loadLayout sets, and processLogic and setListener need
	 * the fields that findViewById fills.
	 */
	private void initView() {
		loadLayout();
		findViewById();
		processLogic();
		setListener();
	}

	/**
	 * 加载对话框布局
	 */
	protected abstract void loadLayout();

	/**
	 * 此方法用于获取系统资源id后赋予变量
	 */
	protected abstract void findViewById();

	/**
	 * 此方法处理对话框逻辑的功能
	 */
	protected abstract void processLogic();

	/**
	 * 此方法用于注册监听器（例如按钮触摸事件）
	 */
	protected abstract void setListener();
	
	/**
	 * 设置布局
	 * 
	 * @param layoutResID 布局资源名称
	 */
	public void setContentView(String layoutResID) {
		// Turns a layout name into its id; a subclass's loadLayout is expected to call this.
		int layoutId = ResourceUtil.getLayoutId(getContext(), layoutResID);
		super.setContentView(layoutId);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	/**
	 * 根据资源名称获取控件
	 * 
	 * @param id 控件的资源名称
	 * 
	 * @return 对应的控件
	 */
	public View findViewById(String id) {
		// Works only after setContentView, since it searches the dialog's content for the id
		// ResourceUtil resolves from the name.
		return super.findViewById(ResourceUtil.getId(getContext(), id));
	}

}
