/*
 * Home page header that inflates its layout and wires the mall selector, search, create and
 * message buttons. It keeps the unread-message badge in step with a badge-count subscription. One
 * onClick routes every click to login, the message feed, the mall-list popup or search, then
 * reports the click to analytics. Three tag displays (new content, new live, dynamic tips) each
 * hide the others' views and set showedNewContentTag, which only hideNewTag clears. The host page
 * drives colours and the view pager link, and setLeftIconAlpha cross-fades the create and search
 * buttons as pages scroll.
 */
package com.quanoto.android.startup.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.BadgeCountResult;
import com.quanoto.android.abilityidl.ability.MallSelectedMallParams;
import com.quanoto.android.abilityidl.ability.StdPopURLPopParams;
import com.quanoto.android.abilityidl.ability.UserLoginParams;
import com.quanoto.android.abilityidl.ability.UserLoginResult;
import com.quanoto.android.abilityidl.abilitynative.IMegaBadgeCountChangeEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaStdPopEvents;
import com.quanoto.android.abilityidl.abilitynative.IMegaUserLoginEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaBadge;
import com.quanoto.android.abilityidl.abilitynative.MegaMall;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.abilityidl.abilitynative.MegaStdPop;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.modular_framework.nav.Nav;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.runtime.immersive.SystemBarDecorator;
import com.quanoto.android.common.utils.ScreenUtil;
import com.quanoto.android.startup.R;
import com.taobao.quatavio.view.tablayout.MJSlidingTabLayout;
import com.taobao.quatavio.view.tablayout.TabBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.Map;

/**
 * HomePage Top Layout
 */

public class HomeTopBar extends LinearLayout implements View.OnClickListener {
    /**
     * btnMessage also receives the unread count from the badge callback registered in initView.
     */
    private MJTopBarBtn btnCreateContent, btnSearch, btnMessage;
    private MJSlidingTabLayout mjSlidingTabLayout;
    private ImageView ivArrow;
    private TextView tvMallName;
    private LottieAnimationView lottieAnimationView;
    private LottieAnimationView lottieLiveRepeat;
    private LottieAnimationView animationDynamic;
    private LinearLayout tbLiveTips;
    private TextView tvTips;
    /**
     * Only 0 or 1, set solely by setLeftIconAlpha: 1 when the pager rests on an exact nonzero
     * whole position, and back to 0 whenever the fractional part is below 0.2.
     */
    private int curIndex = 0;
    /**
     * True after any of the three show methods runs; only hideNewTag sets it back to false.
     */
    private boolean showedNewContentTag = false;

    public HomeTopBar(Context context) {
        super(context);
        initView(context);
    }

