/*
 * Holds one indoor floor: its number and display name, its shop (IndoorFunc), public-facility
 * (IndoorPub) and model (IndoorModel) lists, and a parking status derived from shop type codes.
 * installFloor builds a floor from engine Floor data. It fills the lists, the outline geometry,
 * each entry's find ID and address text, and an ID table keyed by shop source ID. toCacheFile and
 * fromCacheFile write and read the same fields in the same order, after the base IndoorObject
 * fields, so the two must change together. The getFunc and getPub lookups scan a list linearly and
 * return the first match, or null.
 */
package com.autonavi.indoor2d.sdk.model;

import com.autonavi.indoor2d.sdk.binary.Floor;
import com.autonavi.indoor2d.sdk.binary.FloorParts;
import com.autonavi.indoor2d.sdk.binary.OffsetPoint;
import com.autonavi.indoor2d.sdk.binary.PubCon;
import com.autonavi.indoor2d.sdk.binary.Shop;
import com.autonavi.indoor2d.sdk.render.IndoorStylesheet;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IndoorFloor extends IndoorObject implements Serializable {
    
    private static final long serialVersionUID = 1L; 
    private int mFloorNo;
    /**
     * Written with writeUTF when cached, so it must not be null at that point.
     */
    private String mFloorNona = "";
    //停车场属性： -1未初始化，1全部是停车场，2都不是停车场，3部分停车场
    public int mParkingSpaceStatus = -1;
    
    //销售点列表
    public ArrayList<IndoorFunc> mIndoorfuncList = new ArrayList<IndoorFunc>();
    //公共设施列表
    public ArrayList<IndoorPub> mIndoorPubList = new ArrayList<IndoorPub>();
    //模型列表
    public ArrayList<IndoorModel> mModelList = new ArrayList<IndoorModel>();

    /**
     * Fixes the base render type, the style type (the FLOOR entry's ordinal) and the geometry type
     * for every floor.
     */
    public IndoorFloor() {
        mRenderType = 1;
        mStyleType = IndoorStylesheet.TYPE.FLOOR.ordinal();
        mGeoType = 2;
    }
    
    public void setFloorNo(int index){
        this.mFloorNo = index;
    }
     
    public int getFloorNo() {
        return this.mFloorNo;
    }

    public void setFloorNona(String floorNona) {
        mFloorNona = floorNona;
    }
    
    public String getFloorNona(){
        return mFloorNona;
    }

    @Override
    public void fromCacheFile(DataInputStream IS) throws IOException {
        // Base fields come first, matching toCacheFile; the stream has no markers, so any change
        // in order or type shifts every later read.
        super.fromCacheFile(IS);
        mFloorNo = IS.readInt();
        mFloorNona = IS.readUTF();
        
        // Clearing lets a reused instance be reloaded without keeping shops from an earlier load.
        if(mIndoorfuncList.size()>0){
            mIndoorfuncList.clear();
        }
        int num = IS.readInt();
        // The status is not cached but rebuilt here, starting from 0. Each shop ORs in 0x01 (the
        // listed parking codes) or 0x2 (any other code), so shop codes {981210, 5000} give 1|2 =
        // 3, and a floor with no shops stays at 0.
        mParkingSpaceStatus = 0;
        for (int i=0; i<num; i++) {
            IndoorFunc shop = new IndoorFunc();
            shop.fromCacheFile(IS);
            mIndoorfuncList.add(shop);
            
            if((981209<=shop.mTypeCode && shop.mTypeCode<=981211) ||
                    (150900<=shop.mTypeCode && shop.mTypeCode<=150906) || shop.mTypeCode == 94 ){
                mParkingSpaceStatus |= 0x01;
            } else {
                mParkingSpaceStatus |= 0x2;
            }
        }
        
        if(mIndoorPubList.size()>0){
            mIndoorPubList.clear();
        }
        num = IS.readInt();
        for (int i=0; i<num; i++) {
            IndoorPub pub = new IndoorPub();
            pub.fromCacheFile(IS);
            mIndoorPubList.add(pub);
        }
        
        // Like the two lists above, mModelList is cleared first, so it holds only the entries
        // read here.
        mModelList.clear();
        num = IS.readInt();
        for (int i=0; i<num; i++) {
            IndoorModel model = new IndoorModel();
            model.fromCacheFile(IS);
            mModelList.add(model);
        }
    }

    @Override
    public void toCacheFile(DataOutputStream OS) throws IOException {
        // Order mirrors fromCacheFile: base fields, floor number, name, then each list as a count
        // followed by its entries; mParkingSpaceStatus is not written.
        super.toCacheFile(OS);
        OS.writeInt(mFloorNo);
        OS.writeUTF(mFloorNona);
        
        int num = mIndoorfuncList.size();
        OS.writeInt(num);
        for (int i=0; i<num; i++) {
            mIndoorfuncList.get(i).toCacheFile(OS);
        }
        
        num = mIndoorPubList.size();
        OS.writeInt(num);
        for (int i=0; i<num; i++) {
            mIndoorPubList.get(i).toCacheFile(OS);
        }
        
        num = mModelList.size();
        OS.writeInt(num);
        for (int i=0; i<num; i++) {
            mModelList.get(i).toCacheFile(OS);
        }
    }
    
    /**
     * 根据poiId查找
     * @param poiId
     * @return
     */
    public IndoorFunc getFuncByPoiId(String poiId){
        // Entries with no Autonavi PID are skipped. poiId must be non-null once any entry has a
        // PID, since equals is called on it.
        for(int i=0; i<mIndoorfuncList.size(); i++){
            IndoorFunc indoorFunc = mIndoorfuncList.get(i);
            if(indoorFunc.mStrAutonaviPID == null){
                continue;
            }
            if(poiId.equals(indoorFunc.mStrAutonaviPID)){
                return indoorFunc;
            }
        }
        return null;
    }
    
    /**
     * 根据CPid查找
     * @param Id
     * @return
     */
    public IndoorFunc getFuncById(String Id){
        for(int i=0; i<mIndoorfuncList.size(); i++){
            IndoorFunc indoorFunc = mIndoorfuncList.get(i);
            if(indoorFunc.mStrSourceID == null){
                continue;
            }
            if(Id.equals(indoorFunc.mStrSourceID)){
                return indoorFunc;
            }
        }
        return null;
    }
    
    /**
     * 根据CPid或者poiId查找
     * @param Id
     * @return
     */
    public IndoorFunc getFuncByIdExt(String Id){
        // The source ID is tried first, so an entry whose source ID matches wins over another
        // entry whose PID equals the same string.
        IndoorFunc fun = getFuncById(Id);
        if(fun == null){
            fun = getFuncByPoiId(Id);
        }
        return fun;
    }

    public IndoorPub getPubById(String Id){
        for(int i=0; i<mIndoorPubList.size(); i++){
            IndoorPub indoorPub = mIndoorPubList.get(i);
            if(indoorPub.mStrSourceID == null){
                continue;
            }
            if(Id.equals(indoorPub.mStrSourceID)){
                return indoorPub;
            }
        }
        return null;
    }

    public IndoorPub getPubByPoiId(String poiId){
        for(int i=0; i<mIndoorPubList.size(); i++){
            IndoorPub indoorPub = mIndoorPubList.get(i);
            if(indoorPub.mStrAutonaviPID == null){
                continue;
            }
            if(poiId.equals(indoorPub.mStrAutonaviPID)){
                return indoorPub;
            }
        }
        return null;
    }

    /**
     * Same order as getFuncByIdExt: source ID first, then Autonavi PID.
     */
    public IndoorPub getPubByIdExt(String Id){
        IndoorPub pub = getPubById(Id);
        if(pub == null){
            pub = getPubByPoiId(Id);
        }
        return pub;
    }
    
    /**
     * 释放公共设施和销售点列表
     */
    public void destroyResource(){
        // Afterwards both lists are null, so the lookups, installFloor-style filling and
        // toCacheFile must not be used on this instance; mModelList is left untouched.
        if(mIndoorPubList != null){
            mIndoorPubList.clear();
            mIndoorPubList = null;
        }
        if(mIndoorfuncList != null){
            mIndoorfuncList.clear();
            mIndoorfuncList = null;
        }
    }

    /**
     * 实体地图数据结构填充
     * @param floor 引擎返回的单层数据
     * @param floorno 真实楼层号
     * @param IDTable id table(内部使用)
     */
    static public IndoorFloor installFloor(Floor floor, String floorno, Map<String, IndoorFunc> IDTable){               
        IndoorFloor engfloor = new IndoorFloor();
        engfloor.setTypeCode(floor.getFloorInfo().getFloorType());
        engfloor.setFloorNo(floor.getFloorInfo().getIndex());
        engfloor.setFloorNona(floorno);
        int fnum;
        //功能店
        fnum = floor.getFloorInfo().getShopNum();
        for (int i = 0; i <fnum; ++i ) {
            // Each shop is also put in IDTable under its source ID; a repeated ID replaces the
            // earlier map entry, while both shops stay in the list.
            IndoorFunc func = IndoorFunc.installShops((Shop) floor.getShopList().get(i));
            engfloor.mIndoorfuncList.add(func);
            IDTable.put(func.mStrSourceID, func);
        }
        //pub列表
        fnum = floor.getFloorInfo().getPubNum();
        for (int i = 0; i <fnum; ++i ) {
            // Pubs and connections both become IndoorPub entries in the one list, pubs first; null
            // results from installPubs are dropped.
            IndoorPub pub = IndoorPub.installPubs((PubCon) floor.getPubList().get(i));
            if(pub != null){
                engfloor.mIndoorPubList.add(pub);
            }
        }
        int tot = engfloor.mIndoorPubList.size();
        //con列表
        fnum = floor.getFloorInfo().getConNum();
        for (int i = 0; i <fnum; ++i ) {
            IndoorPub pub = IndoorPub.installPubs((PubCon) floor.getConList().get(i));
            if(pub != null){
                engfloor.mIndoorPubList.add(pub);
            }
        }
        // 楼层地图
        fnum = floor.getFloorInfo().getFloorAreaNum();
        for (int i = 0; i < fnum; ++i) {
            ArrayList<Point2dFloat> pf = new ArrayList<Point2dFloat>();
            // Only the first getFloorPartsGeoCounts points of each part's outline are copied, as
            // one ring per floor part in mGeometryList.
            int num = ((FloorParts) floor.getFloorPartList().get(i)).getFloorPartsGeoCounts();
            List<OffsetPoint> pt = ((FloorParts) floor.getFloorPartList().get(i)).getFloorOutlineList();
            for (int j = 0; j < num; ++j) {
                pf.add(new Point2dFloat(pt.get(j).getLng(),
                        pt.get(j).getLat()));
            }
            engfloor.mGeometryList.add(pf);
        }
        int _floor = engfloor.getFloorNo();
        for (int i = 0, num = engfloor.mIndoorPubList.size(); i < num; i++) {
            IndoorPub pub = engfloor.mIndoorPubList.get(i);
            if(null == pub){
                continue;
            }           
            if(pub.mStrSourceID != null && pub.mStrSourceID.length() != 0){
                // The find ID joins source ID, floor index and a suffix, 2 for facilities and 1
                // for shops: "S7" on floor 3 gives "S7_3_2". The Autonavi PID is used when the
                // source ID is null or empty.
                pub.mStrFindID = pub.mStrSourceID + "_" + _floor + "_" + 2;
            } else {
                pub.mStrFindID = pub.mStrAutonaviPID + "_" + _floor + "_" + 2;
            }
            
            // Shops are all installed by now, so the nearest-shop search sees the full list.
            // Address text is set only when a named shop is found, e.g. "B1层<name>附近".
            String func = getLatestFunc(engfloor, pub);
            if(func.length() > 0){
                pub.mAddressInfo = engfloor.getFloorNona() + "层" + func + "附近"; 
            }
        }
        for (int i = 0, num = engfloor.mIndoorfuncList.size(); i < num; i++) {
            IndoorFunc func = engfloor.mIndoorfuncList.get(i);
            if(null == func){
                continue;
            }           
            if(func.mStrSourceID != null && func.mStrSourceID.length() != 0){
                func.mStrFindID = func.mStrSourceID + "_" + _floor + "_" + 1;
            }else {
                func.mStrFindID = func.mStrAutonaviPID + "_" + _floor + "_" + 1;
            }
            // Shops get only the floor name plus "层", with no nearby landmark.
            func.mAddressInfo = engfloor.getFloorNona() + "层";
        }
        return engfloor;
    }
    
    /**
     * 获取实体最近的销售点名称
     * @param floor
     * @param pub
     * @return
     */
    static private String getLatestFunc(IndoorFloor floor, IndoorPub pub){  
        String latestName = "";
        if (null == floor || null == pub){
            return latestName;
        }
        // The initial 0 is never compared: an empty latestName marks the first candidate, which
        // seeds minDist.
        float minDist = 0;//最小距离
        Point2dFloat geoPub = pub.getGeoCenter();
        for (int i = 0, num = floor.mIndoorfuncList.size(); i < num; i++){
            IndoorFunc func = floor.mIndoorfuncList.get(i);
            if(null == func.mStrNameZn || func.mStrNameZn.length() == 0){// 销售点名称为空
                continue;
            }
            //排除这些类型的销售点
            if(func.mTypeCode == 100 || func.mTypeCode == 200
                   || func.mTypeCode == 300 || func.mTypeCode == 92 || func.mTypeCode == 93){
                continue;
            }
            Point2dFloat geoFunc = func.getGeoCenter();
            // Squared distance is enough for comparing. A pub at (0,0) with shops at (3,4) and
            // (1,1) gives 25 and 2, so the second shop wins. Strict < keeps the earlier shop on a
            // tie, and "" is returned when every shop is filtered out.
            float dist = (geoPub.x-geoFunc.x)*(geoPub.x-geoFunc.x) + (geoPub.y-geoFunc.y)*(geoPub.y-geoFunc.y);
            if (latestName.length() == 0){
                latestName = func.mStrNameZn;
                minDist = dist;
            }
            else if (dist < minDist) {
                latestName = func.mStrNameZn;
                minDist = dist;
            }
        }
        return latestName;
    }
}
