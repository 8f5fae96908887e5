/*
 * Shows a pull-to-refresh list of users tied to one feed id taken from the launching Intent, and
 * lets the viewer follow or unfollow each of them. Page requests and follow requests go through
 * two business objects that report back to the shared handler, whose message codes decide whether
 * rows are appended, the empty view is shown or a toast appears. The fields requestType,
 * onRefresh, mAttenFlag and mToUserId are set around a request and read when its reply reaches the
 * handler. A successful follow change is posted on the EventBus, and onEvent applies such events
 * to matching rows, keeping follow state and fan counts in step.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.ListViewAdapter;
import com.taobao.quatavio.business.AttentionStarItemBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieQryWhoLikeThisFeedResponseData;
import com.taobao.quatavio.business.QueryFreshFansBusiness;
import com.taobao.shoppingstreets.business.datatype.FreshFansInfo;
import com.taobao.quatavio.business.datatype.RssOprType;
import com.taobao.quatavio.business.datatype.RssType;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.model.RssStateChangedEvent;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 粉丝列表
 */
public class FreshFansListActivity  extends ScrollActivity {
    public final static String TAG = "FreshFansListActivity";
    /**
     * Extra key read by handleIntent; its long value becomes the feed id sent with every page
     * request.
     */
    public final static String KEY_FEED_ID = "key_feed_id";

    public QueryFreshFansBusiness mQueryFreshFansBusiness;
    public PullToRefreshListView mPullToRefreshListView;
    public ListViewAdapter<FreshFansInfo> mListAdap;
    public AttentionStarItemBusiness mAttentionStarBusiness;
    public TextView mTextView;
    public View mEmptyView;
    public ListView mListView;

    /**
     * Number of rows asked for per page; a page that comes back empty is what switches load-more
     * off.
     */
    public int mPageSize = 10;
    /**
     * Only the network-error case reads it, to choose between the empty view for a list load and a
     * toast for a follow action.
     */
    public int requestType; // 0:获取列表  1:关注或取消关注
    /**
     * Stays -1 until the first follow request; the follow-success case posts it as the id of the
     * changed user.
     */
    public long mToUserId = -1l;   // 操作对象ID
    public boolean mAttenFlag;    // true:关注   false:取消关注
    public long mFeedId;
    /**
     * Set by pull-to-refresh so the next successful page replaces the rows instead of being
     * appended; the handler clears it on that reply.
     */
    public boolean onRefresh = false;//是否为刷新状态

