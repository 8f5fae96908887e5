/*
 * Stacks a crop image view and a CropBorderView at full size and passes image and clip calls on to
 * the image view. init must run before clip or the image setters, because both child fields stay
 * null until then. init stores the aspect ratio in the static ratio that the border view reads,
 * converts the margin from dp to pixels and hands it to both children.
 */
package com.taobao.quatavio.ui.view.imagecrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 包含了图片视图、剪切框及水平边距值
 * 
 * 
 */
public class CropImageLayout extends RelativeLayout
{

	/**
	 * 剪切框距离屏幕左边的距离
	 */
	private int marginHorizontal = 0;
	private CropImageView cropImageView;
	private CropBorderView cropBorderView;
	private Context context;
	/**
	 * Static, so every instance shares one ratio and the last init call wins.
	 */
	public static double ratio = 1.0;
	public CropImageLayout(Context context, AttributeSet attrSet)
	{
		super(context, attrSet);
		this.context = context;
	}
	
	public Bitmap clip(){
		return cropImageView.clip();
	} 

	public void init(double radio)
	{
		CropImageLayout.ratio = radio;
		cropImageView = new CropImageView(context);
		cropBorderView = new CropBorderView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(cropImageView, lp);
		// Added second so it draws above the image.
		addView(cropBorderView, lp);
		// Example: 20 dp at density 3 becomes 60 pixels; the default 0 stays 0.
		marginHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				marginHorizontal, getResources().getDisplayMetrics());
		cropImageView.setMarginHorizontal(marginHorizontal);
		cropBorderView.setMarginHorizontal(marginHorizontal);
	}
	
	public void setImageBitmap(Bitmap bitmap){
		cropImageView.setImageBitmap(bitmap);
	}
	
	public void setImageDrawable(Drawable drawable){
		cropImageView.setImageDrawable(drawable);
	}

	/**
	 * Only takes effect if called before init; it does not update existing children.
	 */
	public void setMarginHorizontal(int marginHorizontal)
	{
		this.marginHorizontal = marginHorizontal;
	}
}
