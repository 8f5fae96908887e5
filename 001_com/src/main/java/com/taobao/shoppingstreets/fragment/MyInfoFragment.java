/*
 * Shows the signed-in user's profile page: avatar, nickname, a verified tag, follow, fans and post
 * counts, and a list of configurable entry rows grouped into sections. The avatar, nickname and
 * counts come first from the shared PersonalModel singleton as a cache, then from a remote
 * user-info request whose reply is written back into that model before the views are redrawn. The
 * entry rows are first built from a bundled JSON asset, then replaced or refreshed in place when
 * the remote config request answers. Both requests report through the single handler field, which
 * ignores replies once the host activity is finishing or the fragment is detached. Event-bus style
 * onEvent methods set needRefresh and, once the view and mUserInfo exist, redraw from the model;
 * otherwise tabOnResume picks up the pending refresh.
 */
package com.taobao.shoppingstreets.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.login4android.Login;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.shoppingstreets.activity.FreshListActivity;
import com.taobao.shoppingstreets.activity.MyFollowActivity;
import com.taobao.shoppingstreets.activity.MyfansActivity;
import com.taobao.quatavio.activity.PersonInfoSetActivity;
import com.taobao.quatavio.activity.SettingsActivity;
import com.taobao.quatavio.business.GetUserConfigBusiness;
import com.taobao.shoppingstreets.business.GetUserInfoBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetUserInfoResponseData;
import com.taobao.quatavio.business.datatype.ConfigGroupInfo;
import com.taobao.quatavio.business.datatype.ConfigItemInfo;
import com.taobao.quatavio.business.datatype.MyInfo;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.eventbus.CreateFeedCountChangedEvent;
import com.taobao.quatavio.eventbus.HasNewMsgStatusChangedEvent;
import com.taobao.quatavio.eventbus.IngotPointNewEvent;
import com.taobao.quatavio.eventbus.LikeFeedCountChangedEvent;
import com.taobao.quatavio.eventbus.UpdateNewPrivilegeEvent;
import com.taobao.quatavio.menu.MainNavigateState;
import com.taobao.quatavio.menu.MenuFragment;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.model.RssStateChangedEvent;
import com.taobao.quatavio.model.UserInfoChangedEvent;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshScrollView;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.IOUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.NetworkUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.InfoItemView;

import java.util.List;
import java.util.Properties;
import java.util.Random;
import com.taobao.quatavio.fragment.BaseContainerFragment;

public class MyInfoFragment extends BaseContainerFragment implements View.OnClickListener, MenuFragment {
    private final String Tag = "MyInfoFragment";

    private TopBar topBar;
    public final int ADD_PARAM_STR = 1;
    public final int NO_PARAM_STR = 8;
    /**
     * Set by every onEvent method and cleared by refreshMyInfo or a successful user-info reply, so
     * tabOnResume redraws a change that arrived while the view or data was not ready.
     */
    private boolean needRefresh;
    /**
     * Filled from the remote "myIngot" setting on each refreshMyInfo, defaulting to "0".
     */
    private String needShowIngot;
    private static final String myCoupon = "我的卡券包";
    private static final String myOrder = "订单";
    private static final String myBasicRight = "我的专享";

    private BaseActivity mAct;
    private View mRootView;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private CircleImageView circleImageView;
    private ImageView mVtagView;
    private TextView userNick;
    private ViewGroup scaleLayout;
    private ImageView myinfoLayout;
    private LinearLayout groupLayout;
    private TextView homeAttentionCnt;
    private TextView homeFanglesCnt;
    private TextView homeFansCnt;
    /**
     * Becomes true only after a successful remote user-info reply; while false, every tabOnResume
     * runs the full loadData path again.
     */
    private boolean mUserInfoHasUpdated;
    /**
     * Row views keyed by group index times 10 plus row index, so the in-place refresh in
     * initGroupView can find the view built for the same slot.
     */
    private SparseArray<InfoItemView> itemViewMap = new SparseArray<InfoItemView>();
    private GetUserInfoBusiness mGetUserInfoBusiness;
    /**
     * Display copy of the counts and flags; counts are stored as strings because they go straight
     * into TextViews.
     */
    private MyInfo mUserInfo;
    private GetUserConfigBusiness mGetUserConfigBusiness;
    private ConfigGroupInfo configGroupInfo;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on creation so the first resume always loads remote user info.
        mUserInfoHasUpdated = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view re-creation, so inflating, listener setup and the
        // default row build run only once per fragment instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_my, container, false);
            mPullRefreshScrollView = (PullToRefreshScrollView)mRootView.findViewById(R.id.myinfo_refresh_root);

            mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    //刷新
                    queryConfigInfo();
                    // The pull gesture reloads both the row config and the user info; each call
                    // drops its own earlier request first.
                    queryUserExtraInfo();
                    new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            mPullRefreshScrollView.onRefreshComplete();
                        }
                    }.sendEmptyMessageDelayed(0, 1000);
                }

                @Override
                public void onLoadMore(PullToRefreshBase<ScrollView> refreshView) {

                }
            });

            initViews(mRootView);

            topBar = (TopBar) mRootView.findViewById(R.id.top_bar);
            topBar.setTopBarItemVisible(true,false,false,false, false);
            topBar.setTitle("我的");
            // Alpha 238 of 255 makes the bar about 93 percent opaque white, so scrolled content
            // shows faintly through.
            topBar.setBackgroundColor(Color.argb(238, 255, 255, 255));
            topBar.getIvLeft().setText(R.string.topbar_setting);
            topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(MyInfoFragment.this.getActivity(), SettingsActivity.class);
                    MyInfoFragment.this.startActivity(intent);
                    TBSUtil.ctrlClicked(MyInfoFragment.this, "Settings", new Properties());
                }
            });

            topBar.setTopbarLineVisibility(View.INVISIBLE);

            // mAct is set in onAttach, which runs before onCreateView, so it is not null here.
            if(mAct.isImmersed()){
                topBar.showStatusBar();
            }

            // Rows are drawn from the bundled default at once; the remote config later replaces or
            // refreshes them through the handler.
            initGroupView(getDefaultGroupConfig());

        }

        // A reused root view may still be attached to the container of an earlier view; Android
        // throws if a view with a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears a global flag each time the view is created.
        GlobalVar.isCallEntryHomeItem = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the lifecycle resume and tab switches go through tabOnResume, so analytics and
        // loading share one path.
        tabOnResume();
    }

    /**
     * Copies every displayed value from PersonalModel into mUserInfo and redraws; needs mUserInfo
     * non-null and views inflated, which callers check before calling it.
     */
    private void refreshMyInfo(){
        mUserInfo.hasUnreadMsg = (PersonalModel.getInstance().isHasUnreadMsg());
        mUserInfo.createFeedCount = String.valueOf(PersonalModel.getInstance().getCountCreatefeed());
        mUserInfo.fansCount = String.valueOf(PersonalModel.getInstance().getCountFans());
        mUserInfo.followCount = String.valueOf(PersonalModel.getInstance().getCountLike());
        mUserInfo.likeFeedCount = String.valueOf(PersonalModel.getInstance().getCountLikeFeed());
        mUserInfo.createFreshCount = String.valueOf(PersonalModel.getInstance().getCountCreateFangle());
        mUserInfo.newPrivilegeCount = PersonalModel.getInstance().getNewPrivilegeCount();
        mUserInfo.points = PersonalModel.getInstance().getIngot();
        mUserInfo.userNick = PersonalModel.getInstance().getUserNick();
        mUserInfo.userLogoUrl = PersonalModel.getInstance().getLogoUrl();
        // Cleared here so a later tabOnResume does not redraw the same change twice.
        needRefresh = false;
        needShowIngot = OrangeConfigUtil.getConfig("myIngot", "0");
        updateMyInfo();
    }

    /**
     * Cached values are shown first so the page is not blank while the requests are in flight; the
     * remote user-info call is skipped once a reply has already been applied.
     */
    private void loadData() {
        loadCachedUserInfo();
        queryConfigInfo();
        if (!mUserInfoHasUpdated) {
            loadRemoteUserInfo();
        }
    }

    private void loadRemoteUserInfo() {
        queryUserExtraInfo();
    }

    /**
     * Builds mUserInfo from model values only, without the nickname, logo or talent type;
     * updateUserInfo reads those straight from the model instead.
     */
    private void loadCachedUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = new MyInfo();
        }
        mUserInfo.createFeedCount = String.valueOf(PersonalModel.getInstance().getCountCreatefeed());
        mUserInfo.fansCount = String.valueOf(PersonalModel.getInstance().getCountFans());
        mUserInfo.followCount = String.valueOf(PersonalModel.getInstance().getCountLike());
        mUserInfo.likeFeedCount = String.valueOf(PersonalModel.getInstance().getCountLikeFeed());
        mUserInfo.createFreshCount = String.valueOf(PersonalModel.getInstance().getCountCreateFangle());
        //update points value
        mUserInfo.points = PersonalModel.getInstance().getIngot();
        //update privilege value
        mUserInfo.newPrivilegeCount = PersonalModel.getInstance().getNewPrivilegeCount();
        updateUserInfo();
    }

    /**
     * Unlike updateUserInfo, this sets the nickname even when empty and does not touch the
     * verified tag.
     */
    private void updateMyInfo() {
        userNick.setText(mUserInfo.userNick);
        updateCounts();
        circleImageView.setImageUrl(PersonalModel.getInstance().getLogoUrl());
        circleImageView.setDefaultId(R.drawable.kakalib_capture_info);
    }

    private void updateCounts() {
        homeAttentionCnt.setText(mUserInfo.followCount);
        // Only the fans count goes through a formatter; follow and post counts are shown as raw
        // strings.
        homeFansCnt.setText(CommonUtil.getFansNumString(getActivity(), mUserInfo.fansCount));
        homeFanglesCnt.setText(mUserInfo.createFreshCount);
    }

    private void updateUserInfo() {
        // userNick is null until initViews has run, so a call before the view exists is a no-op.
        if (userNick != null) {
            // An empty model nickname keeps whatever text the view already shows.
            if (!TextUtils.isEmpty(PersonalModel.getInstance().getUserNick())) {
                userNick.setText(PersonalModel.getInstance().getUserNick());
            }
            circleImageView.setImageUrl(PersonalModel.getInstance().getLogoUrl());
            circleImageView.setDefaultId(R.drawable.kakalib_capture_info);
            // The tag shows only for model user type 2; talentType 2 picks the blue drawable and
            // any other value the red one. talentType comes from mUserInfo, set only by
            // saveUserExtranInfo, so before a remote reply it holds MyInfo's default.
            if(PersonalModel.getInstance().getUserType() == 2){//大V
                if(2 == mUserInfo.talentType){//蓝V
                    mVtagView.setImageResource(R.drawable.ic_talent_blue);
                }else{
                    mVtagView.setImageResource(R.drawable.ic_talent_red);
                }
                mVtagView.setVisibility(View.VISIBLE);
            }else{
                mVtagView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the user-info request is dropped on pause; the config request keeps running and its
        // reply is still handled if the fragment is still added.
        tabOnPause();
        if(mGetUserInfoBusiness!=null){
            mGetUserInfoBusiness.destroy();
            mGetUserInfoBusiness=null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    private void initViews(View rootView){
        // Inflated without a parent and added to the pull view's inner ScrollView, which then
        // holds this layout as its content.
        View layoutView = LayoutInflater.from(getActivity()).inflate(R.layout.myinfo_layout,null );
        mPullRefreshScrollView.getRefreshableView().addView(layoutView);
        circleImageView = (CircleImageView) layoutView.findViewById(R.id.my_header_picture);
        circleImageView.setOnClickListener(this);
        mVtagView = (ImageView)layoutView.findViewById(R.id.logo_star);
        userNick = (TextView)layoutView.findViewById(R.id.my_header_name);
        scaleLayout = (ViewGroup) layoutView.findViewById(R.id.lt_scale);
        myinfoLayout = (ImageView)layoutView.findViewById(R.id.myinfo_layout);
        // Hands the header group to the pull view so it can scale it during the pull gesture.
        mPullRefreshScrollView.setScaleImageParent(scaleLayout);
        homeAttentionCnt = (TextView) layoutView.findViewById(R.id.home_attention_count);
        homeFansCnt = (TextView) layoutView.findViewById(R.id.home_fans_count);
        homeFanglesCnt = (TextView) layoutView.findViewById(R.id.home_fangles_count);
        layoutView.findViewById(R.id.home_attention_view).setOnClickListener(this);
        layoutView.findViewById(R.id.home_fans_view).setOnClickListener(this);
        layoutView.findViewById(R.id.home_fangles_view).setOnClickListener(this);
        //从中选一个背景图
        int[] picIds = new int[]{R.drawable.bg_use_1,R.drawable.bg_use_2,R.drawable.bg_use_3,R.drawable.bg_use_4};
        Random random = new Random();
        // nextInt(4) returns 0 to 3, one index into the four background drawables, so each new
        // root view may get a different background.
        int index = random.nextInt(4);

        UIUtils.loadBigImage(getActivity(),myinfoLayout,picIds[index]);

        groupLayout =  (LinearLayout)layoutView.findViewById(R.id.l_content);

    }

    /**
     * Either rebuilds all rows or, when the stored config does not report an update from info,
     * reuses the existing row views slot by slot; the reuse path relies on the new config having
     * the same groups and row counts as the stored one.
     */
    private void initGroupView(ConfigGroupInfo info){
        // The first call always takes the full rebuild, since configGroupInfo starts null.
        if(configGroupInfo == null || configGroupInfo.isUpdate(info)){//完全刷新
            configGroupInfo = info;
            itemViewMap.clear();
            groupLayout.removeAllViews();
            if(configGroupInfo != null && configGroupInfo.result != null){
                int size = configGroupInfo.result.size();
                for(int i=0;i<size;i++){
                    List<ConfigItemInfo> itemList = configGroupInfo.result.get(i);
                    int itemSize = itemList.size();
                    for(int j=0; j<itemSize; j++){
                        // Example: group 1, row 3 gives key 13; group 0, row 0 gives key 0.
                        int index = i*10+j;
                        ConfigItemInfo item = itemList.get(j);
                        InfoItemView view = new InfoItemView(getActivity(), item);
                        // The last row of a non-card group hides its own divider because a group
                        // divider line is appended after the group below; card rows and all other
                        // rows keep theirs.
                        if(j == itemSize-1 && !item.isCardItem()){
                            view.setDivideLineVisibility(false);
                        }else{
                            view.setDivideLineVisibility(true);
                        }
                        itemViewMap.put(index, view);
                        groupLayout.addView(view);
                        view.setOnClickListener(new ItemClickListener(item));
                    }

                    // One separator view is added after each group, including the last.
                    View divider = LayoutInflater.from(getActivity()).inflate(R.layout.common_line_layout,null);
                    groupLayout.addView(divider);
                }
            }

        }else{//对比刷新
            // Views, order and dividers stay as built; only their content and click targets
            // change.
            configGroupInfo = info;

            int size = configGroupInfo.result.size();
            for(int i=0;i<size;i++) {
                List<ConfigItemInfo> itemList = configGroupInfo.result.get(i);
                int itemSize = itemList.size();
                for (int j = 0; j < itemSize; j++) {
                    int index = i * 10 + j;
                    ConfigItemInfo newItem = itemList.get(j);

                    InfoItemView view = itemViewMap.get(index);
                    view.refresh(newItem);
                    itemViewMap.put(index, view);
                    // A fresh listener replaces the old one so a click uses the new item's URL and
                    // tag, not the one captured at build time.
                    view.setOnClickListener(new ItemClickListener(newItem));
                }
            }

        }
    }


    /**
     * Reads the asset for the current environment and parses it with fastjson; any read exception
     * is swallowed, and a missing or empty file yields null.
     */
    private ConfigGroupInfo getDefaultGroupConfig(){
        ConfigGroupInfo group = null;
        String jsonString = null;
        try{
            String filePath = "config/myinfo_default_"+CommonUtil.getEnvString()+".json";
            jsonString = IOUtil.getStringFromAssentsFile(getActivity(), filePath);
        }catch (Exception e){

        }
        // With no JSON this returns null, and a null config produces no rows in the full-rebuild
        // branch of initGroupView.
        if(!TextUtils.isEmpty(jsonString)){
            group = JSON.parseObject(jsonString, ConfigGroupInfo.class);
        }

        return group;
    }

    /**
     * Drops any request still in flight so only one config reply reaches the handler.
     */
    private void queryConfigInfo(){
        if (mGetUserConfigBusiness!=null) {
            mGetUserConfigBusiness.destroy();
            mGetUserConfigBusiness=null;
        }
        mGetUserConfigBusiness = new GetUserConfigBusiness(handler, mAct);
        // The city code comes from shared preferences under "REAL_CITY_CODE_KEY", with "0571" used
        // when none is stored.
        mGetUserConfigBusiness.getConfig(PersonalModel.getInstance().getCurrentUserId(), SharePreferenceHelper.getInstance().getSharedPreferences().getString("REAL_CITY_CODE_KEY", "0571"));
    }

    /**
     * Created on the thread that builds the fragment, the main thread, so replies update views
     * there; both request objects are given this handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies arriving after the activity starts finishing or the fragment detaches are
            // dropped, so views and getString are not touched without a host.
            if(mAct.isFinishing() || !isAdded()){//界面已被销毁
                return;
            }
            if (msg != null) {
                switch (msg.what) {
                    case 12001: {//获取用户信息配置成功
                        LogUtil.logV(Tag, "USER_CONFIG_SUCCESS");
                        // The config request delivers the parsed ConfigGroupInfo in msg.obj.
                        ConfigGroupInfo info = (ConfigGroupInfo) msg.obj;
                        initGroupView(info);
                        if (mGetUserConfigBusiness!=null) {
                            mGetUserConfigBusiness.destroy();
                            mGetUserConfigBusiness=null;
                        }
                        break;
                    }
                    case 12002: {//获取用户信息配置失败
                        LogUtil.logV(Tag, "USER_CONFIG_FAILED");
                        // On failure the bundled default is loaded again, so the rows either stay
                        // as built or are rebuilt from the asset.
                        ConfigGroupInfo info = getDefaultGroupConfig();
                        initGroupView(info);
                        if (mGetUserConfigBusiness!=null) {
                            mGetUserConfigBusiness.destroy();
                            mGetUserConfigBusiness=null;
                        }
                        break;
                    }
                    case 80064:{
                        // 获取 userInfo 成功
                        MtopTaobaoTaojieGetUserInfoResponseData data = (MtopTaobaoTaojieGetUserInfoResponseData) msg.obj;
                        // The user record sits two levels down in the response object.
                        UserInfo userInfo = data.data.user;
                        mUserInfoHasUpdated = true;
                        needRefresh = false;
                        // The reply goes into PersonalModel first because updateUserInfo reads the
                        // nickname, logo and user type from the model, not from mUserInfo.
                        saveUserExtranInfo(userInfo);
                        updateUserInfo();
                        updateCounts();
                        break;
                    }
                    case 39313: {//无网络
                        ViewUtil.showToast(getString(R.string.no_net));
                        break;
                    }
                }
            }
        }
    };

    /**
     * Each row gets its own listener holding the ConfigItemInfo it opens.
     */
    class ItemClickListener implements View.OnClickListener{
        private ConfigItemInfo item;

        public ItemClickListener(ConfigItemInfo item){
            this.item = item;
        }


        @Override
        public void onClick(View v) {
            // With no network a toast is shown and no navigation or tracking happens.
            if(!NetworkUtil.isNetworkConnected()){
                ViewUtil.showToast("网络不可用");
                return;
            }
            // Rows without an Android URL do nothing when clicked.
            if (!TextUtils.isEmpty(this.item.androidUrl)) {
                Properties properties = new Properties();
                if (item.isCardItem() && item.model != null) {
                    // Both tracking keys carry the same binding value of the card's model;
                    // non-card rows and cards without a model report "false" for both.
                    properties.put("opened", item.model.binding + "");
                    properties.put("binded", item.model.binding + "");
                } else {
                    properties.put("opened", "false");
                    properties.put("binded", "false");
                }
                TBSUtil.ctrlClicked(MyInfoFragment.this, item.tag, properties);
                // The URL is routed through NavUtil, so a row can open any page that NavUtil can
                // resolve.
                NavUtil.startWithUrl(getActivity(), this.item.androidUrl);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; the header opens profile editing with the model's
        // user id, while the three count tiles use the login id parsed to a long.
        int id = v.getId();
        Intent intent = new Intent();
        Properties properties = new Properties();
        Bundle bundle = new Bundle();
        String userId = Login.getUserId();
        int sex = PersonalModel.getInstance().getSex();
        if(id == R.id.my_header_picture) {
            TBSUtil.ctrlClicked(MyInfoFragment.this, "MyIntro", new Properties());
            intent.setClass(getActivity(), PersonInfoSetActivity.class);
            intent.putExtra("KEY_TRANS_USER_ID", PersonalModel.getInstance().getCurrentUserId());
            startActivity(intent);
        }else if (id == R.id.home_attention_view) {
            sendUserTrack("UserFollows", properties);
            intent = new Intent();
            intent.setClass(getActivity(), MyFollowActivity.class);
            intent.putExtra("trans_user_id_key", Long.parseLong(userId));
            intent.putExtra("trans_sex_key", sex);
            startActivity(intent);
        } else if (id == R.id.home_fans_view) {
            sendUserTrack("UserFans", properties);
            intent = new Intent();
            intent.setClass(getActivity(), MyfansActivity.class);
            try {
                // Only this tile catches a bad id; the fans page then opens without the user-id
                // extra.
                intent.putExtra("trans_user_id_key", Long.parseLong(userId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent.putExtra("trans_sex_key", sex);
            startActivity(intent);
        } else if (id == R.id.home_fangles_view) {
            sendUserTrack("FreshNewsFeedCreateMine", properties);
            intent = new Intent();
            intent.setClass(getActivity(), FreshListActivity.class);
            intent.putExtra("userId", Long.parseLong(userId));
            startActivity(intent);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the host.
        return false;
    }

    private void sendUserTrack(String arg1, Properties properties){
        // The login id is added as a string; a null id becomes the text "null" through string
        // concatenation.
        properties.put("userId",""+Login.getUserId());
        TBSUtil.ctrlClicked(this,arg1,properties);
    }

    /**
     * Writes the remote fields into PersonalModel, then mirrors the counts back out of the model
     * so mUserInfo matches what other pages read.
     */
    private void saveUserExtranInfo(UserInfo userInfo){
        // tbUserId is parsed to a Long here, so a non-numeric value throws NumberFormatException
        // out of the handler.
        PersonalModel.getInstance().setCurrentUserId(Long.valueOf(userInfo.tbUserId));
        PersonalModel.getInstance().setUserNick(userInfo.tjNick);
        PersonalModel.getInstance().setLogoUrl(userInfo.logoUrl);
        PersonalModel.getInstance().setCountCreatefeed(userInfo.countCreateFeed);
        PersonalModel.getInstance().setCountFans(userInfo.countFans);
        PersonalModel.getInstance().setCountLikeFeed(userInfo.countLikeFeed);
        PersonalModel.getInstance().setCountLike(userInfo.countFollowed);
        PersonalModel.getInstance().setUserInfo(userInfo.userInfo);
        PersonalModel.getInstance().setCountCreateFangle(userInfo.countCreateFresh);
        PersonalModel.getInstance().setTalentTitle(userInfo.talentTitle);
        PersonalModel.getInstance().setCityCode(userInfo.cityCode);
        PersonalModel.getInstance().setSex(userInfo.sex);
        PersonalModel.getInstance().setHasUnreadMsg(userInfo.hasUnreadMsg);
        PersonalModel.getInstance().setPhone(userInfo.phone);


        if (mUserInfo == null) {
            mUserInfo = new MyInfo();
        }

        mUserInfo.createFeedCount = String.valueOf(PersonalModel.getInstance().getCountCreatefeed());
        mUserInfo.fansCount = String.valueOf(PersonalModel.getInstance().getCountFans());
        mUserInfo.followCount = String.valueOf(PersonalModel.getInstance().getCountLike());
        mUserInfo.likeFeedCount = String.valueOf(PersonalModel.getInstance().getCountLikeFeed());
        mUserInfo.createFreshCount = String.valueOf(PersonalModel.getInstance().getCountCreateFangle());
        mUserInfo.hasUnreadMsg = PersonalModel.getInstance().isHasUnreadMsg();
        // talentType is taken straight from the reply, as it is not stored in the model in the
        // code shown.
        mUserInfo.talentType = userInfo.talentType;
    }

    /**
     * Drops any earlier user-info request first so only the latest reply updates the page.
     */
    private void queryUserExtraInfo(){
        if (mGetUserInfoBusiness!=null) {
            mGetUserInfoBusiness.destroy();
            mGetUserInfoBusiness=null;
        }
        mGetUserInfoBusiness = new GetUserInfoBusiness(handler, mAct);
        mGetUserInfoBusiness.getUserInfo(PersonalModel.getInstance().getCurrentUserId());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        mAct = (BaseActivity)activity;
    }

    @Override
    public void tabOnPause() {
        // Page-leave tracking fires only when this fragment is the current tab, so hidden tabs do
        // not report.
        if (MainNavigateState.getInstance().isCurrTabMenuFragment(this)) {
            TBSUtil.leavePage(this);
        }
    }

    @Override
    public void tabOnResume() {
        if (MainNavigateState.getInstance().isCurrTabMenuFragment(this)) {
            TBSUtil.enterPage(this);
        }
        // Until a remote reply has been applied, each resume repeats the full load; afterwards
        // only the config is re-queried and a pending event refresh is applied.
        if(mUserInfo == null || !mUserInfoHasUpdated) {
            loadData();
        }else{
            queryConfigInfo();
            // mRootView is checked because tab switches may resume this fragment before its view
            // exists.
            if(needRefresh && mRootView!=null){
                refreshMyInfo();
            }
        }
    }

    public void onEvent(RssStateChangedEvent event) {
        // The flag is set before the check so a change that arrives before the view or data exists
        // is redrawn on the next resume.
        needRefresh = true;
        if(mRootView!=null && mUserInfo != null) {
            refreshMyInfo();
        }
    }

    public void onEvent(LikeFeedCountChangedEvent event) {
        // Same pattern as above: flag first, then an immediate redraw from the model when the view
        // and mUserInfo exist.
        needRefresh = true;
        if(mRootView!=null && mUserInfo != null) {
            refreshMyInfo();
        }
    }

    public void onEvent(CreateFeedCountChangedEvent event) {
        // Redraw is driven from PersonalModel, so the event object itself is not read.
        needRefresh = true;
        if(mRootView!=null && mUserInfo != null) {
            refreshMyInfo();
        }
    }

    public void onEvent(HasNewMsgStatusChangedEvent event) {
        // refreshMyInfo also copies the unread-message flag into mUserInfo.
        needRefresh = true;
        if(mRootView!=null && mUserInfo != null) {
            refreshMyInfo();
        }
    }

    public void onEvent(UpdateNewPrivilegeEvent event) {
        // refreshMyInfo copies the privilege count from the model into mUserInfo.
        needRefresh = true;
        if(mRootView!=null && mUserInfo != null) {
            refreshMyInfo();
        }
    }

    public void onEvent(IngotPointNewEvent event) {
        // refreshMyInfo copies the ingot points from the model into mUserInfo.
        needRefresh = true;
        if(mRootView!=null && mUserInfo != null) {
            refreshMyInfo();
        }
    }
    public void onEvent(UserInfoChangedEvent event) {
        // A profile change redraws the nickname and avatar through refreshMyInfo, which sets the
        // nickname even when empty.
        needRefresh = true;
        if(mRootView!=null && mUserInfo != null) {
            refreshMyInfo();
        }
    }
}
