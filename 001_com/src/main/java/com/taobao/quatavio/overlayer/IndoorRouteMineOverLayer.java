/*
 * Shows the user's position during route guidance as a direction arrow and keeps it on screen.
 * setResult stores the result and, when the point falls outside the area between the map view's
 * top and the bottom view, pans the map to centre it before asking for a redraw. drawOverLayer
 * then draws the arrow at the stored coordinates.
 */
package com.taobao.quatavio.overlayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.gaode.LocatingResult;

public class IndoorRouteMineOverLayer extends IndoorOverLayerBase {
	private Bitmap mPointBitmap;

	private IndoorMapView mIndoorView;
	private View mBottomView;
	private boolean mIsRouteModeRotating = false;
	/**
	 * Starts as an empty result so a draw before the first setResult still has an object to read.
	 */
	private LocatingResult mLocationResult = new LocatingResult();

	public IndoorRouteMineOverLayer(IndoorMapView inIndoorView, View bottomView) {
		super();
		mLevel = LOCATING_LEVEL;
		mIndoorView = inIndoorView;
		mBottomView = bottomView;
		mPointBitmap = BitmapFactory.decodeResource(inIndoorView.getContext().getResources(),
				R.drawable.ic_route_my_direction);
	}


	public void setResult(LocatingResult result, boolean isRouteModeRotating) {
		if (result == null) {
			return;
		}

		mLocationResult = result;
		mIsRouteModeRotating = isRouteModeRotating;
		setIsShowing(true);
		setOnWhichFloor(result.z);
		if (!isPointInScreen(result)) {
			// The location goes from longitude and latitude to screen pixels and then to canvas
			// coordinates, the form passed to movePointToViewCenter.
			float[] screenCoordinate = mIndoorView.convertLonlatToScreenPt(new double[]{result.x, result.y});

			float[] canvasCoordinate = mIndoorView.convertScreenPtToCanvasPt(screenCoordinate);
			PointF point = new PointF(canvasCoordinate[0],canvasCoordinate[1]);
			mIndoorView.movePointToViewCenter(point, true);
		}
		mIndoorView.refreshIndoorMap();
	}

	@Override
	public void drawOverLayer(Canvas canvas) {
		float[] point = mIndoorView.convertLonlatToScreenPt(
				new double[] { mLocationResult.x, mLocationResult.y });
		canvas.save();
		canvas.translate(point[0], point[1]);
		// The heading is applied only when the caller reports that route mode is not rotating.
		if (!mIsRouteModeRotating) {
			canvas.rotate(mLocationResult.a);
		}
		 canvas.drawBitmap(mPointBitmap, -mPointBitmap.getWidth() / 2, -mPointBitmap.getWidth() / 2, null);
		canvas.restore();


	}

	private boolean isPointInScreen(LocatingResult result) {
		float[] point = mIndoorView.convertLonlatToScreenPt(
				new double[] { result.x, result.y });
		float marginTop = UIUtils.dip2px(mIndoorView.getContext(), 20);

		// A point counts as horizontally visible up to a quarter of the arrow width past either
		// edge; example: an 80-pixel arrow still accepts x down to 20 pixels left of the view's
		// left.
		float entityMsgHeight = mPointBitmap.getWidth() / 4;
		float entityMsgWidth = mPointBitmap.getHeight() / 2 - marginTop;
		if (point[0] + entityMsgHeight < mIndoorView.getLeft()
				|| point[0] - entityMsgHeight > mIndoorView.getRight()) {
			return false;
		}

		// Vertically the top allows 20dp above the view, and the bottom is checked against the top
		// of the bottom view.
		if (point[1] + marginTop < mIndoorView.getTop()
				|| point[1] - entityMsgWidth > mBottomView.getTop()) {
			return false;
		}
		return true;
	}
}
