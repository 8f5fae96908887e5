/*
 * Builds and runs a user's profile screen: a header with avatar, blurred background, name, guide
 * details, follow and fan counts, above a feed list that shows an empty-state footer. In onCreate
 * the user id is read from the extras, the views and list are wired, follow or edit buttons are
 * chosen, and refreshData starts the profile request. Network results come back as messages to
 * mHandler, which stores the profile in mLifeCircleUserInfo and re-renders through
 * updateUserExtraInfo and initOperation. Scrolling fades the top bar from transparent to opaque
 * through changeTopbarStatus and setTopBarStyle, sharing homeTopBarAlpha and mOperationType.
 * Follow and unfollow taps go through requestAttentionStarItem and come back to the same handler.
 */
package com.taobao.shoppingstreets.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.dynamictheme.topbar.MJTopBarBtn;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.MShare;
import com.taobao.quatavio.MShareTool;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.business.AttentionStarItemBusiness;
import com.taobao.shoppingstreets.business.GetUserLifeCircleInfoBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetLifeCycleInfoResponseData;
import com.taobao.shoppingstreets.business.datatype.GuiderDTO;
import com.taobao.shoppingstreets.business.datatype.LifeCircleUserInfo;
import com.taobao.quatavio.business.datatype.RssOprType;
import com.taobao.quatavio.business.datatype.RssType;
import com.taobao.quatavio.im.CustomMessageInfoWrapper;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.model.RssStateChangedEvent;
import com.taobao.quatavio.model.UserInfoChangedEvent;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.photo.activity.PhotoBrowserActivity;
import com.taobao.quatavio.service.IMBundleImpl;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.PhenixUtils;
import com.taobao.quatavio.utils.UIHelper;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.FreshListHelper;
import com.taobao.shoppingstreets.view.ShareView;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Properties;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.activity.PersonInfoSetActivity;

/**
 * 个人信息Activity
 */
public class HomePageActivity extends ScrollActivity implements View.OnClickListener, UIHelper.onDialogCancelListener{
    /**
     * Extra key under which callers pass the profile owner's id as a String; parseIntentParams
     * reads it with getString.
     */
    public static final String KEY_TRANS_USER_ID = "trans_user_id_key";
    public static String TAG = "HomePageActivity";
    public AttentionStarItemBusiness mAttentionStarBusiness;
    /**
     * Whether the current user follows the profile owner; set from the server's followed flag
     * after each load, flipped after a follow or unfollow succeeds, and reset to false only when
     * parseIntentParams falls back to the current user.
     */
    public boolean mIsFollowed = false;
    /**
     * Profile owner's id as a decimal string; parsed with Long.valueOf and Long.parseLong in
     * several places, so a non-numeric value makes those calls throw.
     */
    public String mUserId;
    /**
     * Last profile received from the server; null until the first successful load, and most
     * handlers return early or take a fallback while it or its userDo is null.
     */
    public LifeCircleUserInfo mLifeCircleUserInfo;
    public View homeOperate;
    public TextView homeType;
    public GetUserLifeCircleInfoBusiness mGetUserLifeCircleInfoBusiness;
    /**
     * Page size and current page index for the feed; refreshData resets the index to -1 and
     * updatePageInfo advances it.
     */
    public int mPageSize = 10;
    public int mPageCurr = -1;

    //  topbar透明度是否被修改过；为true时回到顶部会将topbar重置为透明
    public boolean topBarStatuHadChanged = true;

    public View header;

    /**
     * Height of the header's transparent background container, refreshed on every scroll;
     * changeTopbarStatus leaves the top bar untouched while it is still 0.
     */
    public int topBarTransparentHeight;

    //头像和姓名

    public CircleImageView homePhoto;
    public ImageView homeStar;
    public ImageView sexImage;
    public TextView tvName;
    public ImageView honorIV;

    public TextView workingTV;
    public TextView storeMallTV;
    public TextView tempGuiderTV;
    public ImageView ratingIV;
    public ViewGroup honorLayout;

    //类型介绍
    public TextView homeFeedGuide;
    public TextView editPersonalInfoTv;
    public TextView homnIntroduce;

    public View talkView;//私信
    public TextView homeAttentionCnt;//关注
    public TextView homeFansCnt;//粉丝

    public RelativeLayout homeBackgoundRl;
    public MJUrlImageView homeBackgroud;
    /**
     * Header container that the pull list scales together with the activity-level background
     * layout during an overscroll.
     */
    public ViewGroup bgTransHomePage; //背景透明的容器，ListView下滑效果可以在此处体现

    public View cancelAttention;
    public View addAttention;
    public View enterShop;
    public TextView tvStore;

    private enum OperationType {
        OPERATION_EDIT,
        OPERATION_ATTENTION,
        OPERATION_CANCEL_ATTENTION;
    }

    /**
     * Which action the header's buttons perform right now; recomputed by initOperation and read by
     * requestAttentionStarItem, updateAttentionState and setTopBarStyle.
     */
    public OperationType mOperationType;

    public PullToRefreshListView mPullRefreshListView;
    public ListView mUserFeedListView;
    public PageListViewHelper mListViewHelper;
    public String emptyText;
    public boolean needRefresh = false;
    /**
     * Top bar background alpha in the range 0 to 255; setTopBarStyle switches between the light
     * and dark look at 0x77.
     */
    public int homeTopBarAlpha;

    /**
     * userDo.userType value that marks a user whose name gets a talent badge.
     */
    public static final int USER_TYPE_STAR = 2;

    // 返回和分享按钮
    public MJTopBarBtn homeBackImg;
    public MJTopBarBtn shareBt;

    // topbar 框架，首页将其设定为透明色，并根据UI效果进行下滑动态效果
    public BaseTopBarBusiness tBarBusiness;
    public View toolLayout;

    /**
     * Optional share-type extra, forwarded to page tracking in onResume when it is not empty.
     */
    public String mShareType = null;
    public static final String param_shareType = "shareType";

    public HomePageActivity() {
    }

    /**
     * Opens the shop page for the profile owner. Used both by the header's enter-shop button and
     * by the top bar's right text button.
     */
    public View.OnClickListener shopClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // Nothing can be resolved before the profile has loaded.
            if(null == mLifeCircleUserInfo) return;

