/*
 * Wraps one IndoorObject with what is needed to draw it: fill and stroke colors from a stylesheet,
 * a scaled Android Path, a label point and the measured name bounds. The constructor picks the
 * colors by the object's style type and seeds mCenterInCanvas from the model for render types 2, 5
 * and 6. generatePathWithXmetersPerDeg6 then builds the path, writes the object's min bound rect
 * and settles the canvas label point. refreshCenterPtInScreen maps that point into
 * mCenterInScreen, which IndoorRenderUtil reads to place mRenderBitmap.
 */
package com.autonavi.indoor2d.sdk.render;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.autonavi.indoor2d.sdk.model.IndoorFunc;
import com.autonavi.indoor2d.sdk.model.IndoorLonlat;
import com.autonavi.indoor2d.sdk.model.IndoorModelLine;
import com.autonavi.indoor2d.sdk.model.IndoorModelPoint;
import com.autonavi.indoor2d.sdk.model.IndoorObject;

import java.io.Serializable;
import java.util.ArrayList;

public class IndoorRenderObj implements Serializable { ///< 渲染对象
	
	private static final long serialVersionUID = 1L;  
	
	/**
	 * Almost every method dereferences this without a check, so only the two-argument constructor
	 * gives a usable object; the no-argument one leaves it null.
	 */
	public IndoorObject mIndoorObj = null;
	/**
	 * Allocated only for render types 2, 5 and 6; generatePathWithXmetersPerDeg6 appends every
	 * scaled vertex of every group in order, and leaves it untouched when null.
	 */
	public ArrayList<IndoorLonlat> mPointList = null;	// 点集
	// 名字数据
	public String mStrName_zh = null;	///< 中文名
	public String mStrName_en = null;	///< 英文名
	/**
	 * Filled by setZhNameAndBoundsize with Paint.getTextBounds at the TEXT style's size.
	 */
	public Rect mNameBoundSize = null;					///< 名字信息
	public float mTextSize;
	public Bitmap mRenderBitmap = null;
	public RectF mBoundRect = null;		///< mRenderBitmap的边框，基于中心点位置
	// 计算所得，不依赖外界
	public float[] mCenterInCanvas = new float[2];			///< 中心点位置，原始在输入进来的canvas（相对mIndoorObj的坐标系）上的点. 对于Func，它保持有mLabelCenter
	public float[] mBoundCenterInCanvas = new float[2];			///< 边框的中心点位置，canvas（相对mIndoorObj的坐标系）
	// 一些辅助数据，因为与showmap画布有关，所以show时这些数据会有变化
	public Path mTheshapePath = null;
	/**
	 * Written only by refreshCenterPtInScreen.
	 */
	public float[] mCenterInScreen = new float[2];			///< showMapView屏幕空间上的点位置
	public boolean isBrandLogo = false;
	public boolean isHighlighted = false;
	
	/*
	 * renderObj标记为是功能区的字段
	 */
	public float mMaxRadius;					///< 如果是功能区的渲染对象，该值具有意义，表示功能区所在线的最大半径，依赖mIndoorObj的坐标系

	public float mMaxTextWidthRatio;///< 如果是功能区的渲染对象，该值具有意义，表示功能区名字区域允许的的最大宽度
	public float mMaxTextHeightRatio;///< 如果是功能区的渲染对象，该值具有意义，表示功能区名字区域允许的的最大高度

	public int mTextAngle;		///< 该功能区名字应该旋转的角度，依赖控件的显示
	public int mFillColor;
	public int mStrokeColor;
	
	public IndoorRenderObj() {
	} // ~IndoorRenderObj_
	
