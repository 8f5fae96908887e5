/*
 * Hosts a three-page tab screen: a shop page, a message page supplied by the IM bundle when it is
 * available, and a personal-info page. The pager and bottom indicator are built once in onCreate,
 * and the start page is chosen from saved state, intent extras and the seller status. Each resume
 * and tab reselection re-queries the user's info through a handler. The reply updates the shared
 * PersonalModel and posts EventBus events or a local broadcast. Back presses go first to the
 * current fragment, then need a second press within two seconds to exit.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.taobao.quatavio.R;
import com.taobao.quatavio.atlas.bundle.IMBundle;
import com.taobao.quatavio.atlas.library.ApplicationBundleContext;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetMyInfoResponseData;
import com.taobao.quatavio.business.QueryMyInfoBusiness;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.business.datatype.MyInfo;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.eventbus.FinishActivityEvent;
import com.taobao.quatavio.eventbus.HasNewMsgStatusChangedEvent;
import com.taobao.quatavio.eventbus.IngotPointNewEvent;
import com.taobao.quatavio.eventbus.UpdateNewPrivilegeEvent;
import com.taobao.quatavio.fragment.BaseContainerFragment;
import com.taobao.quatavio.fragment.IMTestFragment;
import com.taobao.shoppingstreets.fragment.MyInfoFragment;
import com.taobao.shoppingstreets.fragment.NewShopFragment;
import com.taobao.quatavio.helper.MainInitHelper;
import com.taobao.quatavio.menu.MainNavigateTabFragmentAdapter;
import com.taobao.quatavio.menu.MainNavigateTabIndicator;
import com.taobao.quatavio.menu.MainNavigateTabViewPager;
import com.taobao.quatavio.menu.NewShopDetailTab;
import com.taobao.quatavio.model.MainMiaoTabPointManager;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.ut.MiaojieStatistic;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.EnvSwitchDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class NewShopTabActivity extends ScrollActivity {
    private static final String TAG="NewShopTabActivity";

    /**
     * Window in milliseconds within which a second back press exits instead of showing the hint
     * toast.
     */
    private static final long DOUBLE_CLICK_FINISH_TIME = 2000;

    private MainNavigateTabIndicator mIndicator;
    private MainNavigateTabViewPager mViewPager;
    private ArrayList<Fragment> mFragmentList;
    private MainNavigateTabFragmentAdapter mAdapter;

    /**
     * Page shown now; it indexes both mFragmentList and TAB_CHANGED_EVENT_NAMES, so it must match
     * the order of the index constants below.
     */
    private int currentIndex = 0;
    /**
     * Zero means no pending first press, so the first back press always shows the hint rather than
     * exiting.
     */
    private long lastBackKeyPressedTime = 0;
    public static final String INDEX_KEY = "currentIndex";

    public static final int NEW_SHOP_PAGE_INDEX = 0;
    public static final int MY_ATTENTION_PAGE_INDEX = 1;
    public static final int MY_INFO_PAGE_INDEX = 2;

    public static final String SHOP_CHANGE_KEY="SHOP_CHANGE_KEY";
    public static final String SHOP_KEY="SHOP_KEY";
    private MallListInfo.MallItemInfo mLastSelectShop;
    private QueryMyInfoBusiness mQueryMyInfoBusiness;

    private Toast exitToast;

    /**
     * Ordered like the page index constants: entry 0 is the shop page, 1 the message page and 2
     * the info page.
     */
    public final static String[] TAB_CHANGED_EVENT_NAMES = { "Page_Newshop", "Page_MTalks", "Page_Mine"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_newshopdetail);

        // Must run before setCurrentViewPage, because it assigns mIndicator and mViewPager.
        initBottomNavigateTab();
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(INDEX_KEY, 0);
            mLastSelectShop = (MallListInfo.MallItemInfo) savedInstanceState.getSerializable(SHOP_KEY);
            // A restored shop is kept only when the restored page is the shop page.
            if(currentIndex != 0){
                mLastSelectShop = null;
            }
        }
        if(getIntent().getSerializableExtra(SHOP_KEY) != null){
            mLastSelectShop = (MallListInfo.MallItemInfo) getIntent().getSerializableExtra(SHOP_KEY);
        }
        int index=getIntent().getIntExtra(INDEX_KEY,-1);
        // An explicit index in the intent wins. Without one, a seller status of 0 moves a
        // shop-page start to the info page, for example restored index 0 and status 0 give 2.
        if(index>=0){
            currentIndex=index;
        }else{
            if(PersonalModel.getInstance().getSellerStatus()==0 && currentIndex == 0){
                currentIndex = 2;
            }
        }
        setCurrentViewPage(currentIndex);

        MainInitHelper.getInstance().initOnCreate(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        IMBundle imBundle =((IMBundle) ApplicationBundleContext.getInstance().getService(IMBundle.class));
        if(imBundle!=null){
            // Pairs with the listener registration made in onResume, so the IM bundle holds no
            // listener while the activity is paused.
            imBundle.removeUnReadListener(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(INDEX_KEY, currentIndex);
        // Saved together with the index so onCreate can restore the shop page's selection after
        // recreation.
        outState.putSerializable(SHOP_KEY,mLastSelectShop);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls, and the recreation logic, see the
        // newest extras.
        setIntent(intent);
        // The shop extra is applied only when SHOP_CHANGE_KEY is true; the index logic below
        // mirrors onCreate.
        if(getIntent().getBooleanExtra(SHOP_CHANGE_KEY,false)){
            setLastSelectShop((MallListInfo.MallItemInfo) getIntent().getSerializableExtra(SHOP_KEY));
        }
        int index=getIntent().getIntExtra(INDEX_KEY,-1);
        if(index>=0){
            currentIndex=index;
        }else{
            if(PersonalModel.getInstance().getSellerStatus()==0 && currentIndex == 0){
                currentIndex = 2;
            }
        }
        setCurrentViewPage(currentIndex);
    }

    public void setLastSelectShop(MallListInfo.MallItemInfo lastSelectShop) {
        // The shop page is destroyed only when the shop really changes, or when none was stored.
        // Passing an equal shop leaves the page alone. Passing null while one is stored replaces
        // it with null.
        if(this.mLastSelectShop==null ||!this.mLastSelectShop.equals(lastSelectShop)){
            this.mLastSelectShop = lastSelectShop;
            mViewPager.destroyItem(0);
        }
    }

    public MallListInfo.MallItemInfo getLastSelectShop(){
        return mLastSelectShop;
    }

    private void initBottomNavigateTab() {
        // Pages are added in the order of the index constants: shop, messages, info.
        mFragmentList = new ArrayList<Fragment>(5);
        NewShopFragment fragment=new NewShopFragment();
        // The intent's extras, or a fresh bundle, become the shop fragment's arguments, flagged
        // with from_tab so the fragment can tell it was opened from this tab screen.
        Bundle bundle=getIntent()!=null&&getIntent().getExtras()!=null?getIntent().getExtras():new Bundle();
        bundle.putBoolean("from_tab", true);
        fragment.setArguments(bundle);
        mFragmentList.add(fragment);

        IMBundle imBundle =((IMBundle) ApplicationBundleContext.getInstance().getService(IMBundle.class));
        if(imBundle !=null){
            // Falls back to a local test fragment when the IM bundle service cannot be resolved,
            // so the pager always has three pages.
            mFragmentList.add( imBundle.getIMFragment());
        }else{
            mFragmentList.add(new IMTestFragment());
        }
        mFragmentList.add(new MyInfoFragment());

        mIndicator = (MainNavigateTabIndicator) findViewById(R.id.id_indicator);
        mViewPager = (MainNavigateTabViewPager) findViewById(R.id.id_pager);
        mAdapter = new MainNavigateTabFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);
        mIndicator.setNavigateTab(new NewShopDetailTab(mViewPager).perpareTabViewData());
        mIndicator.setOnTabReselectedListener(mTabReselectedListener);
        // Pager events are routed to this activity's handler.
        mViewPager.setHandler(handler);
    }

    public void setCurrentViewPage(int index) {
        try{
            // A negative index, or one past the indicator's tab count, falls back to the first
            // page. Any error thrown while selecting is printed, not propagated.
            if(index < 0 || mIndicator != null && mIndicator.getMainNavigateTab() != null
                    && index >= mIndicator.getMainNavigateTab().getTabParams().size()) {
                index = 0;
            }
            mIndicator.setCurrSelectedIndex(index);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the info counters are refreshed whenever the screen returns to
        // the front.
        requestMyInfo();
        miaomiaoEventListener();

        MainInitHelper.getInstance().initOnResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Properties properties = new Properties();
        properties.put("MainUIExitTs", System.currentTimeMillis());
        // Records the exit time as a lifecycle statistics event.
        TBSUtil.commitEvent(null, MiaojieStatistic. Event.life_circle, properties);

        // Drops pending messages, such as a late info reply, so none is handled after destruction.
        handler.removeCallbacksAndMessages(null);
        if(mQueryMyInfoBusiness!=null){
            mQueryMyInfoBusiness.destroy();
        }

        MainInitHelper.getInstance().initOnDestory(this);
    }

    private MainNavigateTabIndicator.OnTabReselectedListener mTabReselectedListener = new MainNavigateTabIndicator.OnTabReselectedListener() {
        @Override
        public void onTabReselected(int index) {
            // Called when a tab is selected. It updates currentIndex and clears the back-press
            // timer, so the double-press window restarts on each tab change.
            int oldIndex = currentIndex;
            currentIndex = index;
            lastBackKeyPressedTime = 0;
            String type = null;
            switch (index) {
                case NEW_SHOP_PAGE_INDEX:
                    type = "newshop";
                    break;
                case MY_ATTENTION_PAGE_INDEX:
                    type = "miaomiao";
                    break;
                case MY_INFO_PAGE_INDEX:
                    type = "my";
                    break;
                default:
                    break;
            }
            requestMyInfo();
            Properties properties = new Properties();
            // An index with no case leaves type null, which is sent as the text "null".
            properties.put("tab", "" + type);
            TBSUtil.ctrlClicked(NewShopTabActivity.this, TAB_CHANGED_EVENT_NAMES[currentIndex], properties);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean canFinish = true;
            // A container fragment may consume the press, for example to pop its own back stack,
            // in which case the activity neither exits nor shows the hint.
            if (mFragmentList.get(currentIndex) instanceof BaseContainerFragment) {
                boolean handled = ((BaseContainerFragment) mFragmentList.get(currentIndex)).onBackPressed();
                if (handled) {
                    canFinish = false;
                }
            }
            if (canFinish) {
                long currentTime = System.currentTimeMillis();
                long deltaTime = currentTime - lastBackKeyPressedTime;
                // First press at t=10000 with the timer at 0 gives 10000, which is not below 2000,
                // so the hint shows and the timer becomes 10000. A second press at 11500 gives
                // 1500, below 2000, so the app exits.
                if (deltaTime < DOUBLE_CLICK_FINISH_TIME) {
                    if(exitToast!=null){
                        exitToast.cancel();
                    }
                    // Posts the finish event for any subscribers, then closes this screen with its
                    // default animation.
                    EventBus.getDefault().post(new FinishActivityEvent());
                    finishWithDefaultAnim();

                    MainInitHelper.getInstance().initBackFinish();
                } else {
                    exitToast = Toast.makeText(this, getString(R.string.exit_app_hint), Toast.LENGTH_SHORT);
                    exitToast.show();
                    lastBackKeyPressedTime = currentTime;
                }
            }
            // Back is always consumed here, so the default handling that finishes the activity
            // never runs.
            return true;
        }

        // When the global switch equals "1", the volume-up key opens the environment dialog. The
        // dialog is created once and reused.
        if(keyCode==KeyEvent.KEYCODE_VOLUME_UP&& GlobalVar.envSwitch.equals("1")){
            if(envSwitchDialog==null){
                envSwitchDialog = new EnvSwitchDialog(this);
            }
            envSwitchDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestMyInfo(){
        LogUtil.logD("NewShopTabActivity requestMyInfo");
        // Any earlier query is destroyed first, so only the newest request is live. Its reply
        // comes back through the handler to handleMessage.
        if(mQueryMyInfoBusiness!=null){
            mQueryMyInfoBusiness.destroy();
            mQueryMyInfoBusiness=null;
        }
        mQueryMyInfoBusiness =new QueryMyInfoBusiness(handler,this);
        mQueryMyInfoBusiness.query();
    }

    private void updateMyInfo(MyInfo info){
        boolean hasSysMsg = info.hasUnreadMsg;
        int newFeedCount = info.unreadFeedCount;
        int newPrivilegeCount = info.newPrivilegeCount;
        int points = info.points;

        int currIndex = currentIndex;
        int likeCount = Integer.valueOf(info.likeFeedCount);
        int countFollow = Integer.valueOf(info.countFollowed);
        int fensCount = Integer.valueOf(info.fansCount);
        int createFeedCount = Integer.valueOf(info.createFeedCount);

        // The local broadcast, with type 7, is sent only while the message page is showing and
        // there is at least one unread feed.
        if(currIndex==MY_ATTENTION_PAGE_INDEX&&newFeedCount>0){
            Intent intent=new Intent();
            intent.setAction("com.taobao.quatavio.feed.changed");
            intent.putExtra("feed_changed_type", 7);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        LogUtil.logD("NewShopTabActivity updateMyInfo "+currIndex+" newFeedCount "+newFeedCount);

        // The ingot event is posted only when the points value differs from the one already
        // stored.
        if (PersonalModel.getInstance().getIngot()!=points) {
            PersonalModel.getInstance().setIngot(points);
            EventBus.getDefault().post(new IngotPointNewEvent()); //发Ingot点数变化event
        }

        // The system-message flag is always passed on to the tab badge. The model flag and its
        // event are set only when it is true, so a false reply never clears the model.
        setHasNewSystem(hasSysMsg);
        if(hasSysMsg){
            PersonalModel.getInstance().setHasUnreadMsg(true);
            EventBus.getDefault().post(new HasNewMsgStatusChangedEvent());
        }

        // Each counter is written only when it differs from the stored one.
        if (PersonalModel.getInstance().getCountLikeFeed() != likeCount) {
            PersonalModel.getInstance().setCountLikeFeed(likeCount);
        }
        if (PersonalModel.getInstance().getCountLike() != countFollow) {
            PersonalModel.getInstance().setCountLike(countFollow);
        }
        if (PersonalModel.getInstance().getCountFans() != fensCount) {
            PersonalModel.getInstance().setCountFans(fensCount);
        }
        if (PersonalModel.getInstance().getCountCreatefeed() != createFeedCount) {
            PersonalModel.getInstance().setCountCreatefeed(createFeedCount);
        }

        // The privilege count and its event are posted on every reply, whether or not the count
        // changed.
        PersonalModel.getInstance().setNewPrivilegeCount(newPrivilegeCount);
        EventBus.getDefault().post(new UpdateNewPrivilegeEvent());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Reply to the query started in requestMyInfo; a response without a data payload is
            // ignored.
            case 11070:
                MtopTaobaoTaojieGetMyInfoResponseData data = (MtopTaobaoTaojieGetMyInfoResponseData) msg.obj;
                if (data.data != null) {
                    updateMyInfo(data.data);
                }
                break;
        }
    }

    private void miaomiaoEventListener(){
        IMBundle imBundle =((IMBundle) ApplicationBundleContext.getInstance().getService(IMBundle.class));
        if(imBundle!=null) {
            imBundle.addUnReadListener(this, new IMBundle.ConversationUnreadListener() {
                @Override
                public void onUnreadChange(final int count) {
                    // The unread count is forwarded through the handler instead of being applied
                    // inside the IM callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainMiaoTabPointManager.getIntance().setMiaoMessageCount(count);
                        }
                    });
                }
            });
        }
    }

    /**
     * 设置是否有新的系统消息
     */
    private void setHasNewSystem(boolean hasNew){
        MainMiaoTabPointManager.getIntance().setHasSystemMessage(hasNew);
    }

    /**
     * EventBus subscriber method: when a FinishActivityEvent is delivered on the main thread, this
     * activity closes. That includes the event posted by the exit path in onKeyDown.
     */
    public void onEventMainThread(FinishActivityEvent event) {
        this.finish();
    }
}
