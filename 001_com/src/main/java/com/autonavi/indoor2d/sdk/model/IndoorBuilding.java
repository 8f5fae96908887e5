/*
 * Holds one indoor building's metadata and floors, and answers lookups over them. installBuilding
 * builds an instance from a parsed binary Building: it copies header and info fields, gathers
 * category lists from every floor's shops and public facilities, builds each IndoorFloor and
 * attaches model points, model lines and shop render modes to it. toCacheFile and fromCacheFile
 * write and read one fixed field sequence, while the floors themselves come back through
 * IndoorCache keyed by the building id. Object centers are offsets in 1e-6 degrees from the
 * building center, and initMetersPerDeg6byLatitude must run before getIndoorObject's metre
 * conversions give non-zero values.
 */
package com.autonavi.indoor2d.sdk.model;

import android.graphics.PointF;
import android.text.TextUtils;

import com.autonavi.indoor2d.sdk.binary.Building;
import com.autonavi.indoor2d.sdk.binary.Floor;
import com.autonavi.indoor2d.sdk.binary.OffsetPoint;
import com.autonavi.indoor2d.sdk.binary.PubCon;
import com.autonavi.indoor2d.sdk.binary.Shop;
import com.autonavi.indoor2d.sdk.binary.v2.FloorModel;
import com.autonavi.indoor2d.sdk.binary.v2.LineModel;
import com.autonavi.indoor2d.sdk.binary.v2.LineModelInfo;
import com.autonavi.indoor2d.sdk.binary.v2.PointModel;
import com.autonavi.indoor2d.sdk.binary.v2.ShopModel;
import com.autonavi.indoor2d.sdk.binary.v3.ClassfyInfo;
import com.autonavi.indoor2d.sdk.render.IndoorStylesheet;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.util.IndoorCache;
import com.taobao.indoor2d_mjex.model.IndoorExtObject;
import com.taobao.indoor2d_mjex.model.IndoorExtPub;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单个building 包含的数据结构
 */
public class IndoorBuilding extends IndoorObject implements Serializable{

	/**
	 * Code-to-name map built from dic on the first getClassTypeName call that finds it empty, then
	 * reused by every later call.
	 */
	private static HashMap<String, String> dicHashMap = new HashMap<String, String>();
	/**
	 * Each row is {display name, category code}; getClassTypeName stores them reversed, so lookups
	 * go from code to name.
	 */
	private static final String[][] dic = {
			{ "名品服饰", "AM0001" },
			{ "珠宝首饰", "AM0002" },
			{ "时尚家居", "AM0003" },
			{ "母婴亲子", "AM0004" },
			{ "运动品牌", "AM0007" },
			{ "数码家电", "AM0008" },
			{ "美食", "AM0010" },
			{ "电影院", "AM0011" },
			{ "图书音像", "AM0012" },
			{ "化妆品", "AM0013" },
			{ "免税店", "AM0014" },
			{ "超市", "AM0015" },
			{ "票务", "AM0016" },
			{ "服务咨询", "AM0018" },
			{ "行李相关", "AM0019" },
			{ "住宿", "AM0020" },
			{ "出发到达", "AM0021" },
			{ "交通出行", "AM0022" },
			{ "货币兑换", "AM0023" },
			{ "值机", "AM0024" },
			{ "售票机", "AM1000" },
			{ "饮水处", "AM1001" },
			{ "问讯处", "AM1002" },
			{ "充电处", "AM1003" },
			{ "卫生间", "AM1004" },
			{ "ATM", "AM1005" },
			{ "自助值机", "AM1006" },
			{ "吸烟室", "AM1007" },
			{ "登机口", "AM1008" },
			{ "收银台", "AM1009" },
			{ "直梯", "AM1010" },
			{ "扶梯", "AM1011" },
			{ "出入口", "AM1012" },
			{ "楼梯", "AM1013" },
			{"交通设施", "AM1014"},
			{"服务中心", "AM1015"}};
	
	/**
	 * The three type codes that getParkingSpaceObjectsByName and getFloorNameArrayContainPark
	 * accept; an IndoorFunc whose mTypeCode equals any one of them counts as a match.
	 */
	private static final int INDOOR_PARK_TYPE_1 = 981209; // 车位
	private static final int INDOOR_PARK_TYPE_2 = 981210; // 停车场
	private static final int INDOOR_PARK_TYPE_3 = 981211; // 停车口
	
	
	private static final long serialVersionUID = 1L;
	
