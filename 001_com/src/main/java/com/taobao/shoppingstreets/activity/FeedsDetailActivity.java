/*
 * Displays one feed post as two stacked pages inside a ScrollView: a web page loaded from the
 * passed URL on top, and below it a pull-to-refresh list of comments with a bottom bar for liking,
 * sharing and commenting. onCreate reads the intent extras, builds the views in a fixed order,
 * registers a local broadcast receiver and then calls refresh(), which reloads the page and
 * queries the feed detail. Every server call goes through a business object built with this
 * activity's handler. Each result comes back as a Message code to handleMessage, which dismisses
 * the progress dialog and updates the views, the broadcasts, the EventBus events and the tracking.
 * Like state in mFeedInfo is flipped only by the receiver when a feed-changed broadcast for this
 * feed arrives.
 */
package com.taobao.shoppingstreets.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.MShare;
import com.taobao.quatavio.MShareTool;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.FeedCommentAdapter;
import com.taobao.quatavio.business.DeleteCommentBusiness;
import com.taobao.quatavio.business.DeleteFeedBusiness;
import com.taobao.quatavio.business.LikeFeedBusiness;
import com.taobao.quatavio.business.QueryFeedDetailBusiness;
import com.taobao.quatavio.business.ReportCommentBusiness;
import com.taobao.shoppingstreets.business.ReportFeedBusiness;
import com.taobao.quatavio.business.datatype.CommentInfo;
import com.taobao.shoppingstreets.business.datatype.DeleteCommentParam;
import com.taobao.shoppingstreets.business.datatype.DeleteFeedParam;
import com.taobao.shoppingstreets.business.datatype.FeedDetailParam;
import com.taobao.shoppingstreets.business.datatype.FeedDetailResult;
import com.taobao.shoppingstreets.business.datatype.FeedInfo;
import com.taobao.quatavio.business.datatype.ReportCommentParam;
import com.taobao.quatavio.business.datatype.ReportFeedParam;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.eventbus.CreateFeedCountChangedEvent;
import com.taobao.quatavio.eventbus.FeedScrollEvent;
import com.taobao.quatavio.eventbus.LikeFeedCountChangedEvent;
import com.taobao.quatavio.eventbus.ViewFeedEvent;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.model.UserInfoChangedEvent;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.BroadcastSender;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.SmartBarUtils;
import com.taobao.quatavio.utils.UIHelper;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.MiaojieStatistic;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.MJWebView;
import com.taobao.shoppingstreets.view.ShareView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Properties;
import com.taobao.quatavio.activity.MallHomeActivity;
import com.taobao.quatavio.activity.ReplyFeedsActivity;

/**
 * 朋友圈详细
 */
public class FeedsDetailActivity extends ScrollActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener, UIHelper.onDialogCancelListener {
    public static final String TAG = "FeedsDetailActivity";

    /**
     * Top bar helper created in initViews; the global layout listener in initRefreshView also
     * reads the height of its view's root.
     */
    private BaseTopBarBusiness tBarBusiness;

    /** 页面 URL **/
    public final String DETAIL_URL = "http://feeds.example/src/mj_post.html";

    /** 传入MALL_ID的参数key **/
    public static final String KEY_MALL_ID = "mall_id";

    /** 传入 feed 页面 URL **/
    public static final String KEY_TRANS_FEED_URL = "trans_feed_url";

    /** 传入SHOP_ID **/
    public static final String KEY_SHOP_ID = "shop_id";

    /** 传入FEEDS ID **/
    public static final String KEY_TRANS_FEED_ID = "trans_feed_id";

    /** 传入FEEDS 发帖人ID **/
    public static final String KEY_TRANS_FEED_USER_ID = "trans_feed_user_id";

    /** 传入 是否选中评论 **/
    public static final String KEY_TRANS_TO_COMMENT = "trans_to_comment";

    /**
     * Intent key for a flag that opens the reply screen automatically; updateFeedDetailData acts
     * on it only while mToComment is also set.
     */
    public static final String KEY_TRANS_IS_AUTO_OPEN_REPLAY = "trans_to_is_auto_open_reply";

    /** 传入 评论ID的参数名 **/
    public final static String KEY_TRANS_COMMENT_ID = "trans_comment_id";

    /** 商场类型 **/
    public static final int POI_TYPE_MALL = 1;

    /** 店铺类型 **/
    public static final int POI_TYPE_SHOP = 4;

    /** 显示菜单的共享接口 **/
    public MShare shareSdk;

    /**
     * Flags set on this tool in initShareView decide whether the share menu offers a delete entry
     * or a report entry.
     */
    public MShareTool shareTool;

    /** 页面滑动 */
    public ScrollView mScrollView;

    /**
     * Pull-to-refresh wrapper around the comment list; pulling it only scrolls back to the web
     * page (see onRefresh), it does not reload anything.
     */
    public PullToRefreshListView mRefreshView;

    /** WebView 内容 **/
    public ViewGroup mWebContentLayout;

    /**
     * Web view for the upper page; refresh() and initRefreshView load url into it.
     */
    public MJWebView mWebView;

    /**
     * Bottom text field that holds the comment draft; its text is passed to the reply screen and
     * is sent as the comment body by requestReportComment.
     */
    public TextView mFeedEditor;

    public ImageView mFeedLikeImg;

    /** 评论列表 **/
    public ListView mCommentListView;

    public FeedCommentAdapter mCommentListAdap;

    /**
     * List handed to the comment adapter; updateFeedDetailData clears and refills this same
     * instance from mCommentList instead of assigning a new list.
     */
    public ArrayList<CommentInfo> mCommentListData;

    public View mErrorView;

    public TextView mErrorTextView;

    public View mErrorClickLayout;

    public View mFeedBottom;

    /** 弹出Share菜单 **/
    public ShareView mShareView;

    /**
     * Comments from the latest feed-detail result; requestDeleteComment and pointToCommentArea
     * look up comment ids in it by index.
     */
    public ArrayList<CommentInfo> mCommentList;

    /**
     * Created empty by initImagesView; nothing else in this class fills it.
     */
    public ArrayList<String> mImagesData;

    /**
     * Created in initBroadcast; it sends the numbered feed-changed notices, where 4 and 5 are the
     * like and unlike types the receiver below handles.
     */
    public BroadcastSender mBroadSender;

    /**
     * mallId and shopId default to 0 when the extra is missing; they are only used in tracking
     * properties.
     */
    public long mallId;

    public long shopId;

    /**
     * Feed id and owner id from the intent; onNewIntent compares both to decide between a full
     * refresh and a plain scroll.
     */
    public long mFeedId;

    public long mFeedUserId;

