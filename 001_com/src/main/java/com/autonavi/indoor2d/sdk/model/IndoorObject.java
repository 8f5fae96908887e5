/*
 * Holds one indoor map feature: its identifiers, names, integer type codes, point rings of floats
 * and a list of per-mode render entries. Type codes arrive as strings through setTypeCode and
 * setGdTypeCode. setTypeCode also derives mStyleType through setStyleType unless mRenderType is 0
 * or 1. The is...Type checks compare mTypeCode with fixed codes, and getGeoCenter reduces the
 * rings to the middle of their bounding box. fromCacheFile and toCacheFile read and write the
 * stored fields as one binary record in a fixed order.
 */
package com.autonavi.indoor2d.sdk.model;

import android.text.TextUtils;

import com.autonavi.indoor2d.sdk.render.IndoorStylesheet;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.rendergeodef.Rect2dFloat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndoorObject implements  IIndoorCacheStream, Serializable  {
    private static final long serialVersionUID = 1L;
	/**
	 * Fixed codes that the is...Type methods compare with mTypeCode; 0x5C is 92, 0x5D is 93 and
	 * 0x5F is 95, the same values setStyleType maps to CAVITY and EMPTY.
	 */
	private static final int mNullType = 0x5C;//layer
	private static final int mFloorBoundType = 0xc8;//layer
	private static final int mClosedType = 0x5D;//layer
	private static final int mEmptyType = 0x5F;//layer
	private static final int mHelpType = 0x5B;
    public  String  mStrSourceID = "";
    public  String  mStrFindID = "";
	public  String  mStrAutonaviPID = "";			//AutonaviPID
	public  String  mStrNameZn = "";//NameZh
	public  String  mStrNameEn = "";//NameEn
	public  String  mAddressInfo = "";//Address
	
	public  Rect2dFloat mMinBoundRect = new Rect2dFloat();
	public  float      mDistance = 0.0f;
    public  float      mArea;
	/**
	 * Each inner list is one ring of points. The cache record stores the ring count, then each
	 * ring's point count followed by its x, y pairs.
	 */
	public  ArrayList<ArrayList<Point2dFloat>>  mGeometryList = new ArrayList<ArrayList<Point2dFloat>>();
	/**
	 * Stays -1 when setGdTypeCode receives an empty, "None" or non-numeric string.
	 */
	public  int mGdTypeCode=-1; //渲染层图标的code（amap
	public  int mTypeCode=-1;
	public  int mModelIndex=-1;           // 模型号 
	public 	int mStyleType;
	/**
	 * Decides whether setTypeCode derives mStyleType: the values 0 and 1 skip it, and any other
	 * value, including the default -1, runs setStyleType.
	 */
	public  int mRenderType=-1;

	public  int mGeoType=0;

	public  List<RenderMode> mRenderModeList = new ArrayList<>();

	public boolean isNullType()
	{
		if(mTypeCode == mNullType)
			return true;
		else
		    return false;
	}
	public boolean isFloorBoundType()
	{
		if(mTypeCode == mFloorBoundType)
			return true;
		else 
			return false;
	}
	public boolean isClosedType()
	{
		if(mTypeCode == mClosedType)
			return true;
		else
			return false;
	}
	public boolean isEmptyType()
	{
		if(mTypeCode == mEmptyType)
			return true;
		else 
			return false;
	}
	public boolean isHelpType()
	{
		if(mTypeCode == mHelpType)
			return true;
		else
			return false;
	}
	/**
	 * Returns the midpoint of the axis-aligned box around every point of every ring, not the
	 * average of the points. For example, points (0,0), (4,2) and (1,5) span x 0..4 and y 0..5, so
	 * the center is (2, 2.5). An empty list or an empty first ring makes get(0) throw
	 * IndexOutOfBoundsException.
	 */
	public Point2dFloat getGeoCenter(){
		Point2dFloat center_geo = new Point2dFloat();
		float x_min_temp = mGeometryList.get(0).get(0).x;
		float x_max_temp = mGeometryList.get(0).get(0).x;
		float y_min_temp = mGeometryList.get(0).get(0).y;
		float y_max_temp = mGeometryList.get(0).get(0).y;

		int len1 = mGeometryList.size();
		for (int i=0; i<len1; i++){
			int len = mGeometryList.get(i).size();
		    float x_temp_t = mGeometryList.get(i).get(0).x;
			float y_temp_t = mGeometryList.get(i).get(0).y;
			if( x_temp_t < x_min_temp )
					x_min_temp = x_temp_t;
			if( x_temp_t > x_max_temp )
					x_max_temp = x_temp_t;
			if( y_temp_t < y_min_temp )
					y_min_temp = y_temp_t;
			if( y_temp_t > y_max_temp )
					y_max_temp = y_temp_t;
		 	for (int j=0; j<len; j++){
		 		float x_temp = mGeometryList.get(i).get(j).x;
		 		float y_temp = mGeometryList.get(i).get(j).y;
		 		if( x_temp < x_min_temp )
		 			x_min_temp = x_temp;
		 		if( x_temp > x_max_temp )
		 			x_max_temp = x_temp;
		 		if( y_temp < y_min_temp )
		 			y_min_temp = y_temp;
		 		if( y_temp > y_max_temp )
		 			y_max_temp = y_temp;
		 		
   			  }
		}
		center_geo.x = x_min_temp + (x_max_temp-x_min_temp)*(float)0.5;
		center_geo.y = y_min_temp + (y_max_temp-y_min_temp)*(float)0.5;
		return center_geo;
	}
	/**
	 * Reads the fields in exactly the order toCacheFile writes them, and a subclass reads its own
	 * fields after this block, so the two methods must change together. mRenderType, mGeoType,
	 * mDistance, mArea and mMinBoundRect are not stored and keep their current values.
	 */
	public void fromCacheFile(DataInputStream inputStream) throws IOException{
		mStrSourceID = inputStream.readUTF();
		mStrFindID=inputStream.readUTF();
		mAddressInfo = inputStream.readUTF();
		mGdTypeCode = inputStream.readInt();
		mTypeCode = inputStream.readInt();
		mStyleType = inputStream.readInt();
		mStrNameZn = inputStream.readUTF();
		mStrNameEn = inputStream.readUTF();
		mStrAutonaviPID = inputStream.readUTF();
		if(mGeometryList.size()>0)
			mGeometryList.clear();
		// Assigns a new list rather than filling the old one, so other code still holding the old
		// list no longer sees this object's geometry.
		mGeometryList=coordinatesFromFile( inputStream);
		mModelIndex = inputStream.readInt();
		int nModeCount=inputStream.readInt();
		mRenderModeList = new ArrayList<>();
		for(int iModeIndex=0;iModeIndex<nModeCount;iModeIndex++){
			RenderMode aModelMode=new RenderMode();
			aModelMode.mModeIndex = inputStream.readInt();
			aModelMode.mStyleType = inputStream.readInt();
			aModelMode.mPriceInfo=inputStream.readUTF();
			mRenderModeList.add(aModelMode);
		}
	}
	/**
	 * writeUTF throws NullPointerException on a null string, so the string fields must stay
	 * non-null; they start as empty strings.
	 */
	public void toCacheFile(DataOutputStream outputStram) throws IOException{
		outputStram.writeUTF(mStrSourceID);
		outputStram.writeUTF(mStrFindID);
		outputStram.writeUTF(mAddressInfo);
		outputStram.writeInt(mGdTypeCode);
		outputStram.writeInt(mTypeCode);
		outputStram.writeInt(mStyleType);
		outputStram.writeUTF(mStrNameZn);
		outputStram.writeUTF(mStrNameEn);
		outputStram.writeUTF(mStrAutonaviPID);
		coordinatesToFile(outputStram,mGeometryList);
		outputStram.writeInt(mModelIndex);
		int nModeCount=mRenderModeList.size();
		outputStram.writeInt(nModeCount);
		for(int iModeIndex=0;iModeIndex<nModeCount;iModeIndex++){
			outputStram.writeInt(mRenderModeList.get(iModeIndex).mModeIndex);
			outputStram.writeInt(mRenderModeList.get(iModeIndex).mStyleType);
			outputStram.writeUTF(mRenderModeList.get(iModeIndex).mPriceInfo);
		}
	}
	/**
	 * An IOException is printed and not rethrown. The method then returns only the rings that were
	 * read completely, and fromCacheFile goes on reading from wherever the stream stopped.
	 */
	private ArrayList<ArrayList<Point2dFloat>> coordinatesFromFile(DataInputStream inputStream){
		ArrayList<ArrayList<Point2dFloat>> coordinates=new ArrayList<ArrayList<Point2dFloat>>();
		try {
			int nFloorNum=inputStream.readInt();
			for (int nFloorIndex=0 ; nFloorIndex < nFloorNum ; nFloorIndex++ ){
				ArrayList<Point2dFloat> coodinate=new ArrayList<Point2dFloat>();
				int nPointNum=inputStream.readInt();
				for (int nPointIndex=0 ; nPointIndex < nPointNum ; nPointIndex++ ){
					Point2dFloat point = new Point2dFloat();
					point.x=inputStream.readFloat();
					point.y=inputStream.readFloat();
					coodinate.add(point);
				}
				coordinates.add(coodinate);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return coordinates;
	}
	/**
	 * Writes the layout that coordinatesFromFile reads back; an IOException is printed here
	 * instead of reaching toCacheFile.
	 */
	private void coordinatesToFile(DataOutputStream outputStream,ArrayList<ArrayList<Point2dFloat>> coordinates){
		int nFloorNum=coordinates.size();
		try {
			outputStream.writeInt(nFloorNum);
			for (int nFloorIndex=0 ; nFloorIndex < nFloorNum ; nFloorIndex++ ){
				ArrayList<Point2dFloat> coodinate=coordinates.get(nFloorIndex);
				int nPointNum=coodinate.size();
				outputStream.writeInt(nPointNum);
				for(int nPointIndex=0;nPointIndex<nPointNum;nPointIndex++){
					Point2dFloat point=coodinate.get(nPointIndex);
					outputStream.writeFloat(point.x);
					outputStream.writeFloat(point.y);
				}
			}
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * An empty, null, "None" or non-numeric string leaves mTypeCode and mStyleType unchanged. For
	 * example, "93" sets mTypeCode to 93, and with the default mRenderType of -1 it sets
	 * mStyleType to the EMPTY ordinal.
	 */
	public void setTypeCode(String strTypeCode)
	{
		if(TextUtils.isEmpty(strTypeCode) || strTypeCode.equals("None"))
			return ;
		else
		{
			try
			{
				mTypeCode = Integer.valueOf(strTypeCode).intValue();
			}
			catch(Exception e)
			{
				return ;
			}
			
			if(mRenderType!=0&&mRenderType!=1){
				setStyleType(mTypeCode);
				return;
			}

		}
	}

	public void setGdTypeCode(String strTypeCode){
		if(TextUtils.isEmpty(strTypeCode) || strTypeCode.equals("None")) {
			return;
		} else {
			try {
				mGdTypeCode= Integer.valueOf(strTypeCode).intValue();
			} catch(Exception e) {
				return;
			}
		}

	}
	
	/**
	 * Maps a numeric type code to an ordinal of IndoorStylesheet.TYPE, with several codes sharing
	 * one style. Any unlisted code, such as 0 or 200, falls to OTHER. The value is stored as an
	 * ordinal, so reordering that enum changes the meaning of cached mStyleType values.
	 */
	public  void setStyleType(int nMode)
	{
		//灰色		罕腔厕所接待室水箱（系统分配的)	0x5C	NULL
		if(92 == nMode)
			mStyleType = IndoorStylesheet.TYPE.CAVITY.ordinal();
		//白色		无名空域辅助线（表征区域边界)  	0x5D,0x5F	CLOSED,EMPTY
		else if( ((93 == nMode )) || (95 == nMode) )
		    mStyleType = IndoorStylesheet.TYPE.EMPTY.ordinal();
		//灰色		道路      	0x5E	TRAFFIC
		else if(94 == nMode)
		    mStyleType = IndoorStylesheet.TYPE.TRAFFIC.ordinal();
		//蓝色		出行服务	0x11 0xe 	交通设施服务 银行
		else if(( 17 == nMode ) || (14 == nMode) )
		    mStyleType = IndoorStylesheet.TYPE.SERVE.ordinal();
		//橙色		运动休闲餐饮服务	0x2，0x05,0x07	餐饮服务，休闲服务，体育休闲服务
		else if(( 2 == nMode ) || (5 == nMode) || (7 == nMode))
		    mStyleType = IndoorStylesheet.TYPE.CATERING.ordinal();
		//紫色		商务住宅、政府机构及社会团体、休闲服务，公司企业	0x1，0x3，0x4
		else if(( 1 == nMode ) || (3 == nMode) || (4 == nMode))
			mStyleType = IndoorStylesheet.TYPE.PRECINCT.ordinal();
		//红色		教育文化服务	0x9
		else if( 9 == nMode )
		    mStyleType = IndoorStylesheet.TYPE.EDUCATION.ordinal();
		//绿色		生活服务，医疗保健服务	 0xa，0x8，0xb,0xc,0x6
		else if(( 10 == nMode ) || (8 == nMode) || (11 == nMode) || (12 == nMode) || (6 == nMode))
		    mStyleType = IndoorStylesheet.TYPE.MEDICAL.ordinal();
		else  //渲染需要，其他都赋给此类型
            mStyleType = IndoorStylesheet.TYPE.OTHER.ordinal();
	}
}
