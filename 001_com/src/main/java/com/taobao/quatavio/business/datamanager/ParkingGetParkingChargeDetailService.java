/*
 * Builds the parking-fee requests for two Mtop APIs and declares the classes their replies are
 * read into. getParkingChargeDetail and arrearageOrder take the same arguments and pack them into
 * one ParkingGetParkingChargeDetailRequest. Each passes that request to QueryUtils.doQuery with
 * ParkingGetParkingChargeDetailResponse as the return type; only the Api constant differs. The
 * reply wraps a single ParkingGetParkingChargeDetailResponseData in its model field, which nests
 * the smaller holder classes declared below: notices, banner, cover, lock map, discounts, car list
 * and parked location. Neither method returns anything, so results reach the caller only through
 * the CallBack.
 */
package com.taobao.quatavio.business.datamanager;

import android.text.TextUtils;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datatype.ParkingConfigV0Info;
import com.taobao.shoppingstreets.business.datatype.ParkingCouponInfo;
import com.taobao.shoppingstreets.business.datatype.ParkingPlanDetail;

import java.io.Serializable;
import java.util.List;

public class ParkingGetParkingChargeDetailService {

    /**
     * 获取车辆收费详情
     *
     * @param mallId                 集团id
     * @param inputPlate             车牌号
     * @param discountStrategy       优惠策略
     * @param memberChecked          用于记录VIP选中的状态（true-选中，false-不选中）
     * @param memberId               通行证uid
     * @param checkedInstances       享用过的会员优惠选项
     * @param totalFee               目前未支付的费用
     * @param queryParkingChargeCall 回调
     */
    public static void getParkingChargeDetail(Long mallId, String inputPlate, byte discountStrategy, boolean memberChecked, String memberId, String checkedInstances, Long totalFee, CallBack queryParkingChargeCall) {
        ParkingGetParkingChargeDetailRequest request = new ParkingGetParkingChargeDetailRequest(mallId, inputPlate, discountStrategy, memberChecked, memberId, checkedInstances, totalFee);
        QueryUtils.doQuery(Api.mtop_taobao_taojie_parking_getParkingChargeDetail, request, queryParkingChargeCall, ParkingGetParkingChargeDetailResponse.class);
    }

    /**
     * Sends the same request shape as getParkingChargeDetail, but to the arrearageOrder API. carNo
     * and vouchers take the places of inputPlate and checkedInstances, and the reply is read into
     * the same response class.
     */
    public static void arrearageOrder(Long mallId, String carNo, byte discountStrategy, boolean memberChecked, String memberId, String vouchers, Long totalFee, CallBack qrCallBack) {
        ParkingGetParkingChargeDetailRequest request = new ParkingGetParkingChargeDetailRequest(mallId, carNo, discountStrategy, memberChecked, memberId, vouchers, totalFee);
        QueryUtils.doQuery(Api.mtop_taobao_taojie_parking_arrearageOrder, request, qrCallBack, ParkingGetParkingChargeDetailResponse.class);
    }


    /**
     * Request body shared by both calls above. Its public field names are the keys that
     * JSON.toJSONString writes when QueryUtils logs the request.
     */
    public static class ParkingGetParkingChargeDetailRequest extends RequestParameter {

        public ParkingGetParkingChargeDetailRequest(Long mallId, String inputPlate, byte discountStrategy, boolean memberChecked, String memberId, String checkedInstances, Long totalFee) {
            this.mallId = mallId;
            // A null or empty plate leaves carNo null rather than empty. Any other plate is
            // upper-cased, e.g. "ab12c" becomes "AB12C".
            if (!TextUtils.isEmpty(inputPlate)) {
                this.carNo = inputPlate.toUpperCase();
            }
            this.discountStrategy = discountStrategy;
            this.memberChecked = memberChecked;
            this.memberId = memberId;
            // The checkedInstances argument is stored under the name vouchers.
            this.vouchers = checkedInstances;
            this.totalFee = totalFee;
        }

        public Long mallId;
        public String carNo;
        public byte discountStrategy;
        public boolean memberChecked;
        public String memberId;
        public String vouchers;
        public Long totalFee;
    }

    /**
     * Outer shape of the reply; the whole payload sits under model.
     */
    public static class ParkingGetParkingChargeDetailResponse implements Serializable {

