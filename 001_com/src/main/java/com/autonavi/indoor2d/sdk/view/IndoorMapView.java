/*
 * Shows an indoor floor map on a SurfaceView, drawing it on a dedicated render thread and turning
 * touch gestures into pan, pinch-zoom, rotation and tap actions on an IndoorRenderer. Callers load
 * a building and floor through fromCacheLoadData, then steer the view with scale, rotation,
 * centering and floor-switch calls. Most of these calls end in refreshIndoorMap, which releases a
 * semaphore to wake the render loop. Each frame the loop draws the background, the renderer's map,
 * the registered overlays and the compass and scale widgets, holding the surface holder's lock
 * throughout. The overlay list is guarded by the view's own monitor, because both the render
 * thread and callers touch it, and IndoorCallBack receives zoom, tap, floor-switch and surface
 * events.
 */
package com.autonavi.indoor2d.sdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.autonavi.indoor2d.sdk.IndoorDataManager;
import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorFunc;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.render.IndoorRenderObj;
import com.autonavi.indoor2d.sdk.render.IndoorRenderer;
import com.autonavi.indoor2d.sdk.render.IndoorStyle;
import com.autonavi.indoor2d.sdk.render.IndoorStylesheet;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.request.ThreadPoolUtils;
import com.autonavi.indoor2d.sdk.util.ComputerHelp;
import com.autonavi.indoor2d.sdk.util.IndoorUtility;
import com.autonavi.indoor2d.sdk.util.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * The view registers itself as its holder's callback and as its own touch listener, so surface
 * lifecycle and every touch event come back into this class.
 */
