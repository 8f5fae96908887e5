/*
 * Holds a mall-list response and its nested records: lists of MallItemInfo, header images and open
 * cities. Every nested type here is Serializable, so a whole object graph can be stored or passed
 * at once. OpenCityInfo and MallItemInfo are also Parcelable: each writes its fields in a fixed
 * order, and its CREATOR reads them back in exactly that order, so the two sides must change
 * together. Both work out a distance from their posY/posX strings through LocationUtils.
 * OpenCityInfo caches that result behind a -1 sentinel until resetDistance is called, while
 * MallItemInfo recomputes it on every getDistance call.
 */
package com.taobao.quatavio.business.datatype;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taobao.quatavio.model.DistanceComparator;
import com.taobao.quatavio.utils.gaode.LocationUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * No list field is initialised here, so each one stays null until it is assigned.
 */
public class MallListInfo implements Serializable {
    /**
     * 商城列表数据
     */
    public ArrayList<MallItemInfo>  myMalls;  //我的商城
    public ArrayList<MallItemInfo>  nearMalls; //附近的商城
    public ArrayList<MallItemInfo>  retailMalls;  //秒送街区
    public ArrayList<MallItemInfo>  otherMalls; //所有商城
    /**
     * 首页头图
     */
    public ArrayList<HeaderInfo> header;
    /**
     * 城市与商城选择：开通的城市和用户的商城
     */
    public ArrayList<OpenCityInfo> openCities;
    public ArrayList<MallItemInfo> userMallList;

    /**
     * A city entry that can travel in a Parcel or by Java serialization; its distance is worked
     * out lazily from posX/posY and is not written to the Parcel.
     */
    public static class OpenCityInfo implements Parcelable , Serializable, DistanceComparator.IDistance {

        /**
         * -1 means "not computed yet": getDistance replaces it on the first call that has usable
         * coordinates, and resetDistance puts it back. Because writeToParcel does not write it,
         * any copy built by CREATOR starts at -1 again.
         */
        private Double distance = -1d;
        public int cityId;
        public String cityName;
        public String cityCode;
        public String pinyin;
        public String cityFirstChar;
        public String posX;
        public String posY;
        public boolean isHot;

        /**
         * Computes only while distance still holds -1 and both coordinate strings are non-empty,
         * passing posY first and posX second. Example: with posX "120.1" and posY "30.2", the
         * first call computes and stores the result, and later calls return it without asking
         * LocationUtils again. With either string empty, -1 is returned. A non-numeric string
         * makes Double.parseDouble throw NumberFormatException.
         */
        @Override
        public Double getDistance(){
            if(distance == -1d && !TextUtils.isEmpty(posX)  && !TextUtils.isEmpty(posY)){
                distance = LocationUtils.getDistanceFromCurrentLocation(Double.parseDouble(posY),Double.parseDouble(posX));

            }
            return distance;

        }


        /**
         * Restores the sentinel, so the next getDistance call asks LocationUtils again instead of
         * returning the cached value.
         */
        public void resetDistance(){
            distance = -1d;
        }

        /**
         * Used by CREATOR; fields start at Java defaults (cityId 0, strings null, isHot false,
         * distance -1).
         */
        public OpenCityInfo() {

        }

        /**
         * 0 declares that the parcelled data holds no special objects such as file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.cityId);
            dest.writeString(this.cityName);
            dest.writeString(this.cityCode);
            dest.writeString(this.pinyin);
            dest.writeString(this.cityFirstChar);
            dest.writeString(this.posX);
            dest.writeString(this.posY);
            dest.writeByte(this.isHot ? (byte) 1 : (byte) 0);
        }

        /**
         * Rebuilds through the no-arg constructor by assigning fields in writeToParcel's order;
         * any nonzero byte reads back as true.
         */
        public static final Creator<OpenCityInfo> CREATOR = new Creator<OpenCityInfo>() {
            @Override
            public OpenCityInfo createFromParcel(Parcel source) {
                OpenCityInfo info = new OpenCityInfo();
                info.cityId = source.readInt();
                info.cityName = source.readString();
                info.cityCode = source.readString();
                info.pinyin = source.readString();
                info.cityFirstChar = source.readString();
                info.posX = source.readString();
                info.posY = source.readString();
                info.isHot = source.readByte() != 0;
                return info;
            }

            @Override
            public OpenCityInfo[] newArray(int size) {
                return new OpenCityInfo[size];
            }
        };
    }