    public HomeTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public HomeTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    /**
     * Each constructor calls this. The context must be an Activity, because it is cast for the
     * status bar decorator.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_home_topbar, this);
        setOrientation(VERTICAL);

        tvMallName = findViewById(R.id.tv_mallname);

        btnCreateContent = findViewById(R.id.btn_create_content);
        btnSearch = findViewById(R.id.btn_search);
        btnMessage = findViewById(R.id.btn_message);
        ivArrow = findViewById(R.id.iv_arrow);
        mjSlidingTabLayout = findViewById(R.id.mainTabs);
        lottieAnimationView = findViewById(R.id.animation_view);
        // All three tag containers start hidden, and only the show methods make them visible.
        lottieAnimationView.setVisibility(GONE);
        lottieLiveRepeat = findViewById(R.id.animation_live_repeat);
        lottieLiveRepeat.setVisibility(GONE);
        //direct sales popup tip Start
        tbLiveTips = findViewById(R.id.animation_dynamic_container);
        tbLiveTips.setVisibility(GONE);

        animationDynamic = findViewById(R.id.animation_dynamic);
        tvTips = findViewById(R.id.tvTips);
        //direct sales popup tip End
        findViewById(R.id.rl_mall).setOnClickListener(this);
        btnCreateContent.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnMessage.setOnClickListener(this);

        // Each badge change is posted to btnMessage so the count is written on the UI thread. The
        // count is capped at 99 before setMsgCount decides whether to show it.
        MegaBadge.createInstance().unreadMsgCountChange(new IMegaBadgeCountChangeEvents() {
            @Override
            public void onChange(BadgeCountResult result) {
                if (HomeTopBar.this.btnMessage != null) {
                    HomeTopBar.this.btnMessage.post(new Runnable() {
                        @Override
                        public void run() {
                            HomeTopBar.setMsgCount(HomeTopBar.this.btnMessage, getUnReadMsgCountStr(result.count));
                        }
                    });
                }
            }
        });
        final View statusBar = findViewById(R.id.status_bar);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(getContext());
        // The status bar spacer is sized to the status bar height only when immersive mode is
        // enabled, so the bar content sits below the system bar; otherwise it keeps its layout
        // height.
        if (new SystemBarDecorator(((Activity) context)).enableImmersiveStatusBar()) {
            statusBar.getLayoutParams().height = statusBarHeight;
        }
        // Fills the mall name once at construction; the mall popup's close callback calls it
        // again.
        changeMallName();
    }

    private void changeMallName() {
        // Posting defers reading the selected mall until the current message on the UI thread
        // finishes.
        post(new Runnable() {
            @Override
            public void run() {
                if (tvMallName == null) {
                    return;
                }
                MallSelectedMallParams mallParam = (MallSelectedMallParams) MegaMall.createInstance().getSelectedMall().getData();
                String mallName;
                // A missing mall, an empty name or the literal text "null" all fall back to a
                // fixed default store name.
                if (mallParam == null || TextUtils.isEmpty(mallParam.mallName) || TextUtils.equals("null", mallParam.mallName)) {
                    mallName = "银泰百货武林总店";
                } else {
                    mallName = mallParam.mallName;
                }
                tvMallName.setText(mallName);
            }
        });
    }

    @Override
    public void onClick(View v) {

       // The environment host prefixes the popup and search URLs, so both follow the active
       // environment.
       final String host = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name());
        int viewId = v.getId();
        if (viewId == R.id.btn_message) {
            // Logged-in users go straight to the message feed. Others get an interactive login
            // (autoLoginOnly false), whose success callback only delegates to the interface
            // default.
            boolean isLogin = (boolean) MegaUser.createInstance().isLogin().getData();
            if (isLogin) {
                Nav.from(v.getContext()).toUri("miaojie://feed/list");
            } else {
                UserLoginParams param = UserLoginParams.createInstanceOrNull();
                param.autoLoginOnly = false;
                MegaUser.createInstance().login(param, new IMegaUserLoginEvents() {
                    @Override
                    public void onSuccess(UserLoginResult result) {
                        IMegaUserLoginEvents.super.onSuccess(result);
                    }
                });
            }
        } else if (viewId == R.id.rl_mall) {
            // Opens the mall list as a popup tagged home_bar. Closing it re-reads the selected
            // mall, so the bar shows any new choice.
            StdPopURLPopParams p = StdPopURLPopParams.createInstanceOrNull(host + "/app/o2o/mj-weex-basic/malllist?wh_weex=true&weex_mode=dom", "home_bar");

            MegaStdPop.createInstance().showWeex2(p, new IMegaStdPopEvents() {
                @Override
                public void onClose(Map<String, ?> map) {
                    IMegaStdPopEvents.super.onClose(map);
                    changeMallName();
                }

                @Override
                public void onError(ErrorResult error) {
                    IMegaStdPopEvents.super.onError(error);
                }

            });
         } else if (viewId == R.id.btn_search) {
            //搜索
             MegaNavigator.createInstance().openURL(host + "/app/kapi/bara-search/ladding?wh_weex=true&weex_mode=dom&from=Page_Home&placeholder=&wx_navbar_hidden=true", null);
        }

        // Runs after every branch, including clicks on ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Hides all three tag views and clears the flag. setLeftIconAlpha calls it when the pager
     * settles on an exact nonzero position.
     */
    public void hideNewTag() {
        lottieAnimationView.setVisibility(GONE);
        lottieLiveRepeat.setVisibility(GONE);
        tbLiveTips.setVisibility(GONE);
        showedNewContentTag = false;
    }
    /**
     * Shows the tips strip with marquee text, an icon animation and an expand animation. It
     * returns at once if the strip is already visible, so a second call does not restart it, and
     * it hides both Lottie tags.
     */
    public void showDynamicTag(String tips){
        if (tbLiveTips.getVisibility() == View.VISIBLE)
            return;
        //防止被覆盖
        showedNewContentTag = true;
        lottieLiveRepeat.setVisibility(GONE);
        lottieAnimationView.setVisibility(GONE);

        tbLiveTips.setVisibility(View.VISIBLE);
        tvTips.setText(tips);
        setTextMarquee(tvTips);

        animationDynamic.clearAnimation();
        animationDynamic.setAnimation(R.raw.icon_gif);
        animationDynamic.playAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.live_tips_expand_show_anim);
        tbLiveTips.startAnimation(animation);
    }

    //设置跑马灯
    public static void setTextMarquee(TextView textView){
        // Marquee scrolling runs only on a single-line, selected view, so these settings are
        // applied together. A null view is ignored.
        if (textView != null) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSingleLine(true);
            textView.setSelected(true);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
        }
    }
    /**
     * Plays the new-content animation in lottieAnimationView and is skipped if that view is
     * already visible. Listeners are removed first, so a listener left by showNewLiveTag cannot
     * reveal the live loop when this animation ends.
     */
    public void showNewContentTag() {
        if (lottieAnimationView.getVisibility() == View.VISIBLE)
            return;
        //防止被覆盖
        showedNewContentTag = true;
        lottieLiveRepeat.setVisibility(GONE);
        tbLiveTips.setVisibility(View.GONE);

        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.clearAnimation();

        lottieAnimationView.removeAllAnimatorListeners();
        lottieAnimationView.setAnimation(R.raw.lottie_content_new);
        lottieAnimationView.playAnimation();
    }

    /**
     * Two-stage live tag: a one-shot animation plays in lottieAnimationView, and its end listener
     * hides that view and reveals lottieLiveRepeat. The guard checks the repeat view, so once the
     * loop is showing, further calls do nothing.
     */
    public void showNewLiveTag() {

        if (lottieLiveRepeat.getVisibility() == View.VISIBLE)
            return;
        //防止被覆盖
        showedNewContentTag = true;
        lottieLiveRepeat.setVisibility(GONE);
        tbLiveTips.setVisibility(View.GONE);

        // The repeat animation starts while its view is hidden, so it is already running when the
        // end listener makes it visible.
        lottieLiveRepeat.setAnimation(R.raw.lottie_live_new_repeat);
        lottieLiveRepeat.playAnimation();

        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.clearAnimation();

        // Clearing first keeps only this end listener attached, so repeated calls do not stack
        // handlers.
        lottieAnimationView.removeAllAnimatorListeners();
        lottieAnimationView.setAnimation(R.raw.lottie_live_new);
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                lottieLiveRepeat.setVisibility(View.VISIBLE);
                lottieAnimationView.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        lottieAnimationView.playAnimation();
    }

    /**
     * Does nothing when the tab layout is absent.
     */
    public void setViewPager(FragmentManager fm, ViewPager vp, List<TabBean> beans, List<Fragment> fragments) {
        if (mjSlidingTabLayout != null) {
            mjSlidingTabLayout.setViewPager(fm, vp, beans, fragments);
        }
    }


    /**
     * Applies one colour to selected and unselected tab text, the underline, the indicator, all
     * three buttons, the mall name and the arrow. Nothing changes when the tab layout is null.
     */
    public void setTabColor(int color) {
        if (mjSlidingTabLayout != null) {
            mjSlidingTabLayout.setTextSelectColor(color);
            mjSlidingTabLayout.setUnderlineColor(color);
            mjSlidingTabLayout.setIndicatorColor(color);

            mjSlidingTabLayout.setTextUnselectColor(color);

            btnCreateContent.setIconColor(color, true);
            btnSearch.setIconColor(color, true);
            btnMessage.setIconColor(color, true);
            tvMallName.setTextColor(color);
            ivArrow.setColorFilter(color);
        }
    }


    /**
     * Like setTabColor, but it leaves unselected tab text alone and also sets search visibility:
     * searchFlag 0 hides it, and any other value shows it.
     */
    public void setTabSelectColor(int color, int searchFlag) {
        if (mjSlidingTabLayout != null) {
            mjSlidingTabLayout.setTextSelectColor(color);
            mjSlidingTabLayout.setUnderlineColor(color);
            mjSlidingTabLayout.setIndicatorColor(color);

            btnCreateContent.setIconColor(color, true);
            btnSearch.setIconColor(color, true);
            btnMessage.setIconColor(color, true);
            tvMallName.setTextColor(color);
            ivArrow.setColorFilter(color);
            if (searchFlag == 0){
                btnSearch.setVisibility(GONE);
            }else {
                btnSearch.setVisibility(VISIBLE);
            }
        }
    }

    public void setTabUnselectColor(int color) {
        mjSlidingTabLayout.setTextUnselectColor(color);
    }

    /**
     * Cross-fades the create and search buttons from the fractional part of the offset. For
     * example, 0.3 gives create alpha 0.4 with search gone, 0.7 gives both alpha 0.4 with search
     * visible, and 0.5 makes both transparent. An exact nonzero whole value such as 1.0 sets
     * curIndex to 1, hides the tags and counts as fraction 1, so both are fully opaque.
     */
    public void setLeftIconAlpha(float mPositionOffset) {
        int intPart = (int) mPositionOffset;
        float decimalPart = mPositionOffset - intPart;

        // 0.0 skips this branch and keeps fraction 0, so create stays fully opaque and search
        // stays hidden.
        if (mPositionOffset == intPart && intPart != 0) {
            curIndex = 1;
            //隐藏tips 等新tips的logic
            hideNewTag();
            decimalPart = 1;
        }
        //0.45~0.55 之间是隐藏icon的区域
        if (decimalPart < 0.45) {
            btnCreateContent.setAlpha(1 - 2 * decimalPart);

            btnSearch.setVisibility(GONE);
            btnSearch.setAlpha(0);
        } else if (decimalPart > 0.55) {
            btnCreateContent.setAlpha(2 * decimalPart - 1);

            btnSearch.setVisibility(VISIBLE);
            btnSearch.setAlpha(2 * decimalPart - 1);
        } else {
            btnCreateContent.setAlpha(0);

            btnSearch.setVisibility(VISIBLE);
            btnSearch.setAlpha(0);
        }

        // Any fraction under 0.2 resets curIndex; for example, 1.1 gives 0 even though its whole
        // part is 1.
        if (decimalPart < 0.2f) {
            curIndex = 0;
        }
    }

    /**
     * Empty names are ignored, so the current label stays.
     */
    public void setMallName(String mallName) {
        if (tvMallName != null) {
            if (!TextUtils.isEmpty(mallName)) {
                tvMallName.setText(mallName);
            }
        }
    }

    public int getCurIndex() {
        return curIndex;
    }


    public boolean isShowedNewContentTag() {
        return showedNewContentTag;
    }

    public MJTopBarBtn getBtnCreateContent() {
        return btnCreateContent;
    }

    public MJSlidingTabLayout getTabLayout() {
        return mjSlidingTabLayout;
    }

    /**
     * Shows nums only when it parses to a positive number; empty, zero or negative values hide the
     * count. A string that does not parse keeps needShown true and is shown as is. The message tag
     * is hidden either way.
     */
    public static void setMsgCount(MJTopBarBtn view, String nums) {
        boolean needShown = true;
        try {
            if (TextUtils.isEmpty(nums) || Integer.parseInt(nums) <= 0) {
                needShown = false;
            }
        } catch (NumberFormatException e) {

        }
        if (needShown) {
            view.setMsgCount(nums);
            view.getMsgTag().setVisibility(GONE);
        } else {
            view.getMsgCountTv().setVisibility(GONE);
            view.getMsgTag().setVisibility(GONE);
        }

    }

    /**
     * Caps the badge text at 99: 150 gives "99" and 5 gives "5", while 0 or below pass through for
     * setMsgCount to hide.
     */
    public static String getUnReadMsgCountStr(int count){
        if (count> 99){
            return "99";
        }else {
            return String.valueOf(count);
        }
    }


}
