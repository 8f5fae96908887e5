/*
 * Fixed catalogue of mtop apis. Each public constant passes an api name, a version string and a
 * login flag to ApiProvider.ApiInfo, and the class holds no other state or logic. Callers pick an
 * api by choosing a constant. The field name is only the label; the first constructor argument is
 * the name handed on, so the two can differ in case or spelling without effect on the call.
 */
package com.taobao.quatavio.business.datamanager.api;

import com.taobao.quatavio.business.datamanager.ApiProvider;

/**
 * The mtop apis that {@code QueryUtils.doQuery(Api, ...)} sends: each constant holds the api name,
 * its version and whether the request needs the signed-in user ({@code needLogin}, which makes the
 * request carry the user's ecode).
 * <p>
 * A constant's api name is its field name with the underscores read as dots, with these exceptions:
 * {@code mtop_taobao_taojie_qryrecommendinfo_2} is version 2.0 of qryrecommendinfo,
 * {@code mtop_mtop_alibaba_mos_sophon_scene_restoration} names mtop.alibaba.mos.sophon.scene.restoration,
 * and {@code mtop_taobao_xlife_old_querydeliveraddress} is version 1.0 of querydeliveraddress, whose
 * current version is 2.0. Where a request class of the app names the same api, the version and
 * casing follow it.
 */
public class Api extends ApiProvider.ApiInfo {

