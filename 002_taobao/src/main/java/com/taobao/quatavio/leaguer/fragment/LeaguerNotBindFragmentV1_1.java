/*
 * Shows a mall membership card page, with its rights, for a card whose state comes in through the
 * fragment arguments. It is one list view: an inflated header holds the card, member code,
 * new-member gift, rights grid, daily rights, level tabs and amount area, and a footer holds the
 * help entry and a banner. onCreate reads the arguments and builds the presenter and bind-dialog
 * helper. onCreateView builds the view tree once, fills it from mCardInfo and asks the presenter
 * to load rights, which come back through updateListView. Clicks go to the one onClick, which
 * reports the click and opens a URL or starts a bind request in chargeOrBind, and a floating bind
 * button follows the list's scroll position.
 */
package com.taobao.quatavio.leaguer.fragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.business.QueryHasAlipayAccountBusiness;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.business.datatype.MemberInfo;
import com.taobao.quatavio.leaguer.model.LeaguerMemberInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.eventbus.HideMemberGiftEntryEvent;
import com.taobao.quatavio.fragment.BaseContainerFragment;
import com.taobao.shoppingstreets.leaguer.BindDialogHelper;
import com.taobao.quatavio.leaguer.R;
import com.taobao.shoppingstreets.leaguer.activity.LeaguerPointsActivity_;
import com.taobao.quatavio.leaguer.adapter.LeaguerFooterDailyAdpater;
import com.taobao.quatavio.leaguer.adapter.LeaguerLevelTabAdpater;
import com.taobao.quatavio.leaguer.adapter.LeaguerMemberRightsAdapter;
import com.taobao.quatavio.leaguer.adapter.LeaguerShopRightsListViewAdapter;
import com.taobao.quatavio.leaguer.business.datamanager.LeaguerOpenOrBindService;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;
import com.taobao.quatavio.leaguer.nav.LeaguerApiEnum;
import com.taobao.quatavio.leaguer.presenter.LeaguerBindedPresenter;
import com.taobao.quatavio.leaguer.presenter.LeaguerFragmentPresenter;
import com.taobao.quatavio.leaguer.presenter.LeaguerNotBindedPresenterImpl;
import com.taobao.quatavio.leaguer.presenter.LeaguerNotBindedView;
import com.taobao.quatavio.leaguer.view.LeaguerDotBottomMenu;
import com.taobao.shoppingstreets.leaguer.view.ListViewEx;
import com.taobao.shoppingstreets.leaguer.view.TopbarTransManager;
import com.taobao.quatavio.model.ExchangePointsSuccess;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.InsideGridView;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.PhenixUtils;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Acts as the LeaguerNotBindedView for the presenter created in initFragment, which receives this
 * fragment as its view. Child views register this fragment as their click listener, so all their
 * taps arrive in onClick and are told apart by view id.
 */
public class LeaguerNotBindFragmentV1_1 extends BaseContainerFragment implements LeaguerNotBindedView {
    public static final String MALL_ID = "mall_id";
    /**
     * Cached root view. onCreateView builds it only while it is null, so a later onCreateView
     * returns the same tree with its state rather than inflating a new one.
     */
    ViewGroup mRoot;
    private LayoutInflater mLayoutInflater;
    long mMallId;
    /**
     * A nonzero value asks autoScrollToPosition for one scroll; that method resets it to 0 first,
     * so the request is used at most once.
     */
    int scrollto;
    /**
     * Card state read from the arguments under "cardInfo". initTopBar, setupViews,
     * initAmountAndTab and onResume read its fields without a null check, so the arguments must
     * supply it.
     */
    MemberInfo mCardInfo;
    LeaguerFragmentPresenter mPresenter;
    ListViewEx listview;
    View mHeader;
    View mFooter;
    LeaguerShopRightsListViewAdapter mListViewAdapter;
    /**
     * Created empty in initList and given to the shop rights list adapter as its data.
     */
    ArrayList<POIRightsService.Rights> mListViewDataSet;
    /**
     * Built at declaration so the list already exists when initLevelTabRecycleView hands it to the
     * level tab adapter.
     */
    ArrayList<POIRightsService.DisplayRights> mLevelTabList = new ArrayList<POIRightsService.DisplayRights>();
    LeaguerLevelTabAdpater mLevelTabAdapter;
    RecyclerView mLevelTabRecyclerView;

    boolean shouldCheckState = true;//是否需要检查状态

    private View mCardView;
    private MJUrlImageView mCardForeground;
    private MJUrlImageView mCardBackground;
    private ImageView mForgroundCover;
    private RelativeLayout mNoBindLayout;
    private TextView mLeaguerLevel;
    private TextView mBindBtn1;
    private TextView mBindBtn2;
    /**
     * The floating bind button, found in the root layout rather than the card header. setupViews
     * sets its text for each card state, the scroll listener shows or hides it, and onClick either
     * binds or calls buyCardLevel depending on mCardInfo.binding.
     */
    TextView mBindBtn3;
    private TextView mChangePhone;
    private TextView mPhoneNumber;
    private TextView mMemerTypeInfo;
    private TextView mLeaguerPoints;
    private TopBar mTopBar;
    private InsideGridView memberRightsGridView;
    private LeaguerMemberRightsAdapter memberRightsAdapter;
    private List<POIRightsService.MallRightsTypes> memberRights;

    private View memberRightsParent;