    /**
     * Comment to jump to; 0 means none, and pointToCommentArea then falls back to a fixed
     * position.
     */
    public long mCommentId;

    public String url;

    /**
     * Title used for every share of this feed.
     */
    public String mTitle = "很赞哦，你也看看～";

    /**
     * One-shot flag: the first successful detail load scrolls to the comment page and clears it.
     */
    public boolean mToComment = false;

    public boolean mIsAutoOpenReply = false;

    /**
     * -1 marks a plain comment; any other value makes requestReportComment send a reply to that
     * user. It is reset after a successful comment and when the reply screen returns no text.
     */
    public long mReplyToUserId = -1;

    /**
     * Adapter position of the comment whose delete button was pressed; requestDeleteComment reads
     * the id at this index once the user confirms.
     */
    public int mCurrentOperation = -1;

    /**
     * True once a feed-detail load has succeeded; after that, load errors only show a toast and no
     * longer replace the list with the error view.
     */
    public boolean mPageInited = false;

    /**
     * Set by UserInfoChangedEvent and cleared in onResume.
     */
    public boolean needRefresh = false;

    /**
     * Gate for opening the reply screen from MAKE_COMMENT_MESSAGE; set by switchPageInfo, so it is
     * false after a failed load but stays true when the feed simply has no comments.
     */
    public boolean canSend = true;

    /**
     * Each business field holds at most one live request of its kind; the matching request method
     * destroys the old one before starting a new one, and cancelRequest and cancelNeedEcodeRequest
     * destroy and null them.
     */
    public QueryFeedDetailBusiness mQueryFeedDetailBusiness;

    public DeleteCommentBusiness mDeleteCommentBusiness;

    public DeleteFeedBusiness mDeleteFeedBusiness;

    public ReportCommentBusiness mReportCommentBusiness;

    public LikeFeedBusiness mLikeFeedBusiness;

    public ReportFeedBusiness mReportFeedBusiness;

    /** 存储从网络获得的 FeedDetail 结果 **/
    public FeedDetailResult mFeedDetailResult;

    /**
     * Feed part of the last successful detail result; it stays null until then, which is why the
     * like button, the receiver and the owner click check it first.
     */
    public FeedInfo mFeedInfo;

    /**
     * 0 while the web page is shown and 1 after scrolling to the comment page; only
     * scrollToFirstPage and scrollToSecondPage change it.
     */
    public int currentPage = 0;

    public boolean keyboardIsShow;

    /**
     * Height of one page. It starts as the full screen height in initViews and is recomputed on
     * each global layout pass; scrollToSecondPage scrolls by this amount.
     */
    public int height;

    /**
     * Local message code handled by the same handleMessage as the network results, so it also
     * dismisses any progress dialog.
     */
    public static final int MAKE_COMMENT_MESSAGE = 1001;

    public static final String DESCRIPTOR = "com.umeng.share";

    public static final int TAGS_TYPE_BRAND = 2;

    public static final int TAGS_TYPE_TOPIC = 3;

    public static final int TAGS_TYPE_MARKET = 1;

    public static final int TAGS_TYPE_STORE = 4;

    /**
     * Becomes true after the first layout pass has sized both pages; scrollToSecondPage does
     * nothing until then.
     */
    public boolean isInitUI = false;

    /**
     * Only prepares an empty list; no view is bound here.
     */
    private void initImagesView() {
        mImagesData = new ArrayList<String>();
    }

