/*
 * Sends analytics for the live-watch page. Each public track method builds the shared room
 * parameters from a LiveInfo, adds any event-specific key, commits the event through MegaTrack
 * under LIVE_PAGE_NAME, and then sets the current SPM, which for clicks is the page's base SPM
 * followed by the event code and ".0". liveWatchPageStart and liveWatchPageEnd report page entry
 * and exit through QTManager instead and tolerate that class being absent at runtime.
 */
package com.quanoto.android.miaojie_live_bundle.util;

import com.quanoto.android.abilityidl.ability.TrackCommitEventParams;
import com.quanoto.android.abilityidl.abilitynative.MegaTrack;
import com.quanoto.android.megability_qt.QTManager;
import com.quanoto.android.miaojie_live_bundle.model.LiveInfo;

import java.util.HashMap;

public class LiveUT {

    private static final String TAG = "LiveUT";
    //页面代码
    private static final String LIVE_PAGE_NAME = "Page_LiveWatch";

    /**
     * 直播间
     */
    public static void trackLivePageEntry(LiveInfo info) {
        // Entry uses the page name itself as the event code and sets the bare base SPM with no
        // event suffix.
        trackEvent(LIVE_PAGE_NAME, buildLiveParams(info));
        updateSPM("a320s.8001249");
    }

    /**
     * 直播间-离开点击
     */
    public static void trackLiveWatchEndClick(LiveInfo info, long duration) {
        HashMap<String, Object> param = buildLiveParams(info);
        // duration is stored as a boxed long next to the shared keys.
        param.put("duration", duration);
        trackEvent("LiveWatchEnd", param);
        updateSPM("a320s.8001249.LiveWatchEnd.0");
    }

    /**
     * 直播间-关注主播点击
     */
    public static void trackLiveFollowClick(LiveInfo info) {
        trackEvent("AccountFollow", buildLiveParams(info));
        updateSPM("a320s.8001249.AccountFollow.0");
    }

    /**
     * 直播间-聊天框展开点击
     */
    public static void trackMessageInputClick(LiveInfo info) {
        trackEvent("ChatWindowEnter", buildLiveParams(info));
        updateSPM("a320s.8001249.ChatWindowEnter.0");
    }

    /**
     * 直播间-消息发送
     */
    public static void trackMessageSendClick(LiveInfo info) {
        trackEvent("MsgSendEnter", buildLiveParams(info));
        updateSPM("a320s.8001249.MsgSendEnter.0");
    }

    /**
     * 浮层信息-活动banner连接点击
     */
    public static void trackBannerClick(LiveInfo info, String type, String url_p) {
        HashMap<String, Object> param = buildLiveParams(info);
        // HashMap accepts null, so a missing type or url_p is stored as a null value.
        param.put("type", type);
        param.put("url_p", url_p);
        trackEvent("BannerEnter", param);
        updateSPM("a320s.8001249.BannerEnter.0");
    }

    /**
     * 直播间-分享点击
     */
    public static void trackLiveShareClick(LiveInfo info) {
        trackEvent("ShareEnter", buildLiveParams(info));
        updateSPM("a320s.8001249.ShareEnter.0");
    }

    /**
     * 直播间-举报点击
     */
    public static void trackLiveComplaintClick(LiveInfo info) {
        trackEvent("ComplaintEnter", buildLiveParams(info));
        updateSPM("a320s.8001249.ComplaintEnter.0");
    }

    /**
     * 直播间-双击屏幕点赞点击
     */
    public static void trackLiveLikeClick(LiveInfo info) {
        trackEvent("LikeEnter", buildLiveParams(info));
        updateSPM("a320s.8001249.LikeEnter.0");
    }


    /**
     * 浮层信息-查看讲解弹窗点击
     */
    public static void trackPopWatchExplainClick(LiveInfo info) {
        trackEvent("WatchExplainEnter", buildLiveParams(info));
        updateSPM("a320s.8001249.WatchExplainEnter.0");
    }

    /**
     * 评论区提问icon点击
     */
    public static void trackPopAskExplainClick(LiveInfo info) {
        trackEvent("AskExplainEnter", buildLiveParams(info));
        updateSPM("a320s.8001249.AskExplainEnter.0");
    }

    /**
     * 讲解弹窗-商品展示
     */
    public static void trackPopGoodsShow(LiveInfo info, String itemId) {
        // The item methods below all add itemId on top of the shared keys in the same way.
        HashMap<String, Object> param = buildLiveParams(info);
        param.put("itemId", itemId);
        trackEvent("ItemShow", param);
        updateSPM("a320s.8001249.ItemShow.0");
    }

    /**
     * 讲解弹窗-商品点击
     */
    public static void trackPopGoodsClick(LiveInfo info, String itemId) {
        HashMap<String, Object> param = buildLiveParams(info);
        param.put("itemId", itemId);
        trackEvent("ItemEnter", param);
        updateSPM("a320s.8001249.ItemEnter.0");
    }

    /**
     * 讲解弹窗-商品卡片加购点击
     */
    public static void trackPopGoodsAddCartClick(LiveInfo info, String itemId) {
        HashMap<String, Object> param = buildLiveParams(info);
        param.put("itemId", itemId);
        trackEvent("ItemCartEnter", param);
        updateSPM("a320s.8001249.ItemCartEnter.0");
    }