    /**
     * A mall or store record. Core fields go into a Parcel directly, while the nested brand, floor
     * and attribute objects are carried inside the Parcel through Java serialization.
     */
    public static class MallItemInfo implements Serializable,Parcelable {
        /**
         * Fixed so that serialized instances stay readable while the fields remain compatible;
         * changing it makes older serialized data fail with InvalidClassException.
         */
        private static final long serialVersionUID = -763618247875550322L;
        public long id;
        public String name;//商城和商店名字，名字 + 商城
        public String title;//综合体本身的名字
        public String address;
        public String phone;
        public long cityId;
        public String openTime;
        public String logoUrl;
        public String bannerUrl;
        public String mainPicUrl;
        public String subPicUrl;
        public String posX;
        public String posY;
        /**
         * Starts at -1. getDistance overwrites it whenever coordinates are present, and equals
         * compares it within a 0.5 tolerance.
         */
        public Double  distance = -1d;
        public String distanceStr;
        public long belong;
        public int type;
        /**
         * Parcelled with writeSerializable, so MessageTxt's own Parcelable methods are not used
         * when a MallItemInfo is parcelled.
         */
        public MessageTxt attributes;
        public long catId;
        public boolean hasCityLifeTag;
        public boolean available;
        //1.判断是否是餐饮店，用于语音
        public boolean isFoodShop;
        public boolean foodShop;
        public boolean community;
        public boolean open;//isOpen
        public BrandInfo brandInfo;//记录品牌信息
        public boolean newRetailStore = false;
        //增加商场/门店信息后端上提字段
        public String bannerMkUrl;//上提字段bannerMkUrl
        public String gdStoreFId;//上提字段gdStoreFId
        //是否正在排队
        public boolean isStoreQueue;
        public boolean isStoreUserQueue;
        public boolean isStorePoiQueue;
        public String backgroundPic;
        // 让POI搜索无需根据经纬度进行搜索（防止定位不准）
        public String gaodePoiId;

        //增加商场状态
        public int storeState;

        // 门店的快捷买单和返利权益、进行中的券（不随 Parcel 传递）
        public ArrayList<PoiInfoFastPayRightsInfo> poiInfoFastPayRights;
        public ArrayList<PoiInfoRebateRightsInfo> poiInfoRebateRights;
        public ArrayList<SimpleQuan> simpleQuanInfos;

        /**
         * An attribute bundle with its own Parcel format, made up of writeToParcel and the Parcel
         * constructor. Equality and hash code depend only on gdPoiId, mallYxText, serviceTools and
         * specialServices.
         */
        public static class MessageTxt implements Serializable,Parcelable {
            public float averagePrice;
            public boolean disableNavi;
            public boolean enablePayBill;
            public String gdPoiId;
            public String mallYxText;//营销文案 例如“8.8折”
            public ArrayList<QuanBizTagInfo> quanBizTags;
            public ArrayList<String> serviceTools; //取号，订座
            public boolean supportNewMap; //是否支持新地图
            public ArrayList<String> specialServices; //特色服务： 比如阳澄湖大闸蟹等
            public ArrayList<Campaign> mallBanner; //广告栏
            /**
             * Must be non-null before writeToParcel runs, because that method calls
             * mallTags.size() first.
             */
            public Map<Integer, String> mallTags;
            public String tag;//门店服务 例如“集点卡 购在DT”
            //以下后端上提字段
            public String gdMallId;
            public String gdFId;

            //停车和优惠券数
            public int mallQuanNum;
            public int mallParkNum;
            //外卖跳转字段
            public String outdoor_table_id;

          //商场版本添加排队判断和信息数
            public  boolean isQueue;
            public  boolean isUserQueue;
            public  boolean isPoiQueue;
            public int state;
            public String number; //排队号码
            public String wait; //等待桌数
          //微影院Id
            public String cinemaId;
            public String cinemaName;
            public String fpButtonTitle;
            public String fpNowTitle;
            public int fpSoldCount;
            public boolean openNewVerFastBuy;
            //会员等级
            public MemberInfo cardMember;
            //大店经营许可证
            public String businessCertificate;
            //餐饮店经营许可证
            public String foodShopCertificate;