    private RecyclerView mTodayRecyclerView;
    private LeaguerFooterDailyAdpater mDailyAdapter;
    private View mTodayRights;
    /**
     * One list shared by the daily rights adapter and the item decoration in initTodayRightsView;
     * updateTodayRightsView clears and refills this same instance so both keep seeing it.
     */
    private List<POIRightsService.Rights> mDailyDataSet;
    private View mTodayRightsMore;

    /**
     * 底部的广告条
     */
    private MJUrlImageView mFooterBaner;
    /**
     * 活动详情新会员礼包
     */
    private MJUrlImageView newMemberGift;

    private View mSpace;

    private View guideView;

    private QueryHasAlipayAccountBusiness mQueryHasAlipayAccountBusiness;

    BaseActivity mThisActivity;

    private TopbarTransManager topbarTransManager;

    /**
     * onResume runs on every return to the page, and this flag lets performBindClick fire the
     * automatic bind tap only once per fragment instance.
     */
    private boolean hasPerformClick = false;//是否已自动执行了绑定操作；
    /**
     * Read from the "needBind" argument, false when absent; it is one of the conditions
     * performBindClick checks.
     */
    private boolean needBind = false;

    /**
     * Set when a bind request is sent and cleared in callBack, onNetWorkError and
     * onResponseFailed. While it is true, chargeOrBind takes its open-card branch instead of
     * sending a second bind request.
     */
    private boolean isBinding;
    /**
     * 绑定结果弹窗
     */
    private BindDialogHelper bindDialogHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initFragment runs here, before any view is created, so mMallId, mCardInfo, the presenter
        // and the dialog helper all exist by the time onCreateView reads them.
        super.onCreate(savedInstanceState);
        initFragment();
    }

    private void initFragment() {
        // The host must be a BaseActivity; a different activity type fails this cast with a
        // ClassCastException.
        mThisActivity = (BaseActivity) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            // The mall id is read under "mall_id_key" and falls back to 0 when the key is absent.
            mMallId = args.getLong("mall_id_key", 0);
            mCardInfo = (MemberInfo) args.getSerializable("cardInfo");
            // Bundle.getBoolean returns false when the key is missing, so an absent
            // "shouldCheckState" clears the field's default of true.
            shouldCheckState = args.getBoolean("shouldCheckState");
            scrollto = args.getInt("scrollto", 0);
            needBind = args.getBoolean("needBind", false);
        }
        // Created after the arguments are read so the helper gets the argument's mall id, or 0
        // when there were no arguments.
        bindDialogHelper = new BindDialogHelper((BaseActivity)getActivity(),mMallId);
        setPresenter(new LeaguerNotBindedPresenterImpl(this));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds and fills the view only on the first call; later calls skip to the detach step
        // and return the cached tree.
        if (mRoot == null) {
            mLayoutInflater = inflater;
            mRoot = (ViewGroup) mLayoutInflater.inflate(R.layout.leaguer_fragment_not_bind, container, false);
            // The order matters. initList inflates mHeader and mFooter and finds mBindBtn3, which
            // initHeader then uses. initFooter sets mSpace and mFooterBaner before setupViews
            // reads them. initTopBarManager needs the mCardView that initHeader found.
            initTopBar();
            initList();
            initHeader();
            initFooter();
            initTopBarManager();//初始化上下文topbar
            setupViews();
            // The dialog stays up while the rights load; cancelProgress dismisses it through the
            // host activity.
            mThisActivity.showProgressDialog("");

            // The member code area is shown only for a bound card. When mCardInfo is null the area
            // keeps its layout default, but the loadList call below still reads mCardInfo.
            if(mCardInfo != null) {
                if(mCardInfo.binding) {
                    memberCodeView.setVisibility(View.VISIBLE);
                    // The member code is requested only when the current presenter is a
                    // LeaguerBindedPresenter.
                    if(mPresenter instanceof LeaguerBindedPresenter) {
                        ((LeaguerBindedPresenter)mPresenter).getMemberCode();
                    }
                } else {
                    memberCodeView.setVisibility(View.GONE);
                }
            }
            // Passes the mall id and the card's binding and usedCard flags. updateListView is the
            // view callback that takes the resulting rights snapshot.
            mPresenter.loadList(mMallId, mCardInfo.binding, mCardInfo.usedCard);
        }
        // A reused mRoot can still be attached to the container of an earlier view. Detaching it
        // first stops the framework from throwing when it adds the returned view to a new parent.
        ViewGroup parent = (ViewGroup) mRoot.getParent();
        if (parent != null) {
            parent.removeView(mRoot);
        }
        return mRoot;
    }

    /**
     * Gives the top bar a transparent background and white left controls so it can sit over the
     * card image at the top of the list.
     */
    private void initTopBar() {
        mTopBar = (TopBar) mRoot.findViewById(R.id.top_bar);
        if (mThisActivity.isImmersed()) {
            mTopBar.showStatusBar();
        }
        mTopBar.setTopBarItemVisible(true, false, false, false, false);
        mTopBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTopBar.getIvLeft().setTextColor(getResources().getColor(R.color.topbar_view_white_color));
        mTopBar.getTvLeft().setTextColor(getResources().getColor(R.color.topbar_view_white_color));
        mTopBar.setTopbarLineVisibility(View.GONE);
        mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back finishes the whole host activity rather than popping only this fragment.
                mThisActivity.finish();
            }
        });
        // The title is the mall name plus the "会员" suffix, falling back to the channel name when
        // mallName is null. An empty mallName still counts as present.
        if(mCardInfo.mallName != null) {
            mTopBar.setTitle(mCardInfo.mallName+"会员");
        } else {
            mTopBar.setTitle(mCardInfo.channelName+"会员");
        }

        // The right "more" entry appears only when at least one of changeBindUrl and supportUrl is
        // non-empty, because the bottom menu needs one of them.
        if(TextUtils.isEmpty(mCardInfo.changeBindUrl) && TextUtils.isEmpty(mCardInfo.supportUrl)) {
            mTopBar.getIvRightParent().setVisibility(View.GONE);
        } else {
            mTopBar.getIvRightParent().setVisibility(View.VISIBLE);
            mTopBar.getIvRight().setText(R.string.topbar_more);
            mTopBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBottomMenu(mCardInfo.supportUrl, mCardInfo.changeBindUrl);
                }
            });
        }

    }

    /**
     * initTitle must run before initAmountAndTab, which looks up the amount area inside
     * advanceRigthsContent and changes advanceMoreArraw and advanceMoreText, all set by initTitle.
     */
    private void initHeader() {
        initCardView();
        initMemberCodeView();
        initNewMemberGiftView();
        initMemberRigthsView();
        initTodayRightsView();
        initLevelTabRecycleView();
        initTitle();
        initAmountAndTab();
    }

    private void initFooter() {
        initHelperView();
        initFooterBanner();
    }

    /**
     * The header and footer are inflated with a null parent, and the list then lays them out as
     * its own rows around the adapter's items.
     */
    private void initList() {
        mListViewDataSet = new ArrayList<POIRightsService.Rights>();
        mListViewAdapter = new LeaguerShopRightsListViewAdapter(getActivity(), mListViewDataSet, mMallId);
        listview = (ListViewEx) mRoot.findViewById(R.id.listview);
        // The view is cast to Button, so the layout must hold a Button or a subclass under
        // binding_btn3, although the field is only used through TextView methods.
        mBindBtn3 = (Button) mRoot.findViewById(R.id.binding_btn3);
        mHeader = mLayoutInflater.inflate(R.layout.leaguer_fragment_not_bind_header, null);
        mFooter = mLayoutInflater.inflate(R.layout.leaguer_fragment_not_bind_footer, null);
        listview.addHeaderView(mHeader);
        listview.setAdapter(mListViewAdapter);
        listview.addFooterView(mFooter);
    }

    private void initCardView() {
        mCardView = (View) mHeader.findViewById(R.id.card_view);
        mCardForeground = (MJUrlImageView) mCardView.findViewById(R.id.card_forceground_image);
        mCardBackground = (MJUrlImageView) mCardView.findViewById(R.id.card_background);
        mForgroundCover = (ImageView) mCardView.findViewById(R.id.card_foreground_cover);
        mNoBindLayout = (RelativeLayout) mCardView.findViewById(R.id.lt_no_bind);
        mLeaguerLevel = (TextView) mCardView.findViewById(R.id.leaguer_level);
        mBindBtn1 = (TextView) mCardView.findViewById(R.id.binding_btn1);
        mBindBtn2 = (TextView) mCardView.findViewById(R.id.binding_btn2);
        mChangePhone = (TextView) mCardView.findViewById(R.id.change_phone);
        mPhoneNumber = (TextView) mCardView.findViewById(R.id.phone_number);
        mMemerTypeInfo = (TextView) mCardView.findViewById(R.id.leaguer_tips);
        mLeaguerPoints = (TextView) mCardView.findViewById(R.id.leaguer_points);
        // Each of these listeners is this fragment, and onClick branches on the id. This step
        // relies on initList having already set mBindBtn3.
        mBindBtn1.setOnClickListener(this);
        mBindBtn2.setOnClickListener(this);
        mBindBtn3.setOnClickListener(this);
        mChangePhone.setOnClickListener(this);
        mPhoneNumber.setOnClickListener(this);
    }

    LinearLayout memberCodeView;
    LinearLayout memberCodeSuccessLl;
    LinearLayout memberCodeFailedLl;
    ImageView memberCodeBarCode;
    LinearLayout refreshLl;
    /**
     * Only looks up the member code views; onCreateView decides whether the area is visible.
     */
    private void initMemberCodeView() {
        memberCodeView = (LinearLayout) mHeader.findViewById(R.id.member_code_view);
        memberCodeSuccessLl = (LinearLayout) memberCodeView.findViewById(R.id.generate_member_code_success_layout);
        memberCodeFailedLl = (LinearLayout) memberCodeView.findViewById(R.id.generate_member_code_failed_layout);
        memberCodeBarCode = (ImageView) memberCodeView.findViewById(R.id.bar_code_of_member_code);
        refreshLl = (LinearLayout) memberCodeView.findViewById(R.id.refresh_btn);
    }

    private void initNewMemberGiftView() {
        newMemberGift = (MJUrlImageView) mHeader.findViewById(R.id.leaguer_activity_detail_new_member_gift_view);
        newMemberGift.setOnClickListener(this);
        // The gift image is shown only when the card carries a memberGift. onEventMainThread can
        // hide it again later.
        if(mCardInfo.memberGift != null) {
            newMemberGift.setVisibility(View.VISIBLE);
            newMemberGift.setImageUrl(mCardInfo.memberGift.img);
        } else {
            newMemberGift.setVisibility(View.GONE);
        }
    }

    View mAountContent;
    TextView charge;
    TextView amountDetail;
    TextView levelUpgradleBtn;
    ImageView eye;
    TextView amout;
    /**
     * The amount area sits inside advanceRigthsContent, which initTitle has just hidden. Even for
     * a used card it therefore stays out of sight until that parent is made visible.
     */
    private void initAmountAndTab() {
        mAountContent = advanceRigthsContent.findViewById(R.id.amout_content);
        eye = (ImageView) mAountContent.findViewById(R.id.eye);
        amout = (TextView) mAountContent.findViewById(R.id.amount);
        charge = (TextView) mAountContent.findViewById(R.id.charge);
        amountDetail = (TextView) mAountContent.findViewById(R.id.amout_detail);
        levelUpgradleBtn = (TextView) mAountContent.findViewById(R.id.level_upgrade);
        charge.setOnClickListener(this);

        if(mCardInfo.usedCard) {
            advanceMoreArraw.setVisibility(View.GONE);
            advanceMoreText.setVisibility(View.GONE);
            mAountContent.setVisibility(View.VISIBLE);
            // The amount shows by default: the "miaocard.showAmout" preference defaults to true.
            // showAmount and hideAmont are empty public hooks in this class.
            boolean showTag = SharePreferenceHelper.getInstance().getSharedPreferences().getBoolean("miaocard.showAmout",true);
            if(showTag){
                showAmount();
            }else{
                hideAmont();
            }
            amountDetail.setOnClickListener(this);
            levelUpgradleBtn.setOnClickListener(this);
            charge.setOnClickListener(this);
            eye.setOnClickListener(this);
        } else {
            mAountContent.setVisibility(View.GONE);
            advanceMoreArraw.setVisibility(View.GONE);
            advanceMoreText.setVisibility(View.GONE);
        }
    }

    /**
     * The manager gets the top bar and the card view, and setUIWithPosition is called again on
     * every scroll change reported by ListViewEx.
     */
    private void initTopBarManager() {
        topbarTransManager = new TopbarTransManager(mThisActivity, this, mTopBar, mCardView);
        listview.setOnScrollChangeListener(new ListViewEx.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollState, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                topbarTransManager.setUIWithPosition();
            }
        });
    }

    View advanceTitle;
    TextView advanceMoreText;
    ImageView advanceMoreArraw;
    View advanceRigthsContent;
    /**
     * Hides the advance rights area at setup. The floating-button rule for bound cards and
     * autoScrollToPosition both act only while that area is visible.
     */
    private void initTitle() {
        advanceRigthsContent = mHeader.findViewById(R.id.advance_rights_parent);
        advanceTitle = mHeader.findViewById(R.id.advance_more_shop_rights);
        advanceMoreText = (TextView) advanceTitle.findViewById(R.id.more_text);
        advanceMoreArraw = (ImageView) advanceTitle.findViewById(R.id.more_arraw);
        advanceRigthsContent.setVisibility(View.GONE);

    }

    private LeaguerDotBottomMenu bottomMenu;

    /**
     * The menu is built on the first tap and reused after that, keeping the URLs passed on that
     * first call. The isShowing check stops a second tap from opening it again while it is up.
     */
    private void showBottomMenu(String supporUrl, String changeBindUrl) {
        if (bottomMenu == null) {
            bottomMenu = new LeaguerDotBottomMenu(mThisActivity, supporUrl, changeBindUrl);
        }
        if (!bottomMenu.isShowing()) {
            bottomMenu.showBottomMenu();
        }
    }

    private void setupViews() {
    	// Evicts any cached copy of the card picture so the fetch below loads it again instead of
    	// reusing an older image stored under the same URL.
    	if(!TextUtils.isEmpty(mCardInfo.cardPic)){
            Phenix.instance().clearCache(mCardInfo.cardPic);
    	}
        PhenixUtils.getImageBitmap(mCardInfo.cardPic, new PhenixUtils.BitmapSuccessListsener() {
            @Override
            public void onFinish(Bitmap bitmap) {
                mCardForeground.setImageBitmap(bitmap);
            }
        });
        // Unbound card: the bind area and foreground cover are shown, and the text depends on
        // whether the user is already a member with a matching phone number.
        if (mCardInfo.binding == false) {
            mSpace.setVisibility(View.VISIBLE);
            mNoBindLayout.setVisibility(View.VISIBLE);
            mForgroundCover.setVisibility(View.VISIBLE);
            // Existing member with a matching phone: only button 2 and the floating button offer
            // the direct bind, next to the phone number and a change-phone link. Levels 1 to 3
            // pick the tier text, and any other level leaves the tips text as the layout set it.
            if (mCardInfo.member && mCardInfo.phoneMatch) {
                mBindBtn1.setVisibility(View.GONE);
                mBindBtn2.setText("立即绑定");
                mBindBtn3.setText("立即绑定");
                mPhoneNumber.setText("手机号 " + mCardInfo.phoneNumber);
                mPhoneNumber.setVisibility(View.VISIBLE);
                mChangePhone.setVisibility(View.VISIBLE);
                mMemerTypeInfo.setVisibility(View.VISIBLE);
                mChangePhone.setOnClickListener(this);
                if (1 == mCardInfo.level) {
                    mMemerTypeInfo.setText("您已经是" + mCardInfo.channelName + "普通会员");
                } else if (2 == mCardInfo.level) {
                    mMemerTypeInfo.setText("您已经是" + mCardInfo.channelName + "黄金会员");
                } else if (3 == mCardInfo.level) {
                    mMemerTypeInfo.setText("您已经是" + mCardInfo.channelName + "铂金会员");
                }
            } else {
                // Not yet a member, or the phone does not match: button 1 offers open-or-bind, and
                // the floating button's text adds the channel name.
                mBindBtn1.setVisibility(View.VISIBLE);
                mBindBtn1.setText("立即开通/绑定");
                mBindBtn3.setText("立即开通/绑定"+mCardInfo.channelName+"会员");
                mBindBtn2.setVisibility(View.GONE);
                mPhoneNumber.setVisibility(View.GONE);
                mChangePhone.setVisibility(View.GONE);
                mMemerTypeInfo.setVisibility(View.GONE);
                mForgroundCover.setVisibility(View.VISIBLE);
            }
            // There is no level or points to show before binding, so both display "--" on the
            // plain background.
            mLeaguerLevel.setText("--");
            mCardBackground.setImageResource(R.drawable.leaguer_bg_putong);
            mLeaguerPoints.setText("--");
        } else {
            // Bound card: the bind controls and the cover are hidden, and the level, background
            // and points come from the card.
            mSpace.setVisibility(View.VISIBLE);
            mBindBtn1.setVisibility(View.GONE);
            mBindBtn2.setVisibility(View.GONE);
            mChangePhone.setVisibility(View.GONE);
            mPhoneNumber.setVisibility(View.GONE);
            mMemerTypeInfo.setVisibility(View.GONE);
            mNoBindLayout.setVisibility(View.GONE);
            mForgroundCover.setVisibility(View.GONE);
            mBindBtn3.setText("立即尊享");
            mLeaguerLevel.setVisibility(View.VISIBLE);
            // Levels 1 and 3 both use the leaguer_bg_putong background and only level 2 uses
            // leaguer_bg_huangji. Any other level shows "--".
            if (mCardInfo.level == 1) {
                mLeaguerLevel.setText("普通会员");
                mCardBackground.setImageResource(R.drawable.leaguer_bg_putong);
            } else if (mCardInfo.level == 2) {
                mLeaguerLevel.setText("黄金会员");
                mCardBackground.setImageResource(R.drawable.leaguer_bg_huangji);
            } else if (mCardInfo.level == 3) {
                mLeaguerLevel.setText("铂金会员");
                mCardBackground.setImageResource(R.drawable.leaguer_bg_putong);
            } else {
                mLeaguerLevel.setText("--");
                mCardBackground.setImageResource(R.drawable.leaguer_bg_putong);
            }
            // The ",###" pattern groups thousands, so a score of 1234567 shows as "1,234,567" and
            // 999 stays "999".
            mLeaguerPoints.setText(new DecimalFormat(",###").format(mCardInfo.score));
            // Only a bound card's background opens the points page; onClick handles the tap.
            mCardBackground.setOnClickListener(this);
        }

        // Decides on each scroll whether the floating bind button (mBindBtn3) is shown.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mCardInfo.binding) {

                    // For a bound card the button is managed only while the advance rights area is
                    // visible; otherwise its visibility is left unchanged.
                    if (advanceRigthsContent.getVisibility() == View.VISIBLE) {
                        // Shows the button once enough rows are on screen. With 10 total items, a
                        // first visible item of 1 and 3 visible items gives 4, which shows it,
                        // while 0 and 3 give 3, which hides it. Lists of 4 items or fewer need a
                        // sum above 1.
                        if ((totalItemCount <= 4 && firstVisibleItem + visibleItemCount > 1) || firstVisibleItem + visibleItemCount >= 4) {
                            // The button appears only when the level tab adapter has items and the
                            // button is hidden. bringToFront and requestLayout draw it above the
                            // list.
                            if (mLevelTabRecyclerView.getAdapter().getItemCount() > 0 && mBindBtn3.getVisibility() == View.GONE) {
                                mBindBtn3.setVisibility(View.VISIBLE);
                                mBindBtn3.bringToFront();
                                mBindBtn3.requestLayout();
                            }
                        } else {
                            mBindBtn3.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // For an unbound card the button follows the visible one of buttons 1 and 2.
                    // If neither is visible, location stays {0, 0}, which is below the limit, so
                    // the floating button is shown.
                    int[] location = new int[2];

                    if (mBindBtn1.getVisibility() == View.VISIBLE) {
                        mBindBtn1.getLocationInWindow(location);
                    } else if (mBindBtn2.getVisibility() == View.VISIBLE) {
                        mBindBtn2.getLocationInWindow(location);
                    }
                    // The limit is 50dp plus the status bar height. Where 50dp is 150px and the
                    // status bar 72px, the limit is 222px, so an in-card button whose top has
                    // scrolled up to y=200 brings up the floating button.
                    if (location[1] < UIUtils.dip2px(mLevelTabRecyclerView.getContext(), 50) + UIUtils.getStatusBarHeight(mLevelTabRecyclerView.getContext())) {
                        if (mBindBtn3.getVisibility() == View.GONE) {
                            mBindBtn3.setVisibility(View.VISIBLE);
                            mBindBtn3.bringToFront();
                            mBindBtn3.requestLayout();
                        }
                    } else {
                        mBindBtn3.setVisibility(View.GONE);
                    }
                }
            }
        });

        //底部banner设置
        if (mCardInfo.banner != null && !mCardInfo.binding) {
            mFooterBaner.setImageUrl(mCardInfo.banner.img);
            mFooterBaner.setVisibility(View.VISIBLE);
        } else {
            mFooterBaner.setVisibility(View.GONE);
        }
    }

    private void removeGuide() {
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
            ViewParent parent = guideView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(guideView);
            }
        }
    }

    /**
     * The footer help entry leads to the help branch of onClick, which opens supportUrl.
     */
    private void initHelperView() {
        View helper = mFooter.findViewById(R.id.helper);
        helper.setOnClickListener(this);
    }

    /**
     * mSpace lives in the footer; setupViews makes it visible in both card states.
     */
    private void initFooterBanner() {
        mFooterBaner = (MJUrlImageView) mFooter.findViewById(R.id.footer_banner);
        mSpace = mFooter.findViewById(R.id.space);
        mFooterBaner.setOnClickListener(this);
    }

    /** The rights adapter takes the leaguer model: copies the card fields it reads. */
    private static LeaguerMemberInfo toLeaguerMemberInfo(MemberInfo card) {
        // Copies the values as they are at this moment, so later changes to mCardInfo do not reach
        // the adapter. Any other fields of the new object keep their defaults.
        LeaguerMemberInfo info = new LeaguerMemberInfo();
        info.member = card.member;
        info.binding = card.binding;
        info.usedCard = card.usedCard;
        info.phoneMatch = card.phoneMatch;
        info.phoneNumber = card.phoneNumber;
        info.cardNo = card.cardNo;
        info.mallId = card.mallId;
        info.mallName = card.mallName;
        info.levelDesc = card.levelDesc;
        return info;
    }

    private void initMemberRigthsView() {
        memberRightsParent = mHeader.findViewById(R.id.member_rights_parent);
        memberRightsGridView = (InsideGridView) mHeader.findViewById(R.id.member_rights_gridView);
        memberRights = new ArrayList<>();
        // The adapter gets the memberRights list itself, and updateMemberRigthsView refills that
        // same instance before notifying, so the field must never be replaced.
        memberRightsAdapter = new LeaguerMemberRightsAdapter(mThisActivity, mMallId, toLeaguerMemberInfo(mCardInfo), memberRights);
        memberRightsGridView.setAdapter(memberRightsAdapter);
    }

    /**
     * Daily rights scroll sideways. Size is not fixed, so the RecyclerView re-measures as the
     * number of items changes.
     */
    private void initTodayRightsView() {
        mTodayRights = mHeader.findViewById(R.id.today_rights_parent);
        mTodayRecyclerView = (RecyclerView) mTodayRights.findViewById(R.id.myrights_recycler_view);
        mTodayRightsMore = mTodayRights.findViewById(R.id.today_more_daily_rights);
        mTodayRightsMore.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTodayRecyclerView.setLayoutManager(linearLayoutManager);
        mTodayRecyclerView.setHasFixedSize(false);   //实现高度自适应
        mDailyDataSet = new ArrayList<POIRightsService.Rights>();

        mTodayRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewPosition();
                // Items other than position 0 and position mDailyDataSet.size() get 10px on each
                // side. With 3 items, position 0 gets no inset and positions 1 and 2 get 10px left
                // and right. The values are raw pixels, not dp.
                if (position != 0 && position != mDailyDataSet.size()) {
                    outRect.set(10, 0, 10, 0);
                } else if (position == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });
        mDailyAdapter = new LeaguerFooterDailyAdpater(getActivity(), mTodayRecyclerView, mCardInfo.mallId, mDailyDataSet, mCardInfo.binding);
        // Passes a limit of 5 to the daily adapter before it is attached.
        mDailyAdapter.setMaxSize(5);
        mTodayRecyclerView.setAdapter(mDailyAdapter);
    }

    /**
     * Also looks up advanceRigthsContent, the same view initTitle finds under the same id.
     */
    private void initLevelTabRecycleView() {
        advanceRigthsContent = mHeader.findViewById(R.id.advance_rights_parent);
        mLevelTabRecyclerView = (RecyclerView) mHeader.findViewById(R.id.level_tab_recyclerview);
        View view = (View) mLevelTabRecyclerView.getParent();
        //不管有没有tab，都不显示
        view.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLevelTabRecyclerView.setLayoutManager(linearLayoutManager);
        mLevelTabRecyclerView.setHasFixedSize(true);

        mLevelTabRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewPosition();
                outRect.set(0, 0, 0, 0);
            }
        });
        // The adapter receives mLevelTabList, and the bound-card scroll rule reads its item count
        // to decide on the floating button.
        mLevelTabAdapter = new LeaguerLevelTabAdpater(getActivity(), mLevelTabRecyclerView, mLevelTabList);
        mLevelTabRecyclerView.setAdapter(mLevelTabAdapter);
    }

    @Override
    public void updateListView(POIRightsService.POIRightsSnapshotsModel model) {
        // A snapshot can arrive after the fragment has left its activity or while the activity is
        // closing. Returning here keeps it from touching views in that state.
        if (getActivity() == null || isFinishing()) {
            return;
        }
        //判断商家是否支持会员特权，如果不支持则隐藏
        updateMemberRigthsView(model);

        updateTodayRightsView(model);
    }

    private void updateMemberRigthsView(POIRightsService.POIRightsSnapshotsModel model) {
        // The section shows only when the snapshot has at least one mall rights type. When hidden,
        // earlier items stay in memberRights but their parent is gone.
        if (model.mallRightsTypes != null && model.mallRightsTypes.size() > 0) {
            memberRights.clear();
            memberRights.addAll(model.mallRightsTypes);
            memberRightsAdapter.notifyDataSetChanged();
            memberRightsParent.setVisibility(View.VISIBLE);
        } else {
            memberRightsParent.setVisibility(View.GONE);
        }
    }

    private void updateTodayRightsView(POIRightsService.POIRightsSnapshotsModel model) {
        // Always clears and notifies, so a snapshot without dPlusRights empties the section. The
        // three views are then shown or hidden together based on the new count.
        mDailyDataSet.clear();
        if (model.dPlusRights != null) {
            mDailyDataSet.addAll(model.dPlusRights);
        }
        mDailyAdapter.notifyDataSetChanged();
        if (mDailyDataSet.size() > 0) {
            mTodayRights.setVisibility(View.VISIBLE);
            mTodayRecyclerView.setVisibility(View.VISIBLE);
            mTodayRightsMore.setVisibility(View.VISIBLE);
        } else {
            mTodayRights.setVisibility(View.GONE);
            mTodayRecyclerView.setVisibility(View.GONE);
            mTodayRightsMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgressDialog(String info) {
        // Both progress methods delegate to the host activity's shared dialog.
        mThisActivity.showProgressDialog(info);
    }

    @Override
    public void cancelProgress() {
        mThisActivity.dismissProgressDialog();
    }

    @Override
    public void setPresenter(LeaguerFragmentPresenter presenter) {
        // Called once from initFragment; mPresenter is used by onCreateView for loadList and the
        // member code request.
        mPresenter = presenter;
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Most branches first report the click with mallId, opened
        // (mCardInfo.member) and binded (mCardInfo.binding) as strings, then navigate.
        if (v.getId() == R.id.helper) {
            // The help page opens only when supportUrl is non-null. An empty string still passes
            // and is handed to NavUtil.
            if (mCardInfo != null && mCardInfo.supportUrl != null) {
                //ut {"mallId":"9527420","opened":"true/false","binded":"true/false"}
                Properties prop = new Properties();
                prop.put("mallId", "" + mMallId);
                prop.put("opened", "" + mCardInfo.member);
                prop.put("binded", "" + mCardInfo.binding);

                TBSUtil.ctrlClicked(getActivity(), "Help", prop);

                NavUtil.startWithUrl(getActivity(), mCardInfo.supportUrl);
            }
        } else if (v.getId() == R.id.card_background) {
            //ut {"mallId":"9527420","opened":"true/false","binded":"true/false"}
            Properties prop = new Properties();
            prop.put("mallId", "" + mMallId);
            prop.put("opened", "" + mCardInfo.member);
            prop.put("binded", "" + mCardInfo.binding);

            TBSUtil.ctrlClicked(getActivity(), "PointsEnter", prop);
            // Reached only from the card background, which gets its listener only for a bound
            // card.
            LeaguerPointsActivity_.intent(this).mallId(mMallId).start();
        } else if (v.getId() == R.id.binding_btn1 || v.getId() == R.id.binding_btn2) {
            chargeOrBind();
        } else if (v.getId() == R.id.binding_btn3) {
            // The floating button binds for an unbound card and calls buyCardLevel, empty here,
            // for a bound one.
            if (mCardInfo.binding == false) {
                chargeOrBind();
            } else {
                buyCardLevel();
            }
        } else if (v.getId() == R.id.change_phone) {
            // Change-phone acts only for members and always opens the open-card page, never the
            // direct bind.
            if (mCardInfo.member) {
                //ut {"mallId":"9527420","opened":"true/false","binded":"true/false"}
                Properties prop = new Properties();
                prop.put("mallId", "" + mMallId);
                prop.put("opened", "" + mCardInfo.member);
                prop.put("binded", "" + mCardInfo.binding);
                TBSUtil.ctrlClicked(getActivity(), "MbrCardOpen", prop);
                // The URL is the environment value for BIND_URL followed by the mall id and
                // needGiftTip=1. For mall 42 the query is "?mallId=42&needGiftTip=1".
                String openCardUrl = CommonUtil.getEnvValue(LeaguerApiEnum.BIND_URL, null) + "?mallId=" + mMallId + "&needGiftTip=1";
                NavUtil.startWithUrl(getActivity(), openCardUrl);
            }
        } else if (v.getId() == R.id.today_more_daily_rights) {
            // Opens the daily rights page with bindStatus 1 for a bound card and 0 otherwise.
            NavUtil.startWithUrl(getActivity(), "miaojie://membership/dailyRights?mallId=" + mMallId + "&bindStatus=" + (mCardInfo.binding ? "1" : "0"));
        } else if (v.getId() == R.id.footer_banner) {
            // The banner opens only when both the banner and its link are present.
            if (mCardInfo.banner != null && mCardInfo.banner.link != null) {
                NavUtil.startWithUrl(mThisActivity, mCardInfo.banner.link);
            }
        } else if (v.getId() == R.id.leaguer_activity_detail_new_member_gift_view) {
            //ut {"mallId":"9527420"}
            Properties prop = new Properties();
            prop.put("mallId", "" + mMallId);
            TBSUtil.ctrlClicked(getActivity(), "MbrCardNewUserGiftEnter", prop);
            // The click is reported before the link is checked, so taps are counted even when
            // there is no link to open.
            if (mCardInfo.memberGift != null && !TextUtils.isEmpty(mCardInfo.memberGift.link)) {
                NavUtil.startWithUrl(mThisActivity, mCardInfo.memberGift.link);
            }
        }
    }

    /**
     * Empty public hooks: buyCardLevel for the floating button on a bound card, and showAmount and
     * hideAmont for the amount preference.
     */
    public void buyCardLevel(){}
    public void showAmount(){}
    public void hideAmont(){}

    private void chargeOrBind() {
        // A direct bind request needs an existing member with a matching phone and no request in
        // flight. Every other case, including a tap during a pending bind, opens the open-card
        // page instead.
        if (mCardInfo.member && mCardInfo.phoneMatch && !isBinding) {
            //ut {"mallId":"9527420","opened":"true/false","binded":"true/false"}
            Properties prop = new Properties();
            prop.put("mallId", "" + mMallId);
            prop.put("opened", "" + mCardInfo.member);
            prop.put("binded", "" + mCardInfo.binding);
            TBSUtil.ctrlClicked(getActivity(), "MbrCardBind", prop);
            // Set before the request so a second tap during the call cannot send another bind.
            isBinding = true;
            ((BaseActivity) getActivity()).showProgressDialog("");

            // Sends the bind for this mall with the card's phone number. The callbacks below reset
            // isBinding and report the result through bindDialogHelper or a toast.
            LeaguerOpenOrBindService.bind(mMallId, null, mCardInfo.phoneNumber, new CallBack(getActivity()) {
                public void callBack(ResponseParameter job) {
                    // Cleared first so the flag is reset even when the fragment is gone and the
                    // result is dropped.
                    isBinding = false;
                    if(getActivity() == null || getActivity().isFinishing()||isFinishing())
                        return;
                    boolean success = false;
                    int errcode = -1;
                    String errmsg = null;


                    // Success needs every level of the response to be present with the expected
                    // response type and a model whose success flag is true; any gap counts as
                    // failure.
                    if (job != null && job.getMtopBaseReturn() != null
                            && job.getMtopBaseReturn().getData() != null
                            && job.getMtopBaseReturn().getData() instanceof LeaguerOpenOrBindService.OpenOrBindResponse
                            && ((LeaguerOpenOrBindService.OpenOrBindResponse)job.getMtopBaseReturn().getData()).model != null){
                        LeaguerOpenOrBindService.OpenOrBindResponseData data = ((LeaguerOpenOrBindService.OpenOrBindResponse)job.getMtopBaseReturn().getData()).model;
                        if (data.success) {
                            success = true;
                            bindDialogHelper.successBind(data.msg,false,data);
                        } else {
                            errcode = data.errcode;
                            errmsg = data.errMsg;
                        }
                    }

                    if (!success) {
                        // 失败或异常
                        if(errcode == 10001){
                            bindDialogHelper.failBindSupport(errcode,errmsg,"13131");
                        }else {
                            bindDialogHelper.failBind(errcode,errmsg);
                        }
                    }
                }

                @Override
                public void onNetWorkError(ResponseParameter responseParameter) {
                    super.onNetWorkError(responseParameter);
                    // A network error resets the flag so the user can tap again, and shows a
                    // generic bind-failed toast.
                    isBinding = false;
                    ViewUtil.showToast("绑定失败");
                }

                @Override
                public void onResponseFailed(ResponseParameter param, MtopBaseReturn mtopBaseReturn) {
                    // The same reset and toast when the server reports failure.
                    isBinding = false;
                    ViewUtil.showToast("绑定失败");
                }

                @Override
                public void onRequestComplete(RemoteContext context, Map<String, Object> extral, MtopResponse response) {
                    super.onRequestComplete(context, extral, response);
                    // Dismisses the progress dialog shown just before the bind request was sent.
                    cancelProgress();
                }
            });
        } else {
            //ut {"mallId":"9527420","opened":"true/false","binded":"true/false"}
            Properties prop = new Properties();
            prop.put("mallId", "" + mMallId);
            prop.put("opened", "" + mCardInfo.member);
            prop.put("binded", "" + mCardInfo.binding);
            TBSUtil.ctrlClicked(getActivity(), "MbrCardOpen", prop);
            String openCardUrl = CommonUtil.getEnvValue(LeaguerApiEnum.BIND_URL, null) + "?mallId=" + mMallId + "&needGiftTip=1";
            NavUtil.startWithUrl(getActivity(), openCardUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //ut {"mallId":"9527420","opened":"true/false","binded":"true/false"}
        Properties prop = new Properties();
        prop.put("mallId", "" + mMallId);
        prop.put("opened", "" + mCardInfo.member);
        prop.put("binded", "" + mCardInfo.binding);
        // Updates the page properties with the same mallId, opened and binded values the click
        // reports use.
        TBSUtil.updatePageProperties(getActivity(),prop);
        // Runs after the page properties are set, so an automatic bind click is reported under
        // this page.
        performBindClick();

    }

    private void performBindClick() {
        // Fires only when the arguments asked for a bind, it has not fired yet, and the user is a
        // member with a matching phone, the case in which setupViews offers button 2.
        if (this.needBind && !hasPerformClick && mCardInfo.member && mCardInfo.phoneMatch) {
            hasPerformClick = true;
            // performClick goes through onClick to chargeOrBind, which sends the direct bind
            // unless one is already in flight.
            mBindBtn2.performClick();
        }
    }

    protected void autoScrollToPosition() {
        // The request is reset before the visibility check, so it is dropped when the advance
        // rights area is hidden at that moment.
        if (scrollto != 0) {
            scrollto = 0;
            if (advanceRigthsContent.getVisibility() == View.VISIBLE) {
                // Scrolls to position 1, the first row after the header, placing it that many
                // pixels below the top: the height of the advance rights area plus its title.
                listview.smoothScrollToPositionFromTop(1, advanceRigthsContent.getHeight() + advanceTitle.getHeight());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mRoot is kept for reuse, but the dialog helper is destroyed here, and a menu still
        // showing is dismissed so it is not left over a destroyed view.
        bindDialogHelper.destory();
        if(bottomMenu != null && bottomMenu.isShowing()){
            bottomMenu.dismiss();
        }
    }

    public void onEvent(ExchangePointsSuccess event) {
    }

    public void onEventMainThread(HideMemberGiftEntryEvent event) {
        // Hides the new-member gift entry for the rest of this view's life. Only
        // initNewMemberGiftView, which runs when a new view is built, can show it again.
        newMemberGift.setVisibility(View.GONE);
    }
}
