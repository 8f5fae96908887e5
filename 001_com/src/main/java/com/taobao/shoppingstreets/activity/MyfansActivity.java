/*
 * Shows the followers of a user in a pull-to-refresh list and lets the viewer follow or unfollow
 * each one. onCreate reads the target user from the intent, builds the views and asks for the
 * first page. Query and follow replies both arrive on the shared handler as message codes, which
 * it tells apart using the fields mRequest, mDataClear and mAttentionFlag. A follow change is
 * broadcast through EventBus and written back into the matching rows by onEvent, so other screens
 * that post the same event also update this list.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.FansAdapter;
import com.taobao.quatavio.business.AttentionStarItemBusiness;
import com.taobao.quatavio.business.QueryFansListBusiness;
import com.taobao.shoppingstreets.business.datatype.FansListInfo;
import com.taobao.shoppingstreets.business.datatype.FansListResult;
import com.taobao.quatavio.business.datatype.RssOprType;
import com.taobao.quatavio.business.datatype.RssType;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.model.RssStateChangedEvent;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Properties;

public class MyfansActivity extends ScrollActivity {
    public BaseTopBarBusiness tBarBusiness;
    public TextView mTextView;
    public PullToRefreshListView mPullToRefreshListView;
    public ListView mSimpleListView;
    public FansAdapter fansAdapter;
    public View mEmptyView;
    /**
     * Which request ran last: 0 for a fans query, 1 for a follow change. The network-error case
     * reads it to choose between an empty-list note and a toast.
     */
    public int mRequest;
    public static final String KEY_TRANS_USER_ID = "trans_user_id_key";
    public static final String KEY_TRANS_SEX = "trans_sex_key";
    /**
     * -1 means no user was passed, so the current user's own fans are shown.
     */
    public long mUserId = -1;
    public long mToUserId = -1;
    public AttentionStarItemBusiness mAttentionStarBusiness;
    public int mSex = -1;
    /**
     * Set at click time to the direction of the follow request, then read when the success reply
     * arrives.
     */
    public boolean mAttentionFlag;
    public QueryFansListBusiness mQueryFansListBusiness;
    public int pageSize = 15;
    public ArrayList<FansListInfo> fansListInfos;
    public ArrayList<FansListInfo> mListData = new ArrayList<>();
    public TextView followImageView;
    public TextView hasFollowedView;
    /**
     * When true, the next list reply replaces mListData instead of appending to it. A refresh or
     * new intent sets it; load-more clears it.
     */
    public boolean mDataClear = false;

    private void initViews(){
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.my_fans_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.setTitle("粉丝");
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(MyfansActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //refresh
                mDataClear = true;
                // Start id 0 asks for the first page.
                requestFansList(0);
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                };
                // The refresh spinner is closed after one second whether or not the reply has
                // come.
                handler.sendEmptyMessageDelayed(0,1 * 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                //more
                mDataClear = false;
                // The last loaded row's seqId is the cursor for the next page. With an empty list
                // no request is sent, but the spinner is still closed below.
                if(mListData.size() > 0){
                    long startId = mListData.get(mListData.size() - 1).seqId;
                    requestFansList(startId);
                }

                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                };
                handler.sendEmptyMessageDelayed(0,1 * 1000);
            }
        });
        mSimpleListView = mPullToRefreshListView.getRefreshableView();
        fansAdapter = new FansAdapter(this,mListData);
        View emptyView = new View(this);
        mSimpleListView.addHeaderView(emptyView);
        mSimpleListView.setAdapter(fansAdapter);
        mSimpleListView.removeHeaderView(emptyView);

        mEmptyView = findViewById(R.id.list_empty);
        mTextView = (TextView) findViewById(R.id.abnormal_note);

        fansAdapter.setOnInformClickListener(new FansAdapter.OnInformClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(MyfansActivity.this, HomePageActivity.class);
                // The user id is passed as a String under the same key this activity reads its own
                // user id from.
                intent.putExtra("trans_user_id_key",String.valueOf(mListData.get(position).tbUserId));
                startActivity(intent);
                Properties properties = new Properties();
                properties.put("user_fans_homepage_id", mListData.get(position).tbUserId + "");
                sendUserTrack("user_fans_detail_clicked", properties);
            }
        });
        fansAdapter.setOnButtonClickListener(new FansAdapter.OnButtonClickListener() {
            @Override
            public void onClick(View view, int position) {
                // These two views of the clicked row are kept in fields so the success reply can
                // swap them later.
                followImageView = (TextView)view.findViewById(R.id.follow_button);
                hasFollowedView = (TextView)view.findViewById(R.id.has_followed_button);
                // Following or unfollowing yourself is ignored.
                if(mListData.get(position).tbUserId == PersonalModel.getInstance().getCurrentUserId()){
                    return;
                }
                // Flag 0 unfollows a user already followed; flag 1 follows one not yet followed.
                if(mListData.get(position).isFollow){
                    requestAttentionStarItem(mListData.get(position).tbUserId, 0);
                    mAttentionFlag = false;
                    Properties properties = new Properties();
                    properties.put("user_fans_homepage_id", mListData.get(position).tbUserId + "");
                    sendUserTrack("user_unattention_fans_clicked", properties);
                }else{
                    requestAttentionStarItem(mListData.get(position).tbUserId, 1);
                    mAttentionFlag = true;
                    Properties properties = new Properties();
                    properties.put("user_fans_homepage_id", mListData.get(position).tbUserId + "");
                    sendUserTrack("user_attention_fans_clicked", properties);
                }
            }
        });
        // The adapter was built on this same list, so clearing it here also empties the adapter.
        mListData.clear();
    }
    private void parseIntentParams() {
        Bundle args = getIntent().getExtras();
        if (args == null) {
            return;
        }
        // If extras exist but lack this key, getLong returns 0, not -1, so the -1 fallback in
        // requestFansList is not used.
        mUserId = args.getLong(KEY_TRANS_USER_ID);
        mSex = args.getInt(KEY_TRANS_SEX);
    }

    private void requestAttentionStarItem(long toUserId,int flag) {
        // Marks the follow request as the latest, so a network error is shown as a toast and the
        // list's empty note stays unchanged.
        mRequest = 1;
        mToUserId = toUserId;
        // Only one follow request object is held at a time; any earlier one is destroyed before
        // the new one is made.
        if (mAttentionStarBusiness != null) {
            mAttentionStarBusiness.destroy();
            mAttentionStarBusiness = null;
        }
        mAttentionStarBusiness = new AttentionStarItemBusiness(handler,this);
        mAttentionStarBusiness.attentionStar(PersonalModel.getInstance().getCurrentUserId(), toUserId, flag);
    }
    /**
     * Receives the replies of both request objects, which are given this handler when they are
     * created.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                // A page of fans. For example, after a refresh with mDataClear true and 15 rows
                // returned, the old rows are dropped, no-more-data is reset and the 15 rows are
                // shown. An empty page marks the end of the list.
                case 11040:
                    if(mDataClear) {
                        mListData.clear();
                        mPullToRefreshListView.setNoMoreData(false);
                    }
                    FansListResult result = (FansListResult)msg.obj;
                    fansListInfos = result.data;
                    if(fansListInfos.size() > 0){
                        for(int i = 0; i < fansListInfos.size(); i++){
                            mListData.add(fansListInfos.get(i));
                        }
                        fansAdapter.notifyDataSetChanged();
                    }else{
                        mPullToRefreshListView.setNoMoreData(true);
                    }
                    // falls through to update the empty-state text
                case 11041:
                    // Picks the empty-list wording: your own list when no user or the current user
                    // is shown, otherwise by mSex, where 0 and 1 choose the two gendered prefixes
                    // and any other value has no prefix.
                    if (mUserId != -1 && mUserId != PersonalModel.getInstance().getCurrentUserId()) {
                        if (mSex == 0) {
                            mTextView.setText(getString(R.string.empty_he) + getString(R.string.fans_empty));
                        } else if (mSex == 1) {
                            mTextView.setText(getString(R.string.empty_she) + getString(R.string.fans_empty));
                        } else {
                            mTextView.setText(getString(R.string.fans_empty));
                        }
                    } else {
                        mTextView.setText(getString(R.string.empty_me) + getString(R.string.fans_empty));
                    }
                    // The empty view only appears when the adapter has no rows, so setting it
                    // after a non-empty page does not hide the list.
                    mSimpleListView.setEmptyView(mEmptyView);
                    break;
                case 39313:
                    // A failed fans query shows the error in the empty-list note. A failed follow
                    // request only shows a toast and leaves the list untouched.
                    if (mRequest == 0) {
                        mTextView.setText(getString(R.string.no_net));
                        mSimpleListView.setEmptyView(mEmptyView);
                    } else if (mRequest == 1) {
                        ViewUtil.showToast(getString(R.string.no_net));
                        return;
                    }
                    break;
                // This case relies on mAttentionFlag, mToUserId and the two button views stored at
                // click time. If a second click happens before the reply arrives, the reply
                // updates the second row.
                case 80015:
                    RssOprType rssType;
                    if (mAttentionFlag) {
                        rssType = RssOprType.ATTENTION;
                        followImageView.setVisibility(View.GONE);
                        hasFollowedView.setVisibility(View.VISIBLE);
                        // The list entry is updated by onEvent, which finds it by the followed
                        // user's id, since mListData may have been reloaded since the click.
                        ViewUtil.showToast("关注成功");
                        // The current user's follow count is kept in step with each successful
                        // change.
                        PersonalModel.getInstance().countLikePlus();
                    } else {
                        rssType = RssOprType.DIS_ATTENTION;
                        followImageView.setVisibility(View.VISIBLE);
                        hasFollowedView.setVisibility(View.GONE);
                        ViewUtil.showToast("取消关注成功");
                        PersonalModel.getInstance().countLikeMinus();
                    }
                    // The event carries the followed user's id and direction; onEvent uses them to
                    // update every matching row.
                    EventBus.getDefault().post(new RssStateChangedEvent(mToUserId, RssType.PERSON, rssType));
                    return;
                case 80016:
                    ViewUtil.showToast(getString(R.string.loading_failed));
                    return;
                default:
                    break;
            }
        }

    };
    private void requestFansList(long startId){
        mRequest = 0;
        // Without a passed user id, the current user's fans are fetched. The current user's id is
        // also passed as the viewer.
        long userId = mUserId == -1? PersonalModel.getInstance().getCurrentUserId(): mUserId;
        // Any earlier query object is destroyed before a new one is made, so only the newest one
        // is held.
        if (mQueryFansListBusiness != null) {
            mQueryFansListBusiness.destroy();
            mQueryFansListBusiness = null;
        }

        mQueryFansListBusiness = new QueryFansListBusiness(handler,this);
        mQueryFansListBusiness.query(userId,startId,pageSize, PersonalModel.getInstance().getCurrentUserId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavUrls.handleNavMyfansIntent(getIntent());
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_my_fans);
        // The intent is parsed before the first request, because requestFansList reads mUserId.
        parseIntentParams();
        initViews();
        requestFansList(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAttentionStarBusiness != null) {
            mAttentionStarBusiness.destroy();
            mAttentionStarBusiness = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so parseIntentParams reads its extras.
        // If the new intent has no extras, the previous user and sex are kept.
        setIntent(intent);
        parseIntentParams();
        // The reply for the new user replaces the old user's rows instead of being appended to
        // them.
        mDataClear = true;
        requestFansList(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A fans query still running is dropped when the screen leaves the foreground.
        if (mQueryFansListBusiness != null) {
            mQueryFansListBusiness.destroy();
            mQueryFansListBusiness = null;
        }
    }

    /**
     * Called through EventBus for follow changes made here or elsewhere. The work is posted to the
     * list view so the rows and the adapter are only changed on its UI thread.
     */
    public void onEvent(final RssStateChangedEvent event) {
        mSimpleListView.post(new Runnable() {
            @Override
            public void run() {
                if (event == null) {
                    return;
                }
                // Every row whose user id matches is updated, not only the first, and the adapter
                // is refreshed after each match.
                for (int i = 0; i < fansAdapter.size(); i ++) {
                    FansListInfo fansListInfo = (FansListInfo)fansAdapter.getItem(i);
                    if (fansListInfo.tbUserId == event.id) {
                        if (event.rssOprType == RssOprType.ATTENTION) {
                            fansListInfo.isFollow = true;
                        } else {
                            fansListInfo.isFollow = false;
                        }
                        fansAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Passes the event id and properties to TBSUtil.ctrlClicked, the same call the back button
     * makes.
     */
    public void sendUserTrack(String eventId, Properties prop){
        TBSUtil.ctrlClicked(this, eventId, prop);
    }
}
