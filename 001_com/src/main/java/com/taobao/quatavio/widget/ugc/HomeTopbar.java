/*
 * A vertical top bar shared by a home page and an immersive page. It inflates its layout, wires
 * the mall name, the create, search and message buttons, and holds the tab strip. curIndex records
 * which page is active: setLeftIconAlpha updates it from pager scroll progress, and exposeShotShow
 * and onClick read it to pick the "Page_Home" or "Page_Immerse" stats name. The bar registers with
 * EventBus when it is built and again when attached, and unregisters when detached. Its events
 * refresh the message badge and the visibility of the create button. Three mutually exclusive
 * "new" tags, two animations and a scrolling tip, are shown and hidden through
 * showedNewContentTag.
 */
package com.taobao.quatavio.widget.ugc;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.quatavio.dynamictheme.DynamicTheme;
import com.quatavio.dynamictheme.statusbar.statustools.StatusBarUtils;
import com.quanoto.android.dynamictheme.topbar.MJTopBarBtn;
import com.quatavio.dynamictheme.topbar.Util;
import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.CityAndMallSelectActivity;
import com.taobao.quatavio.event.PublishAuthorityData;
import com.taobao.quatavio.eventbus.NaviTabEvent;
import com.taobao.quatavio.model.MainMiaoTabPointManager;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.tablayout.MJSlidingTabLayout;
import com.taobao.quatavio.view.tablayout.TabBean;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTopbar extends LinearLayout implements View.OnClickListener {

    private TextView tvMallName;
    private MJTopBarBtn btnCreateContent;
    private MJTopBarBtn btnSearch;
    private MJTopBarBtn btnMessage;
    private ImageView ivArrow;
    private LottieAnimationView lottieAnimationView;
    private LottieAnimationView lottieLiveRepeat;
    private LinearLayout tbLiveTips;
    private TextView tvTips;
    private LottieAnimationView animationDynamic;
    /**
     * Set in initView only when the cached authority list has entries. The event handler sets it
     * for any non-null data.
     */
    public PublishAuthorityData publishAuthorityData;
    private MJSlidingTabLayout mjSlidingTabLayout;
    /**
     * Filled by setUgcDataModel. While it is null or has no shading words, search opens without a
     * placeholder.
     */
    private UgcDataModel mUgcDataModel = null;//Search Intelligence needs

    public HomeTopbar(Context context) {
        super(context);
        initView(context);
    }

    public HomeTopbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeTopbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each constructor calls this method. The layout is inflated into this view, so every
     * findViewById below relies on ids in that layout.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_home_topbar_ugc, this);
        setOrientation(VERTICAL);

        tvMallName = (TextView) findViewById(R.id.tv_mallname);
        btnCreateContent = (MJTopBarBtn) findViewById(R.id.btn_create_content);
        btnSearch = (MJTopBarBtn) findViewById(R.id.btn_search);
        btnMessage = (MJTopBarBtn) findViewById(R.id.btn_message);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        mjSlidingTabLayout = (MJSlidingTabLayout) findViewById(R.id.mainTabs);

        lottieAnimationView = (LottieAnimationView) findViewById(R.id.animation_view);
        // All three tag views start hidden. The show methods decide which one appears.
        lottieAnimationView.setVisibility(View.GONE);
        lottieLiveRepeat = (LottieAnimationView) findViewById(R.id.animation_live_repeat);
        lottieLiveRepeat.setVisibility(GONE);
        tbLiveTips = (LinearLayout) findViewById(R.id.animation_dynamic_container);
        tbLiveTips.setVisibility(View.GONE);
        animationDynamic = (LottieAnimationView) findViewById(R.id.animation_dynamic);
        tvTips = (TextView) findViewById(R.id.tvTips);

        this.findViewById(R.id.rl_mall).setOnClickListener(this);
        btnCreateContent.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnMessage.setOnClickListener(this);
        // Sets the initial badge from the unread count and the point flag. onEvent later repeats
        // this same call.
        Util.setMsgCount(btnMessage, Util.getUnReadMsgCountStr(), MainMiaoTabPointManager.getIntance().hasPoint());

        View statusBarView = findViewById(R.id.status_bar);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        // The status bar spacer takes the real status bar height only when the theme is immersed
        // on API 19 or later. Otherwise it keeps its height from the layout.
        if (DynamicTheme.getInstance().getStatusConfig().isImmersed() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarView.getLayoutParams().height = statusBarHeight;
        }

        tvMallName.setText(PersonalModel.getInstance().getLastVisitMallName());

        // onAttachedToWindow registers too, so the check keeps a single registration at priority
        // 99.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this, 99);
        }

        // This local shadows the field. The create button is shown, and the field assigned, only
        // when the list is non-empty.
        PublishAuthorityData publishAuthorityData = PersonalModel.getInstance().getPublishAuthority();
        if (publishAuthorityData != null) {
            List<PublishAuthorityData.PublishAuthority> publishAuthorityList = publishAuthorityData.mobileAuthorityVOS;
            if (publishAuthorityList != null && publishAuthorityList.size() > 0) {
                this.publishAuthorityData = publishAuthorityData;
                btnCreateContent.setVisibility(VISIBLE);

                // Every exposeShotShow call sets this flag. Once any exposure has been sent, an
                // authority update does not send another.
                if (!hasExposeShotShowWhenInit) {
                    exposeShotShow("1");
                }
            }
        }

    }

    //0、首页；1、沉浸页；
    private int curIndex = 0;
    /**
     * Only exposeShotShow sets this flag, to true, and nothing resets it.
     */
    private boolean hasExposeShotShowWhenInit = false;

    /**
     * The page name comes from curIndex at the time of the call: 0 gives "Page_Home", and anything
     * else gives "Page_Immerse".
     */
    private void exposeShotShow(String enterType) {
        hasExposeShotShowWhenInit = true;
        Map<String, String> params = new HashMap<>();
        params.put("enterType", enterType);
        if (curIndex == 0) {
            TBSUtil.expose("Page_Home", "ShotShow", params);
        } else {
            TBSUtil.expose("Page_Immerse", "ShotShow", params);
        }
    }

    public int getCurIndex() {
        return curIndex;
    }

    /**
     * A null view is ignored. The marquee scrolls only while the view is single-line and selected.
     */
    public static void setTextMarquee(TextView textView) {
        if (textView != null) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯显示的内容要一行显示完,故MaxLines为1
            textView.setSingleLine(true);
            textView.setSelected(true);//设置跑马灯启动
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
        }
    }

    public void setLeftIconAlpha(float progress) {
        // Casting to int truncates, so only the fractional part drives the fades. For example, 0.3
        // and 1.3 both give 0.3.
        float subProgress = progress - (int) progress;//从1--0 0- 1小数部分
        // A whole nonzero progress such as 1.0 or 2.0 means the immersive page is fully settled.
        // Forcing subProgress to 1 then shows the create and search buttons at full alpha. A
        // progress of 0.0 fails the nonzero test, so subProgress stays 0 and the home state
        // applies.
        if (progress == (int) progress && (int) progress != 0) {
            int old = curIndex;
            curIndex = 1;
            // Exposure is sent only on the change from 0 to 1. Staying on 1 sends nothing.
            if (old == 0) {
                //home -> immerse
                exposeShotShow("1");
            }
            //周边页切换TAB到沉浸式页面点隐藏红点
            hideNewTag();
            //刚好2，0，3，0时对subProcess进行处理
            subProgress = 1;
        }

        // On the home side, create fades out as subProgress rises: 0.3 gives alpha 1 - 0.6 = 0.4.
        // Search is hidden.
        if (subProgress < 0.45) {
            //Page_Home
            btnCreateContent.setAlpha(1 - 2 * subProgress);
            btnSearch.setVisibility(GONE);
            btnSearch.setAlpha(0);
        } else if (subProgress > 0.55) {
            //Page_immerse
            btnCreateContent.setAlpha(2 * subProgress - 1);
            // On the immersive side, both buttons fade in together: 0.8 gives alpha 2 × 0.8 - 1 =
            // 0.6.
            btnSearch.setVisibility(VISIBLE);
            btnSearch.setAlpha(2 * subProgress - 1);
        } else {
            //Page_Home and goto Page_immerse
            btnCreateContent.setAlpha(0);
            // From 0.45 to 0.55 both buttons are fully transparent. Search is already visible, so
            // it can fade in next.
            btnSearch.setVisibility(VISIBLE);
            btnSearch.setAlpha(0);
        }

        //disappear
        if (subProgress < 0.2f) {
            // Any fractional part below 0.2 resets curIndex to 0, even with a whole part above
            // zero. For example, 1.1 gives 0.1, and 0.1 resets it.
            int old = curIndex;
            curIndex = 0;
            if (old == 1) {
                //immerse -> home
                exposeShotShow("1");
            }
        }

    }


    /**
     * An empty or null name is ignored, so the mall name shown before stays.
     */
    public void setMallName(String mallName) {
        if (tvMallName != null && !TextUtils.isEmpty(mallName)) {
            tvMallName.setText(mallName);
        }
    }

    public void setUgcDataModel(UgcDataModel data) {
        this.mUgcDataModel = data;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The create button logs its click under the page from curIndex and passes that same page
        // as "from" in the creation URL.
        if (id == R.id.btn_create_content) {
            //发布
            String fromStr = "Page_Home";
            if (curIndex == 0) {
                TBSUtil.ctrlClickedN("Page_Home", "ShotEnter");
            } else {
                doUT("ShotEnter");
                fromStr = "Page_Immerse";
            }

            NavUtil.startWithUrl(getContext(), "miaojie://content/main/creation?from=" + fromStr);

        } else if (id == R.id.btn_search) {
            //搜索
            doUT("Search");
            // The placeholder is URL-encoded with Uri.encode, so shading words with spaces or
            // symbols don't break the query.
            if (mUgcDataModel != null && !TextUtils.isEmpty(mUgcDataModel.getSearchShadingWords())) {
                NavUtil.startWithUrl(getContext(), "miaojie://common/search?from=Page_Home&placeholder=" + Uri.encode(mUgcDataModel.getSearchShadingWords()));
            } else {
                NavUtil.startWithUrl(getContext(), "miaojie://common/search?from=Page_Home");
            }

        } else if (id == R.id.btn_message) {
            //消息中心
            if (mjSlidingTabLayout != null && mjSlidingTabLayout.getCurrentTab() == 1) {
                // The stats page here depends on the tab strip's current tab, where tab 1 means
                // immersive, not on curIndex.
                doUT("MessageEnter");
            } else {
                doUTHomePage("MessageEnter");
            }
            NavUtil.startWithUrl(getContext(), "miaojie://feed/list");
        } else if (id == R.id.rl_mall) {

            Context context = getContext();
            // The city and mall picker needs an Activity. With any other context the click does
            // nothing.
            if (context instanceof Activity) {
                CityAndMallSelectActivity.statCityActivity((Activity) context, null, true);
            }

        }

    }

    public MJTopBarBtn getBtnCreateContent() {
        return btnCreateContent;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching to a window registers again after an earlier detach unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this, 99);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops a removed bar from receiving events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Every NaviTabEvent refreshes the badge. The event's contents are not read.
     */
    public void onEvent(NaviTabEvent event) {
        if (btnMessage != null) {
            Util.setMsgCount(btnMessage, Util.getUnReadMsgCountStr(), MainMiaoTabPointManager.getIntance().hasPoint());
        }
    }

    /**
     * Under this EventBus's naming rule this handler runs on the main thread. Unlike initView, it
     * also hides the create button when the list is null or empty.
     */
    public void onEventMainThread(PublishAuthorityData publishAuthorityData) {
        if (publishAuthorityData != null) {
            this.publishAuthorityData = publishAuthorityData;
            btnCreateContent.setVisibility(publishAuthorityData.mobileAuthorityVOS != null && publishAuthorityData.mobileAuthorityVOS.size() > 0 ? VISIBLE : GONE);

            if (publishAuthorityData.mobileAuthorityVOS != null && publishAuthorityData.mobileAuthorityVOS.size() > 0) {
                if (!hasExposeShotShowWhenInit) {
                    exposeShotShow("1");
                }
            }
        }
    }

    public void setViewPager(FragmentManager fm, ViewPager viewPager, List<TabBean> tabBeanList, List<Fragment> fragmentList) {
        // When no tab strip was found in the layout, the pager is not connected.
        if (mjSlidingTabLayout != null) {
            mjSlidingTabLayout.setViewPager(fm, viewPager, tabBeanList, fragmentList);
        }
    }

    public void setTabColor(int color) {
        // All recoloring, including the buttons, the mall name and the arrow, is skipped when the
        // tab strip is missing.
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
     * Set to true by any of the three show methods and to false by hideNewTag. Callers read it
     * through isShowedNewContentTag.
     */
    private boolean showedNewContentTag = false;

    public boolean isShowedNewContentTag() {
        return showedNewContentTag;
    }

    /**
     * Plays the intro animation once. When the intro ends, its listener swaps in the looping
     * animation. The looping view starts playing while hidden, so it is already running when it
     * appears. The early return fires while the loop is visible. Because of it, calling again does
     * not restart the loop.
     */
    public void showNewLiveTag() {
        if (lottieLiveRepeat.getVisibility() == VISIBLE) {
            //正在执行中
            return;
        }
        showedNewContentTag = true;
        lottieLiveRepeat.setVisibility(GONE);
        tbLiveTips.setVisibility(GONE);
        lottieLiveRepeat.setAnimation(R.raw.lottie_live_new_repeat);
        lottieLiveRepeat.playAnimation();

        lottieAnimationView.setVisibility(VISIBLE);
        lottieAnimationView.clearAnimation();
        lottieAnimationView.setAnimation(R.raw.lottie_live_new);
        // Old listeners are removed first, so repeated calls don't stack end handlers. This also
        // clears a listener left by a previous call.
        lottieAnimationView.removeAllAnimatorListeners();
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lottieLiveRepeat.setVisibility(VISIBLE);
                lottieAnimationView.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lottieAnimationView.playAnimation();
    }

    public void showNewContentTag() {
        // The intro view is also visible during showNewLiveTag's intro. For that reason, a content
        // tag cannot interrupt it.
        if (lottieAnimationView.getVisibility() == VISIBLE) {
            //正在执行中
            return;
        }
        showedNewContentTag = true;
        lottieLiveRepeat.setVisibility(GONE);
        tbLiveTips.setVisibility(GONE);
        lottieAnimationView.setVisibility(VISIBLE);
        lottieAnimationView.clearAnimation();
        lottieAnimationView.setAnimation(R.raw.lottie_content_new);
        // Removing listeners here stops a live-tag end handler from swapping in the loop after
        // this animation.
        lottieAnimationView.removeAllAnimatorListeners();
        lottieAnimationView.playAnimation();
    }

    /**
     * Hides all three tags at once and clears the shown flag.
     */
    public void hideNewTag() {
        lottieAnimationView.setVisibility(GONE);
        lottieLiveRepeat.setVisibility(GONE);
        tbLiveTips.setVisibility(GONE);
        showedNewContentTag = false;
    }

    public void showDynamicTag(String tip) {
        // While the tip is showing, later calls return early, so a new tip text is not applied
        // until hideNewTag runs.
        if (tbLiveTips.getVisibility() == VISIBLE) {
            //正在执行中
            return;
        }
        showedNewContentTag = true;
        lottieLiveRepeat.setVisibility(GONE);
        lottieAnimationView.setVisibility(GONE);
        tbLiveTips.setVisibility(VISIBLE);
        tvTips.setText(tip);
        setTextMarquee(tvTips);
        animationDynamic.clearAnimation();
        animationDynamic.setAnimation(R.raw.icon_gif);
        animationDynamic.playAnimation();

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.live_tips_expand_show_anim);
        tbLiveTips.startAnimation(animation);
    }

    private void doUT(String fun) {
        // An empty or null function name sends nothing. The stats page is always "Page_Immerse".
        if (TextUtils.isEmpty(fun)) {
            return;
        }
        TBSUtil.ctrlClickedN("Page_Immerse", fun);
    }

    private void doUTHomePage(String fun) {
        // Works the same way as doUT, but always logs under "Page_Home".
        if (TextUtils.isEmpty(fun)) {
            return;
        }

        TBSUtil.ctrlClickedN("Page_Home", fun);
    }

}
