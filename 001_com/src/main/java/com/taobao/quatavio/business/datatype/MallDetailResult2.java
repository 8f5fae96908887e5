/*
 * Holds one mall detail response as public mutable fields: a success flag, an error code, and one
 * field per content block, each typed by a nested class in this file. Apart from blockList, which
 * starts as an empty list, every reference field starts null and stays so until something assigns
 * it. The string constants are fixed key values, and blockList holds an ordered list of strings.
 * Several nested types define null-safe value equality and matching hash codes, so they can be
 * compared or kept in hash-based collections. A few helpers derive values such as the mall id,
 * counts of usable entries, or an image URL parsed from JSON text.
 */
package com.taobao.quatavio.business.datatype;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.taobao.shoppingstreets.business.datatype.MallCategoryInfo;

/**
 * Implements Serializable, so every nested type reachable from its fields also implements
 * Serializable. Without that, Java serialization of a populated instance would fail.
 */
public class MallDetailResult2 implements Serializable {

    /**
     * Both status fields keep their Java defaults (false and 0) until they are assigned.
     */
    public boolean success = false;

    public int errCode = 0;

    public CouponBlock couponBlock; //优惠券 仅需显示名字 更多和imgs
    public ImageBlock todayBrandBlock; //品牌馆 需要展示图片
    public ImageBlock guessBlock; //更多接口没有,只需要图片地址，猜你喜欢 需要直接展示
    public FindStoreBlock findStoreBlock;//最新门店 需要直接展示
    public LifeCircelResult lifeCycleCategories;//生活圈 只需要name 展示图片
    public ActivityBlock activityBlock;//橱窗活动 需要直接展示
    public DongDongBlock dongDongBlock; //当日秒杀
    public LifeBlock lifeBlock;  //生活服务
    public MiaoCardInfo cardInfo;//喵卡
    public String timeStamp;
    public List<PicModel> fashionBlock;

    public List<Notification> notificationList;//新增--->通告列表
    public List<ServiceToolInfo> serviceToolList;//新增--->服务工具
    public LeaguerRights leaguerRights;//新增--->会员卡
    public MallInfo poiInfo; //商场详情信息
    public List<HeadBanner> headBannerList;//头部banner（导航-右边）
    public SuspensionInfo suspensionInfo;//飘屏
    /**
     * Values are typed Object, so readers must check and cast each module before use.
     */
    public HashMap<String, Object> customizedModules;//定制模块(key是模块id)（导航-中间）
    public MemberVipBlock memberVipBlock;//会员权益模块
    public RecommondVenue recommondVenue;//推荐门店模块
    public MallVenue mallVenue;
    /**
     * A Map allows at most one MallDetailBlockResult per key; putting a second result under the
     * same key replaces the first.
     */
    public Map<String, MallDetailBlockResult> blockDetailResultMap;//所有的详情block结果
    public List<TagInfo> freshNews;//商户最新消息
    public List<RetailItem> retailItems;

    /**
     * This is the only collection initialised at declaration, so it can be read or appended to
     * without a null check unless it is reassigned.
     */
    public ArrayList<String> blockList = new ArrayList<String>();

    /**
     * Some of these constants share a simple name with a nested class (CouponBlock, ActivityBlock,
     * MemberVipBlock, MallVenue, RecommondVenue). In an expression, Java resolves such a name to
     * the String field, and in a type position to the class.
     */
    public static final String CouponBlock = "coupon";
    public static final String TodayShop = "today_shop";
    public static final String RetailItemBlock = "retail_items";
    public static final String LikeGuess = "like_guess";
    public static final String StoreBlock = "store";
    public static final String LifeCircleBlock = "lifecircle";
    public static final String ActivityBlock = "matrix";
    public static final String DongdongBlock = "activity_dd";
    public static final String MemberCard = "membercard";
    public static final String MemberVipBlock = "member_venue";
    public static final String TimeLineBlock = "timeline";
    public static final String FashionBlock = "fashion";

    public static final String NotificationBlock = "notification";
    public static final String ServiceToolBlock = "servicetool";
    public static final String HeaderBlock = "header";
    public static final String MallVenue = "mallvenue";
    public static final String CustomizedModulePrefix = "customizedmodule";
    public static final String HeaderBanner = "header_banner";
    public static final String RecommondVenue = "recommed_venue";


