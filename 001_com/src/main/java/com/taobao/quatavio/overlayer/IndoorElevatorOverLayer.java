/*
 * Draws markers for indoor search results: a red icon for the first result and blue icons for the
 * rest. Results become lon/lat points with a type flag, either at construction or through setData.
 * Each draw projects the points to the screen and pins each icon's bottom-center there. The first
 * marker can be hidden with the show-first flag. For about the first 3.3 seconds the first marker
 * is drawn 10 pixels higher on some frames. Taps are not handled.
 */
package com.taobao.quatavio.overlayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.autonavi.indoor2d.sdk.model.IndoorSearchResult;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.autonavi.indoor2d.sdk.view.IndoorOverLayerImp;
import com.taobao.quatavio.R;
import com.taobao.quatavio.model.ElevatorIndoorPoint;

import java.util.ArrayList;

public class IndoorElevatorOverLayer extends IndoorOverLayerBase implements IndoorOverLayerImp {
	public IndoorMapView mIndoorView;
	private ArrayList<IndoorSearchResult> mResults;
	private ArrayList<ElevatorIndoorPoint> mPoints;
	/**
	 * When false, index 0 is skipped in drawing, but it still holds the red slot, so index 1 keeps
	 * a blue icon.
	 */
	private boolean mIsShowFirst;
	private Bitmap mRecommendBitmap;
	private Bitmap mOtherBitmap;
	private Bitmap mRecommendVerticalladderBitmap;
	private Bitmap mRecommendStaircaseBitmap;
	private Bitmap mOtherVerticalladderBitmap;
	private Bitmap mOtherStaircaseBitmap;
	private int mBitmapWidth;
	private int mBitmapHeight;
	/**
	 * Both values are counted in 300 ms ticks. The origin is set on the first offset check and
	 * never reset, so the lift window runs only once per overlay instance.
	 */
	private long mOriginTimeStamp = 0;
	private long mLastTimeStamp = 0;

	
	public IndoorElevatorOverLayer(IndoorMapView indoorView, ArrayList<IndoorSearchResult> results, boolean isShowFirst) {
		mIndoorView = indoorView;
		mResults = results;
		// mIndoorView must be assigned before this call and before initBitmap, because both read
		// from it.
		mPoints = getPointsFromSearchResults(results);
		mIsShowFirst = isShowFirst;
		setIsShowing(true);
		initBitmap();
	}
	
	/**
	 * Replaces the points and the show-first flag without restarting the offset timer.
	 */
	public void setData(ArrayList<IndoorSearchResult> results, boolean isShowFirst, int floor) {
		mPoints = getPointsFromSearchResults(results);
		mIsShowFirst = isShowFirst;
		setOnWhichFloor(floor);
	}

	@Override
	public void drawOverLayer(Canvas canvas) {
		if(mPoints == null) {
			return;
		}
		ElevatorIndoorPoint point;
		for(int i = 0; i < mPoints.size(); i++) {
			if(!mIsShowFirst && i == 0) {
				continue;
			}
			point = mPoints.get(i);
			// Points hold longitude and latitude, so they go through the lon/lat projection rather
			// than the canvas-point conversion used by the bubble overlays.
			float[] locaxy = mIndoorView.convertLonlatToScreenPt(new double[] {point.x, point.y});
			
			Bitmap bitmap;
			
			// Flag -1 (no type string) uses the plain elevator icons. Otherwise flag 1 picks the
			// staircase drawable and flag 0 the vertical-ladder one, red for index 0 and blue
			// after that.
			if(point.flag == -1) {
				if(i > 0) {
					bitmap = mOtherBitmap;
				} else {
					bitmap = mRecommendBitmap;
				}
			} else {
				if(i == 0) {
					if(point.flag == 1) {
						bitmap = mRecommendStaircaseBitmap;
					} else {
						bitmap = mRecommendVerticalladderBitmap;
					}
				} else {
					if(point.flag == 1) {
						bitmap = mOtherStaircaseBitmap;
					} else {
						bitmap = mOtherVerticalladderBitmap;
					}
				}
			}
			
			mBitmapWidth = bitmap.getWidth();
			mBitmapHeight = bitmap.getHeight();
			// isNeedShowOffset is only evaluated for index 0, so its timer starts on the first
			// draw of a shown first point and never starts if that point is hidden.
			if(i == 0 && isNeedShowOffset()) {
				canvas.drawBitmap(bitmap, locaxy[0] - mBitmapWidth / 2, locaxy[1] - mBitmapHeight - 10, null);
			} else {
				canvas.drawBitmap(bitmap, locaxy[0] - mBitmapWidth / 2, locaxy[1] - mBitmapHeight, null);
			}
		}
	}
	
