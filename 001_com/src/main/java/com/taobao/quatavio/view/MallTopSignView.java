/*
 * Renders a mall header banner that, based on the bound mall detail, invites the user to claim a
 * member gift, open a membership card or sign in. bind copies flags from the mall data into
 * fields. setHeaderLayout then picks one of three modes, each with its own text, icon and click
 * listener. playIfShouldAnimation uses the sign-in distance to decide whether the user is near
 * enough for the animated sign button. Signing in locates the device once and calls
 * MallSignService; on success it marks the cached sign-in info as signed and broadcasts a refresh
 * event.
 */
package com.taobao.quatavio.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.business.MallSignService;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.business.datatype.MemberInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.shoppingstreets.eventbus.NewPoiAdapterRefreshEvent;
import com.taobao.quatavio.menu.NotificationMenuManager;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.common.SceneAnimation;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.OutdoorLocationManager;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.Properties;

public class MallTopSignView extends SimpleView {

    /**
     * These flags hold the state from the last bind; setHeaderLayout and playIfShouldAnimation
     * read them, and isNear is written only by playIfShouldAnimation.
     */
    public boolean isSupportMember = false;
    public boolean isBind = false;
    public boolean isSupportSign = false;
    public boolean haveSign = false;
    public boolean isSignPoint = false;
    public boolean hasGift = false;
    public boolean isNear = false;
    public boolean isShown = false;
    public long mallId;
    public Object tbContext;
    public NotificationMenuManager menuManager;
    public TextView headText;
    public TextView headBtn;
    public ImageView image;

    public ViewGroup validSign;
    public ImageView validImage;
    public TextView validText;
    public SceneAnimation signPointAnimation;
    public MallDetailResult2.MallInfo mallInfo;

    /**
     * Frame sets for the animated sign button: refreshSignBtn uses the first when the sign-in
     * reward is points and the second otherwise.
     */
    public final int[] signPointAnimationDraws = new int[] {R.drawable.ic_sign_point_ani_0, R.drawable.ic_sign_point_ani_1
            , R.drawable.ic_sign_point_ani_2};
    public final int[] signGiftAnimationDraws = new int[] {R.drawable.ic_sign_point_pac_0, R.drawable.ic_sign_point_pac_1
            , R.drawable.ic_sign_point_pac_2};

    public MallTopSignView(Context context) {
        super(context, R.layout.layout_mall_top_sign);
    }


    /**
     * tbContext is only passed on to TBSUtil click tracking, while mallId feeds the tracking
     * properties, the membership URL and the sign request.
     */
    public MallTopSignView(Context context, Object tbContext, long mallId) {
        super(context, R.layout.layout_mall_top_sign);

        this.mallId = mallId;
        this.tbContext = tbContext;

    }

    /**
     * Returns true when any of three cases holds: a member gift URL is present; the mall supports
     * member cards and the user is not bound; or cards and sign-in are both supported and the user
     * has not signed. Any null link down to attributes gives false, even when a gift URL is set.
     * For example, card supported and bound, sign-in supported and already signed, and no gift URL
     * gives false.
     */
    public static boolean isVisible(MallDetailResult2 data) {

        boolean ret = false;

        if (data != null) { //判断商圈会员
            if (data.poiInfo != null) { //判断会员

                if (data.poiInfo.poiInfo != null) {
                    if (data.poiInfo.poiInfo.attributes != null) { //详情

                        boolean supportCard = data.poiInfo.poiInfo.attributes.supportMemberCard;
                        boolean isBind = data.poiInfo.poiInfo.attributes.cardMember != null && data.poiInfo.poiInfo.attributes.cardMember.binding;

                        boolean isSupportSign = data.poiInfo.memberSigninInfoDO != null && data.poiInfo.memberSigninInfoDO.isSupport;
                        boolean hasSign = false;
                        if (data.poiInfo.memberSigninInfoDO != null) {
                            hasSign = data.poiInfo.memberSigninInfoDO.haveSign();
                        }
                        boolean hasGift = !TextUtils.isEmpty(data.poiInfo.memberGiftUrl);

                        if (hasGift ||
                                supportCard && !isBind ||
                                supportCard && isSupportSign && !hasSign) {
                            ret = true;
                        }
                    }

                }

            }
        }

        return ret;
    }