    public static final String SuspensionBanner = "new_banner";
    public static final String MiaoCardInfoBlock = "vipcard";
    public static final String SmartLifeBlock = "smartlife";

    /**
     * Walks two levels, from MallInfo to its MallInfoDetail, and returns "" if either level is
     * null. For example, a set poiInfo whose inner poiInfo is null yields "". A present detail
     * whose id is null still returns null.
     */
    public String getMallId() {
        if(poiInfo!=null&&poiInfo.poiInfo!=null){
            return poiInfo.poiInfo.id;
        }
        return "";
    }

    /**
     * Element type of fashionBlock. displaySeq keeps its default of 0 when never assigned.
     */
    public static class PicModel implements Serializable{
        public String actAddr;
        public String actTime;
        public int displaySeq;
        public String name;
        public String picUrl;
        public String redirectUrl;
    }


    /**
     * Wraps a list of the same SuspensionInfo type that the top-level suspensionInfo field holds
     * as a single value.
     */
    public static class SuspensionResult implements Serializable {
        public List<SuspensionInfo> newBanners;
    }

    public static class SuspensionInfo implements Serializable {
        public String bannerType;
        public String bannerPic;
        public String actUrl;
    }


    /**
     * Implements ListBlock, so code written against ListBlock can handle this block and
     * CouponBlock the same way. Both getters return the fields themselves, so a caller that
     * changes the returned list changes this block.
     */
    public static class LifeBlock implements ListBlock, Serializable {
        public List<MallCouponInfo> items;
        public int purchasedQuanCount;
        public String moreOnSaleItemUrl;

        @Override
        public List<MallCouponInfo> getBlockList() {
            return items;
        }

        @Override
        public String getMoreUrl() {
            return moreOnSaleItemUrl;
        }
    }


    public static class LeaguerRights implements Serializable {

        public List<Rights> rightList;//内容详情
        public MemberInfo memberInfo;
    }

    /**
     * Wraps a list of the same RetailItem type as the outer retailItems field.
     */
    public static class RetailItemsResult implements Serializable {

        public List<RetailItem> retailItems;
    }

    public static class ServiceToolInfo implements Serializable {

        public String pic;//图标url
        public String iosUrl;//ios 跳转地址
        public String androidUrl;   //android调转afd地址
        public String title;//标题

        /**
         * Two tools are equal when pic, iosUrl, androidUrl, title and code all match, with two
         * nulls counting as equal. Because the check is instanceof rather than a class comparison,
         * an instance of a subclass can compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o instanceof ServiceToolInfo) {
                ServiceToolInfo CanEqual = (ServiceToolInfo) o;
                boolean picFlag = (this.pic == null ? CanEqual.pic == null : this.pic.equals(CanEqual.pic));
                boolean iosUrlFlag = (this.iosUrl == null ? CanEqual.iosUrl == null : this.iosUrl.equals(CanEqual.iosUrl));
                boolean androidUrlFlag = (this.androidUrl == null ? CanEqual.androidUrl == null : this.androidUrl.equals(CanEqual.androidUrl));
                boolean titleFlag = (this.title == null ? CanEqual.title == null : this.title.equals(CanEqual.title));
                boolean codeFlag = (this.code == null ? CanEqual.code == null : this.code.equals(CanEqual.code));
                return (picFlag && iosUrlFlag && androidUrlFlag && titleFlag && codeFlag);
            }

            return false;
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields that equals compares, so equal objects always hash
            // alike. The seed is 31 times pic's hash, not pic's hash alone, and an all-null tool
            // hashes to 0.
            int result = 31 * (pic != null ? pic.hashCode() : 0);
            result = 31 * result + (iosUrl != null ? iosUrl.hashCode() : 0);
            result = 31 * result + (androidUrl != null ? androidUrl.hashCode() : 0);
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (code != null ? code.hashCode() : 0);
            return result;
        }

        /**
         * Declared after the methods but compared in equals and hashed in hashCode, so two tools
         * that differ only in code are unequal.
         */
        public String code;//选项值
    }

    /**
     * Equality and hashing cover actUrl, bannerPic and bannerNewPic. The comparison order differs
     * from the declaration order, but both methods use the same field set, which keeps them
     * consistent.
     */
    public static class HeadBanner implements Serializable {

