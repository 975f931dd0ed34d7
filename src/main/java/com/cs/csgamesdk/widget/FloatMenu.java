/*
 * Shows a draggable image button in its own window through WindowManager. init builds the window
 * parameters, adds the view at the top-left and starts a 3 s timer that tucks the button half off
 * the left edge. onTouchEvent moves the window with the finger and pulls it back on screen on
 * touch and on release. It then reschedules the tuck toward whichever half of the screen the
 * button ends in, and the left and right runnables, the handler and isVisible are shared between
 * these steps. A tap opens a popup beside the button that expands toward the screen's centre.
 */
package com.cs.csgamesdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.cs.csgamesdk.util.BitmapUtil;

/**
 * 自定义菜单的展开悬浮按钮
 */
public class FloatMenu extends ImageView {

	/** 浮动菜单的高度 */
	public static final int FLAOTMENU_ITEM_HEIGHT = 66;

	/** 是否按下 */
	private boolean mDown;

	/** 手指滑动的阈值 */
	private int mSlop;

	/** view在移动前的坐标 */
	private int initialY, initialX;

	/** 手触摸的的坐标 */
	private float initialTouchX, initialTouchY;

	/** 屏幕宽度 */
	private int mScreenWidth;

	/** 控件的宽度 */
	private int mViewWidth;

	/** 是否自动追踪到边界 */
	private boolean isAutoScrollToBorder = false;

	/** 正在向窗口中拖放 */
	private boolean isDroping = false;

	/** 是否动画过程中 */
	private boolean isAnimation = false;

	/** 是否可见 */
	private boolean isVisible = false;

	/** 悬浮按钮的参数 */
	private LayoutParams params;

	/** 窗体管理者 */
	private WindowManager mManager;

	/** 控件在屏幕上的坐标 */
	private int[] locations;

	/**
	 * Created on the thread that builds the view, so the delayed tuck runnables run there and can
	 * call updateViewLayout.
	 */
	private Handler handler = new Handler();

	/**
	 * Tucks the button past the left edge with x = -width/2 - 20; a width of 100 gives x = -70,
	 * leaving only 30 px visible. The isVisible check stops it from moving a button that is being
	 * touched or has been removed.
	 */
	Runnable left = new Runnable() {
		@Override
		public void run() {
			if (isVisible) {
				params.x = -mViewWidth / 2 - 20;
				mManager.updateViewLayout(FloatMenu.this, params);
			}
		}
	};
	/**
	 * Mirror of left: x = screenWidth - width/2 + 20, so a 1080 px screen and a 100 px button give
	 * 1050, leaving 30 px on screen.
	 */
	Runnable right = new Runnable() {
		@Override
		public void run() {
			if (isVisible) {
				params.x = mScreenWidth - mViewWidth / 2 + 20;
				mManager.updateViewLayout(FloatMenu.this, params);
			}
		}
	};

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	protected FloatMenu(Context context) {
		super(context);
	}

	/**
	 * Only this constructor calls init, so the one-argument constructor leaves the view without
	 * window parameters and not added to any window.
	 */
	public FloatMenu(Context context, int resId) {
		super(context);
		init(context, resId);
	}