    /**
     * Acts only when no membership prompt or gift takes priority and the user can still sign;
     * otherwise isNear is left as it was. isNear becomes true when signinDistance is 0. Otherwise
     * it is true only when the mall coordinates parse to positive numbers and the measured
     * distance is above zero and below signinDistance / 1000. For example, signinDistance 2000
     * gives a limit of 2, so a distance of 1.5 counts as near. A negative signinDistance or any
     * missing object sets it false, and the sign button is then refreshed.
     */
    private void playIfShouldAnimation() {
        boolean hasGift = !TextUtils.isEmpty(mallInfo.memberGiftUrl);

        if (!((isSupportMember && !isBind) || hasGift) //不需要开会员且没有会员礼包
                && isSupportSign && !haveSign) { //支持签到且没有签到过
            if (mallInfo != null && mallInfo.poiInfo != null) {
                if (mallInfo.memberSigninInfoDO != null) { //有签到距离要求
                    if (mallInfo.memberSigninInfoDO.signinDistance >= 0) {

                        if (mallInfo.memberSigninInfoDO.signinDistance == 0) { //不限制距离
                            isNear = true;
                        } else {
                            //计算当前位置与商圈位置距离
                            double luLong = 0;
                            double luLat = 0;
                            try {
                                luLong = Double.parseDouble(mallInfo.poiInfo.posX);
                                luLat = Double.parseDouble(mallInfo.poiInfo.posY);
                            } catch (Exception e) {
                                luLat = 0;
                            }

                            if (luLong > 0 && luLat > 0) {
                                double distance = LocationUtils.getDistanceFromCurrentLocation(luLat, luLong);
                                isNear = distance > 0 && distance < mallInfo.memberSigninInfoDO.signinDistance / 1000;
                            } else {
                                isNear = false;
                            }
                        }
                    } else {
                        isNear = false;
                    }
                } else {
                    isNear = false;
                }
            } else {
                isNear = false;
            }

            refreshSignBtn();
        }
    }

    /**
     * When near, hides the plain button and shows the animated one, choosing frames, label and
     * colour by isSignPoint; otherwise shows the plain sign button and stops any running
     * animation.
     */
    private void refreshSignBtn() {
        if (isNear) {
            validSign.setVisibility(VISIBLE);
            headBtn.setVisibility(GONE);
            // The previous animation is stopped and dropped before a new one is built, so two
            // animations never drive validImage at once.
            if (signPointAnimation != null) {
                signPointAnimation.stop();
                signPointAnimation = null;
            }
            if (isSignPoint) {
                signPointAnimation = new SceneAnimation(validImage, signPointAnimationDraws, 200);
                validText.setText(getString(R.string.mall_btn_sign_point));
                validText.setTextColor(getContext().getResources().getColor(R.color.sign_point_color));
            } else {
                signPointAnimation = new SceneAnimation(validImage, signGiftAnimationDraws, 200);
                validText.setText(getString(R.string.mall_btn_sign_package));
                validText.setTextColor(getContext().getResources().getColor(R.color.sign_gift_color));
            }
            signPointAnimation.start();
        } else {
            validSign.setVisibility(GONE);
            headBtn.setVisibility(VISIBLE);
            headBtn.setText(getString(R.string.mall_sign_btn_text));
            stopSignAnimation();
        }
    }

    private void stopSignAnimation() {
        if (signPointAnimation != null && signPointAnimation.isRunning()) {
            signPointAnimation.stop();
        }
    }

    /**
     * setHeaderLayout and refreshSignBtn use these references without null checks, so the lookups
     * must have happened before bind is called.
     */
    @Override
    public void initView(View container) {

        headText = findViewById(R.id.tv_header);
        headBtn = findViewById(R.id.bt_header);
        image = findViewById(R.id.image);
        validSign = findViewById(R.id.bt_sign_valid);
        validImage = findViewById(R.id.iv_sign_valid);
        validText = findViewById(R.id.tv_sign_valid);
    }

    private String getString(int id) {
        return getContext().getString(id);
    }

    /**
     * Tracking properties carrying the mall id as a string, e.g. mallId 42 becomes "42".
     */
    private Properties getCommonPropertie() {
        Properties properties = new Properties();
        properties.put("mallId", mallId + "");
        return properties;
    }