            /**
             * Reads fields in exactly the order writeToParcel writes them; booleans are single
             * bytes, where nonzero means true. Object lists are read into fresh ArrayLists using
             * the element class's loader, and string lists come from createStringArrayList.
             * cardMember comes back through Java serialization.
             */
            protected MessageTxt(Parcel in) {
                this.averagePrice = in.readFloat();
                this.disableNavi = in.readByte() != 0;
                this.enablePayBill = in.readByte() != 0;
                this.gdPoiId = in.readString();
                this.mallYxText = in.readString();
                this.quanBizTags = new ArrayList<QuanBizTagInfo>();
                in.readList(this.quanBizTags, QuanBizTagInfo.class.getClassLoader());
                this.serviceTools = in.createStringArrayList();
                this.supportNewMap = in.readByte() != 0;
                this.specialServices = in.createStringArrayList();

                this.mallBanner = new ArrayList<Campaign>();
                in.readList(this.mallBanner, Campaign.class.getClassLoader());

                // mallTags was written as a count followed by key/value pairs. The map is sized to
                // that count and filled pair by pair, each key boxed back through readValue and
                // each value read as a string. Example: a count of 2 means key, value, key, value
                // follow.
                int size = in.readInt();
                this.mallTags = new HashMap<Integer, String>(size);
                for (int i = 0; i < size; i ++) {
                    Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
                    String value = in.readString();
                    this.mallTags.put(key, value);
                }

                this.tag = in.readString();
                this.gdMallId = in.readString();
                this.gdFId = in.readString();
                this.mallQuanNum = in.readInt();
                this.mallParkNum = in.readInt();
                this.outdoor_table_id = in.readString();
                this.isQueue = in.readByte() != 0;
                this.isUserQueue = in.readByte() != 0;
                this.isPoiQueue = in.readByte() != 0;
                this.state = in.readInt();
                this.number = in.readString();
                this.wait = in.readString();
                this.cinemaId = in.readString();
                this.cinemaName = in.readString();
                this.fpButtonTitle = in.readString();
                this.fpNowTitle = in.readString();
                this.fpSoldCount = in.readInt();
                this.openNewVerFastBuy = in.readByte() != 0 ? true : false;
                this.cardMember = (MemberInfo)in.readSerializable();
                this.businessCertificate = in.readString();
                this.foodShopCertificate = in.readString();
            }

            /**
             * Leaves every collection null; set mallTags before parcelling an instance built here.
             */
            public MessageTxt() {

            }


            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeFloat(this.averagePrice);
                dest.writeByte(this.disableNavi ? (byte) 1 : (byte) 0);
                dest.writeByte(this.enablePayBill ? (byte) 1 : (byte) 0);
                dest.writeString(this.gdPoiId);
                dest.writeString(this.mallYxText);
                dest.writeList(this.quanBizTags);
                dest.writeStringList(this.serviceTools);
                dest.writeByte(this.supportNewMap ? (byte) 1 : (byte) 0);
                dest.writeStringList(this.specialServices);
                dest.writeList(this.mallBanner);
                // Writes the count first, then each entry. writeValue tags the Integer key so that
                // readValue can box it back. Entries go out in HashMap iteration order, which the
                // reader does not depend on.
                dest.writeInt(this.mallTags.size());
                for (Map.Entry<Integer, String> entry : this.mallTags.entrySet()) {
                    dest.writeValue(entry.getKey());
                    dest.writeString(entry.getValue());
                }
                dest.writeString(this.tag);
                dest.writeString(this.gdMallId);
                dest.writeString(this.gdFId);
                dest.writeInt(this.mallQuanNum);
                dest.writeInt(this.mallParkNum);
                dest.writeString(this.outdoor_table_id);
                dest.writeByte(this.isQueue ? (byte) 1 : (byte) 0);
                dest.writeByte(this.isUserQueue ? (byte) 1 : (byte) 0);
                dest.writeByte(this.isPoiQueue ? (byte) 1 : (byte) 0);
                dest.writeInt(this.state);
                dest.writeString(this.number);
                dest.writeString(this.wait);
                dest.writeString(this.cinemaId);
                dest.writeString(this.cinemaName);
                dest.writeString(this.fpButtonTitle);
                dest.writeString(this.fpNowTitle);
                dest.writeInt(this.fpSoldCount);
                dest.writeByte(this.openNewVerFastBuy?(byte)(1):(byte)(0));
                // MemberInfo is Serializable, so this carries the whole member object, including
                // its nested Banner values.
                dest.writeSerializable(this.cardMember);
                dest.writeString(this.businessCertificate);
                dest.writeString(this.foodShopCertificate);
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof MessageTxt)) return false;

                MessageTxt that = (MessageTxt) o;

