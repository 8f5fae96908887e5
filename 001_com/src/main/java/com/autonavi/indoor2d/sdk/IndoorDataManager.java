/*
 * Loads one indoor building's map data, holds it as the current building and floor, and answers
 * floor and object queries against it. loadIndoorData reads only the on-disk cache.
 * requestIndoorData also reads the cache first, then may start a server request whose outcome
 * returns through onFinishParseBuild or onRetErrorCode. Those two callbacks store a parsed
 * building to disk and report to the listener through loadingEnd. getLocationVersion picks the
 * cached version and sets isExistCacheData, which later decides whether a request error reaches
 * the listener. The lookups and searches that take a PID answer only while mCurrentBuilding is set
 * and carries that same PID; otherwise they return null. Floor helpers read the building's
 * parallel floor lists by index.
 */
package com.autonavi.indoor2d.sdk;

import android.content.Context;
import android.graphics.RectF;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorFunc;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.IndoorObjectType;
import com.autonavi.indoor2d.sdk.model.IndoorPub;
import com.autonavi.indoor2d.sdk.model.IndoorSearchResult;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.request.IndoorDataCallBack;
import com.autonavi.indoor2d.sdk.request.IndoorDataManagerRequest;
import com.autonavi.indoor2d.sdk.request.IndoorServer;
import com.autonavi.indoor2d.sdk.util.AsFolders;
import com.autonavi.indoor2d.sdk.util.IndoorCache;
import com.autonavi.indoor2d.sdk.util.IndoorUtility;
import com.autonavi.indoor2d.sdk.util.LogHelper;
import com.autonavi.indoor2d.sdk.view.IndoorDataManagerCallBack;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * Implements IndoorDataCallBack so that requestIndoorData can register this instance as the
 * callback of the IndoorDataManagerRequest it starts.
 */
public class IndoorDataManager implements IndoorDataCallBack{

	/**
	 * Orders objects by ascending mDistance. The query methods write mDistance onto each object
	 * just before sorting, so the order reflects the most recent query only.
	 */
	class SortByDistance implements Comparator<IndoorObject> {

		public SortByDistance() {
		}