    /**
     * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        public CircleImageView logoView;  // 头像
        public TextView nameView;   // 名称
        public TextView descView;
        public ImageView vTag;  // V标签

        public TextView hasFollowBtn; // 已关注
        public TextView doFollowBtn; // 进行关注的按钮
        public View followArea;
    }

    /**
     * Receives replies from both business objects; created without a Looper argument during
     * construction, it runs on the main thread and can touch views directly.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg == null) {
                return;
            }

            switch(msg.what) {
                case 80268: // 获取最新关注列表成功
                {
                    // A refresh reply wipes the old rows and re-enables load-more before the new
                    // page is added, so a refresh after reaching the end can page again.
                    if (onRefresh){//刷新状态，则清空原有数据
                        mListAdap.clear();
                        mPullToRefreshListView.setNoMoreData(false);
                        onRefresh = false;
                    }
                    MtopTaobaoTaojieQryWhoLikeThisFeedResponseData data = (MtopTaobaoTaojieQryWhoLikeThisFeedResponseData)msg.obj;
                    // The payload list is expected to be non-null; an empty list means no more
                    // rows, so load-more is turned off and the empty view is attached, which only
                    // shows while the adapter holds no rows.
                    ArrayList<FreshFansInfo> list = (ArrayList<FreshFansInfo>)data.data;
                    if (list.size() > 0) {
                        mListAdap.addAll(list);
                        mListAdap.notifyDataSetChanged();
                    } else {
                        mPullToRefreshListView.setNoMoreData(true);
                        mTextView.setText(getString(R.string.empty_show_message_star));
                        mListView.setEmptyView(mEmptyView);
                    }
                }
                break;

                case 80269: // 获取最新关注列表失败
                {
                    mTextView.setText(getString(R.string.loading_failed));
                    mListView.setEmptyView(mEmptyView);
                }
                break;

                case 39313: // 网络错误
                {
                    // requestType tells which request failed: a list load shows the message in the
                    // empty view, a follow action only toasts and leaves the rows as they are.
                    if (requestType == 0) {
                        mTextView.setText(getString(R.string.no_net));
                        mListView.setEmptyView(mEmptyView);
                    } else if (requestType == 1) {
                        ViewUtil.showToast(getString(R.string.no_net));
                    }
                }
                break;
                case 80016: {
                    ViewUtil.showToast(getString(R.string.loading_failed));
                }
                break;
                case 80015: {
                    // mAttenFlag, set when the row was tapped, says whether this success was a
                    // follow or an unfollow; the local like count is raised, or lowered only while
                    // it is above zero.
                    RssOprType event = RssOprType.DIS_ATTENTION;
                    if (mAttenFlag) {
                        event = RssOprType.ATTENTION;
                        ViewUtil.showToast(getString(R.string.homepage_like_user_success));
                        PersonalModel.getInstance().countLikePlus();
                    } else {
                        event = RssOprType.DIS_ATTENTION;
                        if (PersonalModel.getInstance().getCountLike() > 0) {
                            PersonalModel.getInstance().countLikeMinus();
                        }
                        ViewUtil.showToast(getString(R.string.homepage_unlike_user_success));
                    }
                    // Posting the change lets onEvent here, and any other subscriber, flip the
                    // row's button and adjust its fan count; the handler itself never touches the
                    // rows.
                    EventBus.getDefault().post(new RssStateChangedEvent(mToUserId, RssType.PERSON, event));
                }
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NavUrls.handleNavMyFollowIntent(getIntent());

        setContentView(R.layout.activity_attention_list);
        // handleIntent must run before the first request so mFeedId is set, and initListView
        // before it so the handler has the adapter and empty view to fill.
        handleIntent();
        initTopBar();
        initListView();
        onRefresh = false;
        // Cursor 0 asks for the first page.
        requestFollowList(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each request method also destroys the previous business object before creating another,
        // so at most one of each kind is live and both are released here.
        if (mQueryFreshFansBusiness != null) {
            mQueryFreshFansBusiness.destroy();
            mQueryFreshFansBusiness = null;
        }

        if (mAttentionStarBusiness != null) {
            mAttentionStarBusiness.destroy();
            mAttentionStarBusiness = null;
        }
    }

    /**
     * 处理Intent的入参
     */
    private void handleIntent() {
        Bundle extras = getIntent().getExtras();

        if (extras == null) {
            return;
        }

        // getLong gives 0 if the key is missing; with no extras at all mFeedId keeps its previous
        // value, which is 0 on first launch.
        mFeedId = extras.getLong(KEY_FEED_ID);
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The flag is set first so the reply clears the old rows; cursor 0 restarts from
                // the first page.
                onRefresh = true;
                requestFollowList(0l);
                // The spinner is dismissed after a fixed second whether or not the reply has
                // arrived yet.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                onRefresh = false;
                // The next page starts after the seqId of the last row shown; with no rows nothing
                // is requested and only the spinner is dismissed.
                if (mListAdap.size() > 0) {
                    FreshFansInfo freshFansInfo = mListAdap.getItem(mListAdap.size() - 1);
                    long seqId = freshFansInfo.seqId;
                    requestFollowList(seqId);
                }

                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });

        mListView = mPullToRefreshListView.getRefreshableView();

        mListAdap = new ListViewAdapter<FreshFansInfo>() {
            @Override
            public View initListCell(int position, View convertView, ViewGroup parent) {
                View view = null;
                ViewHolder holder = null;

                if (convertView == null) {
                    holder = new ViewHolder();

                    view = getLayoutInflater().inflate(R.layout.item_follow_list, null);
                    holder.logoView = (CircleImageView)view.findViewById(R.id.logo_view);
                    holder.nameView = (TextView)view.findViewById(R.id.name_view);
                    holder.descView = (TextView)view.findViewById(R.id.desc_view);
                    holder.doFollowBtn = (TextView)view.findViewById(R.id.follow_button);
                    holder.hasFollowBtn = (TextView)view.findViewById(R.id.has_followed_button);
                    holder.followArea = view.findViewById(R.id.follow_area);
                    holder.vTag = (ImageView) view.findViewById(R.id.logo_star);

                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder)convertView.getTag();
                }

                FreshFansInfo data = this.getItem(position);

                // Listeners are rebound on every call because a recycled row would otherwise keep
                // the listeners of the item it showed before.
                bindItemEvent(holder, view, position);

                // The default image is set before the optional URL so rows without a logoUrl still
                // have a fallback picture.
                holder.logoView.setDefaultId(R.drawable.kakalib_capture_info);
                if (!TextUtils.isEmpty(data.logoUrl)) {
                    holder.logoView.setImageUrl(data.logoUrl);
                }
                holder.nameView.setText(data.tjNick);

                // onEvent edits countFans in place, so the next bind of this row shows the new
                // figure.
                String descDesc = CommonUtil.getFansNumString(view.getContext(), data.countFans)
                        + "人关注";
                holder.descView.setText(descDesc);

                if (data.isFollow) { // 已关注
                    holder.hasFollowBtn.setVisibility(View.VISIBLE);
                    holder.doFollowBtn.setVisibility(View.GONE);
                } else { // 未关注
                    holder.hasFollowBtn.setVisibility(View.GONE);
                    holder.doFollowBtn.setVisibility(View.VISIBLE);
                }

                // The viewer's own row overrides the follow state above: both buttons are hidden,
                // and the click handler ignores this row too.
                if (data.tbUserId == PersonalModel.getInstance().getCurrentUserId()) {  // 自己看自己，不显示关注按键
                    holder.doFollowBtn.setVisibility(View.GONE);
                    holder.hasFollowBtn.setVisibility(View.GONE);
                }

                //V标
                if (data.userType==2){
                    // userType 2 shows the badge, blue for talentType 2 and red for any other; the
                    // GONE branch matters because recycled rows may still show a badge.
                    if (2 == data.talentType){
                        holder.vTag.setImageResource(R.drawable.ic_talent_blue);
                    }else {
                        holder.vTag.setImageResource(R.drawable.ic_talent_red);
                    }
                    holder.vTag.setVisibility(View.VISIBLE);
                }else{
                    holder.vTag.setVisibility(View.GONE);
                }

                return view;
            }
        };

        // Adding a header before setAdapter makes the ListView wrap the adapter so headers can be
        // changed later on older platform versions; the placeholder is removed at once so no blank
        // row shows.
        View freeView = new View(this);
        mListView.addHeaderView(freeView);
        mListView.setAdapter(mListAdap);
        mListView.removeHeaderView(freeView);

        // The empty view is only attached later by the handler, when a load fails or returns
        // nothing.
        mEmptyView = findViewById(R.id.list_empty);
        mTextView = (TextView) findViewById(R.id.abnormal_note);


    }

    /**
     * 初始化TopBar
     */
    private void initTopBar() {
        // 设置topbar
        BaseTopBarBusiness topBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.top_bar,BaseTopBarBusiness.class,
                BaseTopBarStyle.class);
        // Only the first item, the back button, is shown; its click logs a GoBack event before
        // closing.
        topBarBusiness.setTopBarItemVisible(true , false , false , false , false);
        topBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties prop = new Properties();
                TBSUtil.ctrlClicked(FreshFansListActivity.this, "GoBack", prop);
                finish();
            }
        });

        topBarBusiness.setTitle(getString(R.string.fresh_fanslist_title));
    }

    /**
     * 处理条目内相关事件
     */
    private void bindItemEvent(ViewHolder holder, View view , int position) {
        // The item is captured at bind time; the listeners act on that object, whose isFollow
        // onEvent may later change in place.
        final FreshFansInfo fansInfo=mListAdap.getItem(position);

        holder.followArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fansInfo.tbUserId == PersonalModel.getInstance().getCurrentUserId()) {
                    return;
                }

                // The current isFollow picks the action: a followed user gets rssState 0
                // (unfollow), others 1 (follow), and mAttenFlag records which so the success case
                // can report it.
                if (fansInfo.isFollow) {
                    Properties prop = new Properties();
                    prop.put("userId", "" + fansInfo.tbUserId);
                    prop.put("followed", "false");
                    TBSUtil.ctrlClicked(FreshFansListActivity.this, "UserFollow", prop);
                    requestAttentionStarItem(fansInfo.tbUserId, 0);
                    mAttenFlag=false;
                } else {
                    Properties prop = new Properties();
                    prop.put("userId", "" + fansInfo.tbUserId);
                    prop.put("followed", "true");
                    TBSUtil.ctrlClicked(FreshFansListActivity.this, "UserFollow", prop);
                    requestAttentionStarItem(fansInfo.tbUserId, 1);
                    mAttenFlag=true;
                }
            }
        });

        // Tapping the rest of the row opens HomePageActivity with the user id passed as a string,
        // then logs the nickname.
        View layout = view.findViewById(R.id.attention_list_layout);
        layout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FreshFansListActivity.this, HomePageActivity.class);
                intent.putExtra("trans_user_id_key", String.valueOf(fansInfo.tbUserId));
                startActivity(intent);
                sendUserTrack("user_person_detail_clicked", "user_person_detail_id",
                        String.valueOf(fansInfo.tjNick));
            }
        });
    }

    /**
     * 执行关注或取消关注功能
     */
    private void requestAttentionStarItem(long toUserId, int rssState) {
        LogUtil.logD(TAG, "To request attention star item");
        // requestType and mToUserId are set before the call so the handler can tell what the reply
        // refers to.
        requestType = 1;
        mToUserId = toUserId;
        // The previous request object is destroyed before a new one is made, so only the latest
        // follow request keeps a live business object.
        if (mAttentionStarBusiness != null) {
            mAttentionStarBusiness.destroy();
            mAttentionStarBusiness = null;
        }
        mAttentionStarBusiness = new AttentionStarItemBusiness(handler, this);
        mAttentionStarBusiness.attentionStar(PersonalModel.getInstance().getCurrentUserId(), toUserId, rssState);
    }

    /**
     * 获取关注列表
     */
    private void requestFollowList(long cursor) {
        LogUtil.logD(TAG, "To request follow  list");
        // Marks the pending request as a list load for the network-error case.
        requestType = 0;

        if (mQueryFreshFansBusiness != null) {
            mQueryFreshFansBusiness.destroy();
            mQueryFreshFansBusiness = null;
        }

        mQueryFreshFansBusiness = new QueryFreshFansBusiness(handler, this);
        // mFeedId, the page size and the cursor go to the server; the cursor is 0 for the top of
        // the list, otherwise the seqId of the last row held.
        mQueryFreshFansBusiness.query(mFeedId,mPageSize, cursor);
    }

    /**
     * EventBus calls onEvent on the posting thread, so the update is posted to the list view to
     * run on the UI thread. Every row with a matching id is updated, e.g. an ATTENTION event turns
     * countFans 5 into 6, while an unfollow on 0 stays 0, never negative.
     */
    public void onEvent(final RssStateChangedEvent event) {
        mListView.post(new Runnable() {
            @Override
            public void run() {
                if (event == null) {
                    return;
                }

                for (int i = 0; i < mListAdap.size(); i ++) {
                    FreshFansInfo info = mListAdap.getItem(i);
                    if (info.tbUserId == event.id) {
                        if (event.rssOprType == RssOprType.ATTENTION) {
                            info.isFollow = true;
                            info.countFans ++;
                        } else {
                            info.isFollow = false;
                            info.countFans = info.countFans > 0 ? info.countFans -1 : 0;
                        }

                        mListAdap.notifyDataSetChanged();
                    }
                }

            }
        });

    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes handleIntent read the new extras; only mFeedId changes here and no
        // request is sent, so the new id takes effect on the next refresh or load.
        setIntent(intent);
        handleIntent();
    }


    /**
     * Wraps one key/value pair into Properties for TBSUtil.ctrlClicked; concatenating with an
     * empty string turns a null value into the text "null" instead of passing null.
     */
    private void sendUserTrack(String btnName, String key, String value) {
        Properties prop = new Properties();
        prop.put(key, "" + value);
        TBSUtil.ctrlClicked(this, btnName, prop);
    }

}
