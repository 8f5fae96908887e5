/*
 * Shows the signed-in user's member QR code and styles the page by membership tier. onCreate sets
 * up the views and requests member info. Every outcome of that request ends in renderByStatus with
 * one of the three tier constants. renderByStatus draws the code, applies tier styling, then fires
 * a second request whose data fills the member-center button, the balance and the tips. The
 * more-menu can redraw the code on demand, and the lifecycle overrides wrap the framework calls
 * with page tracing.
 */
package com.quanoto.android.megability_user_kit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSONObject;
import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.abilityidl.ability.ActionSheetItemParams;
import com.quanoto.android.abilityidl.ability.ActionSheetShowActionResult;
import com.quanoto.android.abilityidl.ability.ActionSheetShowParams;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.IMegaActionSheetShowEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaActionSheet;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.megability_user_kit.model.ExtraInfoBean;
import com.quanoto.android.megability_user_kit.model.IntimeMemberInfoGetResponseData;
import com.quanoto.android.megability_user_kit.model.MtopIntimeMemberPromotionGetResponseData;
import com.quanoto.android.modular_framework.nav.Nav;
import com.quanoto.android.runtime.immersive.SystemBarDecorator;
import com.quanoto.android.runtime.utils.DESEncrypt;
import com.quanoto.android.runtime.utils.QRCodeUtil;
import com.quanoto.android.common.utils.ScreenUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.pagesdk.PageManger;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MemberCodeActivity extends AppCompatActivity {

    //========内部定义的用户类型====start====
    /*==============================*--*===============================*/
    // 非365会员、非超级365会员
    private final static int NO_MEMBER = 0;
    // 365会员、非超级365会员
    private final static int NORMAL_MEMBER = 1;
    // 365会员、超级365会员
    private final static int SUPER_MEMBER = 2;
    /*==============================*--*===============================*/
    //========内部定义的用户类型========end====

    private ImageView qrCodeView;
    /**
     * Shown with a tier-specific icon for NORMAL_MEMBER and SUPER_MEMBER, and hidden for
     * NO_MEMBER.
     */
    private ImageView memberLogoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace begin comes before super.onCreate and the trace end is the last step. The
        // measured span therefore covers layout inflation, view setup and sending the request, but
        // not its response.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_code);

        // Must run before any response is rendered, because the render methods use qrCodeView and
        // memberLogoView, which it assigns.
        initView();

        //创建 MTOP 请求参数
        MTOPRequestParams requestParams = MTOPRequestParams.createInstanceOrNull(
                "mtop.alibaba.mos.app.member.info.get",
                "1.0");
        //创建MegaMTOP对象并发起请求
        MegaMTOP.createInstance().requestData(requestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                // Request errors and failures both fall back to NO_MEMBER, so the page still shows
                // a code and the second request still runs.
                IMegaMTOPRequestDataEvents.super.onError(errorResult);
                renderByStatus(NO_MEMBER);
            }

            @Override
            public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {
                IMegaMTOPRequestDataEvents.super.onFailure(mtopReceiveDataResult);
                renderByStatus(NO_MEMBER);
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult param) {
                IMegaMTOPRequestDataEvents.super.onReceiveData(param);
                int intime365MemberType = NO_MEMBER;
                try {
                    // Re-serializes the "data" entry of the response map and parses it into the
                    // typed member-info object.
                    IntimeMemberInfoGetResponseData responseData = JSONObject.parseObject(
                            JSONObject.toJSONString(param.data.get("data")),
                            IntimeMemberInfoGetResponseData.class);

                    // A membership is active when remainDays > 0 and status is not 2, and
                    // showLevel 2 then raises it to SUPER_MEMBER. For example, remainDays 30,
                    // status 1 and showLevel 2 give SUPER_MEMBER, while remainDays 0 gives
                    // NO_MEMBER whatever the other fields hold.
                    if (responseData.intime365.remainDays > 0 && responseData.intime365.status != 2) {
                        intime365MemberType = NORMAL_MEMBER;
                        if (responseData.intime365.showLevel == 2) {
                            intime365MemberType = SUPER_MEMBER;
                        }
                    }
                } catch (Exception e) {
                }
                // Any parse error or missing field leaves the default NO_MEMBER, and rendering
                // goes ahead either way.
                renderByStatus(intime365MemberType);
            }
        });

        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * The code and tier styling are drawn at once, before the promotion data is requested. The
     * tier is captured so the response handlers can color the button and balance to match.
     */
    private void renderByStatus(final int intime365MemberType) {
        renderMemberCode();
        render365MemberStatusBg(intime365MemberType);

        //创建 MTOP 请求参数
        MTOPRequestParams requestParams = MTOPRequestParams.createInstanceOrNull(
                "mtop.alibaba.mos.app.member.promotion.activity.get",
                "1.0");
        //创建MegaMTOP对象并发起请求
        MegaMTOP.createInstance().requestData(requestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                // On error or failure, the button, balance and tips keep whatever state they
                // already have.
                IMegaMTOPRequestDataEvents.super.onError(errorResult);
            }

            @Override
            public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {
                IMegaMTOPRequestDataEvents.super.onFailure(mtopReceiveDataResult);
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult param) {
                IMegaMTOPRequestDataEvents.super.onReceiveData(param);
                try {
                    MtopIntimeMemberPromotionGetResponseData responseData = JSONObject.parseObject(
                            JSONObject.toJSONString(param.data.get("data")),
                            MtopIntimeMemberPromotionGetResponseData.class);
                    // The button is rendered first, so an exception thrown in renderActionBtn
                    // skips renderBalanceAndTips as well.
                    renderActionBtn(intime365MemberType, responseData);
                    renderBalanceAndTips(intime365MemberType, responseData);
                } catch (Exception e) {
                }
            }
        });
    }

    private void initView() {
        qrCodeView = (ImageView) findViewById(R.id.iv_qrcode);
        memberLogoView = (ImageView) findViewById(R.id.iv_intime365_member);
        // 设置沉浸式高度（这里只做了状态栏高度设置，传入的参数可以查看SystemBarDecorator的方法）
        SystemBarDecorator systemBarDecorator = new SystemBarDecorator(this);
        // 判断当前页面是否加入导航栏或状态栏覆盖或透传功能
        if (systemBarDecorator.enableImmersiveStatusBar()) {
            // With an immersive status bar, the top-bar placeholder is resized to exactly the
            // status bar height so the content starts below it.
            findViewById(R.id.member_code_topbar).setLayoutParams(
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            ScreenUtil.getStatusBarHeight(MemberCodeActivity.this)));
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创建ActionSheet 的参数
                ActionSheetShowParams params = ActionSheetShowParams.createInstanceOrNull(
                        "",
                        new ArrayList<ActionSheetItemParams>());
                // 添加 item 对象
                ActionSheetItemParams item1 = ActionSheetItemParams.createInstanceOrNull("会员码刷新");
                params.itemList.add(item1);
                // 添加取消 item 对象
                ActionSheetItemParams item2 = ActionSheetItemParams.createInstanceOrNull("取消");
                params.itemList.add(item2);
                //创建MegaActionSheet实例并弹出
                MegaActionSheet.createInstance().show(MemberCodeActivity.this, params, new IMegaActionSheetShowEvents() {
                    @Override
                    public void onAction(ActionSheetShowActionResult result) {
                        // Matching is by title text, so this label must stay identical to the item
                        // added above. Any other choice, including cancel, does nothing further.
                        if (result.data != null && TextUtils.equals(result.data.title, "会员码刷新")) {
                            // Redrawing yields a new code because renderMemberCode embeds the
                            // current time.
                            renderMemberCode();
                        }
                    }

                    @Override
                    public void onCancel() {
                        IMegaActionSheetShowEvents.super.onCancel();
                    }

                    @Override
                    public void onError(ErrorResult error) {
                        IMegaActionSheetShowEvents.super.onError(error);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 根据-会员类型-渲染背景按钮等局部样式等
     *
     * @param intime365MemberType NO_MEMBER:非365会员、非超级365会员<br>,
     *                            NORMAL_MEMBER:365会员、非超级365会员<br>
     *                            ,SUPER_MEMBER:365会员、超级365会员
     */
    private void render365MemberStatusBg(final int intime365MemberType) {
        // Both member tiers get the member styling: logo visible, member button background, black
        // text and member arrow. Only the logo image differs between NORMAL and SUPER.
        if (intime365MemberType != NO_MEMBER) {
            boolean isSuperMember = intime365MemberType == SUPER_MEMBER;
            memberLogoView.setImageResource(isSuperMember ?
                    R.drawable.ic_intime_super365_member :
                    R.drawable.ic_intime365_member);
            memberLogoView.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_toMemberCenter).setBackgroundResource(R.drawable.bg_tomember_center_btn);
            ((TextView) findViewById(R.id.tv_toMemberCenter)).setTextColor(Color.BLACK);
            ((ImageView) findViewById(R.id.iv_2member_center_arrow)).setImageResource(R.drawable.ic_2member_center_arrow_365);
        } else {
            // Non-members get a hidden logo, the alternate button background, orange text and the
            // default arrow.
            memberLogoView.setVisibility(View.GONE);
            findViewById(R.id.btn_toMemberCenter).setBackgroundResource(R.drawable.bg_tomember_center_btn_1);
            ((TextView) findViewById(R.id.tv_toMemberCenter)).setTextColor(Color.parseColor("#FDA065"));
            ((ImageView) findViewById(R.id.iv_2member_center_arrow)).setImageResource(R.drawable.ic_2member_center_arrow);
        }
    }

    /**
     * 渲染按钮
     *
     * @param intime365MemberType 会员类型
     */
    private void renderActionBtn(final int intime365MemberType, final MtopIntimeMemberPromotionGetResponseData responseData) {
        LinearLayout btn_toMemberCenter = findViewById(R.id.btn_toMemberCenter);
        // The button is shown only when both jumpUrl and slogan are non-empty. Otherwise it is
        // hidden, and neither a click handler nor text is set.
        if (TextUtils.isEmpty(responseData.jumpUrl) ||
                TextUtils.isEmpty(responseData.slogan)) {
            btn_toMemberCenter.setVisibility(View.GONE);
            return;
        } else {
            btn_toMemberCenter.setVisibility(View.VISIBLE);
        }
        btn_toMemberCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click opens the jumpUrl captured from this response; a later response
                // replaces it by setting a new listener.
                Nav.from(MemberCodeActivity.this).toUri(responseData.jumpUrl);
                /**SA_点击_事件开始*/
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                /**SA_点击_事件结束*/
            }
        });
        TextView tv_toMemberCenter = findViewById(R.id.tv_toMemberCenter);
        tv_toMemberCenter.setText(responseData.slogan);
        // Text color repeats the rule in render365MemberStatusBg: black for members, orange for
        // non-members.
        if (intime365MemberType != NO_MEMBER) {
            tv_toMemberCenter.setTextColor(Color.BLACK);
        } else {
            tv_toMemberCenter.setTextColor(Color.parseColor("#FDA065"));
        }
    }


    /**
     * 渲染可用余额和提示
     *
     * @param intime365MemberType 会员类型
     */
    private void renderBalanceAndTips(final int intime365MemberType, MtopIntimeMemberPromotionGetResponseData responseData) {
        TextView tv_tips = findViewById(R.id.tv_tips);
        TextView tv_balance = findViewById(R.id.tv_balance);
        ExtraInfoBean extraInfoBean = null;
        try {
            // extraInfo holds a JSON string that is parsed into ExtraInfoBean. An empty string, or
            // a parse that yields null, hides the balance line.
            if (TextUtils.isEmpty(responseData.extraInfo)) {
                extraInfoBean = null;
            } else {
                extraInfoBean = JSONObject.parseObject(responseData.extraInfo, ExtraInfoBean.class);
            }

            if (extraInfoBean != null) {
                tv_balance.setVisibility(View.VISIBLE);
                // The balance is passed through formatMony, so availableBalance 12345 is shown as
                // 123.45 followed by the yuan unit.
                tv_balance.setText("银泰卡可用余额:" + formatMony(extraInfoBean.availableBalance) + "元");
            } else {
                tv_balance.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A parse exception leaves the balance view's visibility and text as they were, and
            // the tier styling below still runs.
            e.printStackTrace();
        }
        // Members see white balance text and no tips. Non-members see black balance text, plus the
        // tips line only when tips is non-empty.
        if (intime365MemberType != NO_MEMBER) {
            tv_balance.setTextColor(Color.WHITE);
            tv_tips.setVisibility(View.GONE);
        } else {
            tv_balance.setTextColor(Color.BLACK);
            if (!TextUtils.isEmpty(responseData.tips)) {
                tv_tips.setVisibility(View.VISIBLE);
                tv_tips.setText(responseData.tips);
            } else {
                tv_tips.setVisibility(View.GONE);
            }
        }
    }

    private void renderMemberCode() {
        // Takes the user id from the current account. An empty id leaves the plain payload as an
        // empty string before encryption.
        String userId = ((UserAccountUser) MegaUser.createInstance().getUser().getData()).userId;
        String barCodeStr = "";
        // 当前时间戳（单位毫秒）
        if (!TextUtils.isEmpty(userId)) {
            // Appending the current millisecond timestamp gives each render a different payload:
            // the id, "_", then the time of this call.
            barCodeStr = userId + "_" + System.currentTimeMillis();
        }
        try {
            // If encryption throws, an empty string is encoded instead, so the view still receives
            // a bitmap.
            barCodeStr = DESEncrypt.encrypt(barCodeStr,DESEncrypt.DEFAULT_SECRET_KEY);
        } catch (Exception e) {
            barCodeStr = "";
            e.printStackTrace();
        }
        // The code is drawn as a square 400dp bitmap, converted to pixels for the screen density.
        Bitmap barcodeBitmap = QRCodeUtil.createQRCodeBitmap(barCodeStr,
                ScreenUtil.dip2px(400),
                ScreenUtil.dip2px(400));
        qrCodeView.setImageBitmap(barcodeBitmap);
    }

    /**
     * 金额分转元(字符串元格式)
     */
    public static String formatMony(Long moneyL) {
        // Null counts as zero. The amount is divided by 100, and "0.##" keeps at most two decimals
        // with trailing zeros dropped: 12345 gives "123.45", 1250 gives "12.5", 1200 gives "12"
        // and null gives "0".
        if (moneyL == null) {
            moneyL = 0L;
        }
        double moneyD = moneyL / 100.0;
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        return decimalFormat.format(moneyD);
    }

    @Override
    protected void onPause() {
        // Same begin, super, end tracing pattern as onCreate, timing only the framework call.
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    /**
     * activity周期调用--onRestart
     */
    @Override
    protected void onRestart() {
        // Only the launch trace is recorded here, before super.
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // The launch trace for resume is recorded after the page trace ends, and unlike the other
        // launch traces it passes false as its last flag.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    /**
     * onStart
     */
    @Override
    protected void onStart() {
        // The launch trace and page-trace begin both come before super.onStart, and the page-trace
        // end comes after it.
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    /**
     * activity周期调用--onStop
     */
    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