    /**
     * Does nothing when poiInfo is null, keeping the previous state. hasGift must be set here
     * before setHeaderLayout, which reads the field rather than recomputing it.
     */
    public void bind(MallDetailResult2 data) {
        if (data.poiInfo != null) { //判断会员
            mallInfo = data.poiInfo;
            isBind = mallInfo.poiInfo != null && mallInfo.poiInfo.attributes != null
                    && mallInfo.poiInfo.attributes.cardMember != null && mallInfo.poiInfo.attributes.cardMember.binding;
            isSupportSign = mallInfo.memberSigninInfoDO != null && mallInfo.memberSigninInfoDO.isSupport;
            isSignPoint = mallInfo.memberSigninInfoDO != null && mallInfo.memberSigninInfoDO.isPointType();
            if (mallInfo.memberSigninInfoDO != null) {
                haveSign = mallInfo.memberSigninInfoDO.haveSign();
            }
            hasGift = !TextUtils.isEmpty(mallInfo.memberGiftUrl);
            setHeaderLayout();
            playIfShouldAnimation();
        }
    }

    /**
     * Chooses the banner mode in priority order: gift, then membership, then sign-in. Without a
     * gift, the view is hidden unless a membership prompt or an unsigned sign-in applies. Missing
     * mallInfo, poiInfo or attributes also hide it. The listeners capture memberInfo from this
     * call, so each bind installs fresh listeners.
     */
    private void setHeaderLayout() {
        if (mallInfo != null) {
            if (mallInfo.poiInfo != null) {
                if (mallInfo.poiInfo.attributes != null) { //详情
                    isSupportMember = mallInfo.poiInfo.attributes.supportMemberCard;
                    isBind = mallInfo.poiInfo.attributes.cardMember != null && mallInfo.poiInfo.attributes.cardMember.binding;
                    isSupportSign = mallInfo.memberSigninInfoDO != null && mallInfo.memberSigninInfoDO.isSupport;
                    isSignPoint = mallInfo.memberSigninInfoDO != null && mallInfo.memberSigninInfoDO.isPointType();

                    if (mallInfo.memberSigninInfoDO != null) {
                        haveSign = mallInfo.memberSigninInfoDO.haveSign();
                    }
                    // The conditions below use these local copies taken at this point, together
                    // with the hasGift field set by bind.
                    final boolean isBind = this.isBind;
                    final MemberInfo memberInfo = mallInfo.poiInfo.attributes.cardMember;

                    final boolean isSupportMember = this.isSupportMember;

                    final boolean isSupportSign = this.isSupportSign;
                    final boolean haveSign = this.haveSign;

                    //开通会员监听
                    final View.OnClickListener memberOnClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Properties properties = getCommonPropertie();
                            // Both branches open the membership page; only the tracking name
                            // differs between an already bound card and a new one.
                            if (memberInfo != null && memberInfo.binding) {
                                TBSUtil.ctrlClicked(tbContext, "TopMbrCardEnter", properties);

                                openMember();

                            } else {
                                TBSUtil.ctrlClicked(tbContext, "TopMbrCardGet", properties);
                                openMember();
                            }

                        }
                    };

                    //签到监听
                    final View.OnClickListener signOnClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Properties properties = getCommonPropertie();
                            // A bound member starts the location-based sign request; an unbound
                            // user is sent to the membership page instead.
                            if (memberInfo != null && memberInfo.binding) {
                                TBSUtil.ctrlClicked(tbContext, "SigninMbr", properties);
                                popupSignView();
                            } else {
                                TBSUtil.ctrlClicked(tbContext, "TopMbrCardGet", properties);
                                openMember();
                            }
                        }
                    };

