/*
 * Mutable value for one floor of a building: a source id, a floor name or number, a one-byte index
 * and four element counts. Unlike BuildingInfo it overrides equals and hashCode over all seven
 * fields. Two FloorInfo objects with the same values are therefore interchangeable as map keys or
 * set members, as long as no setter changes them while they are stored.
 */
package com.autonavi.indoor2d.sdk.binary;

/**
 * 室内楼层信息
 *
 */
public class FloorInfo {
	/**
	 * Byte widths of the two string fields; no code here enforces them.
	 */
	public static final int SOURCE_ID_LENGTH = 32;
	public static final int FLOOR_TYPE_LENGTH = 8;


    /**
     * 楼层的唯一数据源 ID 32B
     */
    private String mSourceId = null;

    /**
     * 楼层的名称或者编号 8B
     */
    private String mFloorType = null;

    /**
     * 楼层索引 1B
     */
    private byte mIndex;

    /**
     * 店铺个数 4B
     */
    private int mShopNum;

    /**
     * 公共设置 POI 个数 4B
     */
    private int mPubNum;

    /**
     * 连接 POI 个数 4B
     */
    private int mConNum;

    /**
     * 楼层区域个数 4B
     */
    private int mFloorAreaNum;


    /**
     * Both strings start null and all numbers start at zero; equals and hashCode accept these
     * nulls.
     */
    public FloorInfo() {
        super();
    }



    /**
     * @param sourceId
     *        楼层的唯一数据源 ID，32B
     * @param floorType
     *        楼层的名称或者编号，8B
     * @param index
     *        楼层索引，1B
     * @param shopNum
     *        楼层上包含的 shop 的个数，4B
     * @param pubNum
     *        楼层上包含的公共设施 Poi 的个数，4B
     * @param conNum
     *        楼层上包含的连接类 Poi 的个数，4B
     * @param floorAreaNum
     *        楼层上包含的楼层区域的个数，4B
     */
    public FloorInfo(String sourceId, String floorType, byte index, int shopNum, int pubNum, int conNum,
            int floorAreaNum) {
        super();
        mSourceId = sourceId;
        mFloorType = floorType;
        mIndex = index;
        mShopNum = shopNum;
        mPubNum = pubNum;
        mConNum = conNum;
        mFloorAreaNum = floorAreaNum;
    }


    public String getSourceId() {
        return mSourceId;
    }


    public void setSourceId(String sourceId) {
        mSourceId = sourceId;
    }


    public String getFloorType() {
        return mFloorType;
    }


    public void setFloorType(String floorType) {
        mFloorType = floorType;
    }


    public byte getIndex() {
        return mIndex;
    }


    public void setIndex(byte index) {
        mIndex = index;
    }


    public int getShopNum() {
        return mShopNum;
    }


    public void setShopNum(int shopNum) {
        mShopNum = shopNum;
    }


    public int getPubNum() {
        return mPubNum;
    }


    public void setPubNum(int pubNum) {
        mPubNum = pubNum;
    }


    public int getConNum() {
        return mConNum;
    }


    public void setConNum(int conNum) {
        mConNum = conNum;
    }


    public int getFloorAreaNum() {
        return mFloorAreaNum;
    }


    public void setFloorAreaNum(int floorAreaNum) {
        mFloorAreaNum = floorAreaNum;
    }


    @Override
    public String toString() {
        // Null strings print as the text null.
        return "FloorInfo [mSourceId=" + mSourceId + ", mFloorType=" + mFloorType + ", mIndex=" + mIndex
                + ", mShopNum=" + mShopNum + ", mPubNum=" + mPubNum + ", mConNum=" + mConNum + ", mFloorAreaNum="
                + mFloorAreaNum + "]";
    }


    @Override
    public int hashCode() {
        // Folds the fields with the 31 multiplier in alphabetical order. For a default instance
        // every term adds zero, so the result is 31 to the seventh power wrapped to 32 bits:
        // 27512614111 mod 4294967296 = 1742810335. A negative mIndex is sign-extended before it is
        // added.
        final int prime = 31;
        int result = 1;
        result = prime * result + mConNum;
        result = prime * result + mFloorAreaNum;
        result = prime * result + ((mFloorType == null) ? 0 : mFloorType.hashCode());
        result = prime * result + mIndex;
        result = prime * result + mPubNum;
        result = prime * result + mShopNum;
        result = prime * result + ((mSourceId == null) ? 0 : mSourceId.hashCode());
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        // Compares the same seven fields that hashCode uses, so equal objects always hash equally;
        // any field added later must go into both methods.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a plain FloorInfo
        // even with identical fields.
        if (getClass() != obj.getClass())
            return false;
        FloorInfo other = (FloorInfo) obj;
        if (mConNum != other.mConNum)
            return false;
        if (mFloorAreaNum != other.mFloorAreaNum)
            return false;
        // Null-safe string comparison: two nulls are equal, and null against a value is not.
        if (mFloorType == null) {
            if (other.mFloorType != null)
                return false;
        } else if (!mFloorType.equals(other.mFloorType))
            return false;
        if (mIndex != other.mIndex)
            return false;
        if (mPubNum != other.mPubNum)
            return false;
        if (mShopNum != other.mShopNum)
            return false;
        if (mSourceId == null) {
            if (other.mSourceId != null)
                return false;
        } else if (!mSourceId.equals(other.mSourceId))
            return false;
        return true;
    }
}
