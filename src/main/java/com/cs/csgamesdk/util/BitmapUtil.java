/*
 * Scales drawable bitmaps relative to a 720-pixel-wide design before showing them.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class BitmapUtil {

	// 图片按此屏幕宽度设计，其他宽度的屏幕按比例缩放
	private static final float DESIGN_SCREEN_WIDTH = 720f;

	/**
	 * 按屏幕宽度缩放图片（保持宽高比）后设置给ImageView
	 */
	public static void setImageResource(Context context, ImageView imageView, int resId, int screenWidth) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		if (bitmap == null) {
			// 非位图资源（如xml drawable）无法解码，直接设置
			imageView.setImageResource(resId);
			return;
		}
		// On a 1080-pixel-wide screen the scale is 1.5, so a 100x40 bitmap becomes 150x60; both
		// sides use the same factor, so the aspect ratio holds to within a pixel of rounding.
		float scale = screenWidth / DESIGN_SCREEN_WIDTH;
		int width = Math.round(bitmap.getWidth() * scale);
		int height = Math.round(bitmap.getHeight() * scale);
		imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
	}

}
