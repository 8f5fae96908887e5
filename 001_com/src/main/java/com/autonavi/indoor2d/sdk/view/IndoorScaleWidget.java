/*
 * Draws a scale bar: a label in meters and an H-shaped line whose pixel length matches that
 * distance on the map. validateIndoorScale copies the renderer's current scale, which the drawing
 * treats as meters per pixel. onDraw then picks a round distance and draws it.
 */
package com.autonavi.indoor2d.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.indoor2d.sdk.util.IndoorUtility;

public class IndoorScaleWidget extends View {
	private String mStrScale = "0米";
	private float mCurrentScaleWidth = 10.0f;
	/**
	 * Distance in meters shown on the bar; it is kept between draws, so each draw starts from the
	 * previous value.
	 */
	private float mCurrentScaleValue = 10.0f;
	private float mScaleValue = 0;
	private Paint mPaint;
	private Context mContext;

	private IndoorMapView mIndoorMapView = null;
	
	public IndoorScaleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		if(mPaint == null)
		{
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.BLACK);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setTextSize(IndoorUtility.dipTopx(mContext, 10.0f));
			mPaint.setStrokeWidth(2);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setIndoorMapView(IndoorMapView mapView)
	{
		this.mIndoorMapView  = mapView;
	}
	
	public void validateIndoorScale(){
		if (mIndoorMapView != null && mIndoorMapView.getIndoorRenderer() != null) {
			mScaleValue = mIndoorMapView.getIndoorRenderer().mCurrentScale;
			postInvalidate();
		}
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Zero until the first validateIndoorScale, and it would cause a division by zero below.
		if(mScaleValue == 0)
		{
			return;
		}
		float rate = mCurrentScaleValue/mScaleValue;
		// Doubles or halves the distance until the bar is 100 to 200 px long; for example, at 0.5
		// m/px, starting from 10 m gives 20, 40 and then 80 m, a bar of 160 px.
		while(rate<100)
		{
			mCurrentScaleValue*= 2;
			rate = mCurrentScaleValue/mScaleValue;
		}
		while(rate>200)
		{
			mCurrentScaleValue*= 0.5;
			rate = mCurrentScaleValue/mScaleValue;
		}
		
		// First decimal digit of the distance: 2.5 gives 25 - 20 = 5, so the label is "2.50米"; 80
		// gives 0, so the label is "80米".
		int tmpScale = (int)(mCurrentScaleValue*10)-((int)mCurrentScaleValue)*10;
		if(tmpScale != 0)
		{
			mStrScale = String.format("%.2f米", mCurrentScaleValue);
		}
		else
		{
			mStrScale = String.format("%d米", ((int)mCurrentScaleValue));
		}
						
		mCurrentScaleWidth = mCurrentScaleValue/mScaleValue;

        if(mCurrentScaleValue != 0 && mStrScale.length() >= 1)
        {
    	// Three segments: a left tick at x 10 dp running from 10 to 13 dp, the bar at 12.5 dp, and
    	// a right tick at the bar's end. The label sits at x 20 dp with its baseline at 10 dp.
    	float[]  coord   = new float[]{
				IndoorUtility.dipTopx(mContext, 10.0f),IndoorUtility.dipTopx(mContext, 10.0f),
				IndoorUtility.dipTopx(mContext, 10.0f),IndoorUtility.dipTopx(mContext, 13.0f),
				
				IndoorUtility.dipTopx(mContext, 10.0f),IndoorUtility.dipTopx(mContext, 12.5f),
				IndoorUtility.dipTopx(mContext, 10.0f)+mCurrentScaleWidth,IndoorUtility.dipTopx(mContext, 12.5f),

				IndoorUtility.dipTopx(mContext, 10.0f)+mCurrentScaleWidth,IndoorUtility.dipTopx(mContext, 10.0f),
				IndoorUtility.dipTopx(mContext, 10.0f)+mCurrentScaleWidth,IndoorUtility.dipTopx(mContext, 13.0f)
				};
		canvas.save();
		 // 画文字
        canvas.drawText(mStrScale,IndoorUtility.dipTopx(mContext, 20.0f),IndoorUtility.dipTopx(mContext, 10),mPaint);
        canvas.drawLines(coord, mPaint);
        canvas.restore();   
        }
	}
}
