/*
 * Plain record for a search result, with public fields; only the FID string goes through accessors
 * that check its length.
 */
package com.autonavi.indoor2d.sdk.model;

import android.graphics.PointF;

import java.io.Serializable;
import java.util.ArrayList;

public class TIndoorObject implements Serializable {
	private static final long serialVersionUID = 1L;
	// 搜索词
	public String mName;
	public String mName_en;
	public String mTel;
	public String mAddress;
	public String mSearchType;

	public float mLatitude;
	public float mLongitude;
	public String mStrAutonaviPID;// AutonaviPID
	public String mStrID;
	public String mNumber;
	public String mCid;
	public int mType;
	public String mStrSNDTType;
	public int mLegendType;
	public float mArea;
	public int mHigh;
	public String mBrandID;

	public PointF mIndoorCenter;
	protected String mStrFID = "";
	public boolean isFunc = false;
	public boolean isModelPoint = false;
	public boolean mIsExtObj;
	public RenderMode mRenderMode = null;//当为模型点时
	public ArrayList<RenderMode> mRenderModeList = null;//当为内部点时
	public String mExtObjDetail;// 扩展内部点信息
	public String mExtPubType;// 扩展pub验证
	public String mNaviID;// 导航 id (source id of the shop or pub)

	public TIndoorObject() {
	}

	/**
	 * Returns an empty string when the stored value has 25 or more characters.
	 */
	public String getStrFID() {
		if (mStrFID.length() < 25) {
			return mStrFID;
		} else
			return "";
	}

	/**
	 * A string of 25 or more characters is ignored and the previous value stays; a null argument
	 * throws NullPointerException from length().
	 */
	public void setStrFID(String strFID) {
		if (strFID.length() < 25) {
			mStrFID = strFID;
		}
	}
}