    /**
     * The two storepage queries and the behavior report all pass the login flag false.
     */
    public static final Api mtop_alibaba_mos_app_storepage_queryOpenCities = new Api("mtop.alibaba.mos.app.storepage.queryOpenCities", "1.0", false);
    public static final Api mtop_alibaba_mos_app_storepage_queryStoresByCityId = new Api("mtop.alibaba.mos.app.storepage.queryStoresByCityId", "1.0", false);
    public static final Api mtop_alibaba_mos_sophon_behavior_newReport = new Api("mtop.alibaba.mos.sophon.behavior.newReport", "1.0", false);
    /**
     * update and update2 are two separate api names, not two versions of one api. Both are version
     * 1.0 and both pass true.
     */
    public static final Api mtop_mos_member_register_record_update = new Api("mtop.mos.member.register.record.update", "1.0", true);
    public static final Api mtop_mos_member_register_record_update2 = new Api("mtop.mos.member.register.record.update2", "1.0", true);
    /**
     * Field name and api string differ here. The field starts mtop_mtop_, while the string starts
     * mtop.alibaba, so a search for the field name read with dots will not find the api string.
     */
    public static final Api mtop_mtop_alibaba_mos_sophon_scene_restoration = new Api("mtop.alibaba.mos.sophon.scene.restoration", "1.0", false);
    /**
     * Both arActivity constants pass the login flag false.
     */
    public static final Api mtop_taobao_taojie_arActivityDetail = new Api("mtop.taobao.taojie.arActivityDetail", "1.0", false);
    public static final Api mtop_taobao_taojie_arActivityList = new Api("mtop.taobao.taojie.arActivityList", "1.0", false);
    public static final Api mtop_taobao_taojie_caninredpakrain = new Api("mtop.taobao.taojie.caninredpakrain", "1.0", true);
    /**
     * Version 2.0 of follow. MtopTaobaoTaojieFollowRequest names the same api with version 1.0, so
     * a call through this constant and a call through that request address different versions.
     */
    public static final Api mtop_taobao_taojie_follow = new Api("mtop.taobao.taojie.follow", "2.0", true);
    public static final Api mtop_taobao_taojie_followList = new Api("mtop.taobao.taojie.followList", "1.0", true);
    public static final Api mtop_taobao_taojie_login_alreadylogin = new Api("mtop.taobao.taojie.login.alreadylogin", "1.0", true);
    public static final Api mtop_taobao_taojie_member_signin = new Api("mtop.taobao.taojie.member.signin", "1.0", true);
    /**
     * Each parking constant from here through pay4Parking is version 1.0 and passes true, except
     * getemptyslotscount.
     */
    public static final Api mtop_taobao_taojie_parking_arrearageOrder = new Api("mtop.taobao.taojie.parking.arrearageOrder", "1.0", true);
    public static final Api mtop_taobao_taojie_parking_checkparkingcoupons = new Api("mtop.taobao.taojie.parking.checkparkingcoupons", "1.0", true);
    public static final Api mtop_taobao_taojie_parking_getBindedCars = new Api("mtop.taobao.taojie.parking.getBindedCars", "1.0", true);
    public static final Api mtop_taobao_taojie_parking_getParkedLocation = new Api("mtop.taobao.taojie.parking.getParkedLocation", "1.0", true);
    public static final Api mtop_taobao_taojie_parking_getParkingChargeDetail = new Api("mtop.taobao.taojie.parking.getParkingChargeDetail", "1.0", true);
    public static final Api mtop_taobao_taojie_parking_getParkingCoupons = new Api("mtop.taobao.taojie.parking.getParkingCoupons", "1.0", true);
    public static final Api mtop_taobao_taojie_parking_getUserParkDeatil = new Api("mtop.taobao.taojie.parking.getUserParkDeatil", "1.0", true);
    /**
     * The only parking constant with the login flag false.
     */
    public static final Api mtop_taobao_taojie_parking_getemptyslotscount = new Api("mtop.taobao.taojie.parking.getemptyslotscount", "1.0", false);
    public static final Api mtop_taobao_taojie_parking_manageCar = new Api("mtop.taobao.taojie.parking.manageCar", "1.0", true);
    public static final Api mtop_taobao_taojie_parking_pay4Parking = new Api("mtop.taobao.taojie.parking.pay4Parking", "1.0", true);
    public static final Api mtop_taobao_taojie_pointDetails = new Api("mtop.taobao.taojie.pointDetails", "1.0", true);
    /**
     * The _2 suffix on the field stands for version 2.0. The api string itself has no suffix.
     */
    public static final Api mtop_taobao_taojie_qryrecommendinfo_2 = new Api("mtop.taobao.taojie.qryrecommendinfo", "2.0", false);
    /**
     * queryMallByCityCode and searchFreshByKeyWord below both pass false, while
     * requestSMSVerifiedCode between them passes true.
     */
    public static final Api mtop_taobao_taojie_queryMallByCityCode = new Api("mtop.taobao.taojie.queryMallByCityCode", "1.0", false);
    public static final Api mtop_taobao_taojie_requestSMSVerifiedCode = new Api("mtop.taobao.taojie.requestSMSVerifiedCode", "1.0", true);
    public static final Api mtop_taobao_taojie_searchFreshByKeyWord = new Api("mtop.taobao.taojie.searchFreshByKeyWord", "1.0", false);
    /**
     * Version 3.0, the only constant here above 2.0. It passes false.
     */
    public static final Api mtop_taobao_taojie_searchPoiAndBrand = new Api("mtop.taobao.taojie.searchPoiAndBrand", "3.0", false);
    public static final Api mtop_taobao_taojie_updatesellerpushstatus = new Api("mtop.taobao.taojie.updatesellerpushstatus", "1.0", true);
    /**
     * getPoiActivityInfo is the first of the xlife constants. Most of them pass true. The ones
     * passing false are this one, getallpopup, the three getmjitem constants and
     * recalRightsSelection.
     */
    public static final Api mtop_taobao_xlife_activity_getPoiActivityInfo = new Api("mtop.taobao.xlife.activity.getPoiActivityInfo", "1.0", false);
    /**
     * The cart, onsitetrade and card constants from here through countShoppingCartItems are all
     * version 1.0 with login true.
     */
    public static final Api mtop_taobao_xlife_addItem2Shoppingcart = new Api("mtop.taobao.xlife.addItem2Shoppingcart", "1.0", true);
    public static final Api mtop_taobao_xlife_cancel_onsitetrade = new Api("mtop.taobao.xlife.cancel.onsitetrade", "1.0", true);
    public static final Api mtop_taobao_xlife_card_VerifiedTokenAndRefundCard = new Api("mtop.taobao.xlife.card.VerifiedTokenAndRefundCard", "1.0", true);
    public static final Api mtop_taobao_xlife_card_cardRefund = new Api("mtop.taobao.xlife.card.cardRefund", "1.0", true);
    public static final Api mtop_taobao_xlife_card_getAlipayVerifiedToken = new Api("mtop.taobao.xlife.card.getAlipayVerifiedToken", "1.0", true);
    public static final Api mtop_taobao_xlife_card_getRefundInfo = new Api("mtop.taobao.xlife.card.getRefundInfo", "1.0", true);
    public static final Api mtop_taobao_xlife_card_queryPayClearFeeResult = new Api("mtop.taobao.xlife.card.queryPayClearFeeResult", "1.0", true);
    public static final Api mtop_taobao_xlife_cardinstance_activityCard = new Api("mtop.taobao.xlife.cardinstance.activityCard", "1.0", true);
    public static final Api mtop_taobao_xlife_cardinstance_getActivityInfo = new Api("mtop.taobao.xlife.cardinstance.getActivityInfo", "1.0", true);
    public static final Api mtop_taobao_xlife_countShoppingCartItems = new Api("mtop.taobao.xlife.countShoppingCartItems", "1.0", true);
    public static final Api mtop_taobao_xlife_deletecouponList4app = new Api("mtop.taobao.xlife.deletecouponList4app", "1.0", true);
    public static final Api mtop_taobao_xlife_feedback_queryFeedBack = new Api("mtop.taobao.xlife.feedback.queryFeedBack", "1.0", true);
    public static final Api mtop_taobao_xlife_getWait4ConfirmRetailOrder = new Api("mtop.taobao.xlife.getWait4ConfirmRetailOrder", "1.0", true);
    /**
     * Passes false, while the coupon and address constants right after it pass true.
     */
    public static final Api mtop_taobao_xlife_getallpopup = new Api("mtop.taobao.xlife.getallpopup", "1.0", false);
    public static final Api mtop_taobao_xlife_getcouponcurrent = new Api("mtop.taobao.xlife.getcouponcurrent", "1.0", true);
    public static final Api mtop_taobao_xlife_getcouponhistory = new Api("mtop.taobao.xlife.getcouponhistory", "1.0", true);
    public static final Api mtop_taobao_xlife_getcouponlist4app = new Api("mtop.taobao.xlife.getcouponlist4app", "1.0", true);
    public static final Api mtop_taobao_xlife_getdefault_deliveraddress = new Api("mtop.taobao.xlife.getdefault.deliveraddress", "1.0", true);
    /**
     * getmjitemdesc, getmjitemdetail and getmjitems all pass false.
     */
    public static final Api mtop_taobao_xlife_getmjitemdesc = new Api("mtop.taobao.xlife.getmjitemdesc", "1.0", false);
    public static final Api mtop_taobao_xlife_getmjitemdetail = new Api("mtop.taobao.xlife.getmjitemdetail", "1.0", false);
    public static final Api mtop_taobao_xlife_getmjitems = new Api("mtop.taobao.xlife.getmjitems", "1.0", false);
    public static final Api mtop_taobao_xlife_getouterintimerights = new Api("mtop.taobao.xlife.getouterintimerights", "1.0", true);
    public static final Api mtop_taobao_xlife_getpointbalancebyuserid = new Api("mtop.taobao.xlife.getpointbalancebyuserid", "1.0", true);
    public static final Api mtop_taobao_xlife_goods_confirmpay = new Api("mtop.taobao.xlife.goods.confirmpay", "1.0", true);
    public static final Api mtop_taobao_xlife_goods_directcreateorder = new Api("mtop.taobao.xlife.goods.directcreateorder", "1.0", true);
    public static final Api mtop_taobao_xlife_goods_querytdappointments = new Api("mtop.taobao.xlife.goods.querytdappointments", "1.0", true);
    public static final Api mtop_taobao_xlife_goods_querywait4confirmorder = new Api("mtop.taobao.xlife.goods.querywait4confirmorder", "1.0", true);
    /**
     * Every member constant from here through member_submitQRcode is version 1.0 and passes true.
     */
    public static final Api mtop_taobao_xlife_member_expiremembercode = new Api("mtop.taobao.xlife.member.expiremembercode", "1.0", true);
    public static final Api mtop_taobao_xlife_member_getParkingTicketAndScore = new Api("mtop.taobao.xlife.member.getParkingTicketAndScore", "1.0", true);
    public static final Api mtop_taobao_xlife_member_getRightsInstancesByCategory = new Api("mtop.taobao.xlife.member.getRightsInstancesByCategory", "1.0", true);
    public static final Api mtop_taobao_xlife_member_getRightsSnapshotsByCategory = new Api("mtop.taobao.xlife.member.getRightsSnapshotsByCategory", "1.0", true);
    public static final Api mtop_taobao_xlife_member_getmemberrightdetail = new Api("mtop.taobao.xlife.member.getmemberrightdetail", "1.0", true);
    public static final Api mtop_taobao_xlife_member_getmemberrightinstancedetail = new Api("mtop.taobao.xlife.member.getmemberrightinstancedetail", "1.0", true);
    public static final Api mtop_taobao_xlife_member_memberCardInfo = new Api("mtop.taobao.xlife.member.memberCardInfo", "1.0", true);
    public static final Api mtop_taobao_xlife_member_openAndBindCard = new Api("mtop.taobao.xlife.member.openAndBindCard", "1.0", true);
    public static final Api mtop_taobao_xlife_member_parkingPrivilegesDetail = new Api("mtop.taobao.xlife.member.parkingPrivilegesDetail", "1.0", true);
    public static final Api mtop_taobao_xlife_member_store_bind = new Api("mtop.taobao.xlife.member.store.bind", "1.0", true);
    public static final Api mtop_taobao_xlife_member_submitQRcode = new Api("mtop.taobao.xlife.member.submitQRcode", "1.0", true);
    /**
     * Same api string as mtop_taobao_xlife_querydeliveraddress below, but at version 1.0 instead
     * of 2.0. The pair differ only in version, so picking the constant picks the version.
     */
    public static final Api mtop_taobao_xlife_old_querydeliveraddress = new Api("mtop.taobao.xlife.querydeliveraddress", "1.0", true);
    public static final Api mtop_taobao_xlife_queryMQualificationsOrderAfter = new Api("mtop.taobao.xlife.queryMQualificationsOrderAfter", "1.0", true);
    public static final Api mtop_taobao_xlife_query_logisticstrade = new Api("mtop.taobao.xlife.query.logisticstrade", "1.0", true);
    /**
     * Version 2.0 of the address query. The old_ constant above holds 1.0.
     */
    public static final Api mtop_taobao_xlife_querydeliveraddress = new Api("mtop.taobao.xlife.querydeliveraddress", "2.0", true);
    /**
     * The field name is all lower case, but the string passed on is queryOrderAfterPaid, and the
     * string is what ApiInfo receives.
     */
    public static final Api mtop_taobao_xlife_queryorderafterpaid = new Api("mtop.taobao.xlife.queryOrderAfterPaid", "1.0", true);
    /**
     * Version 2.0 with the login flag false, the only xlife constant that is both.
     */
    public static final Api mtop_taobao_xlife_recalRightsSelection = new Api("mtop.taobao.xlife.recalRightsSelection", "2.0", false);
    /**
     * The last four constants (confirmlogistics, queryRefund, createmqualificationsorder,
     * wallet.show) are all version 1.0 with login true.
     */
    public static final Api mtop_taobao_xlife_retail_confirmlogistics = new Api("mtop.taobao.xlife.retail.confirmlogistics", "1.0", true);
    public static final Api mtop_taobao_xlife_retail_queryRefund = new Api("mtop.taobao.xlife.retail.queryRefund", "1.0", true);
    public static final Api mtop_taobao_xlife_trade_createmqualificationsorder = new Api("mtop.taobao.xlife.trade.createmqualificationsorder", "1.0", true);
    public static final Api mtop_taobao_xlife_wallet_show = new Api("mtop.taobao.xlife.wallet.show", "1.0", true);

    /**
     * Public, so further apis can be built the same way from elsewhere. Nothing here checks the
     * name or version format, and two constants may share a name, as the querydeliveraddress pair
     * shows.
     */
    public Api(String api, String version, boolean needLogin) {
        super(api, version, needLogin);
    }
}