        public String actUrl;
        public String bannerNewPic;
        public String bannerPic;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o instanceof HeadBanner) {
                HeadBanner CanEqual = (HeadBanner) o;
                boolean actUrlFlag = (this.actUrl == null ? CanEqual.actUrl == null : this.actUrl.equals(CanEqual.actUrl));
                boolean bannerPicFlag = (this.bannerPic == null ? CanEqual.bannerPic == null : this.bannerPic.equals(CanEqual.bannerPic));
                boolean bannerNewPicFlag = (this.bannerNewPic == null ? CanEqual.bannerNewPic == null : this.bannerNewPic.equals(CanEqual.bannerNewPic));
                return (actUrlFlag && bannerPicFlag && bannerNewPicFlag);
            }
            return false;
        }

        @Override
        public int hashCode() {
            int result = 31 * (actUrl != null ? actUrl.hashCode() : 0);
            result = 31 * result + (bannerPic != null ? bannerPic.hashCode() : 0);
            result = 31 * result + (bannerNewPic != null ? bannerNewPic.hashCode() : 0);
            return result;
        }
    }

    public static class ImageBlock implements Serializable {
        public String url;
        public String picUrl;
    }

    public static class BrandInfo implements Serializable {
        public String brandName; //品牌名称
        public String brandLogoUrl; //图片地址
        public String brandId; //品牌id
    }

    public static class StoreInfo implements Serializable {
        public String name; //门店名称
        public String picUrl; //图片地址
        public String storeId; //门店id
    }

    /**
     * The ListBlock getters expose onSaleQuans and moreOnSaleQuanUrl. purchasedQuanCount is
     * reachable only through the concrete type.
     */
    public static class CouponBlock implements ListBlock, Serializable {
        public int purchasedQuanCount; //已购买券数量
        public List<MallCouponInfo> onSaleQuans;
        public String moreOnSaleQuanUrl; //更多优惠券地址

        @Override
        public List<MallCouponInfo> getBlockList() {
            return onSaleQuans;
        }

        @Override
        public String getMoreUrl() {
            return moreOnSaleQuanUrl;
        }
    }

    /**
     * Equality and hashing cover totalPv, itemImage, auctionPageStatus, finishTime, preheatTime
     * and startTime. The now field is left out, so two blocks that differ only in now are equal.
     */
    public static class DongDongBlock implements Serializable {
        public static final String PRE_HEAT_STATUS = "PREHEAT";
        public int totalPv;
        public String itemImage;
        public String now;
        public String auctionPageStatus;
        public String finishTime;
        public String preheatTime;
        public String startTime;

        /**
         * The isEmpty test runs first, so a null status returns false instead of throwing. The
         * match ignores case, so "PREHEAT" and "preheat" both return true.
         */
        public boolean isPreHeat(){
            return !TextUtils.isEmpty(auctionPageStatus) && auctionPageStatus.equalsIgnoreCase(PRE_HEAT_STATUS);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o instanceof DongDongBlock) {
                DongDongBlock CanEqual = (DongDongBlock) o;
                boolean finishTimeFlag = (this.finishTime == null ? CanEqual.finishTime == null : this.finishTime.equals(CanEqual.finishTime));
                boolean startTimeFlag = (this.startTime == null ? CanEqual.startTime == null : this.startTime.equals(CanEqual.startTime));
                boolean auctionPageStatusFlag = (this.auctionPageStatus == null ? CanEqual.auctionPageStatus == null : this.auctionPageStatus.equals(CanEqual.auctionPageStatus));
                boolean itemImageFlag = (this.itemImage == null ? CanEqual.itemImage == null : this.itemImage.equals(CanEqual.itemImage));
                boolean preheatTimeFlag = (this.preheatTime == null ? CanEqual.preheatTime == null : this.preheatTime.equals(CanEqual.preheatTime));
                // Unlike isPreHeat, this compares auctionPageStatus case-sensitively, so "PREHEAT"
                // and "preheat" make two blocks unequal.
                return (this.totalPv == CanEqual.totalPv) && finishTimeFlag &&
                        startTimeFlag && auctionPageStatusFlag &&
                        itemImageFlag && preheatTimeFlag;

            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Strings are hashed in alphabetical field order, with totalPv added last as a raw
            // int. For example, all-null strings with totalPv 5 hash to 5.
            int result = 31 * (auctionPageStatus != null ? auctionPageStatus.hashCode() : 0);
            result = 31 * result + (finishTime != null ? finishTime.hashCode() : 0);
            result = 31 * result + (itemImage != null ? itemImage.hashCode() : 0);
            result = 31 * result + (preheatTime != null ? preheatTime.hashCode() : 0);
            result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
            result = 31 * result + totalPv;
            return result;
        }
    }

    /**
     * Holds two separate lists: blocks of ExternActivity and activities of Activity.
     */
    public static class ActivityBlock implements Serializable {
        public boolean enableCalorie;
        public String preferCalorieType;
        public List<ExternActivity> blocks;
        public List<Activity> activities;
    }

    public static class Activity implements Serializable {
        public String gmtCreate;
        public String gmtModified;
        public String actUrl;
        public String pic;
        public String title;
        public String seq;
        public String startDate;
        public String id;
        public String stopDate;
        public String storeId;
        public String subTitle;

        public List<String> pics;
    }

    public static class CardInfo implements Serializable {
        public String imageUrl;
        public long mallId;
        public int state;
        public long userId;
        public String cardNo;
        public long templateId;
    }

    /**
     * Holds a list of HeadBanner under the field name activities.
     */
    public static class HeadBannerList implements Serializable {
        public List<HeadBanner> activities;
    }


    public static class ExternActivity implements Serializable {
        public String actUrl;
        public String pic;
        public String title;
        public String storeId;
        public String subTitle;
        public String tag;

        public List<String> pics;

    }

    /**
     * Common view of a block as a coupon list plus a "more" URL. In this file it is implemented by
     * CouponBlock and LifeBlock.
     */
    public interface ListBlock {
        public List<MallCouponInfo> getBlockList();

        public String getMoreUrl();
    }

    public static class FindStoreBlock implements Serializable {
        public List<StoreInfo> storeInfo;
        public List<MallCategoryInfo> categories; //门店分类
    }

    /**
     * tagId is a long here, while each LifeCircle entry carries its own tagId as a String.
     */
    public static class LifeCircelResult implements Serializable {
        public List<LifeCircle> lifeCircle;
        public long tagId;
    }

    public static class LifeCircle implements Serializable {
        public String picture;
        public String name;
        public int tagType;
        public String tagId;
    }


    /**
     * Its poiInfo field holds the MallInfoDetail that getMallId reads the id from.
     */
    public static class MallInfo implements Serializable {
        public String userId;
        public int followedCount;
        public boolean followed;
        public String sysTime;
        public MemberSigninInfo memberSigninInfoDO;//会员签到
        public List<MallCategoryInfo> categories;
        public MallInfoDetail poiInfo;
        public Wifi wifi;
        public ParkInfo parkInfoVO;//停车

        public String logo;//商场logo
        public CalorieCityStatus calorieCityStatus;//免费摇一摇
        public String mQualificationsImg;//商家相关资质图片

        public UserSignInfoDO userSignInfo;//用户签到信息

        public String memberGiftUrl;
    }

    public static class Wifi implements Serializable {
        public String androidAuthType;
        public String ssid;
        public String picUrl;
        public boolean wifiCheck;
    }

    /**
     * serviceToolsExtra maps string keys to string values. It is the only map in this type.
     */
    public static class Attributes implements Serializable {
        public boolean supportMemberCard;
        public String tagId;
        public String mallYxText;
        public HashMap<String, String> serviceToolsExtra;
        public String foodCatId; //新版必备的菜单id
        public String gdPoiId;
        public boolean enablePayBill;//是否开启智能买单
        public String preferCalorieType;
        public boolean androidEnableCalorie;

        /**
         * -----摇电影---
         */
        public String cinemaId;//影院id
        public String cinemaName;//影院名称
        public String outdoor_table_id;
        public int memberNum;//会员权益数量

        public MemberInfo cardMember;//用户会员卡信息
    }

    /**
     * id is the value returned by the outer getMallId. Coordinates posX and posY are kept as
     * strings, not numbers.
     */
    public static class MallInfoDetail implements Serializable {
        public String id;
        public String aliasName;//别名
        public String catId;
        public String belong;
        public String cityId;
        public String posX;
        public String posY;
        public String address;
        public String name;
        public String bannerUrl;
        public String openTime;
        public boolean open;
        public String phone;
        public Attributes attributes;
        public String logoUrl;//logo
        public String title;
        public int type;
        public boolean available;
        public boolean isFoodShop;//是否是小吃，是小吃的提示需要，不是小吃隐藏
        public boolean community;

        public String bannerMkUrl;
        public boolean hasCityLifeTag;//是否有生活圈交易标
        public BrandInfo brandInfo;

        public List<String> wishes;
    }

    /**
     * Defaults to enabled, so an instance whose flag is never assigned reads as true.
     */
    public static class CalorieStatus implements Serializable {
        public boolean calorieEnable = true;
    }

    /**
     * Both boolean flags default to true, while deviceStatus defaults to 0.
     */
    public static class CalorieCityStatus implements Serializable {
        public boolean cityStarted = true;
        public boolean calorieEnable = true;
        public int deviceStatus;
    }

    public static class MemberSigninInfo implements Serializable {
        /**
         * case info can be a param "message" or "message_" + outside/inside
         */
        public String message;
        public String messageOutside;
        public String messageInside;

        public double signinDistance;//新增签到提示限制距离
        public int status;

        public int signGiftType; //sign gift type
        /**
         * These constants are static but not final, so reassigning one changes the result of
         * haveSign and isPointType, which read them on every call.
         */
        public static int SIGN_TYPE_POINT = 1; //type integer
        public static int SIGN_TYPE_GIFT = 2; //type gift

        public static int NOT_SIGN = 0;
        public static int HAVE_SIGN = 1;

        public boolean isSupport;

        /**
         * Returns true only when status equals HAVE_SIGN (1). NOT_SIGN (0) and any other value
         * give false.
         */
        public boolean haveSign() {
            return status == HAVE_SIGN;
        }

        /**
         * Returns true only for SIGN_TYPE_POINT (1). SIGN_TYPE_GIFT (2) and the default 0 both
         * give false.
         */
        public boolean isPointType() {
            return signGiftType == SIGN_TYPE_POINT;
        }
    }

    public static class ParkInfo implements Serializable {
        public EmptySlotCount emptySlotCountVO;
        public int userParkingcordCount;

        //是否是有ISV车位
        public boolean newParkingByIsv;
    }

    public static class EmptySlotCount implements Serializable {
        public int emptyCount;
        public int totalCount;

    }

    public static class MemberVipBlock implements Serializable {
        public String picUrl; //banner图片
        public List<MemberVip> memberVenueDOs; //优惠列表 0-3
        public String url; //火眼链接，跳转到更多详情

        /**
         * Counts entries that are non-null and have a non-empty picUrl. For example, a list of
         * [vip with picUrl "a", null, vip with picUrl ""] gives 1. A null or empty list gives 0.
         */
        public int vaildSize() {
            int size = 0;
            if (memberVenueDOs != null && memberVenueDOs.size() > 0) {
                for (MemberVip vip : memberVenueDOs) {
                    if (vip != null && !TextUtils.isEmpty(vip.picUrl)) {
                        size++;
                    }
                }
            }
            return size;
        }
    }

    public static class MemberVip implements Serializable {
        public int index; //优惠序号 positive integer
        public String picUrl; //优惠图标url
        public String url; //优惠反馈url

        /**
         * Returns false for a null or empty picUrl and true otherwise. This is the same per-entry
         * test vaildSize applies, without the null-entry check.
         */
        public boolean isVaild() {
            if (TextUtils.isEmpty(picUrl)) {
                return false;
            }
            return true;
        }

        /**
         * Compares index first, then picUrl and url, with two nulls counting as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MemberVip)) return false;

            MemberVip memberVip = (MemberVip) o;

            if (index != memberVip.index) return false;
            if (picUrl != null ? !picUrl.equals(memberVip.picUrl) : memberVip.picUrl != null) return false;
            return url != null ? url.equals(memberVip.url) : memberVip.url == null;
        }

        @Override
        public int hashCode() {
            // Seeds the hash with index, then folds in picUrl and url, matching the fields equals
            // compares.
            int result = index;
            result = 31 * result + (picUrl != null ? picUrl.hashCode() : 0);
            result = 31 * result + (url != null ? url.hashCode() : 0);
            return result;
        }
    }

    public static class RecommondVenue implements Serializable {
        public List<Recommond> recommedVenueDOs;
        public String extraInfo;

        /**
         * Counts non-null entries whose ftitle is non-empty, so entries with only pictures or a
         * URL are not counted.
         */
        public int vaildSize() {
            int size = 0;
            if (recommedVenueDOs != null && recommedVenueDOs.size() > 0) {
                for (Recommond recommond : recommedVenueDOs) {
                    if (recommond != null && !TextUtils.isEmpty(recommond.ftitle)) {
                        size++;
                    }
                }
            }
            return size;
        }

        /**
         * Parses extraInfo on every call and reads its "imgUrl" key. For example,
         * {"imgUrl":"a.png"} returns "a.png". A null or empty extraInfo returns "", and a missing
         * key returns null. Nothing here catches a parse failure, so malformed text reaches the
         * caller as whatever the parser throws.
         */
        public String getImageUrl() {
            if (!TextUtils.isEmpty(extraInfo)) {
                JSONObject object = JSON.parseObject(extraInfo);
                return object.getString("imgUrl");
            } else {
                return "";
            }

        }
    }

    /**
     * Equality uses picUrlList's own List.equals, which compares elements in order, so the same
     * URLs in a different order make two entries unequal.
     */
    public static class Recommond implements Serializable {
        public int index; //优惠序号 positive integer
        public List<String> picUrlList; //left to right, top to bottom
        public String ftitle; //主标题
        public String stitle; //副标题
        public String url; //优惠反馈url

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Recommond)) return false;

            Recommond recommond = (Recommond) o;

            if (index != recommond.index) return false;
            if (ftitle != null ? !ftitle.equals(recommond.ftitle) : recommond.ftitle != null) return false;
            if (stitle != null ? !stitle.equals(recommond.stitle) : recommond.stitle != null) return false;
            if (picUrlList != null ? !picUrlList.equals(recommond.picUrlList) : recommond.picUrlList != null) return false;
            return url != null ? url.equals(recommond.url) : recommond.url == null;
        }

        @Override
        public int hashCode() {
            // Hashes ftitle, stitle, index, picUrlList and url in that order. The order differs
            // from equals, but the field set is the same, so equal objects still hash alike.
            int result = ftitle != null ? ftitle.hashCode() : 0;
            result = 31 * result + (stitle != null ? stitle.hashCode() : 0);
            result = 31 * result + index;
            result = 31 * result + (picUrlList != null ? picUrlList.hashCode() : 0);
            result = 31 * result + (url != null ? url.hashCode() : 0);
            return result;
        }
    }

    /**
     * The top-level mallVenue field holds this type, while the constant named MallVenue is a
     * String.
     */
    public static class MallVenue implements Serializable {
        public long id;
        public String venueName;
        public String timeStamp;
        public String showTemplate;
    }


    /**
     * Adds a title and subtitle around a CardInfo, whose ids are stored as long values.
     */
    public static class MiaoCardInfo implements Serializable {
        public String title;
        public String subTitle;
        public CardInfo cardInfo;
    }

    /**
     * Equality and hashing cover all five string fields, with nulls treated as equal to each other
     * and hashed as 0.
     */
    public static class Notification implements Serializable {

        public String id;
        public String storeId;
        public String title;
        public String logoUrl;
        public String actUrl;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Notification)) return false;

            Notification that = (Notification) o;

            if (id != null ? !id.equals(that.id) : that.id != null) return false;
            if (storeId != null ? !storeId.equals(that.storeId) : that.storeId != null) return false;
            if (title != null ? !title.equals(that.title) : that.title != null) return false;
            if (logoUrl != null ? !logoUrl.equals(that.logoUrl) : that.logoUrl != null) return false;
            return actUrl != null ? actUrl.equals(that.actUrl) : that.actUrl == null;

        }

        @Override
        public int hashCode() {
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (storeId != null ? storeId.hashCode() : 0);
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (logoUrl != null ? logoUrl.hashCode() : 0);
            result = 31 * result + (actUrl != null ? actUrl.hashCode() : 0);
            return result;
        }
    }
}
