/*
 * Builds the expanded float menu as a popup window. loadViewLayout stacks four icon ImageViews in
 * a RelativeLayout at the left or right edge, chosen by mDirection, and must run before
 * setListener, which walks the list it fills. showAnimation fans the icons out sideways while
 * fading them in and keeps each animator, and dismiss plays those animators in reverse, then
 * closes the popup when they end. Tapping an icon opens FloatButtonOptionsActivity with that
 * icon's index, or the close dialog for the hide icon. Touching the first icon's strip closes the
 * menu.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cs.csgamesdk.ui.FloatButtonOptionsActivity;
import com.cs.csgamesdk.util.BitmapUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 浮动菜单选项对话框
 */
public class FloatMenuItem extends BasePopupWindow {

	/** 账号管理 */
	public static final int ACCOUNT_MANAGER = 0;

	/** 游戏客服 */
	public static final int GAME_SERVICE = 1;

	/** 更多游戏 */
	public static final int MORE_GAME = 2;

	/** 隐藏图标 */
	public static final int HIDE_ICON = 3;

	/** 浮动菜单布局id */
	public static final int FLOAT_MENU_LAYOUT = 4;

	/** 悬浮按钮在左侧，向右展开 */
	public static final int LEFT = 102;

	/** 悬浮按钮在右侧，向左展开 */
	public static final int RIGHT = 101;

	/** 浮动菜单选项 */
	private List<ImageView> mFloatMenuItems;

	/** 浮动菜单布局 */
	private RelativeLayout mFloatMenuLayout;

	/**
	 * Filled by showAnimation once each icon has been laid out, and played backwards by
	 * hideAnimation.
	 */
	private List<ObjectAnimator> mAnimations = new ArrayList<ObjectAnimator>();

	/**
	 * 构造器
	 * 
	 * @param context
	 */
	public FloatMenuItem(Context context, int direction, int width) {
		super(context, direction, width);
	}

	@Override
	public void loadViewLayout() {
		mFloatMenuItems = new ArrayList<ImageView>();

		// 创建根布局对象
		mFloatMenuLayout = new RelativeLayout(mContext);
		// Id 4 keeps the layout apart from the icon ids 0 to 3, so onClick can tell it from an
		// icon.
		mFloatMenuLayout.setId(FLOAT_MENU_LAYOUT);
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

		// 图标
		int[] drawables = new int[] {
				ResourceUtil.getDrawableId(mContext, "cs_float_accout_manager"),
				ResourceUtil.getDrawableId(mContext, "cs_float_game_service"),
				ResourceUtil.getDrawableId(mContext, "cs_float_more_game"),
				ResourceUtil.getDrawableId(mContext, "cs_float_hide") };

		if (mDirection == LEFT) {
			// 循环
			for (int i = 0; i < drawables.length; i++) {
				// 创建图片
				ImageView floatMenuItem = new ImageView(mContext);
				// Each icon's id is its index 0 to 3, which matches ACCOUNT_MANAGER through
				// HIDE_ICON in onClick. No layout params are given, so the icons sit on top of
				// each other at the top-left until showAnimation shifts them.
				floatMenuItem.setId(i);
				// 设置图片
				BitmapUtil.setImageResource(mContext, floatMenuItem,
						drawables[i], screenWidth);
				// 添加到布局中
				mFloatMenuLayout.addView(floatMenuItem);
				// 放入集合
				mFloatMenuItems.add(floatMenuItem);
			}
		} else {
			// One params object with ALIGN_PARENT_RIGHT is shared by every icon, stacking them all
			// at the right edge.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// 添加到右侧
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// 循环
			for (int i = 0; i < drawables.length; i++) {
				// 创建图片
				ImageView floatMenuItem = new ImageView(mContext);
				floatMenuItem.setId(i);
				// 设置图片
				BitmapUtil.setImageResource(mContext, floatMenuItem,
						drawables[i], screenWidth);
				// 添加到布局中
				mFloatMenuLayout.addView(floatMenuItem, params);
				// 放入集合
				mFloatMenuItems.add(floatMenuItem);
			}
		}
		// 设置布局
		setContentView(mFloatMenuLayout);
	}

	@Override
	public void findViewById() {

	}