    /**
     * Taken from the binary header version in installBuilding and stored first after the
     * superclass data in the cache file.
     */
    public int mVersion;
    public int mDefaultFloor; // 默认楼层号
    /**
     * installBuilding sets this by scanning the floor index list; if the default floor number is
     * not in the list it stays 0, which points at the first floor.
     */
    public int mDefaultFloorIndex = 0; // 默认楼层在mFloorIndexList中的index
    public int mAutoNaviType;
    public double mLon; //building中心点经度
    public double mLat; //building中心点纬度
    public boolean isCanPano; //是否支持全景
    public boolean isCanRouting; //是否可以规划路径
    public boolean isCanLocation; //是否支持定位
    public String mStrAdcode = ""; //building所在城市行政编码
    public String mAddress = ""; //building地址
    public int mUnderFloors; //building地下层数
    public int mGroundFloors; //building地上层数
    @Deprecated
    public String mStrFloorsId = ""; // 所有楼层ID, 多个以','连接
    @Deprecated //建议使用mFloorNonaList
    public String mFloorsNona = ""; //所有楼层NONA, 多个以','连接
    @Deprecated //建议使用mFloorNameList
    public String mFloorsName = ""; //所有楼层中文名称, 多个以','连接
    /**
     * mFloorIndexList, mFloorNonaList and mFloorNameList are parallel by position: installBuilding
     * reads floor i and looks up its nona with mFloorNonaList.get(i).
     */
    public List<Integer> mFloorIndexList = new ArrayList<Integer>(); // 所有楼层索引
    public List<String> mFloorNonaList = new ArrayList<String>(); // 所有楼层nona
    public List<String> mFloorNameList = new ArrayList<String>();
    /**
     * mShopCategory and mPubCategory come from the binary's classfy block when it exists; the mAll
     * lists are gathered from the amap types of every shop, pub and con on every floor.
     */
    public List<ClassfyInfo> mShopCategory = new ArrayList<ClassfyInfo>();
    public List<ClassfyInfo> mAllShopCategory = new ArrayList<ClassfyInfo>();
    public List<ClassfyInfo> mPubCategory = new ArrayList<ClassfyInfo>();
    public List<ClassfyInfo> mAllPubCategory = new ArrayList<ClassfyInfo>();
    /**
     * Model names from the binary model block, in model index order; each floor gets one
     * IndoorModel per entry.
     */
    public List<String> mModeNameList = new ArrayList<String>();
    /**
     * Set only by initMetersPerDeg6byLatitude and never written to the cache, so fromCacheFile
     * recomputes them from mLat; both stay 0 until that runs.
     */
    private float mYmetersPerDeg6;
    private float mXmetersPerDeg6;
	
    private String buildId; // 用于读取楼层缓存的building id
	/**
	 * Filled by installBuilding or, on a cache load, by IndoorCache.loadFloor in the order of
	 * mFloorIndexList.
	 */
	private List<IndoorFloor> mFloorList = new ArrayList<IndoorFloor>();
	
	/**
	 * 经度方向上每1e-6度对应的米数
	 * @return
	 */
	public float getXmetersPerDeg6() {
		
		return mXmetersPerDeg6;
	}

	/**
	 * Same constant at every latitude once set; only the X factor depends on latitude.
	 */
	public float getYmetersPerDeg6() {
	    
		return mYmetersPerDeg6;
	}
	
	/**
	 * Y is fixed and X shrinks by the cosine of the latitude. For example, at lat 60 the cosine is
	 * 0.5, so X = 0.11119492 * 0.5 ≈ 0.0556 metres per 1e-6 degree; at the equator X equals Y.
	 */
	private void initMetersPerDeg6byLatitude(double lat)
	{
	    mYmetersPerDeg6 = 0.11119492f;
        mXmetersPerDeg6 = (float) (mYmetersPerDeg6 * Math.cos(lat / 180.0d * Math.PI)); 
	}
	