            // The userDo store id string wins; the guider's store id is used only when that string
            // is empty and the guider id is positive, so 0 means no shop and no screen is opened.
            long storeId = 0;
            if(null != mLifeCircleUserInfo.userDo && !TextUtils.isEmpty(mLifeCircleUserInfo.userDo.storeId)){
                storeId = Long.valueOf(mLifeCircleUserInfo.userDo.storeId);
            }else if(null != mLifeCircleUserInfo.guider && mLifeCircleUserInfo.guider.storeId > 0){
                storeId = mLifeCircleUserInfo.guider.storeId;
            }

            if(storeId > 0){
                Intent intent = new Intent();
                intent.setClass(HomePageActivity.this, ShopDetailActivity.class);
                intent.putExtra("shop_id_key", storeId);
                intent.putExtra("shop_type", 3);
                v.getContext().startActivity(intent);
            }
        }
    };

    /**
     * Shares the profile owner's card through the bottom share menu; does nothing until the
     * profile with its userDo has loaded.
     */
    public View.OnClickListener shareBtClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mLifeCircleUserInfo != null && mLifeCircleUserInfo.userDo != null) {
                //分享个人名片
                try {
                    // Card type 0 means a plain user and 1 a shopping guide; it goes into the JSON
                    // payload as userType.
                    int type = 0;
                    // The in-app person link carrying the user id is URL-encoded in UTF-8 and
                    // appended as a query parameter of the web link, so the whole deep link
                    // survives as one parameter value.
                    String personUrl = "https://www.shop.example/clmj/hybrid/universallink?nativeurl=" + URLEncoder.encode("miaojie://person/home?userId=" + mUserId, "UTF8");
                    String shareTitle = "我的个人名片";
                    String storeName = null;
                    String mallName = null;
                    String rating = null;
                    // For guides the title becomes "store（mall）" only when both names are present;
                    // for example store "A" and mall "B" give "A（B）", and otherwise the default
                    // card title stays.
                    if (mLifeCircleUserInfo.guider != null) {
                        type = 1;
                        if (mLifeCircleUserInfo.guider.rating != null)
                            rating = mLifeCircleUserInfo.guider.rating.iconUrl;
                        storeName = mLifeCircleUserInfo.guider.storeName;
                        mallName = mLifeCircleUserInfo.guider.mallName;
                        if (!TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(mallName))
                            shareTitle = storeName + "（" + mallName + "）";
                    }
                    // The outer object carries type 2 and the card fields under "content"; it is
                    // serialized and URI-encoded before being handed to the share builder as image
                    // content.
                    JSONObject extraJson = new JSONObject();
                    extraJson.put("type", 2);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("logoUrl", mLifeCircleUserInfo.userDo.logoUrl);
                    jsonObject.put("shareUserId", Long.valueOf(mLifeCircleUserInfo.userDo.tbUserId));
                    jsonObject.put("userName", mLifeCircleUserInfo.userDo.tjNick);
                    jsonObject.put("rating", rating);
                    jsonObject.put("storeName", storeName);
                    jsonObject.put("mallName", mallName);
                    jsonObject.put("personUrl", personUrl);
                    jsonObject.put("userType", type);
                    extraJson.put("content", jsonObject);
                    // The share content is filled in after the ShareView is built but before
                    // showBottomMenu, so the menu sees the complete content.
                    MShare mShare = new MShare(HomePageActivity.this);
                    MShareTool mShareTool = new MShareTool();
                    ShareView shareView = new ShareView(HomePageActivity.this, mShare , mShareTool);
                    mShare.content("内容")
                            .description(shareTitle)
                            .image(mLifeCircleUserInfo.userDo.logoUrl)
                            .url(personUrl)
                            .title(mLifeCircleUserInfo.userDo.tjNick)
                            .imageContent(Uri.encode(extraJson.toString()))
                    ;
                    shareView.showBottomMenu();
                } catch (Exception e) {
                    // Any exception while building the payload, such as from the encoding or the
                    // Long conversion, is logged and no menu is shown.
                    Log.e("sharePerson", "share person error", e);
                }
            }
        }
    };

    /**
     * Steps run in a fixed order: the layout must be set before any findViewById, the user id must
     * be parsed before initListView parses it to a long, and the header views must exist before
     * initOperation toggles them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The incoming intent goes through the navigation helper before the extras are read from
        // it.
        NavUrls.handleHomePageIntent(getIntent());
        setContentView(R.layout.activity_home_page);
        parseIntentParams(getIntent().getExtras());

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_root);

        // initViews must run before initOperation, because setTopBarStyle uses tBarBusiness,
        // tvStore and shareBt.
        initViews();
        initListView();
        // At this point no profile is loaded, so for another user the talk and enter-shop buttons
        // start hidden and the follow button shows.
        initOperation();

        // The progress dialog is cancellable through onDialogCancel, which drops the request and
        // shows the cancel message.
        showProgressDialog(getString(R.string.is_loding));
        setDialogCancelListener(this);
        refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Destroys and clears the profile request object; refreshData builds a new one when data
        // is needed again.
        cancelRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking always gets the user id, with "null" written when it was never set, and
        // adds the share type only when one arrived.
        Properties properties = new Properties();
        properties.put("userId", ""+mUserId);
        if(!TextUtils.isEmpty(mShareType))
            properties.put(param_shareType, mShareType);
        TBSUtil.updatePageProperties(this, properties);
        if(needRefresh){
            needRefresh = false;
        }
    }

    private void initViews() {
        // Creates the top bar controller, initially showing only the left item; the left parent
        // finishes the page after logging a GoBack click.
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false,false, false, false);
        tBarBusiness.rView.getLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(HomePageActivity.this, "GoBack", new Properties());
                HomePageActivity.this.finish();
            }
        });

        tBarBusiness.rView.getTitleView().setVisibility(View.INVISIBLE);
        // The right text view becomes the enter-shop button and the right button the share button,
        // both configured later in setTopBarStyle.
        tvStore = tBarBusiness.rView.getTvRight();

        homeBackImg = tBarBusiness.rView.getLeftBtn();
        shareBt = tBarBusiness.rView.getRightBtn();

    }

    /**
     * Resolves the profile owner. A missing bundle or a missing id both fall back to the current
     * user with mIsFollowed cleared, while a given id keeps mIsFollowed until the server answers.
     */
    private void parseIntentParams(Bundle intent) {

        if (intent == null) {
            mUserId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
            mIsFollowed = false;
        } else {
            mUserId = intent.getString(KEY_TRANS_USER_ID);
            mShareType = intent.getString(param_shareType);
        }

        // Reached when the bundle exists but has no id under KEY_TRANS_USER_ID.
        if (mUserId == null) {
            Log.e(TAG, "The trans user ID is null");
            mUserId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
            mIsFollowed = false;
            return;
        }

        LogUtil.logD(TAG, "The mUserId is " + mUserId);
        if (mIsFollowed) {
            LogUtil.logD(TAG, "The mIsFollowed is true");
        } else {
            LogUtil.logD(TAG, "The mIsFollowed is false");
        }
    }

    /**
     * Only the profile request is cancelled here; the follow request is destroyed in onDestroy and
     * when a new follow request replaces it.
     */
    private void cancelRequest() {
        if (mGetUserLifeCircleInfoBusiness != null) {
            mGetUserLifeCircleInfoBusiness.destroy();
            mGetUserLifeCircleInfoBusiness = null;
        }


    }

    /**
     * Chooses the header actions. The current user's own page gets edit mode with the tool row
     * hidden; any other page gets follow or unfollow from mIsFollowed, the talk button only when
     * the owner has a tb user name, and enter-shop only when hasStore resolves true.
     */
    private void initOperation() {
        boolean hasStore = false;
        // Compares the ids as strings, so "00123" would not match the current id 123.
        if (mUserId.equals(String.valueOf(PersonalModel.getInstance().getCurrentUserId()))) {
            mOperationType = OperationType.OPERATION_EDIT;

            cancelAttention.setVisibility(View.GONE);//取消关注
            toolLayout.setVisibility(View.GONE);
            editPersonalInfoTv.setVisibility(View.VISIBLE);//个人情况编辑按钮
        } else {
            toolLayout.setVisibility(View.VISIBLE);
            editPersonalInfoTv.setVisibility(View.GONE);

            if (mIsFollowed) {
                mOperationType = OperationType.OPERATION_CANCEL_ATTENTION;
                cancelAttention.setVisibility(View.VISIBLE);
                addAttention.setVisibility(View.GONE);
            } else {
                mOperationType = OperationType.OPERATION_ATTENTION;
                cancelAttention.setVisibility(View.GONE);
                addAttention.setVisibility(View.VISIBLE);
            }

            if(mLifeCircleUserInfo != null && mLifeCircleUserInfo.userDo != null && !TextUtils.isEmpty(mLifeCircleUserInfo.userDo.getTbUserName())){
                talkView.setVisibility(View.VISIBLE);//发私信
            }else{
                talkView.setVisibility(View.GONE);//发私信
            }

            // Store resolution: a working guider needs a positive guider store id or a non-empty
            // userDo store id, a guider who left never shows the shop, and a non-guide needs a
            // non-empty userDo store id.
            if(mLifeCircleUserInfo != null){
                if(null != mLifeCircleUserInfo.guider){
                    if(mLifeCircleUserInfo.guider.working){
                        if(mLifeCircleUserInfo.guider.storeId > 0){
                            hasStore = true;
                        }else{
                            if(null != mLifeCircleUserInfo.userDo && !TextUtils.isEmpty(mLifeCircleUserInfo.userDo.storeId)){
                                hasStore = true;
                            }else {
                                hasStore = false;
                            }
                        }

                    }else{
                        hasStore = false;
                    }
                }else{
                    if(null != mLifeCircleUserInfo.userDo && !TextUtils.isEmpty(mLifeCircleUserInfo.userDo.storeId)){
                        hasStore = true;
                    }else {
                        hasStore = false;
                    }
                }
            }else{
                hasStore = false;
            }

            if(hasStore){
                enterShop.setVisibility(View.VISIBLE);
            }else{
                enterShop.setVisibility(View.GONE);
            }
        }

        // The top bar's right items depend on mOperationType and the store id, so they are
        // refreshed every time the operation changes.
        setTopBarStyle();
    }

    /**
     * Sets up the feed list with the profile header as its first row, binds every header view and
     * click handler, then attaches paging and the scroll-driven top bar effect.
     */
    private void initListView() {
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The first upward-pull callback detaches this listener when the alpha is exactly 1; in
        // every other case, including all later callbacks, the top bar state is recomputed.
        mPullRefreshListView.setmOnUpPxListener(new PullToRefreshBase.OnUpPxListener() {
            public boolean isFirst = true;
            @Override
            public void onUpPx(float dy) {
                if(isFirst){
                    isFirst = false;
                    if(homeTopBarAlpha == 1){
                        //说明是刚进来时的初始化状态
                        mPullRefreshListView.setmOnUpPxListener(null);
                        return;
                    }

                }
                changeTopbarStatus();
            }
        });
        // The inner ListView is the one that receives the header, the footer and the scroll
        // listener.
        mUserFeedListView = mPullRefreshListView.getRefreshableView();
        mUserFeedListView.setDividerHeight(0);

        header = LayoutInflater.from(this).inflate(R.layout.list_header_home_page, null);


        // Added as a non-selectable header so taps go only to its own child views.
        mUserFeedListView.addHeaderView(header, null, false);

        //头像连带背景图。编辑可见
        homeBackgoundRl = (RelativeLayout) findViewById(R.id.home_bg_layout);
        homeBackgroud = (MJUrlImageView) findViewById(R.id.iv_home_page_bg);
        homeBackgroud.setErrorId(R.drawable.bg_personal_homepage);

        //图片容器。
        bgTransHomePage = (ViewGroup)header.findViewById(R.id.bg_home_page);
        // The background layout comes from the activity layout, not the header, and is linked with
        // the header container so both scale together when the list is pulled past its top.
        mPullRefreshListView.setScaleImageParents(bgTransHomePage,homeBackgoundRl,true);




        //交互区域：私信、关注、取关、进店
        talkView = (View) header.findViewById(R.id.lt_talk);
        addAttention = header.findViewById(R.id.add_attention);
        cancelAttention = header.findViewById(R.id.cancel_attention);
        // Both the follow and the unfollow button call the same request; mOperationType decides
        // the direction.
        addAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAttentionStarItem();
            }
        });
        enterShop = header.findViewById(R.id.enter_shop_bt);
        enterShop.setOnClickListener(shopClickListener);
        talkView.setOnClickListener(this);
        cancelAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAttentionStarItem();
            }
        });

        //头像连带 关注按钮  ---header
        header.setClickable(true);
        homePhoto = (CircleImageView) header.findViewById(R.id.home_photo);
        homePhoto.setErrorResId(R.drawable.kakalib_capture_info);
        homeFeedGuide = (TextView) header.findViewById(R.id.activity_home_page_feed_guide);


        toolLayout = header.findViewById(R.id.lt_tool);
        //编辑个人信息入口
        editPersonalInfoTv = (TextView) header.findViewById(R.id.edit_personal_info_tv);
        editPersonalInfoTv.setOnClickListener(this);
        //姓名
        tvName = (TextView) header.findViewById(R.id.tv_name);
        //姓名小标
        homeStar = (ImageView) header.findViewById(R.id.home_star);
        //性别图标
        sexImage = (ImageView) header.findViewById(R.id.iv_sex);

        workingTV = (TextView)header.findViewById(R.id.tv_working);
        tempGuiderTV = (TextView)header.findViewById(R.id.tv_temp_guider);
        ratingIV = (ImageView)header.findViewById(R.id.iv_rating);
        honorIV = (ImageView)header.findViewById(R.id.iv_honor);
        honorLayout = (ViewGroup)header.findViewById(R.id.honor_layout);
        storeMallTV = (TextView)header.findViewById(R.id.store_mall);
        //类型标+签名
        homeType = (TextView) header.findViewById(R.id.home_type);
        homnIntroduce = (TextView) header.findViewById(R.id.home_introduce);


        homeAttentionCnt = (TextView) header.findViewById(R.id.home_attention_count);
        homeFansCnt = (TextView) header.findViewById(R.id.home_fans_count);
        homePhoto.setOnClickListener(this);
        header.findViewById(R.id.home_attention_view).setOnClickListener(this);
        header.findViewById(R.id.home_fans_view).setOnClickListener(this);




        // Must run last, since it depends on header, mUserId and mUserFeedListView being set.
        initptrListView();
        initTopBarEffect();
    }

    /**
     * Installs the scroll listener that drives the top bar fade; the measured header height is
     * only logged.
     */
    private void initTopBarEffect() {
        UIUtils.measureView(header);
        int headerHeight = header.getMeasuredHeight();
        LogUtil.logD(TAG, "The headerHeight is "+headerHeight);

        // A ListView holds a single scroll listener, so both callbacks are forwarded to the pull
        // view to keep its own scroll handling working.
        mUserFeedListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            public boolean hasChanged;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mPullRefreshListView.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mPullRefreshListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // The container's height is read on every scroll, so the fade starts once layout
                // has given it a size.
                topBarTransparentHeight = bgTransHomePage.getMeasuredHeight();
                int scrollY = view.getScrollY();//包括浮层
                changeTopbarStatus();



            }
        });



    }

    /**
     * Fades the top bar with how far the header has scrolled off screen. Past 10 px it sets an
     * alpha proportional to the scroll and re-styles the bar; at 10 px or less it resets the bar
     * to fully transparent once, guarded by topBarStatuHadChanged.
     */
    private void changeTopbarStatus() {
        // The header's top goes negative as it scrolls up, so its negation is the scrolled
        // distance; positive tops, as during a pull, count as 0.
        float scrollY = -header.getTop();
        if(scrollY < 0) scrollY = 0;
        //topBar 顶部
        int topBarHeight = tBarBusiness.rView.getRootView().getHeight();
        float offsetHeight = 10;
        // Example: with the container 600 px high and the bar 150 px high, a scroll of 225 px
        // gives 225/450 = 0.5, so the alpha is (int)(255*0.5) = 127, which is at least 0x77, so
        // setTopBarStyle switches to the dark look.
        if(scrollY > offsetHeight && topBarTransparentHeight > 0){
            // The ratio is capped at 1, so the alpha never exceeds 255; if the two heights are
            // equal the float division gives infinity, which the cap also turns into 1.
            float alphaPercentage =  ((scrollY))/(topBarTransparentHeight-topBarHeight);
            if(alphaPercentage > 1) alphaPercentage = 1;
            homeTopBarAlpha = (int)(0xff*alphaPercentage);
            tBarBusiness.initBaseColor();
            Drawable background = tBarBusiness.rView.getRootView().getBackground();
            background.setAlpha(homeTopBarAlpha);
            topBarStatuHadChanged = true;
            setTopBarStyle();
        }else{
            // The flag starts true, so the first call near the top also forces the transparent
            // state.
            if(topBarStatuHadChanged){
                topBarStatuHadChanged = false;
                homeTopBarAlpha = 0;
                tBarBusiness.setBackgroundColor(0);
                setTopBarStyle();
            }
        }
    }

    /**
     * Creates the paging helper and hooks the pull callbacks: loading more asks the helper for
     * feed items filtered by queryUserId, while refresh reloads the profile.
     */
    private void initptrListView() {
        // Throws NumberFormatException if mUserId is not numeric.
        long userId = Long.valueOf(this.mUserId);
        long userIdMine = PersonalModel.getInstance().getCurrentUserId();
        boolean isMine = userId < userIdMine? true: userId == userIdMine?false:true;
        mListViewHelper = new PageListViewHelper(this, this, mPullRefreshListView, mPullRefreshListView.getRefreshableView(), true);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                LogUtil.logD("MallHomeFragment", "Enter onLoadMore");
                // Always passes 0 as the first argument and a hand-built JSON string holding the
                // owner id as the query.
                mListViewHelper.getFreshThings(0l, "{\"queryUserId\":\"" + mUserId + "\"}", false);
            }

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtil.logD("MallHomeFragment", "Enter onRefresh");
                refreshData();
            }
        });
        // Attaches the empty-state footer right after the helper is built.
        mListViewHelper.addEmptyFooter();
    }

    /**
     * Scrolls the list back so the header row sits at the very top.
     */
    private void pointToHeaderArea() {
        mUserFeedListView.setSelectionFromTop(0, 0);
    }

    /**
     * Renders the header from a freshly received profile. The follow count and followed flag come
     * from the userInfo argument, and every other field from mLifeCircleUserInfo; it returns early
     * unless both are present along with userDo. It ends by re-running initOperation with the new
     * follow state.
     */
    private void updateUserExtraInfo(LifeCircleUserInfo userInfo) {

        if (userInfo == null || mLifeCircleUserInfo == null || mLifeCircleUserInfo.userDo == null)
            return;

        homeAttentionCnt.setText(String.valueOf(userInfo.followUserCount));

        // The background shows a blurred copy of the avatar, or a default drawable when there is
        // no logo URL.
        if(!TextUtils.isEmpty(mLifeCircleUserInfo.userDo.logoUrl)) {
           homeBackgroud.setImageUrlAndBlur(mLifeCircleUserInfo.userDo.logoUrl);
        }else {
            homeBackgroud.setImageResource(R.drawable.bg_personal_homepage);
        }

        LogUtil.logD(TAG, "The photo url: " + mLifeCircleUserInfo.userDo.logoUrl);

        if(TextUtils.isEmpty(mLifeCircleUserInfo.userDo.logoUrl)) {
            homePhoto.setImageResource(R.drawable.kakalib_capture_info);
        }else{
            homePhoto.setImageUrl(mLifeCircleUserInfo.userDo.logoUrl);
        }
        // Talent users get a badge: talentType 2 shows the blue icon and any other value the red
        // one; everyone else gets an INVISIBLE badge, which keeps its space in the layout.
        if (USER_TYPE_STAR == mLifeCircleUserInfo.userDo.userType) {
            if (2 == mLifeCircleUserInfo.userDo.talentType) {
                homeStar.setImageResource(R.drawable.ic_talent_blue);
            } else {
                homeStar.setImageResource(R.drawable.ic_talent_red);
            }
            homeStar.setVisibility(View.VISIBLE);
        } else {
            homeStar.setVisibility(View.INVISIBLE);
        }
        tvName.setText(mLifeCircleUserInfo.userDo.tjNick);
        //顶部topbar标题文字
        tBarBusiness.rView.getTitleView().setText(mLifeCircleUserInfo.userDo.tjNick);


        // sex 0 selects the male icon and any other value the female icon.
        if (mLifeCircleUserInfo.userDo.sex == 0) {
            sexImage.setImageResource(R.drawable.ic_men);
        } else {
            sexImage.setImageResource(R.drawable.ic_woman);
        }


        // For guides the working state and store line replace the talent type line; for non-guides
        // the guide-only views are hidden.
        GuiderDTO guider = mLifeCircleUserInfo.guider;
        if(null != guider){
            workingTV.setVisibility(View.VISIBLE);
            storeMallTV.setVisibility(View.VISIBLE);
            homeType.setVisibility(View.GONE);
            if(guider.working){
                workingTV.setText("在职");
            }else{
                workingTV.setText("已离职");
            }

            // The temp-guide label ends up GONE in every case, and non-temp guides also get a
            // rating icon, using a fixed fallback image when no rating is set.
            if (guider.tempGuider == 1) tempGuiderTV.setVisibility(View.GONE);
            if (guider.tempGuider != 1) {
                tempGuiderTV.setVisibility(View.GONE);
                if (guider.rating != null) {
                    PhenixUtils.showImage(guider.rating.iconUrl, ratingIV);
                    ratingIV.setVisibility(View.VISIBLE);
                } else {
                    PhenixUtils.showImage("https://img.shop.example/tfs/TB1.5Ssg6TpK1RjSZKPXXa3UpXa-156-42.png", ratingIV);
                    ratingIV.setVisibility(View.VISIBLE);
                }

                if (null != guider.honors && guider.honors.size() > 0) {
                    honorLayout.setVisibility(View.GONE);
                }else{
                    honorLayout.setVisibility(View.GONE);
                }
            }
            // The store line reads "store（mall）" and is hidden unless both names are non-empty.
            if(!TextUtils.isEmpty(guider.storeName) && !TextUtils.isEmpty(guider.mallName)){
                String mallStr = guider.storeName + "（" + guider.mallName + "）";
                storeMallTV.setText(mallStr);
            }else{
                storeMallTV.setVisibility(View.GONE);
            }
        }else{
            workingTV.setVisibility(View.GONE);
            ratingIV.setVisibility(View.GONE);
            honorLayout.setVisibility(View.GONE);
            storeMallTV.setVisibility(View.GONE);
        }

        // The empty-feed text: the current user with user type 2 gets the bare text, the current
        // user otherwise gets a "me" prefix, and other users get a he or she prefix from sex 0 or
        // not.
        if (mUserId.equals(String.valueOf(PersonalModel.getInstance().getCurrentUserId()))
                && PersonalModel.getInstance().getUserType() == 2) {
            emptyText = getString(R.string.homepage_other_no_fresh_thing);
        } else if (mUserId.equals(String.valueOf(PersonalModel.getInstance().getCurrentUserId()))) {
            emptyText = getString(R.string.empty_me) + getString(R.string.homepage_other_no_fresh_thing);
        } else if (mLifeCircleUserInfo.userDo.sex == 0) {
            emptyText =  getString(R.string.homepage_he) + getString(R.string.homepage_other_no_fresh_thing);
        } else {
            emptyText = getString(R.string.homepage_she) + getString(R.string.homepage_other_no_fresh_thing);
        }
        // The text is stored on the helper's own emptyText field, not on this activity's field.
        mListViewHelper.setEmptyString(emptyText);
        String talentTitle = mLifeCircleUserInfo.userDo.talentTitle;
        // The talent title line shows only for non-guides with a non-empty title.
        if (talentTitle != null && !talentTitle.equals("") && mLifeCircleUserInfo.guider == null) {
            homeType.setVisibility(View.VISIBLE);
            homeType.setText(getString(R.string.homepage_type_default) + " " + mLifeCircleUserInfo.userDo.talentTitle);
        } else {
            homeType.setVisibility(View.GONE);
        }


        // userDo.attribute is dereferenced directly, so it has to be non-null here.
        if (!TextUtils.isEmpty(mLifeCircleUserInfo.userDo.attribute.desc)) {
            homnIntroduce.setVisibility(View.VISIBLE);
            homnIntroduce.setText(mLifeCircleUserInfo.userDo.attribute.desc);
        } else {
            homnIntroduce.setVisibility(View.INVISIBLE);
        }

        // The fan count is formatted by CommonUtil, unlike updateAttentionState, which writes the
        // raw number.
        homeFansCnt.setText(CommonUtil.getFansNumString(getBaseContext(),mLifeCircleUserInfo.fansCount));
        // On the user's own page the count of created posts is cached in the shared personal
        // model.
        if(mUserId.equalsIgnoreCase(String.valueOf(PersonalModel.getInstance().getCurrentUserId()))){
            PersonalModel.getInstance().setCountCreateFangle(mLifeCircleUserInfo.createFreshCount);
        }


        mIsFollowed = userInfo.followed;
        initOperation();
    }

    /**
     * Applies a successful follow or unfollow locally, using the operation that was active when
     * the request was sent. Example: 41 fans and OPERATION_ATTENTION give mIsFollowed true and 42
     * fans; the same step with the unfollow operation gives 40.
     */
    private void updateAttentionState() {
        if (mOperationType == OperationType.OPERATION_ATTENTION) {
            mIsFollowed = true;
            mLifeCircleUserInfo.fansCount++;
            homeFansCnt.setText(String.valueOf(mLifeCircleUserInfo.fansCount));
        } else {
            mIsFollowed = false;
            mLifeCircleUserInfo.fansCount--;
            homeFansCnt.setText(String.valueOf(mLifeCircleUserInfo.fansCount));
        }
        // Re-running initOperation flips the mode, so the next tap sends the opposite request.
        initOperation();
    }

    /**
     * Sends a follow or unfollow for the profile owner, with 1 for follow and 0 for unfollow, from
     * mOperationType. Only one request exists at a time, since any earlier one is destroyed first,
     * and the result arrives in mHandler as 80015, 80016 or 80017.
     */
    private void requestAttentionStarItem() {
        LogUtil.logD(TAG, "To request attention star item");
        // Ignored until the profile has loaded, because the owner's tb user id is needed.
        if(mLifeCircleUserInfo == null || mLifeCircleUserInfo.userDo == null) return;
        if (mAttentionStarBusiness != null) {
            mAttentionStarBusiness.destroy();
            mAttentionStarBusiness = null;
        }

        mAttentionStarBusiness = new AttentionStarItemBusiness(mHandler, this);
        mAttentionStarBusiness.attentionStar(
                PersonalModel.getInstance().getCurrentUserId(),
                mLifeCircleUserInfo.userDo.tbUserId,
                mOperationType == OperationType.OPERATION_ATTENTION ? 1L : 0L);
        showProgressDialog("");
    }

    /**
     * Adds the owner's tb user id to the properties and logs a click; nothing is logged before the
     * profile has loaded.
     */
    private void sendUserTrack(String event, Properties properties){
        if(mLifeCircleUserInfo != null && mLifeCircleUserInfo.userDo != null){
            properties.put("userId", mLifeCircleUserInfo.userDo.tbUserId);
            TBSUtil.ctrlClicked(this, event, properties);
        }
    }

    /**
     * Routes taps on the header: the avatar opens the photo browser with just the logo, the follow
     * and fan counts open their lists, the talk button starts a chat, and the edit label opens
     * profile settings.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.home_photo) {
            sendUserTrack("UserIntro", new Properties());
            // The browser gets a one-item list starting at index 0, and only when a logo URL
            // exists; the tracking event is sent either way.
            if(mLifeCircleUserInfo != null && mLifeCircleUserInfo.userDo != null && !TextUtils.isEmpty(mLifeCircleUserInfo.userDo.logoUrl)){
                ArrayList<String> list = new ArrayList<String>();
                list.add(mLifeCircleUserInfo.userDo.logoUrl);
                Intent intent = new Intent(v.getContext(), PhotoBrowserActivity.class);
                intent.putExtra("photo_url_list", list);
                intent.putExtra("photo_default_index", 0);
                v.getContext().startActivity(intent);
            }
        } else if (id == R.id.home_attention_view) {
            sendUserTrack("UserFollows", new Properties());
            //关注
            Intent intent = new Intent();
            // The follow and fan lists get the owner id as a long and the owner's sex, or -1 when
            // the profile has not loaded.
            intent.setClass(getBaseContext(), MyFollowActivity.class);
            intent.putExtra(KEY_TRANS_USER_ID, Long.parseLong(mUserId));
            if(mLifeCircleUserInfo != null && mLifeCircleUserInfo.userDo != null){
                intent.putExtra("trans_sex_key", mLifeCircleUserInfo.userDo.sex);
            }else{
                intent.putExtra("trans_sex_key", -1);
            }
            startActivity(intent);
        } else if (id == R.id.home_fans_view) {
            sendUserTrack("UserFans", new Properties());
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), MyfansActivity.class);
            intent.putExtra(KEY_TRANS_USER_ID, Long.parseLong(mUserId));
            if(mLifeCircleUserInfo != null && mLifeCircleUserInfo.userDo != null){
                intent.putExtra("trans_sex_key", mLifeCircleUserInfo.userDo.sex);
            }else{
                intent.putExtra("trans_sex_key", -1);
            }
            startActivity(intent);
        } else if (id == R.id.lt_talk) {
            //私信
            if(mLifeCircleUserInfo != null && mLifeCircleUserInfo.userDo != null) {
                // The chat wrapper is filled from the loaded userDo; the store id is parsed only
                // when the string is non-empty, so an empty one keeps the wrapper's default.
                CustomMessageInfoWrapper customMessageInfoWrapper = new CustomMessageInfoWrapper();
                customMessageInfoWrapper.tbUserName = mLifeCircleUserInfo.userDo.getTbUserName();
                customMessageInfoWrapper.tjUserName = mLifeCircleUserInfo.userDo.tjNick;
                if(!TextUtils.isEmpty(mLifeCircleUserInfo.userDo.storeId))customMessageInfoWrapper.storeId = Long.valueOf(mLifeCircleUserInfo.userDo.storeId);
                customMessageInfoWrapper.storeName = mLifeCircleUserInfo.userDo.storeName;
                customMessageInfoWrapper.userInfo = mLifeCircleUserInfo.userDo.userInfo;
                customMessageInfoWrapper.ownerId = mLifeCircleUserInfo.userDo.tbUserId;
                customMessageInfoWrapper.headPicUrl = mLifeCircleUserInfo.userDo.logoUrl;
                customMessageInfoWrapper.userType = mLifeCircleUserInfo.userDo.userType;
                customMessageInfoWrapper.type = "homePage";
                sendUserTrack("MTalk", new Properties());
                IMBundleImpl.getInstance().startConversion(this, customMessageInfoWrapper);
            }

        } else if (id == R.id.edit_personal_info_tv) {
            sendUserTrack("MyIntro", new Properties());
            //个人情况编辑
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), PersonInfoSetActivity.class);
            // Passes the id under the literal key name with Long.parseLong, which throws on a
            // non-numeric id.
            intent.putExtra("KEY_TRANS_USER_ID", Long.parseLong(mUserId));
            startActivity(intent);
        }
    }

    /**
     * Styles the top bar for the current alpha. Below 0x77 (119) it keeps the light look: white
     * icons, hidden title and bottom line. From 0x77 up it shows the dark status bar, the title,
     * the normal icon color and the bottom line. The right "进店" text appears only for other users
     * whose userDo store id is non-empty.
     */
    private void setTopBarStyle(){
        if (homeTopBarAlpha < 0x77) {
            this.setStatusBarDark(false);
            //保持原样，仅仅透明度在变化过程之中
            tBarBusiness.rView.getTitleView().setVisibility(View.INVISIBLE);

            // Edit mode, the user's own page, never shows the store entry.
            if(mOperationType == OperationType.OPERATION_EDIT){
                tBarBusiness.setTopBarItemVisible(true, false,false, false, false);
            }else{
                if(mLifeCircleUserInfo != null && mLifeCircleUserInfo.userDo != null && !TextUtils.isEmpty(mLifeCircleUserInfo.userDo.storeId)){
                    tvStore.setTextColor(getResources().getColor(R.color.topbar_view_white_color));
                    tvStore.setText("进店");
                    tvStore.setOnClickListener(shopClickListener);
                    tBarBusiness.setTopBarItemVisible(true, false, true, false, false);
                }else{
                    tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
                }

            }

            tBarBusiness.setIconBtnColor(getResources().getColor(R.color.topbar_view_white_color));
            tBarBusiness.rView.setBottomLineVisible(View.INVISIBLE);
        } else {
            this.setStatusBarDark(true);
            tBarBusiness.rView.getTitleView().setVisibility(View.VISIBLE);

            if(mOperationType == OperationType.OPERATION_EDIT){
                tBarBusiness.setTopBarItemVisible(true, false,false, false, false);
            }else{

                if(mLifeCircleUserInfo != null && mLifeCircleUserInfo.userDo != null && !TextUtils.isEmpty(mLifeCircleUserInfo.userDo.storeId)){
                    tvStore.setTextColor(getResources().getColor(R.color.topbar_view_color));
                    tvStore.setText("进店");
                    tvStore.setOnClickListener(shopClickListener);
                    tBarBusiness.setTopBarItemVisible(true, false, true, false, false);
                }else{
                    tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
                }

            }

            tBarBusiness.setIconBtnColor(getResources().getColor(R.color.topbar_view_color));
            tBarBusiness.rView.setBottomLineVisible(View.VISIBLE);
        }
        // This final call runs after either branch and sets the item visibility that stays, with
        // the store flag derived the same way and the last flag set to true.
        tBarBusiness.setTopBarItemVisible(true, false, mOperationType != OperationType.OPERATION_EDIT && mLifeCircleUserInfo != null && mLifeCircleUserInfo.userDo != null && !TextUtils.isEmpty(mLifeCircleUserInfo.userDo.storeId), false, true);
        // The share listener is re-bound on every style change; the click handler itself waits
        // until the profile has loaded.
        shareBt.setOnClickListener(shareBtClickListener);
    }

    /**
     * Releases the follow request, the dialog, the refresh listener and the paging helper; the
     * profile request is already dropped in onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.logD(TAG, "Enter stop");
        if (mAttentionStarBusiness != null) {
            mAttentionStarBusiness.destroy();//取消Attention资源的请求
            mAttentionStarBusiness = null;
        }

        dismissProgressDialog();

        if(mPullRefreshListView != null){
            mPullRefreshListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) null);
        }
        if(mListViewHelper != null){
            mListViewHelper.destory();
        }

    }

    /**
     * Receives results from the business objects by message code, covering the avatar drawable,
     * profile success, no network, profile failure, and the follow success, no-data and error
     * codes. Unknown codes go to the base Handler.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 设置头像图片
                case 11030:
                    // msg.obj is expected to hold a Drawable for this code.
                    Drawable drawable = (Drawable) msg.obj;
                    homePhoto.setImageDrawable(drawable);
                    break;

                // 获取用户信息成功
                case 80076:
                    loadDataSuccessful();
                    // Each successful profile load resets the top bar to a transparent background
                    // color.
                    tBarBusiness.setBackgroundColor(0);
                    LogUtil.logD(TAG, "Get user extra info success");
                    MtopTaobaoTaojieGetLifeCycleInfoResponseData lifeCircleInfo = (MtopTaobaoTaojieGetLifeCycleInfoResponseData) msg.obj;

                    // A response without data keeps the previous profile, and updateUserExtraInfo
                    // then returns early because its argument is null.
                    if (lifeCircleInfo.data != null) {
                        mLifeCircleUserInfo = lifeCircleInfo.data;
                    }
                    updateUserExtraInfo(lifeCircleInfo.data);
                    dismissProgressDialog();
                    mPullRefreshListView.onRefreshComplete();
                    break;

                // 无网络
                case 39313:
                    // Passing 0 leaves the page index unchanged.
                    updatePageInfo(0);
                    ViewUtil.showToast(getString(R.string.no_net));
                    dismissProgressDialog();
                    mPullRefreshListView.onRefreshComplete();
                    loadDataFailure(getString(R.string.no_net));
                    break;

                // 获取用户信息失败
                case 80075:
                    LogUtil.logD(TAG, "Get user extra info failed");
                    ViewUtil.showToast(getString(R.string.homepage_get_userinfo_failed));
                    loadDataFailure(getString(R.string.homepage_get_userinfo_failed));
                    dismissProgressDialog();
                    mPullRefreshListView.onRefreshComplete();
                    break;

                // 关注/取关成功
                case 80015:
                    LogUtil.logD(TAG, "Request attention star item success");
                    // updateAttentionState runs first, so mIsFollowed below already holds the new
                    // state and picks the matching toast, counter change and buttons.
                    updateAttentionState();
                    RssOprType rssOprType;
                    if (mIsFollowed) {
                        ViewUtil.showToast(getString(R.string.homepage_like_user_success));
                        rssOprType = RssOprType.ATTENTION;
                        PersonalModel.getInstance().countLikePlus();
                        Properties elz = new Properties();
                        elz.put("followed", "true");
                        elz.put("followCnt", "" + mLifeCircleUserInfo.fansCount);
                        sendUserTrack("UserFollow", elz);
                        addAttention.setVisibility(View.GONE);
                        cancelAttention.setVisibility(View.VISIBLE);
                    } else {
                        ViewUtil.showToast(getString(R.string.homepage_unlike_user_success));
                        rssOprType = RssOprType.DIS_ATTENTION;
                        PersonalModel.getInstance().countLikeMinus();
                        Properties elz = new Properties();
                        elz.put("followed", "false");
                        elz.put("followCnt", "" + mLifeCircleUserInfo.fansCount);
                        sendUserTrack("UserFollow", elz);
                        addAttention.setVisibility(View.VISIBLE);
                        cancelAttention.setVisibility(View.GONE);
                    }
                    // Broadcasts the change so other subscribers can update their follow state for
                    // this person.
                    EventBus.getDefault().post(new RssStateChangedEvent(Long.valueOf(mLifeCircleUserInfo.userDo.tbUserId),
                            RssType.PERSON, rssOprType));
                    dismissProgressDialog();
                    break;

                // 关注/取关无数据
                case 80017:
                    LogUtil.logD(TAG, "Request attention star item no data");
                    // mIsFollowed still holds the old state here, so a followed owner means it was
                    // the unfollow that failed.
                    if (mIsFollowed) {
                        ViewUtil.showToast(getString(R.string.homepage_unlike_user_failed));
                    } else {
                        ViewUtil.showToast(getString(R.string.homepage_like_user_failed));
                    }
                    dismissProgressDialog();
                    break;

                // 关注/取关失败
                case 80016:
                    LogUtil.logD(TAG, "Request attention star item error");
                    if (mIsFollowed) {
                        ViewUtil.showToast(getString(R.string.homepage_unlike_user_failed));
                    } else {
                        ViewUtil.showToast(getString(R.string.homepage_like_user_failed));
                    }
                    dismissProgressDialog();
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };



    /**
     * Called when the loading dialog is cancelled; drops the profile request and shows the cancel
     * message as a load failure.
     */
    @Override
    public void onDialogCancel() {
        cancelRequest();
        loadDataFailure(getString(R.string.cancel_request));

    }


    /**
     * Any positive count advances the page index by exactly one, whether or not the page was full;
     * 0 or a negative count changes nothing.
     */
    private void updatePageInfo(int count) {
        if(count > 0){
            if(count > 0 && count < mPageSize){
                mPageCurr++;
            }else if(count >= mPageSize){
                mPageCurr++;
            }
        }
    }

    /**
     * Feed list helper specialised for this page: it supplies its own empty-state footer and keeps
     * the empty text set from updateUserExtraInfo.
     */
    public class PageListViewHelper extends FreshListHelper {
        public String emptyText;

        public PageListViewHelper(Object host, Activity activity, PullToRefreshListView pullRefreshListView, ListView listView, boolean isDoRefresh) {
            super(host, activity, pullRefreshListView, listView, isDoRefresh);
        }

        /**
         * The footer view is inflated once and reused; on later calls it is removed before being
         * added again, so the list never holds two copies.
         */
        @Override
        public void addEmptyFooter() {
            try {
                // The footer button opens the main screen with page 0 in its extras.
                if (emptyFooterView == null) {
                    emptyFooterView = mLayoutInflater.inflate(R.layout.layout_home_page_empty_footer, mListView, false);
                    TextView tv = (TextView) emptyFooterView.findViewById(R.id.home_page_feed_guide);
                    tv.setText("敬请期待~");
                    TextView btn = (TextView) emptyFooterView.findViewById(R.id.btn);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("page", 0);
                            Intent jumpIntent = new Intent(HomePageActivity.this, MainActivity.class);
                            jumpIntent.putExtras(bundle);
                            HomePageActivity.this.startActivity(jumpIntent);
                        }
                    });
                } else {
                    mListView.removeFooterView(emptyFooterView);
                }

                // Runs on both the first and later calls; any exception from inflating or adding
                // is printed and the list stays without a footer.
                mListView.addFooterView(emptyFooterView);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Stores the text on this helper only; the footer's label keeps its fixed text.
         */
        public void setEmptyString(String emptyText) {
            this.emptyText = emptyText;
        }

    }

    /**
     * An EventBus handler, found by its onEvent name while this object is registered. It copies
     * the new logo, nick, sex and description into the cached profile and re-renders; needRefresh
     * is set even when nothing is loaded yet.
     */
    public void onEvent(UserInfoChangedEvent event){
        needRefresh = true;
        if(event != null && mLifeCircleUserInfo != null && mLifeCircleUserInfo.userDo != null){
            mLifeCircleUserInfo.userDo.logoUrl = event.getLogoUrl();
            mLifeCircleUserInfo.userDo.tjNick = event.getNick();
            mLifeCircleUserInfo.userDo.sex = event.getSex();
            // attribute must be non-null, as in updateUserExtraInfo.
            mLifeCircleUserInfo.userDo.attribute.desc = event.getUserInfo();

            // The cached profile is passed as the argument, so the follow count and followed flag
            // are re-rendered from it too.
            updateUserExtraInfo(mLifeCircleUserInfo);
        }

    }

    /**
     * Handles a new intent delivered to this running instance. Only a different user id triggers a
     * reset: fresh operation buttons, a cleared feed, a new paging helper and a reload.
     */
    @Override
    public void onNewIntent(Intent intent) {
        String preId = mUserId;
        // Missing extras fall back to the current user, so preId and mUserId are both non-null
        // when compared.
        parseIntentParams(intent.getExtras());
        if(!preId.equals(mUserId)){
            //如果id不一样，则我们必须清空现在的所有情况，重新开始加载
            initOperation();
            mListViewHelper.resetListView();
            long userId = Long.valueOf(this.mUserId);
            long userIdMine = PersonalModel.getInstance().getCurrentUserId();
            boolean isMine = userId < userIdMine? true: userId == userIdMine?false:true;
            // The new helper replaces the old one after the old list has been reset.
            mListViewHelper = new PageListViewHelper(this, this, mPullRefreshListView, mPullRefreshListView.getRefreshableView(), true);
            refreshData();
        }
    }

    /**
     * Reloads the profile from scratch: shows the loading dialog, resets the page index, replaces
     * any pending request, then scrolls back to the header.
     */
    public void refreshData(){
        showProgressDialog(getString(R.string.is_loding));
        LogUtil.logD(TAG, "Enter onRefresh");
        mPageCurr = -1;

        // Any previous request is destroyed first, so only the newest one stays attached to the
        // handler.
        if (mGetUserLifeCircleInfoBusiness != null) {
            mGetUserLifeCircleInfoBusiness.destroy();
            mGetUserLifeCircleInfoBusiness = null;
        }

        mGetUserLifeCircleInfoBusiness = new GetUserLifeCircleInfoBusiness(mHandler, this);
        mGetUserLifeCircleInfoBusiness.getLifeCircleInfo(PersonalModel.getInstance().getCurrentUserId(),
                Long.parseLong(mUserId));

        // Runs right after the request is sent, so the header is in view while the data loads.
        pointToHeaderArea();


    }

}
