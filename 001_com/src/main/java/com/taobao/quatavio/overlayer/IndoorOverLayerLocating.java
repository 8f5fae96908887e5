/*
 * Draws the user's located position as a heading arrow with an accuracy circle around it.
 * setResult stores coordinates, heading, radius and floor from a LocatingResult and asks the map
 * to redraw; drawOverLayer converts the stored longitude and latitude to screen pixels on each
 * draw.
 */
package com.taobao.quatavio.overlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.gaode.LocatingResult;

public class IndoorOverLayerLocating extends IndoorOverLayerBase {
	private IndoorMapView mIndoorView;

	private Bitmap mPointBitmap;
	private Paint mCirclePaint;
	private Paint mFillPaint;
	
	/**
	 * Divided by the map scale when drawn; 100 until the first result.
	 */
	private float mRadius = 100.0f;
	private double mLng = 0.0;
	private double mLat = 0.0;
	private float mAngle = 0.0f;

	public IndoorOverLayerLocating(Context context, IndoorMapView inIndoorView) {
		super();
		mLevel = LOCATING_LEVEL;
		mIndoorView = inIndoorView;
		mCirclePaint = new Paint();
		mCirclePaint.setColor(Color.parseColor("#4a92ff"));
		// The outline is drawn at 127 of 255 opacity and the fill at 12, so the circle stays
		// mostly see-through.
		mCirclePaint.setAlpha(127);
		mCirclePaint.setStrokeWidth(3.0f);
		mCirclePaint.setAntiAlias(true);
		mCirclePaint.setStyle(Paint.Style.STROKE);
		
		mFillPaint = new Paint();
		mFillPaint.setColor(Color.parseColor("#4a92ff"));
		mFillPaint.setAlpha(12);
		mFillPaint.setStyle(Paint.Style.FILL);
		
		mPointBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.map_station_arrow);

	}

	public void setResult(LocatingResult result) {
		if (result == null) {
			return;
		}
		mLng = result.x;
		mLat = result.y;
		mAngle = result.a;
		mRadius = result.r;
		setIsShowing(true);
		setIsShowing(true);
		setOnWhichFloor(result.z);
		mIndoorView.refreshIndoorMap();
	}

	@Override
	public void drawOverLayer(Canvas canvas) {
		float[] point = mIndoorView.convertLonlatToScreenPt(
				new double[] { mLng, mLat });
		canvas.save();
		canvas.translate(point[0], point[1]);
		canvas.rotate(mAngle);
		canvas.drawBitmap(mPointBitmap, -mPointBitmap.getWidth() / 2, -mPointBitmap.getHeight() / 2, null);
		// Restored before the circles so only the arrow is rotated.
		canvas.restore();
		// Example: radius 100 at scale 4 gives 25, which the next line raises to 30 for a
		// 60-pixel-wide arrow, so the circle never shrinks below half the arrow width.
		float radius = mRadius / mIndoorView.getCurrentScaleAngle();
		radius = radius < mPointBitmap.getWidth() >> 1 ? mPointBitmap.getWidth() >> 1 : radius;
		canvas.drawCircle(point[0], point[1], radius, mFillPaint);
		canvas.drawCircle(point[0], point[1], radius, mCirclePaint);
	}

}