        public ParkingGetParkingChargeDetailResponseData model;
    }

    public static class ParkingGetParkingChargeDetailResponseData implements Serializable {

        public int carParkingState;
        public long actualFee;
        public String actualFeeString;
        public String selectedCarNo;
        public String leaveMins;
        public String remeberedPhoneNumber;

        public boolean memberChecked;
        public boolean memberSysError;
        public boolean bindMember;
        public String bindMemberDesc;
        public String checkedInstances;
        public long totalDiscount;

        public boolean useNewView;      // 收费页面是否使用新版样式
        public boolean supportParkingMap;
        public boolean supportParkingNav;
        public long platformDiscountFee;
        public long memberDiscountFee;
        public long couponVoucherDiscountFee;
        public long totalFee;
        public ParkLockMapDO ParkLockMapDO;
        public Banner banner;
        public NoticeVO noticeVO;
        public NoticeVO parkedNoticeVO;
        public List<NoticeVO> emptySlotNoticeVO;
        public Cover cover;
        public ParkingPlanDetail parkingPlanDetail;
        public NoticeVO slotRuleNoticeVO;
        public List<ParkingDiscountDetail> parkingDiscountDetailVOList;
        public List<ParkingCouponInfo> allCoupons;
        public List<CarItem> carItemList;
        /**
         * These three flags are boxed Boolean, unlike the primitive flags above, so they can be
         * null and must be null-checked before unboxing.
         */
        public Boolean hasPinnedLocation;
        public Boolean supportPinParkLocation;
        public Boolean supportViedoParkLocation;
        public ParkedLocationInfo parkedLocationInfo;
        /** The parking lot's settings (which ways of finding a member and a shopping code it supports). */
        public ParkingConfigV0Info parkingConfigVO;
    }

    public static class ParkedLocationInfo implements Serializable {
        public String location;
        public int floor;
        public String carNo;
        public String gdId;
    }

    public static class Banner implements Serializable {
        public String schema;
        public String imgUrl;
    }

    public static class Cover implements Serializable {
        public String schema;
        public String imgUrl;

        /**
         * Two covers are equal when imgUrl and schema each match, with two nulls counting as a
         * match. Example: {imgUrl "a", schema null} equals {imgUrl "a", schema null}, but not
         * {imgUrl "a", schema "s"}, because the other's schema is non-null and differs from null.
         * Anything that is not a Cover, including null, gives false.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof Cover) {
                Cover cover = (Cover) obj;
                // Each field is checked from the other cover's side: a non-null value there must
                // equal ours, and the else-if catches the case where the other's value is null but
                // ours is not.
                if (cover.imgUrl != null && !cover.imgUrl.equals(imgUrl)) {
                    return false;
                } else if (cover.imgUrl == null && imgUrl != null) {
                    return false;
                }
                if (cover.schema != null && !cover.schema.equals(schema)) {
                    return false;
                } else if (cover.schema == null && schema != null) {
                    return false;
                }
            } else {
                return false;
            }
            return true;
        }
    }

    public static class NoticeVO implements Serializable {
        public String topNotice;
        public String topStrong;
        public String subNotice;
        public int noticeType;
    }

    public static class ParkLockMapDO implements Serializable {
        public String userParkNo;
        /**
         * The counts are boxed Long, so they can be null; the same holds for userStatus and the
         * two flags below.
         */
        public Long parkTotalCount;
        public Long ParkLeftCount;
        public String buleIds;
        public List<LockDetails> maps;

        public Integer userStatus;

        public Boolean isvPark;
        public Boolean vipParkUser;
    }

    public static class LockDetails implements Serializable {
        public String parkNo;
        public String carNo;
        public Long lockType;
    }


    public static class ParkingDiscountDetail implements Serializable {
        public String discountValueStrong;
        public String discountValueStr;
        public String discountName;
        public String couponId;
        public int discountType;

        public boolean canUse;
        public int unitPrice;
    }

    /**
     * The no-argument constructor leaves both fields null. The two-argument one stores the plate
     * as given, without the upper-casing the request constructor applies.
     */
    public static class CarItem implements Serializable {
        public CarItem() {

        }

        public CarItem(String plate, String selected) {
            this.carNo = plate;
            this.info = selected;
        }

        public String carNo;
        public String info;
    }
}