	/**
	 * 转换成TIndoorObject
	 * @param info
	 * @return
	 */
	public TIndoorObject getIndoorObject(IndoorObject info)
	{
	    if (null == info)
	    {
	        return null;
	    }
	    
	    // Builds a new TIndoorObject each call; the source object is read but never changed.
	    TIndoorObject object = new TIndoorObject();
	    
	    object.mStrID = info.mStrSourceID;
	    object.mStrAutonaviPID = info.mStrAutonaviPID;
	    object.setStrFID(info.mStrFindID);
	    object.mAddress = info.mAddressInfo;
	    object.mName = info.mStrNameZn;
	    object.mName_en = info.mStrNameEn;
	    object.mType = info.mTypeCode;
	    object.mCid = info.mStrAutonaviPID;
	    object.mNaviID = info.mStrSourceID;
	   
	    Point2dFloat center = info.getGeoCenter();
	    // The center is an offset in 1e-6 degrees from the building center. For example, center.x
	    // = 2500 adds 0.0025 to mLon. The metre center below multiplies the same offset by the
	    // per-1e-6-degree factors.
	    object.mLongitude = (float) ((center.x / 1000000.0f) + mLon);
        object.mLatitude = (float) ((center.y / 1000000.0f) + mLat);
        object.mIndoorCenter = new PointF(center.x*getXmetersPerDeg6(), center.y*getYmetersPerDeg6());

	    // The SNDT type is read from whichever of the two subclasses info is; for any other class
	    // the field keeps its default.
	    if( info instanceof IndoorFunc)
	    {
	        object.mStrSNDTType = ((IndoorFunc)info).mStrSNDTType;
	        
	    }else if( info instanceof IndoorPub)
	    {
	        object.mStrSNDTType = ((IndoorPub)info).mStrSNDTType;
	    }
	    
	    
	    Point2dFloat p = info.getGeoCenter();
	    object.mLongitude = (float) ((p.x / 1000000.0f) + mLon);
        object.mLatitude = (float) ((p.y / 1000000.0f) + mLat);
        
        // Copies each RenderMode into a new instance, so the returned object's list does not share
        // elements with info's list.
        if (info.mRenderModeList.size() > 0)
        {
            List<RenderMode> source = info.mRenderModeList;
            ArrayList<RenderMode> dis = new ArrayList<RenderMode>();
            for (RenderMode one : source)
            {
                RenderMode model = new RenderMode();
                model.mModeIndex = one.mModeIndex;
                model.mStyleType = one.mStyleType;
                model.mPriceInfo = one.mPriceInfo;

                dis.add(model);
            }

            object.mRenderModeList = dis;
        }
        
	    // The branch is chosen by mRenderType, and each branch casts info to a fixed subclass (2
	    // to IndoorFunc, 3 to IndoorPub, 6 to IndoorModelPoint, 5 to IndoorModelLine). If the type
	    // code and the real class disagree, the cast throws ClassCastException. Other codes keep
	    // only the common fields set above.
	    if( info.mRenderType == 2)
	    {
	        IndoorFunc funcObj = (IndoorFunc) info;
	        object.mNumber = funcObj.mStrSourceID;
	        object.isFunc = true;
	        object.mType = funcObj.mTypeCode;
	        object.mLegendType = funcObj.mStyleType;
	        object.mSearchType = funcObj.mStrSNDTType;
	        object.mBrandID = funcObj.mStrBrandIconID;
	        object.mArea = funcObj.mArea;
	        object.mCid = funcObj.mStrAutonaviPID;
	        // For functional objects the label center is copied as stored, without the metre
	        // factors used for the other object kinds.
	        object.mIndoorCenter = new PointF(funcObj.mLabelCenter.x, funcObj.mLabelCenter.y);
	        
	        // The last RenderMode is taken. This is the original element from funcObj's list, not
	        // the copy placed in object.mRenderModeList. installBuilding appends shop models in
	        // file order, so the last one added wins.
	        if (funcObj.mRenderModeList.size() > 0)
            {
                object.mRenderMode = funcObj.mRenderModeList.get(funcObj.mRenderModeList.size() - 1);
            }
	        
	    }else if( info.mRenderType == 3)
	    {
	        IndoorPub pubObj = (IndoorPub) info;
	        object.isFunc = false;
            object.mSearchType = pubObj.mStrSNDTType;
            object.mCid = pubObj.mStrAutonaviPID;
            object.mIndoorCenter = new PointF(center.x*getXmetersPerDeg6(), center.y*getYmetersPerDeg6());
	    }else if( info.mRenderType == 6)
	    {
	        IndoorModelPoint modelPointObj = (IndoorModelPoint) info;
	        object.isModelPoint = true;
	        object.mAddress = modelPointObj.mStrNote;
	    }else if( info.mRenderType == 5)
	    {
	        IndoorModelLine modelLineObj = (IndoorModelLine) info;
	        object.isModelPoint = false;
	        // Model lines use their label center rather than the geometry center, scaled to metres
	        // like the default.
	        object.mIndoorCenter = new PointF(modelLineObj.mLableCenter.x*getXmetersPerDeg6(), modelLineObj.mLableCenter.y*getYmetersPerDeg6());
            object.mAddress = modelLineObj.mStrNote;
	    }
	    
	    // Checked after the render-type branches, so for extension objects it overrides the center
	    // set there, clears the SNDT type and marks the result as extended.
	    if( info instanceof IndoorExtObject)
	    {
	        IndoorExtObject extObj = (IndoorExtObject) info;
	        object.mIndoorCenter = new PointF(center.x*getXmetersPerDeg6(), center.y*getYmetersPerDeg6());
	        object.mStrSNDTType = "";
	        object.mIsExtObj = true;
	        object.mExtObjDetail = extObj.mDes;
	        if (extObj instanceof IndoorExtPub) {
				object.mExtPubType = ((IndoorExtPub) extObj).mExtPubType;
			}
	    }
	    return object;
	}
	
	
	/**
	 * 按名称查找指定楼层的车位/停车场对象
	 * @param name 名称
	 * @param nona 楼层nona
	 * @return
	 */
	public TIndoorObject getParkingSpaceObjectsByName(String name, String nona)
	{
	    // Floors are matched by nona ignoring case, and only the first matching floor in
	    // mFloorList is searched. A null nona throws NullPointerException here.
	    String target = nona.toLowerCase();
	    IndoorFloor destFloor = null;
	    for (IndoorFloor o : mFloorList)
	    {
	        if (o.getFloorNona().toLowerCase().equals(target))
	        {
	            destFloor = o;
	            break;
	        }
	    }
	    
	    if (null == destFloor)
	    {
	        return null;
	    }
	    
	    
	    TIndoorObject indoorObject = null;
	    // 移除所有"-"和"_"
	    String name_target = new String(name).replace("-", "").replace("_", "").toLowerCase();
	    
	    // Returns the first parking-typed func on the floor whose normalized name matches; it
	    // returns null when there is no match.
	    for (IndoorFunc obj : destFloor.mIndoorfuncList)
	    {
	        if( (obj.mTypeCode == INDOOR_PARK_TYPE_1 
	                || obj.mTypeCode == INDOOR_PARK_TYPE_2 
	                || obj.mTypeCode == INDOOR_PARK_TYPE_3 )  && name_target.equals( new String(obj.mStrNameZn).replace("_", "").replace("-", "").toLowerCase() ))
	        {
	            indoorObject = getIndoorObject(obj);
	            return indoorObject;
	        }
	    }
	    
	    return indoorObject;
	}
	
	/**
	 * Runs the single-floor lookup once per nona, in list order. Floors with no match add nothing,
	 * and a nona that appears twice can add the same object twice.
	 */
	public ArrayList<TIndoorObject> getParkingSpaceArrayByName(String name, ArrayList<String> nonaList)
	{
	    ArrayList<TIndoorObject> reslutList = new ArrayList<TIndoorObject>();
	    
	    for (String o : nonaList)
	    {
	        TIndoorObject tmp = getParkingSpaceObjectsByName(name, o);
	        if (null != tmp)
	        {
	            reslutList.add(tmp);
	        }
	    }
	    
	    return reslutList;
	}
	

	
	/**
     * 获取集合体中含有停车场的楼层名称
     * 
     * @return
     */
    public ArrayList<String> getFloorNameArrayContainPark()
    {
        // Collects getFloorNona, not the Chinese floor name, for each floor holding at least one
        // func with a parking type code, in mFloorList order.
        ArrayList<String> tmp = new ArrayList<String>();
        
        for (IndoorFloor o : mFloorList)
        {
            boolean isAdd = false;
            // Stops scanning a floor at its first parking-typed func, because one is enough to
            // include that floor.
            for (IndoorFunc obj : o.mIndoorfuncList)
            {
                if ((obj.mTypeCode == INDOOR_PARK_TYPE_1 || obj.mTypeCode == INDOOR_PARK_TYPE_2
                        || obj.mTypeCode == INDOOR_PARK_TYPE_3) )
                {
                    isAdd = true;
                    break;
                }
            }
            
            if (isAdd)
            {
                tmp.add(o.getFloorNona());
            }
        }
        
        return tmp;
    }
    
	
	/**
	 * floorNo楼层号
	 * @param floorno
	 * @return
	 */
	public IndoorFloor getFloor(int floorno) {
		// Linear search on getFloorNo, the floor number rather than the list position. It returns
		// the first match or null.
		IndoorFloor destFloor = null;
		
		for (IndoorFloor floor : mFloorList) {
			if(floor.getFloorNo() == floorno)
			{
				destFloor = floor;
				break;
			}
		}
		return destFloor;
	}
	
	
	public List<IndoorFloor> getFloorList() {
		// Returns the building's own list, so changes made by callers change this building's
		// floors.
		return mFloorList;
	}

