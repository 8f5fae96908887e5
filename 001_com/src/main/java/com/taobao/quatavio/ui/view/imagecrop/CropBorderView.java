/*
 * Draws the crop overlay: a translucent dark mask over everything outside a centered rectangle,
 * then a white stroke around that rectangle. The rectangle's width is the view width minus the
 * horizontal margin on each side. Its height is that width times the shared CropImageLayout.ratio,
 * and it is centered vertically. The margin must be set through setMarginHorizontal before
 * drawing, since onDraw reads it on each pass.
 */
package com.taobao.quatavio.ui.view.imagecrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 绘制剪切边界
 * 
 */
public class CropBorderView extends View
{

	/**
	 * scrop的宽距离屏幕左边多少像素
	 */
	private int marginHorizontal;
	/**
	 * 剪切边框距离view顶部的距离，计算得到
	 */
	private int marginVertical;
	/**
	 * scrop的宽
	 */
	private int width;
	/**
	 * 画笔
	 */
	private Paint paint;
	
	/**
	 * 边框颜色
	 */
	private int borderColor = Color.parseColor("#FFFFFF");
	/**
	 * 边框宽度
	 */
	private int borderThick = 1;
	
	public CropBorderView(Context context)
	{
		this(context, null);
	}

	public CropBorderView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CropBorderView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		// Turns the 1 dp default into pixels, so borderThick holds pixels from here on.
		borderThick = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				borderThick, getResources().getDisplayMetrics());
		
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	/**
	 * 剪切框四周画半透明遮罩，再给剪切框画边框
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Example: a view 1080 wide with margin 40 gives width 1000; ratio 0.75 gives height 750;
		// a view 1920 high gives marginVertical 585.
		width = getWidth() - marginHorizontal * 2;
		int height = (int) (width * CropImageLayout.ratio);
		marginVertical = (getHeight() - height)/2;
		
		// 设置矩形以外区域的颜色
		paint.setColor(Color.parseColor("#aa000000"));
		paint.setStyle(Paint.Style.FILL);

		// 左边的矩形
		canvas.drawRect(0, 0, marginHorizontal, getHeight(), paint);
		
		// 右边的矩形
		canvas.drawRect(getWidth() - marginHorizontal, 0, getWidth(), getHeight(),
				paint);
		
		// 上边的矩形
		canvas.drawRect(marginHorizontal, 0, getWidth() - marginHorizontal, marginVertical,
				paint);

		// 下边的矩形
		canvas.drawRect(marginHorizontal, getHeight() - marginVertical,
				getWidth() - marginHorizontal, getHeight(), paint);

		// 给矩形加一个边框
		paint.setColor(borderColor);
		// The stroke is centered on the rectangle edges, so half of it overlaps the mask.
		paint.setStrokeWidth(borderThick);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(marginHorizontal, marginVertical,
				getWidth() - marginHorizontal, getHeight() - marginVertical,
				paint);

	}

	public void setMarginHorizontal(int marginHorizontal)
	{
		this.marginHorizontal = marginHorizontal;
	}

}