    /**
     * Needs mRefreshView from the layout and sets up the adapter and its four click callbacks.
     * Because the header is added, adapter positions passed to the callbacks index
     * mCommentListData directly, not the list view rows.
     */
    private void initListView() {

        View headView = LayoutInflater.from(this).inflate(R.layout.layout_feed_comment_header, null);

        mRefreshView = (PullToRefreshListView) findViewById(R.id.feed_detail_list_view);
        mRefreshView.setOnRefreshListener(this);

        mCommentListView = mRefreshView.getRefreshableView();
        // The header takes list row 0 and is not selectable because the third argument is false.
        mCommentListView.addHeaderView(headView, null, false);
        mCommentListView.setDividerHeight(0);
        mCommentListView.setFocusable(false);

        // 评论列表数据展示数据，包含复杂逻辑，需要单独到文件处理
        mCommentListData = new ArrayList<CommentInfo>();
        // The adapter gets mCommentListData, which is empty until the first detail result arrives.
        mCommentListAdap = new FeedCommentAdapter(this, mCommentListData);
        mCommentListView.setAdapter(mCommentListAdap);

        // 评论中，删除按钮
        mCommentListAdap.setOnCloseClickListener(new FeedCommentAdapter.OnCloseClickListener() {

            @Override
            public void onClick(View v, int position) {
                LogUtil.logD(TAG, "On close clicked, position: " + position);
                // The position is stored before the dialog opens, because the confirm callback
                // runs later and reads it in requestDeleteComment.
                mCurrentOperation = position;
                String confirmText = getString(R.string.feed_detail_delete_comment_confirm);
                showDeleteCommentDialog(confirmText);
            }

        });

        // 评论中，圆形logo按钮点击事件
        mCommentListAdap.setOnLogoClickListener(new FeedCommentAdapter.OnLogoClickListener() {

            @Override
            public void onClick(View v, int position) {
                LogUtil.logD(TAG, "On logo clicked, position: " + position);

                // The author of the tapped comment; their id is sent to the home page screen under
                // the same extra key the nickname click uses.
                UserInfo tjUserDo = mCommentListData.get(position).tjUserDO;
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), HomePageActivity.class);
                intent.putExtra("trans_user_id_key", tjUserDo.tbUserId);
                startActivity(intent);
                sendUserTrack("feed_comment_logo_clicked");
            }
        });

        // 评论中，评论的点击事件
        mCommentListAdap.setOnReplyClickListener(new FeedCommentAdapter.OnReplyClickListener() {

            @Override
            public void onClick(View v, int position, long userId, String nickName) {

                Intent intent = new Intent(FeedsDetailActivity.this, ReplyFeedsActivity.class);
                intent.putExtra("textForHint", "@" + nickName);
                // Request code 100 is matched in onActivityResult, which reads the text returned
                // by the reply screen; the reply target is stored here so that
                // requestReportComment can mark the comment as a reply.
                startActivityForResult(intent, 100);
                overridePendingTransition(0, 0);

                mReplyToUserId = userId;
            }

        });

        // 评论列表中，昵称的点击事件
        mCommentListAdap.setOnNickNameClickListener(new FeedCommentAdapter.OnNickNameClickListener() {

            @Override
            public void onClick(View v, int position, UserInfo tjUserDo) {
                Intent intent = new Intent();
                intent.setClass(FeedsDetailActivity.this, HomePageActivity.class);
                intent.putExtra("trans_user_id_key", tjUserDo.tbUserId);
                startActivity(intent);
                sendUserTrack("feed_comment_logo_clicked");

            }
        });

        mRefreshView.hideHeaderLayoutHide();
        mRefreshView.setFrition(6.0F);
    }

    /**
     * Must run after initViews and initListView, since it sizes views both of them look up. It
     * also builds the error view that refreshFailureView puts into the list.
     */
    private void initRefreshView() {
        // Both pages first get the full screen height from initViews; the layout listener below
        // shrinks them once the bars have real heights.
        mWebContentLayout.getLayoutParams().height = height;
        mRefreshView.getLayoutParams().height = height;
        mErrorView = LayoutInflater.from(this).inflate(R.layout.layout_feed_error, null);
        mErrorTextView = (TextView) mErrorView.findViewById(R.id.tv_error);
        mErrorClickLayout = mErrorView.findViewById(R.id.feed_error_click_layout);
        // Tapping the error area only repeats the detail query; the web page is not reloaded.
        mErrorClickLayout.setOnClickListener(new RetryOnClickListener());
        mWebView.loadUrl(url);
        // The final height is only known after the top bar and bottom bar are laid out. The
        // listener stays registered and recomputes on every global layout pass, but asks for a
        // new layout only when the height changed.
        tBarBusiness.rView.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Page height is the screen height minus the height of the top bar view's root and
                // the bottom bar. For example, 1920 - 150 - 120 = 1650, and this is reduced
                // further by the smartbar height on devices that report one.
                height = (int) UIUtils.getScreenHeight(FeedsDetailActivity.this) - tBarBusiness.rView.getRootView().getHeight() - mFeedBottom.getHeight();
                if (SmartBarUtils.isSupportSmartBar()) {
                    height = height - (int) getResources().getDimension(R.dimen.smartbar_height);
                }
                // Stopping here once the heights already match keeps requestLayout from starting
                // endless layout passes.
                if (isInitUI && mScrollView.getLayoutParams().height == height) {
                    return;
                }
                mScrollView.getLayoutParams().height = height;
                mWebContentLayout.getLayoutParams().height = height;
                mRefreshView.getLayoutParams().height = height;
                // A layout pass is requested on the web container only; the scroll view and the
                // list pick up their new heights in that same pass.
                mWebContentLayout.requestLayout();
                isInitUI = true;
            }
        });

    }

    /**
     * Whether the share menu offers delete or report is decided once, from the owner id in the
     * intent compared with the signed-in user. onNewIntent does not rebuild it. Any exception is
     * swallowed, which can leave shareSdk or mShareView null, so the share button checks both.
     */
    private void initShareView() {
        try {
            shareSdk = new MShare(this);
            shareTool = new MShareTool();
            mShareView = new ShareView(this, shareSdk, shareTool);
            // The post owner gets a delete entry and everyone else gets a report entry; each leads
            // to a confirmation dialog before any request is made.
            if (mFeedUserId == PersonalModel.getInstance().getCurrentUserId()) {
                // 删除帖子
                shareTool.setShowDelete(true);
                mShareView.setOnDeleteClickListener(new ShareView.OnDeleteClickListener() {

                    @Override
                    public void onClick() {
                        LogUtil.logD(TAG, "On delete clicked");
                        //埋点
                        TBSUtil.ctrlClicked(FeedsDetailActivity.this, "FeedDelete", getCommonPropertie());
                        String confirmText = getString(R.string.feed_detail_delete_feed_confirm);
                        showDeleteFeedDialog(confirmText);
                    }

                });

            } else {
                // 举报帖子
                shareTool.setShowReport(true);
                mShareView.setOnReportClickListener(new ShareView.OnReportClickListener() {

                    @Override
                    public void onClick() {
                        LogUtil.logD(TAG, "On report clicked");
                        //埋点
                        TBSUtil.ctrlClicked(FeedsDetailActivity.this, "FeedReport", getCommonPropertie());
                        String confirmText = getString(R.string.feed_detail_report_feed_confirm);
                        showReportFeedDialog(confirmText);
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up the top bar, the bottom bar, the like and share buttons, the editor and the scroll
     * container, and sets their listeners. height starts at the full screen height so that
     * initRefreshView has a value before the first layout.
     */
    private void initViews() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(FeedsDetailActivity.this, R.id.top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, true);
        tBarBusiness.rView.getRightBtn().setIconFont(R.string.topbar_refresh);
        
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(FeedsDetailActivity.this, "GoBack", new Properties());
                finish();
            }
        });

        // The top bar's right button reloads the web page and the detail, and scrolls back to the
        // top.
        tBarBusiness.rView.getRightBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        tBarBusiness.setTitle(getString(R.string.feed_detail_title));

        mFeedLikeImg = (ImageView) findViewById(R.id.iv_feed_like);

        findViewById(R.id.feed_like_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Does nothing until a detail result exists or when the signed-in user owns the
                // post. Otherwise the operation sent is the opposite of the current isLike value,
                // and isLike is not changed until the feed-changed broadcast is received.
                if (mFeedInfo != null) {
                    long userId = mFeedInfo.tbUserId;
                    if (PersonalModel.getInstance().getCurrentUserId() == userId) {
                        return;
                    }
                    long feedId = mFeedInfo.id;
                    // 1 表示点赞，0 表示取消点赞
                    int likeOperation = 1;
                    if (mFeedInfo.isLike) {
                        likeOperation = 0;
                    }
                    requestLikeOperation(feedId, userId, likeOperation);
                    //埋点 
                    Properties p = new Properties();
                    // Tracking records the state after the tap (!isLike) with the like count from
                    // before the request.
                    p.put("shopId", "" + shopId);
                    p.put("mallId", "" + mallId);
                    p.put("feedId", "" + feedId);
                    p.put("feedOwner", "" + userId);
                    p.put("liked", "" + !mFeedInfo.isLike);
                    p.put("likeCnt", "" + mFeedInfo.likeCount);
                    TBSUtil.ctrlClicked(FeedsDetailActivity.this, "FeedLike", p);
                }
            }
        });

        findViewById(R.id.feed_share_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Sharing needs both a picture and a description from the loaded feed; otherwise a
                // toast is shown and the menu stays closed.
                if (mFeedInfo == null || TextUtils.isEmpty(mFeedInfo.pic) || TextUtils.isEmpty(mFeedInfo.feedDesc)) {
                    ViewUtil.showToast("帖子内容太少啦～，无法分享");
                    return;
                }
                Properties p = new Properties();
                p.put("feedId", "" + mFeedId);
                TBSUtil.ctrlClicked(FeedsDetailActivity.this, "FeedShare", p);
                // Share link is the environment's feed URL prefix followed by a path carrying the
                // feed id and the owner id.
                String threeJump = String.format("clmj/topic/fresh.html?feedId=%s&&ownerId=%s", "" + mFeedId, mFeedInfo.tbUserId);
                String clmjThreeJump = CommonUtil.getEnvValue(ApiEnvEnum.FEED_URL_PREFIX, null) + threeJump;
                if (shareSdk != null) {
                    shareSdk.title(mTitle).image(mFeedInfo.pic).content(mFeedInfo.feedDesc).url(clmjThreeJump);
                }
                if (mShareView != null) {
                    mShareView.showBottomMenu();
                }

            }
        });

        mFeedBottom = findViewById(R.id.feed_detail_bottom);

        mFeedEditor = (TextView) findViewById(R.id.feed_detail_editor);

        mFeedEditor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On the web page, the reply screen opens 200 ms later while the scroll to the
                // comment page runs; on the comment page it opens at once. Either way
                // handleMessage opens it only if canSend is true.
                if (currentPage == 0) {
                    handler.sendEmptyMessageDelayed(MAKE_COMMENT_MESSAGE, 200);
                } else {
                    handler.sendEmptyMessage(MAKE_COMMENT_MESSAGE);
                }

                if (currentPage == 0) {
                    scrollToSecondPage();
                }
            }
        });

        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        mWebContentLayout = (ViewGroup) findViewById(R.id.webview_container_layout);
        mWebView = (MJWebView) findViewById(R.id.webview);

        //获取屏幕的高度
        height = (int) UIUtils.getScreenHeight(this);
    }

    /**
     * Leaves every field unchanged when the bundle is null. Missing keys read as 0, false or null,
     * so a feed id of 0 is sent if the caller gave none.
     */
    private void parseIntentParams(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        mallId = bundle.getLong(KEY_MALL_ID, 0);
        url = bundle.getString(KEY_TRANS_FEED_URL);
        shopId = bundle.getLong(KEY_SHOP_ID, 0);
        mFeedId = bundle.getLong(KEY_TRANS_FEED_ID);
        mFeedUserId = bundle.getLong(KEY_TRANS_FEED_USER_ID);
        mToComment = bundle.getBoolean(KEY_TRANS_TO_COMMENT);
        mCommentId = bundle.getLong(KEY_TRANS_COMMENT_ID);
        mIsAutoOpenReply = bundle.getBoolean(KEY_TRANS_IS_AUTO_OPEN_REPLAY);
    }

    /**
     * Reloads the web page, asks again for the detail and comments, and shows the web page again.
     */
    private void refresh() {
        mWebView.loadUrl(url);
        requestFeedDetail();
        scrollToFirstPage();
    }

    /**
     * On failure the error view becomes the list's empty view with the given text; on success it
     * is hidden and detached. Both paths close the progress dialog.
     */
    private void refreshFailureView(boolean isFailure, String errorText) {

        if (isFailure) {
            mRefreshView.setEmptyView(mErrorView);
            mErrorView.setVisibility(View.VISIBLE);
            mErrorTextView.setText(errorText);
        } else {
            mErrorView.setVisibility(View.GONE);
            mRefreshView.setEmptyView(null);
        }

        dismissProgressDialog();
    }

    /**
     * Jumps the comment list to its header row.
     */
    private void pointToHeaderArea() {
        mCommentListView.setSelectionFromTop(0, 0);
    }

    /**
     * Looks for mCommentId in mCommentList and selects the matching index 10 pixels below the top,
     * with index 0 moved to 1. For example, a comment at index 3 selects row 3, and a missing
     * comment or an id of 0 selects row 2.
     */
    private void pointToCommentArea() {
        if (mCommentId != 0) {
            int position = 1;
            boolean isPosted = false;
            if (mCommentList != null && mCommentList.size() > 0) {
                for (int i = 0; i < mCommentList.size(); i++) {
                    if (mCommentList.get(i).id == mCommentId) {
                        position = i;
                        if (position == 0) {
                            position = 1;
                        }
                        isPosted = true;
                        break;
                    }
                }
            }
            if (isPosted) {
                mCommentListView.setSelectionFromTop(position, 10);
            } else {
                mCommentListView.setSelectionFromTop(2, 10);
            }

        } else {
            mCommentListView.setSelectionFromTop(2, 10);
        }
    }

    /**
     * The previous like request is destroyed first, so a quick second tap replaces the request
     * that is still in flight.
     */
    private void requestLikeOperation(long feedId, long feedUserId, int operation) {
        if (mLikeFeedBusiness != null) {
            mLikeFeedBusiness.destroy();
            mLikeFeedBusiness = null;
        }

        mLikeFeedBusiness = new LikeFeedBusiness(handler, this);
        mLikeFeedBusiness.doLikeFeed(PersonalModel.getInstance().getCurrentUserId(), feedId, operation, feedUserId);

        showProgressDialog("");
    }

    /**
     * The current user, the feed id and the owner id go in one query. The result arrives in
     * handleMessage as the success, no-network, error, no-data or deleted case.
     */
    private void requestFeedDetail() {

        FeedDetailParam param = new FeedDetailParam();
        param.userId = PersonalModel.getInstance().getCurrentUserId();
        param.feedId = mFeedId;
        param.feedOwnerUserId = mFeedUserId;

        if (mQueryFeedDetailBusiness != null) {
            mQueryFeedDetailBusiness.destroy();
            mQueryFeedDetailBusiness = null;
        }
        mQueryFeedDetailBusiness = new QueryFeedDetailBusiness(handler, this);
        mQueryFeedDetailBusiness.query(param);

        showProgressDialog(getString(R.string.is_loding));
    }

    /**
     * The comment body comes from the editor text, which onActivityResult has just filled from the
     * reply screen.
     */
    private void requestReportComment() {
        ReportCommentParam param = new ReportCommentParam();
        param.fromUserId = PersonalModel.getInstance().getCurrentUserId();
        param.feedId = mFeedId;
        param.feedOwnerUserId = mFeedUserId;
        param.comment = mFeedEditor.getText().toString();

        // isReply is 1 only when a comment's reply button set mReplyToUserId; toUserId is left
        // unset for plain comments.
        if (mReplyToUserId == -1) {
            param.isReply = 0;
        } else {
            param.isReply = 1;
            param.toUserId = mReplyToUserId;
        }

        if (mReportCommentBusiness != null) {
            mReportCommentBusiness.destroy();
            mReportCommentBusiness = null;
        }
        mReportCommentBusiness = new ReportCommentBusiness(handler, this);
        mReportCommentBusiness.query(param);

        showProgressDialog("");
        //tbs 埋点 评论事件
        Properties p = new Properties();
        p.put("mallId", "" + mallId);
        p.put("shopId", "" + shopId);
        p.put("feedId", "" + mFeedId);
        p.put("feedOwner", "" + mFeedUserId);
        TBSUtil.ctrlClicked(FeedsDetailActivity.this, "FeedComment", p);
    }

    /**
     * Reads the id at mCurrentOperation from mCommentList, the list that was copied into the
     * adapter, so the adapter position and this index refer to the same comment.
     */
    private void requestDeleteComment() {
        DeleteCommentParam param = new DeleteCommentParam();
        param.feedId = mFeedId;
        param.commentId = mCommentList.get(mCurrentOperation).id;
        param.deleteUserId = PersonalModel.getInstance().getCurrentUserId();

        if (mDeleteCommentBusiness != null) {
            mDeleteCommentBusiness.destroy();
            mDeleteCommentBusiness = null;
        }
        mDeleteCommentBusiness = new DeleteCommentBusiness(handler, this);
        mDeleteCommentBusiness.doDeleteComment(param);

        showProgressDialog("");
    }

    /**
     * Only the feed id is sent; the share menu offers this for the owner alone.
     */
    private void requestDeleteFeed() {
        DeleteFeedParam param = new DeleteFeedParam();
        param.feedId = mFeedId;

        if (mDeleteFeedBusiness != null) {
            mDeleteFeedBusiness.destroy();
            mDeleteFeedBusiness = null;
        }

        mDeleteFeedBusiness = new DeleteFeedBusiness(handler, this);
        mDeleteFeedBusiness.doDeleteFeed(param);

        showProgressDialog("");
    }

    /**
     * Needs a loaded mFeedInfo. The description joins the id, the owner and the text, for example
     * "feedId:12 | OwnerId:34 | feedDesc:hello".
     */
    private void requestReportFeed() {
        String tag = getString(R.string.feed_detail_rep_subject);
        String content = "feedId:" + mFeedInfo.id + " | OwnerId:" + mFeedInfo.tbUserId + " | feedDesc:" + mFeedInfo.feedDesc;

        ReportFeedParam param = new ReportFeedParam();
        param.subject = tag;
        param.description = content;
        param.productId = 154;
        param.productType = 0;
        param.source = "android";

        if (mReportFeedBusiness != null) {
            mReportFeedBusiness.destroy();
            mReportFeedBusiness = null;
        }

        mReportFeedBusiness = new ReportFeedBusiness(handler, this);
        mReportFeedBusiness.query(param);

        showProgressDialog("");
    }

    /**
     * The cancel label is added first and the confirm label second, and only index 1 starts the
     * request, so any other button just closes the dialog.
     */
    private void showDeleteFeedDialog(String message) {
        NoticeDialog dialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {

            @Override
            public void onClick(View view, int which) {
                LogUtil.logD(TAG, "On notice dialog button clicked, index:" + which);
                if (which == 1) {
                    requestDeleteFeed();
                }
            }
        });

        dialog.setNoticeText(message);
        dialog.addNoticeButton(getString(R.string.default_cancel));
        dialog.addNoticeButton(getString(R.string.default_confirm));
        dialog.show();
    }

    private void showReportFeedDialog(String message) {
        NoticeDialog dialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {

            @Override
            public void onClick(View view, int which) {
                LogUtil.logD(TAG, "On notice dialog button clicked, index:" + which);
                if (which == 1) {
                    requestReportFeed();
                }
            }
        });

        dialog.setNoticeText(message);
        dialog.addNoticeButton(getString(R.string.default_cancel));
        dialog.addNoticeButton(getString(R.string.default_confirm));
        dialog.show();
    }

    private void showDeleteCommentDialog(String message) {
        NoticeDialog dialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {

            @Override
            public void onClick(View view, int which) {
                LogUtil.logD(TAG, "On notice dialog button clicked, index:" + which);
                if (which == 1) {
                    requestDeleteComment();
                }
            }
        });

        dialog.setNoticeText(message);
        dialog.addNoticeButton(getString(R.string.default_cancel));
        dialog.addNoticeButton(getString(R.string.default_confirm));
        dialog.show();
    }

    /**
     * Called after each successful detail load. It sets the like icon from isLike, mirrors the
     * comments into the adapter list, and shows either the list or a no-comment message that still
     * allows commenting.
     */
    private void updateFeedDetailData() {
        mBroadSender.sendFeedChangedInfo(6, mFeedId);
        if (mFeedInfo.isLike) {
            mFeedLikeImg.setImageResource(R.drawable.like_feed_red);
        } else {
            mFeedLikeImg.setImageResource(R.drawable.like_feed_gray);
        }

        int count = mCommentList.size();
        // Clearing before copying keeps the list from growing when the detail is loaded again
        // after a new or deleted comment.
        mCommentListData.clear();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                mCommentListData.add(mCommentList.get(i));
            }
            switchPageInfo(true, null);
        } else {
            // An empty comment list reuses the failure view to show the no-comment text, while
            // canSend stays true so the first comment can still be written.
            switchPageInfo(false, true, getString(R.string.feed_detail_no_comment));
        }
        mCommentListAdap.notifyDataSetChanged();

        // The jump to comments, and the optional auto-opened reply screen, happen only on the
        // first load that follows an intent asking for them.
        if (mToComment) {
            scrollToSecondPage();
            mToComment = false;
            if (mIsAutoOpenReply) {
                mFeedEditor.performClick();
                mIsAutoOpenReply = false;
            }
        }
    }

    /**
     * Runs after a comment succeeds. It clears the draft and the reply target, hides the keyboard,
     * announces the change, then reloads the detail so the new comment comes from the server.
     */
    private void updateReportComment() {
        mFeedEditor.setText("");
        mReplyToUserId = -1;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mFeedEditor.getWindowToken(), 0);

        sendEventUserTrack(MiaojieStatistic.Event.feed_comment_added);
        mBroadSender.sendFeedChangedInfo(2, mFeedId);
        requestFeedDetail();
        mToComment = false;

    }

    /**
     * The deleted comment disappears only when the detail query that follows returns; no local
     * list entry is removed.
     */
    private void updateDeleteComment() {

        sendEventUserTrack(MiaojieStatistic.Event.feed_comment_deleted);
        mBroadSender.sendFeedChangedInfo(3, mFeedId);
        requestFeedDetail();
    }

    /**
     * Sets the global deleted flag, announces the deletion, closes the share menu if it exists,
     * and closes this screen.
     */
    private void updateDeleteFeed() {
        GlobalVar.isDeleteFeed = true;
        sendEventUserTrack(MiaojieStatistic.Event.feed_deleted);
        mBroadSender.sendFeedChangedInfo(1, mFeedId);
        if (mShareView != null) {
            mShareView.dismiss();
        }
        finish();
    }

    /**
     * isLike still holds the state from before the request here, so a liked feed sends type 5
     * (unlike) and an unliked one sends type 4 (like), which are the two types the receiver
     * handles.
     */
    private void updateLikeFeedData() {

        if (mFeedInfo.isLike) {
            sendEventUserTrack(MiaojieStatistic.Event.feed_like_deleted);
            mBroadSender.sendFeedChangedInfo(5, mFeedId);
        } else {
            sendEventUserTrack(MiaojieStatistic.Event.feed_like_added);
            mBroadSender.sendFeedChangedInfo(4, mFeedId);
        }
    }

    /**
     * Closes the share menu the report was started from.
     */
    private void updateReportFeed() {
        sendEventUserTrack(MiaojieStatistic.Event.feed_report);
        if (mShareView != null) {
            mShareView.dismiss();
        }
    }

    /**
     * Commenting is allowed exactly when the page state is OK.
     */
    private void switchPageInfo(boolean isOk, String error) {
        switchPageInfo(isOk, isOk, error);
    }

    /**
     * Tracks whether the page has ever loaded and shows or hides the error view. canSend is set
     * independently, for the no-comment case.
     */
    private void switchPageInfo(boolean success, boolean canSend, String errorText) {
        if (success) {
            mPageInited = true;
            mCommentListView.setEmptyView(null);
            mFeedBottom.setVisibility(View.VISIBLE);
            refreshFailureView(false, null);
        } else {
            mPageInited = false;
            refreshFailureView(true, errorText);
        }
        this.canSend = canSend;
    }

    /**
     * Properties shared by the page-level and delete/report tracking: feed, mall, shop and owner
     * ids as strings.
     */
    private Properties getCommonPropertie() {
        Properties commonPro = new Properties();
        commonPro.put("feedId", "" + mFeedId);
        commonPro.put("mallId", "" + mallId);
        commonPro.put("shopId", "" + shopId);
        commonPro.put("feedOwner", "" + mFeedUserId);
        return commonPro;
    }

    private void sendUserTrack(String controlName) {
        Properties p = new Properties();
        p.put("mallId", "" + mallId);
        p.put("shopId", "" + shopId);
        p.put("feedId", "" + String.valueOf(mFeedId));
        p.put("feedOwner", "" + String.valueOf(mFeedUserId));
        TBSUtil.ctrlClicked(this, controlName, p);
    }

    /**
     * Event tracking carries only the feed id and the owner id.
     */
    private void sendEventUserTrack(MiaojieStatistic.Event name) {
        Properties p = new Properties();
        p.put("feedId", "" + String.valueOf(mFeedId));
        p.put("feedOwner", "" + String.valueOf(mFeedUserId));
        TBSUtil.commitEvent(this, name, p);
    }

    /**
     * Unregisters the receiver that initBroadcast registered; it is called from onDestroy.
     */
    private void cancelBroadcast() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Cancels the four write requests (like, comment, delete comment, delete feed). They survive
     * onPause and are stopped only in onDestroy or when the progress dialog is cancelled.
     */
    private void cancelNeedEcodeRequest() {
        if (mLikeFeedBusiness != null) {
            mLikeFeedBusiness.destroy();
            mLikeFeedBusiness = null;
        }

        if (mReportCommentBusiness != null) {
            mReportCommentBusiness.destroy();
            mReportCommentBusiness = null;
        }

        if (mDeleteCommentBusiness != null) {
            mDeleteCommentBusiness.destroy();
            mDeleteCommentBusiness = null;
        }

        if (mDeleteFeedBusiness != null) {
            mDeleteFeedBusiness.destroy();
            mDeleteFeedBusiness = null;
        }
    }

    /**
     * Cancels the detail query and the feed report; onPause calls this, so leaving the screen
     * drops a pending load.
     */
    private void cancelRequest() {
        if (mQueryFeedDetailBusiness != null) {
            mQueryFeedDetailBusiness.destroy();
            mQueryFeedDetailBusiness = null;
        }

        if (mReportFeedBusiness != null) {
            mReportFeedBusiness.destroy();
            mReportFeedBusiness = null;
        }
    }

    /**
     * Must run before any sendFeedChangedInfo call, since it creates mBroadSender; onCreate calls
     * it before refresh().
     */
    private void initBroadcast() {

        mBroadSender = new BroadcastSender(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.taobao.shoppingstreets.feed.changed");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Handles only feed-changed broadcasts for the feed currently shown, and only after its detail
     * has loaded. Type 5 clears the like and lowers the count by one, type 4 sets it and raises
     * the count, and any other type is ignored.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent data) {
            if (data != null && data.getAction().equals("com.taobao.shoppingstreets.feed.changed")) {
                LogUtil.logD(TAG, "Received action feed changed");
                int changedType = data.getIntExtra("feed_changed_type", -1);
                long feedId = data.getLongExtra("feed_changed_id", -1);
                // Broadcasts about other feeds are dropped, and so are broadcasts that arrive
                // before the feed id matches after onNewIntent.
                if (feedId != mFeedId) {
                    return;
                }
                if (mFeedInfo == null) {
                    LogUtil.logE(TAG, "mFeedInfo is null");
                    return;
                }
                switch (changedType) {
                    // 取消点赞
                    case 5:
                        mFeedInfo.isLike = false;
                        mFeedInfo.likeCount -= 1;
                        mFeedLikeImg.setImageResource(R.drawable.like_feed_gray);
                        break;
                    // 点赞
                    case 4:
                        mFeedInfo.isLike = true;
                        mFeedInfo.likeCount += 1;
                        mFeedLikeImg.setImageResource(R.drawable.like_feed_red);
                        break;
                    default:
                        break;
                }

            } else {
                LogUtil.logD(TAG, "Received no right action");
            }
        }

    };

    /**
     * A pull on the comment list finishes the pull after 300 ms and returns to the web page;
     * nothing is requested. The Handler is created on the UI thread, so the delayed message runs
     * there.
     */
    @Override
    public void onRefresh(final PullToRefreshBase refreshView) {
        LogUtil.logD(TAG, "Enter onRefresh");
        new Handler() {

            public void handleMessage(Message msg) {
                refreshView.onRefreshComplete();
                scrollToFirstPage();
            }
        }.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * Loading more is not supported; the call is only logged.
     */
    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        LogUtil.logD(TAG, "Enter onLoadMore");
    }

    /**
     * Retry from the error view repeats the detail query with the current ids.
     */
    private class RetryOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtil.logD(TAG, "Enter onRefresh");
            requestFeedDetail();
        }
    }

    /**
     * Cancelling the progress dialog stops every request of both groups; if no load has ever
     * succeeded, the error view explains that the request was cancelled.
     */
    @Override
    public void onDialogCancel() {
        cancelRequest();
        cancelNeedEcodeRequest();
        if (!mPageInited) {
            refreshFailureView(true, getString(R.string.cancel_request));
        }

    }

    /**
     * The order matters: extras first, then the views, then the list, share menu, page sizing and
     * receiver that depend on them, and finally refresh(). The global delete flag is reset for
     * this screen before loading.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feeds_detail);
        NavUrls.handleFeedDetailIntent(getIntent());
        parseIntentParams(getIntent().getExtras());

        initViews();
        initListView();
        initShareView();
        initImagesView();
        initRefreshView();
        initBroadcast();
        setDialogCancelListener(this);
        GlobalVar.isDeleteFeed = false;
        refresh();
    }

    /**
     * Code 100 comes from the reply screen. A non-empty text fills the editor and is sent at once
     * when the "send" extra is true; a missing or empty text drops the reply target.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            if (data != null) {
                String text = data.getStringExtra("text");
                if (!TextUtils.isEmpty(text)) {
                    mFeedEditor.setText(text);
                    boolean isToSend = data.getBooleanExtra("send", false);
                    if (isToSend) {
                        requestReportComment();
                    }
                } else {
                    mReplyToUserId = -1;
                }
            } else {
                mReplyToUserId = -1;
            }
        }

        // Every result, including code 100, is also passed to the share SDK when it was created.
        if (shareSdk != null)
            shareSdk.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Owner-area click: a mall post opens the mall home, a shop post opens the shop detail, and
     * any other type opens the owner's home page, all through mallStoreOutId or tbUserId from the
     * loaded feed.
     */
    @Override
    public void onClick(View v) {

        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.feed_common_user:
                if (mFeedInfo == null) {
                    return;
                }
                // Uses the POI_TYPE constants: 1 is a mall and 4 is a shop. For the default case
                // tbUserId is converted to a string before it is put in the intent.
                int type = mFeedInfo.mallStoreType;
                if (type == POI_TYPE_MALL) {
                    intent.setClass(getBaseContext(), MallHomeActivity.class);
                    intent.putExtra("mall_id_key", mFeedInfo.mallStoreOutId);
                    intent.putExtra("shop_type", 2);
                } else if (type == POI_TYPE_SHOP) {
                    intent.setClass(getBaseContext(), ShopDetailActivity.class);
                    intent.putExtra("shop_id_key", mFeedInfo.mallStoreOutId);
                    intent.putExtra("shop_type", 3);
                } else {
                    intent.setClass(getBaseContext(), HomePageActivity.class);
                    intent.putExtra("trans_user_id_key", mFeedInfo.tbUserId + "");
                }
                startActivity(intent);
                Properties p = new Properties();
                p.put("mallId", "" + mallId);
                p.put("shopId", "" + shopId);
                p.put("feedId", "" + mFeedInfo.id);
                p.put("userId", "" + mFeedUserId);
                p.put("feedOwner", "" + mFeedInfo.tbUserId);
                TBSUtil.ctrlClicked(FeedsDetailActivity.this, "FeedOwner", p);
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * A new intent with a different feed or owner id reloads everything; one for the same feed
     * only honors the to-comment flag. Because a null bundle leaves the ids as they are, it takes
     * the same-feed branch.
     */
    @Override
    public void onNewIntent(Intent intent) {
        long oldFeedId = mFeedId;
        long oldFeedUserId = mFeedUserId;
        parseIntentParams(intent.getExtras());
        if (oldFeedId != mFeedId || oldFeedUserId != mFeedUserId) {
            // 从其他 feed 跳转过来
            refresh();
        } else {
            // 从本 feed 跳转，直接定位到评论区域
            if (mToComment) {
                scrollToSecondPage();
                mToComment = false;
            }
        }
    }

    /**
     * Page tracking properties are refreshed each time the screen comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();

        TBSUtil.updatePageProperties(this, getCommonPropertie());
        if (needRefresh) {
            needRefresh = false;
        }
    }

    /**
     * Pausing cancels the detail query and the report-feed request; a cancelled detail query sends
     * no result, so the page keeps its current state.
     */
    @Override
    public void onPause() {

        super.onPause();
        cancelRequest();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * The receiver stays registered from onCreate until here, so broadcasts sent while paused are
     * still applied.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelNeedEcodeRequest();
        cancelBroadcast();
        setStatusBarDark(true);
    }

    /**
     * The scroll is animated, but currentPage is set at once, so a tap on the editor during the
     * animation already counts as page 0.
     */
    private void scrollToFirstPage() {
        mScrollView.smoothScrollTo(0, 0);
        currentPage = 0;
    }

    /**
     * Scrolls by one page height to show the comment list. It is ignored before the first layout
     * pass has set the heights.
     */
    private void scrollToSecondPage() {
        if (isInitUI) {
            mScrollView.smoothScrollTo(0, height);
            currentPage = 1;
        }

    }

    /**
     * Any FeedScrollEvent received here moves the view to the comment page.
     */
    public void onEvent(FeedScrollEvent event) {

        scrollToSecondPage();

    }

    public void onEvent(UserInfoChangedEvent event) {
        needRefresh = true;
    }

    /**
     * Every message, including MAKE_COMMENT_MESSAGE, first closes the progress dialog. The codes
     * follow the business calls: detail 80034 to 80037 and 39313, comment 80038 to 80040, delete
     * comment 80041 to 80043, like 80030 to 80033, delete feed 80050 and 80051, report feed 80054
     * to 80056; anything else goes to the superclass.
     */
    @Override
    public void handleMessage(Message msg) {
        Properties p = getCommonPropertie();
        dismissProgressDialog();
        switch (msg.what) {
            case 80034: {
                LogUtil.logD(TAG, "Getted feed detail success");

                // The result replaces mFeedInfo and mCommentList; updateFeedDetailData then copies
                // the comments into the adapter list.
                mFeedDetailResult = (FeedDetailResult) msg.obj;
                mFeedInfo = mFeedDetailResult.feed;
                mCommentList = mFeedDetailResult.comments;

                switchPageInfo(true, null);
                updateFeedDetailData();
                //发送评论状态变更事件
                EventBus.getDefault().post(new ViewFeedEvent(mFeedInfo.id, mFeedInfo.viewCount, mFeedInfo.commentCount));
                TBSUtil.updatePageProperties(FeedsDetailActivity.this, p);
                break;
            }
            // 无网络
            case 39313: {
                // Before the first success the error view shows the message; afterwards only a
                // toast is shown, so the loaded content stays visible.
                if (mPageInited) {
                    ViewUtil.showToast(getString(R.string.no_net));
                } else {
                    switchPageInfo(false, getString(R.string.no_net));
                }
                break;
            }
            case 80035: {
                LogUtil.logD(TAG, "Getted feed Detail error");

                if (mPageInited) {
                    ViewUtil.showToast(getString(R.string.feed_detail_getting_failed));
                } else {
                    switchPageInfo(false, getString(R.string.feed_detail_getting_failed));
                }
                break;
            }
            case 80036: {
                LogUtil.logD(TAG, "Getted feed detail no data");

                if (mPageInited) {
                    ViewUtil.showToast(getString(R.string.feed_detail_getting_failed));
                } else {
                    switchPageInfo(false, getString(R.string.feed_detail_getting_failed));
                }
                break;
            }
            // A deleted feed always shows the deleted message and turns off commenting, even if
            // the page had loaded before.
            case 80037: {
                LogUtil.logD(TAG, "Getted feed detail deleted");

                switchPageInfo(false, getString(R.string.feed_detail_has_deleted));
                break;
            }
            case 80038: {
                LogUtil.logD(TAG, "Report comment success");

                ViewUtil.showToast(getString(R.string.feed_detail_add_comment_success));

                updateReportComment();

                break;
            }
            case 80039: {
                LogUtil.logD(TAG, "Report comment error");

                ViewUtil.showToast(getString(R.string.feed_detail_add_comment_failed));
                break;
            }
            case 80040: {
                LogUtil.logD(TAG, "Report comment no data");

                ViewUtil.showToast(getString(R.string.feed_detail_add_comment_failed));
                break;
            }

            case 80041: {
                LogUtil.logD(TAG, "Delete comment success");

                ViewUtil.showToast(getString(R.string.feed_detail_del_comment_success));
                TBSUtil.ctrlClicked(this, "FeedCommentDeleted", p);
                updateDeleteComment();

                break;
            }
            case 80042: {
                LogUtil.logD(TAG, "Delete comment error");

                ViewUtil.showToast(getString(R.string.feed_detail_del_comment_failed));
                break;
            }
            case 80043: {
                LogUtil.logD(TAG, "Delete comment no data");

                ViewUtil.showToast(getString(R.string.feed_detail_del_comment_failed));
                break;
            }

            // isLike still shows the state before the request, so a liked feed was just unliked.
            // The event carries the flipped state and the new count: for a liked feed likeCount -
            // 1 floored at 0 (5 gives 4, 0 stays 0), otherwise likeCount + 1 (5 gives 6).
            case 80030: {
                LogUtil.logD(TAG, "Like feed success");

                if (mFeedInfo.isLike) {
                    ViewUtil.showToast(getString(R.string.feed_detail_del_like_success));
                    PersonalModel.getInstance().countLikeFeedMinus();
                } else {
                    PersonalModel.getInstance().countLikeFeedPlus();
                    ViewUtil.showToast(getString(R.string.feed_detail_add_like_success));
                }

                //发送点赞状态变更事件
                EventBus.getDefault().post(
                        new LikeFeedCountChangedEvent(mFeedInfo.id, !mFeedInfo.isLike, mFeedInfo.isLike ? mFeedInfo.likeCount - 1 >= 0
                                ? mFeedInfo.likeCount - 1 : 0 : mFeedInfo.likeCount + 1));

                // The local like state and the icon change only when the receiver gets the
                // broadcast sent here.
                updateLikeFeedData();

                break;
            }
            case 80031: {
                LogUtil.logD(TAG, "Like feed error");

                if (mFeedInfo.isLike) {
                    ViewUtil.showToast(getString(R.string.feed_detail_del_like_failed));
                } else {
                    ViewUtil.showToast(getString(R.string.feed_detail_add_like_failed));
                }
                break;
            }
            case 80032: {
                LogUtil.logD(TAG, "Like feed no data");

                if (mFeedInfo.isLike) {
                    ViewUtil.showToast(getString(R.string.feed_detail_del_like_failed));
                } else {
                    ViewUtil.showToast(getString(R.string.feed_detail_add_like_failed));
                }
                break;
            }
            // Liking a feed that no longer exists shows a message and closes the screen.
            case 80033: {
                LogUtil.logD(TAG, "Like feed deleted");

                if (mFeedInfo.isLike) {
                    ViewUtil.showToast(getString(R.string.feed_detail_del_like_deleted));
                } else {
                    ViewUtil.showToast(getString(R.string.feed_detail_add_like_deleted));
                }
                finish();
                break;
            }
            // Opens the reply screen with the current draft; its result comes back through
            // onActivityResult with code 100.
            case MAKE_COMMENT_MESSAGE: {
                if (canSend) {
                    Intent intent = new Intent(this, ReplyFeedsActivity.class);
                    intent.putExtra("text", mFeedEditor.getText().toString());
                    startActivityForResult(intent, 100);
                    overridePendingTransition(0, 0);
                }

                break;
            }
            case 80050: {
                LogUtil.logD(TAG, "Delete feed success");

                ViewUtil.showToast(getString(R.string.feed_detail_del_feed_success));
                TBSUtil.ctrlClicked(this, "FeedDeleteDone", p);

                // The user's created-feed count is lowered before the change event is posted and
                // the screen closes.
                PersonalModel.getInstance().createFeedCountMinus();

                //发送删除状态变更事件
                EventBus.getDefault().post(new CreateFeedCountChangedEvent(mFeedId, true));
                updateDeleteFeed();

                break;
            }
            case 80051: {
                LogUtil.logD(TAG, "Delete feed error");

                ViewUtil.showToast(getString(R.string.feed_detail_del_feed_failed));
                break;
            }

            case 80054: {
                LogUtil.logD(TAG, "Report feed success");

                ViewUtil.showToast(getString(R.string.feed_detail_rep_feed_success));
                TBSUtil.ctrlClicked(this, "FeedReportDone", p);

                updateReportFeed();

                break;
            }
            case 80055: {
                LogUtil.logD(TAG, "Report feed error");

                ViewUtil.showToast(getString(R.string.feed_detail_rep_feed_failed));
                break;
            }
            // A repeated report only shows a toast and leaves the share menu open.
            case 80056: {
                LogUtil.logD(TAG, "Report feed repetitive");

                ViewUtil.showToast(getString(R.string.feed_detail_rep_feed_repetitive));
                break;
            }
            // Codes not listed here are passed to the superclass's handleMessage.
            default:
                super.handleMessage(msg);
                break;
        }

    }
}