	public IndoorBuilding(String fileName)
	{
		// This id is the key that fromCacheFile passes to IndoorCache.loadFloor, so it must be the
		// same id the floors were cached under.
		buildId = fileName;
		this.mRenderType = 0;
		this.mStyleType = IndoorStylesheet.TYPE.BUILDING.ordinal();
		this.mGeoType = 2;
        // The metre factors are not set here. getIndoorObject gives zero metre centers until
        // fromCacheFile or installBuilding has called initMetersPerDeg6byLatitude.
        this.mDefaultFloor = 1;
	}
	
	@Override
	public void fromCacheFile(DataInputStream br) throws IOException
	{
		// Reads must follow toCacheFile's write order exactly, starting with the superclass data;
		// any change to one side must be matched on the other, or every later field is misread.
		super.fromCacheFile(br);
		mVersion = br.readInt();
		mDefaultFloor = br.readInt();
		mDefaultFloorIndex = br.readInt();
		mAutoNaviType = br.readInt();
		mLon = br.readDouble();
		mLat = br.readDouble();
        isCanPano = br.readBoolean();
        isCanRouting = br.readBoolean();
        isCanLocation = br.readBoolean();
		mFloorIndexList.clear();
        // Each list is stored as an int count followed by that many entries; the lists are cleared
        // first so a reused instance does not keep old entries.
        int count = br.readInt();
        for (int i = 0; i < count; i++) {
            mFloorIndexList.add(br.readInt()); 
        }
        
        // Floors are not in this stream: each index read above is loaded from IndoorCache under
        // buildId, so the floor caches must already exist for this building.
        mFloorList.clear();
        for(Integer index : mFloorIndexList)
        {
            IndoorFloor f = IndoorCache.loadFloor(buildId, index);
            mFloorList.add(f);
        }

		// mUnderFloors, mGroundFloors, mStrAdcode, mAddress and the deprecated comma-joined
		// strings are neither read here nor written by toCacheFile, so they keep their field
		// values.
		mFloorNonaList.clear();
		count = br.readInt();
		for (int i = 0; i < count; i++)
		{
			String s = br.readUTF();
			mFloorNonaList.add(s);
		}
		
		mFloorNameList.clear();
		count = br.readInt();
		for (int i = 0; i < count; i++)
        {
            String s = br.readUTF();
            mFloorNameList.add(s);
        }
		
		// Category entries are stored as a type string then a name string; the order of the four
		// lists is all-shop, shop, all-pub, pub.
		mAllShopCategory.clear();
        count = br.readInt();
        for (int i = 0; i < count; i++) {
            ClassfyInfo info = new ClassfyInfo();
            info.setClassfyType( br.readUTF() ); 
            info.setClassfyName( br.readUTF() ); 
            mAllShopCategory.add(info);
        }
		
        mShopCategory.clear();
        count = br.readInt();
        for (int i = 0; i < count; i++) {
            ClassfyInfo info = new ClassfyInfo();
            info.setClassfyType( br.readUTF() ); 
            info.setClassfyName( br.readUTF() ); 
            mShopCategory.add(info);
        }
        
        mAllPubCategory.clear();
        count = br.readInt();
        for (int i = 0; i < count; i++) { 
            ClassfyInfo info = new ClassfyInfo();
            info.setClassfyType( br.readUTF() ); 
            info.setClassfyName( br.readUTF() ); 
            mAllPubCategory.add(info);
        }
        
        mPubCategory.clear();
        count = br.readInt();
        for (int i = 0; i < count; i++) {
            ClassfyInfo info = new ClassfyInfo();
            info.setClassfyType( br.readUTF() ); 
            info.setClassfyName( br.readUTF() ); 
            mPubCategory.add(info);
        }
        
        mModeNameList.clear();
        count = br.readInt();
        for (int i = 0; i < count; i++) {
            mModeNameList.add(br.readUTF());
        }

        // The metre factors are not stored, so they are derived again from the restored latitude.
        initMetersPerDeg6byLatitude(mLat);
	}
	
