/*
 * Draws a button-like bar whose filled part tracks mProgress out of mMax, with a centered label
 * that shows either fixed text or the current percentage. State changes go through synchronized
 * setters that call postInvalidate, so a background thread can update the bar while onDraw
 * repaints on the UI thread. setText switches back from percentage to fixed text, and
 * showPercentage switches the other way until the next setText.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * <b>功能描述：</b>可显示进度的Button<br />
 */
public class ButtonProgress extends View {
	
    // 进度条背景画笔
    private Paint mMaxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 进度条进度画笔
    private Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 进度条文字画笔
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 进度条最大颜色
    private int mMaxColor;
    // 进度条颜色
    private int mProgressColor;
    // 进度条文字颜色
    private int mTextColor;
    // 进度条当前进度
    private long mProgress;
    // 进度条最大值
    private long mMax = 100;
    // 进度条文字
    private String mText = "";
    // 显示进度
    private boolean mShowPercentage;

    public ButtonProgress(Context context) {
        super(context);
        init(context, null);
    }

    public ButtonProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ButtonProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs) {
    	// In the layout editor preview, init returns early, so the colors stay 0 and the label
    	// stays empty.
    	if (isInEditMode()) return;
        mMaxColor = Color.parseColor("#C7C7C7");
        mProgressColor = Color.parseColor("#FFCC00");
        mTextColor = Color.parseColor("#FFFFFF");
        mText = "下载";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    	// 设置颜色
        mMaxPaint.setColor(mMaxColor);
        mProgressPaint.setColor(mProgressColor);
        mTextPaint.setColor(mTextColor);
        // 设置矩形大小
        int width = getWidth() + getPaddingLeft() + getPaddingRight();
        int height = getHeight() + getPaddingTop() + getPaddingBottom();
        // 绘制矩形
        if (mProgress == 0) canvas.drawRect(0, 0, width, height, mProgressPaint);
        else canvas.drawRect(0, 0, width, height, mMaxPaint);
        // 绘制进度条
        float right = mProgress / (float)mMax * width;
        canvas.drawRect(0, 0, right, height, mProgressPaint);
        // 绘制文字
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f;
        mTextPaint.setTextSize(getHeight() / 2);
        // Truncated to an int, so progress 1 of max 3 shows 33%.
        int percentage = (int)(mProgress / (float)mMax * 100);
        // In percentage mode mText is overwritten on each draw, so getText returns the last drawn
        // percentage.
        if (mShowPercentage) mText = percentage + "%";
        float textWidth = mTextPaint.measureText(mText);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // The text is placed from the top using font metrics rather than centered vertically: its
        // baseline sits at descent minus top.
        int textHeight = (int)Math.ceil(metrics.descent - metrics.top);
        canvas.drawText(mText, centerX - textWidth / 2, textHeight, mTextPaint);
    }

    /**
     * 显示百分比
     */
    public synchronized void showPercentage() {
    	mShowPercentage = true;
    }
    
    /**
     * 获取进度条最大颜色
     * @return 进度条最大颜色
     */
    public synchronized int getMaxColor() {
    	return mMaxColor;
    }
    
    /**
     * 设置进度条最大颜色
     * @param maxColor 进度条最大颜色
     */
    public synchronized void setMaxColor(int maxColor) {
        mMaxColor = maxColor;
        postInvalidate();
    }

    /**
     * 获取进度条颜色
     * @return 进度条颜色
     */
    public synchronized int getProgressColor() {
    	return mProgressColor;
    }
    
    /**
     * 设置进度条颜色
     * @param progressColor 进度条颜色
     */
    public synchronized void setProgressColor(int progressColor) {
    	mProgressColor = progressColor;
    	postInvalidate();
    }
    
    /**
     * 获取进度条文字颜色
     * @return 进度条文字颜色
     */
    public synchronized int getTextColor() {
    	return mTextColor;
    }
    
    /**
     * 设置进度条文字颜色
     * @param textColor 文字颜色
     */
    public synchronized void setTextColor(int textColor) {
        mTextColor = textColor;
        postInvalidate();
    }
    
    /**
     * 获取进度条当前进度
     * @return 当前进度
     */
    public synchronized long getProgress() {
    	return mProgress;
    }

    /**
     * 设置进度条当前进度
     * @param progress 当前进度
     */
    public synchronized void setProgress(long progress) {
    	mProgress = progress;
        postInvalidate();
    }
    
    /**
     * 获取进度条最大值
     * @return 进度条最大值
     */
    public synchronized long getMax() {
    	return mMax;
    }

    /**
     * 设置进度条最大值
     * @param max 进度条最大值
     */
    public synchronized void setMax(long max) {
    	mMax = max;
        postInvalidate();
    }

    /**
     * 获取进度条文字
     * @return 进度条文字
     */
    public synchronized String getText() {
    	return mText;
    }
    
    /**
     * 设置进度条文字
     * @param text 进度条文字
     */
    public synchronized void setText(String text) {
    	// Leaving percentage mode here lets a fixed label replace the number.
    	mShowPercentage = false;
        mText = text;
        postInvalidate();
    }
    
    /**
     * 重置
     */
    public void reset() {
        // Restores progress 0 and the progress color that init sets, so onDraw paints the solid
        // idle bar again; the other colors and the label are left unchanged.
        setProgress(0);
        setProgressColor(Color.parseColor("#FFCC00"));
    }
}