	private boolean isNeedShowOffset() {
		boolean isNeed = false;
		
		// Time is bucketed into 300 ms ticks; for example, 1,000,050 ms becomes tick 3333.
		long currentStamp = System.currentTimeMillis();
		currentStamp = currentStamp/300;
		
		if(mOriginTimeStamp == 0) {
			mOriginTimeStamp = currentStamp;
		} else if(currentStamp - mOriginTimeStamp > 10) {
			isNeed = false;
			return isNeed;
		}
		
		// Only the first call within each new tick returns true. Because mLastTimeStamp starts at
		// 0, the very first call does.
		if(currentStamp > mLastTimeStamp) {
			mLastTimeStamp = currentStamp;
			isNeed = true;
		}
		
		return isNeed;
	}
	
	@Override
	public boolean onSingleTap(float x, float y) {
		// No taps are consumed by this layer.
		return false;
	}

	@Override
	public void switchFloorEnd(int floor) {
	}

	@Override
	public void renderReady() {
	}
	
	private void initBitmap() {
		mRecommendBitmap = BitmapFactory.decodeResource(
				mIndoorView.getContext().getResources(),
				R.drawable.ic_elevator_red);

		mOtherBitmap = BitmapFactory.decodeResource(
				mIndoorView.getContext().getResources(),
				R.drawable.ic_elevator_blue);
		
		mRecommendVerticalladderBitmap = BitmapFactory.decodeResource(
				mIndoorView.getContext().getResources(),
				R.drawable.ic_verticalladder_red);

		mRecommendStaircaseBitmap = BitmapFactory.decodeResource(
				mIndoorView.getContext().getResources(),
				R.drawable.ic_staircase_red);
		
		mOtherVerticalladderBitmap = BitmapFactory.decodeResource(
				mIndoorView.getContext().getResources(),
				R.drawable.ic_verticalladder_blue);

		mOtherStaircaseBitmap = BitmapFactory.decodeResource(
				mIndoorView.getContext().getResources(),
				R.drawable.ic_staircase_blue);
	}

	/**
	 * Results whose find id has no matching object are skipped. A null input gives an empty list,
	 * never null.
	 */
	private ArrayList<ElevatorIndoorPoint> getPointsFromSearchResults(ArrayList<IndoorSearchResult> results) {
		ArrayList<ElevatorIndoorPoint> elevatorIndoorPoint = new  ArrayList<ElevatorIndoorPoint>();
		if(results == null) {
			return elevatorIndoorPoint;
		}
		for (IndoorSearchResult indoorSearchResult : results) {
			TIndoorObject indoorObject = mIndoorView.getObjectByFindId(indoorSearchResult.mFindId);
			if(indoorObject == null) {
				continue;
			}
			ElevatorIndoorPoint point = new ElevatorIndoorPoint();
			point.x = indoorObject.mLongitude;
			point.y = indoorObject.mLatitude;
			point.flag = -1;
			
			// Type codes AM1010 and 2001 give flag 0, any other non-null code gives flag 1, and a
			// null code leaves flag -1.
			if(indoorObject.mStrSNDTType != null) {
				if(indoorObject.mStrSNDTType.equals("AM1010") || indoorObject.mStrSNDTType.equals("2001")) {
					point.flag = 0;
				} else {
					point.flag = 1;
				}
			}
			elevatorIndoorPoint.add(point);
		}
		
		return elevatorIndoorPoint;
	}
}