	@Override
	public void toCacheFile(DataOutputStream bw) throws IOException
	{
		// Writes in the exact order fromCacheFile reads; floor contents are not written here, only
		// their indices.
		super.toCacheFile(bw);

		bw.writeInt(mVersion);
		bw.writeInt(mDefaultFloor);
		bw.writeInt(mDefaultFloorIndex);
		bw.writeInt(mAutoNaviType);
		bw.writeDouble(mLon);
		bw.writeDouble(mLat);
		bw.writeBoolean(isCanPano);
		bw.writeBoolean(isCanRouting);
		bw.writeBoolean(isCanLocation);
        int count = mFloorIndexList.size();
        bw.writeInt(count);
        for (int i = 0; i < count; i++) {
            bw.writeInt(mFloorIndexList.get(i));
        }
		
        count = mFloorNonaList.size();
        bw.writeInt(count);
        for (int i = 0; i < count; i++) {
            // writeUTF encodes each string as modified UTF-8 behind a two-byte length, so strings
            // longer than 65535 encoded bytes throw UTFDataFormatException.
            bw.writeUTF(mFloorNonaList.get(i));
        }
        
        count = mFloorNameList.size();
        bw.writeInt(count);
        for (int i = 0; i < count; i++) {
            bw.writeUTF(mFloorNameList.get(i));
        }
        
        count = mAllShopCategory.size();
        bw.writeInt(count);
        for (int i = 0; i < count; i++) {
            ClassfyInfo info = mAllShopCategory.get(i);
            bw.writeUTF(info.getClassfyType());
            bw.writeUTF(info.getClassfyName());
        }
        
        count = mShopCategory.size();
        bw.writeInt(count);
        for (int i = 0; i < count; i++) {
            ClassfyInfo info = mShopCategory.get(i);
            bw.writeUTF( info.getClassfyType() );
            bw.writeUTF( info.getClassfyName() ); 
        }
        
        count = mAllPubCategory.size();
        bw.writeInt(count);
        for (int i = 0; i < count; i++) {
            ClassfyInfo info = mAllPubCategory.get(i);
            bw.writeUTF(info.getClassfyType());
            bw.writeUTF(info.getClassfyName());
        }
        
        count = mPubCategory.size();
        bw.writeInt(count);
        for (int i = 0; i < count; i++) {
            ClassfyInfo info = mPubCategory.get(i);
            bw.writeUTF(info.getClassfyType());
            bw.writeUTF(info.getClassfyName());
        }
        
        count = mModeNameList.size();
        bw.writeInt(count);
        for (int i = 0; i < count; i++) {
            bw.writeUTF(mModeNameList.get(i));
        }
	}
	