                    final View.OnClickListener giftOnClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NavUtil.startWithUrl(view.getContext(), mallInfo.memberGiftUrl);
                        }
                    };

                    if (!hasGift) {
                        if (isSupportMember && !isBind || (isSupportMember && isSupportSign && !haveSign)) {//需开通会员或可签到时显示
                            setVisibility(VISIBLE);
                        } else {
                            setVisibility(GONE);
                            return;
                        }
                    }

                    // The gift mode hides the animated sign button, since refreshSignBtn may have
                    // shown it on an earlier bind.
                    if (hasGift) {
                        setVisibility(VISIBLE);
                        validSign.setVisibility(GONE);
                        stopSignAnimation();
                        headBtn.setVisibility(VISIBLE);
                        image.setImageResource(R.drawable.ic_mall_head_leaguer);
                        headText.setText(getString(R.string.mall_gift_text));
                        headBtn.setText(getString(R.string.mall_gift_btn_text));
                        setOnClickListener(giftOnClick);

                    } else if (isSupportMember && !isBind) {
                        // Membership branch: the plain button is shown and the sign animation is
                        // stopped.
                        validSign.setVisibility(GONE);
                        stopSignAnimation();
                        headBtn.setVisibility(VISIBLE);
                        headText.setText(getString(R.string.mall_open_leaguer));
                        headBtn.setText(getString(R.string.mall_open_btn_leaguer));
                        image.setImageResource(R.drawable.ic_mall_head_leaguer);
                        setOnClickListener(memberOnClick);
                    } else { //签到监听
                        // Runs first so that isNear is current when the inside or outside message
                        // is picked below.
                        playIfShouldAnimation();
                        image.setImageResource(R.drawable.ic_mall_head_sign);

                        if (isNear) {
                            headText.setText(mallInfo.memberSigninInfoDO.messageInside);
                        } else {
                            headText.setText(mallInfo.memberSigninInfoDO.messageOutside);
                        }
                        setOnClickListener(signOnClick);
                    }
                    return;
                }
            }
        }
        setVisibility(GONE);
    }

    /**
     * Creates one menu manager on first use and reuses it afterwards; the context is cast to
     * Activity, so this view needs an Activity context.
     */
    private void showPopMenu(boolean success, MallSignService.MallSignResponseData data) {
        if (menuManager == null) {
            menuManager = new NotificationMenuManager((Activity) getContext());
        }
        MallLeaguerSignView p = new MallLeaguerSignView(success, data);
        menuManager.setMenuView(p);
        menuManager.showDialog();
    }

    /**
     * Example: mallId 42 gives the configured bind URL followed by "?needGiftTip=1&&mallId=42".
     */
    private void openMember() {
        String url = CommonUtil.getEnvValue(ApiEnvEnum.BIND_URL, "") + "?needGiftTip=1" + "&&" + "mallId=" + mallId;
        NavUtil.startWithUrl(getContext(), url);
    }

    /**
     * The progress dialog is shown first and dismissed on each exit path: missing location,
     * success and both failure cases.
     */
    private void popupSignView() {
        showProgressDialog();
        OutdoorLocationManager.getInstance().startOutdoorLocating(new OutdoorLocationManager.OutdoorLocatedCallback() {
            @Override
            public boolean isNeedCallMoreTimes() {
                return false;
            }

            @Override
            public void afterLocated(AMapLocation aMapLocation) {
                String lat = LocationUtils.getLat();
                String lng = LocationUtils.getLng();
                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                    ViewUtil.showToast("未能获取定位，请稍后再试");
                    dismissProgressDialog();
                    return;
                }
                MallSignService.MallSignServiceListener listener = new MallSignService.MallSignServiceListener() {
                    @Override
                    public void onSuccess(MallSignService.MallSignResponseData data) {
                        showPopMenu(true, data);
                        dismissProgressDialog();

                        // Only sendSuccess 1 flips the cached status to signed and broadcasts the
                        // refresh, while the popup is shown for any success response.
                        if (data != null && data.sendSuccess==1) { //发送签到领优惠成功
                            if (mallInfo != null) {
                                if (mallInfo.memberSigninInfoDO != null) {
                                    //改为已签到状态
                                    mallInfo.memberSigninInfoDO.status = MallDetailResult2.MemberSigninInfo.HAVE_SIGN;
                                    //广播发送更改已签到状态
                                    EventBus.getDefault().post(new NewPoiAdapterRefreshEvent());
                                }
                            }

                        }
                    }

                    @Override
                    public void onFail(MallSignService.MallSignResponseData data, String message) {
                        boolean undefined = true;

                        // An out-of-range message gets the failure popup with its data; any other
                        // message, including an empty one, gets a generic toast.
                        if (!TextUtils.isEmpty(message)) {
                            if (message.equalsIgnoreCase(MallSignService.SIGNIN_OUT_OF_RANGE)) {
                                showPopMenu(false, data);
                                undefined = false;
                            }
                        }

                        if (undefined) {
                            ViewUtil.showToast("签到失败，请稍后再试");
                        }
                        dismissProgressDialog();
                    }
                };

                MallSignService.sign(mallId, LocationUtils.getLng(), LocationUtils.getLat(), listener);

            }
        });

    }

    /**
     * Both dialog helpers do nothing when the context is not a BaseActivity.
     */
    private void showProgressDialog() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showProgressDialog("");
        }
    }

    private void dismissProgressDialog() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).dismissProgressDialog();
        }
    }

}