	/**
	 * 
	 * @Title: fromAnimation
	 * @Description: 平移动画
	 * @param startX
	 * @param startY
	 * @param endX
	 * @param endY
	 * @return: void
	 */
	protected void fromAnimation(int startX, int startY, int endX, int endY) {
		// Plays a 1 s translate, and fill-after keeps the end offset. isAnimation stays true until
		// the animation ends, which stops a touch release from scheduling a tuck in the meantime.
		TranslateAnimation animation = new TranslateAnimation(startX, endX,
				startY, endY);
		animation.setDuration(1000);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isAnimation = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isAnimation = false;
			}
		});
		this.setAnimation(animation);
		this.startAnimation(animation);
	}

	/**
	 * 
	 * @Title: init
	 * @Description: 初始化数据
	 * @return: void
	 */
	private void init(Context context, int resId) {
		ViewConfiguration vc = ViewConfiguration.get(context);
		// 滑动距离及坐标 归一化处理
		mSlop = vc.getScaledTouchSlop();
		// 获取屏幕的宽度
		mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
		// 设置图片
		BitmapUtil.setImageResource(context, this, resId, mScreenWidth);
		// WindowsManager
		mManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// LAST_APPLICATION_WINDOW 应用窗口类型
		// WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL 不影响后面的事件
		// WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 不能抢占焦点
		// WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS 可超出屏幕边界
		// PixelFormat.TRANSLUCENT 透明效果
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, LayoutParams.LAST_APPLICATION_WINDOW,
				LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_NOT_TOUCH_MODAL
						| LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
		// 宽
		params.width = LayoutParams.WRAP_CONTENT;
		// 重力位置
		params.gravity = Gravity.LEFT | Gravity.TOP;
		// 添加到左上角
		params.x = 0;
		params.y = 0;

		// x was set to 0 just above, so the left tuck is always scheduled here, 3 s after
		// creation.
		if (params.x == 0) {
			isVisible = true;
			handler.postDelayed(left, 3000);
		}

		locations = new int[2];

		// 设置一个监听器
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {// 取到宽度
						// mViewWidth is 0 until the first layout pass, so clamp and tuck maths
						// done before then treat the button as zero wide. The listener removes
						// itself, so the width is read once.
						mViewWidth = getWidth();
						getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
					}
				});
		this.setOnClickListener(new FloatMenuClickListener());
		mManager.addView(this, params);
	}

	public LayoutParams getParams() {
		return params;
	}

	/**
	 * Replaces the params object that the touch and tuck code then move; the view must already be
	 * in the window for updateViewLayout to work.
	 */
	public void setParams(LayoutParams params) {
		this.params = params;
		// 更新
		mManager.updateViewLayout(this, params);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isVisible = false;
			mDown = true;
			// Stores the window position and the raw screen touch point. Raw coordinates are used
			// because the view's own coordinates shift along with the window while dragging.
			initialX = params.x;
			initialY = params.y;
			initialTouchX = event.getRawX();
			initialTouchY = event.getRawY();
			// A tucked button is pulled fully on screen when touched, but initialX keeps the
			// tucked value, so a drag is measured from there.
			if (initialX < 0) {
				params.x = 0;
				mManager.updateViewLayout(this, params);
			}
			if (initialX > mScreenWidth - mViewWidth) {
				params.x = mScreenWidth - mViewWidth;
				mManager.updateViewLayout(this, params);
			}
			// 删除回调
			handler.removeCallbacks(left);
			handler.removeCallbacks(right);
			break;
		case MotionEvent.ACTION_UP:
			// Clamps the current x, so a button dragged partly off screen is pulled back inside on
			// release.
			if (params.x < 0) {
				params.x = 0;
				mManager.updateViewLayout(this, params);
			}
			if (params.x > mScreenWidth - mViewWidth) {
				params.x = mScreenWidth - mViewWidth;
				mManager.updateViewLayout(this, params);
			}
			// locations[0] is the button's left edge after clamping, and the test compares the
			// button's centre with the screen's centre. A 1080 px screen and a 100 px button give
			// a threshold of 490, so x 400 tucks left and x 600 tucks right.
			getLocationOnScreen(locations);
			/**
			 * 动画完成之后
			 */
			if (!isAnimation) {
				if (locations[0] < mScreenWidth / 2 - mViewWidth / 2) {
					isVisible = true;
					handler.postDelayed(left, 3000);
				} else {
					isVisible = true;
					handler.postDelayed(right, 3000);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int curX = (int) event.getRawX();
			int curY = (int) event.getRawY();
			int vX = (int) (curX - initialTouchX);
			int vY = (int) (curY - initialTouchY);
			// Movement within the touch slop on both axes is ignored, so a tap with slight jitter
			// still counts as a click.
			if (Math.abs(vX) <= mSlop && (Math.abs(vY) <= mSlop))
				break;
			// On the first real move, a copied ACTION_CANCEL goes through this method to the
			// superclass. That drops the pressed state, so lifting after a drag fires no click,
			// and mDown makes this happen once per gesture.
			if (mDown) {
				MotionEvent e = MotionEvent.obtain(event);
				e.setAction(MotionEvent.ACTION_CANCEL);
				onTouchEvent(e);
				e.recycle();
				mDown = false;
			}
			// New position = start position + finger travel; a start x of 200 and a finger moved
			// 150 px give x 350.
			params.x = initialX + (int) (event.getRawX() - initialTouchX);
			params.y = initialY + (int) (event.getRawY() - initialTouchY);
			mManager.updateViewLayout(this, params);
			break;
		}
		// Passing every event to ImageView keeps the normal press and click handling that opens
		// the menu.
		return super.onTouchEvent(event);
	}

	/**
	 * 
	 * @Title: hideFloatMenu
	 * @Description: 隐藏悬浮按钮
	 * @return: void
	 */
	public void hideFloatMenu() {
		if (mManager != null) {
			// isVisible is cleared before removal so a pending tuck runnable does not update the
			// removed view.
			isVisible = false;
			mManager.removeView(this);
		}
	}

	/**
	 * 悬浮菜单点击事件
	 */
	private class FloatMenuClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			v.getLocationOnScreen(locations);

			// Same centre test as on release, and the popup is 4 button-widths wide. On the left
			// half it is placed at the top of the window, offset right by one button width. On the
			// right half it drops down shifted 4 widths left and up by the button's height,
			// sitting level with the button and ending at its left edge.
			if (locations[0] < mScreenWidth / 2 - mViewWidth / 2) {
				NewFloatMenuItem mMenuItem = new NewFloatMenuItem(getContext(),
						NewFloatMenuItem.LEFT, v.getWidth() * 4);
				mMenuItem.showAtLocation(v, Gravity.LEFT | Gravity.TOP,
						v.getWidth(), 0);
			} else {
				NewFloatMenuItem mMenuItem = new NewFloatMenuItem(getContext(),
						NewFloatMenuItem.RIGHT, v.getWidth() * 4);
				mMenuItem.showAsDropDown(v, -v.getWidth() * 4, -v.getHeight());
			}

		}
	}

}