                if (gdPoiId != null ? !gdPoiId.equals(that.gdPoiId) : that.gdPoiId != null) return false;
                if (mallYxText != null ? !mallYxText.equals(that.mallYxText) : that.mallYxText != null) return false;
                if (serviceTools != null ? !serviceTools.equals(that.serviceTools) : that.serviceTools != null)
                    return false;
                if (specialServices != null ? !specialServices.equals(that.specialServices) : that.specialServices != null)
                    return false;

                return true;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<MessageTxt> CREATOR = new Creator<MessageTxt>() {
                @Override
                public MessageTxt createFromParcel(Parcel source) {
                    return new MessageTxt(source);
                }

                @Override
                public MessageTxt[] newArray(int size) {
                    return new MessageTxt[size];
                }
            };

            @Override
            public int hashCode() {
                int result = mallYxText != null ? mallYxText.hashCode() : 0;
                result = 31 * result + (specialServices != null ? specialServices.hashCode() : 0);
                result = 31 * result + (serviceTools != null ? serviceTools.hashCode() : 0);
                result = 31 * result + (gdPoiId != null ? gdPoiId.hashCode() : 0);
                return result;
            }

            public static class QuanBizTagInfo implements Serializable {
                public int bizTag;
                public String bizTagDesc;
                public String bizTagText;
            }

            /**
             * A banner entry; storeId plays no part in equality.
             */
            public  static  class Campaign implements Serializable{
                public String actUrl;
                public String pic;
                public String title;
                public String subTitle;