	/**
	 * Both arguments must be non-null. If the stylesheet has no style for mStyleType, both colors
	 * stay 0. Render type 2 must be an IndoorFunc, 5 an IndoorModelLine and 6 an IndoorModelPoint,
	 * or the casts throw ClassCastException. The centers set here are in unscaled model
	 * coordinates.
	 */
	public IndoorRenderObj(IndoorObject pIndoorObj, IndoorStylesheet styleSheet)
	{
		attachIndoorObj(pIndoorObj);
		mTheshapePath = new Path();
		IndoorStyle style =  styleSheet.getIndoorStyle(pIndoorObj.mStyleType);
		if(style != null)
		{
			mFillColor = style.mSurfaceColor;
			mStrokeColor = style.mSurfaceBorderColor;
		}
		
		// 渲染类型：2 功能区，4 面，5 线，6 点
		if (2 == mIndoorObj.mRenderType) {
			mPointList = new ArrayList<IndoorLonlat>();
			IndoorFunc func = (IndoorFunc)pIndoorObj;
			mTextAngle = func.mLabelAngle;
			// Labels may use 80% of the model's limits, e.g. an mLabelMaxWidth of 100 gives 80.
			mMaxTextWidthRatio = func.mLabelMaxWidth* 0.8f;
			mMaxTextHeightRatio = func.mLabelMaxHeight* 0.8f;
			mMaxRadius = func.mMaxRadius;
			mCenterInCanvas[0] = func.mLabelCenter.x;
			mCenterInCanvas[1] = func.mLabelCenter.y;
		}else if (4 == mIndoorObj.mRenderType) {
			
		}else if (5 == mIndoorObj.mRenderType) {
			mPointList = new ArrayList<IndoorLonlat>();
			IndoorModelLine pLine = (IndoorModelLine)pIndoorObj;
			mCenterInCanvas[0] = pLine.mLableCenter.x;
			mCenterInCanvas[1] = pLine.mLableCenter.y;
		}else if (6 == mIndoorObj.mRenderType) {
			mPointList = new ArrayList<IndoorLonlat>();
			IndoorModelPoint pPoint = (IndoorModelPoint)pIndoorObj;
			
			mCenterInCanvas[0] = pPoint.getGeoCenter().x;
			mCenterInCanvas[1] = pPoint.getGeoCenter().y;
		}
	} // ~IndoorRenderObj
	
	private void attachIndoorObj(IndoorObject pIndoorObj) 
	{
		mIndoorObj = pIndoorObj;
	} // ~attachIndoorObj
	
	/**
	 *
	 * @param fCoefXX 基于全部几何对象的相对坐标系的x乘以系数fCoefXX就换算成基于Map对象的画布坐标系（如：处于zoom=18时）
	 * @param fCoefYY y乘以系数fCoefYY就换算成基于Map对象的画布坐标系（如：处于zoom=18时）
	 */
	public boolean generatePathWithXmetersPerDeg6(float fCoefXX, float fCoefYY) {
		
		if (null == mIndoorObj) {
			return false;
		}
		
		// Each call appends to mTheshapePath and mPointList, and for types 5 and 6 multiplies
		// mCenterInCanvas again, so repeated calls compound.
		int nGroupCount = mIndoorObj.mGeometryList.size();
		int nPointCount = 0;
		int i = 0, j = 0;
		// No groups: returns false and leaves the path and bounds unchanged.
		if (0 == nGroupCount) {
			return false;
		}

		float px, py;
		// Seeds min and max from the first point of the first group, so that group must be
		// non-empty, and so must every later group because of get(0) below. Example: points (0,0)
		// and (10,4) with coefficients 2 and 3 give x 0..20 and y 0..12.
		px = mIndoorObj.mGeometryList.get(i).get(j).x * fCoefXX;
		py = mIndoorObj.mGeometryList.get(i).get(j).y * fCoefYY;

		float xmax = px;
		float xmin = px;
		float ymax = py;
		float ymin = py;
		
		
		for (i = 0; i < nGroupCount; i++) {
			Path thepath = new Path();
			px = mIndoorObj.mGeometryList.get(i).get(0).x * fCoefXX;
			py = mIndoorObj.mGeometryList.get(i).get(0).y * fCoefYY;
			if (px < xmin) {
				xmin = px;
			}

			if (px > xmax) {
				xmax = px;
			}

			if (py < ymin) {
				ymin = py;
			}

			if (py > ymax) {
				ymax = py;
			}
			thepath.moveTo(px, py);
			
			if(mPointList != null)
			{
				IndoorLonlat pIndoorLonlat = new IndoorLonlat(px,py);
				mPointList.add(pIndoorLonlat);
			}
			
			nPointCount = mIndoorObj.mGeometryList.get(i).size();
			for (j = 1; j < nPointCount; j++) {
				px = mIndoorObj.mGeometryList.get(i).get(j).x * fCoefXX;
				py = mIndoorObj.mGeometryList.get(i).get(j).y * fCoefYY;
				if (px < xmin) {
					xmin = px;
				}

				if (px > xmax) {
					xmax = px;
				}

				if (py < ymin) {
					ymin = py;
				}

				if (py > ymax) {
					ymax = py;
				}

				thepath.lineTo(px, py);	
				
				if(mPointList != null)
				{
					IndoorLonlat pIndoorLonlat = new IndoorLonlat(px,py);
					mPointList.add(pIndoorLonlat);
				}
			}
			
			// 2: 面，需闭合
			if (2 == mIndoorObj.mGeoType) {
				thepath.close();
			}
			
			// All groups are merged into one Path, so it is drawn as a single shape.
			mTheshapePath.addPath(thepath);
		}// for each rounds
		
		// save rect
		mIndoorObj.mMinBoundRect.xmin = xmin;
		mIndoorObj.mMinBoundRect.ymin = ymin;
		mIndoorObj.mMinBoundRect.xmax = xmax;
		mIndoorObj.mMinBoundRect.ymax = ymax;
		
		// save center of minbound
		mBoundCenterInCanvas[0] = xmin + mIndoorObj.mMinBoundRect.width()* 0.5f;
		mBoundCenterInCanvas[1] = ymin + mIndoorObj.mMinBoundRect.height()* 0.5f;
		
		// Render types other than 2, 5 and 6 take the bounds center as their label point. Function
		// areas keep mLabelCenter as set in the constructor; lines and points scale theirs.
		if (2 != mIndoorObj.mRenderType && 5 != mIndoorObj.mRenderType && 6 != mIndoorObj.mRenderType) {
			mCenterInCanvas[0] = mBoundCenterInCanvas[0];
			mCenterInCanvas[1] = mBoundCenterInCanvas[1];
		}else if (6 == mIndoorObj.mRenderType
				|| 5 == mIndoorObj.mRenderType
				) {
			// Line and point centers came from the model unscaled, so they get the same
			// coefficients as the path.
			mCenterInCanvas[0] *= fCoefXX;
			mCenterInCanvas[1] *= fCoefYY;
		}
		
		return true;
	} // ~generatePathWithXmetersPerDeg6
	
