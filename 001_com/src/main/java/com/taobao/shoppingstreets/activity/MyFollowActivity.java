/*
 * Shows the list of users that one user follows, loaded in pages, and lets the viewer follow or
 * unfollow each listed user. List and follow requests go out through the presenter. Their outcomes
 * come back either through the View contract callbacks or as messages to the public handler, and
 * both paths apply the same updates. The shared fields onRefresh, requestType, mFollowPending,
 * mToUserId and mAttenFlag carry context from each request to its reply. After a successful follow
 * change, a RssStateChangedEvent is posted on the default EventBus, and onEvent updates every
 * matching row.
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
import com.taobao.quatavio.business.datamanager.QueryFollowListService;
import com.taobao.shoppingstreets.business.datatype.FollowListInfo;
import com.taobao.shoppingstreets.business.datatype.FollowListResult;
import com.taobao.quatavio.business.datatype.RssOprType;
import com.taobao.quatavio.business.datatype.RssType;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.model.RssStateChangedEvent;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.presenter.MyFollowsActivityPresenterContract;
import com.taobao.quatavio.presenter.MyFollowsPresenter;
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

public class MyFollowActivity extends ScrollActivity implements MyFollowsActivityPresenterContract.View {
    public static final String TAG = "MyFollowActivity";

    /**
     * Intent extra keys. Rows also pass KEY_TRANS_USER_ID to HomePageActivity, but there it
     * carries the id as a String rather than a long.
     */
    public static final String KEY_TRANS_USER_ID = "trans_user_id_key";
    public static final String KEY_TRANS_SEX = "trans_sex_key";

    /**
     * Stays null until setPresenter is called. Every request site checks it, so a missing
     * presenter silently skips the request.
     */
    public MyFollowsActivityPresenterContract.Presenter mPresenter;

    /**
     * -1 means no user id arrived in the extras, and the empty-list text then treats the list as
     * the viewer's own.
     */
    public long mUserId = -1;
    public long mToUserId = -1;
    public int mSex = -1;
    /**
     * Last user id a list was loaded for. It starts at 0, so the first onResume with the default
     * -1 differs from it and triggers a load.
     */
    public long idTemp;

    public PullToRefreshListView mPullToRefreshListView;
    public ListView mListView;
    public ListViewAdapter<FollowListInfo> mListAdap;
    /**
     * Number of rows asked for per request, on both refresh and load-more.
     */
    public int mPageSize = 15;
    /**
     * When true, the next list success clears the adapter before adding rows, so a refresh
     * replaces the list while load-more appends to it.
     */
    public boolean onRefresh = false;
    public View mEmptyView;

    /**
     * 0 marks a list request and 1 marks a follow request. NetWorkUnAvailable uses it to choose
     * between the empty-view note and a toast.
     */
    public int requestType;
    public TextView mTextView;
    public int mIndex;
    public boolean mAttenFlag;
    /**
     * Set when a follow request is sent. Cleared on follow success, follow failure or no network,
     * and row taps are ignored while it is set.
     */
    private boolean mFollowPending;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before handleIntent, so any change it makes to the intent is seen when the extras
        // are read.
        NavUrls.handleNavMyFollowIntent(getIntent());
        setContentView(R.layout.activity_attention_list);
        handleIntent();
        // The instance is not kept here. mPresenter is filled only through setPresenter. The first
        // list load happens in onResume, which the platform calls after onCreate.
        new MyFollowsPresenter(this);
        initTopBar();
        initListView();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes handleIntent and later getIntent calls see the new extras. The following
        // onResume then reloads if the user id changed.
        setIntent(intent);
        handleIntent();
    }

    /**
     * read the user id and sex from the intent extras
     */
    private void handleIntent() {
        // A null bundle leaves the previous values in place. When the bundle exists but a key is
        // missing, Bundle returns 0 for both getLong and getInt, so mSex becomes 0.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        mUserId = extras.getLong(KEY_TRANS_USER_ID);
        mSex = extras.getInt(KEY_TRANS_SEX);

    }

    private void initTopBar() {
        BaseTopBarBusiness topBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        // Only the first flag is true, so the left button is the one given a listener below.
        topBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        topBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Properties prop = new Properties();
                // Logs the back tap with empty properties before closing the screen.
                TBSUtil.ctrlClicked(MyFollowActivity.this, "GoBack", prop);
                finish();


            }
        });
        topBarBusiness.setTitle(getString(R.string.attention_people));
    }

    private void initListView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marks the next successful reply as a replacement of the whole list.
                onRefresh = true;

                if (mPresenter != null) {
                    requestType = 0;
                    // A cursor of 0 asks for the first page.
                    mPresenter.getFollows(mPageSize, 0L, mUserId);
                }

                // Stops the pull indicator one second after the gesture, whether or not the
                // request has answered. A new Handler on the UI thread is created per gesture.
                Handler handler = new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                };
                handler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // Clearing the flag makes the reply append to the current rows.
                onRefresh = false;
                if (mListAdap.size() > 0) {
                    requestType = 0;

                    if (mPresenter != null) {
                        // Paging uses the last row's seqId as the cursor. With 15 rows loaded,
                        // item 14's seqId is sent. An empty list sends nothing.
                        mPresenter.getFollows(mPageSize, mListAdap.getItem(mListAdap.size() - 1).seqId, mUserId);
                    }
                }

                Handler handler = new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                };
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        });

        mListView = mPullToRefreshListView.getRefreshableView();
        mListAdap = new ListViewAdapter<FollowListInfo>() {
            @Override
            public View initListCell(int position, View contentView, ViewGroup root) {
                // Standard recycling: a row is inflated and its ViewHolder is attached with setTag
                // only when no reusable view is passed in. Later calls read the holder back
                // instead of searching the view tree again.
                ViewHolder holder;
                View cellRoot = contentView;
                if (contentView == null) {
                    holder = new ViewHolder();
                    cellRoot = MyFollowActivity.this.getLayoutInflater().inflate(R.layout.item_follow_list, null);
                    cellRoot.setTag(holder);
                    holder.logoView = (CircleImageView) cellRoot.findViewById(R.id.logo_view);
                    holder.nameView = (TextView) cellRoot.findViewById(R.id.name_view);
                    holder.descView = (TextView) cellRoot.findViewById(R.id.desc_view);
                    holder.doFollowBtn = (TextView) cellRoot.findViewById(R.id.follow_button);
                    holder.hasFollowBtn = (TextView) cellRoot.findViewById(R.id.has_followed_button);
                    holder.followArea = cellRoot.findViewById(R.id.follow_area);
                    holder.vTag = (ImageView) cellRoot.findViewById(R.id.logo_star);
                } else {
                    holder = (ViewHolder) cellRoot.getTag();
                }

                final FollowListInfo followListInfo = getItem(position);

                // Listeners are rebound on every call because a recycled row must act on the item
                // now at this position, not on the one it showed before.
                bindItemEvent(holder, cellRoot, position);
                // The default image is set before the URL, so rows with an empty logoUrl show the
                // placeholder.
                holder.logoView.setDefaultId(R.drawable.kakalib_capture_info);
                if (!TextUtils.isEmpty(followListInfo.logoUrl)) {
                    holder.logoView.setImageUrl(followListInfo.logoUrl);
                }
                holder.nameView.setText(followListInfo.tjNick);
                String descText = CommonUtil.getFansNumString(cellRoot.getContext(), followListInfo.countFans) + "人关注";
                holder.descView.setText(descText);
                // Exactly one of the two follow buttons shows, chosen by the row's isFollow.
                if (followListInfo.isFollow) {
                    holder.hasFollowBtn.setVisibility(View.VISIBLE);
                    holder.doFollowBtn.setVisibility(View.GONE);
                } else {
                    holder.hasFollowBtn.setVisibility(View.GONE);
                    holder.doFollowBtn.setVisibility(View.VISIBLE);
                }

                // The viewer's own row hides both buttons. This overrides the choice just made,
                // and the click handler also ignores taps on that row.
                if (followListInfo.tbUserId == PersonalModel.getInstance().getCurrentUserId()) {
                    holder.doFollowBtn.setVisibility(View.GONE);
                    holder.hasFollowBtn.setVisibility(View.GONE);
                }
                // The badge is shown only when userType is 2. talentType 2 picks the blue
                // drawable, and any other value picks the red one.
                if (followListInfo.userType == 2) {
                    if (2 == followListInfo.talentType) {
                        holder.vTag.setImageResource(R.drawable.ic_talent_blue);
                    } else {
                        holder.vTag.setImageResource(R.drawable.ic_talent_red);
                    }
                    holder.vTag.setVisibility(View.VISIBLE);
                } else {
                    holder.vTag.setVisibility(View.GONE);
                }
                return cellRoot;
            }
        };
        // Adding a throwaway header before setAdapter makes ListView wrap the adapter for header
        // support, and the header is removed right after. This keeps later header or footer
        // changes possible on platform versions that require headers before setAdapter.
        View footerView = new View(this);
        mListView.addHeaderView(footerView);
        mListView.setAdapter(mListAdap);
        mListView.removeHeaderView(footerView);
        // These are only stored here. mEmptyView is attached with setEmptyView when a load fails,
        // finds no network, or returns no rows.
        mEmptyView = findViewById(R.id.list_empty);
        mTextView = (TextView) findViewById(R.id.abnormal_note);

    }

    /**
     * Caches a row's subviews so that a recycled row only needs to be rebound with data.
     */
    public class ViewHolder {
        public CircleImageView logoView;
        public TextView nameView;
        public TextView descView;
        public TextView doFollowBtn;
        public TextView hasFollowBtn;
        public View followArea;
        public ImageView vTag;

    }

    private void bindItemEvent(final ViewHolder holder, View contentView, final int position) {
        // The item is captured when the row is bound, so both click handlers act on the data shown
        // at that time.
        final FollowListInfo followListInfo = mListAdap.getItem(position);

        // The click stores the target and direction in mToUserId and mAttenFlag. The success
        // callbacks read them back, so further taps are ignored until the pending request answers.
        holder.followArea.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     // Guards are checked in order: the viewer's own row,
                                                     // then a pending follow request. Only after both
                                                     // does a request go out. Flag 1 is sent when the row
                                                     // is not followed yet and 0 when it is.
                                                     if (followListInfo.tbUserId == PersonalModel.getInstance().getCurrentUserId()) {
                                                         return;
                                                     }
                                                     if (mFollowPending) {
                                                         return;
                                                     }
                                                     if (followListInfo.isFollow) {
                                                         requestAttentionStarItem(followListInfo.tbUserId, 0);
                                                         mIndex = position;
                                                         // Read by the success callback to pick the toast,
                                                         // the like-count change and the operation type in
                                                         // the posted event.
                                                         mAttenFlag = false;
                                                         sendUserTrack("user_person_unattention_clicked", "user_person_detail_id", followListInfo.tjNick + "");

                                                     } else {
                                                         requestAttentionStarItem(followListInfo.tbUserId, 1);
                                                         mAttenFlag = true;
                                                         mIndex = position;
                                                         sendUserTrack("user_person_attention_clicked", "user_person_detail_id", followListInfo.tjNick + "");

                                                     }
                                                 }
                                             }

        );


        contentView.findViewById(R.id.attention_list_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyFollowActivity.this, HomePageActivity.class);
                // The id goes as a String through String.valueOf, so a receiver reading it must
                // expect a String extra.
                intent.putExtra(KEY_TRANS_USER_ID, String.valueOf(followListInfo.tbUserId));
                startActivity(intent);
                sendUserTrack("user_person_detail_clicked", "user_person_detail_id", followListInfo.tjNick + "");
            }
        });

    }

    /**
     * to request follow star item event
     *
     * @param touserId 目标用户id
     * @param flag     1 关注，0 取消关注
     */
    private void requestAttentionStarItem(long touserId, int flag) {
        LogUtil.logD(TAG, "To request attention star item");
        // Marks the request as a follow action, so a no-network reply becomes a toast and leaves
        // the list alone.
        requestType = 1;
        // Kept for the success callback, which puts this id into the RssStateChangedEvent.
        mToUserId = touserId;
        if (mPresenter != null) {
            // The pending flag is set only when a request really goes out, so a null presenter
            // cannot lock out later taps.
            mFollowPending = true;
            mPresenter.followStarItem(PersonalModel.getInstance().getCurrentUserId(), touserId, flag);
        }

    }


    @Override
    public void setPresenter(MyFollowsActivityPresenterContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void FollowListLoadFailed() {
        // Only the note text changes. Rows already loaded stay, and mEmptyView appears only when
        // the adapter has no rows.
        mTextView.setText(getString(R.string.loading_failed));
        mListView.setEmptyView(mEmptyView);

    }

    @Override
    public void FollowListLoadSuccess(QueryFollowListService.QueryFollowListData queryFollowListData) {
        // The clear happens here, on reply, rather than when the pull starts. The old rows
        // therefore stay visible until new data arrives.
        if (onRefresh) {
            mListAdap.clear();
            onRefresh = false;
        }

        ArrayList<FollowListInfo> follows = queryFollowListData.data;
        // Any non-empty page is appended. An empty page turns off further load-more and, if the
        // list is empty, shows the empty note.
        if (follows.size() > 0) {
            mListAdap.addAll(follows);
            mListAdap.notifyDataSetChanged();
        } else {
            mPullToRefreshListView.setNoMoreData(true);
            // The prefix depends on whose list this is. -1 or the viewer's own id gives empty_me,
            // sex 0 gives empty_he, sex 1 gives empty_she, and any other sex value gives the
            // message with no prefix.
            if (mUserId == -1 || mUserId == PersonalModel.getInstance().getCurrentUserId()) {
                mTextView.setText(getString(R.string.empty_me) + getString(R.string.empty_show_message_star));
            } else {
                if (mSex == 0) {
                    mTextView.setText(getString(R.string.empty_he) + getString(R.string.empty_show_message_star));
                } else if (mSex == 1) {
                    mTextView.setText(getString(R.string.empty_she) + getString(R.string.empty_show_message_star));
                } else {
                    mTextView.setText(getString(R.string.empty_show_message_star));
                }
            }
            mListView.setEmptyView(mEmptyView);
        }
    }

    @Override
    public void FollowStarItemSuccess() {
        // Cleared first, so taps work again even though the rows are not updated until the event
        // is handled.
        mFollowPending = false;

        RssOprType type;
        if (mAttenFlag) {
            type = RssOprType.ATTENTION;
            PersonalModel.getInstance().countLikePlus();
            ViewUtil.showToast(getString(R.string.homepage_like_user_success));
        } else {
            type = RssOprType.DIS_ATTENTION;
            // The viewer's like count is lowered only while it is positive. A count of 0 stays at
            // 0.
            if (PersonalModel.getInstance().getCountLike() > 0) {
                PersonalModel.getInstance().countLikeMinus();
            }
            ViewUtil.showToast(getString(R.string.homepage_unlike_user_success));
        }
        // Posts the change on the default bus. Every row whose tbUserId equals mToUserId is
        // updated in onEvent.
        EventBus.getDefault().post(new RssStateChangedEvent(mToUserId, RssType.PERSON, type));


    }

    @Override
    public void FollowStarItemFailed() {
        mFollowPending = false;
        ViewUtil.showToast(getString(R.string.loading_failed));

    }

    @Override
    public void NetWorkUnAvailable() {
        mFollowPending = false;
        // The list request and the follow request each report lost network in their own way,
        // chosen by the last requestType set.
        if (requestType == 0) {
            mTextView.setText(getString(R.string.no_net));
            mListView.setEmptyView(mEmptyView);

        } else if (requestType == 1) {
            ViewUtil.showToast(getString(R.string.no_net));

        }
    }

    public int getRequestSex() {
        return mSex;
    }

    public long getRequestUserId() {
        return mUserId;
    }


    // 处理关注列表与关注操作的结果消息
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;

            switch (msg.what) {
                case 11038:
                    // 获取关注列表成功
                    if (onRefresh) {
                        mListAdap.clear();
                        // Unlike FollowListLoadSuccess, this path also turns load-more back on
                        // when a refresh reply arrives.
                        mPullToRefreshListView.setNoMoreData(false);
                        onRefresh = false;
                    }

                    FollowListResult followListResult = (FollowListResult) msg.obj;
                    ArrayList<FollowListInfo> followListInfosTest = followListResult.data;
                    if (followListInfosTest.size() > 0) {
                        mListAdap.addAll(followListInfosTest);
                        mListAdap.notifyDataSetChanged();
                    } else {
                        mPullToRefreshListView.setNoMoreData(true);
                        if (mUserId == -1 || mUserId == PersonalModel.getInstance().getCurrentUserId()) {
                            mTextView.setText(getString(R.string.empty_me) + getString(R.string.empty_show_message_star));
                        } else {
                            if (mSex == 0) {
                                mTextView.setText(getString(R.string.empty_he) + getString(R.string.empty_show_message_star));
                            } else if (mSex == 1) {
                                mTextView.setText(getString(R.string.empty_she) + getString(R.string.empty_show_message_star));
                            } else {
                                mTextView.setText(getString(R.string.empty_show_message_star));
                            }
                        }
                        mListView.setEmptyView(mEmptyView);
                    }

                    break;
                case 11039:

                    // Leaves onRefresh as it was, so a later success after a failed refresh still
                    // clears the old rows.
                    mTextView.setText(getString(R.string.loading_failed));
                    mListView.setEmptyView(mEmptyView);

                    break;

                case 39313:
                    // Clears the pending flag whatever the request was, so a failed follow never
                    // blocks further taps.
                    mFollowPending = false;
                    if (requestType == 0) {
                        mTextView.setText(getString(R.string.no_net));
                        mListView.setEmptyView(mEmptyView);

                    } else if (requestType == 1) {
                        ViewUtil.showToast(getString(R.string.no_net));

                    }

                    break;

                case 80015:// 关注成功
                    mFollowPending = false;
                    RssOprType type;
                    // Same result as FollowStarItemSuccess: the like count and toast depend on the
                    // direction stored at click time, and the event carries mToUserId.
                    if (mAttenFlag) {
                        type = RssOprType.ATTENTION;
                        PersonalModel.getInstance().countLikePlus();
                        ViewUtil.showToast(getString(R.string.homepage_like_user_success));
                    } else {
                        type = RssOprType.DIS_ATTENTION;
                        if (PersonalModel.getInstance().getCountLike() > 0) {
                            PersonalModel.getInstance().countLikeMinus();
                        }
                        ViewUtil.showToast(getString(R.string.homepage_unlike_user_success));
                    }
                    EventBus.getDefault().post(new RssStateChangedEvent(mToUserId, RssType.PERSON, type));
                    break;

                case 80016:// 关注失败
                    mFollowPending = false;
                    ViewUtil.showToast(getString(R.string.loading_failed));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reset first, so a resume with an unchanged user id never turns a later load-more reply
        // into a replacement.
        onRefresh = false;
        // Example: extras with no bundle leave mUserId at -1, and idTemp is 0. The ids differ, so
        // the first page is loaded as a refresh and idTemp becomes -1. A later resume with the
        // same id loads nothing. If onNewIntent sets the id to 42, the next resume loads again.
        if (mUserId != idTemp) {
            mUserId = getRequestUserId();
            idTemp = mUserId;
            mSex = getRequestSex();
            onRefresh = true;
            if (mPresenter != null) {
                requestType = 0;
                mPresenter.getFollows(mPageSize, 0L, mUserId);
            }
        } else {
            // getRequestUserId returns mUserId itself, so this comparison uses the same value on
            // both sides.
            if (mUserId != getRequestUserId()) {
                mUserId = getRequestUserId();
                idTemp = mUserId;
                mSex = getRequestSex();
                onRefresh = true;
                if (mPresenter != null) {
                    requestType = 0;
                    mPresenter.getFollows(mPageSize, 0L, mUserId);
                }
            }
        }


    }


    /**
     * 处理关注状态改变数据
     *
     * @param event 关注状态改变事件
     */
    public void onEvent(final RssStateChangedEvent event) {
        // The adapter is changed inside a Runnable posted to the list view, so rows and
        // notifyDataSetChanged are touched on the view's thread whatever thread delivered the
        // event.
        mListView.post(new Runnable() {

            @Override
            public void run() {
                if (event != null) {
                    for (int i = 0; i < mListAdap.size(); i++) {
                        FollowListInfo followListInfoTemp = mListAdap.getItem(i);
                        // Every row with the matching id is updated, not just the first, and the
                        // list is refreshed once per match.
                        if (followListInfoTemp.tbUserId == event.id) {
                            if (event.rssOprType == RssOprType.ATTENTION) {
                                followListInfoTemp.isFollow = true;
                                // Follow raises the fan count by one and unfollow lowers it, with
                                // a floor of 0. For example, 5 becomes 4 on unfollow, and 0 stays
                                // 0.
                                followListInfoTemp.countFans += 1;
                            } else {
                                followListInfoTemp.isFollow = false;
                                if (followListInfoTemp.countFans > 0)
                                    followListInfoTemp.countFans -= 1;
                                else
                                    followListInfoTemp.countFans = 0;
                            }
                            mListAdap.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

    }


    /**
     * 发送点击事件跟踪
     *
     * @param event 点击事件名
     * @param key   属性名
     * @param value 属性值
     */
    private void sendUserTrack(String event, String key, String value) {
        Properties prop = new Properties();
        // Prefixing with "" turns a null value into the text "null". This matters because
        // Properties, being a Hashtable, throws on a null value.
        prop.put(key, "" + value);
        // Every tracked click is reported under the given event name with exactly one property.
        TBSUtil.ctrlClicked(this, event, prop);

    }
}