	/**
	 * 将二进制数据转换为IndoorBuilding
     * @param building
     * @param buildId
     * @return
     * @throws Exception
     */
    public static IndoorBuilding installBuilding(Building building, String buildId) throws Exception
    {
        if (building == null)
        {
            // A null input is reported as a checked Exception, not as a null return.
            throw new Exception("error building is NULL");
        }
        
        IndoorBuilding building_target = new IndoorBuilding(buildId);
        
        building_target.mVersion = building.getHeader().getVersion();
        building_target.mStrAutonaviPID = building.getBuildingInfo().getPId();
        // The building type is parsed only when non-empty; a non-numeric string throws
        // NumberFormatException, which leaves this method.
        if( building.getBuildingInfo().getBuildingtype() != null && building.getBuildingInfo().getBuildingtype().length() > 0 )
        {
            building_target.mAutoNaviType = Integer.valueOf( building.getBuildingInfo().getBuildingtype() ) ;  
        }
        building_target.mStrSourceID = building.getBuildingInfo().getCpId();
        building_target.mStrNameZn = building.getBuildingInfo().getNameCn();
        building_target.mStrNameEn = building.getBuildingInfo().getNameEn();
        building_target.mDefaultFloor = building.getBuildingInfo().getDefualtFloor();
        building_target.mLon = building.getBuildingInfo().getCenterPoint().getLng();
        building_target.mLat = building.getBuildingInfo().getCenterPoint().getLat();
        
        // Computed right after the center is known, so the new instance can convert offsets to
        // metres at once.
        building_target.initMetersPerDeg6byLatitude((double) building_target.mLat);
        building_target.mFloorIndexList = building.getFloorIndexList();
        building_target.mFloorNonaList = building.getFloorNonaList();
        building_target.mFloorNameList = building.getFloorNameList();
        // cIdHashMap removes duplicate pub and con category codes, and pIdHashMap removes
        // duplicate shop category codes, across all floors, so each code enters its mAll list
        // once.
        HashMap<String, ClassfyInfo> cIdHashMap = new HashMap<String, ClassfyInfo>();
        HashMap<String, ClassfyInfo> pIdHashMap = new HashMap<String, ClassfyInfo>();
        if( building.getClassfy() != null ) 
        {
            building_target.mShopCategory = building.getClassfy().getShopClassfyInfoList();
            building_target.mPubCategory = building.getClassfy().getPubConClassfyInfoList();
        }
        
        {
            // 拿着building.getBuildingInfo().getPano()去做判断
            byte b = building.getBuildingInfo().getPano();
            // 1 sets the flag and 0 clears it; any other byte leaves the field as it was, which
            // for a new instance is false.
            if( b == 1 ) { 
                building_target.isCanPano = true;
            } else if( b == 0 ) { 
                building_target.isCanPano = false;
            }
        }
        
        {
            // 拿着building.getBuildingInfo().getLocation()去做判断
            byte b = building.getBuildingInfo().getLocation();
            if( b == 1 ) { 
                building_target.isCanLocation = true;
            } else if( b == 0 ) { 
                building_target.isCanLocation = false;
            }
        }
        
        {
            // 拿着building.getBuildingInfo().getRouting()去做判断
            byte b = building.getBuildingInfo().getRouting();
            if( b == 1 ) { 
                building_target.isCanRouting = true;
            } else if( b == 0 ) { 
                building_target.isCanRouting = false;
            }
        }
        
        /*
         * 
         *  整楼outline 和 Geometry
         * 
         */
        {
            // Reads as many outline points as the info header's count says; a count larger than
            // the outline list throws IndexOutOfBoundsException. The outline becomes the
            // building's single geometry ring.
            int bGeoPointNum = building.getBuildingInfo().getGeoPointsNum();
            List<OffsetPoint> bGeoPointList = building.getBuildingOutlineList();
            final ArrayList<Point2dFloat> arrayList = new ArrayList<Point2dFloat>();
            for (int i = 0; i < bGeoPointNum; i++) {
                arrayList.add(new Point2dFloat(bGeoPointList.get(i).getLng(), bGeoPointList.get(i).getLat()));
            }
            building_target.mGeometryList.add(arrayList);
        }
        
        // Finds the position of the default floor number among the first num floor indices. For
        // example, with indices [-2, -1, 1, 2] and default floor 1, mDefaultFloorIndex becomes 2.
        int num = building.getBuildingInfo().getFloorNum();
        for( int i = 0; i < num; i++ )
        {
            if( (Integer) building.getFloorIndexList().get(i) == building.getBuildingInfo().getDefualtFloor())
            {
                building_target.mDefaultFloorIndex = i;
                break;
            }
        }
        
        
        // item element: IndoorModel
        {
            // Both counts stay 0 when there is no model block, so the per-floor model loops below
            // do nothing.
            int mModelNum = 0;
            int mFloorModelNum = 0; 
            
            if( building.getModel() != null )
            {
                mModelNum = building.getModel().getModelInfo().getModelCount();
                mFloorModelNum = building.getModel().getModelInfo().getModelFLoorCount();
                building_target.mModeNameList = building.getModel().getModelNameList();
            }
            
            ArrayList<IndoorFloor> result = new ArrayList<IndoorFloor>();
            Map<String, IndoorFunc> cpIdMap = new HashMap<String, IndoorFunc>();
            // These two are declared outside the floor loop, so each special category is added at
            // most once for the whole building, on the first shop with a matching feature type.
            ClassfyInfo classfyInfo_ServiceCenter = null; 
            ClassfyInfo classfyInfo_Traffic = null; 
            
            for (int i = 0; i < num; i++) {
                // Cleared for each floor, so the shop-model lookup below only finds cpIds of shops
                // on the current floor.
                cpIdMap.clear();
                
                Floor data = (Floor) building.getFloorList().get(i);
                int mShopNum = data.getFloorInfo().getShopNum();
                for (int j = 0; j < mShopNum; j++) {
                    Shop temp = (Shop) data.getShopList().get(j);
                    String id = temp.getShopInfo().getFeatureType();
                    // A shop with feature type "070201" adds the AM1015 category to both pub
                    // lists. It is also recorded in cIdHashMap so a later pub or con carrying
                    // AM1015 is not added a second time.
                    if (null == classfyInfo_ServiceCenter && id.equals("070201")) {
						ClassfyInfo info = new ClassfyInfo("AM1015", "服务中心");
						building_target.mPubCategory.add(info);
						cIdHashMap.put("AM1015", info);
						building_target.mAllPubCategory.add(info);
						classfyInfo_ServiceCenter = info;
					}
					
					if (null == classfyInfo_Traffic && id.equals("980425")) {
						ClassfyInfo info = new ClassfyInfo("AM1014", "交通设施");
						building_target.mPubCategory.add(info);
						cIdHashMap.put("AM1014", info);
						building_target.mAllPubCategory.add(info);
						classfyInfo_Traffic = info;
					}
					
                    String classTypestr = temp.getShopInfo().getFeatureAmapType();
					// Shop amap types go only to mAllShopCategory, named through getClassTypeName;
					// a code not in dic gets an empty name.
					if (!TextUtils.isEmpty(classTypestr)) {
						if (!pIdHashMap.containsKey(classTypestr)) {
							ClassfyInfo info = new ClassfyInfo(classTypestr, getClassTypeName(classTypestr));
							pIdHashMap.put(classTypestr, info);
							building_target.mAllShopCategory.add(info);
						}
					}
                }
                
                int mPubNum = data.getFloorInfo().getPubNum();
                
				for (int j = 0; j < mPubNum; j++) {
					PubCon temp = (PubCon) data.getPubList().get(j);
					String classType = temp.getAmapType();
					if (!TextUtils.isEmpty(classType)) {
						if (!cIdHashMap.containsKey(classType)) {
							ClassfyInfo info = new ClassfyInfo(classType, getClassTypeName(classType));
							cIdHashMap.put(classType, info);
							building_target.mAllPubCategory.add(info);
						}
					}
                }
                
                int mConNum = data.getFloorInfo().getConNum();
                for (int j = 0; j < mConNum; j++) {
                    PubCon temp = (PubCon) data.getConList().get(j);
                    String classType = temp.getAmapType();
                    if (!TextUtils.isEmpty(classType) && !cIdHashMap.containsKey(classType)) {
                        ClassfyInfo info = new ClassfyInfo(classType, getClassTypeName(classType));
                        cIdHashMap.put(classType, info);
                        building_target.mAllPubCategory.add(info);
                    }
                }
                
                // installFloor receives cpIdMap; the shop-model step below relies on what this
                // call puts into it for this floor.
                IndoorFloor floor = IndoorFloor.installFloor(data, building_target.mFloorNonaList.get(i), cpIdMap);
                
                floor.setFloorNona( building_target.mFloorNonaList.get(i) );
                
                // 初始化model list
                for( int z = 0; z < mModelNum; z++)
                {
                    IndoorModel temp = new IndoorModel();
                    temp.mStrModelName = (String) building.getModel().getModelNameList().get(z);
                    temp.mModelIndex = z;
                    
                    floor.mModelList.add(temp);
                }
                
                // model进行赋值, 只处理第一个与本楼层匹配的FloorModel
                for( int y = 0; y < mFloorModelNum; y++ )
                {
                    FloorModel tempFloorModel = (FloorModel) building.getModel().getModelFloorList().get(y);
                    byte b = tempFloorModel.getModelFloorInfo().getFloorIndex();
                    // The floor number is compared with the FloorModel's byte floor index; floors
                    // with no matching FloorModel keep empty model lists.
                    if( floor.getFloorNo() != b )
                    {
                        continue ;
                    }
                    
                    // Point
                    {
                        int pointMode = tempFloorModel.getModelFloorInfo().getPointModeNum();
                        for( int a = 0; a < pointMode; a++ )
                        {
                            PointModel temp = (PointModel) tempFloorModel.getPointModelList().get(a);
                            byte idx = temp.getModelIndex();
                            
                            // 模型点
                            IndoorModelPoint target = new IndoorModelPoint();
                            target.mStrNote = temp.getInfo();
                            target.mStrSourceID = temp.getCpId();
                            target.mToFloor = temp.getToFloor(); // 到达楼层
                            
                            {
                                final ArrayList<Point2dFloat> gList_o = new ArrayList<Point2dFloat>();
                                gList_o.add(new Point2dFloat(temp.getPoint().getLng(), temp.getPoint().getLat()));
                                target.mGeometryList.add(gList_o);
                            }
                            target.mModelIndex = idx;
                            // The point's model index selects the IndoorModel; an index at or past
                            // mModelNum throws IndexOutOfBoundsException.
                            floor.mModelList.get(idx).mModelPointList.add(target);
                        }
                    }
                    
                    // Line
                    {
                        int lm_num = tempFloorModel.getModelFloorInfo().getLineModeNum();
                        for( int a = 0; a < lm_num; a++ )
                        {
                            LineModel temp_o = (LineModel) tempFloorModel.getLineModelList().get(a); 
                            // Only the first LineModelInfo gives the line's name, note, style,
                            // label center and point count.
                            LineModelInfo temp = (LineModelInfo) temp_o.getLineModelInfoList().get(0);
                            byte idx = temp.getModelIndex();
                            
                            // 模型线
                            IndoorModelLine target = new IndoorModelLine();
                            target.mStrNote = temp.getInfo();
                            target.mStrNameZn = temp.getName();
                            target.mStyleType = temp.getStyleType();
                            OffsetPoint p = temp.getCenterPoint();
                            target.mLableCenter.x = p.getLng();
                            target.mLableCenter.y = p.getLat();
                            
                            {
                                int lineModelInfoSize = temp.getLinePointNum();
                                List<OffsetPoint> list = temp_o.getLineOutLineList();
                                
                                // 模型线的Geometry
                                final ArrayList<Point2dFloat> gList = new ArrayList<Point2dFloat>();
                                // Takes the first getLinePointNum points of the line outline list
                                // as one geometry ring.
                                for( int lms = 0; lms < lineModelInfoSize; lms++ )
                                {
                                    gList.add(new Point2dFloat(list.get(lms).getLng(), list.get(lms).getLat()));
                                }
                                
                                target.mGeometryList.add(gList);
                            }
                            
                            target.mModelIndex = idx;
                            floor.mModelList.get(idx).mModelLineList.add(target);
                        }
                    }
                    
                    // 开关楼
                    {
                        int sm_num = tempFloorModel.getModelFloorInfo().getShopModelNum();
                        for( int a = 0; a < sm_num; a++ )
                        {
                            ShopModel temp = (ShopModel) tempFloorModel.getShopModelList().get(a);
                            
                            String id = temp.getCpId();
                            // Shop models whose cpId is not a shop on this floor are skipped.
                            if( !cpIdMap.containsKey(id) )
                            {
                                continue;
                            }
                            
                            // 开关楼模型赋值到shop中去
                            IndoorFunc target = cpIdMap.get(id);
                            
                            RenderMode rm = new RenderMode();
                            ShopModel sm = temp;
                            rm.mPriceInfo = sm.getInfo();
                            rm.mStyleType = sm.getStyleType();
                            rm.mModeIndex = sm.getModelIndex();
                            
                            // Appended in file order; getIndoorObject later uses the last entry of
                            // this list as the object's render mode.
                            target.mRenderModeList.add(rm);
                        }
                    }
                    // Non-matching FloorModels were skipped by the continue above, so this break
                    // runs only after the matching one has been applied.
                    break;
                }
                
                result.add(floor);
            }
            
            // Replaces the empty list, with one floor per floor index in binary order.
            building_target.mFloorList = result;
        }
        
        return building_target;
    }
    