	/**
	 * A null Chinese name leaves mNameBoundSize and mTextSize unset. An empty one falls back to
	 * the English name when there is one. An empty result on an empty-type object gets a placeholder label. Needs a
	 * TEXT style in the stylesheet.
	 */
	public void setZhNameAndBoundsize(Paint paint) {
		mStrName_zh = mIndoorObj.mStrNameZn;
		if (null == mStrName_zh) {
			return;
		}
		
		if (0 == mStrName_zh.length() && null != mIndoorObj.mStrNameEn) {
			mStrName_zh = mIndoorObj.mStrNameEn;
		}
		
		// 名称为空时的处理
		if ("".equals(mStrName_zh) && mIndoorObj.isEmptyType()) {
			mStrName_zh = "空铺";
		}
		// The name must be measured after the fallback and placeholder steps so the bounds match
		// the text shown.
		mNameBoundSize = getTextRect(mStrName_zh, paint);
		mTextSize = IndoorStylesheet.getTextStyle().mTextSize;
	}
	
	/**
	 * Sets the caller's paint to the TEXT style's size and leaves it there; a missing TEXT style
	 * makes getTextStyle return null and this throws.
	 */
	private Rect getTextRect(String strText,Paint paint) {
		Rect bound = new Rect();
		paint.setTextSize(IndoorStylesheet.getTextStyle().mTextSize);
		// 计算文字所占的矩形范围
		paint.getTextBounds(strText, 0, strText.length(), bound);
		return bound;
	}
	
	/**
	 * Render types 3, 5 and 6 count as points; 2 and 4 do not.
	 */
	public boolean isPoint() {
		if (3 == mIndoorObj.mRenderType
				|| 5 == mIndoorObj.mRenderType
				|| 6 == mIndoorObj.mRenderType) {
			return true;
		}
		return false;
	}
	
	public int getIndoorStyleType() {
		return mIndoorObj.mStyleType;
	}
	
	public int getIndoorRenderType() {
		return mIndoorObj.mRenderType;
	}
	
	public int getIndoorGeoType() {
		return mIndoorObj.mGeoType;
	}

	public void setRenderBitmap(Bitmap bmp) {
		mRenderBitmap = bmp;
	}
	
	/**
	 * 获取基于画布,未处于零缩放等级的地理坐标
	 */
	public float[] getCenterPointInCanvas() {
		return mCenterInCanvas;
	}
	
	/**
	 * @return 获取在showMap界面上的点坐标
	 */
	public float[] getCenterPointInScreen() {
		return mCenterInScreen;
	}
	
	/**
	 * Must follow generatePathWithXmetersPerDeg6, which settles mCenterInCanvas, and precede
	 * IndoorRenderUtil.refreshPubBitmapPosition, which reads mCenterInScreen.
	 */
	public void refreshCenterPtInScreen(Matrix undoMatrix) {
		undoMatrix.mapPoints(mCenterInScreen, mCenterInCanvas);
	}
} // ~IndoorRenderObj
