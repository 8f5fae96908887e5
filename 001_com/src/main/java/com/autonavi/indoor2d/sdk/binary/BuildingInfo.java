/*
 * Mutable holder for one indoor building's attributes: identifiers, Chinese and English names,
 * one-byte flags, a building type, a center GeoPoint, and floor and point counts. Callers fill it
 * either through the all-field constructor or through the no-argument constructor followed by
 * setters, and read it back through getters. No method here validates, trims or converts any
 * value. It does not override equals or hashCode, so two instances with identical fields are still
 * unequal and hash differently.
 */
package com.autonavi.indoor2d.sdk.binary;

/**
 * 室内建筑物信息
 * 
 *
 */
public class BuildingInfo {
	/**
	 * Byte widths of the fixed-size string fields, matching the sizes given in the constructor
	 * documentation. Nothing in this class truncates or pads strings to these lengths, so a longer
	 * value is kept whole.
	 */
	public static final int PID_LENGTH = 24;
	public static final int CPID_LENGTH = 12;
	public static final int NAME_CN_LENGTH = 64;
	public static final int NAME_EN_LENGTH = 64;
	public static final int BUILDING_TYPE_LENGTH = 8;
	
    /**
     * 建筑物的唯一标识PId，类型为16进制 string
     */
    private String mPId;

    /**
     * 父 PID
     */
    private String mCpId;

    /**
     * 建筑物中文名称
     */
    private String mNameCn;

    /**
     * 建筑物英文名称
     */
    private String mNameEn;

    /**
     * 默认楼层
     */
    private byte mDefualtFloor;

    /**
     * 位置标示 1B byte
     */
    private byte mLocation;

    /**
     * 全景标示 1B byte
     */
    private byte mPano;

    /**
     * 室内路网数据标示 1B byte
     */
    private byte mRouting;

    /**
     * 建筑物类型 8B String
     */
    private String mBuildingtype = null;

    /**
     * 其中包含的 GPS点个数
     */
    private int mGeoPointsNum;

    /**
     * 建筑物的中心点，参照 GeoPoint 8B point
     */
    private GeoPoint mCenterPoint = null;

    /**
     * 其中包含的楼层数, 4B
     */
    private int mFloorNum;


    /**
     * Leaves the strings and the center point null and every byte and int at zero until the
     * setters are called.
     */
    public BuildingInfo() {
        super();
    }



    /**
     * @param pId
     *        建筑物的唯一标识PId，类型为16进制 string。24B
     * @param cpId
     *        父 PID。12B
     * @param nameCn
     *        建筑物中文名称。64B
     * @param nameEn
     *        建筑物英文名称。64B
     * @param defualtFloor
     *        默认楼层。1B
     * @param location
     *        位置标示。1B
     * @param pano
     *        全景标示。1B
     * @param routing
     *        室内路网数据标示。1B
     * @param buildingtype
     *        建筑物类型。8B
     * @param centerPoint
     *        建筑物的中心点，参照 GeoPoint 8B
     * @param floorNum
     *        其中包含的楼层数。4B
     * @param geoPointsNum
     *        其中包含的 GPS点个数。4B
     */
    public BuildingInfo(String pId, String cpId, String nameCn, String nameEn, byte defualtFloor, byte location,
            byte pano, byte routing, String buildingtype, GeoPoint centerPoint, int floorNum, int geoPointsNum) {
        // The argument order puts floorNum before geoPointsNum, the reverse of the field order, so
        // swapping these two int arguments compiles and silently exchanges the counts.
        super();
        mPId = pId;
        mCpId = cpId;
        mNameCn = nameCn;
        mNameEn = nameEn;
        mDefualtFloor = defualtFloor;
        mLocation = location;
        mPano = pano;
        mRouting = routing;
        mBuildingtype = buildingtype;
        // Only the reference is stored, so this object and the caller share one GeoPoint.
        mCenterPoint = centerPoint;
        mFloorNum = floorNum;
        mGeoPointsNum = geoPointsNum;
    }


    public String getPId() {
        return mPId;
    }


    public void setPId(String pId) {
        mPId = pId;
    }


    public String getCpId() {
        return mCpId;
    }


    public void setCpId(String cpId) {
        mCpId = cpId;
    }


    public String getNameCn() {
        return mNameCn;
    }


    public void setNameCn(String nameCn) {
        mNameCn = nameCn;
    }


    public String getNameEn() {
        return mNameEn;
    }


    public void setNameEn(String nameEn) {
        mNameEn = nameEn;
    }


    public byte getDefualtFloor() {
        return mDefualtFloor;
    }


    public void setDefualtFloor(byte defualtFloor) {
        mDefualtFloor = defualtFloor;
    }


    public byte getLocation() {
        return mLocation;
    }


    public void setLocation(byte location) {
        mLocation = location;
    }


    public byte getPano() {
        return mPano;
    }


    public void setPano(byte pano) {
        mPano = pano;
    }


    public byte getRouting() {
        return mRouting;
    }


    public void setRouting(byte routing) {
        mRouting = routing;
    }


    public String getBuildingtype() {
        return mBuildingtype;
    }


    public void setBuildingtype(String buildingtype) {
        mBuildingtype = buildingtype;
    }


    /**
     * Returns null for an instance built with the no-argument constructor whose center was never
     * set.
     */
    public GeoPoint getCenterPoint() {
        return mCenterPoint;
    }


    public void setCenterPoint(GeoPoint centerPoint) {
        mCenterPoint = centerPoint;
    }


    /**
     * Nothing here checks that mDefualtFloor stays below this count; keeping the two consistent is
     * up to the caller.
     */
    public int getFloorNum() {
        return mFloorNum;
    }


    public void setFloorNum(int floorNum) {
        mFloorNum = floorNum;
    }


    public int getGeoPointsNum() {
        return mGeoPointsNum;
    }


    public void setGeoPointsNum(int geoPointsNum) {
        mGeoPointsNum = geoPointsNum;
    }

}