                //按actUrl比较，否则indexOf()会取不到值
                @Override
                public boolean equals(Object o) {
                    // instanceof also rejects null. Two campaigns with the same actUrl are equal
                    // whatever their pic, title or storeId.
                    if (!(o instanceof Campaign)) return false;

                    Campaign that = (Campaign) o;

                    if (actUrl != null ? !actUrl.equals(that.actUrl) : that.actUrl != null) return false;
                    return true;
                }
                public long storeId;
            }
        }

        //要注意这里方法的复写一定要正确,否则Set集合会添加重复数据
        public static class BrandInfo implements Serializable {
          public String brandId;
          public String brandName;
          public String brandLogoUrl;
          public String brandDesc;

            /**
             * Equal when brandId and brandName both match, each compared null-safe; the logo URL
             * and description are ignored. hashCode uses the same two fields, so keep the two
             * methods in step.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof BrandInfo)) return false;

                BrandInfo brandInfo = (BrandInfo) o;

                if (brandId != null ? !brandId.equals(brandInfo.brandId) : brandInfo.brandId != null) return false;
                return brandName != null ? brandName.equals(brandInfo.brandName) : brandInfo.brandName == null;

            }

            @Override
            public int hashCode() {
                int result = brandId != null ? brandId.hashCode() : 0;
                result = 31 * result + (brandName != null ? brandName.hashCode() : 0);
                return result;
            }
        }

        /**
         * Unlike OpenCityInfo, this recomputes through LocationUtils on every call when both
         * coordinates are non-empty, and stores the result with setDistanceManual. Otherwise it
         * returns the stored value, which stays -1 unless it was set or unparcelled. Because it
         * overwrites distance, calling it can change what equals sees. Non-numeric coordinates
         * throw NumberFormatException.
         */
        public Double getDistance(){
            if(!TextUtils.isEmpty(posX) && !TextUtils.isEmpty(posY)){
                Double dis = LocationUtils.getDistanceFromCurrentLocation(Double.parseDouble(posY),Double.parseDouble(posX));
                setDistanceManual(dis);

            }
            return distance;

        }

        /**
         * Subtracts through BigDecimal values built from the two doubles and accepts an absolute
         * difference of up to 0.5 inclusive. Example: 1.2 and 1.6 gives true (0.4), 1.0 and 1.6
         * gives false (0.6), and 2.0 and 2.5 gives true (exactly 0.5). A NaN or infinite value
         * makes the BigDecimal constructor throw NumberFormatException.
         */
        boolean isInSuitableRange(double dis1, double dis2) {
            BigDecimal v1 = new BigDecimal(dis1);
            BigDecimal v2 = new BigDecimal(dis2);

            v1 = v1.subtract(v2);

            return Math.abs(v1.doubleValue()) <= 0.5;
        }
       //坐标比对，差值不超过0.5视为相同
       boolean isPosSame(String posx1,String posx2 ){
        BigDecimal v1 = new BigDecimal(posx1);
        BigDecimal v2 = new BigDecimal(posx2);

        v1 = v1.subtract(v2);

        return Math.abs(v1.doubleValue()) <= 0.5;

       }

        /**
         * A floor label compared by num and name, both null-safe; hashCode combines the same pair,
         * so Floor works in hash-based sets.
         */
        public static class Floor implements Serializable{
            public String num;
            public String name;

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof Floor)) return false;

                Floor floor = (Floor) o;

                if (num != null ? !num.equals(floor.num) : floor.num != null) return false;
                return name != null ? name.equals(floor.name) : floor.name == null;

            }

            @Override
            public int hashCode() {
                int result = num != null ? num.hashCode() : 0;
                result = 31 * result + (name != null ? name.hashCode() : 0);
                return result;
            }
        }


        /**
         * Parcelled as a whole ArrayList through writeSerializable and cast back on read.
         */
        public ArrayList<Floor> floors;

        /**
         * id, open, belong and several text fields are compared exactly, while attributes and
         * brandInfo use their own equals and floors is compared element by element. distance, posX
         * and posY are compared within 0.5. A value present on one side and null on the other
         * makes the two unequal, while null on both sides counts as equal. title, cityId, type,
         * catId and the boolean and queue fields are ignored.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MallItemInfo)) return false;

            MallItemInfo that = (MallItemInfo) o;

            if (id != that.id) return false;
            if (open != that.open) return false;
            if (address != null ? !address.equals(that.address) : that.address != null) return false;
            if (attributes != null ? !attributes.equals(that.attributes) : that.attributes != null) return false;
            if (bannerUrl != null ? !bannerUrl.equals(that.bannerUrl) : that.bannerUrl != null) return false;
            if (belong != that.belong) return false;
            if (brandInfo != null ? !brandInfo.equals(that.brandInfo) : that.brandInfo != null) return false;
            // distance is unboxed into isInSuitableRange, so two unset -1 values compare equal.
            if (distance != null ? (that.distance == null || !isInSuitableRange(distance, that.distance)) : that.distance != null) return false;
            if (floors != null ? !floors.equals(that.floors) : that.floors != null) return false;
            if (logoUrl != null ? !logoUrl.equals(that.logoUrl) : that.logoUrl != null) return false;
            if (name != null ? !name.equals(that.name) : that.name != null) return false;
            if (openTime != null ? !openTime.equals(that.openTime) : that.openTime != null) return false;
            if (phone != null ? !phone.equals(that.phone) : that.phone != null) return false;
            // Coordinates go through isPosSame, so a non-numeric posX or posY on either side
            // throws an exception rather than returning false.
            if (posX != null ? (that.posX == null || !isPosSame(posX,that.posX)) : that.posX != null) return false;
            if (posY != null ? (that.posY == null || !isPosSame(posY,that.posY)) : that.posY != null) return false;

            return true;
        }

        // Only the fields equals compares exactly; distance and the coordinates are left out
        // because equals compares them with a tolerance.
        @Override
        public int hashCode() {
            // Folds the high and low 32 bits of the long id together with XOR; belong is folded
            // the same way below.
            int result = (int) (id ^ (id >>> 32));
            result = 31 * result + (open ? 1 : 0);
            result = 31 * result + (address != null ? address.hashCode() : 0);
            result = 31 * result + (attributes != null ? attributes.hashCode() : 0);
            result = 31 * result + (bannerUrl != null ? bannerUrl.hashCode() : 0);
            result = 31 * result + (int) (belong ^ (belong >>> 32));
            result = 31 * result + (brandInfo != null ? brandInfo.hashCode() : 0);
            result = 31 * result + (floors != null ? floors.hashCode() : 0);
            result = 31 * result + (logoUrl != null ? logoUrl.hashCode() : 0);
            result = 31 * result + (name != null ? name.hashCode() : 0);
            result = 31 * result + (openTime != null ? openTime.hashCode() : 0);
            result = 31 * result + (phone != null ? phone.hashCode() : 0);
            return result;
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.name);
            dest.writeString(this.title);
            dest.writeString(this.address);
            dest.writeString(this.phone);
            dest.writeLong(this.cityId);
            dest.writeString(this.openTime);
            dest.writeString(this.logoUrl);
            dest.writeString(this.bannerUrl);
            dest.writeString(this.mainPicUrl);
            dest.writeString(this.subPicUrl);
            dest.writeString(this.posX);
            dest.writeString(this.posY);
            // writeValue tags the boxed Double, so a null distance comes back as null.
            dest.writeValue(this.distance);
            dest.writeString(this.distanceStr);
            dest.writeLong(this.belong);
            dest.writeInt(this.type);
            dest.writeLong(this.catId);
            dest.writeByte(this.hasCityLifeTag ? (byte) 1 : (byte) 0);
            dest.writeByte(this.available ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isFoodShop ? (byte) 1 : (byte) 0);
            dest.writeByte(this.foodShop ? (byte) 1 : (byte) 0);
            dest.writeByte(this.community ? (byte) 1 : (byte) 0);
            dest.writeByte(this.open ? (byte) 1 : (byte) 0);
            dest.writeString(this.bannerMkUrl);
            dest.writeString(this.gdStoreFId);
            dest.writeString(this.backgroundPic);
            dest.writeString(this.gaodePoiId);
            dest.writeByte(this.isStoreQueue ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isStoreUserQueue ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isStorePoiQueue ? (byte) 1 : (byte) 0);
            dest.writeInt(this.storeState);
            dest.writeByte(this.newRetailStore?(byte)(1):(byte)(0));
            // These three object fields go through Java serialization; BrandInfo, the Floor list
            // and MessageTxt are all Serializable.
            dest.writeSerializable(this.brandInfo);
            dest.writeSerializable(this.floors);
            dest.writeSerializable(this.attributes);
        }
        /**
         * Leaves distance at -1, newRetailStore false and every reference null.
         */
        public MallItemInfo() {
        }

        /**
         * Reads back in writeToParcel's order; the last three reads cast serialized objects back
         * to BrandInfo, ArrayList<Floor> and MessageTxt.
         */
        protected MallItemInfo(Parcel in) {
            this.id = in.readLong();
            this.name = in.readString();
            this.title = in.readString();
            this.address = in.readString();
            this.phone = in.readString();
            this.cityId = in.readLong();
            this.openTime = in.readString();
            this.logoUrl = in.readString();
            this.bannerUrl = in.readString();
            this.mainPicUrl = in.readString();
            this.subPicUrl = in.readString();
            this.posX = in.readString();
            this.posY = in.readString();
            this.distance = (Double) in.readValue(Double.class.getClassLoader());
            this.distanceStr = in.readString();
            this.belong = in.readLong();
            this.type = in.readInt();
            this.catId = in.readLong();
            this.hasCityLifeTag = in.readByte() != 0;
            this.available = in.readByte() != 0;
            this.isFoodShop = in.readByte() != 0;
            this.foodShop = in.readByte() != 0;
            this.community = in.readByte() != 0;
            this.open = in.readByte() != 0;
            this.bannerMkUrl = in.readString();
            this.gdStoreFId = in.readString();
            this.backgroundPic = in.readString();
            this.gaodePoiId = in.readString();
            this.isStoreQueue = in.readByte() != 0;
            this.isStoreUserQueue = in.readByte() != 0;
            this.isStorePoiQueue = in.readByte() != 0;
            this.storeState = in.readInt();
            this.newRetailStore = in.readByte() != 0;
            this.brandInfo = (BrandInfo) in.readSerializable();
            this.floors = (ArrayList<Floor>) in.readSerializable();
            attributes = (MessageTxt) in.readSerializable();
        }



        /**
         * Delegates to the protected Parcel constructor, which does the actual field reads.
         */
        public static final Creator<MallItemInfo> CREATOR = new Creator<MallItemInfo>() {
            @Override
            public MallItemInfo createFromParcel(Parcel source) {
                return new MallItemInfo(source);
            }
            @Override
            public MallItemInfo[] newArray(int size) {
                return new MallItemInfo[size];
            }
        };

        /**
         * Stores the value as given, null included. The next getDistance call overwrites it
         * whenever both coordinates are present.
         */
        public void setDistanceManual(Double dis){
            this.distance = dis;
        }

    }

    public static class SimpleQuan implements Serializable{
        public String content;
        public int type;
    }

    /**
     * A header image entry, equal when actUrl and pic both match null-safe; hashCode comes from
     * the same pair.
     */
    public static class HeaderInfo implements Serializable{
        public String actUrl;
        public String pic;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof HeaderInfo)) return false;

            HeaderInfo that = (HeaderInfo) o;

            if (actUrl != null ? !actUrl.equals(that.actUrl) : that.actUrl != null) return false;
            return pic != null ? pic.equals(that.pic) : that.pic == null;

        }

        @Override
        public int hashCode() {
            int result = actUrl != null ? actUrl.hashCode() : 0;
            result = 31 * result + (pic != null ? pic.hashCode() : 0);
            return result;
        }
    }
}
