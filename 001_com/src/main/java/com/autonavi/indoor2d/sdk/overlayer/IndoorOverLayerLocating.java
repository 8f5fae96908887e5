/*
 * Shows a positioning result: an arrow bitmap rotated to a heading at a longitude/latitude, plus a
 * faintly filled, outlined circle whose pixel radius shrinks as the view's scale value grows.
 * setResult stores the fix, marks the layer as shown on the given floor, may recentre the map when
 * the point leaves the middle half of the screen, and asks the view to redraw. drawOverLayer
 * converts the stored coordinates again on every frame. The screen size is read once in the
 * constructor and is used only for the recentring test.
 */
package com.autonavi.indoor2d.sdk.overlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.Display;
import android.view.WindowManager;

import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.taobao.indoor2d_mjex.R;

public class IndoorOverLayerLocating extends IndoorOverLayerBase{
	
	private IndoorMapView mIndoorView;
	private Paint mCirclePaint,mFillPaint;
	/**
	 * Accuracy radius before scaling; it is 100 until the first setResult.
	 */
	private float mRadius = 100;
	/**
	 * Zero until setResult; drawOverLayer itself does not check the showing flag.
	 */
	private double mLng = 0 ;
	private double mLat = 0 ;
	private float mAngle = 0;
	private Bitmap mPointBitmap;
	/**
	 * When false, setResult leaves the viewport where it is.
	 */
	private boolean mMove2Center = true;
	
	private int mDisplayHeight, mDisplayWidth;
	
	public IndoorOverLayerLocating(Context cxt, IndoorMapView view){
		this.mIndoorView = view;
		WindowManager manager = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
		// Display size in pixels, read once here at construction.
		mDisplayHeight = display.getHeight();
        mDisplayWidth = display.getWidth();
		
		mCirclePaint = new Paint();
		mCirclePaint.setColor(Color.parseColor("#4a92ff"));
		// setAlpha comes after setColor, so it replaces the colour's alpha: the outline is about
		// half opaque and the fill below, at 12 of 255, stays faint.
		mCirclePaint.setAlpha(127);
		mCirclePaint.setStrokeWidth(3);
		mCirclePaint.setAntiAlias(true);
		mCirclePaint.setStyle(Paint.Style.STROKE);
		
		mFillPaint = new Paint();
		mFillPaint.setColor(Color.parseColor("#4a92ff"));
		mFillPaint.setAlpha(12);
		mFillPaint.setAntiAlias(false);
		mFillPaint.setStyle(Paint.Style.FILL);
		
		mPointBitmap = BitmapFactory.decodeResource(cxt.getResources(), R.drawable.map_station_arrow);
	}
	
	public void setResult(double lon, double lat, float angle, float radius, int onWhichFloor){
		mLng = lon;
		mLat = lat;
		mAngle = angle;
		mRadius = radius;
		setIsShowing(true);
		setIsShowing(true);
		setOnWhichFloor(onWhichFloor);
		
		// Recentring runs before the refresh, so the redraw already uses the moved viewport.
		move2Center();
		mIndoorView.refreshIndoorMap();
	}
	
	public void setMove2Center(boolean move2Center){
		mMove2Center = move2Center;
	}
	
	/**
	 * 定位点超出屏幕中部区域时，将其移动到视图中心
	 */
	private void move2Center(){
		if(!mMove2Center){
			return;
		}
		// Skips recentring until the view has both a renderer and a building.
		if(mIndoorView.getIndoorRenderer() == null || mIndoorView.getIndoorBuilding() == null){
			return;
		}
		float[] point = mIndoorView.convertLonlatToScreenPt(new double[]{mLng, mLat});
		// Integer bounds: on a 1080x1920 display the map stays put while x is within 270..810 and
		// y within 480..1440; outside that, the view is moved.
		if(point[0] < mDisplayWidth/4 || point[0] > mDisplayWidth*3/4
				|| point[1] < mDisplayHeight/4 || point[1] > mDisplayHeight*3/4){
			// movePointToViewCenter is given canvas coordinates here, so the screen point is
			// converted back first.
			point = mIndoorView.convertScreenPtToCanvasPt(point);
			PointF pf = new PointF();
			pf.x = point[0];
			pf.y = point[1];
			mIndoorView.movePointToViewCenter(pf, false);
		}
	}
	
	public void drawOverLayer(Canvas canvas) {
		float[] point = mIndoorView.convertLonlatToScreenPt(new double[]{mLng, mLat});
		canvas.save();
		// Translating to the point and then rotating turns the arrow about its own center; drawing
		// at minus half the width and height centres the bitmap on the origin.
		canvas.translate(point[0], point[1]);
		canvas.rotate(mAngle);
		canvas.drawBitmap(mPointBitmap, -mPointBitmap.getWidth()/2, -mPointBitmap.getHeight()/2, null);
		canvas.restore();
		
		// Drawn after restore in plain screen coordinates, so the heading does not affect the
		// circle. A radius of 100 with a scale value of 4 gives 25 px; the fill goes first so the
		// outline sits on top.
		float radius = mRadius/mIndoorView.getCurrentScaleAngle();
		canvas.drawCircle(point[0], point[1], radius, mFillPaint);
		canvas.drawCircle(point[0], point[1], radius, mCirclePaint);
	}

}