    /**
     * 讲解弹窗-聊一聊点击
     */
    public static void trackChatClick(LiveInfo info) {
        trackEvent("ChatEnter", buildLiveParams(info));
        updateSPM("a320s.8001249.ChatEnter.0");
    }

    /**
     * 讲解弹窗-回直播
     */
    public static void trackBackLiveClick(LiveInfo info) {
        trackEvent("BackLiveEnter", buildLiveParams(info));
        updateSPM("a320s.8001249.BackLiveEnter.0");
    }

    /**
     * 商品卡片-查看更多讲解点击
     * targetExplainId : 讲解卡片ID
     */
    public static void trackGoodsCardOpenClick(LiveInfo info, String targetExplainId) {
        HashMap<String, Object> param = buildLiveParams(info);
        // Kept under its own key; the shared explainId key stays empty.
        param.put("targetExplainId", targetExplainId);
        trackEvent("ItemExplainJumpEnter", param);
        updateSPM("a320s.8001249.ItemExplainJumpEnter.0");
    }

    /**
     * 商品卡片-聊一聊点击
     * itemId : 商品ID
     */
    public static void trackGoodsCardChatClick(LiveInfo info, String itemId) {
        HashMap<String, Object> param = buildLiveParams(info);
        param.put("itemId", itemId);
        trackEvent("CardItemChatEnter", param);
        updateSPM("a320s.8001249.CardItemChatEnter.0");
    }

    /**
     * 商品卡片-分享点击
     * itemId : 商品ID
     */
    public static void trackGoodsCardShareClick(LiveInfo info, String itemId) {
        HashMap<String, Object> param = buildLiveParams(info);
        param.put("itemId", itemId);
        trackEvent("CardItemShareEnter", param);
        updateSPM("a320s.8001249.CardItemShareEnter.0");
    }

    /**
     * 主播头像点击
     */
    public static void trackAuthorIconClick(LiveInfo info) {
        trackEvent("AccountEnter", buildLiveParams(info));
        updateSPM("a320s.8001249.AccountEnter.0");
    }

    /**
     * 商品卡片-查看商品点击
     * itemId : 商品ID
     */
    public static void trackGoodsCardDetailClick(LiveInfo info, String itemId) {
        HashMap<String, Object> param = buildLiveParams(info);
        param.put("itemId", itemId);
        trackEvent("CardItemEnter", param);
        updateSPM("a320s.8001249.CardItemEnter.0");
    }

    /**
     * 商品列表-点击
     */
    public static void trackGoodsBagClick(LiveInfo info) {
        trackEvent("GoodsListEnter", buildLiveParams(info));
        updateSPM("a320s.8001249.GoodsListEnter.0");
    }


    /**
     * 获取直播间基础参数
     */
    private static HashMap<String, Object> buildLiveParams(LiveInfo info) {
        // Returns a new map on each call, so callers can add keys without touching other events.
        // info, its anchor info and its status must be non-null, or a NullPointerException is
        // thrown. isAppt and explainId are fixed values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("liveId", info.getLiveId());
        params.put("accountId", info.getAnchorInfo().getUserId());
        params.put("status", info.getRoomStatus());
        // The follow state is turned into its string form.
        params.put("isFans", String.valueOf(info.getFollowState()));
        // isLive inverts the status code: status "0" gives "1", any other value gives "0".
        params.put("isLive", info.getStatus().equals("0") ? "1":"0");
        params.put("isAppt", "0");
        params.put("explainId", "");
        return params;
    }

    /**
     * 提交埋点事件
     *
     * @param event     事件 code
     * @param extraArgs 扩展参数
     */
    private static void trackEvent(String event, HashMap<String, Object> extraArgs) {


        // 埋点
        TrackCommitEventParams eventParams = TrackCommitEventParams.createInstanceOrNull(event);
        // 页面名称 name ，请填写英文code
        eventParams.pageName = LIVE_PAGE_NAME;
        // 事件 code ，请填写英文code
        eventParams.event = event;
        // 扩展参数
        eventParams.args = extraArgs;

        // The tracker is obtained through createInstance on every commit rather than held in a
        // field; the page name is always LIVE_PAGE_NAME.
        MegaTrack.createInstance().commitEvent(eventParams);
    }

    /**
     *
     * @param spm : 当前页面
     */
    private static void updateSPM(String spm) {
        MegaTrack.createInstance().updateCurSPM(spm);
    }

    /**
     * Catches only NoClassDefFoundError, so if QTManager cannot be loaded at runtime the page
     * report is skipped with a printed stack trace; any other error or exception still propagates.
     */
    private static void pageStart(String mPageName) {
        try {
            QTManager.getInstance().onPageStart(mPageName);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

    }

    private static void pageEnd(String mPageName) {
        try {
            QTManager.getInstance().onPageEnd(mPageName);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }


    /**
     * QTRACK Live Watch主页面进入
     */
    public static void liveWatchPageStart() {
        // Pairs with liveWatchPageEnd; both pass LIVE_PAGE_NAME, so start and end are reported for
        // the same page.
        pageStart(LiveUT.LIVE_PAGE_NAME);
    }

    /**
     * QTRACK Live Watch主页面离开
     */
    public static void liveWatchPageEnd() {
        pageEnd(LiveUT.LIVE_PAGE_NAME);
    }
}