public class IndoorMapView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
	private final String TAG = "wmh";
	private final String mVersion = "V1.0.150818";

	public SurfaceHolder mHolder;
	private Canvas mCanvas;

	private Context mContext;
	
	private int mViewWidth, mViewHeight;

	private GestureDetector mGestureListener;
	/**
	 * Set only by the two-finger rotate handling and cleared on pointer-up or finger-up; it is
	 * separate from the renderer's own mEventType, which decides whether the render loop waits.
	 */
	private IndoorRenderer.EventType mEventType;

	private ScaleGestureDetector mScaleGestureListener;

	private boolean mTouchRotateEnable = false;

	// mLastScrollx,mLastScrolly:上次手势结束后的最后位移
	private float mLastScrollx = 0, mLastScrolly = 0;

	// 指南针图标
	private Bitmap mDirectionBmp;
	/**
	 * Reused for every compass draw so no rectangle is allocated per frame.
	 */
	private RectF mDirectionRectF = new RectF();
	/**
	 * drawDirectionView overwrites this on every draw with a 10dp or 43dp offset chosen by
	 * isRoutePlanState, so a value from setDirectionTopMargin only lasts until the next compass
	 * draw.
	 */
	private int mDirectionTop = 0;
	// 动态比例尺数据
	private String mStrScale = "";
	/**
	 * Pixel length of the scale bar and the distance it stands for; drawScaleView keeps adjusting
	 * the value between calls, so each draw starts from the previous one.
	 */
	private float mCurrentScaleWidth = 10.0f;
	private float mCurrentScaleValue = 10.0f;
	
	private Paint mPaint;

	// 设置地图的默认或者保存上次状态，mCurrentScale为当前的放大倍率
	// mCurrentScaleRatio为当前精度，mCurrentAngle为当前角度
	private float mCurrentScale = -1.0f;
	/**
	 * -1 is the "not saved" marker: Init reapplies a value only when it differs from -1.
	 */
	private float mCurrentScaleRatio = -1.0f;
	private float mCurrentAngle = -1.0f;

	/**
	 * Starts with one permit; every refreshIndoorMap adds a permit and the render loop takes one
	 * before drawing an idle frame, so a refresh request is what lets the next frame through.
	 */
	private Semaphore mSemaphore = new Semaphore(1);

	private volatile boolean isRunning = false;
	private RenderThread mRenderThread;

	/**
	 * While true, the render loop draws without waiting on the semaphore; it is set by
	 * refreshIndoorMap and cleared after each frame is posted.
	 */
	private volatile boolean isCurFirst = true;
	/**
	 * When true, single taps are consumed without any hit test and the compass sits higher on
	 * screen.
	 */
	public volatile boolean isRoutePlanState = false;
	public volatile boolean isInLocationFloor = false;
	public volatile boolean isRotateMapModel = false;

	private IndoorRenderer mIndoorRenderer = null;
	private IndoorDataManager mDataManager;
	private IndoorCallBack mIndoorCallBack;

	private String mSearchPoiId;
	private TIndoorObject mSearchPoiObj;
	private TIndoorObject mClickedPoiObj;

	private IndoorScaleWidget mScaleWidget;
	private IndoorCompassWidget mCompassWidget;

	/**
	 * Kept in draw order: the last entry is drawn on top and is offered taps first. Created lazily
	 * by addOverLayerImp and set to null on destroy, so readers check for null.
	 */
	private List<IndoorOverLayerImp> mOverLayerImpList;

	public IndoorMapView(Context context) {
		super(context);

		initIndoorView(context);
	}

	public IndoorMapView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initIndoorView(context);
	}

	public void setIndoorCallBack(IndoorCallBack indoorCallBack) {
		this.mIndoorCallBack = indoorCallBack;
	}

	public IndoorRenderer getIndoorRenderer() {
		return mIndoorRenderer;
	}

	public IndoorBuilding getIndoorBuilding() {
		if (mIndoorRenderer != null) {
			return mIndoorRenderer.getIndoorBuilding();
		}
		return null;
	}

	/**
	 * 获取搜索POI的id
	 * 
	 * @return
	 */
	public String getSearchPoiId() {
		return mSearchPoiId;
	}

	public IndoorDataManager getDataManager() {
		return mDataManager;
	}

	public void setSearchPoiId(String fid) {
		mSearchPoiId = fid;
	}

	public void setSearchPoiObj(TIndoorObject indoorObject) {
		this.mSearchPoiObj = indoorObject;
	}

	public TIndoorObject getSearchPoiObj() {
		return this.mSearchPoiObj;
	}

	public void setClickedPoiObj(TIndoorObject indoorObject) {
		this.mClickedPoiObj = indoorObject;
	}

	public TIndoorObject getClickedPoiObj() {
		return this.mClickedPoiObj;
	}

	public void setModelIndex(int type) {
		if (mIndoorRenderer != null) {
			mIndoorRenderer.setModelIndex(type);
		}
	}

	public void setIndoorCompassWidget(IndoorCompassWidget widget) {
		this.mCompassWidget = widget;
	}

	public void setIndoorScaleWidget(IndoorScaleWidget widget) {
		this.mScaleWidget = widget;
	}

	/**
	 * Runs from both constructors. The renderer is created before any surface exists and before
	 * gesture detectors are wired, so touch handling can always find it until
	 * destroyIndoorResource clears it.
	 */
	private void initIndoorView(Context context) {
		this.mContext = context;
		// Media-overlay Z order places this surface above other surfaces in the window while
		// keeping it below the window's normal views.
		this.setZOrderMediaOverlay(true);

		mPaint = initPaint();

		mIndoorRenderer = new IndoorRenderer(this, mPaint);

		mHolder = getHolder();
		mHolder.addCallback(this);

		initGesture(context);
	}

	private Paint initPaint() {
		Paint mFillPaint = new Paint();
		mFillPaint.setAntiAlias(true);
		mFillPaint.setStrokeWidth(1);

		return mFillPaint;
	}

	private void initGesture(Context context) {
		this.setOnTouchListener(this);

		mGestureListener = new GestureDetector(context, mOnGestureListener);
		mGestureListener.setOnDoubleTapListener(mOnDoubleTapListener);

		mScaleGestureListener = new ScaleGestureDetector(context, mOnScaleGestureListener);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A thread survives only while isRunning is set; surfaceDestroyed clears the reference, so
		// a surface created again after that starts a fresh render thread.
		if (mRenderThread == null) {
			isRunning = true;
			mRenderThread = new RenderThread();
			mRenderThread.start();
		}
		// Size is read here rather than in surfaceChanged, and Init and fromCacheLoadData pass
		// these values to the renderer, so they stay 0 until the surface exists.
		mViewWidth = this.getWidth();
		mViewHeight = this.getHeight();

		LogHelper.print(TAG, "surfaceCreated");
		Init();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing isRunning and then releasing a permit wakes a loop blocked in acquire so it can
		// see the flag and leave its while loop.
		if (isRunning) {
			isRunning = false;
			mRenderThread = null;

			if (mSemaphore != null) {
				mSemaphore.release();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	/**
	 * Each pass of the loop draws one full frame while holding the holder's lock, which
	 * destroyIndoorResource also takes before clearing render data.
	 */
	class RenderThread extends Thread {
		private RenderThread() {
		}

		@Override
		public synchronized void start() {
			super.start();
			// Adds a permit right after the thread starts so the first frame is never held back by
			// the semaphore.
			refreshIndoorMap();
		}

		@Override
		public void run() {
			// The background style is cached once found; until then it is looked up again each
			// frame and white is used as a fallback.
			IndoorStyle currBackground = getIndoorStyle(IndoorStylesheet.TYPE.BACKGROUND.ordinal());

			while (isRunning) {
				synchronized (mHolder) {
					try {
						// 无事件且非首次绘制时，等待刷新信号
						if (isCurFirst == false) {
							// The loop blocks only when the renderer reports no pending event;
							// with any other event type frames are drawn back to back.
							// drainPermits then drops extra permits so a burst of refresh calls
							// yields one frame, not one frame per call.
							if (IndoorRenderer.EventType.NOOP == mIndoorRenderer.mEventType) {
								mSemaphore.acquire();
								mSemaphore.drainPermits();
							}
						}

						mCanvas = mHolder.lockCanvas();
						if (mCanvas != null) {
							if (currBackground != null) {
								mCanvas.drawColor(currBackground.mSurfaceColor);
							} else {
								currBackground = getIndoorStyle(IndoorStylesheet.TYPE.BACKGROUND.ordinal());
								if (currBackground != null) {
									mCanvas.drawColor(currBackground.mSurfaceColor);
								} else {
									mCanvas.drawColor(Color.WHITE);
								}
							}
							// Until the renderer reports isInitOk, frames hold only the background
							// colour, so the view shows a plain surface before data is loaded.
							if (mIndoorRenderer != null && mIndoorRenderer.isInitOk) {
								mIndoorRenderer.doRender(mCanvas, mPaint);

								// 绘制底图覆盖层
								drawIndoorOverLayer(mCanvas);
								
								// 指南针
								if (mCompassWidget != null) {
									mCompassWidget.validateIndoorCompass();
								}
								// 比例尺
								if (mScaleWidget != null) {
									mScaleWidget.validateIndoorScale();
								}
							}

							try {
								mHolder.unlockCanvasAndPost(mCanvas);
								// The flag is cleared only once a frame has been posted, so a
								// frame that failed before posting does not switch the loop into
								// waiting mode.
								isCurFirst = false;
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						// An exception thrown after lockCanvas would otherwise leave the canvas
						// locked, and the next lockCanvas would not get a canvas.
						if (mCanvas != null) {
							try {
								mHolder.unlockCanvasAndPost(mCanvas);
								isCurFirst = false;
							} catch (Exception ex2) {
								ex.printStackTrace();
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Returns null when the renderer or its stylesheet is missing, when the shared static style
	 * map is missing, or when a lookup throws; callers must handle null.
	 */
	private IndoorStyle getIndoorStyle(int type) {
		IndoorStyle indoorStyle = null;
		try {
			if (mIndoorRenderer != null && mIndoorRenderer.mStylesheet != null) {
				IndoorStylesheet stylesheet = mIndoorRenderer.mStylesheet;
				if (IndoorStylesheet.mMapStylesheet != null) {
					indoorStyle = IndoorStylesheet.mMapStylesheet.get(type);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return indoorStyle;
	}

	/**
	 * Does nothing once destroyIndoorResource has set the semaphore to null. Setting isCurFirst as
	 * well makes the loop skip its next wait even if it has not yet consumed this permit.
	 */
	public void refreshIndoorMap() {
		if (mSemaphore != null) {
			isCurFirst = true;
			mSemaphore.release();
		}
	}

	/**
	 * 设置方向图
	 * 
	 * @param mDirectionBmp
	 */
	public void setDirectionBmp(Bitmap mDirectionBmp) {
		this.mDirectionBmp = mDirectionBmp;
	}

	/**
	 * 设置箭头到距离顶部的距离
	 * 
	 * @param margin_pixels
	 */
	public void setDirectionTopMargin(int margin_pixels) {
		this.mDirectionTop = margin_pixels;
	}

	/**
	 * Draws on mCanvas, so it must run on the render thread between lockCanvas and
	 * unlockCanvasAndPost. The bitmap sits 8dp from the left edge and rotates about its own
	 * centre.
	 */
	protected void drawDirectionView(float angle) {
		if (mDirectionBmp == null || mDirectionBmp.isRecycled()) {
			return;
		}
		if (isRoutePlanState) {
			mDirectionTop = IndoorUtility.dipTopx(mContext, 10.0f);
		} else {
			mDirectionTop = IndoorUtility.dipTopx(mContext, 43.0f);
		}

		mDirectionRectF.left = IndoorUtility.dipTopx(mContext, 8.0f);
		mDirectionRectF.top = mDirectionTop;
		mDirectionRectF.right = IndoorUtility.dipTopx(mContext, 8.0f) + mDirectionBmp.getWidth();
		mDirectionRectF.bottom = mDirectionTop + mDirectionBmp.getHeight();
		mCanvas.save();
		mPaint.setAntiAlias(true);
		mCanvas.rotate(angle, mDirectionRectF.left + mDirectionBmp.getWidth() / 2, mDirectionRectF.top
				+ mDirectionBmp.getHeight() / 2);
		mCanvas.drawBitmap(mDirectionBmp, mDirectionRectF.left, mDirectionRectF.top, mPaint);
		mCanvas.restore();
	}

	/**
	 * Also draws on mCanvas, so it has the same render-thread requirement. The bar sits 35dp above
	 * the bottom with nothing selected; with a search or clicked POI it sits 150dp up when the
	 * current building can route and 100dp up otherwise. With a POI selected, mDataManager and its
	 * current building must be set.
	 */
	protected void drawScaleView(float scale) {
		// 比例尺距底部的高度
		float indoorScaleBgHeight = mSearchPoiObj == null && mClickedPoiObj == null ? IndoorUtility.dipTopx(mContext,
				35.0f) : (mDataManager.getCurrentBuilding().isCanRouting ? IndoorUtility.dipTopx(mContext, 150.0f)
				: IndoorUtility.dipTopx(mContext, 100.0f));
		// 采比例尺
		float zoomDistanceTemp = mCurrentScaleValue / scale;
		// Doubling or halving the metres value keeps the bar between 100 and 200 px. Example:
		// value 10 and scale 0.5 give 20 px, so doubling goes 20, 40, 80, 160 px; the label reads
		// 80 metres and the bar is 160 px wide.
		while (zoomDistanceTemp < 100f) {
			mCurrentScaleValue = mCurrentScaleValue * 2;
			zoomDistanceTemp = mCurrentScaleValue / scale;
		}
		while (zoomDistanceTemp > 200f) {
			mCurrentScaleValue = (float) (mCurrentScaleValue * 0.5);
			zoomDistanceTemp = mCurrentScaleValue / scale;
		}
		int num = (int) mCurrentScaleValue;
		// 有小数时才显示小数
		int intTenNum = (int) (mCurrentScaleValue * 10);
		// Compares tenths with the whole part: value 2.5 gives 25 against 20, so the label gets
		// two decimals ("2.50"); value 80 gives 800 against 800, so it shows an integer.
		if (intTenNum - (int) (num * 10) != 0) {
			mStrScale = String.format("%.2f米", mCurrentScaleValue);
		} else {
			mStrScale = String.format("%d米", num);
		}
		mCurrentScaleWidth = mCurrentScaleValue / scale;
		if ((mCurrentScaleValue != 0) && (mStrScale.length() >= 1)) {
			// Each quadruple is one segment (x0, y0, x1, y1): left tick, horizontal bar 5 px above
			// the bottom line, then right tick at x = 20dp + mCurrentScaleWidth.
			float[] lines = new float[] {
					IndoorUtility.dipTopx(mContext, 20.0f),
					mViewHeight - indoorScaleBgHeight - 10,
					IndoorUtility.dipTopx(mContext, 20.0f),
					mViewHeight - indoorScaleBgHeight,
					IndoorUtility.dipTopx(mContext, 20.0f),
					mViewHeight - indoorScaleBgHeight - 5,
					IndoorUtility.dipTopx(mContext, 20.0f) + mCurrentScaleWidth,
					mViewHeight - indoorScaleBgHeight - 5,
					IndoorUtility.dipTopx(mContext, 20.0f) + mCurrentScaleWidth,
					mViewHeight - indoorScaleBgHeight - 10,
					IndoorUtility.dipTopx(mContext, 20.0f) + mCurrentScaleWidth,
					mViewHeight - indoorScaleBgHeight,
			};
			// mPaint.reset wipes the shared paint's settings, including the antialiasing set in
			// initPaint, so later users of mPaint get only what this method sets.
			mCanvas.save();
			mPaint.reset();
			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.BLACK);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setTextSize(IndoorUtility.dipTopx(mContext, 8.0f));
			mCanvas.drawText(mStrScale, IndoorUtility.dipTopx(mContext, 25.0f), mViewHeight - indoorScaleBgHeight
					- IndoorUtility.dipTopx(mContext, 5.0f), mPaint);
			mCanvas.drawLines(lines, mPaint);
			mCanvas.restore();
		}
	}

	/**
	 * 绘制室内图底图之上，指南针之下的覆盖
	 * 
	 * @param canvas
	 */
	private synchronized void drawIndoorOverLayer(Canvas canvas) {
		if (mOverLayerImpList == null || mOverLayerImpList.size() == 0) {
			return;
		}
		IndoorOverLayerImp indoorOverLayerImp = null;
		for (int i = 0; i < mOverLayerImpList.size(); i++) {
			indoorOverLayerImp = mOverLayerImpList.get(i);
			if (indoorOverLayerImp != null) {
				indoorOverLayerImp.drawOverLayer(canvas);
			}
		}
	}

	/**
	 * 添加覆盖层
	 */
	public synchronized void addOverLayerImp(IndoorOverLayerImp indoorOverLayerImp, boolean isRefresh) {
		if (mOverLayerImpList == null) {
			mOverLayerImpList = new ArrayList<IndoorOverLayerImp>();
		}
		if (indoorOverLayerImp == null) {
			return;
		}
		// A layer added twice is moved to the end rather than listed twice, which puts it on top
		// for drawing and first in line for taps.
		if (mOverLayerImpList.contains(indoorOverLayerImp)) {
			mOverLayerImpList.remove(indoorOverLayerImp);
		}
		mOverLayerImpList.add(indoorOverLayerImp);
		if (isRefresh) {
			refreshIndoorMap();
		}
	}

	/**
	 * 删除覆盖层
	 */
	public synchronized void removeOverLayerImp(IndoorOverLayerImp indoorOverLayerImp, boolean isRefresh) {
		// Unknown or null layers are ignored, and no refresh is requested in that case.
		if (indoorOverLayerImp == null || mOverLayerImpList == null || !mOverLayerImpList.contains(indoorOverLayerImp)) {
			return;
		}
		mOverLayerImpList.remove(indoorOverLayerImp);
		if (isRefresh) {
			refreshIndoorMap();
		}
	}

	/**
	 * 删除所有覆盖层
	 */
	public synchronized void removeAllOverLayer() {
		// An empty or missing list triggers no refresh.
		if (mOverLayerImpList != null && mOverLayerImpList.size() > 0) {
			mOverLayerImpList.clear();
			refreshIndoorMap();
		}
	}

	// ************************************************************************
	// 获得、设置地图状态函数
	/**
	 * 经纬度坐标转屏幕坐标
	 * 
	 * @param pts
	 */
	public float[] convertLonlatToScreenPt(double[] pts) {
		// These converters hand the arrays straight to the renderer and return null only when the
		// renderer is gone, as it is after destroyIndoorResource.
		if (mIndoorRenderer != null) {
			return mIndoorRenderer.convertLonlatToScreenPt(pts);
		}
		return null;
	}

	public double[] convertScreenPtToLonlat(float[] screenXY) {
		if (mIndoorRenderer == null) {
			return null;
		}
		return mIndoorRenderer.convertScreenPtToLonlat(screenXY);
	}

	public float[] convertScreenPtToCanvasPt(float[] screenPts) {
		if (mIndoorRenderer == null) {
			return null;
		}
		return mIndoorRenderer.convertScreenPtToCanvasPt(screenPts);
	}

	// 画布上的点转换到屏幕上
	public float[] convertCanvasPtToScreenPt(float[] canvasPts) {
		if (mIndoorRenderer == null) {
			return null;
		}
		return mIndoorRenderer.convertCanvasPtToScreenPt(canvasPts);
	}

	/**
	 * 将canvas坐标下的点移到视图中心
	 * 
	 * @param point
	 * @param needScaleMin
	 */
	public void movePointToViewCenter(PointF point, boolean needScaleMin) {
		// needScaleMin selects aimAtTargetPoint; otherwise the renderer only moves to the point.
		// Either way a frame is requested.
		if (mIndoorRenderer == null || point == null) {
			return;
		}

		if (needScaleMin) {
			mIndoorRenderer.aimAtTargetPoint(point);
		} else {
			mIndoorRenderer.moveToCanvasPoint(point);
		}
		Log.v(TAG, "movePointToViewCenter x=" + point.x + ",y=" + point.y);
		refreshIndoorMap();
	}

	/**
	 * Needs a loaded renderer building; getIndoorBuilding returns null once the renderer is gone.
	 */
	public TIndoorObject getClickObject(IndoorObject indoorObject) {
		return getIndoorBuilding().getIndoorObject(indoorObject);
	}

	/**
	 * The id has the form "poiId_floorNo_objType"; for example "A12_3_1" looks for function "A12"
	 * on floor 3, and type 2 looks among public facilities. Any other type passes null to
	 * getIndoorObject. The id part cannot itself hold an underscore. Non-numeric floor or type
	 * parts make Integer.valueOf throw NumberFormatException. mDataManager must already be set by
	 * fromCacheLoadData.
	 */
	public TIndoorObject getObjectByFindId(String findId) {
		if (TextUtils.isEmpty(findId)) {
			return null;
		}
		String[] idStrs = findId.split("_");
		if (idStrs.length < 3) {
			return null;
		}
		String poiId = idStrs[0];
		int floorNo = Integer.valueOf(idStrs[1]);
		int objType = Integer.valueOf(idStrs[2]);
		TIndoorObject indoorObj = null;
		IndoorFloor floor = mDataManager.getFloor(floorNo);
		if (floor != null) {
			IndoorObject desIndoorObject = null;
			if (objType == 1) {
				desIndoorObject = floor.getFuncByIdExt(poiId);
			} else if (objType == 2) {
				desIndoorObject = floor.getPubByIdExt(poiId);
			}
			indoorObj = getIndoorBuilding().getIndoorObject(desIndoorObject);
		}
		return indoorObj;
	}

	/**
	 * 根据id在所有楼层中找到这个面状对象
	 * 
	 * @param fineId
	 * @param poiId
	 * @return
	 */
	public TIndoorObject getObjectByFindId(String fineId, String poiId) {
		// Tries the exact id first, then scans every floor of the current building for poiId,
		// checking functions before public facilities on each floor, and returns the first match
		// found.
		TIndoorObject tindoorObject = getObjectByFindId(fineId);
		if (tindoorObject != null) {
			return tindoorObject;
		}
		if (TextUtils.isEmpty(poiId)) {
			return null;
		}
		IndoorBuilding building = mDataManager.getCurrentBuilding();
		if (building == null) {
			return null;
		}
		List<IndoorFloor> indoorFloors = building.getFloorList();
		for (int i = 0; i < indoorFloors.size(); i++) {
			IndoorFloor indoorFloor = indoorFloors.get(i);
			if (indoorFloor != null) {
				IndoorObject desIndoorObject = indoorFloor.getFuncByIdExt(poiId);
				if (desIndoorObject == null) {
					desIndoorObject = indoorFloor.getPubByIdExt(poiId);
				}
				TIndoorObject indoorObject = getIndoorBuilding().getIndoorObject(desIndoorObject);
				if (indoorObject != null) {
					return indoorObject;
				}
			}
		}
		return null;
	}

	
	/**
	 * 提供设置地图scale参数的接口
	 * 
	 * @param mapscale
	 */
	public void setMapScale(float mapscale) {
		// Stored as well as applied, so Init can restore it after the surface is recreated. Unlike
		// the ratio and angle setters, this one requests no frame.
		mCurrentScale = mapscale;
		if (mIndoorRenderer != null) {
			mIndoorRenderer.setScale(mCurrentScale);
		}
	}

	/*
	 * 提供设置地图scale比率参数的接口
	 */
	public void setScaleRatio(float mapscaleratio) {
		mCurrentScaleRatio = mapscaleratio;
		if (mIndoorRenderer != null) {
			mIndoorRenderer.setScaleRatio(mCurrentScaleRatio);
			refreshIndoorMap();
			// Called without a null check, so a callback must already be set when a renderer
			// exists.
			mIndoorCallBack.onChangedZoomState(mIndoorRenderer.mCurrentScale);
		}
	}

	/**
	 * 提供设置地图旋转角度参数的接口
	 * 
	 * @param mapangle
	 */
	public void setMapRotateAngle(float mapangle) {
		mCurrentAngle = mapangle;
		if (mIndoorRenderer != null) {
			mIndoorRenderer.setRotateAngel(mCurrentAngle);
			refreshIndoorMap();
		}
	}

	/**
	 * 采用先设置默认状态，再设置保存的状态
	 */
	public void Init() {
		// Called from surfaceCreated. The defaults are applied only on the first surface;
		// afterwards any saved scale, ratio and angle are applied again in that order, skipping
		// those still at -1.
		if (isInit == false) {
			resetMapToDefault();
		}

		if (mCurrentScale != -1.0f) {
			setMapScale(mCurrentScale);
		}
		if (mCurrentScaleRatio != -1.0f) {
			setScaleRatio(mCurrentScaleRatio);
		}
		if (mCurrentAngle != -1.0f) {
			setMapRotateAngle(mCurrentAngle);
		}

	}

	private boolean isInit = false;

	/**
	 * Sizes the renderer to the current view and reports the resulting scale. onSurfaceCreated
	 * fires only the first time this completes; later calls still reset the view and refresh.
	 */
	public void resetMapToDefault() {
		if (mIndoorRenderer != null) {
			mIndoorRenderer.setRenderViewSize(mViewWidth, mViewHeight, true, true);
			if (mIndoorCallBack != null) {
				mIndoorCallBack.onChangedZoomState(mIndoorRenderer.mCurrentScale);
			}
			refreshIndoorMap();
			if (isInit == false) {
				if (mIndoorCallBack != null) {
					mIndoorCallBack.onSurfaceCreated();
				}
			}
			isInit = true;
		}
	}

	/**
	 * 回到初始平面状态
	 */
	public void resetMapOrientation() {
		if (mIndoorRenderer != null && mIndoorRenderer.isInitOk) {
			// Same sizing call as resetMapToDefault, but with the last flag false, and it runs
			// only once the renderer has finished initialising.
			mIndoorRenderer.setRenderViewSize(mViewWidth, mViewHeight, true, false);
			refreshIndoorMap();
		}
	}

	public float getCurrentMatrixAngle() {
		try {
			if (mIndoorRenderer != null) {
				return mIndoorRenderer.getCurrentMatrixAngle();
			}
		} catch (Exception e) {
		}
		// Any exception from the renderer, or a missing renderer, gives 0.
		return 0f;
	}

	/**
	 * Returns -1 when no renderer exists; the same holds for the scale getters below.
	 */
	public float getCurrentRotateAngle() {
		if (mIndoorRenderer != null) {
			return mIndoorRenderer.mCurrentRotateAngle;
		}
		return -1f;
	}

	public float getCurrentScaleAngle() {
		if (mIndoorRenderer != null) {
			return mIndoorRenderer.mCurrentScale;
		}
		return -1f;
	}

	/**
	 * 地图点击放大，默认每次放大变成原来的3/4
	 */
	public void mapZoomIn() {
		// In the renderer a smaller mCurrentScale means zoomed in, so mMaxScale works as the lower
		// limit. Example: max 2 and current 4 give 3; current 2.4 gives 1.8, which is raised to 2.
		if (mIndoorRenderer != null) {
			float rate = 0.75f * mIndoorRenderer.mCurrentScale;
			if (rate < mIndoorRenderer.mMaxScale) {
				rate = mIndoorRenderer.mMaxScale;
			}
			mIndoorRenderer.mCurrentScale = rate;
			refreshIndoorMap();
			mIndoorCallBack.onChangedZoomState(mIndoorRenderer.mCurrentScale);
		}
	}

	public float getMinScale() {
		if (mIndoorRenderer != null) {
			return mIndoorRenderer.mMinScale;
		}
		return -1f;
	}

	public float getMaxScale() {
		if (mIndoorRenderer != null) {
			return mIndoorRenderer.mMaxScale;
		}
		return -1f;
	}

	/**
	 * 地图点击缩小，默认每次变成原来的5/4
	 */
	public void mapZoomOut() {
		if (mIndoorRenderer != null) {
			// Zooming out multiplies by 1.25 and caps at mMinScale, which is the upper limit.
			// Example: min 10 and current 9 give 11.25, which is capped at 10. The callback must
			// be set, as in mapZoomIn.
			float rate = 1.25f * mIndoorRenderer.mCurrentScale;
			if (rate > mIndoorRenderer.mMinScale) {
				rate = mIndoorRenderer.mMinScale;
			}
			mIndoorRenderer.mCurrentScale = rate;
			refreshIndoorMap();
			mIndoorCallBack.onChangedZoomState(mIndoorRenderer.mCurrentScale);
		}
	}

	/**
	 * Both checks answer true when no renderer exists, so callers treat a missing map as already
	 * at either limit.
	 */
	public boolean isMaxScale() {
		if (mIndoorRenderer != null) {
			return mIndoorRenderer.mCurrentScale <= mIndoorRenderer.mMaxScale;
		}
		return true;
	}

	public boolean isMinScale() {
		if (mIndoorRenderer != null) {
			return mIndoorRenderer.mCurrentScale >= mIndoorRenderer.mMinScale;
		}
		return true;
	}

	/**
	 * 通知覆盖层楼层切换结束
	 */
	private void switchFloorEndForOverlayer() {
		if (mOverLayerImpList == null || mOverLayerImpList.size() == 0) {
			return;
		}
		for (int i = 0; i < mOverLayerImpList.size(); i++) {
			IndoorOverLayerImp indoorOverLayerImp = mOverLayerImpList.get(i);
			if (indoorOverLayerImp != null) {
				// Each overlay receives the data manager's floor id as it stands when this runs on
				// the UI thread, not the id passed to switchFloor.
				indoorOverLayerImp.switchFloorEnd(mDataManager.getCurrentFloorId());
			}
		}
	}

	/**
	 * 切换楼层
	 * 
	 * @param floorId
	 * @return
	 */
	public boolean switchFloor(final int floorId) {
		// Returns false without changing anything when no data is loaded, the renderer is gone, or
		// the requested floor is already current.
		if (mDataManager == null || mDataManager.getCurrentFloor() == null||mIndoorRenderer==null
				|| mDataManager.getCurrentFloor().getFloorNo() == floorId) {
			return false;
		}

		// 重置搜索点和点击点
		mSearchPoiObj = null;
		mClickedPoiObj = null;

		try {
			IndoorFloor currFloor = null;
				currFloor = mDataManager.setCurrentFloor(floorId);
				Log.v(TAG, "setCurrentFloor:floorId="+floorId);
				// The loop below only logs each function on the new floor; setCurrentFloor must
				// return a non-null floor, or the exception path returns false.
				for (int i = 0; i < currFloor.mIndoorfuncList.size(); i++) {
					IndoorFunc indoorFunc = currFloor.mIndoorfuncList.get(i);
					Log.v(TAG, i+":"+"mStrNameZn=" + indoorFunc.mStrNameZn+":mStrNameEn="+indoorFunc.mStrNameEn+":mStrSourceID"+indoorFunc.mStrSourceID);
				}
			mIndoorRenderer.switchFloor(mDataManager.getCurrentFloor());

			refreshIndoorMap();

			// Posting delays the callback and the overlay notices until this call has returned and
			// the UI thread's queue reaches them; the IndoorCallBack must be set by then.
			post(new Runnable() {
				public void run() {
					mIndoorCallBack.switchFloorEnd(floorId);
					switchFloorEndForOverlayer();
				}
			});
			return true;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	public boolean fromCacheLoadData(IndoorDataManager indoorSystem) {
		return fromCacheLoadData(indoorSystem, true);
	}

	/**
	 * 读取缓存数据
	 * 
	 * @param indoorSystem
	 * @param isRefresh
	 * @return
	 */
	public boolean fromCacheLoadData(IndoorDataManager indoorSystem, boolean isRefresh) {
		try {
			LogHelper.print(TAG, "fromCacheLoadData");
			if (indoorSystem == null || mIndoorRenderer == null) {
				return false;
			}
			if (indoorSystem.getCurrentBuilding() == null || indoorSystem.getCurrentFloor() == null) {
				LogHelper.print(TAG, "fromCacheLoadData no data");
				return false;
			}
			mDataManager = indoorSystem;

			mIndoorRenderer.initIndoorRenderer(mViewWidth, mViewHeight);
			mIndoorRenderer.loadBuilding(indoorSystem.getCurrentBuilding());
			mIndoorRenderer.loadFloor(indoorSystem.getCurrentFloor());

		} catch (Exception exception) {
			exception.printStackTrace();
			indoorSystem.clearCurrentCache();
			return false;
		}

		// After a successful load, a pending search POI id is resolved on the newly loaded floor.
		findSearchPoiObj();

		if (isRefresh) {
			refreshIndoorMap();
		}
		return true;
	}

	private void SetScaleRect(Rect rect) {

	}

	/**
	 * Only functions on the current floor are searched. A match also becomes the clicked object,
	 * so the found POI starts out selected.
	 */
	private void findSearchPoiObj() {
		if (mSearchPoiId == null) {
			return;
		}
		IndoorFunc indoorFunc = mDataManager.getCurrentFloor().getFuncByPoiId(mSearchPoiId);
		mSearchPoiObj = getIndoorBuilding().getIndoorObject(indoorFunc);
		if (mSearchPoiObj != null) {
			mClickedPoiObj = mSearchPoiObj;
		}
	}

	// ************************************室内图的销毁
	/**
	 * 销毁室内图：停止渲染线程，清除渲染数据和覆盖层，关闭线程池
	 */
	public void destroyIndoorResource() {
		// The order matters: stop the loop, wake it with a final permit, then drop the semaphore
		// so later refresh calls do nothing.
		mSearchPoiId = null;
		mSearchPoiObj = null;
		mClickedPoiObj = null;
		
		if (isRunning) {
			isRunning = false;
			mRenderThread = null;
		}
		if (mSemaphore != null) {
			mSemaphore.release();
			mSemaphore = null;
		}

		if (mIndoorRenderer != null) {
			// Clearing render data inside the holder's lock waits for any frame being drawn to
			// finish first.
			synchronized (mHolder) {
				mIndoorRenderer.clearRenderData();
			}
			mIndoorRenderer = null;
		}

		synchronized (this) {
			if (mOverLayerImpList != null) {
				mOverLayerImpList.clear();
				mOverLayerImpList = null;
			}
		}
		// Also shuts down the request thread pool used by this SDK, on top of the view's own
		// resources.
		ThreadPoolUtils.showdown();
	}

	/**
	 * 销毁渲染资源，但保留室内图资源
	 */
	public void destroyResource() {
		// Leaves the data manager, overlays, selection and render thread in place; only the
		// renderer's current render state is released.
		if (mIndoorRenderer != null) {
			mIndoorRenderer.destroyCurRender();
		}
	}

	// **********************************自定义选择POI********************************

	/**
	 * 获取选中的POI列表
	 * 
	 * @return
	 */
	public List<String> getSelectObjList() {
		if (mIndoorRenderer != null) {
			return mIndoorRenderer.getSelectObjList();
		} else {
			return null;
		}
	}

	/**
	 * 设置选中POI的列表
	 * 
	 * @param s_idList
	 */
	public void setSelectObjList(List<String> s_idList) {
		if (mIndoorRenderer != null) {
			mIndoorRenderer.setSelectObjList(s_idList);
		}
	}

	// 添加一个选中POI
	public void addSelectObj(String s_id) {
		if (mIndoorRenderer != null) {
			mIndoorRenderer.addSelectObj(s_id);
		}
	}

	// 清空选中POI
	public void clearSelectObj() {
		if (mIndoorRenderer != null) {
			mIndoorRenderer.clearSelectObj();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// With no renderer every event is swallowed; otherwise the detectors get the event and a
		// frame is always requested.
		if (mIndoorRenderer == null) {
			return true;
		}
		int action = event.getAction();

		// One finger goes to the tap and scroll detector, but only while dragging is allowed; two
		// or more fingers go to rotation and pinch. After a pinch the remaining finger therefore
		// cannot drag until every finger is up.
		if (event.getPointerCount() == 1) {
			if (isNeedDraggingMap) {
				mGestureListener.onTouchEvent(event);
			}
		} else {
			onTouchRotate(event);
			mScaleGestureListener.onTouchEvent(event);
		}

		// Finger-up ends the gesture: dragging is allowed again, the last scroll step is passed to
		// the renderer as the drag's final offset, and the stored step is cleared for the next
		// drag. onActionUpEvent is sent only when the gesture was a drag and not a pinch or
		// rotation.
		if (action == MotionEvent.ACTION_UP) {
			mEventType = IndoorRenderer.EventType.NOOP;
			if (isNeedDraggingMap) {
				mIndoorCallBack.onActionUpEvent(event);
			}
			isCurFirst = false;

			isNeedDraggingMap = true;
			if (mIndoorRenderer != null)
			{
				mIndoorRenderer.dragIndoorMapEndedWithOffset(mLastScrollx, mLastScrolly);
			}
			mLastScrollx = 0;
			mLastScrolly = 0;
		}

		boolean result = true;
		refreshIndoorMap();
		return result;
	}

	/**
	 * 设置选中POI的颜色
	 * 
	 * @param backgroundColor
	 *            背景色
	 * @param textColor
	 *            字体颜色
	 */
	public void setSelectColor(int backgroundColor, int textColor) {
		if (mIndoorRenderer != null) {
			mIndoorRenderer.setSelectColor(backgroundColor, textColor);
		}
	}

	private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			// The detector reports previous minus current position, so the sign is flipped to get
			// how far the finger moved. Example: a drag 15 px to the right arrives as distanceX
			// -15 and becomes dx 15.
			float dx = -distanceX;
			float dy = -distanceY;

			// Both renderer calls run on every scroll step; only the latest step is kept for
			// dragIndoorMapEndedWithOffset on finger-up.
			mIndoorRenderer.dragIndoormapBeginWithOffset(dx, dy);
			mIndoorRenderer.draggingIndoorMapWithOffset(dx, dy);

			mLastScrollx = dx;
			mLastScrolly = dy;

			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	};

	GestureDetector.OnDoubleTapListener mOnDoubleTapListener = new GestureDetector.OnDoubleTapListener() {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Confirmed single taps, those not followed by a second tap, are first offered to
			// overlays from the top down, and the first overlay returning true consumes the tap.
			// An overlay that throws is skipped.
			float fx = e.getX();
			float fy = e.getY();
			// 在路线设置或选择地点的时候，单击地图不需要弹出详情
			if (isRoutePlanState) {
				return true;
			}

			// 覆盖层从上到下依次处理点击
			IndoorOverLayerImp indoorOverLayerImp = null;
			if (mOverLayerImpList != null && mOverLayerImpList.size() > 0) {
				for (int i = mOverLayerImpList.size() - 1; i >= 0; i--) {
					indoorOverLayerImp = mOverLayerImpList.get(i);
					if (indoorOverLayerImp != null) {
						try {
							if (indoorOverLayerImp.onSingleTap(fx, fy)) {
								return true;
							}
						} catch (Exception exception) {
						}
					}
				}
			}

			if (mIndoorRenderer != null) {
				// A tap on the map always drops the search POI. A miss also clears the clicked
				// object and still reports the tap. A hit reports the tap only when the touched
				// object resolves to a named building object; otherwise false is returned.
				mSearchPoiObj = null;
				IndoorRenderObj touchIndoorRenderObj = null;
				try {
					touchIndoorRenderObj = mIndoorRenderer.singleClickIndoorMap(fx, fy);
				} catch (Exception e2) {
					e2.printStackTrace();
				}

				if (touchIndoorRenderObj == null) {
						mClickedPoiObj = null;

					mIndoorCallBack.onSingleClickTap(e);
					return true;
				}
				IndoorObject indoorObject = touchIndoorRenderObj.mIndoorObj;

				if (indoorObject != null) {
					mClickedPoiObj = getIndoorBuilding().getIndoorObject(indoorObject);
					if (mClickedPoiObj != null && mClickedPoiObj.mName != null) {
						mIndoorCallBack.onSingleClickTap(e);
						return true;
					}
				}

			}

			return false;

		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Double taps go straight to the renderer; they are always reported as handled, even
			// without a renderer.
			if (mIndoorRenderer != null) {
				float fx = e.getX();
				float fy = e.getY();
				mIndoorRenderer.doubleClickIndoorMap(fx, fy);
			}
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}
	};

	/**
	 * 设置地图双指旋转
	 * 
	 * @param enable
	 */
	public void SetMapTouchRotateEnable(boolean enable) {
		mTouchRotateEnable = enable;
	}

	/**
	 * Runs only when rotation is enabled, and only for events with two or more pointers.
	 */
	protected void onTouchRotate(MotionEvent event) {
		if (mTouchRotateEnable == false) {
			return;
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			break;
		// A second finger going down starts rotation from the angle between the pointers.
		case MotionEvent.ACTION_POINTER_DOWN:
			mEventType = IndoorRenderer.EventType.PINCH;
			mStartRotateAngle = ComputerHelp.computerAngle(event);

			if (mIndoorRenderer != null) {
				mIndoorRenderer.rotateIndoorMapBegin(mStartRotateAngle);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mEventType == IndoorRenderer.EventType.PINCH) {
				mRotatingAngle = ComputerHelp.computerAngle(event);
				// Rotation is passed on only after the angle changes by at least 1, and the start
				// angle then moves to the applied angle, so slow turns still add up step by step.
				if (Math.abs(mStartRotateAngle - mRotatingAngle) >= 1) {
					if (mIndoorRenderer != null) {
						mIndoorRenderer.rotatingIndoorMap(mRotatingAngle);
					}
					mStartRotateAngle = mRotatingAngle;
				}
			}

			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of the fingers ends rotation and blocks dragging with the remaining
			// finger until every finger is up.
			isNeedDraggingMap = false;
			mEventType = IndoorRenderer.EventType.NOOP;
			mEndRotateAngle = ComputerHelp.computerAngle(event);
			if (mIndoorRenderer != null) {
				mIndoorRenderer.rotateIndoorMapEnded(mEndRotateAngle);
			}
			break;
		case MotionEvent.ACTION_UP:
			break;

		default:
			break;
		}
	}

	private float mStartRotateAngle = 0;
	private float mRotatingAngle = 0;
	private float mEndRotateAngle = 0;
	private volatile boolean isNeedDraggingMap = true;

	private ScaleGestureDetector.OnScaleGestureListener mOnScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
		float scale = 0;

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			scale = detector.getScaleFactor();
			if (mIndoorRenderer != null) {
				mIndoorRenderer.beingScaleIndoorMap(scale);
			}
			// Any pinch callback blocks one-finger dragging until every finger is up.
			isNeedDraggingMap = false;
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			scale = detector.getScaleFactor();
			if (mIndoorRenderer != null) {
				mIndoorRenderer.scaleIndoorMapBegin(scale);
			}
			isNeedDraggingMap = false;
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			scale = detector.getScaleFactor();
			if (mIndoorRenderer != null) {
				mIndoorRenderer.scaleIndoorMapEnded(scale);
			}
			isNeedDraggingMap = false;
			// The final renderer scale is kept in mCurrentScale, so Init restores this zoom when
			// the surface is created again; the callback must be set.
			mCurrentScale = mIndoorRenderer.mCurrentScale;
			mIndoorCallBack.onChangedZoomState(mIndoorRenderer.mCurrentScale);
		}
	};

	/**
	 * 将经纬度坐标点转换为室内坐标，返回外接矩形
	 * 
	 * @param latLngs
	 * @return null 表示传入的坐标为空
	 */
	public RectF convertLonLatCoordinate(List<Point2dFloat> latLngs) {
		// Needs a renderer with a loaded building. Each point is offset from the building's
		// origin, then multiplied by 1E6 and by metres per 1E-6 degree. Example: a longitude
		// 0.0001 degrees east of the origin is 100 units and becomes 100 times getXmetersPerDeg6.
		// Returns the bounding box, or null for an empty list.
		RectF canvasRect = new RectF();
		if (latLngs == null || latLngs.size() == 0) {
			return null;
		}
		IndoorBuilding building = getIndoorRenderer().getIndoorBuilding();
		double xOffset = building.mLon;
		double yOffset = building.mLat;

		float minX = 0;
		float minY = 0;
		float maxX = 0;
		float maxY = 0;
		for (int i = 0; i < latLngs.size(); i++) {
			Point2dFloat latLng = latLngs.get(i);
			double x = (latLng.x - xOffset) * 1E6 * building.getXmetersPerDeg6();
			double y = (latLng.y - yOffset) * 1E6 * building.getYmetersPerDeg6();

			// The first point seeds all four bounds, so the box never wrongly includes 0,0.
			if (i == 0) {
				minX = (float) x;
				minY = (float) y;
				maxX = minX;
				maxY = minY;
			}

			if ((float) x < minX) {
				minX = (float) x;
			}
			if ((float) x > maxX) {
				maxX = (float) x;
			}

			if ((float) y < minY) {
				minY = (float) y;
			}
			if ((float) y > maxY) {
				maxY = (float) y;
			}
		}
		canvasRect.left = minX;
		canvasRect.top = minY;
		canvasRect.right = maxX;
		canvasRect.bottom = maxY;
		return canvasRect;
	}

	/**
	 * 计算室内坐标点的外接矩形
	 * 
	 * @param latLngs
	 * @return null 表示传入的坐标为空
	 */
	public RectF convertIndoorCoordinate(List<Point2dFloat> latLngs) {
		// Same bounding box without conversion, for points already in indoor coordinates. One
		// point gives an empty rectangle at that point.
		RectF canvasRect = new RectF();
		if (latLngs == null || latLngs.size() == 0) {
			return null;
		}
		float minX = 0;
		float minY = 0;
		float maxX = 0;
		float maxY = 0;
		for (int i = 0; i < latLngs.size(); i++) {
			Point2dFloat latLng = latLngs.get(i);
			double x = latLng.x;
			double y = latLng.y;

			if (i == 0) {
				minX = (float) x;
				minY = (float) y;
				maxX = minX;
				maxY = minY;
			}

			if ((float) x < minX) {
				minX = (float) x;
			}
			if ((float) x > maxX) {
				maxX = (float) x;
			}

			if ((float) y < minY) {
				minY = (float) y;
			}
			if ((float) y > maxY) {
				maxY = (float) y;
			}
		}
		canvasRect.left = minX;
		canvasRect.top = minY;
		canvasRect.right = maxX;
		canvasRect.bottom = maxY;
		return canvasRect;
	}

	/**
	 * 移动到区域，坐标是经纬度坐标
	 */
	public void moveToFitPosition(List<Point2dFloat> latLngs) {
		// Converts to indoor coordinates and fits that box; an empty list leaves the map
		// unchanged.
		RectF canvasRect = convertLonLatCoordinate(latLngs);
		if (canvasRect == null) {
			return;
		}
		moveToFitPosition(canvasRect);
	}

	/**
	 * 坐标是 canvas下的坐标
	 * 
	 * @param canvasRect
	 */
	public void moveToFitPosition(RectF canvasRect) {
		// Scale is set only when the box has both width and height. It uses the larger width or
		// height ratio to the view, doubled. Example: a 400x200 box in a 1000x800 view gives 0.4
		// and 0.25, so the scale becomes 0.8. padding is always 0 here because its ratio is 0.
		if (canvasRect.width() != 0 && canvasRect.height() != 0) {
			float paddingRatio = 0.f;// 占宽度
			float googleMotocarRatio = 2.f;
			float padding = paddingRatio
					* Math.max(canvasRect.width() / getWidth(), canvasRect.height() / getHeight());
			float scaleX = (canvasRect.width() + padding) * 1f / getWidth();
			float scaleY = (canvasRect.height() + padding) * 1f / getHeight();
			float scale = Math.max(scaleX, scaleY);
			scale *= googleMotocarRatio;
			setMapScale(scale);
		}
		// Even a zero-size box is centred, and the rotation is always reset to 0.
		PointF pointF = new PointF();
		pointF.x = canvasRect.left + canvasRect.width() * .5f;
		pointF.y = canvasRect.top + canvasRect.height() * .5f;
		movePointToViewCenter(pointF, false);
		setMapRotateAngle(0f);
	}
	
	public String getVersion() {
		return mVersion;
	}
}