	@Override
	public void setListener() {
		// 设置监听
		for (ImageView imageView : mFloatMenuItems) {
			imageView.setOnClickListener(this);
		}
		// 设置监听
		mFloatMenuLayout.setOnClickListener(this);

		mFloatMenuLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getActionMasked()) {

				case MotionEvent.ACTION_DOWN: {
					int[] location = new int[2];

					mFloatMenuLayout.getLocationOnScreen(location);
					// 对触摸的点进行转换
					int x = (int) (event.getRawX() - location[0]);
					int y = (int) (event.getRawY() - location[1]);

					// 对RelativeLayout进行定位
					Rect outRect = new Rect();
					// getHitRect gives the layout's bounds in its parent. The first-icon strip is
					// the left fifth for LEFT or the right fifth otherwise, so bounds 0 to 500
					// give 0 to 100 or 400 to 500.
					mFloatMenuLayout.getHitRect(outRect);

					// 浮动菜单第一个选项
					Rect firstMenuItem;

					if (mDirection == LEFT) {
						firstMenuItem = new Rect(outRect.left, outRect.top,
								outRect.right / 5, outRect.bottom);
					} else {
						firstMenuItem = new Rect(outRect.right * 4 / 5,
								outRect.top, outRect.right, outRect.bottom);
					}

					// 点到第一个选项区域时收起菜单
					if (firstMenuItem.contains(x, y)) {
						dismiss();
					}
					break;
				}
				}
				// Returning false leaves the touch to the normal click handling.
				return false;
			}
		});
	}

	@Override
	public void processLogic() {

	}

	@Override
	public void onClick(View v) {
		Intent floatMenuOptions = new Intent(mContext,
				FloatButtonOptionsActivity.class);
		// NEW_TASK is needed to start an activity from a context that is not an Activity.
		floatMenuOptions.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		switch (v.getId()) {
		case ACCOUNT_MANAGER:
			floatMenuOptions.putExtra("float_menu_index", ACCOUNT_MANAGER);
			break;
		case GAME_SERVICE:
			floatMenuOptions.putExtra("float_menu_index", GAME_SERVICE);
			break;
		case MORE_GAME:
			floatMenuOptions.putExtra("float_menu_index", MORE_GAME);
			break;
		case HIDE_ICON:
			CloseFloatMenuDialog dialog = new CloseFloatMenuDialog(mContext);
			dialog.show();
			break;
		}
		// The layout itself (id 4) opens no activity. For the hide icon, showing the dialog above
		// is the whole action.
		if (v.getId() != FLOAT_MENU_LAYOUT && v.getId() != HIDE_ICON) {
			mContext.startActivity(floatMenuOptions);
		}
	}

	/**
	 * 
	 * @Title: showAnimation
	 * @Description: 显示动画
	 * @return: void
	 */
	public void showAnimation() {
		for (int i = 0; i < mFloatMenuItems.size(); i++) {
			final ImageView imageView = mFloatMenuItems.get(i);
			final int index = i;
			// Waits for layout so getWidth is no longer 0, then removes the listener so each icon
			// animates once.
			imageView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// Alpha keyframes sit at quarters, so the icon stays invisible for the
							// first quarter. Translation holds still for the first half, then
							// moves index+1 icon widths over 450 ms in all: width 60 at index 2
							// moves 180 px, leftward for RIGHT and rightward otherwise.
							PropertyValuesHolder alpha = PropertyValuesHolder
									.ofFloat("alpha", 0.0F, 0.0F, 0.5F, 0.75F,
											1.0F);
							// 横向展开
							PropertyValuesHolder translateX;
							if (mDirection == RIGHT) {
								translateX = PropertyValuesHolder
										.ofFloat(
												"translationX",
												0.0F,
												0.0F,
												-imageView.getWidth()
														* (index + 1));
							} else {
								translateX = PropertyValuesHolder
										.ofFloat(
												"translationX",
												0.0F,
												0.0F,
												imageView.getWidth()
														* (index + 1));
							}
							ObjectAnimator animator = ObjectAnimator
									.ofPropertyValuesHolder(imageView, alpha,
											translateX);
							animator.setDuration(450L);
							animator.start();
							mAnimations.add(animator);

							imageView.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					});
		}
	}

	@Override
	public void dismiss() {
		// Closing goes through the reverse animation, so the icons slide back before the popup is
		// closed.
		hideAnimation();
	}

	/**
	 * 
	 * @Title: hideAnimation
	 * @Description: 隐藏动画
	 * @return: void
	 */
	public void hideAnimation() {
		// Each reversed animator calls dismissAnimation when it ends, once per animator. If
		// mAnimations is empty, nothing is reversed and dismissAnimation is not reached.
		for (ObjectAnimator objectAnimator : mAnimations) {
			objectAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
				}

				@Override
				public void onAnimationRepeat(Animator animator) {
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					dismissAnimation();
				}

				@Override
				public void onAnimationCancel(Animator animator) {
				}
			});
			objectAnimator.reverse();
		}
	}

}
