/*
 * An ImageView that draws its image rotated about its center, by the angle in degrees last copied
 * from the map view's renderer. Until setIndoorCompassResource sets a non-zero id, onDraw draws
 * nothing.
 */
package com.autonavi.indoor2d.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IndoorCompassWidget extends ImageView {
	private float mCurRotationAngle = 0;
	private int mCompassBitmapId = 0;
	private IndoorMapView mIndoorMapView = null;
	private int mCenterX = 0;
	private int mCenterY = 0;
	
	public IndoorCompassWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		// Half the measured size is the rotation pivot; for example, a width of 48 px gives 24.
		mCenterX = w>>1;
		mCenterY = h>>1;
	}

	public void setIndoorCompassResource(int resourceId, IndoorMapView mapView){
		mIndoorMapView  = mapView;
		mCompassBitmapId = resourceId;
		setImageResource(resourceId);
	}
	
	public void validateIndoorCompass(){
		if (mIndoorMapView != null && mIndoorMapView.getIndoorRenderer() != null) {
			mCurRotationAngle = mIndoorMapView.getIndoorRenderer().mCurrentRotateAngle;
			// postInvalidate allows this to be called from a thread other than the UI thread.
			postInvalidate();
		}
	}
	
	protected void onDraw(Canvas canvas) {
		if (mCompassBitmapId != 0) {
			canvas.save();  
			canvas.rotate(mCurRotationAngle, mCenterX, mCenterY);
			super.onDraw(canvas); 
			canvas.restore();  
		}
	}
}