		@Override
		public int compare(IndoorObject obj1, IndoorObject obj2) {
			// Equal distances compare as 0. Collections.sort is stable, so ties keep insertion
			// order, with functions ahead of pubs.
			if (obj1.mDistance > obj2.mDistance) {
				return 1;
			} else if (obj1.mDistance < obj2.mDistance) {
				return -1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Pairs of a display category name and its type code string. getSNDTType hands out this same
	 * array object, so any change a caller makes is seen by every caller.
	 */
	private static final String[][] dic = new String[][] {
			new String[] { "名品服饰", "AM0001" },
			new String[] { "珠宝首饰", "AM0002" },
			new String[] { "时尚家居", "AM0003" },
			new String[] { "母婴亲子", "AM0004" },
			new String[] { "运动品牌", "AM0007" },
			new String[] { "数码家电", "AM0008" },
			new String[] { "美食", "AM0010" },
			new String[] { "电影院", "AM0011" },
			new String[] { "图书音像", "AM0012" },
			new String[] { "化妆品", "AM0013" },
			new String[] { "免税店", "AM0014" }, 
			new String[] { "超市", "AM0015" },
			new String[] { "票务", "AM0016" },
			new String[] { "服务咨询", "AM0018" },
			new String[] { "行李相关", "AM0019" }, 
			new String[] { "住宿", "AM0020" },
			new String[] { "出发到达", "AM0021" },
			new String[] { "交通出行", "AM0022" }, 
			new String[] { "货币兑换", "AM0023" }, 
			new String[] { "值机", "AM0024" },
			new String[] { "售票机", "AM1000" }, 
			new String[] { "饮水处", "AM1001" }, 
			new String[] { "问讯处", "AM1002" }, 
			new String[] { "充电处", "AM1003" }, 
			new String[] { "卫生间", "AM1004" }, 
			new String[] { "ATM", "AM1005" }, 
			new String[] { "自助值机", "AM1006" }, 
			new String[] { "吸烟室", "AM1007" }, 
			new String[] { "登机口", "AM1008" }, 
			new String[] { "收银台", "AM1009" }, 
			new String[] { "直梯", "AM1010" }, 
			new String[] { "扶梯", "AM1011" },
			new String[] { "出入口", "AM1012" }, 
			new String[] { "楼梯", "AM1013" } 
	};
	
	private final String TAG = "Indoor";
	private Context mContext;
	/**
	 * Set explicitly by setIMEI, or filled lazily by getIMEI from mContext when empty.
	 */
	private String mStrIMEI;
	
	/**
	 * Server address for requests. Init resets it to this default whenever it is given an empty or
	 * null URL.
	 */
	private String mUrl = IndoorServer.getIndoorMapRequestURL();
	private String mSource = "miaojie";
	private IndoorDataManagerCallBack mIndoorCallBack = null;
	private String mExtraParams = "";
	
	/**
	 * Cached data version, sent as a request parameter; "0" means no usable cache was found.
	 */
	private String mVersion = "0";
	
	/**
	 * Current building and floor. closeCurrentCache clears both; the cache loaders and
	 * onFinishParseBuild set them.
	 */
	private IndoorBuilding mCurrentBuilding;
	private IndoorFloor mCurrentFloor;
	
	private String mBuildingID = "";
	/**
	 * Set by getLocationVersion. onRetErrorCode uses it to report success instead of an error when
	 * cached data already exists.
	 */
	private boolean isExistCacheData = false;

	/**
	 * Success code returned by Init and setCurrentFloor(IndoorFloor), and passed to the listener's
	 * loadingEnd.
	 */
	private static final int NO_ERROR = 1;
		
	/**
	 * Protected; outside code gets instances through CreateDataManager.
	 */
	protected IndoorDataManager(String strBuildingID) {
		this.mBuildingID = strBuildingID;
	}

	/**
	 * 构建IndoorDataManager
	 * 
	 * @param strBuildingID
	 * @return IndoorDataManager
	 */
	public static IndoorDataManager CreateDataManager(String strBuildingID) {
		return new IndoorDataManager(strBuildingID);
	}

	/**
	 * 获取室内地图实体类型
	 * 
	 * @return 实体类型数组
	 */
	public static String[][] getSNDTType() {
		return dic;
	}

	/**
	 * 设置室内地图数据监听类
	 * 
	 * @param indoorCallBack
	 *            IndoorDataManagerCallBack
	 */
	public void setIndoorDataManagerCallBack(
			IndoorDataManagerCallBack indoorCallBack) {
		this.mIndoorCallBack = indoorCallBack;
	}

	private String getIMEI() {
		// Only asks IndoorUtility when the value is empty and a Context has been stored by
		// loadIndoorData or requestIndoorData. Without both, it returns whatever is held, which
		// may be null.
		if (TextUtils.isEmpty(mStrIMEI)) {
			if (null != mContext) {
				this.mStrIMEI = IndoorUtility.GetIMEI(mContext);
			}
		}
		return mStrIMEI;
	}

	/**
	 * 设置IMEI信息用于数据请求
	 * 
	 * @param strIMEI
	 *            设备唯一标识码
	 */
	public void setIMEI(String strIMEI) {
		this.mStrIMEI = strIMEI;
	}

	/**
	 * 设置室内地图数据版本
	 * 
	 * @param strVersion
	 *            数据版本号
	 */
	public void setVersion(String strVersion) {
		this.mVersion = strVersion;
	}

	/**
	 * 获取室内地图数据版本号
	 * 
	 * @return 室内地图数据版本号
	 */
	public String getVersion() {
		return mVersion;
	}

	/**
	 * SDK初始化，设置服务器地址和来源信息
	 * 
	 * @param strUrl
	 *            服务器地址
	 * @param strSource
	 *            来源
	 * @return SDK初始化状态参数
	 */
	public int Init(String strUrl, String strSource) {
		// A null or empty argument restores the default, so Init(null, null) resets both URL and
		// source. The method always returns NO_ERROR.
		if (!TextUtils.isEmpty(strUrl)) {
			mUrl = strUrl;
		} else {
			mUrl = IndoorServer.getIndoorMapRequestURL();
		}
		if (!TextUtils.isEmpty(strSource)) {
			mSource = strSource;
		} else {
			mSource = "miaojie";
		}
		return NO_ERROR;
	}

	/**
	 * 设置请求的额外参数
	 * 
	 * @param strExtra
	 *            额外参数部分字符串
	 */
	public void setRequestExtraParams(String strExtra) {
		this.mExtraParams = strExtra;
	}

	/**
	 * 获取指定数据版本号
	 * 
	 * @param strPOIID
	 *            指定室内地图id
	 * @return 该室内地图对应请求版本号
	 */
	public String getLocationVersion(final String strPOIID) {
		// Cache entries are named "<POIID>_<version>_<number>". The method keeps names starting
		// with the PID plus "_", sorts them as strings and takes the last one. For files
		// "P_100_150601" and "P_200_150601" it picks the second and returns "200". Because the
		// sort is by string, not by number, "P_90_…" would sort after "P_200_…". With no match, or
		// on any exception, it returns "0" and leaves isExistCacheData unchanged.
		if (strPOIID == null) {
			return "0";
		}
		try {
			String cacheDir = AsFolders.getPublicCacheFolder();
			File imgsPath = new File(cacheDir);
			String[] mDescImgStrings = imgsPath.list(new FilenameFilter() {
				public boolean accept(File dir, String filename) {
					return filename.startsWith(strPOIID + "_");
				}
			});
			if (mDescImgStrings != null && mDescImgStrings.length >= 1) {
				Arrays.sort(mDescImgStrings);
				String fileName = mDescImgStrings[mDescImgStrings.length - 1];
				String[] nodeArrays = fileName.split("_");
				// A PID that itself contains "_" splits into more than three parts, so its cache
				// is cleared and "0" is returned.
				if (nodeArrays != null && nodeArrays.length == 3) {
					// Fixed threshold. A cache whose third name part is below it is deleted and
					// reported as "0". Equal or higher keeps the cache and returns the middle
					// part.
					int currentversion = 150601;
					// A non-numeric third part throws NumberFormatException, which the catch turns
					// into "0" without clearing anything.
					int cacheversion = Integer.parseInt(nodeArrays[2]);
					if (currentversion > cacheversion) {
						// 清理缓存 有可能超过了版本
						clearBuildingCache(strPOIID);
						isExistCacheData = false;
						return "0";
					} else {
						isExistCacheData = true;
						return nodeArrays[1];
					}
				} else {
					clearBuildingCache(strPOIID);
					isExistCacheData = false;
					return "0";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
		return "0";
	}
	

	/**
	 * 远程字符串数据版本号
	 * @param strPOIID 指定室内地图id
	 * @return 当前室内版本号
	 */
	public String getRemoteVersion(final String strPOIID) {
		// Always returns an empty string; the PID is not used.
		return "";
	}

	/**
	 * 加载室内地图数据(从缓存加载)
	 * 
	 * @param context
	 *            上下文环境
	 * @param strAutonaviPID
	 *            室内地图id
	 * @return IndoorBuilding
	 */
	public IndoorBuilding loadIndoorData(Context context, String strAutonaviPID) {
		// Never contacts the server. The listener always gets loadingStart then
		// loadingEnd(NO_ERROR), even when no cached building was found, in which case the return
		// value is null.
		mContext = context;
		String dataVer = getLocationVersion(strAutonaviPID);
		setVersion(dataVer);
		String imei = IndoorUtility.GetIMEI(context);
		setIMEI(imei);
		// 关闭当前已打开的缓存
		closeCurrentCache();

		if (!dataVer.equals("0")) {
			IndoorBuilding indoorBuilding = getBuildingFromCache(strAutonaviPID);
			if (indoorBuilding != null) {
				setCurrentBuilding(indoorBuilding);
				setCurrentFloor(indoorBuilding.mDefaultFloor);
			}
		}
		/* 解析完成，返回树结构 */
		if (mIndoorCallBack != null) {
			mIndoorCallBack.loadingStart();
			mIndoorCallBack.loadingEnd(NO_ERROR);
		}
		return getCurrentBuilding();
	}

	/**
	 * 清除室内地图
	 * 
	 * @param context
	 *            上下文环境
	 * @param strAutonaviPID
	 *            室内地图id
	 * @return 室内数据是否删除结果
	 */
	public boolean IndoorData(Context context, String strAutonaviPID) {
		// Deletes the cached data for the PID through IndoorCache and returns its result; the
		// context is not used.
		return IndoorCache.clearBuildingCache(strAutonaviPID);
	}
	
	/**
	 * 请求室内地图数据
	 * 
	 * @param context
	 *            上下文环境
	 * @param strAutonaviPID
	 *            室内地图id
	 * @param cacheOnly
	 *           是否全部从网络加载，如果不是从网络则需要进行索引
	 * @return IndoorBuilding
	 */
	public IndoorBuilding requestIndoorData(final Context context, String strAutonaviPID, boolean cacheOnly){
		// Clearing state before getLocationVersion keeps isExistCacheData valid for a later
		// onRetErrorCode. The returned building is whatever the cache gave, or null. A fresher
		// building arrives only later, through onFinishParseBuild.
		mContext = context;
		// 关闭当前已打开的缓存
		closeCurrentCache();
		String dataVer = getLocationVersion(strAutonaviPID);
		setVersion(dataVer);
		String imei = IndoorUtility.GetIMEI(context);
		setIMEI(imei);

		if (!dataVer.equals("0")) {
			IndoorBuilding indoorBuilding = getBuildingFromCache(strAutonaviPID);
			if (indoorBuilding != null) {
				setCurrentBuilding(indoorBuilding);
				setCurrentFloor(indoorBuilding.mDefaultFloor);
			}
		}

		// Three cases: a cached building with cacheOnly false finishes immediately with no
		// request. A cached building with cacheOnly true still sends a request, carrying the
		// cached version. No cached building sends a request with version "0".
		if (getCurrentBuilding() != null && !cacheOnly) {
			/* 解析完成，返回树结构 */
			if (mIndoorCallBack != null) {
				mIndoorCallBack.loadingStart();
				mIndoorCallBack.loadingEnd(NO_ERROR);
			}
		} else {
			/* 数据加载 */
			if (mIndoorCallBack != null) {
				mIndoorCallBack.loadingStart();
			}
			// The request reports back to this instance. It carries the source, IMEI, extra params
			// and the version chosen above, with compression turned on.
			IndoorDataManagerRequest dataRequest = new IndoorDataManagerRequest(
					mUrl, strAutonaviPID);
			dataRequest.setIndoorDataCallBack(this);
			dataRequest.setRequestSource(mSource);
			dataRequest.setRequestIMEI(getIMEI());
			dataRequest.setExtraParams(mExtraParams);
			dataRequest.setRequestParams(strAutonaviPID, getVersion());
			dataRequest.setParamCompress(true);
			dataRequest.startRequestTask();
		}
		return getCurrentBuilding();
	}
	
	/**
	 * 对解析得到的结果进行查看处理
	 */
	private int getErrorCode() {
		return 0;
	}

	/**
	 * 设置当前IndoorBuilding
	 * 
	 * @param indoorbuilding
	 *            IndoorBuilding
	 */
	protected void setCurrentBuilding(IndoorBuilding indoorbuilding) {
		this.mCurrentBuilding = indoorbuilding;
	}

	/**
	 * 获取当前室内地图
	 * 
	 * @return 当前室内地图
	 */
	public IndoorBuilding getCurrentBuilding() {
		return mCurrentBuilding;
	}

	/**
	 * 获取指定楼层
	 * 
	 * @param floorId
	 *            指定楼层ID
	 * @return 指定楼层
	 */
	public IndoorFloor getFloor(int floorId) {
		// Fast path: the current floor is returned when its number matches. Otherwise the building
		// is asked only if the id appears in mFloorIndexList. Unknown ids, or no building, give
		// null.
		if (mCurrentFloor != null) {
			if (floorId == mCurrentFloor.getFloorNo()) {
				return this.mCurrentFloor;
			}
		}
		/* 当前没保存楼层或者没有该楼层，先去building中查找 */
		if (mCurrentBuilding != null){
			for(int i = 0; i < mCurrentBuilding.mFloorIndexList.size(); i++){
				// get(i) returns an Integer compared with an int, so it is unboxed and compared by
				// value.
				if (mCurrentBuilding.mFloorIndexList.get(i) == floorId) return mCurrentBuilding.getFloor(floorId);
			}
		}
		return null;
	}
	
	/**
	 * 返回当前选中的楼层
	 * @return 当前选中的楼层
	 */
	public IndoorFloor getCurrentFloor() {
		return this.mCurrentFloor;
	}

	/**
	 * 返回当前选中楼层的楼层
	 * @return 当前选中楼层的ID
	 */
	public int getCurrentFloorId() {
		// With no current floor the result is 0, which cannot be told apart from a floor numbered
		// 0.
		if (mCurrentFloor != null) {
			return mCurrentFloor.getFloorNo();
		}
		return 0;
	}
	
	
	/**
	 * 根据ID值选择指定楼层施行设置
	 * @param floorId 需要设置的指定楼层ID
	 * @return  指定楼层
	 */
	public IndoorFloor setCurrentFloor(int floorId) {
		// Returns at once when the id is already current. An id the building lacks sets the
		// current floor to null.
		if (mCurrentFloor != null) {
			if (floorId == mCurrentFloor.getFloorNo()) {
				return this.mCurrentFloor;
			}
		}
		Log.v(TAG, "setCurrentFloor start");
		this.mCurrentFloor = getFloor(floorId);
		Log.v(TAG, "setCurrentFloor end");
		return mCurrentFloor;
	}

	/**
	 * Sets the floor directly, with no lookup against the building; null is accepted.
	 */
	protected int setCurrentFloor(IndoorFloor indoorfloor) {
		mCurrentFloor = indoorfloor;
		return NO_ERROR;
	}

	/**
	 * 返回当前加载楼号的Pid
	 * @return Poi ID
	 */
	public String getBuildingPoiId() {
		if (mCurrentBuilding != null)
			return mCurrentBuilding.mStrAutonaviPID;
		return null;
	}

	/**
	 * 获取指定ID的楼层里面公共设施
	 * @param context 上下文环境
	 * @param strAutonaviPID 指定室内地图PID
	 * @param floorId 指定楼层ID
	 * @param cacheOnly 是否全部从网络加载，如果本地请求最新数据，请填写false，否则填写true，原则上建议填写true
	 * @return 公共设施集合
	 */
	public ArrayList<IndoorPub> getPubsInBulidng(Context context,
			String strAutonaviPID, int floorId, boolean cacheOnly) {
		// Nothing is loaded when no building is current; the method returns null. A different or
		// missing PID, or cacheOnly true, triggers requestIndoorData, which first clears the
		// current building. If nothing is cached, getFloor then finds no floor and null is
		// returned. On success the floor's own list object is returned.
		if (mCurrentBuilding != null) {
			if (mCurrentBuilding.mStrAutonaviPID == null
					|| !mCurrentBuilding.mStrAutonaviPID
							.equals(strAutonaviPID) || cacheOnly) {
				requestIndoorData(context, strAutonaviPID, cacheOnly);
			}
			IndoorFloor indoorfloor = getFloor(floorId);
			if (indoorfloor != null) {
				return indoorfloor.mIndoorPubList;
			}
		}
		return null;
	}
	
	/**
	 * 根据类型获取指定楼层中的类型
	 * @param strAutonaviPID 指定室内地图PID
	 * @param floorId 指定楼层号
	 * @param type 
	 * 		   1 获取功能设施；
	 * 		   2 获取公共设施； 
	 * 		   3 获取全部设施
	 * @return
	 */
	public List<IndoorObjectType> getInBulidngTypes(String strAutonaviPID,
			int floorId, int type) {
		// Type 1 collects functions, 2 pubs, 3 both; any other value yields an empty list. Objects
		// are grouped by mStrSNDTType, and the first object of a type supplies the group's
		// typeCode. Pubs on type "X" and a function on type "Y" give two groups. The PID argument
		// is not read, and Hashtable values come back in no fixed order.
		List<IndoorObjectType> indoorObjectTypeList = null;
		List<IndoorFunc> funcList = null;
		List<IndoorPub> pubList = null;
		IndoorObjectType tempObj = null;
		Hashtable<String, IndoorObjectType> typesTable = new Hashtable<String, IndoorObjectType>();

		if (mCurrentBuilding == null)
			return null;
		IndoorFloor indoorfloor = mCurrentBuilding.getFloor(floorId);
		if (indoorfloor == null)
			return null;
		if (1 == type || 3 == type) {
			funcList = indoorfloor.mIndoorfuncList;
		}
		if (2 == type || 3 == type) {
			pubList = indoorfloor.mIndoorPubList;
		}

		if (pubList != null) {
			for (IndoorPub pub : pubList) {
				// Objects without an SNDT type are skipped and appear in no group.
				if (pub.mStrSNDTType != null
						&& pub.mStrSNDTType.length() != 0) {
					if (!typesTable.containsKey(pub.mStrSNDTType)) {
						tempObj = new IndoorObjectType();
						tempObj.setStrSNDTType(pub.mStrSNDTType);
						tempObj.setTypeCode(pub.mTypeCode);
					} else {
						tempObj = typesTable.get(pub.mStrSNDTType);
					}
					tempObj.addIndoorObject(pub);
					typesTable.put(pub.mStrSNDTType, tempObj);
				}
			}
		}

		if (funcList != null) {
			for (IndoorFunc func : funcList) {
				if (func.mStrSNDTType != null
						&& func.mStrSNDTType.length() != 0) {
					if (!typesTable.containsKey(func.mStrSNDTType)) {
						tempObj = new IndoorObjectType();
						tempObj.setStrSNDTType(func.mStrSNDTType);
						tempObj.setTypeCode(func.mTypeCode);
					} else {
						tempObj = typesTable.get(func.mStrSNDTType);
					}
					tempObj.addIndoorObject(func);
					typesTable.put(func.mStrSNDTType, tempObj);
				}
			}
		}
		indoorObjectTypeList = new ArrayList<IndoorObjectType>(
				typesTable.values());
		return indoorObjectTypeList;
	}

	/**
	 * 查询一定半径范围内的停车场人口
	 * @param pos 位置
	 * @param strAutonaviPID 指定室内地图PID
	 * @param floorId 指定楼层
	 * @param fRadius 半径范围
	 * @return
	 */
	public List<IndoorObject> getIndoorParkingSpaceList(Point2dFloat pos,
			String strAutonaviPID, int floorId, float fRadius) {
		// Fixed set of type codes; an object matches when its mTypeCode equals any entry.
		int[] carTypes = new int[] { 981209, 981210, 981211, 981212, 150900,
				150903, 150904, 150905, 150906 };

		return getIndoorRouteInfoList(pos, strAutonaviPID, floorId, fRadius,
				carTypes);
	}

	/**
	 * @param pos
	 *            当前位置
	 * @param strAutonaviPID
	 *            室内poiid
	 * @param floorId
	 *            楼层号
	 * @param typeCode
	 *            查询代码
	 * @param fRadius
	 *            半径
	 * @return 出入口对象列表
	 */
	private List<IndoorObject> getIndoorRouteInfoList(Point2dFloat pos,
			String strAutonaviPID, int floorId, float fRadius, int[] typeCode) {

		// Objects on the floor are kept when they lie within fRadius metres of pos and match one
		// of the type codes. fRadius 0 keeps every matching object. Functions are added before
		// pubs, then the list is sorted by distance.
		if (mCurrentBuilding != null
				&& mCurrentBuilding.mStrAutonaviPID.equals(strAutonaviPID)) {

			List<IndoorFunc> mIndoorFuncList = null;
			List<IndoorPub> mIndoorPubList = null;
			List<IndoorObject> mCurrentObjectList = new ArrayList<IndoorObject>();
			IndoorFloor indoorfloor = mCurrentBuilding.getFloor(floorId);
			if (indoorfloor == null)
				return null;
			mIndoorFuncList = indoorfloor.mIndoorfuncList;
			// Location.distanceBetween writes the distance in metres to results[0]; only that slot
			// is read here.
			float[] results = new float[3];
			Point2dFloat current = null;
			for (IndoorFunc func : mIndoorFuncList) {
				current = func.getGeoCenter();
				// pos.y is taken as latitude and pos.x as longitude. Object centres are offsets
				// from the building origin scaled by 1e6. A centre y of 2500 adds 0.0025 degrees
				// to mLat.
				Location.distanceBetween(pos.y, pos.x,
						(current.y / 1E06F)
								+ mCurrentBuilding.mLat, (current.x
								/ 1E06F)
								+ mCurrentBuilding.mLon, results);
				if (results[0] <= fRadius || 0 == fRadius) {
					for (int i : typeCode) {
						if (i == func.mTypeCode) {
							// The distance is written onto the building's own object, so it
							// overwrites the value left by any earlier query.
							func.mDistance = results[0];
							mCurrentObjectList.add(func);
							break;
						}
					}
				}
			}

			mIndoorPubList = indoorfloor.mIndoorPubList;
			for (IndoorPub pub : mIndoorPubList) {
				current = pub.getGeoCenter();
				Location.distanceBetween(pos.y, pos.x,
						(current.y / 1E06F)
								+ mCurrentBuilding.mLat, (current.x
								/ 1E06F)
								+ mCurrentBuilding.mLon, results);
				if (results[0] < fRadius || 0 == fRadius) {
					for (int i : typeCode) {
						if (i == pub.mTypeCode) {
							mCurrentObjectList.add(pub);
							pub.mDistance = results[0];
							break;
						}
					}
				}
			}

			Collections.sort(mCurrentObjectList, new SortByDistance());

			return mCurrentObjectList;
		}
		return null;
	}

	/**
	 * 拾取图源
	 * @param strAutonaviPID 指定室内地图PID
	 * @param floorId 指定楼层
	 * @param strSourceId 指定的图源ID
	 * @return 收取的图源对象
	 */
	public IndoorObject objectBysourceId(String strAutonaviPID, int floorId,
			String strSourceId) {
		// Functions are searched before pubs, so a function wins when both share the source id. No
		// match returns null.
		if (mCurrentBuilding != null
				&& mCurrentBuilding.mStrAutonaviPID.equals(strAutonaviPID)) {

			List<IndoorFunc> mIndoorFuncList = null;
			List<IndoorPub> mIndoorPubList = null;

			IndoorFloor indoorfloor = mCurrentBuilding.getFloor(floorId);
			if (indoorfloor == null)
				return null;
			mIndoorFuncList = indoorfloor.mIndoorfuncList;
			for (IndoorFunc func : mIndoorFuncList) {
				if (func.mStrSourceID.equals(strSourceId)) {
					return func;
				}
			}

			mIndoorPubList = indoorfloor.mIndoorPubList;
			for (IndoorPub pub : mIndoorPubList) {
				if (pub.mStrSourceID.equals(strSourceId)) {
					return pub;
				}
			}
		}
		return null;
	}

	/**
	 * 拾取图源
	 * @param pos 点
	 * @param strAutonaviPID 指定室内地图PID
	 * @param floorId 指定楼层
	 * @param geoPiexel 一个像素代表的实际距离[待商议]
	 * @param strSNDTTType 类型
	 * @return  拾取的图源对象列表
	 */
	public List<IndoorObject> objectAt(Point2dFloat pos,
			String strAutonaviPID, int floorId, float geoPiexel,
			String strSNDTType) {
		// Same distance test as getIndoorRouteInfoList, with geoPiexel compared directly against
		// the distance in metres and 0 meaning no limit. An empty or null strSNDTType accepts
		// every type; otherwise the type must match exactly.
		if (mCurrentBuilding != null
				&& mCurrentBuilding.mStrAutonaviPID.equals(strAutonaviPID)) {

			List<IndoorFunc> mIndoorFuncList = null;
			List<IndoorPub> mIndoorPubList = null;
			List<IndoorObject> mCurrentObjectList = new ArrayList<IndoorObject>();
			IndoorFloor indoorfloor = mCurrentBuilding.getFloor(floorId);
			if (indoorfloor == null)
				return null;
			mIndoorFuncList = indoorfloor.mIndoorfuncList;
			float[] results = new float[3];
			Point2dFloat current = null;
			for (IndoorFunc func : mIndoorFuncList) {
				current = func.getGeoCenter();
				Location.distanceBetween(pos.y, pos.x,
						(current.y / 1E06F)
								+ mCurrentBuilding.mLat, (current.x
								/ 1E06F)
								+ mCurrentBuilding.mLon, results);
				if (results[0] <= geoPiexel || 0 == geoPiexel) {
					if (TextUtils.isEmpty(strSNDTType)) {
						mCurrentObjectList.add(func);
						func.mDistance = results[0];
					} else {
						if (strSNDTType.equals(func.mStrSNDTType)) {
							mCurrentObjectList.add(func);
							func.mDistance = results[0];
						}
					}
				}
			}

			mIndoorPubList = indoorfloor.mIndoorPubList;
			for (IndoorPub pub : mIndoorPubList) {
				current = pub.getGeoCenter();
				Location.distanceBetween(pos.y, pos.x,
						(current.y / 1E06F)
								+ mCurrentBuilding.mLat, (current.x
								/ 1E06F)
								+ mCurrentBuilding.mLon, results);
				if (results[0] < geoPiexel || 0 == geoPiexel) {
					if (TextUtils.isEmpty(strSNDTType)) {
						mCurrentObjectList.add(pub);
						pub.mDistance = results[0];
					} else {
						if (strSNDTType.equals(pub.mStrSNDTType)) {
							mCurrentObjectList.add(pub);
							pub.mDistance = results[0];
						}
					}
				}
			}
			Collections.sort(mCurrentObjectList, new SortByDistance());
			return mCurrentObjectList;
		}
		return null;
	}

	/**
	 * 根据sourceid在指定的bid中选择图源
	 * @param strAutonaviPID 指定室内地图PID
	 * @param strSourceId 指定的图源ID
	 * @return 选中的图源结构体列表
	 */
	public List<IndoorSearchResult> selectBySourceID(String strAutonaviPID,
			String strSourceId) {
		if (mCurrentBuilding != null
				&& mCurrentBuilding.mStrAutonaviPID.equals(strAutonaviPID)) {
			// The search database is built from the current building only when its file is absent;
			// an existing file is opened as is. The helper is closed before returning, so each
			// call opens the database again.
			IndoorSQLiteHelper dbhelper = new IndoorSQLiteHelper(
					strAutonaviPID);
			if (!dbhelper.isExistDBFile()) {
				dbhelper.openOrCreateDatabase();
				dbhelper.createTable();
				dbhelper.insertSearchData(mCurrentBuilding);
			} else {
				dbhelper.openOrCreateDatabase();
			}
			List<IndoorSearchResult> mSearchResultList = dbhelper
					.selectBySourceID(strSourceId);

			dbhelper.closeDB();
			return mSearchResultList;
		}
		return null;
	}

	/**
	 * 根据输面内容在指定的bid中进行搜索匹配
	 * @param strAutonaviPID  指定室内地图PID
	 * @param strKeyWords  搜索的关键字
	 * @return 符合该关键字的查询结果
	 */
	public List<IndoorSearchResult> searchIndoorMap(String strAutonaviPID,
			String strKeyWords) {
		// Same open-or-build sequence as selectBySourceID, then a keyword match.
		if (mCurrentBuilding != null
				&& mCurrentBuilding.mStrAutonaviPID.equals(strAutonaviPID)) {
			IndoorSQLiteHelper dbhelper = new IndoorSQLiteHelper(
					strAutonaviPID);
			if (!dbhelper.isExistDBFile()) {
				dbhelper.openOrCreateDatabase();
				dbhelper.createTable();
				dbhelper.insertSearchData(mCurrentBuilding);
			} else {
				dbhelper.openOrCreateDatabase();
			}
			List<IndoorSearchResult> mSearchResultList = dbhelper
					.selectByKeywords(strKeyWords);

			dbhelper.closeDB();
			return mSearchResultList;
		}
		return null;
	}


	/**
	 * 根据类型匹配传过来的数据id,返回所选数据的几何数据和属性
	 * @param strAutonaviPID 指定室内地图PID
	 * @param strSNDTType 要选择的类型
	 * @return 类型查询结果的结构体列表
	 */
	public List<IndoorSearchResult> selectBySNDTType(String strAutonaviPID,
			String strSNDTType) {
		LogHelper.print(TAG, "selectBySNDTType start");
		// Same open-or-build sequence as selectBySourceID, then a match on SNDT type.
		if (mCurrentBuilding != null
				&& mCurrentBuilding.mStrAutonaviPID.equals(strAutonaviPID)) {
			IndoorSQLiteHelper dbhelper = new IndoorSQLiteHelper(
					strAutonaviPID);
			if (!dbhelper.isExistDBFile()) {
				dbhelper.openOrCreateDatabase();
				dbhelper.createTable();
				dbhelper.insertSearchData(mCurrentBuilding);
			} else {
				dbhelper.openOrCreateDatabase();
			}
			ArrayList<IndoorSearchResult> mSearchResultList = dbhelper
					.selectBySNDTType(strSNDTType);

			dbhelper.closeDB();
			LogHelper.print(TAG, "selectBySNDTType end");
			return mSearchResultList;
		}
		return null;
	}
	

	/**
	 * 获取Building的所有楼层数,包含地下楼层，地下楼层用[-*]表示
	 * @return 所有楼层数,包含地下楼层，地下楼层用[-*]表示
	 */
	public List<Integer> getAllFloorIds() {
		// Returns the building's own list, so callers that modify it change the building's floor
		// index.
		if (mCurrentBuilding != null) {
			if (mCurrentBuilding.mFloorIndexList != null) {
				return mCurrentBuilding.mFloorIndexList;
			}
		}
		return null;
	}

	
	/** 获取Building的所有楼层Noda,包含地下楼层，地下楼层用[-*]表示
	 * @return 楼层nona
	 */
	public List<String> getAllFloorNonas() {
		if (mCurrentBuilding != null) {
			if (mCurrentBuilding.mFloorNonaList != null) {
				return mCurrentBuilding.mFloorNonaList;
			}
		}
		return null;
	}

	
	/**
	 * 获取Building的所有楼层别名,包含地下楼层，地下楼层用[-*]表示
	 * @return 所有楼层别名,包含地下楼层，地下楼层用[-*]表示
	 */
	public List<String> getFloorsAlias() {
		// Same result as getAllFloorNames.
		return getAllFloorNames();
	}

	
	/**
	 * 获取Building的所有楼层别名,包含地下楼层，地下楼层用[-*]表示
	 * @return 获取Building的所有楼层别名,包含地下楼层，地下楼层用[-*]表示
	 */
	public List<String> getAllFloorNames() {
		if (mCurrentBuilding != null) {
			if (mCurrentBuilding.mFloorNameList != null) {
				return mCurrentBuilding.mFloorNameList;
			}
		}
		return null;
	}
	

	/**
	 * 获取Building的所有楼层名,包含地下楼层，地下楼层用[B*]表示
	 * @return 获取Building的所有楼层名,包含地下楼层，地下楼层用[B*]表示
	 */
	public List<String> getFloorNames() {
		// Names are built from the floor ids by getFloorNameByFloorId, not read from the building.
		// Ids [-1, 1, 2] give ["B1", "F1", "F2"].
		List<Integer> mFloorIds = getAllFloorIds();
		if (mFloorIds == null) {
			return null;
		}
		List<String> mFloorNameList = new ArrayList<String>();

		for (Integer floorId : mFloorIds) {
			String strFloorName = getFloorNameByFloorId(floorId);
			mFloorNameList.add(strFloorName);
		}
		return mFloorNameList;
	}

	
	/**
	 * 根据楼层ID数字，获取楼层名，地上楼层用[F*]表示，地下楼层用[B*]表示
	 * @param floorId 楼层ID数字
	 * @return 当前楼层的楼层名
	 */
	public String getFloorNameByFloorId(int floorId) {
		String strFloorNmae = null;
		// Pure arithmetic with no building needed: 3 gives "F3", -2 gives "B2", and 0 falls to the
		// else branch as "B0".
		if (floorId > 0) {
			strFloorNmae = "F" + floorId;
		} else {
			strFloorNmae = "B" + (-floorId);
		}
		return strFloorNmae;
	}

	
	/**
	 * 根据楼层ID数字，获取对应Index的楼层的Nona
	 * @param floorId 楼层ID数字
	 * @return 当前楼层的Nona
	 */
	public String getFloorNonaByFloorId(int floorId) {
		// The id list and the Nona list are read as parallel lists. The entry at the index where
		// the id sits is returned, so for ids [-1, 1, 2], id 1 takes index 1. A missing id gives
		// null.
		String strFloorNona = null;
		if (mCurrentBuilding != null) {
			List<Integer> mFlorsList = mCurrentBuilding.mFloorIndexList;
			List<String> mFloorNonaList = mCurrentBuilding.mFloorNonaList;
			if (mFlorsList != null && mFloorNonaList != null) {
				for (int i = 0; i < mFlorsList.size(); i++) {
					if (mFlorsList.get(i) == floorId) {
						strFloorNona = mFloorNonaList.get(i);
						break;
					}
				}
			}
		}
		return strFloorNona;
	}
	

	/**
	 * 根据楼层ID数字，获取对应Index的楼层的别名
	 * @param floorId 楼层ID数字
	 * @return 当前楼层的alias
	 */
	public String getFloorAliasByFloorId(int floorId) {
		// Same parallel-index lookup as getFloorNonaByFloorId, over mFloorNameList.
		String strFloorAlias = null;
		if (mCurrentBuilding != null) {
			List<Integer> mFlorsList = mCurrentBuilding.mFloorIndexList;
			List<String> mFloorNameList = mCurrentBuilding.mFloorNameList;
			if (mFlorsList != null && mFloorNameList != null) {
				for (int i = 0; i < mFlorsList.size(); i++) {
					if (mFlorsList.get(i) == floorId) {
						strFloorAlias = mFloorNameList.get(i);
						break;
					}
				}
			}
		}
		return strFloorAlias;
	}
	
	
	/**
	 * 获取当前缓存目录
	 * 
	 * @return 当前缓存目录
	 */
	public String getIndoorCacheDir() {
		// Resolves the latest cache directory for the current building's PID, or null with no
		// building.
		if (mCurrentBuilding != null) {
			return getIndoorCacheDir(mCurrentBuilding.mStrAutonaviPID);
		}
		return null;
	}
	
	/**
	 * 获取室内地图缓存目录
	 * 
	 * @param strPOIID 指定查询的Poi
	 * @return 当前指定Poi的室内地图的缓存目录
	 */
	public static String getIndoorCacheDir(String strPOIID) {
		// An empty or null PID gives null without asking IndoorCache.
		if (!TextUtils.isEmpty(strPOIID)) {
			return IndoorCache.getLatestCache(strPOIID);
		}
		return null;
	}
	
	

	/**
	 * 从缓存中获取对应的indoorBuilding对象
	 * 
	 * @param strPoiId
	 *            缓存室内地图的poiid
	 * @return 对应的building数据
	 */
	private static IndoorBuilding getBuildingFromCache(String strPoiId) {
		// May return null when nothing is cached for the PID; both loaders check for that.
		IndoorBuilding building = null;
		/* 从当前版本的室内cache中获取 */
		building = IndoorCache.loadBuilding(strPoiId);
		return building;
	}

	/**
	 * 保存当前解析数据结构到缓存
	 * 
	 * @param building
	 *            当前保存的IndoorBuilding数据结构
	 * @return 是否保存成功
	 */
	private static boolean saveBuildingToCache(IndoorBuilding building) {

		List<IndoorFloor> indoorfloorlist = null;
		if (building != null) {
			// The building is stored before its floor list is checked. A null floor list still
			// leaves the building saved, while floors and the database are skipped and false is
			// returned.
			IndoorCache.saveBuilding(building.mStrAutonaviPID, building);
			indoorfloorlist = building.getFloorList();
			if (indoorfloorlist == null) {
				return false;
			}
			 
            int floorCount = indoorfloorlist.size();   
            for (int i = 0; i < floorCount; i++) {
            	   IndoorFloor floor = indoorfloorlist.get(i);
            	   saveFloorToCache(building.mStrAutonaviPID, floor);
            }
			// Writes the building to the SQLite store once all floors have been saved.
			IndoorSQLiteHelper.saveFloorToDB(building);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 清除当前POI下的缓存
	 * 
	 * @param strPOIID
	 *            缓存室内地图的poiid
	 */
	public static void clearBuildingCache(String strPOIID) {
		// Empty or null PIDs are ignored rather than passed on to IndoorCache.
		if (!TextUtils.isEmpty(strPOIID)) {
			IndoorCache.clearBuildingCache(strPOIID);
		}
	}

	/**
	 * 设置缓存中的楼层数据
	 * 
	 * @param strPoiId
	 *            缓存室内地图的poiid
	 * @param indoorFloor
	 *            需要缓存的室内楼层数据
	 */
	public static void saveFloorToCache(String strPoiId, IndoorFloor indoorFloor) {
		// Empty or null PIDs are ignored, so the floor is not saved.
		if (!TextUtils.isEmpty(strPoiId)) {
			IndoorCache.saveFloor(strPoiId, indoorFloor);
		}
	}

	/**
	 * 关闭当前已打开的缓存
	 */
	public void closeCurrentCache() {
		// Resets only in-memory state; cached files stay on disk. clearCurrentCache does the
		// reverse.
		mCurrentBuilding = null;
		isExistCacheData = false;
		mCurrentBuilding = null;
		mCurrentFloor = null;
	}
	

	/**
	 * 清除当前数据缓存
	 */
	public void clearCurrentCache() {
		// Deletes the on-disk cache of the current building but keeps it in memory.
		if (mCurrentBuilding != null && mCurrentBuilding.mStrAutonaviPID != null
				&& !TextUtils.isEmpty(mCurrentBuilding.mStrAutonaviPID)) {
			IndoorCache.clearBuildingCache(mCurrentBuilding.mStrAutonaviPID);
		}
	}

	/**
	 * 根据索引结果获取最近的有索引结果的楼层
	 * @param mList 索引结果
	 * @return
	 */
	public int getNearestFloorId(List<IndoorSearchResult> mList) {
		// Returns the floor nearest the current one, counted in list positions, that has at least
		// one search result. It returns 0 when the list is empty, the building has no floor ids,
		// there is no current floor, or no floor matches.
		if (mList == null || mList.size() <= 0) {
			return 0;
		}
		List<Integer> mFloorIds = getAllFloorIds();
		if (mFloorIds == null || mCurrentFloor == null) {
			return 0;
		}

		int size = mFloorIds.size();
		int current = 0;
		for (current = 0; current < size; current++) {
			if (mFloorIds.get(current) == mCurrentFloor.getFloorNo()) {
				break;
			}
		}
		// A current floor missing from the id list is treated as sitting at index 0.
		if (current >= size) {
			current = 0;
		}
		// 1.取得当前楼层,离B0的层数和上层差距
		// 2.如果存在,直接返回层id
		int leftSize = size - current - 1;
		// temp is the number of positions on the shorter side of the current index. leftSize
		// counts positions with higher indexes.
		int temp = 0;
		if (leftSize < current) {
			temp = leftSize;
		} else {
			temp = current;
		}
		mCurrentFloor.getFloorNo();
		// For ids [-2, -1, 1, 2, 3] with current floor 1 (index 2, temp 2), the visit order is
		// indexes 2, 3, 1, 4, 0. With current floor 3 (index 4, temp 0), it walks 4, 3, 2, 1, 0.
		int index = current;
		int step = 0;
		boolean upperTried = false;
		// 从当前楼层开始上下交替向外查找，较近一侧查完后只查另一侧
		while (index >= 0 && index < size) {
			int floor = mFloorIds.get(index).intValue();
			for (IndoorSearchResult result : mList) {
				if (result.mFloor == floor) {
					return floor;
				}
			}
			// The current index sits at an end of the list, so the search walks only toward the
			// other end. With a single floor the index leaves the range after one check.
			if (temp == 0) {
				step++;
				if (temp == leftSize) {
					index = current - step;
				} else {
					index = current + step;
				}
				continue;
			}
			// The shorter side is exhausted, so the index moves one step further each pass on the
			// longer side only, until it leaves the list.
			if (step > temp && !upperTried) {
				if (temp == leftSize) {
					index = current - step;
				} else {
					index = current + step;
				}
				step++;
				continue;
			}
			// At each distance, the higher index is tried first.
			if (!upperTried) {
				step++;
				index = current + step;
				upperTried = true;
				continue;
			}
			// The lower index at the same distance comes next. Reaching temp here bumps step so
			// the one-sided phase begins.
			index = current - step;
			if (step == temp) {
				step++;
			}
			upperTried = false;
		}
		return 0;
	}

	/**
	 * 解析完成
	 * @param building
	 */
	@Override
	public void onFinishParseBuild(IndoorBuilding building) {
		/* 先清除当前空间缓存，再做新的缓存 */
		clearCurrentCache();
		// The disk cache of the building held before is cleared before the new one is saved. The
		// new building then becomes current on its default floor, and loadingEnd answers the
		// loadingStart sent by requestIndoorData. saveBuildingToCache's result is not checked.
		saveBuildingToCache(building);
		setCurrentBuilding(building);
		setCurrentFloor(getCurrentBuilding().mDefaultFloor);
		if (mIndoorCallBack != null) {
			mIndoorCallBack.loadingEnd(NO_ERROR);
		}
	}

	 /**
	 * 返回错误代码
	 * @param iErrCode
	 */
	@Override
	public void onRetErrorCode(int iErrCode) {
		// An error passes to the listener only when no valid cache was found and the code is not
		// 500. Otherwise the listener gets NO_ERROR, so code 3 without a cache reports 3, while
		// code 500 reports NO_ERROR.
		if (!isExistCacheData && iErrCode != 500) {
			if (mIndoorCallBack != null) {
				mIndoorCallBack.loadingEnd(iErrCode);
			}
		} else {
			if (mIndoorCallBack != null) {
				mIndoorCallBack.loadingEnd(NO_ERROR);
			}
		}
	}
	
	/**
	 * 根据室内基本对象获得其范围的外包矩形
	 * @param indoorObject 指定的室内基本对象
	 * @return 室内基本对象范围的外包矩形
	 */
	public static RectF getRectOfObject(IndoorObject indoorObject) {
		// Bounds over every point of every list in mGeometryList, in the object's own coordinates;
		// top is the smallest y and bottom the largest. Points (1,5), (4,2), (3,8) give left 1,
		// right 4, top 2, bottom 8. Empty geometry leaves all four at 0.
		RectF rt = new RectF();

		float top = 0, bottom = 0, left = 0, right = 0;
		boolean start = true;
		for (ArrayList<Point2dFloat> ptList : indoorObject.mGeometryList) {
			for (Point2dFloat pt : ptList) {
				// The first point seeds all four bounds, so the else-if pairs below can only widen
				// them.
				if (start) {
					start = false;
					left = pt.x;
					right = pt.x;
					top = pt.y;
					bottom = pt.y;
				}
				if (pt.x > right) {
					right = pt.x;
				} else if (left > pt.x) {
					left = pt.x;
				}
				if (pt.y > bottom) {
					bottom = pt.y;
				} else if (top > pt.y) {
					top = pt.y;
				}
			}
		}
		rt.top = top;
		rt.left = left;
		rt.right = right;
		rt.bottom = bottom;
		return rt;
	}
}
