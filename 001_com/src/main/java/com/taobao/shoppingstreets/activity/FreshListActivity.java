/*
 * Shows a pull-to-refresh list of fresh-thing posts, filtered either by one user or by a tag, with
 * an optional button for creating a post in the current mall. onCreate reads the intent extras
 * into fields, builds the top bar, list and floating button, creates the FreshListHelper, sets the
 * title and issues the first query. Refresh and load-more both go back through queryFresh, which
 * picks its condition from queryUserId. A pop layer keyed by mall id and tag id is requested on a
 * data callback while poplayerHasShown is false, and is dismissed on pause or back. New-post
 * events are posted to the handler and added only when their tag matches this page's tag.
 */
package com.taobao.shoppingstreets.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.business.datatype.FreshThingsInfo;
import com.taobao.shoppingstreets.business.datatype.FreshThingsResult;
import com.taobao.shoppingstreets.eventbus.NewFreshThingsCreatedEvent;
import com.taobao.quatavio.model.FreshQueryTag;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.poplayer.TimerTrigger.TimerTrigger;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.FreshListHelper;

import java.util.Properties;
import com.taobao.quatavio.activity.FreshNewsActivity;

/**
 * 新鲜事列表页
 */
public class FreshListActivity extends BaseActivity {

    /**
     * Intent extra keys read by handleIntent. The defaults applied there (-1 user, 0 mall, -1 tag,
     * type 8) decide which query and UI paths run.
     */
    public static final String USER_ID_EXTRA = "userId";
    public static final String MALL_ID_EXTRA = "mallId";
    public static final String TITLE_EXTRA = "title";
    public static final String TAG_ID_EXTRA = "tagId";
    public static final String TAG_TYPE_EXTRA = "tagType";
    public static final String GD_MALL_ID_EXTRA = "gdMallId";

    public PullToRefreshListView mPullRefresh;
    public FreshListHelper mListViewHelper;

    /**
     * Stays -1 when no user extra is given, which sends queryFresh to the tag condition. Any value
     * of 0 or more makes it query by user instead.
     */
    public long queryUserId;
    public long mallId;
    public String title;
    public int tagId;
    public int tagType;
    public String gdMallId;
    /**
     * Guards the pop layer so it is requested only once per visible period. It is reset in
     * onPause, and in onKeyDown when the pop layer callback exists.
     */
    public boolean poplayerHasShown = false;

    //构造请求条件
    private String buildCondition(int tagId, int tagType) {
        return FreshQueryTag.getQueryTagString(tagId, tagType);
    }

