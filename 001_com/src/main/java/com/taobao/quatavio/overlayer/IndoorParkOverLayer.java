/*
 * Pins a car flag image at a longitude and latitude on the indoor map. The flag layout is rendered
 * once into a static bitmap shared by every instance, and drawOverLayer places it with its bottom
 * centre on the screen point of the coordinates last given to setResult.
 */
package com.taobao.quatavio.overlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.taobao.quatavio.R;

public class IndoorParkOverLayer extends IndoorOverLayerBase {
	private IndoorMapView mIndoorView;
	private double mLng = 0.0;
	private double mLat = 0.0;
	private Paint fillPaint;
	/**
	 * Static, so the first instance's context builds it and later instances reuse it.
	 */
	private static Bitmap mLocationBitmap = null;

	public IndoorParkOverLayer(IndoorMapView inIndoorView) {
		mLevel = PARK_LEVEL;
		mIndoorView = inIndoorView;
		fillPaint =  new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(Color.BLUE);
		fillPaint.setAlpha(0x33);
		initLocationBitmap(inIndoorView.getContext());
	}

	private void initLocationBitmap(Context context) {
		if (mLocationBitmap != null) {
			return;
		}
        View carFlag = LayoutInflater.from(context).inflate(R.layout.layout_car_flag, null);
        ImageView iv = (ImageView) carFlag.findViewById(R.id.indoor_park_flag_img);
        iv.setImageResource(R.drawable.car_station_blue);
        carFlag.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        // A spec of 0 is UNSPECIFIED mode, so the flag measures at its wrap-content size.
        carFlag.measure(0,0);
        int width = carFlag.getMeasuredWidth();
        int height = carFlag.getMeasuredHeight();
        carFlag.layout(0,0,width,height);
        Bitmap bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
        Canvas bitmapcanvas = new Canvas(bitmap);
        carFlag.draw(bitmapcanvas);
        mLocationBitmap = bitmap;
    }

	@Override
	public void drawOverLayer(Canvas canvas) {
		float[] point = mIndoorView.convertLonlatToScreenPt(new double[]{mLng, mLat});
		if (mLocationBitmap != null) {
			int width = mLocationBitmap.getWidth();
			int height = mLocationBitmap.getHeight();
			// Example: point (300.7, 500.2) with a 40x60 flag truncates to (300, 500) and draws at
			// left 280, top 440, so the flag's bottom centre marks the spot.
			int top = ((int) point[1]) - height;
			int left = ((int) point[0]) - (width / 2);
			canvas.drawBitmap(mLocationBitmap, left, top, null);
		}
	}

	/**
	 * Only stores the coordinates; the map is not refreshed here, so the flag moves at the next
	 * redraw.
	 */
	public void setResult(double lng, double lat, float floor) {
		mLng = lng;
		mLat = lat;
	}
}