    /**
     * 生成指定箭头的算法
     * @param building
     * @param modelList 方向箭头集合
     * @param aStart (0,pi/2)单位是弧度, aStart <= aEnd
     * @param aEnd    (0,pi/2]
     * @param radio 大于1
     */
    private static void generateArrowLine(IndoorBuilding building, ArrayList<IndoorModel> modelList, double aStart, double aEnd, float radio)  {
        // Returns with no change unless 0 < aStart <= aEnd <= pi/2 and radio > 1.
        if(aStart <= 0 || aStart >=  Math.PI/2 || aStart > aEnd || aEnd < 0 || aEnd > Math.PI/2 || radio <=1 )   { return; }
        float YmetersPerDeg6 = 0.11119492f;
        float XmetersPerDeg6 = (float) (YmetersPerDeg6 * Math.cos(building.mLat / 180.0d * Math.PI)); 

        for (int n = 0; n < modelList.size(); n++) {
            IndoorModel model = modelList.get(n);
            List<IndoorModelLine> linelist = model.mModelLineList;
            for (int a=0;a < linelist.size(); a++)
            {
                IndoorModelLine tmpLine = linelist.get(a);
                int count = tmpLine.mGeometryList.size();
                // Only the last geometry ring of each line is reshaped; lines whose ring has fewer
                // than two points are left as they are.
                ArrayList<Point2dFloat> pathList = tmpLine.mGeometryList.get(count - 1);
                int pathLength = pathList.size();
                if( pathLength > 1 )
                {
                    /*
                     *  1. 设置newPath的首尾和中心
                     */
                    convertPathPoint(pathList, XmetersPerDeg6, YmetersPerDeg6, false);  //转换成米为单位进行计算
                    // tmp1 collects points on one side of the path and tmp2 points on the other;
                    // tmp2 is later appended in reverse so the two sides join into one closed
                    // outline.
                    ArrayList<Point2dFloat> tmp1 = new ArrayList<Point2dFloat>();//记录生成的点
                    ArrayList<Point2dFloat> tmp2 = new ArrayList<Point2dFloat>();//记录生成的点
                    for (int i = 0; i < pathLength; i++)
                    {
                        Point2dFloat tmp = pathList.get(i);
                        if (i == 0)
                        {
                            // The first point pairs with the next point; i + 1 exists because
                            // pathLength is at least 2.
                            Point2dFloat[] out = tmp.generatePoint2(pathList.get(i+1), Math.PI/2, 0);
                            tmp1.add(out[0]);
                            tmp2.add(out[1]);
                            
                        }else if(i == pathLength-1)
                        {
                            //增加wide点,台体小宽度由as*(radio-1)决定
                            Point2dFloat e = pathList.get(i-1);
                            float as=0, ae=0;
                            
                            double offset_al = Math.atan2((as*(radio-1))/Math.tan(aEnd),ae);
                            Point2dFloat[] offset_al_t = tmp.generatePoint2(e, Math.PI/2+offset_al, ae/Math.cos(offset_al));
                            
                            Point2dFloat[] offset_ae_t = tmp.generatePoint2(e, Math.PI/2, as*radio);
                            tmp1.add(offset_al_t[1]);
                            tmp2.add(offset_al_t[0]);
                            tmp1.add(offset_ae_t[1]);
                            tmp2.add(offset_ae_t[0]);
                            
                            // 3. top点位置确定
                            tmp1.add(tmp.generatePoint2(e, Math.PI, as*radio/Math.tan(aStart))[0]);
                            
                        }else
                        {
                            // Middle points use both neighbours; the angle between them chooses
                            // which formula gives the point on each side.
                            Point2dFloat e = pathList.get(i-1);
                            Point2dFloat next = pathList.get(i+1);
                            
                            double offset_angle = tmp.getVectorAngle(e, next);
                            if( offset_angle < Math.PI )
                            {
                                double cornor_al = offset_angle/2.0;
                                double offsetLenth = 0;
                                double mLen_al = Math.abs(offsetLenth/Math.cos(cornor_al));
                                double offset_al = cornor_al;
                                double generate_al = offset_al;  
                                tmp1.add(tmp.generatePoint2(next, generate_al, mLen_al)[0]);
                                
                                double cornor_ae = cornor_al;
                                double mLen_ae = Math.abs(offsetLenth/Math.cos(Math.PI - cornor_ae));
                                double offset_ae = Math.PI - cornor_ae;
                                double generate_ae = offset_ae;
                                tmp2.add(tmp.generatePoint2(e, generate_ae, mLen_ae)[0]);
                            }else
                            {
                                double cornor_al = offset_angle/2.0;
                                double offsetLenth = 0;
                                double mLen_al = Math.abs(offsetLenth/Math.cos(cornor_al));
                                double offset_al = cornor_al ;
                                double generate_al = offset_al;  
                                tmp1.add(tmp.generatePoint2(next, generate_al, mLen_al)[0]);
                                
                                double cornor_ae = (Math.PI*2-offset_angle)/2.0;
                                double mLen_ae = Math.abs(offsetLenth/Math.cos(cornor_ae));
                                double offset_ae = cornor_ae ;
                                double generate_ae = offset_ae;  
                                tmp2.add(tmp.generatePoint2(e, generate_ae, mLen_ae)[0]);
                            }
                        }
                    }
                    
                    // Walking tmp2 backwards makes the outline run out along one side and back
                    // along the other.
                    for (int i=tmp2.size()-1;i>=0;i--)
                    {
                        Point2dFloat e = tmp2.get(i);
                        tmp1.add(e);
                    }
                    
                    // 以米为单位的点转换回以度为单位
                    convertPathPoint(tmp1, XmetersPerDeg6, YmetersPerDeg6, true);
                    
                    // The old last ring is removed and the new outline is appended, so the ring
                    // count stays the same.
                    linelist.get(a).mGeometryList.remove(count-1);
                    linelist.get(a).mGeometryList.add(tmp1);
                }
            }
        }
    }
    
    /**
     * Changes each point in place. false multiplies degree offsets into metres, for example y =
     * 1000 gives 1000 * 0.11119492 ≈ 111.19 m; true divides them back. A zero factor in the degree
     * direction gives infinite or NaN coordinates.
     */
    private static void convertPathPoint(List<Point2dFloat> o, float xmeters, float ymeters,  boolean toDegree)
    {
        for (int i=0;i<o.size();i++)
        {
            Point2dFloat m = o.get(i);
            if (toDegree)
            {
                m.x /= xmeters;
                m.y /= ymeters;
            }else
            {
                m.x *= xmeters;
                m.y *= ymeters;
            }
        }
    }
    
    public static String getClassTypeName(String id) {
		// Fills the map only when it is empty, so dic is copied once, keyed by code.
		if (dicHashMap == null || dicHashMap.size() <= 0) {
			for (int i = 0; i < dic.length; i++) {
				dicHashMap.put(dic[i][1], dic[i][0]);
			}
		}
		// Unknown codes, and a null id, give an empty string, never null. For example, "AM1004"
		// gives "卫生间".
		String name = dicHashMap.get(id);
		if(null == name){
			name = "";
		}
		return name;
	}
    
    
}