    public View mFeedBtn;
    //初始化悬浮按钮
    private void initFloatingMenu() {
        mFeedBtn = findViewById(R.id.btn_feed);
        // The post button is tied to a mall, so it is hidden when mallId is the default 0 or any
        // non-positive value.
        if (mallId > 0) {
            mFeedBtn.setVisibility(View.VISIBLE);
            mFeedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putLong("mall_id_key", mallId);
                    if (!TextUtils.isEmpty(gdMallId)) {
                        // The GD mall id is optional and is added only when its extra was
                        // non-empty.
                        args.putString("GD_MALL_ID_KEY", gdMallId);
                    }
                    args.putInt("tag_id", tagId);
                    // The click is tracked before leaving, so the event carries this page's mall
                    // and topic.
                    userTrackSendFreshNews();
                    FreshListActivity.this.startActivity(FreshNewsActivity.class, args, false);
                }
            });
        } else {
            mFeedBtn.setVisibility(View.GONE);
        }
    }

    public BaseTopBarBusiness tBarBusiness;
    private void initTopBar() {
        tBarBusiness =  MiaoBarFactory.createTopBarBusiness(this, R.id.t_home_top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);

        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreshListActivity.this.finish();
            }
        });

        // With no festival config in effect, the bar background is set to color int 0, which is
        // fully transparent in ARGB.
        if(!tBarBusiness.isFestivalConfigEffective()){
            tBarBusiness.setBackgroundColor(0);
        }

    }

    private void initptrListView() {
        mPullRefresh = (PullToRefreshListView)findViewById(R.id.home_refresh_root);
        mPullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtil.logD("MallHomeFragment", "Enter onRefresh");
                //下拉刷新重置listView
                mListViewHelper.resetListView();
                queryFresh();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                LogUtil.logD("MallHomeFragment", "Enter onLoadMore");
                queryFresh();
            }
        });
    }

    private void queryFresh() {
        // handleIntent has already replaced a user id of 0 with the current user's id, so only the
        // default -1 falls through to the tag condition. For example, a userId extra of 123 gives
        // the condition {"queryUserId":"123"}.
        if (queryUserId >= 0) {
            //queryUserId包含在condition中
            mListViewHelper.getFreshThings(mallId, "{\"queryUserId\":\""+ queryUserId+ "\"}", false);
        } else {
            mListViewHelper.getFreshThings(mallId, buildCondition(tagId, tagType), false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before handleIntent reads the extras, so the reads below see the intent after this
        // call.
        NavUrls.handleFreshListIntent(getIntent());
        this.setContentView(R.layout.activity_my_fresh_stuff);
        // Must run before the init methods: initFloatingMenu reads mallId, and initTitle reads
        // title and tagId.
        handleIntent();
        initTopBar();
        initptrListView();
        initFloatingMenu();

        // Load-more is turned off when the list belongs to the current user, which includes a
        // userId extra of 0.
        boolean allowLoadMore = queryUserId != PersonalModel.getInstance().getCurrentUserId();

        View viewHeader = new View(this);
        mPullRefresh.getRefreshableView().addHeaderView(viewHeader);
        // The refresh listener set earlier reads mListViewHelper only when a gesture fires, so the
        // helper can be created here. queryFresh must not run before this line.
        mListViewHelper = new FreshListHelper(this, this, mPullRefresh, mPullRefresh.getRefreshableView(), allowLoadMore);
        mListViewHelper.mListViewApater.setIsShowTopic(true);
        mListViewHelper.setOnFreshThingsCallBack(new FreshListHelper.OnFreshThingsCallBack() {
            @Override
            public void onGetFreshThingsSuccess(FreshThingsResult result) {
            }

            @Override
            public void onFreshThingsCallBack(long freshNewsSize) {
                //poplayer的逻辑，只做一次显示
                if(!poplayerHasShown){
                    // tagId is passed as the argument, so the pop layer key becomes mallId_tagId,
                    // the same key onPause and onKeyDown use to dismiss it.
                    showPopLayer(tagId);
                }
            }
        });
        // tagId is -1 when no tag extra was given, and only a real tag is handed to the helper.
        if (tagId >= 0) {
            mListViewHelper.setCurrentTagId(tagId);
        }

        showProgressDialog("");
        initTitle();
        queryFresh();
    }

    private void userTrackSendFreshNews() {
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        properties.put("topicId", "" + tagId);
        String topicName = "";
        // Strips the # wrapping that initTitle adds on tag pages: the title "#Sale#" gives the
        // topicName "Sale". A title without both marks gives an empty name.
        if (!TextUtils.isEmpty(title) && title.startsWith("#") && title.endsWith("#")) {
            topicName = title.substring(1, title.length() - 1);
        }
        properties.put("topicName", "" + topicName);
        TBSUtil.ctrlClicked(FreshListActivity.this, "FreshNewsFeedCreateNew", properties);
    }

    private void initTitle() {
        if (TextUtils.isEmpty(title)) {
            title = "帖子";
        }
        // Tag pages show the title wrapped in #, so "Sale" becomes "#Sale#". A missing title first
        // falls back to the default post title, which is then wrapped as well.
        if (tagId > 0) {
            title = "#" + title + "#";
        }
        tBarBusiness.setTitle(title);
    }

    private void handleIntent() {
        queryUserId = this.getIntent().getLongExtra(USER_ID_EXTRA, -1);
        //用户传入参数为0，则使用自己的ID
        if (queryUserId == 0) {
            queryUserId = PersonalModel.getInstance().getCurrentUserId();
        }
        mallId = this.getIntent().getLongExtra(MALL_ID_EXTRA, 0);
        title = this.getIntent().getStringExtra(TITLE_EXTRA);
        tagId = this.getIntent().getIntExtra(TAG_ID_EXTRA, -1);
        // Tag type defaults to 8 when absent. It only feeds the tag query condition.
        tagType = this.getIntent().getIntExtra(TAG_TYPE_EXTRA, 8);
        gdMallId = this.getIntent().getStringExtra(GD_MALL_ID_EXTRA);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        // Detaches the listener before the helper is destroyed, so refresh gestures no longer
        // reach queryFresh. Both fields are null-checked because either may still be unset.
        if (mPullRefresh != null) {
            mPullRefresh.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) null);
        }
        if (mListViewHelper != null) {
            mListViewHelper.destory();
        }
    }

    public void onEvent(final NewFreshThingsCreatedEvent event) {
        // The update is posted to the activity's handler instead of running in the event callback.
        // Only tag pages (tagId > 0) whose tag matches the post's tag take the new post, and user
        // lists ignore these events.
        handler.post(new Runnable() {
            @Override
            public void run() {
                FreshThingsInfo freshThingsInfo = event.info;
                //tagId不为空，且跟当前标签一致才需要更新
                if(tagId > 0 && freshThingsInfo != null && tagId == freshThingsInfo.tagId) {
                    mListViewHelper.addFreshInfo(event.info);
                    // Scrolls back to the first row after adding, but only on API 11 and above.
                    if (Build.VERSION.SDK_INT >= 11) {
                        mListViewHelper.mListView.smoothScrollToPosition(0);
                    }
                }
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the pop layer is up, back dismisses it and stays on the page, and a later back
            // finishes. If no pop layer callback is registered, back is consumed and nothing
            // happens.
            if(isPoplayerPoped()){
                // trigger popLayer dismiss.
                if(TimerTrigger.INSTANCE.getTimerTriggerCallBack()!=null){
                    // Uses the same key as showPopLayer: mall 5 with tag 12 gives "5_12".
                    TimerTrigger.INSTANCE.getTimerTriggerCallBack().onPause(this,"miaobuTag", String.valueOf(mallId)+"_"+String.valueOf(tagId));
                    poplayerHasShown = false;
                }
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取该页面统一的监控参数
     */
    private Properties getCommonPropertie() {
        // Extracts the topic name the same way as userTrackSendFreshNews. These page properties
        // are pushed again on every onResume.
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        properties.put("topicId", "" + tagId);
        String topicName = "";
        if (!TextUtils.isEmpty(title) && title.startsWith("#") && title.endsWith("#")) {
            topicName = title.substring(1, title.length() - 1);
        }
        properties.put("topicName", "" + topicName);
        return properties;
    }
    @Override
    public void onResume() {
        super.onResume();
        TBSUtil.updatePageProperties(this, getCommonPropertie());
    }
    @Override
    public void onPause() {
        super.onPause();
        //当用户锁屏、跳转H5、APP切后台时，popLayer消失。
        if(TimerTrigger.INSTANCE.getTimerTriggerCallBack()!=null){
            TimerTrigger.INSTANCE.getTimerTriggerCallBack().onPause(this,"miaobuTag", String.valueOf(mallId)+"_"+String.valueOf(tagId));
            // Clearing the flag lets the next data callback request the pop layer again.
            poplayerHasShown = false;
        }
    }

    private void showPopLayer(long freshNewsSize){
        // Nothing is requested once the activity is finishing. The flag becomes true only when the
        // request is actually sent, so a missing callback leaves later data callbacks free to
        // retry.
        if (TimerTrigger.INSTANCE.getTimerTriggerCallBack() != null && !isFinishing()) {
            TimerTrigger.INSTANCE.getTimerTriggerCallBack().onResume("miaobuTag", String.valueOf(mallId)+"_"+String.valueOf(freshNewsSize));
            poplayerHasShown = true;
        }
    }
}
