/*
 * Builds a mall membership-card screen for a user who may not have bound a card yet: a list view
 * whose header holds the card, the member-365 entry, the pay-on-site code, the rights grid and the
 * daily-rights section, and whose footer holds a help link and a banner. onCreate reads the
 * fragment arguments into mCardInfo, mMallId and several flags and attaches a presenter.
 * onCreateView inflates the layout once, runs the init steps in a fixed order (top bar, list,
 * header, footer, top-bar manager, setupViews) and asks the presenter to load rights, which come
 * back through updateListView. Taps dispatch by view id in onClick to helpers that log a click
 * event and open a URL. Lifecycle callbacks are forwarded to PayOnsiteView, and a delayed
 * account-exception dialog is cancelled in onDestroy.
 */
package com.taobao.quatavio.leaguer.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.phenix.intf.Phenix;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.JumpHelper;
import com.taobao.quatavio.eventbus.HideMemberGiftEntryEvent;
import com.taobao.quatavio.fragment.BaseContainerFragment;
import com.taobao.quatavio.leaguer.activity.LeaguerDetailActivity;
import com.taobao.quatavio.leaguer.adapter.LeaguerMemberRightsAdapter;
import com.taobao.quatavio.leaguer.adapter.LeaguerShopRightsListViewAdapter;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;
import com.taobao.quatavio.leaguer.model.LeaguerMemberInfo;
import com.taobao.quatavio.leaguer.nav.LeaguerApiEnum;
import com.taobao.quatavio.leaguer.presenter.LeaguerFragmentPresenter;
import com.taobao.quatavio.leaguer.presenter.LeaguerNotBindedPresenterImpl;
import com.taobao.quatavio.leaguer.presenter.LeaguerNotBindedView;
import com.taobao.quatavio.leaguer.view.LeaguerDotBottomMenu;
import com.taobao.quatavio.leaguer.view.LeaguerMallView;
import com.taobao.shoppingstreets.leaguer.view.ListViewEx;
import com.taobao.quatavio.leaguer.view.PayOnsiteView;
import com.taobao.shoppingstreets.leaguer.view.TopbarTransManager;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.InsideGridView;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.quanoto.android.runtime.utils.CListUtil;
import com.taobao.quatavio.utils.CommonUtil;
import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.PhenixUtils;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewHelper;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LeaguerNotBindFragmentV1_1 extends BaseContainerFragment implements LeaguerNotBindedView {


    /**
     * Assigned through setPresenter from initFragment; onCreateView calls its loadList when card
     * info is present.
     */
    LeaguerFragmentPresenter mPresenter;
    /**
     * Inflated only on the first onCreateView and reused afterwards, so every init step runs once
     * per fragment instance.
     */
    ViewGroup mRoot;
    private LayoutInflater mLayoutInflater;
    View mHeader;
    View mFooter;
    ListViewEx listview;
    BaseActivity mThisActivity;
    /**
     * Backing list handed to LeaguerShopRightsListViewAdapter in initList; the adapter reads this
     * same instance.
     */
    ArrayList<POIRightsService.Rights> mListViewDataSet;
    LeaguerShopRightsListViewAdapter mListViewAdapter;
    /**
     * Makes the automatic bind tap in performBindClick happen at most once, even though onResume
     * runs on every return to the screen.
     */
    private boolean hasPerformClick = false;
    /**
     * Read from the "needBind" argument; when false, performBindClick never fires.
     */
    private boolean needBind = false;//自动跳转至绑定页面

    private LeaguerDotBottomMenu bottomMenu;
    LeaguerMemberInfo mCardInfo;
    public final static String MALL_ID = "mall_id";
    /**
     * Read from the "mall_id_key" argument and defaults to 0 when no arguments are set; used in
     * every analytics event and navigation URL below.
     */
    long mMallId;
    private TopbarTransManager topbarTransManager;
    /**
     * Defaults to true; a false "shouldCheckState" argument makes checkMemberState skip the
     * account-exception dialog.
     */
    boolean shouldCheckState = true;
    private NoticeDialog stateDialog;
    /**
     * Kept so onDestroy can remove the pending post before it runs.
     */
    private Runnable stateDialogTask;

    String cityCode;
    private View memberRightsParent;
    private InsideGridView memberRightsGridView;
    private LeaguerMemberRightsAdapter memberRightsAdapter;
    private List<POIRightsService.MallRightsTypes> memberRights;
    /**
     * Controls three things: the more-shop arrow, whether the rights section stays visible when
     * empty, and whether tapping the shop selector opens the mall picker.
     */
    private boolean canChangeMall;


    protected ImageView iv_more_shop;
    private BaseTopBarBusiness tBarBusiness;
    protected LinearLayout memberCodeView;
    protected LinearLayout layout_no_bind_yt_card;
    protected LinearLayout btn_go_bind_yt_card;
    protected RelativeLayout meowCardMoreLayout;
    protected TextView tv_meow_card_value;
    protected LinearLayout layout_select_shop;
    protected TextView tv_select_shop;

    /**
     * Shared with memberMallView through bind; updateMemberMallView clears and refills it in
     * place.
     */
    private List<POIRightsService.Rights> mDailyDataSet;

    protected View meowCardLayout;

    protected LeaguerMallView memberMallView;
    protected PayOnsiteView payOnsiteView;

    private TextView intimeCardAmountTv;
    private LinearLayout intimeCardLl;
    private ImageView memberLevelLogo;
    private TextView mLeaguerPoints;
    private MJUrlImageView mCardForeground;
    private MJUrlImageView mFooterBaner;
    private MJUrlImageView mCardBackground;
    // 领取礼物入口
    private MJUrlImageView newMemberGift;
    private View mCardView;
    private View headSpace;
    private View mSpace;
    // 365会员
    private View member365Btn;
    private MJUrlImageView member365IconIv;
    private TextView memberOpenTipTv1, memberOpenTipTv2, memberOpenTipTv3, memberOpenCommit;
    private ImageView member365Iv;
    int scrollto;
    /**
     * Pixel height applied to the card background; computed in recalculateCardBGHeight.
     */
    int cardBGHeight = 0;
    /**
     * Copied from mCardInfo.mQualifications in initFragment; picks between the arrow and the open
     * button in refreshMember365UI.
     */
    boolean isMember365 = false;
    /**
     * Copied from mCardInfo.supportMQualifications; drives both the 365 layout height in
     * recalculateCardBGHeight and whether the 365 entry is shown.
     */
    boolean isSupportMember365 = false;

    /**
     * Logs the 365 entry click, with is_open set to "1" when the user already holds the
     * qualification and "0" otherwise.
     */
    private void UtGoMember365() {
        Properties props = new Properties();
        props.put("mallId", mMallId + "");
        props.put("is_open", mCardInfo.mQualifications ? "1" : "0");
        TBSUtil.ctrlClicked(getActivity(), "MbrCard365Entry", props);
    }


    /**
     * Does nothing without card info or when checking is disabled. On an account exception it
     * posts a task that shows the dialog 1000 ms later, and keeps the task in stateDialogTask so
     * onDestroy can remove it.
     */
    private void checkMemberState() {
        if (mCardInfo == null || !shouldCheckState) {
            return;
        }
        if (mCardInfo.accountException) {
            handler.postDelayed(stateDialogTask = new Runnable() {
                @Override
                public void run() {
                    // Cancels any dialog left from an earlier run, so at most one is referenced at
                    // a time.
                    if (stateDialog != null) {
                        stateDialog.cancel();
                        stateDialog = null;
                    }
                    // The task runs after a delay, so the activity may already be closing;
                    // building a dialog on it then is skipped.
                    if (mThisActivity == null || mThisActivity.isFinishing()) {
                        return;
                    }
                    stateDialog = new NoticeDialog(mThisActivity, new NoticeDialog.NoticeDialogListener() {
                        @Override
                        public void onClick(View v, int index) {
                            // Only index 1 starts the dialer; any other index does nothing in this
                            // listener.
                            if (index == 1) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                                // NEW_TASK lets startActivity work even when the view's context is
                                // not an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                v.getContext().startActivity(intent);
                            }
                        }
                    });
                    stateDialog.setNoticeTitle("账号异常");
                    // The dialog body is the server-provided exceptionMsg from the card info.
                    stateDialog.setNoticeText(mCardInfo.exceptionMsg);
                    stateDialog.addNoticeButton("知道了");
                    stateDialog.addNoticeButton("联系客服");
                    stateDialog.show();

                }
            }, 1000);
        }
    }

    /**
     * Logs WalletEnter, then opens a Weex page by appending the page name and mall id to the
     * environment's base URL; for mall 12 the URL ends with "&mallId=12".
     */
    private void goIntimeCard() {
        Properties prop = new Properties();
        prop.put("mallId", "" + mMallId);
        TBSUtil.ctrlClicked(getActivity(), "WalletEnter", prop);
        String url = CommonUtil.getEnvValue(ApiEnvEnum.JS_WEEX_PAGE_URL, "") + "intimecard-Main&wx_navbar_transparent=true&wh_weex=true&mallId=" + mMallId;
        NavUtil.startWithUrl(mThisActivity, url);
    }

    /**
     * Needs mHeader inflated (initList) and headSpace found (start of initHeader) before it runs,
     * because the bind-card views are looked up in the header and recalculateCardBGHeight resizes
     * headSpace.
     */
    private void initCardView() {
        mCardView = mRoot.findViewById(R.id.card_view);
        mCardForeground = (MJUrlImageView) mCardView.findViewById(R.id.card_forceground_image);
        mCardBackground = (MJUrlImageView) mCardView.findViewById(R.id.card_background);
        // Called right after mCardBackground is found, so the computed height is applied to it;
        // before that lookup the background would be null and skipped.
        recalculateCardBGHeight();

        memberLevelLogo = (ImageView) mCardView.findViewById(R.id.member_level_logo);
        mLeaguerPoints = (TextView) mCardView.findViewById(R.id.leaguer_points);
        intimeCardLl = (LinearLayout) mCardView.findViewById(R.id.intime_card_ll);
        intimeCardAmountTv = (TextView) mCardView.findViewById(R.id.intime_card_amount);

        member365Btn = mCardView.findViewById(R.id.layout_member365);
        member365IconIv = (MJUrlImageView) ViewHelper.getView(R.id.iv_member365_icon, member365Btn);
        memberOpenTipTv1 = (TextView) ViewHelper.getView(R.id.tv_member_open_tip1, member365Btn);
        memberOpenTipTv2 = (TextView) ViewHelper.getView(R.id.tv_member_open_tip2, member365Btn);
        memberOpenTipTv3 = (TextView) ViewHelper.getView(R.id.tv_member_open_tip3, member365Btn);
        memberOpenCommit = (TextView) ViewHelper.getView(R.id.tv_member_open_commit, member365Btn);
        member365Iv = (ImageView) ViewHelper.getView(R.id.iv_member365_arrow, member365Btn);

        // The bind-card prompt sits in the list header, not inside the card view.
        layout_no_bind_yt_card = (LinearLayout) mHeader.findViewById(R.id.layout_no_bind_yt_card);
        btn_go_bind_yt_card = (LinearLayout) mHeader.findViewById(R.id.btn_go_bind_yt_card);
        // Routes to goBindYtCard through onClick, and is also the view that performBindClick taps
        // programmatically.
        btn_go_bind_yt_card.setOnClickListener(this);
    }

    private void initFooter() {
        initHelperView();
        initFooterBanner();
    }

    /**
     * The banner's tap opens mCardInfo.banner.link in onClick; mSpace visibility is set later in
     * setupViews.
     */
    private void initFooterBanner() {
        mFooterBaner = (MJUrlImageView) mFooter.findViewById(R.id.footer_banner);
        mSpace = mFooter.findViewById(R.id.space);
        mFooterBaner.setOnClickListener(this);
    }

    /**
     * Runs from onCreate, before any view exists. Without arguments the defaults stay: mMallId 0,
     * shouldCheckState true, canChangeMall false and mCardInfo null. A presenter is created in
     * every case.
     */
    private void initFragment() {
        mThisActivity = (BaseActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMallId = bundle.getLong("mall_id_key", 0);
            mCardInfo = (LeaguerMemberInfo) bundle.getSerializable("cardInfo");
            shouldCheckState = bundle.getBoolean("shouldCheckState", true);
            scrollto = bundle.getInt("scrollto", 0);

            needBind = bundle.getBoolean("needBind", false);

            cityCode = bundle.getString("cityCode", "");
            canChangeMall = bundle.getBoolean("canChangeMall", false);
            // The 365 flags are copied only when card info exists; otherwise both stay false and
            // no 365 UI or extra height is used.
            if (mCardInfo != null) {
                isMember365 = mCardInfo.mQualifications;
                isSupportMember365 = mCardInfo.supportMQualifications;
            }
        }
        setPresenter(new LeaguerNotBindedPresenterImpl(this));
    }

    /**
     * Finds headSpace first because initCardView, through recalculateCardBGHeight, resizes it,
     * then builds each header section in turn.
     */
    private void initHeader() {

        headSpace = mRoot.findViewById(R.id.v_head_space);
        // Hand-made hit test: on ACTION_DOWN, if the raw touch point lies strictly inside the
        // visible 365 button's window bounds, goMember365 runs. For a button at (40,300) sized
        // 200x80, a touch at (100,350) matches, while one at x=40 does not because the edges are
        // excluded.
        headSpace.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (member365Btn != null && member365Btn.getVisibility() == View.VISIBLE &&
                        event.getAction() == MotionEvent.ACTION_DOWN) {
                    float x = event.getRawX();
                    float y = event.getRawY();

                    int[] location = {0,0};
                    member365Btn.getLocationInWindow(location);
                    if (x > location[0] && x < (location[0] + member365Btn.getWidth()) &&
                            y > location[1] && y < (location[1] + member365Btn.getHeight())) {
                        goMember365();
                    }
                }
                // Returning false leaves the event unconsumed, so normal touch handling continues
                // after the check.
                return false;
            }
        });

        initCardView();
        initNewMemberGiftView();
        initMemberCodeView();
        initMemberRigthsView();
        initMemberMallView();
        initLevelTabRecycleView();

    }

    private void initHelperView() {
        View helperView = mFooter.findViewById(R.id.helper);
        helperView.setOnClickListener(this);
    }

    /**
     * Wires the meow-card block in the header; its more row routes to the meow-card Weex page in
     * onClick.
     */
    private void initLevelTabRecycleView() {
        meowCardLayout = mHeader.findViewById(R.id.layout_meow_card_parent);
        meowCardMoreLayout = (RelativeLayout) mHeader.findViewById(R.id.layout_meow_card_more);
        tv_meow_card_value = (TextView) mHeader.findViewById(R.id.tv_meow_card_value);
        meowCardMoreLayout.setOnClickListener(this);

        // Balance text is set only when the balance is positive; zero or negative leaves the
        // layout's own text.
        if (mCardInfo != null && mCardInfo.accountBalance > 0) {
            tv_meow_card_value.setText("余额￥" + FormatUtil.formatBigAmount(mCardInfo.accountBalance));
        }
    }

    /**
     * Header and footer are inflated without a parent and attached to the list; the header is
     * added before setAdapter, which older platform versions require.
     */
    private void initList() {
        listview = (ListViewEx) mRoot.findViewById(R.id.listview);
        mHeader = mLayoutInflater.inflate(R.layout.leaguer_fragment_not_bind_header, null);
        mFooter = mLayoutInflater.inflate(R.layout.leaguer_fragment_not_bind_footer, null);
        mListViewDataSet = new ArrayList<>();
        mListViewAdapter = new LeaguerShopRightsListViewAdapter(getActivity(), mListViewDataSet, mMallId);
        listview.addHeaderView(mHeader);
        listview.setAdapter(mListViewAdapter);
        listview.addFooterView(mFooter);

    }

    /**
     * PayOnsiteView is built over the header's code container; the fragment later forwards result,
     * pause, resume, stop and destroy events to it.
     */
    private void initMemberCodeView() {
        memberCodeView = (LinearLayout) mHeader.findViewById(R.id.member_code_view);
        payOnsiteView = new PayOnsiteView(mThisActivity, memberCodeView, mCardInfo);
        payOnsiteView.setLeaguerDetailView(this);

    }

    /**
     * First binds with an empty daily list; updateMemberMallView later refills the same list and
     * binds again. For mall 12 with a bound card the daily URL ends "mallId=12&bindStatus=1".
     */
    private void initMemberMallView() {
        mDailyDataSet = new ArrayList<>();
        View layout_member_mall = mHeader.findViewById(R.id.layout_member_mall_parent);
        memberMallView = new LeaguerMallView(mThisActivity, layout_member_mall);
        String dailyUrl = "miaojie://membership/dailyRights?mallId=" + mMallId + "&bindStatus=" + (mCardInfo.binding ? "1" : "0");
        memberMallView.bind(mCardInfo.mallId, mCardInfo.binding, dailyUrl, mDailyDataSet);
    }

    /**
     * The grid adapter shares the memberRights list, so updateMemberRigthsView changes it in place
     * and notifies the adapter.
     */
    private void initMemberRigthsView() {
        memberRightsParent = mHeader.findViewById(R.id.member_rights_parent);
        memberRightsGridView = (InsideGridView) memberRightsParent.findViewById(R.id.member_rights_gridView);
        iv_more_shop = (ImageView) memberRightsParent.findViewById(R.id.iv_more_shop);
        layout_select_shop = (LinearLayout) memberRightsParent.findViewById(R.id.layout_select_shop);
        tv_select_shop = (TextView) memberRightsParent.findViewById(R.id.tv_select_shop);
        // Keeps the layout's default shop label when the mall name is missing or empty.
        if (mCardInfo != null && !TextUtils.isEmpty(mCardInfo.mallName)) {
            tv_select_shop.setText(mCardInfo.mallName);
        }
        if (canChangeMall) {
            iv_more_shop.setVisibility(View.VISIBLE);
        }
        layout_select_shop.setOnClickListener(this);
        memberRights = new ArrayList<>();
        memberRightsAdapter = new LeaguerMemberRightsAdapter(mThisActivity, mMallId, mCardInfo, memberRights);
        memberRightsGridView.setAdapter(memberRightsAdapter);
    }

    /**
     * Shows the gift entry only when card info carries a gift and loads its image asynchronously;
     * a HideMemberGiftEntryEvent hides it later.
     */
    private void initNewMemberGiftView() {
        newMemberGift = (MJUrlImageView) mRoot.findViewById(R.id.leaguer_activity_detail_new_member_gift_view);
        newMemberGift.setOnClickListener(this);
        if (mCardInfo.memberGift != null) {
            newMemberGift.setVisibility(View.VISIBLE);
            PhenixUtils.getImageBitmap(mCardInfo.memberGift.img, new PhenixUtils.BitmapSuccessListsener() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    newMemberGift.setImageBitmap(bitmap);
                }
            });
        } else {
            newMemberGift.setVisibility(View.GONE);
        }

    }

    /**
     * Sets up a transparent top bar with a white back icon and title; the back button closes the
     * hosting activity.
     */
    private void initTopBar() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(getActivity(), (ViewGroup) mRoot.findViewById(R.id.top_bar), BaseTopBarBusiness.class, BaseTopBarStyle.class);

        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.setBackgroundColor(Color.TRANSPARENT);

        tBarBusiness.rView.getLeftBtn().setIconColor(ContextCompat.getColor(getContext(), R.color.topbar_view_white_color));
        tBarBusiness.rView.getTitleView().setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        tBarBusiness.rView.setBottomLineVisible(View.GONE);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThisActivity.finish();
            }
        });
        tBarBusiness.setTitle(getString(R.string.yintai_membership_card));
        // The right more button appears only when at least one of changeBindUrl or supportUrl is
        // non-empty, and its tap opens the bottom menu with both URLs.
        if (TextUtils.isEmpty(mCardInfo.changeBindUrl) && TextUtils.isEmpty(mCardInfo.supportUrl)) {
            tBarBusiness.rView.getRightBtn().setVisibility(View.GONE);
        } else {
            tBarBusiness.rView.getRightBtn().setVisibility(View.VISIBLE);
            tBarBusiness.rView.getRightBtn().setIconFont(R.string.topbar_more);
            tBarBusiness.rView.getRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBottomMenu(mCardInfo.supportUrl, mCardInfo.changeBindUrl);
                }
            });
        }

    }

    /**
     * Needs tBarBusiness and mCardView, so it runs after initTopBar and initHeader; every list
     * scroll asks the manager to restyle the top bar for the new position.
     */
    private void initTopBarManager() {
        topbarTransManager = new TopbarTransManager(mThisActivity, this, tBarBusiness, mCardView);
        listview.setOnScrollChangeListener(new ListViewEx.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                topbarTransManager.setUIWithPosition();
            }
        });
    }

    /**
     * 需要绑定时，直接跳转到绑定页面
     */
    private void performBindClick() {
        // Runs from onResume and acts only when the "needBind" argument was true.
        if (!needBind) {
            return;
        }
        // Taps the bind button only for a member whose phone matches and only once, so the same
        // logging and navigation as a real tap happen through onClick.
        if(!hasPerformClick  && mCardInfo.member && mCardInfo.phoneMatch){
            hasPerformClick = true;
            btn_go_bind_yt_card.performClick();
        }
    }

    /**
     * Sizes the card background and, when 365 is supported, shifts the list up. With density 2, a
     * 200px member_365_bg_height and 365 support, h=250 and cardBGHeight=100+180+250=530, plus the
     * status bar height when the activity is immersed. Without 365 support h stays 0 and only the
     * background is resized.
     */
    private void recalculateCardBGHeight() {
        int h = 0;
        if (isSupportMember365) {
            h = (int)mThisActivity.getResources().getDimension(R.dimen.member_365_bg_height) + 50;
        }
        cardBGHeight = UIUtils.dip2px(mThisActivity, 50) + UIUtils.dip2px(mThisActivity, 90) + h;
        if (mThisActivity.isImmersed()) {
            cardBGHeight += UIUtils.getStatusBarHeight(mThisActivity);
        }

        // mCardBackground is null when this is called before the card view lookup; the height is
        // then only stored.
        if (mCardBackground != null && cardBGHeight > 0) {
            ViewGroup.LayoutParams lp = mCardBackground.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cardBGHeight);
            } else {
                lp.height = cardBGHeight;
            }
            mCardBackground.setLayoutParams(lp);
        }
        if (isSupportMember365) {
            // Continuing the example, h becomes 250+60-50=260, so the +50 and -50 cancel and the
            // shift equals the dimension plus 30dp.
            h += UIUtils.dip2px(mThisActivity, 30) - 50;
            if (listview != null) {
                // The cast relies on the list's layout params being RelativeLayout.LayoutParams;
                // null params are replaced with match-parent ones.
                RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams)listview.getLayoutParams();
                if (rllp == null) {
                    rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                }
                // A negative top margin of h pulls the list up over the card area by 260px in the
                // example.
                rllp.setMargins(0, -h, 0, 0);
                listview.setLayoutParams(rllp);
            }

            // headSpace gets the same height h, so it covers exactly the band that the list moved
            // up.
            ViewGroup.LayoutParams lp = headSpace.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
            } else {
                lp.height = h;
            }
            headSpace.setLayoutParams(lp);

        }

    }

    /**
     * Shows the 365 entry only when supported. Only the first qualification image is loaded, with
     * error and placeholder images cleared first. Up to three message lines fill the tips, and
     * missing ones become empty.
     */
    private void refreshMember365UI() {
        if (isSupportMember365) {
            member365Btn.setVisibility(View.VISIBLE);
            member365Btn.setOnClickListener(this);

            if (!CListUtil.isEmpty(mCardInfo.mQualificationsImgs)) {
                String iconUrl = mCardInfo.mQualificationsImgs.get(0);
                if (!TextUtils.isEmpty(iconUrl)) {
                    member365IconIv.setErrorImageResId(0);
                    member365IconIv.setPlaceHoldImageResId(0);
                    member365IconIv.setImageUrl(iconUrl);
                }
            }
            String tip1 = "";
            String tip2 = "";
            String tip3 = "";
            if (!CListUtil.isEmpty(mCardInfo.mQualificationsMsgs)) {
                tip1 = mCardInfo.mQualificationsMsgs.get(0);
                if (mCardInfo.mQualificationsMsgs.size() >= 2) {
                    tip2 = mCardInfo.mQualificationsMsgs.get(1);
                }
                if (mCardInfo.mQualificationsMsgs.size() >= 3) {
                    tip3 = mCardInfo.mQualificationsMsgs.get(2);
                }
            }
            // An existing 365 member sees the arrow; a non-member sees the open button instead.
            if (isMember365) {
                member365Iv.setVisibility(View.VISIBLE);
                memberOpenCommit.setVisibility(View.GONE);
            } else {
                member365Iv.setVisibility(View.GONE);
                memberOpenCommit.setVisibility(View.VISIBLE);
            }
            setMemberOpenTip(tip1, tip2, tip3, "");
        } else {
            member365Btn.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty tips become "", so a shorter message list clears the remaining tip views
     * instead of leaving old text.
     */
    private void setMemberOpenTip(String tip1, String tip2, String tip3, String commit) {
        if (TextUtils.isEmpty(tip1)) {
            tip1 = "";
        }
        if (TextUtils.isEmpty(tip2)) {
            tip2 = "";
        }
        if (TextUtils.isEmpty(tip3)) {
            tip3 = "";
        }
        memberOpenTipTv1.setText(tip1);
        memberOpenTipTv2.setText(tip2);
        memberOpenTipTv3.setText(tip3);
    }


    private void setVisiableNoBindYtCard(boolean b) {
        layout_no_bind_yt_card.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the card from mCardInfo. The card-picture cache entry is cleared first, so the next
     * load of that URL is not served from the cache.
     */
    private void setupViews() {

        if (!TextUtils.isEmpty(mCardInfo.cardPic)) {
            Phenix.instance().clearCache(mCardInfo.cardPic);
        }
        // An unbound card gets a fixed default image, the bind prompt, no level logo, a no_value
        // points text and the ordinary background.
        if (!mCardInfo.binding) {
            PhenixUtils.getImageBitmap("https://gw.alicdn.com/tps/TB14DcSKVXXXXbBXXXXXXXXXXXX-670-408.png", new PhenixUtils.BitmapSuccessListsener() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    mCardForeground.setImageBitmap(bitmap);
                }
            });
            mSpace.setVisibility(View.VISIBLE);
            setVisiableNoBindYtCard(true);
            memberLevelLogo.setVisibility(View.GONE);
            mLeaguerPoints.setText(R.string.no_value);
            mCardBackground.setImageResource(R.drawable.leaguer_bg_putong);
        } else {
            PhenixUtils.getImageBitmap(mCardInfo.cardPic, new PhenixUtils.BitmapSuccessListsener() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    mCardForeground.setImageBitmap(bitmap);
                }
            });
            mSpace.setVisibility(View.VISIBLE);
            setVisiableNoBindYtCard(false);
            // Levels 1, 2 and 3 each pick a logo and background; any other level hides the logo
            // and uses the ordinary background.
            if (mCardInfo.level == 1) {
                memberLevelLogo.setVisibility(View.VISIBLE);
                memberLevelLogo.setImageResource(R.drawable.member_level_ordinary);
                mCardBackground.setImageResource(R.drawable.leaguer_bg_putong);
            } else if (mCardInfo.level == 2) {
                memberLevelLogo.setVisibility(View.VISIBLE);
                memberLevelLogo.setImageResource(R.drawable.member_level_gold);
                mCardBackground.setImageResource(R.drawable.leaguer_bg_huangji);
            } else if (mCardInfo.level == 3) {
                memberLevelLogo.setVisibility(View.VISIBLE);
                memberLevelLogo.setImageResource(R.drawable.member_level_platinum);
                mCardBackground.setImageResource(R.drawable.leaguer_bg_bojin);
            } else {
                memberLevelLogo.setVisibility(View.GONE);
                mCardBackground.setImageResource(R.drawable.leaguer_bg_putong);
            }
            // Groups thousands, so a score of 1234567 shows as "1,234,567".
            mLeaguerPoints.setText(new DecimalFormat(",###").format(mCardInfo.score));
            // Only a bound card's background opens the points detail.
            mCardBackground.setOnClickListener(this);
        }
        intimeCardLl.setOnClickListener(this);
        if (mCardInfo.walletAccountTotal == null) {
            intimeCardAmountTv.setText(R.string.no_value);
        } else {
            // The total is divided by 100 as a double, so 12345 shows "￥123.45" and 1200 shows
            // "￥12.0".
            intimeCardAmountTv.setText("￥" + (double)mCardInfo.walletAccountTotal.longValue() / 100);
        }

        // The footer banner appears only for an unbound card that carries a banner; in every other
        // case it is hidden.
        if (mCardInfo.banner != null && !mCardInfo.binding) {
            PhenixUtils.getImageBitmap(mCardInfo.banner.img, new PhenixUtils.BitmapSuccessListsener() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    mFooterBaner.setImageBitmap(bitmap);
                }
            });
            mFooterBaner.setVisibility(View.VISIBLE);
        } else {
            mFooterBaner.setVisibility(View.GONE);
        }

        refreshMember365UI();
    }

    /**
     * The menu is built once with the URLs passed first and reused afterwards; a call while it is
     * already showing is ignored.
     */
    private void showBottomMenu(String supportUrl, String changeBindUrl) {
        if (bottomMenu == null) {
            bottomMenu = new LeaguerDotBottomMenu(mThisActivity, supportUrl, changeBindUrl);
        }
        if (bottomMenu.isShowing()) {
            return;
        }
        bottomMenu.showBottomMenu();
    }

    @Override
    public void showProgressDialog(String text) {
        mThisActivity.showProgressDialog(text);
    }

    @Override
    public void cancelProgress() {
        mThisActivity.dismissProgressDialog();
    }

    /**
     * With rights present the list is replaced and the section shown. With none, the section stays
     * visible with the grid hidden only when the mall can be changed; otherwise the whole section
     * is hidden.
     */
    private void updateMemberRigthsView(POIRightsService.POIRightsSnapshotsModel model) {
        List<POIRightsService.MallRightsTypes> list = model.mallRightsTypes;
        if ((list != null && list.size() > 0)) {
            memberRights.clear();
            memberRights.addAll(model.mallRightsTypes);
            memberRightsAdapter.notifyDataSetChanged();
            memberRightsParent.setVisibility(View.VISIBLE);

            // The grid is forced visible only when canChangeMall is true; otherwise its current
            // visibility is left as it is.
            if (canChangeMall) {
                memberRightsGridView.setVisibility(View.VISIBLE);
            }
        } else {
            if (canChangeMall) {
                memberRightsParent.setVisibility(View.VISIBLE);
                memberRightsGridView.setVisibility(View.GONE);
            } else {
                memberRightsParent.setVisibility(View.GONE);
            }
        }



    }

    /**
     * Refills the shared daily list from dPlusRights and rebinds. The section is shown only with
     * two or more items, so a single item hides it.
     */
    private void updateMemberMallView(POIRightsService.POIRightsSnapshotsModel model) {
        mDailyDataSet.clear();
        if (model.dPlusRights != null) {
            mDailyDataSet.addAll(model.dPlusRights);
        }
        if (mDailyDataSet.size() > 1) {
            memberMallView.setVisiable(true);
        } else {
            memberMallView.setVisiable(false);
        }
        String dailyUrl = "miaojie://membership/dailyRights?mallId=" + mMallId + "&bindStatus=" + (mCardInfo.binding ? "1" : "0");
        memberMallView.bind(mCardInfo.mallId, mCardInfo.binding, dailyUrl, mDailyDataSet);
    }


    /**
     * Drops the result if the fragment has lost its activity or is finishing, since the views
     * would no longer be on screen.
     */
    @Override
    public void updateListView(POIRightsService.POIRightsSnapshotsModel model) {

        if (getActivity() == null || isFinishing()) {
            return;
        }

        updateMemberRigthsView(model);
        updateMemberMallView(model);

    }

    /**
     * The click is logged before the gift check, so it is logged even when there is no gift;
     * navigation happens only for a non-empty gift link.
     */
    public void goMemberGift() {
        Properties prop = new Properties();
        prop.put("mallId", "" + mMallId);
        TBSUtil.ctrlClicked(getActivity(), "MbrCardNewUserGiftEnter", prop);
        if (mCardInfo.memberGift == null) {
            return;
        }
        if (!TextUtils.isEmpty(mCardInfo.memberGift.link)) {
            NavUtil.startWithUrl(mThisActivity, mCardInfo.memberGift.link);
        }
    }

    /**
     * Opened for result with request code 4356; results reach onActivityResult, which forwards
     * them to payOnsiteView.
     */
    public void goMember365() {
        String url = CommonUtil.getEnvValue(ApiEnvEnum.WX_PAGE_URL, "") + "?pageName=365-main&wh_weex=true";
        url = url + "&mallId=" + mMallId;
        NavUtil.startWithUrlForResult(getActivity(), url, 4356);

        UtGoMember365();
    }

    public void goPointDetail() {
        Properties prop = new Properties();
        prop.put("mallId", "" + mMallId);
        prop.put("opened", "" + mCardInfo.member);
        prop.put("binded", "" + mCardInfo.binding);
        TBSUtil.ctrlClicked(getActivity(), "PointsEnter", prop);
        String url = CommonUtil.getEnvValue(ApiEnvEnum.JS_WEEX_PAGE_URL, "") + "mine-pointDetail&wx_navbar_showBack=true&wh_weex=true&mallId=" + mMallId;
        NavUtil.startWithUrl(mThisActivity, url);
    }


    /**
     * Logs MbrCardOpen with member and bind state, then opens the bind page for result with
     * request code 4355; for mall 12 the query is "?mallId=12&needGiftTip=1".
     */
    public void goBindYtCard() {
        Properties prop = new Properties();
        prop.put("mallId", "" + mMallId);
        prop.put("opened", "" + mCardInfo.member);
        prop.put("binded", "" + mCardInfo.binding);
        TBSUtil.ctrlClicked(getActivity(), "MbrCardOpen", prop);

        String bindUrl = CommonUtil.getEnvValue(LeaguerApiEnum.BIND_URL, null);
        String url = bindUrl + "?mallId=" + mMallId + "&needGiftTip=1";
        NavUtil.startWithUrlForResult(getActivity(), url, 4355);
    }

    /**
     * Returns before logging when there is no card info or no support URL.
     */
    public void goSupport() {

        if (mCardInfo == null || mCardInfo.supportUrl == null) {
            return;
        }
        Properties prop = new Properties();
        prop.put("mallId", "" + mMallId);
        prop.put("opened", "" + mCardInfo.member);
        prop.put("binded", "" + mCardInfo.binding);
        TBSUtil.ctrlClicked(getActivity(), "Help", prop);

        NavUtil.startWithUrl(getActivity(), mCardInfo.supportUrl);

    }


    /**
     * No request code is handled here; every result goes to payOnsiteView when it exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (payOnsiteView != null) {
            payOnsiteView.onActivityResultCycle(requestCode, resultCode, data);
        }
    }

    /**
     * Single tap handler for every view registered with this fragment as listener, dispatched by
     * view id. The 365 button and head space are matched by reference at the end.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.helper) {
            goSupport();
        } else if (v.getId() == R.id.card_background) {
            goPointDetail();
        } else if (v.getId() == R.id.intime_card_ll) {
            goIntimeCard();
        } else if (v.getId() == R.id.today_more_daily_rights) {
            NavUtil.startWithUrl(getActivity(), "miaojie://membership/dailyRights?mallId=" + mMallId + "&bindStatus=" + (mCardInfo.binding ? "1" : "0"));
        } else if (v.getId() == R.id.footer_banner) {
            // The banner opens its link only when both the banner and its link exist.
            if (mCardInfo.banner != null && mCardInfo.banner.link != null) {
                NavUtil.startWithUrl(mThisActivity, mCardInfo.banner.link);
            }
        } else if (v.getId() == R.id.leaguer_activity_detail_new_member_gift_view) {
            goMemberGift();
        } else if (R.id.layout_meow_card_more == v.getId()) {
            String url = CommonUtil.getEnvValue(ApiEnvEnum.JS_WEEX_PAGE_URL, "") + "member-meowCard&wh_weex=true&mallId=" + mMallId;
            NavUtil.startWithUrl(mThisActivity, url);
        } else if (R.id.layout_select_shop == v.getId()) {
            // The shop selector always has this listener, but it opens the mall picker only when
            // changing the mall is allowed.
            if (canChangeMall) {
                JumpHelper.toChangeMall(mThisActivity, false, "choose_mall", LeaguerDetailActivity.class.getName(), "" + cityCode, "" + mMallId, true, false, false);
            }
        } else if (v.getId() == R.id.btn_go_bind_yt_card) {
            goBindYtCard();
        } else if (v == headSpace || v == member365Btn) {
            goMember365();
        }
    }

    /**
     * Reads arguments before any view is created, so the init steps in onCreateView can use
     * mCardInfo and the flags.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Building only when mRoot is null keeps views and listeners from being created twice when
        // the view is recreated.
        if(mRoot == null){
            mLayoutInflater = inflater;
            if(mLayoutInflater == null){
                mLayoutInflater = LayoutInflater.from(mThisActivity);
            }
            mRoot = (ViewGroup) mLayoutInflater.inflate(R.layout.leaguer_fragment_not_bind, container, false);
            initTopBar();
            initList();

            initHeader();
            initFooter();
            initTopBarManager();
            setupViews();
            checkMemberState();
            // The progress dialog is shown before loading; the presenter is expected to close it
            // through cancelProgress.
            mThisActivity.showProgressDialog("");
            // The code view and bind prompt are switched by bind state, and loading starts only
            // when card info exists.
            if(mCardInfo != null){
                if (mCardInfo.binding) {
                    memberCodeView.setVisibility(View.VISIBLE);
                    setVisiableNoBindYtCard(false);
                } else {
                    memberCodeView.setVisibility(View.GONE);
                    setVisiableNoBindYtCard(true);
                }
                mPresenter.loadList(mMallId, mCardInfo.binding, mCardInfo.usedCard);
            }
        }

        // A reused mRoot may still be attached to an old container; detaching it avoids the
        // platform's error for a child that already has a parent.
        ViewGroup parent = (ViewGroup) mRoot.getParent();
        if (parent != null) {
            parent.removeView(mRoot);
        }

        return mRoot;
    }



    /**
     * Removes the pending dialog task and dismisses the dialog before the activity goes away, so
     * the delayed task cannot show a dialog afterwards.
     */
    @Override
    public void onDestroy() {
        if (stateDialogTask != null) {
            handler.removeCallbacks(stateDialogTask);
            stateDialogTask = null;
        }
        if (stateDialog != null) {
            stateDialog.dismiss();
            stateDialog = null;
        }
        super.onDestroy();
        if (payOnsiteView!=null) {
            payOnsiteView.onDestroyCycle();
        }


    }

    /**
     * Dismisses a showing bottom menu along with the view, so its window is not left attached.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bottomMenu != null && bottomMenu.isShowing()) {
            bottomMenu.dismiss();
        }
    }

    /**
     * Hides the gift entry when a HideMemberGiftEntryEvent arrives; the handler name marks it for
     * delivery on the main thread.
     */
    public void onEventMainThread(HideMemberGiftEntryEvent event) {
        newMemberGift.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (payOnsiteView!=null) {
            payOnsiteView.onPauseCycle();
        }
    }


    /**
     * Refreshes page analytics properties on each resume, then tries the one-time automatic bind
     * tap before resuming the pay view.
     */
    @Override
    public void onResume() {
        super.onResume();
        Properties prop = new Properties();
        prop.put("mallId", "" + mMallId);
        prop.put("opened", "" + mCardInfo.member);
        prop.put("binded", "" + mCardInfo.binding);
        TBSUtil.updatePageProperties(getActivity(), prop);

        performBindClick();

        if (payOnsiteView!=null) {
            payOnsiteView.onResumeCycle();
        }
    }

    /**
     * Expires the pay-on-site code once the screen stops being visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (payOnsiteView!=null) {
            payOnsiteView.expireCode();
        }
    }

    @Override
    public void setPresenter(LeaguerFragmentPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Returns false, so this fragment does not take the back press itself.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
