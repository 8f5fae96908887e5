/*
 * Shows one feed post with its author, text, pictures, linked card, place, promotion, likers and a
 * pageable comment list, and lets the user like it, comment or reply, share, report, delete it or
 * chat with its owner. Each remote call goes through a business object built with mHandler, and
 * callBack's switch on msg.what stores the results in fields and redraws views. A successful
 * detail load fills mFangleInfo, mLikeListData, mPromotionInfo and mCommentList, and the update
 * methods then redraw the list headers and the comment adapter from those fields. Comments,
 * deletions and pull-down reload the whole detail, while like changes are broadcast as an EventBus
 * event whose handler here edits the like row. The reply and @-selection screens report back
 * through onActivityResult under request codes 100 and 254.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.login4android.Login;
import com.taobao.quatavio.MShare;
import com.taobao.quatavio.MShareTool;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.adapter.FreshPictureAdapter;
import com.taobao.quatavio.adapter.LineIconsAdapter;
import com.taobao.quatavio.adapter.ListViewAdapter;
import com.taobao.quatavio.business.DeleteCommentBusiness;
import com.taobao.quatavio.business.DeleteFeedBusiness;
import com.taobao.quatavio.business.GetFreshThingCommentsBusiness;
import com.taobao.quatavio.business.LikeFeedBusiness;
import com.taobao.quatavio.business.MtopTaoboaTaojieGetFreshThingDetailV3ResponseData;
import com.taobao.quatavio.business.QueryFangleDetailBusiness;
import com.taobao.quatavio.business.ReportCommentBusiness;
import com.taobao.shoppingstreets.business.ReportFeedBusiness;
import com.taobao.quatavio.business.datatype.CommentInfo;
import com.taobao.shoppingstreets.business.datatype.DeleteCommentParam;
import com.taobao.shoppingstreets.business.datatype.DeleteFeedParam;
import com.taobao.shoppingstreets.business.datatype.FangleDetailParam;
import com.taobao.shoppingstreets.business.datatype.FreshThingCommentsResult;
import com.taobao.shoppingstreets.business.datatype.FreshThingsInfo;
import com.taobao.shoppingstreets.business.datatype.MallPoiInfo;
import com.taobao.shoppingstreets.business.datatype.PromotionInfo;
import com.taobao.quatavio.business.datatype.ReportCommentParam;
import com.taobao.quatavio.business.datatype.ReportFeedParam;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.eventbus.CreateFreshCountChangedEvent;
import com.taobao.shoppingstreets.eventbus.FreshUpdateEvent;
import com.taobao.quatavio.eventbus.LikeNewFreshCountChangedEvent;
import com.taobao.quatavio.im.CustomMessageInfoWrapper;
import com.taobao.quatavio.logger.Logger;
import com.taobao.quatavio.model.FreshAtModels;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.model.UserInfoChangedEvent;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.service.IMBundleImpl;
import com.taobao.quatavio.ui.view.FastCopyTextView;
import com.taobao.quatavio.ui.view.HeartAnimationView;
import com.taobao.quatavio.ui.view.InsideGridView;
import com.taobao.quatavio.ui.view.LinkMovementClickMethod;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.PriceTextView;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.FreshHelper;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIHelper;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.LineIconsLayout;
import com.taobao.shoppingstreets.view.ShareView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import com.taobao.quatavio.activity.ForwardShopManagerActivity;
import com.taobao.quatavio.activity.ReplyFeedsActivity;

/**
 * Acts as its own click, pull-to-refresh, dialog-cancel and like-row more-click listener; onClick
 * dispatches on view id, so any view registered with this needs a matching branch there.
 */
public class FangleDetailActivity extends ScrollActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener, UIHelper.onDialogCancelListener, LineIconsLayout.OnMoreClickListener {
    public static final int POI_TYPE_MALL = 1;
    public static final int POI_TYPE_SHOP = 4;
    /**
     * OPERATION_LIKE and OPERATION_UNLIKE name the action the next tap on the like control stands
     * for; updateCommentLikeInfoArea sets mLikeOperationType to UNLIKE when the loaded feed is
     * already liked.
     */
    public static final int OPERATION_LIKE = 0;
    public static final int OPERATION_UNLIKE = 1;

    /**
     * Intent extra keys read in parseIntentParams; an absent long extra reads as 0 and an absent
     * boolean as false.
     */
    public static final String KEY_MALL_ID = "mall_id";
    public static final String KEY_SHOP_ID = "shop_id";
    public static final String KEY_TRANS_FANGLE_ID = "trans_feed_id";
    public static final String KEY_TRANS_FANGLE_USER_ID = "trans_feed_user_id";
    public static final String KEY_TRANS_TO_COMMENT = "trans_to_comment";
    public static final String KEY_TRANS_COMMENT_ID = "trans_comment_id";
    public static final String KEY_TRANS_IS_AUTO_OPEN_REPLAY = "trans_to_is_auto_open_reply";
    public static final String TAG = "FangleDetailActivity";
    /**
     * Compared with UserInfo.talentType: employee talents get the blue badge and every other value
     * the red one, and only when userType equals USER_TYPE_STAR.
     */
    public static final int TALENT_TYPE_NORMAL = 1;
    public static final int TALENT_TYPE_EMPLOYEES = 2;
    public static final int USER_TYPE_STAR = 2;

    /**
     * Codes in a POI's comma-separated attributes.promotions; getQuanView maps each of these two
     * to an icon and returns null for any other code.
     */
    public static final String SHOP_ATTRIBUTE_TAG_TYPE_QUAN = "0";
    public static final String SHOP_ATTRIBUTE_TAG_TYPE_EXPIRENCE = "1";
    /**
     * Fixed share title handed to shareSdk; image, text and URL are filled per feed in the top
     * bar's more-button handler.
     */
    public String mTitle = "很赞哦，你也看看～";
    public ListView mCommentListView;
    public PullToRefreshListView mRefreshView;
    public ListViewAdapter<CommentInfo> mCommentListAdap;
    public View mEmptyView;
    public View mFixedUserInfoArea;
    public CircleImageView mFixedUserPhoto;
    public ImageView mFixedUserStar;
    public TextView mFixedUserNick;
    public TextView mFixedTalentTitle;
    public View mFixedTaleentDivider;
    public TextView mFixedFangleTime;
    public View mFeedHeader;
    public TextView mFeedCommentNum;
    /**
     * Ids of the shown feed and its owner, taken from the intent; initData reloads only when
     * either differs from its previous value.
     */
    public long mFeedId;
    public long mFeedUserId;
    public EditText mFeedEditor;
    public Button mSendBtn;
    /**
     * Asks the next detail redraw to scroll to the comments; cleared as soon as pointToCommentArea
     * has run.
     */
    public boolean mToComment = false;
    public boolean mIsToLastComment = false;
    /**
     * Id of the comment or reply whose draft the editor holds: opening a reply to the same id
     * keeps the editor text, any other id clears it first.
     */
    public long mCurrentReplyCommentId = -1;
    /**
     * Sent as attach_comment_id only when positive; -1 means the next send is a top-level comment.
     */
    public long mCurrentCommentId = -1;
    public boolean mIsAutoOpenReply = false;
    /**
     * Comment id from the intent that pointToCommentArea tries to scroll to; 0, the value when the
     * extra is absent, scrolls to the first comment.
     */
    public long mCommentId = -1;
    /**
     * -1 marks a plain comment; any other value makes requestReportComment send a reply addressed
     * to that user.
     */
    public long mReplyToUserId = -1;
    /**
     * Adapter position of the comment whose delete menu was tapped, read by requestDeleteComment.
     */
    public int mCurrentOperation = -1;
    /**
     * True after a successful detail load; from then on most load failures only toast instead of
     * replacing the page with the failure view.
     */
    public boolean mPageInited = false;
    public boolean needRefresh = false;
    /**
     * Set while a detail request is outstanding and cleared by any of the four detail outcome
     * messages or a dialog cancel; onResume uses it to resend a request that onPause destroyed.
     */
    private boolean mDetailPending = false;
    /**
     * Set once the like row's width has been measured and its data pushed; until then
     * resetLikerArea leaves the data binding to its layout listener.
     */
    public boolean likeListWidthHasFixed = false;
    public MJUrlImageView promotionPicView;
    public TextView promotionNameView;
    public TextView promotionCurPriceView;
    public PriceTextView promotionOrigPriceView;
    public TextView promotionTimeView;
    public TextView shopNameView;
    public MJUrlImageView shopPicView;
    public TextView shopAddressView;
    public LinearLayout poiTagInfoView;
    public MJUrlImageView h5Image;
    public TextView h5Text;
    public ViewGroup h5Layout;

    public TextView viewCountView;
    public int homeTopBarAlpha;

    public View mShopInfoArea;
    public View mPromotionArea;
    public View mPoiInfoArea;
    public View topicTagArea;
    public TextView topicTagView;
    public TextView mFangleContent;
    public InsideGridView mPicViews;
    public TextView likedCountView;
    public LineIconsLayout mLikeListView;
    public LineIconsAdapter mLikeListAdap;
    public ArrayList<UserInfo> mLikeListData;
    public TextView noCommentHintView;
    public TextView noLikeHintView;
    public ImageView likeStatusView;
    public ImageView mForwardView;
    public CheckBox mEmojiView;
    public View mFeedBottom;
    public QueryFangleDetailBusiness mQueryFangleDetailBusiness;
    public DeleteFeedBusiness mDeleteFeedBusiness;
    public ReportFeedBusiness mReportFeedBusiness;
    public ReportCommentBusiness mReportCommentBusiness;
    public LikeFeedBusiness mLikeFeedBusiness;
    public DeleteCommentBusiness mDeleteCommentBusiness;
    public GetFreshThingCommentsBusiness mGetCommentsBusiness;
    public View mCommentCountArea;
    public ShareView mShareView;
    public MShareTool shareTool;
    public MShare shareSdk;
    /**
     * Either OPERATION_LIKE or OPERATION_UNLIKE; flipped by the like-success message only after
     * the change event has been posted with the old value.
     */
    public int mLikeOperationType;
    public TextView floatFeedCommentNum;

    public HeartAnimationView heartAnimationView;

    public FreshAtModels mFreshAtModels;
    public int mHightlightColor;
    /**
     * Left margin of the liker icon row, read once from its layout params and subtracted together
     * with likeOperateViewWidth from the screen width.
     */
    public int likeListMargin;
    public int likeOperateViewWidth;
    public View likeOperateView;

    public ArrayList<PromotionInfo> mPromotionInfo;
    public ArrayList<CommentInfo> mCommentList;
    /**
     * Raw detail response; mFangleInfo and the list fields are taken from it on each successful
     * load.
     */
    public MtopTaoboaTaojieGetFreshThingDetailV3ResponseData mFangleDetailResult;
    public FreshThingsInfo mFangleInfo;
    public long mallId;
    public long shopId;
    public long storeId;
    public String storeName;
    public String tbUserName;
    public BaseTopBarBusiness tBarBusiness;

    /**
     * One shared listener for the comment text, nick and time views; it finds the CommentInfo in
     * the view tag set by bindCommentEvent.
     */
    public FangleDetailActivity.OnCommentClickListener onCommentClickListener = new FangleDetailActivity.OnCommentClickListener();
    /**
     * False while the page shows a load failure, which blocks both the send button and opening the
     * reply screen.
     */
    public boolean canSend= true;
    /**
     * This is the pattern gmtModified is parsed with. Strings in any other form sort last.
     */
    public static final SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // Sorts comments by modification time, newest first
    public Comparator<CommentInfo> mCommentSortable = new Comparator<CommentInfo>() {
        // Comments with no time or an unparseable time sort after timed ones. Collections.sort is
        // stable, so these keep their relative order.
        @Override
        public int compare(CommentInfo o1, CommentInfo o2) {
            Date o1Time = parseTime(o1);
            Date o2Time = parseTime(o2);
            // Untimed entries sort after timed ones: o1 untimed and o2 timed gives 1, o1 timed and
            // o2 untimed gives -1, both untimed gives 0.
            if (o1Time == null || o2Time == null) {
                return o1Time == null ? (o2Time == null ? 0 : 1) : -1;
            }

            // Arguments are swapped to get newest first: when o1 is later than o2,
            // o2.compareTo(o1) is negative and o1 sorts ahead.
            return o2Time.compareTo(o1Time);
        }

        private Date parseTime(CommentInfo info) {
            // Null comments and empty gmtModified count as untimed.
            if (info == null || TextUtils.isEmpty(info.gmtModified)) {
                return null;
            }
            try {
                return sFormat.parse(info.gmtModified);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
    };


    /**
     * Inflates the list header holding content, pictures, linked card, like row, comment count,
     * promotion and POI areas, keeping the references the update methods fill after each load;
     * must run before initListView adds it to the list.
     */
    private void initListHeader() {
        // Highlight color reused for the nick and @ spans in replies.
        mHightlightColor = getResources().getColor(R.color.fresh_topic_highlt_color);
        mFeedHeader = LayoutInflater.from(this).inflate(R.layout.header_fangle_detail, null);
        mShopInfoArea = mFeedHeader.findViewById(R.id.shopinfo_area);
        mShopInfoArea.setOnClickListener(this);

        mFangleContent = (TextView) mFeedHeader.findViewById(R.id.fangle_content);
        mPicViews = (InsideGridView)mFeedHeader.findViewById(R.id.feeds_grid);
        h5Layout = (ViewGroup) mFeedHeader.findViewById(R.id.feed_lt_h5);
        h5Image = (MJUrlImageView) mFeedHeader.findViewById(R.id.feed_iv_h5);
        h5Text = (TextView) mFeedHeader.findViewById(R.id.feed_tv_h5);

        likedCountView = (TextView) mFeedHeader.findViewById(R.id.like_count);
        likeOperateView = mFeedHeader.findViewById(R.id.like_operate);
        likeOperateView.setOnClickListener(this);
        mLikeListView = (LineIconsLayout)mFeedHeader.findViewById(R.id.detail_liker_icons);
        // The cast requires the like row to sit in a FrameLayout; the margin feeds the width
        // computed in resetLikerArea.
        likeListMargin = ((FrameLayout.LayoutParams)mLikeListView.getLayoutParams()).leftMargin;
        // Starts empty; the detail handler later replaces mLikeListData with the server list and
        // resetLikerArea pushes it into the adapter.
        mLikeListData = new ArrayList<UserInfo>();
        mLikeListAdap = new LineIconsAdapter(this, mLikeListData);
        mLikeListView.setAdapter(mLikeListAdap);
        mLikeListView.setOnMoreClickListener(this);
        mLikeListAdap.setOnItemClickListener(new LineIconsAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                LogUtil.logD(TAG, "On like user clicked, position:" + position);
                // Position indexes mLikeListData, the list most recently handed to the adapter by
                // resetLikerArea.
                final UserInfo userInfo = mLikeListData.get(position);
                final Properties properties = getCommonPropertie();
                properties.put("userId", "" + userInfo.tbUserId);
                TBSUtil.ctrlClicked(FangleDetailActivity.this, "FeedLikeFromUser", properties);
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), HomePageActivity.class);
                intent.putExtra("trans_user_id_key", userInfo.tbUserId);
                startActivity(intent);
            }
        });

        mFeedCommentNum = (TextView)mFeedHeader.findViewById(R.id.detail_comment_num);
        noCommentHintView = (TextView)mFeedHeader.findViewById(R.id.no_comment_hint);
        noLikeHintView = (TextView) mFeedHeader.findViewById(R.id.no_like_hint);
        likeStatusView = (ImageView) mFeedHeader.findViewById(R.id.like_status);

        mPromotionArea = mFeedHeader.findViewById(R.id.promotion_area);
        promotionPicView = (MJUrlImageView)mFeedHeader.findViewById(R.id.promotion_pic);
        promotionNameView = (TextView) mFeedHeader.findViewById(R.id.promotion_name);
        promotionOrigPriceView = (PriceTextView) mFeedHeader.findViewById(R.id.t_old_price);
        promotionCurPriceView = (TextView) mFeedHeader.findViewById(R.id.tv_current_price);
        promotionTimeView = (TextView) mFeedHeader.findViewById(R.id.valid_time);

        mPoiInfoArea = mFeedHeader.findViewById(R.id.poiinfo_area);
        shopPicView = (MJUrlImageView) mFeedHeader.findViewById(R.id.shop_pic);
        shopNameView = (TextView) mFeedHeader.findViewById(R.id.shop_name);
        shopAddressView = (TextView) mFeedHeader.findViewById(R.id.shop_info);
        poiTagInfoView = (LinearLayout)mFeedHeader.findViewById(R.id.biztag_layout);
    }

    /**
     * Any failure here is only printed, leaving shareSdk, shareTool or mShareView null, so later
     * users check them before use.
     */
    private void initShareView() {
        try {
            shareSdk = new MShare(this);
            shareTool = new MShareTool();
            mShareView = new ShareView(this, shareSdk, shareTool);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the author block that initListView adds as the first list header; the comment count
     * bar itself lives in the activity layout.
     */
    private void initUserInfoArea() {
        mCommentCountArea = findViewById(R.id.comment_count_area);
        mFixedUserInfoArea = LayoutInflater.from(this).inflate(R.layout.fangle_detail_userinfo, null);
        mFixedUserInfoArea.findViewById(R.id.user_info_layout).setOnClickListener(this);
        mFixedUserPhoto = (CircleImageView)mFixedUserInfoArea.findViewById(R.id.user_photo);
        mFixedUserStar = (ImageView)mFixedUserInfoArea.findViewById(R.id.user_star);
        mFixedUserNick = (TextView)mFixedUserInfoArea.findViewById(R.id.user_nick);
        mFixedTalentTitle = (TextView)mFixedUserInfoArea.findViewById(R.id.user_title);
        mFixedTaleentDivider = mFixedUserInfoArea.findViewById(R.id.talent_time_divier);
        mFixedFangleTime = (TextView)mFixedUserInfoArea.findViewById(R.id.time);
        topicTagArea = mFixedUserInfoArea.findViewById(R.id.topic_tag);
        topicTagView = (TextView) mFixedUserInfoArea.findViewById(R.id.istopic_hint);
        viewCountView = (TextView) mFixedUserInfoArea.findViewById(R.id.view_count);
    }

    private void initViews() {
        // Top bar with back and more buttons; back logs a click and finishes, more opens the share
        // menu.
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this,R.id.top_bar,BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true,false, false, false, true);
        tBarBusiness.rView.getRightBtn().setIconFont(R.string.topbar_more);
        tBarBusiness.setTitle(getString(R.string.fangle_detail_title));

        tBarBusiness.rView.getLeftParent().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TBSUtil.ctrlClicked(FangleDetailActivity.this,"GoBack",new Properties());
                finish();
            }
        });

        tBarBusiness.rView.getRightBtn().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sharing needs a loaded feed; before the first detail arrives only a toast is
                // shown.
                if (mFangleInfo != null) {
                    if (mShareView != null) mShareView.showBottomMenu();
                    final Properties properties = getCommonPropertie();
                    TBSUtil.ctrlClicked(FangleDetailActivity.this, "FeedShare", properties);
                    // Share link is the environment's feed URL prefix followed by a page path
                    // carrying feedId and ownerId.
                    final String url = CommonUtil.getEnvValue(ApiEnvEnum.FEED_URL_PREFIX, null)
                            + String.format("clmj/topic/fresh.html?feedId=%s&&ownerId=%s", mFeedId + "", mFeedUserId + "");

                    StringBuilder contentBuilder = new StringBuilder("");
                    // Example: topic A and desc B give "#A# B"; a linked-card post with no desc
                    // replaces the builder, so the topic is dropped and only linkedText is shared.
                    if (!TextUtils.isEmpty(mFangleInfo.topic)) {
                        contentBuilder.append("#" + mFangleInfo.topic + "# ");
                    }

                    String image = mFangleInfo.pic;
                    if (!TextUtils.isEmpty(mFangleInfo.feedDesc)) {
                        contentBuilder.append(mFangleInfo.feedDesc);
                    } else if (mFangleInfo.freshType == 1) {
                        contentBuilder = new StringBuilder(mFangleInfo.linkedText);
                    }

                    // Linked-card posts share the card picture instead of pic; a missing picture
                    // becomes an empty string.
                    if (mFangleInfo.freshType == 1)
                        image = mFangleInfo.linkedPic;

                    if (TextUtils.isEmpty(image)) image = "";
                    // Values are pushed to shareSdk on every press, so they follow the latest
                    // loaded detail.
                    if (shareSdk != null)
                        shareSdk.title(mTitle).image(image).content(contentBuilder.toString()).url(url);
                } else {
                    ViewUtil.showToast("喵步内容太少啦～，无法分享");
                }
            }
        });

        mFeedBottom = findViewById(R.id.detail_bottom_bar);

        mFeedEditor = (EditText)findViewById(R.id.feed_detail_editor);
        mFeedEditor.addTextChangedListener(new TextWatcher() {

            // The send button is visible only while the editor holds text.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mSendBtn.setVisibility(View.VISIBLE);
                } else {
                    mSendBtn.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Tapping the editor goes to onClick, which opens the separate reply screen with the
        // current text.
        mFeedEditor.setOnClickListener(this);

        mSendBtn = (Button)findViewById(R.id.feed_detail_send);
        mSendBtn.setOnClickListener(this);

        mEmptyView = findViewById(R.id.page_empty);
        mEmojiView = (CheckBox) findViewById(R.id.face_button);
        mForwardView = (ImageView) findViewById(R.id.forward_button);
        mEmojiView.setOnClickListener(this);
        mForwardView.setOnClickListener(this);
        heartAnimationView = (HeartAnimationView)findViewById(R.id.heart_anim_layer);

        // Second comment count label in the floating bar; updateCommentLikeInfoArea writes the
        // same span to both labels.
        floatFeedCommentNum = (TextView) findViewById(R.id.comment_count);
    }

    /**
     * Header order fixes list positions: author block at 0, feed header at 1 and comment i at i+2,
     * which pointToCommentArea relies on.
     */
    private void initListView() {
        View headerView = mFeedHeader;
        mRefreshView = (PullToRefreshListView)findViewById(R.id.fangle_detail_list_view);
        mRefreshView.setOnRefreshListener(this);
        mCommentListView = mRefreshView.getRefreshableView();
        mCommentListView.setDividerHeight(0);
        mCommentListView.setFocusable(false);
        mCommentListView.addHeaderView(mFixedUserInfoArea);
        mCommentListView.addHeaderView(headerView);

        mCommentListAdap = new ListViewAdapter<CommentInfo>(){
            @Override
            public View initListCell(final int pos, View listCell, ViewGroup parent) {
                CommentHolder holder;
                // New cells get a CommentHolder in their tag; recycled cells reuse it and reset
                // the avatar to a placeholder before setCommentItem sets the new URL.
                if (listCell == null) {
                    listCell = getLayoutInflater().inflate(R.layout.item_fangle_comment, null);

                    holder = new CommentHolder();
                    holder.userPhoto = (CircleImageView)listCell.findViewById(R.id.user_pic);
                    holder.commentNick = (FastCopyTextView) listCell.findViewById(R.id.user_name);
                    holder.commentText = (FastCopyTextView)listCell.findViewById(R.id.comment_content);
                    holder.commentTime = (FastCopyTextView)listCell.findViewById(R.id.comment_time);
                    holder.commentStar = (ImageView) listCell.findViewById(R.id.comment_star);
                    holder.repliesView = (LinearLayout) listCell.findViewById(R.id.lv_replies);
                    holder.bLine = listCell.findViewById(R.id.b_line);
                    listCell.setTag(holder);
                } else {
                    holder = (CommentHolder)listCell.getTag();
                    holder.userPhoto.setImageResource(R.drawable.kakalib_capture_info);
                }

                final FangleDetailActivity.CommentHolder holder1 = holder;
                final View cell = listCell;
                // Listeners are rebound on every bind, since a recycled cell may now show a
                // different position.
                bindCommentEvent(holder1, cell, pos);

                setCommentItem(holder1, pos);
                return listCell;
            }
        };
        mCommentListView.setAdapter(mCommentListAdap);

        setListViewScollListenter();
        // Starts with pull-down only; updateRefreshView enables load-more once it knows more
        // comments exist.
        pullFromStart();
    }

    /**
     * Hidden unless the feed has a POI; the shop row needs both name and address, while the logo
     * and tag row are set regardless.
     */
    private void updatePoiInfoArea() {
        mPoiInfoArea.setVisibility(View.GONE);
        if (mFangleInfo.poiInfo != null) {
            mPoiInfoArea.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mFangleInfo.poiInfo.address) || TextUtils.isEmpty(mFangleInfo.poiInfo.name)) {
                mShopInfoArea.setVisibility(View.GONE);
            } else {
                mShopInfoArea.setVisibility(View.VISIBLE);
                shopNameView.setText(mFangleInfo.poiInfo.name.trim());
                shopAddressView.setText(mFangleInfo.poiInfo.address);
            }

            if (!TextUtils.isEmpty(mFangleInfo.poiInfo.logoUrl)) {
                shopPicView.setImageUrl(mFangleInfo.poiInfo.logoUrl);
                // A remote logo clears the placeholder background; without one a default logo on a
                // placeholder background is shown.
                shopPicView.setBackgroundColor(0);
            } else {
                shopPicView.setBackgroundResource(R.drawable.bg_shop_poi_logo);
                shopPicView.setImageResource(R.drawable.ic_mall_logo);
            }

            MallPoiInfo.Attributes attributes = mFangleInfo.poiInfo.attributes;
            if (attributes != null) {
                String hasBiz = attributes.promotions;
                // The tag row starts hidden and is rebuilt from scratch on each load.
                poiTagInfoView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(hasBiz)) {
                    // Example: "0,1,7" gives three codes; icons are added for 0 and 1, while 7
                    // makes getQuanView return null and is skipped.
                    List<String> tagList = Arrays.asList(hasBiz.split(","));
                    if (tagList != null && tagList.size() > 0) {
                        poiTagInfoView.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams params;
                        poiTagInfoView.removeAllViews();
                        int leftMargin = UIUtils.dip2px(this,1);
                        // The first tag gets no margin and each later one a 1dp left gap.
                        for (int i = 0; i < tagList.size(); i++) {
                            if(i == 0){
                                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins(0, 0, 0, 0);
                            }else{
                                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins(leftMargin, 0, 0, 0);
                            }
                            View quanView = getQuanView(tagList.get(i));
                            if (quanView != null) poiTagInfoView.addView(quanView, params);
                        }
                    }
                }

            }
        }
    }

    /**
     * Linked-card posts (freshType 1) show the card image and text; a click listener that opens
     * linkedUrl is attached only when that URL is non-empty.
     */
    private void updateH5View() {
        if (mFangleInfo.freshType == 1) {
            h5Layout.setVisibility(View.VISIBLE);
            h5Image.needHolder();
            h5Image.setImageUrl(mFangleInfo.linkedPic);
            h5Text.setText(mFangleInfo.linkedText);
            if(!TextUtils.isEmpty(mFangleInfo.linkedUrl)){
                h5Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavUtil.startWithUrl(v.getContext(), mFangleInfo.linkedUrl);
                    }
                });
            }
        } else {
            h5Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Wires avatar, reply, copy and delete actions for the comment at adapter position pos.
     */
    private void bindCommentEvent(final CommentHolder holder, View cell, final int pos) {
        final CommentInfo info = (CommentInfo)mCommentListAdap.getItem(pos);
        holder.userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar tap opens the commenter's home page by tbUserId.
                UserInfo userInfo = info.tjUserDO;
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), HomePageActivity.class);
                intent.putExtra("trans_user_id_key", userInfo.tbUserId);
                startActivity(intent);
            }
        });

        boolean isSelf = false;
        // The delete menu is offered only on the viewer's own comments, found by comparing
        // tbUserId with the current user id as text, ignoring case.
        if (info != null && info.tjUserDO != null && !TextUtils.isEmpty(info.tjUserDO.tbUserId)) {
            isSelf = info.tjUserDO.tbUserId.equalsIgnoreCase(String.valueOf(PersonalModel
                    .getInstance().getCurrentUserId()));
        }

        holder.commentText.setShowDeleteMenu(isSelf);
        holder.commentNick.setShowDeleteMenu(isSelf);
        holder.commentTime.setShowDeleteMenu(isSelf);

        // The tag carries the CommentInfo to OnCommentClickListener.
        holder.commentText.setTag(info);
        holder.commentNick.setTag(info);
        holder.commentTime.setTag(info);

        holder.commentText.setOnClickListener(onCommentClickListener);
        holder.commentNick.setOnClickListener(onCommentClickListener);
        holder.commentTime.setOnClickListener(onCommentClickListener);

        // Copying from the nick or time view yields the trimmed comment body, not the nick or
        // time.
        holder.commentNick.setOnCopyMenuClickListener(new FastCopyTextView.OnCopyMenuClickListener() {
            @Override
            public String getText(View view) {
                return info.comment.trim();
            }
        });
        holder.commentTime.setOnCopyMenuClickListener(new FastCopyTextView.OnCopyMenuClickListener() {
            @Override
            public String getText(View view) {
                return info.comment.trim();
            }
        });
        // Each of the three delete menus records pos before requesting; requestDeleteComment reads
        // mCommentList at that index.
        holder.commentTime.setOnDeleteMenuClickListener(new FastCopyTextView.OnDeleteMenuClickListener() {
            @Override
            public void onDeleteMenuClick(View view) {
                mCurrentOperation = pos;
                requestDeleteComment();
            }
        });

        holder.commentNick.setOnDeleteMenuClickListener(new FastCopyTextView.OnDeleteMenuClickListener() {
            @Override
            public void onDeleteMenuClick(View view) {
                mCurrentOperation = pos;
                requestDeleteComment();
            }
        });
        holder.commentText.setOnDeleteMenuClickListener(new FastCopyTextView.OnDeleteMenuClickListener() {
            @Override
            public void onDeleteMenuClick(View view) {
                mCurrentOperation = pos;
                requestDeleteComment();
            }
        });
    }

    /**
     * Example: with 5 comments, pos 4 meets pos+1 == size and hides the bottom divider; every
     * other row shows it.
     */
    private void setCommentItem(CommentHolder holder, final int pos) {
        if ((pos + 1) == mCommentListAdap.size()) {
            holder.bLine.setVisibility(View.GONE);
        } else {
            holder.bLine.setVisibility(View.VISIBLE);
        }

        final CommentInfo comment = (CommentInfo)mCommentListAdap.getItem(pos);
        if (comment != null && comment.tjUserDO != null) {

            holder.userPhoto.setImageUrl(comment.tjUserDO.logoUrl);
            // Nicks longer than 15 characters are cut, see handleNickName.
            String commentNick = handleNickName(comment.tjUserDO.tjNick, 15);
            holder.commentNick.setText(commentNick);
            ArrayList<CommentInfo.ReplyInfo> replyDatas = comment.replies;
            // One reply row is inflated per reply before setRepliesView runs, because
            // setRepliesView fills the rows by child index.
            if (replyDatas != null && replyDatas.size() > 0) {
                holder.repliesView.setVisibility(View.VISIBLE);
                holder.repliesView.removeAllViews();
                for (int i = 0; i < comment.replies.size(); i++) {
                    View reply = getLayoutInflater().inflate(R.layout.item_fangle_comment_reply, null);
                    holder.repliesView.addView(reply);
                }
            } else {
                holder.repliesView.setVisibility(View.GONE);
            }
            setCommentTextView(holder.commentText, comment);
            // The badge shows only for USER_TYPE_STAR; INVISIBLE rather than GONE keeps its space
            // in the row.
            if (comment.tjUserDO.userType == USER_TYPE_STAR) {
                holder.commentStar.setVisibility(View.VISIBLE);
                if (comment.tjUserDO.talentType == TALENT_TYPE_EMPLOYEES) {
                    holder.commentStar.setImageResource(R.drawable.ic_talent_blue);
                } else {
                    holder.commentStar.setImageResource(R.drawable.ic_talent_red);
                }
            } else {
                holder.commentStar.setVisibility(View.INVISIBLE);
            }
            
            holder.commentNick.setMovementMethod(LinkMovementClickMethod.getInstance());
            holder.commentTime.setText(comment.when);

            setRepliesView(holder.repliesView, comment);
        }
    }

    /**
     * Example: a 20-character name with len 15 becomes its first 15 characters plus "..", 17 in
     * all; null or short names pass through unchanged.
     */
    private String handleNickName(String name, int len) {
        if (name != null && name.length() > len) {
            return name.substring(0, len) + "..";
        }
        return name;
    }

    /**
     * Base analytics properties for this feed, built new on each call so callers can add keys;
     * topic fields appear only once a detail has loaded.
     */
    private Properties getCommonPropertie() {
        Properties properties = new Properties();
        properties.put("feedId", "" + mFeedId);
        properties.put("mallId", "" + mallId);
        properties.put("shopId", "" + shopId);
        properties.put("feedOwner", "" + mFeedUserId);
        if (mFangleInfo != null) {
            properties.put("topicId", "" + mFangleInfo.tagId);
            properties.put("topicName", "" + mFangleInfo.topic);
        }
        return properties;
    }

    /**
     * Snapshots the ids before parsing: an intent for another feed reloads and jumps to the top,
     * one for the same feed only scrolls to comments when asked. On first create both fields start
     * at 0, so any intent with non-zero ids triggers a load, and one without extras requests
     * nothing.
     */
    private void initData(Intent intent) {
        final long tmpFeedId = mFeedId;
        final long tmpFeedUserId = mFeedUserId;
        parseIntentParams(intent.getExtras());
        if (tmpFeedId != mFeedId || tmpFeedUserId != mFeedUserId) {
            requestFeedDetail();
            showProgressDialog(getString(R.string.is_loding));
            pointToHeaderArea();
        } else {
            if (mToComment) {
                pointToCommentArea();
                mToComment = false;
            }
        }
    }

    /**
     * Destroys any earlier detail request first so only one is outstanding; its outcome arrives on
     * mHandler.
     */
    private void requestFeedDetail() {
        FangleDetailParam param = new FangleDetailParam();

        param.userId = PersonalModel.getInstance().getCurrentUserId();
        param.feedId = mFeedId;
        param.ownerId = mFeedUserId;

        if (mQueryFangleDetailBusiness != null) {
            mQueryFangleDetailBusiness.destroy();
            mQueryFangleDetailBusiness = null;
        }

        mQueryFangleDetailBusiness = new QueryFangleDetailBusiness(mHandler, this);
        mQueryFangleDetailBusiness.query(param);
        // Marked pending so onResume can resend it if onPause destroys the business before a
        // result arrives.
        mDetailPending = true;
    }

    /**
     * Redraws every header area from mFangleInfo and the list fields set by the detail handler,
     * shows the bottom bar, then broadcasts the feed; postFreshUpdateEvent runs last and replaces
     * mFangleInfo.commentDOs with a flattened, sorted list.
     */
    private void updateFeedDetailData() {
        mallId = mFangleDetailResult.freshThing.mallId;
        updateUserInfoArea();
        updatePoiInfoArea();
        updatePromotionInfoArea();
        viewCountView.setText(getString(R.string.view_count, String.valueOf(mFangleInfo.viewCount)));
        FreshHelper.setFreshContentText(mFangleContent, mFangleInfo, this);
        setFanglePictures(mFangleInfo);
        mFixedFangleTime.setText(mFangleInfo.when);
        // The pinned label shows only when top is true and topLabel is non-empty.
        if(mFangleInfo.top && !TextUtils.isEmpty(mFangleInfo.topLabel)){
            topicTagArea.setVisibility(View.VISIBLE);
            topicTagView.setText(mFangleInfo.topLabel);
        }else{
            topicTagArea.setVisibility(View.GONE);
        }
        mFeedBottom.setVisibility(View.VISIBLE);
        updateCommentLikeInfoArea();
        postFreshUpdateEvent(mFangleInfo);
    }

    /**
     * Reuses the grid's existing adapter when there is one and only swaps its data; a null feed or
     * no pictures hides the grid.
     */
    private void setFanglePictures(FreshThingsInfo freshInfo) {
        if (null != freshInfo){
            if (null != freshInfo.pictureDOs && freshInfo.pictureDOs.size() > 0) {
                FreshPictureAdapter adapter = (FreshPictureAdapter)mPicViews.getAdapter();
                if (adapter == null) {
                    adapter = new FreshPictureAdapter(mPicViews,freshInfo.pictureDOs,getLayoutInflater());
                    mPicViews.setAdapter(adapter);
                } else {
                    adapter.updateData(freshInfo.pictureDOs);
                }
                adapter.setContext(this);
                // Passes the current mall, feed, topic and shop ids for picture click analytics.
                adapter.setUTData(mallId, freshInfo.id, freshInfo.tagId, freshInfo.topic, shopId);
                mPicViews.setVisibility(View.VISIBLE);
                return;
            }
        }
        mPicViews.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the like count, comment count, like icon and comment adapter from the current
     * fields, then performs any pending scroll to the comments.
     */
    private void updateCommentLikeInfoArea() {
        int likeCount = mLikeListData != null ? mLikeListData.size() : 0;
        resetLikerArea(likeCount);
        String title = getString(R.string.comment_count_hint);
        // Example: commentCount 3 gives the title, a space, then "3" and a unit suffix; the span
        // colors from indexOf(content) to its end, so only the count part.
        String content = String.valueOf(mFangleInfo.commentCount) + "条";
        String tmpString = title + " " +content;
        Spannable span = new SpannableString(tmpString);
        // Color int shared with resetLikerArea and the reply separator in setRepliesView.
        int color = -7829368;
        span.setSpan(new ForegroundColorSpan(color), tmpString.indexOf(content),
                tmpString.indexOf(content) + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        floatFeedCommentNum.setText(span);
        mFeedCommentNum.setText(span);
        if (mFangleInfo.commentCount > 0) {
            noCommentHintView.setVisibility(View.GONE);
        } else {
            noCommentHintView.setVisibility(View.VISIBLE);
        }
        // isLike true makes the next tap an unlike and shows the filled icon.
        if (mFangleInfo.isLike) {
            mLikeOperationType = OPERATION_UNLIKE;
            likeStatusView.setImageResource(R.drawable.like_feed_red);
        } else {
            mLikeOperationType = OPERATION_LIKE;
            likeStatusView.setImageResource(R.drawable.like_feed_gray);
        }
        final int commentSize = mCommentList==null ? 0 : mCommentList.size();
        // The adapter is cleared and refilled from mCommentList, so after a reload it holds only
        // the comments in the latest detail response.
        mCommentListAdap.clear();
        if (commentSize > 0) {
            mCommentListAdap.addAll(mCommentList);
        }
        mCommentListAdap.notifyDataSetChanged();
        // Runs after the adapter is refilled so the target rows exist; with mIsAutoOpenReply the
        // editor click then opens the reply screen through onClick.
        if (mToComment) {
            pointToCommentArea();
            mToComment = false;
            if (mIsAutoOpenReply) {
                mFeedEditor.performClick();
                mIsAutoOpenReply = false;
            }
        }
    }

    /**
     * Only the first PromotionInfo is shown, even when several arrive.
     */
    private void updatePromotionInfoArea() {
        mPromotionArea.setVisibility(View.GONE);
        if (mPromotionInfo != null && mPromotionInfo.size() > 0) {
            mPromotionArea.setVisibility(View.VISIBLE);
            mPromotionArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click navigates only when schema is set; promotionType 0 and 1 log
                    // different analytics events and other types log none.
                    if (!TextUtils.isEmpty(mPromotionInfo.get(0).schema)) {
                        Properties properties = getCommonPropertie();
                        properties.put("schema", "" + mPromotionInfo.get(0).schema);
                        if(mPromotionInfo.get(0).promotionType == 0){
                            TBSUtil.ctrlClicked(FangleDetailActivity.this, "RightEnter", properties);
                        } else if (mPromotionInfo.get(0).promotionType == 1){
                            TBSUtil.ctrlClicked(FangleDetailActivity.this, "ActivityEnter", properties);
                        }
                        NavUtil.startWithUrl(FangleDetailActivity.this, mPromotionInfo.get(0).schema);
                    }
                }
            });
            // title is trimmed without a check, so each shown promotion must carry a title.
            promotionNameView.setText(mPromotionInfo.get(0).title.trim());

            if (!TextUtils.isEmpty(mPromotionInfo.get(0).logo)) {
                promotionPicView.setImageUrl(mPromotionInfo.get(0).logo);
            } else {
                promotionPicView.needHolder();
            }

            if (!TextUtils.isEmpty(mPromotionInfo.get(0).discountPrice)) {
                promotionCurPriceView.setVisibility(View.VISIBLE);
                promotionCurPriceView.setText(mPromotionInfo.get(0).discountPrice);
            } else {
                promotionCurPriceView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPromotionInfo.get(0).originPrice)) {
                promotionOrigPriceView.setVisibility(View.VISIBLE);
                promotionOrigPriceView.setTextViewText(mPromotionInfo.get(0).originPrice, true);
            } else {
                promotionOrigPriceView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPromotionInfo.get(0).validateDate)) {
                promotionTimeView.setVisibility(View.VISIBLE);
                promotionTimeView.setText(mPromotionInfo.get(0).validateDate);
            } else {
                promotionTimeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates a new icon view on each call; returns null for unknown codes so the caller can skip
     * them.
     */
    public View getQuanView(String type) {
        int iconId = 0;
        View view = getLayoutInflater().inflate(R.layout.item_quan_imageview, null);
        ImageView quanIV = (ImageView) view.findViewById(R.id.quan_iv);
        if (type.equalsIgnoreCase(SHOP_ATTRIBUTE_TAG_TYPE_QUAN)) {
            iconId = R.drawable.quan_enable;
        } else if (type.equalsIgnoreCase(SHOP_ATTRIBUTE_TAG_TYPE_EXPIRENCE)) {
            iconId = R.drawable.ic_quan_promotion;
        }
        if (iconId != 0) {
            quanIV.setImageResource(iconId);
            return view;
        }

        return null;
    }

    /**
     * Without userDO the author block keeps whatever it showed before.
     */
    private void updateUserInfoArea() {
        if (mFangleInfo.userDO != null) {
            mFixedUserPhoto.setImageUrl(mFangleInfo.userDO.logoUrl);
            mFixedUserNick.setText(mFangleInfo.userDO.tjNick);
            if (mFangleInfo.userDO.userType == USER_TYPE_STAR) {
                mFixedUserStar.setVisibility(View.VISIBLE);
                if (mFangleInfo.userDO.talentType == TALENT_TYPE_EMPLOYEES) {
                    mFixedUserStar.setImageResource(R.drawable.ic_talent_blue);
                } else {
                    mFixedUserStar.setImageResource(R.drawable.ic_talent_red);
                }

                // For star users with a talentTitle, the nick view shows the title and the title
                // view shows the nick, with the divider between them.
                if (!TextUtils.isEmpty(mFangleInfo.userDO.talentTitle)) {
                    mFixedTaleentDivider.setVisibility(View.VISIBLE);
                    mFixedTalentTitle.setVisibility(View.VISIBLE);
                    mFixedUserNick.setText("" + mFangleInfo.userDO.talentTitle);
                    mFixedTalentTitle.setText(""+mFangleInfo.userDO.tjNick);
                } else {
                    mFixedTaleentDivider.setVisibility(View.GONE);
                    mFixedTalentTitle.setVisibility(View.GONE);
                }
            } else {
                // Non-star users hide the title view and the badge.
                mFixedTalentTitle.setVisibility(View.GONE);
                mFixedUserStar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fills the reply rows already inflated in repliesView, one per reply in order, with
     * from-nick, separator, to-nick, a colon and the text, coloring and linking both nicks and any
     * @ mentions.
     */
    private void setRepliesView(LinearLayout repliesView,  CommentInfo comment) {
        ArrayList<CommentInfo.ReplyInfo> replyDatas = comment.replies;
        if (replyDatas == null || replyDatas.size() <= 0) {
            return;
        }

        for (int i = 0; i < comment.replies.size(); i++) {
            CommentInfo.ReplyInfo reply = comment.replies.get(i);
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append(reply.fromUserNick);
            strBuilder.append(" 回复 ");
            strBuilder.append(reply.toUserNick);
            strBuilder.append(": ");
            String prefix = strBuilder.toString();
            strBuilder.append(reply.comment);
            String text = strBuilder.toString();

            // Example: from Ann and to Bo give the prefix Ann, the separator (a space, two
            // characters, a space), Bo and ": ", 11 characters; fromIdx is [0,3], commentIdex
            // [3,7] and toIdx [7,9].
            int[] fromIdx = new int[2];
            int[] toIdx = new int[2];
            int[] commentIdex = new int[2];
            // indexOf finds the from-nick at 0, since the text begins with it.
            fromIdx[0] = text.indexOf(reply.fromUserNick);
            fromIdx[1] = fromIdx[0] + reply.fromUserNick.length();
            // The separator range is located by indexOf and the to-nick range is placed directly
            // after it.
            commentIdex[0] = text.indexOf(" 回复 ");
            commentIdex[1] = commentIdex[0] + " 回复 ".length();
            toIdx[0] = commentIdex[1];
            toIdx[1] = toIdx[0] + reply.toUserNick.length();

            Spannable sp = new SpannableString(text);
            sp.setSpan(new ForegroundColorSpan(mHightlightColor), fromIdx[0],
                    fromIdx[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(mHightlightColor), toIdx[0],
                    toIdx[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(-7829368), commentIdex[0],
                    commentIdex[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The two nick spans open the user for fromUserId and toUserId respectively.
            sp.setSpan(new FreshHelper.UserSpanClick(String.valueOf(reply.fromUserId),
                            repliesView.getContext(), this), fromIdx[0], fromIdx[1],
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new FreshHelper.UserSpanClick(String.valueOf(reply.toUserId),
                            repliesView.getContext(), this), toIdx[0], toIdx[1],
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            final String finalReplyText = reply.comment;
            // @ positions are computed on the reply body alone, so each is shifted by
            // prefix.length() to land in the full text, with the end reduced by one.
            if (!TextUtils.isEmpty(reply.atInfo)) {
                FreshAtModels freshAtModels = FreshHelper
                        .getModelsFromText(reply.atInfo);
                if (freshAtModels != null) {
                    String content = finalReplyText;
                    // When the body consists only of @ text, seven spaces are appended before
                    // positions are computed.
                    if (FreshHelper.isAllAtText(content, freshAtModels)) {
                        content += "       ";
                    }
                    Map<int[], FreshAtModels.Model> atModelHashMap = FreshHelper
                            .getPositionOfText(content, freshAtModels);
                    if (atModelHashMap.size() > 0) {
                        for (Map.Entry<int[], FreshAtModels.Model> entry : atModelHashMap
                                .entrySet()) {
                            int[] atPostion = entry.getKey();
                            FreshAtModels.Model model = entry.getValue();
                            sp.setSpan(new StyleSpan(Typeface.BOLD),
                                    atPostion[0] + prefix.length(),
                                    atPostion[1] + prefix.length() - 1,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            sp.setSpan(
                                    new ForegroundColorSpan(
                                            getResources()
                                                    .getColor(
                                                            R.color.fresh_topic_highlt_color)),
                                    atPostion[0] + prefix.length(),
                                    atPostion[1] + prefix.length() - 1,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            sp.setSpan(new FreshHelper.AtSpanClick(repliesView.getContext(),
                                            model, mFangleInfo, FangleDetailActivity.this),
                                    atPostion[0] + prefix.length(),
                                    atPostion[1] + prefix.length() - 1,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            }
            // Row i was inflated by setCommentItem; its reply_content view receives the span.
            FastCopyTextView replyText = (FastCopyTextView)repliesView.getChildAt(i).findViewById(R.id.reply_content);
            replyText.setText(sp);

            final int finalI = i;
            replyText.setOnCopyMenuClickListener(new FastCopyTextView.OnCopyMenuClickListener() {
                @Override
                public String getText(View view) {
                    // Copy yields the raw reply body without the nick prefix.
                    return comment.replies.get(finalI).comment;
                }
            });
            replyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the viewer's own reply do nothing; otherwise the reply screen opens,
                    // keeping the draft only when this same reply id was the last target.
                    if (reply.fromUserId != PersonalModel.getInstance().getCurrentUserId()) {
                        final Intent intent = new Intent(FangleDetailActivity.this, ReplyFeedsActivity.class);
                        intent.putExtra("textForHint", "回复  " + reply.fromUserNick);
                        if (mCurrentReplyCommentId == reply.id) {
                            intent.putExtra("text", mFeedEditor.getText().toString());
                        } else {
                            mFeedEditor.setText("");
                            intent.putExtra("text", mFeedEditor.getText().toString());
                        }
                        mCurrentReplyCommentId = reply.id;
                        // The new reply attaches to the parent comment id, while its recipient is
                        // the author of the tapped reply.
                        mCurrentCommentId = comment.id;
                        intent.putExtra("IS_FROM_FRESH", true);
                        intent.putExtra("MALL_ID", mallId);
                        // The result returns to onActivityResult under request code 100.
                        FangleDetailActivity.this.startActivityForResult(intent, 100);
                        overridePendingTransition(0, 0);
                        mReplyToUserId = reply.fromUserId;
                    }
                }
            });
        }
    }

    /**
     * Shows the no-like hint or the icon row, writes the like count span and sizes the icon row to
     * the space left beside the like button.
     */
    private void resetLikerArea(int likeCount){
        if(likeCount <= 0){
            noLikeHintView.setVisibility(View.VISIBLE);
            mLikeListView.setVisibility(View.GONE);
        } else{
            noLikeHintView.setVisibility(View.GONE);
            mLikeListView.setVisibility(View.VISIBLE);
        }
        String title = getString(R.string.fresh_like_count_title);
        // Example: likeCount 4 gives "4" with a unit suffix, colored like the comment count.
        final String content = String.valueOf(likeCount).trim() + "个";
        String tmpString = title + " " +content;
        Spannable span = new SpannableString(tmpString);
        int color = -7829368;
        span.setSpan(new ForegroundColorSpan(color), tmpString.indexOf(content),
                tmpString.indexOf(content) + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        likedCountView.setText(span);
        // The width is read in a one-shot global layout listener because it is 0 before layout;
        // example: screen 1080px, button 200px and margin 30px leave an 850px row.
        likeOperateView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                likeOperateView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                likeOperateViewWidth = likeOperateView.getWidth();
                mLikeListView.setLayoutWidth(UIUtils.getScreenWidth(getApplicationContext()) - likeOperateViewWidth - likeListMargin);
                // The first measurement pushes the data and sets likeListWidthHasFixed; later
                // calls push data directly below without waiting for layout.
                if(likeCount > 0 && !likeListWidthHasFixed){
                    mLikeListAdap.setDataList(mLikeListData);
                    mLikeListAdap.notifyDataChanged();
                    likeListWidthHasFixed = true;
                }
            }
        });

        if(likeListWidthHasFixed){
            mLikeListAdap.setDataList(mLikeListData);
            mLikeListAdap.notifyDataChanged();
        }
    }

    /**
     * Bolds, colors and links each @ mention using positions from FreshHelper; with no atInfo or
     * unparsable models the plain text is set.
     */
    public void setCommentTextView(TextView comment, CommentInfo info) {
        String content = info.comment;
        String atInfo = info.atInfo;
        Spannable msp = null;
        if (!TextUtils.isEmpty(atInfo)) {
            FreshAtModels freshAtModels = FreshHelper.getModelsFromText(atInfo);
            if (freshAtModels != null) {
                // All-@ comments get seven trailing spaces before the span is built, so positions
                // are computed on the padded text.
                if(FreshHelper.isAllAtText(content, freshAtModels)){
                    content += "       ";
                }
                msp = new SpannableString(content);
                Map<int[], FreshAtModels.Model> atModelHashMap = FreshHelper.getPositionOfText(content,
                        freshAtModels);
                if (atModelHashMap.size() > 0) {
                    for (Map.Entry<int[], FreshAtModels.Model> entry : atModelHashMap.entrySet()) {
                        int[] atPostion = entry.getKey();
                        FreshAtModels.Model model = entry.getValue();
                        msp.setSpan(new StyleSpan(Typeface.BOLD), atPostion[0], atPostion[1],
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        msp.setSpan(new ForegroundColorSpan(
                                        getResources().getColor(R.color.fresh_topic_highlt_color)),
                                atPostion[0], atPostion[1],
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        msp.setSpan(new FreshHelper.AtSpanClick(comment.getContext(), model, mFangleInfo, this),
                                atPostion[0], atPostion[1],
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        comment.setText(msp == null ? new SpannableString(content) : msp);
    }

    /**
     * Scrolls to the last comment, the first one, or the one with mCommentId, adding 2 to each
     * adapter position for the two headers.
     */
    private void pointToCommentArea() {
        // Example: 4 loaded comments give getCount()-1+2 = 5, the last row; posted so it runs
        // after the current work on the UI thread.
        if (mIsToLastComment && mCommentList != null && mCommentList.size() > 0) {
            mCommentListView.post(new Runnable() {
                public void run() {
                    mCommentListView.setSelectionFromTop(mCommentListAdap.getCount() - 1 + 2, 0);
                }
            });
            mIsToLastComment = false;
            return;
        }

        // mCommentId 0 means the intent named no comment; row 2 is the first comment, placed 10px
        // below the top.
        if (mCommentId == 0) {
            mCommentListView.setSelectionFromTop(2, 10);
            return;
        }

        boolean hit = false;
        int position = 0;
        if (mCommentList != null && mCommentList.size() > 0) {
            // Linear search by id; example: a match at index 3 selects row 5.
            for (position = 0; position < mCommentList.size(); position++) {
                if (mCommentList.get(position).id == mCommentId) {
                    hit = true;
                    break;
                }
            }
        }

        if (hit) {
            mCommentListView.setSelectionFromTop(position + 2, 10);
        } else {
            mCommentListView.setSelectionFromTop(2, 10);
        }
    }

    /**
     * Row 0 is the author block, so this returns to the top of the page.
     */
    private void pointToHeaderArea() {
        mCommentListView.setSelectionFromTop(0, 0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // New intents for this running activity go through initData, which picks between a reload
        // and a scroll.
        initData(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the detail and report-feed requests stop on pause; like, comment and delete
        // requests keep running.
        cancelRequest();
    }

    /**
     * Clearing mQueryFangleDetailBusiness here is what lets onResume see that a pending detail
     * load was cancelled.
     */
    private void cancelRequest() {
        if (null != mQueryFangleDetailBusiness) {
            mQueryFangleDetailBusiness.destroy();
            mQueryFangleDetailBusiness = null;
        }
        if (null != mReportFeedBusiness) {
            mReportFeedBusiness.destroy();
            mReportFeedBusiness = null;
        }
    }


    /**
     * Dispatches every result posted by the business objects; the progress dialog is dismissed
     * first for any message.
     */
    public SafeHandlerCallBack callBack = new SafeHandlerCallBack(){
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            // These four codes are the detail outcomes handled below (success, no data, error,
            // deleted per their log lines), so any of them ends the pending load.
            if (msg.what >= 80090 && msg.what <= 80093) mDetailPending = false;
            final Properties properties = getCommonPropertie();
            switch (msg.what) {
                // Handled with the no_net text: a loaded page only toasts, an unloaded one shows
                // the failure page.
                case 39313:
                    updatePageInfo(0);
                    if (mPageInited) {
                        ViewUtil.showToast(getString(R.string.no_net));
                    } else {
                        switchPageInfo(false, getString(R.string.no_net));
                    }
                    break;
                case 80090:
                    LogUtil.logD(TAG, "Getted feed detail success");
                    mFangleDetailResult = (MtopTaoboaTaojieGetFreshThingDetailV3ResponseData) msg.obj;
                    tbUserName = mFangleDetailResult.tbUserName;
                    storeId = mFangleDetailResult.storeId;
                    storeName = mFangleDetailResult.storeName;
                    mFangleInfo = mFangleDetailResult.freshThing;
                    // Line breaks are normalized to CRLF; example a\nb\rc becomes a\r\nb\r\nc, and
                    // an existing \r\n matches the first alternative so it stays one break.
                    if(!TextUtils.isEmpty(mFangleInfo.feedDesc)){
                        mFangleInfo.feedDesc = mFangleInfo.feedDesc.replaceAll("\r\n|\n|\r", "\r\n");
                    }
                    // A missing liker list becomes an empty one so the like code can call size()
                    // and add() on it.
                    mLikeListData = mFangleDetailResult.whoLikeFeed != null
                            ? mFangleDetailResult.whoLikeFeed : new ArrayList<UserInfo>();
                    mPromotionInfo = mFangleDetailResult.promotionInfo;
                    mCommentList = mFangleDetailResult.comments;
                    // commentDOs points at the comment list until postFreshUpdateEvent replaces
                    // it.
                    mFangleInfo.commentDOs = mCommentList;

                    // updateShareView reads tbUserName and updateFeedDetailData reads the fields
                    // assigned just above, so these calls come after the assignments.
                    updateH5View();
                    updateShareView();
                    updateFeedDetailData();
                    updatePageInfo(0);
                    switchPageInfo(true, null);
                    // Load-more mode depends on commentCount against the adapter size just
                    // refilled.
                    updateRefreshView();
                    properties.put("feedId", ""+mFangleInfo.id);
                    TBSUtil.updatePageProperties(this, properties);
                    break;
                case 80092:
                    LogUtil.logD(TAG, "Getted feed Detail error");
                    updatePageInfo(0);
                    if (mPageInited) {
                        ViewUtil.showToast(getString(R.string.fangle_detail_getting_failed));
                    } else {
                        switchPageInfo(false, getString(R.string.fangle_detail_getting_failed));
                    }
                    break;
                case 80091:
                    LogUtil.logD(TAG, "Getted feed detail no data");
                    updatePageInfo(0);
                    if (mPageInited) {
                        ViewUtil.showToast(getString(R.string.fangle_detail_getting_failed));
                    } else {
                        switchPageInfo(false, getString(R.string.fangle_detail_getting_failed));
                    }
                    break;
                // A deleted feed always shows the failure page, even after the page had loaded.
                case 80093:
                    LogUtil.logD(TAG, "Getted feed detail deleted");
                    updatePageInfo(0);
                    switchPageInfo(false, getString(R.string.fangle_detail_has_deleted));
                    break;
                case 80050:
                    LogUtil.logD(TAG, "Delete feed success");
                    TBSUtil.ctrlClicked(FangleDetailActivity.this, "FeedDeleteDone", properties);
                    // Leaves the screen, see updateDeleteFeed.
                    updateDeleteFeed();
                    break;
                case 80051:
                    LogUtil.logD(TAG, "Delete feed error");
                    ViewUtil.showToast(getString(R.string.fangle_detail_del_feed_failed));
                    break;
                case 80054:
                    LogUtil.logD(TAG, "Report feed success");
                    ViewUtil.showToast(getString(R.string.feed_detail_rep_feed_success));
                    TBSUtil.ctrlClicked(FangleDetailActivity.this, "FeedReportDone", properties);
                    updateReportFeed();
                    break;
                case 80055:
                    LogUtil.logD(TAG, "Report feed error");
                    ViewUtil.showToast(getString(R.string.feed_detail_rep_feed_failed));
                    break;
                case 80056:
                    LogUtil.logD(TAG, "Report feed repetitive");
                    ViewUtil.showToast(getString(R.string.feed_detail_rep_feed_repetitive));
                    break;

                case 80038:
                    LogUtil.logD(TAG, "Report comment success");
                    ViewUtil.showToast("评论成功");
                    TBSUtil.ctrlClicked(FangleDetailActivity.this, "FeedComment", properties);
                    // Clears the draft and reloads the detail so the new comment appears.
                    updateReportComment();
                    break;
                case 80039:
                    LogUtil.logD(TAG, "Report comment error");
                    ViewUtil.showToast("评论失败");
                    break;
                case 80040:
                    LogUtil.logD(TAG, "Report comment no data");
                    ViewUtil.showToast("评论失败");
                    break;
                case 80041:
                    LogUtil.logD(TAG, "Delete comment success");
                    TBSUtil.ctrlClicked(FangleDetailActivity.this, "FeedCommentDeleted", properties);
                    ViewUtil.showToast(getString(R.string.feed_detail_del_comment_success));
                    updateDeleteComment();
                    break;
                case 80042:
                    LogUtil.logD(TAG, "Delete comment error");
                    ViewUtil.showToast(getString(R.string.feed_detail_del_comment_failed));
                    break;
                case 80043:
                    LogUtil.logD(TAG, "Delete comment no data");
                    ViewUtil.showToast(getString(R.string.feed_detail_del_comment_failed));
                    break;

                // mLikeOperationType still holds the action just performed; the event is posted
                // with it before it is flipped below.
                case 80030:
                    LogUtil.logD(TAG, "Like feed success");
                    updateFreshLikeStatus();
                    if (mLikeOperationType == OPERATION_LIKE) {
                        properties.put("liked", "true");
                        TBSUtil.ctrlClicked(FangleDetailActivity.this,"FeedLike",properties);
                        mLikeOperationType = OPERATION_UNLIKE;
                        if(heartAnimationView != null)
                            heartAnimationView.showHeartAnimation();
                    }else{
                        properties.put("liked", "false");
                        TBSUtil.ctrlClicked(FangleDetailActivity.this, "FeedLike", properties);
                        mLikeOperationType = OPERATION_LIKE;
                    }

                    break;
                // Failure toasts pick add or remove wording from mLikeOperationType, which stays
                // unchanged on failure.
                case 80031:
                    LogUtil.logD(TAG, "Like feed error");
                    if (mLikeOperationType == OPERATION_UNLIKE) {
                        ViewUtil.showToast(getString(R.string.feed_detail_del_like_failed));
                    } else {
                        ViewUtil.showToast(getString(R.string.feed_detail_add_like_failed));
                    }
                    break;
                case 80032:
                    LogUtil.logD(TAG, "Like feed no data");
                    if (mLikeOperationType == OPERATION_UNLIKE) {
                        ViewUtil.showToast(getString(R.string.feed_detail_del_like_failed));
                    } else {
                        ViewUtil.showToast(getString(R.string.feed_detail_add_like_failed));
                    }
                    break;
                case 80033:
                    LogUtil.logD(TAG, "Like feed deleted");
                    if (mLikeOperationType == OPERATION_UNLIKE) {
                        ViewUtil.showToast(getString(R.string.fangle_detail_del_like_deleted));
                    } else {
                        ViewUtil.showToast(getString(R.string.fangle_detail_add_like_deleted));
                    }
                    break;
                case 68123:
                    LogUtil.logD(TAG, "get comment success");
                    updatePageInfo(0);
                    // A page of older comments is appended to both the list and the adapter.
                    final FreshThingCommentsResult result = (FreshThingCommentsResult) msg.obj;
                    addCommentUpdateView(result.comments);
                    break;
                case 68223:
                    LogUtil.logD(TAG, "get comment error");
                    updatePageInfo(0);
                    break;
                case 68423:
                    LogUtil.logD(TAG, "get comment nodata");
                    updatePageInfo(0);
                    break;
            }
        }
    };
    /**
     * SafeHandler delivers messages to callBack; every business object here is constructed with
     * this handler.
     */
    public Handler mHandler = new SafeHandler(callBack);

    // Flattens comments and their replies into one list, sorted newest first, before broadcasting
    private void postFreshUpdateEvent(FreshThingsInfo info) {
        // Each reply becomes a CommentInfo via newInstanceFake and joins its parent before
        // sorting; example: 2 comments with 3 replies in all give 5 entries.
        List<CommentInfo> commentDOs = info.commentDOs;

        if (commentDOs != null && commentDOs.size() > 0) {
            ArrayList<CommentInfo> tmpList = new ArrayList<CommentInfo>();
            for (CommentInfo comment : info.commentDOs) {
                tmpList.add(comment);
                ArrayList<CommentInfo.ReplyInfo> replyDatas = comment.replies;
                if (replyDatas != null && replyDatas.size() > 0) {
                    for (CommentInfo.ReplyInfo reply : comment.replies) {
                        tmpList.add(CommentInfo.newInstanceFake(reply));
                    }
                }
            }

            // Sorted by gmtModified, newest first, untimed entries last.
            Collections.sort(tmpList, mCommentSortable);
            // This replaces commentDOs on the same object as mFangleInfo, so
            // mFangleInfo.commentDOs is the flattened list from here on while mCommentList is
            // unchanged.
            info.commentDOs = tmpList;
        }

        // The event carries the same FreshThingsInfo object this screen holds.
        EventBus.getDefault().post(new FreshUpdateEvent(info));
    }

    /**
     * Example: 10 shown rows plus a page of 10 give 20 rows; updateRefreshView then decides
     * whether load-more stays on.
     */
    private void addCommentUpdateView(List<CommentInfo> commentInfos) {
        if(mCommentList == null) mCommentList = new ArrayList<CommentInfo>();
        mCommentList.addAll(commentInfos);
        mCommentListAdap.addAll(commentInfos);
        mCommentListAdap.notifyDataSetChanged();
        updateRefreshView();
    }

    private void updateRefreshView() {
        // Example: commentCount 25 with 10 rows enables both directions and auto load; 25 of 25,
        // or no rows at all, leaves pull-down only and marks no more data.
        if (mCommentListAdap.size() > 0 && mFangleInfo.commentCount > mCommentListAdap.size()) {
            pullFromBoth();
            mRefreshView.setNoMoreData(false);
            mRefreshView.setAutoLoad(true);
        } else {
            pullFromStart();
            mRefreshView.setNoMoreData(true);
            mRefreshView.setAutoLoad(false);
        }
    }

    /**
     * isLiked is true when the action was a like; the count is likeCount+1 for a like, or
     * likeCount-1 floored at 0 for an unlike, so 5 becomes 4 and 0 stays 0.
     */
    private void updateFreshLikeStatus() {
        EventBus.getDefault().post(new LikeNewFreshCountChangedEvent(mFangleInfo.id,
                (mLikeOperationType == OPERATION_LIKE)? true: false,
                (mLikeOperationType == OPERATION_UNLIKE)?
                        ((mFangleInfo.likeCount - 1 >= 0) ? (mFangleInfo.likeCount - 1) : 0)
                        : mFangleInfo.likeCount + 1));
    }

    /**
     * Adds delete for the feed owner, or report and, when tbUserName is known, chat-with-owner for
     * everyone else; runs on each successful detail load.
     */
    private void updateShareView() {
        if (mShareView == null || shareTool == null) {
            return;
        }

        // Ownership is judged by the intent's mFeedUserId, not by the loaded feed.
        if (mFeedUserId == PersonalModel.getInstance().getCurrentUserId()) {
            shareTool.setShowDelete(true);
            mShareView.setOnDeleteClickListener(new ShareView.OnDeleteClickListener() {
                @Override
                public void onClick() {
                    TBSUtil.ctrlClicked(FangleDetailActivity.this, "FeedDelete", getCommonPropertie());
                    showDeleteFeedDialog(getString(R.string.fangle_detail_delete_feed_confirm));
                }
            });
        } else {
            shareTool.setShowReport(true);
            shareTool.setShowTalk(true);
            mShareView.setOnReportClickListener(new ShareView.OnReportClickListener() {
                @Override
                public void onClick() {
                    TBSUtil.ctrlClicked(FangleDetailActivity.this, "FeedReport", getCommonPropertie());
                    showReportFeedDialog(getString(R.string.fangle_detail_report_feed_confirm));
                }
            });

             if(!TextUtils.isEmpty(tbUserName)){
              mShareView.setOnTalkClickListener(new ShareView.OnTalkClickListener() {
                  @Override
                  public void onClick() {
                      // Builds the chat card: address is name.address only when both exist;
                      // content is "#topic#  desc" or desc, replaced by linkedText for linked
                      // cards; the picture is pic or, for linked cards, linkedPic.
                      if (mFangleInfo != null) {
                          CustomMessageInfoWrapper wrapper = new CustomMessageInfoWrapper();
                          wrapper.tbUserName = tbUserName;
                          wrapper.tjUserName = mFangleInfo.userDO.tjNick;
                          wrapper.storeId = storeId;
                          wrapper.storeName = storeName;
                          if (mFangleInfo.poiInfo != null){
                              if(!TextUtils.isEmpty(mFangleInfo.poiInfo.address) && !TextUtils.isEmpty(mFangleInfo.poiInfo.name)){
                                  wrapper.address = mFangleInfo.poiInfo.name + "." + mFangleInfo.poiInfo.address;
                              }
                          }
                          String content = null;
                          if(!TextUtils.isEmpty(mFangleInfo.feedDesc)){
                              if(!TextUtils.isEmpty(mFangleInfo.topic)){
                                  String topicStr = "#" + mFangleInfo.topic + "#  ";
                                  content = topicStr + mFangleInfo.feedDesc;
                              } else {
                                  content = mFangleInfo.feedDesc;
                              }
                          }
                          if(mFangleInfo.freshType == 1){
                              content = mFangleInfo.linkedText;
                          }
                          if(!TextUtils.isEmpty(content))
                          wrapper.content = content;

                          String picUrl = null;
                          if(!TextUtils.isEmpty(mFangleInfo.pic))
                              picUrl = mFangleInfo.pic;
                          if(mFangleInfo.freshType == 1){
                              picUrl = mFangleInfo.linkedPic;
                          }
                          if(!TextUtils.isEmpty(picUrl))
                              wrapper.picUrl = picUrl;
                          wrapper.feedId = mFangleInfo.id;
                          wrapper.ownerId = mFangleInfo.tbUserId;
                          wrapper.userInfo = mFangleInfo.userDO.userInfo;
                          wrapper.headPicUrl = mFangleInfo.userDO.logoUrl;
                          wrapper.type = "timeline";
                          wrapper.userType = mFangleInfo.userDO.userType;
                          Properties properties = new Properties();
                          properties.put("userId", Login.getUserId());
                          properties.put("feedId", ""+ mFangleInfo.id);
                          TBSUtil.ctrlClicked(FangleDetailActivity.this, "MTalkToOwner", properties);
                          // Analytics are logged before the conversation starts; the menu is
                          // dismissed whether or not a feed was loaded.
                          IMBundleImpl.getInstance().startConversion(FangleDetailActivity.this, wrapper);
                      }

                      mShareView.dismiss();
                  }
              });
             }

        }
    }

    /**
     * Reloads the whole detail so comments and counts reflect the deletion.
     */
    private void updateDeleteComment() {
        requestFeedDetail();
    }

    /**
     * Sets the global deleted flag that onCreate resets, lowers the user's own feed counter, posts
     * the change with the feed and tag ids, and closes this screen.
     */
    private void updateDeleteFeed() {
        GlobalVar.isDeleteFeed = true;
        PersonalModel.getInstance().createFangleCountMinus();
        EventBus.getDefault().post(new CreateFreshCountChangedEvent(mFeedId, mFangleInfo.tagId, true));
        if (mShareView != null) mShareView.dismiss();
        finish();
    }

    /**
     * Resets the draft, reply target and @ models, hides the keyboard, reloads the detail and sets
     * mToComment so the reload scrolls to the comments.
     */
    private void updateReportComment() {
        mFeedEditor.setText("");
        mReplyToUserId = -1;
        mFreshAtModels = null;
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mFeedEditor.getWindowToken(), 0);
        requestFeedDetail();
        mToComment = true;
    }

    private void updateReportFeed() {
        if (mShareView != null) mShareView.dismiss();
    }

    /**
     * Replaces any earlier delete request with a new one for mFeedId.
     */
    private void requestDeleteFeed() {
        DeleteFeedParam param = new DeleteFeedParam();
        param.feedId = mFeedId;

        if (mDeleteFeedBusiness != null) {
            mDeleteFeedBusiness.destroy();
            mDeleteFeedBusiness = null;
        }

        mDeleteFeedBusiness = new DeleteFeedBusiness(mHandler, this);
        mDeleteFeedBusiness.doDeleteFeed(param);
    }

    /**
     * Needs mCommentList and a valid mCurrentOperation; the comment id is read from the list at
     * the position recorded by the delete menu.
     */
    private void requestDeleteComment() {
        if (mCommentList == null) {
            return;
        }
        DeleteCommentParam param = new DeleteCommentParam();
        param.feedId = mFeedId;
        param.commentId = mCommentList.get(mCurrentOperation).id;
        param.deleteUserId = PersonalModel.getInstance().getCurrentUserId();

        if (mDeleteCommentBusiness != null) {
            mDeleteCommentBusiness.destroy();
            mDeleteCommentBusiness = null;
        }

        mDeleteCommentBusiness = new DeleteCommentBusiness(mHandler, this);
        mDeleteCommentBusiness.doDeleteComment(param);
    }

    /**
     * Builds a report from a subject resource and a description listing the feed id, owner id and
     * feed text.
     */
    private void requestReportFeed() {
        final String reportReason = getString(R.string.feed_detail_rep_subject);
        final String reportDesc = "feedId:"+mFangleInfo.id + " | OwnerId:"+ mFangleInfo.tbUserId + " | feedDesc:" + mFangleInfo.feedDesc;
        ReportFeedParam param = new ReportFeedParam();
        param.subject = reportReason;
        param.description = reportDesc;
        param.productId = 154;
        param.productType = 0;
        param.source = "android";
        if (mReportFeedBusiness != null) {
            mReportFeedBusiness.destroy();
            mReportFeedBusiness = null;
        }

        mReportFeedBusiness = new ReportFeedBusiness(mHandler, this);
        mReportFeedBusiness.query(param);
    }

    /**
     * Sends the editor text as a comment; the reply context comes from mCurrentCommentId and
     * mReplyToUserId, set by the reply handlers or reset by jumpToReply.
     */
    private void requestReportComment() {
        ReportCommentParam param = new ReportCommentParam();
        param.fromUserId = PersonalModel.getInstance().getCurrentUserId();
        param.feedId = mFeedId;
        param.feedOwnerUserId = mFeedUserId;
        param.comment = mFeedEditor.getText().toString();
        if(mCurrentCommentId > 0){
            param.attach_comment_id = mCurrentCommentId;
        }
        // @ data is attached only when FreshHelper confirms the models match the text.
        if(FreshHelper.checkFreshModel(mFeedEditor.getText().toString(), mFreshAtModels)) {
            String atJson = FreshAtModels.getJsonString(mFreshAtModels);
            Logger.json(atJson);
            param.atInfo = atJson;
        }
        // Example: mReplyToUserId -1 sends isReply 0; a user id sends isReply 1 with that
        // toUserId.
        if (mReplyToUserId == -1)
            param.isReply = 0;
        else {
            param.isReply = 1;
            param.toUserId = mReplyToUserId;
        }

        if (mReportCommentBusiness != null) {
            mReportCommentBusiness.destroy();
            mReportCommentBusiness = null;
        }

        mReportCommentBusiness = new ReportCommentBusiness(mHandler, this);
        mReportCommentBusiness.query(param);
    }

    /**
     * operationType is sent as given; onClick passes the opposite constant of mLikeOperationType.
     */
    private void requestLikeOperation(long feedId, long tbUserId, int operationType) {
        if (mLikeFeedBusiness != null) {
            mLikeFeedBusiness.destroy();
            mLikeFeedBusiness = null;
        }

        mLikeFeedBusiness = new LikeFeedBusiness(mHandler, this);
        mLikeFeedBusiness.doLikeFeed(PersonalModel.getInstance().getCurrentUserId(),
                feedId, operationType, tbUserId);
    }

    /**
     * lastCommentId is the id of the last row shown, used as the cursor for the next page.
     */
    private void requestGetComments(long lastCommentId) {
        if (mGetCommentsBusiness != null) {
            mGetCommentsBusiness.destroy();
            mGetCommentsBusiness = null;
        }

        mGetCommentsBusiness = new GetFreshThingCommentsBusiness(mHandler, this);
        mGetCommentsBusiness.getComments(mFeedId, lastCommentId);
    }

    /**
     * A null bundle leaves every field as it was; absent keys read as 0 or false.
     */
    private void parseIntentParams(Bundle params) {
        if (params == null)
            return;

        mallId = params.getLong(KEY_MALL_ID, 0);
        shopId = params.getLong(KEY_SHOP_ID, 0);
        mFeedId = params.getLong(KEY_TRANS_FANGLE_ID);
        mFeedUserId = params.getLong(KEY_TRANS_FANGLE_USER_ID);
        mToComment = params.getBoolean(KEY_TRANS_TO_COMMENT);
        mCommentId = params.getLong(KEY_TRANS_COMMENT_ID);
        mIsAutoOpenReply = params.getBoolean(KEY_TRANS_IS_AUTO_OPEN_REPLAY);
    }

    /**
     * Order matters: initUserInfoArea and initListHeader build the two headers initListView adds,
     * and initData runs last so its scroll calls find the list ready.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fangle_detail);
        // Handles the launch intent before initData reads its extras.
        NavUrls.handleFangleDetailIntent(getIntent());
        initViews();
        initUserInfoArea();
        initListHeader();
        initListView();
        initShareView();
        // The dialog stays until the first message reaches callBack or the user cancels it through
        // onDialogCancel.
        showProgressDialog(getString(R.string.is_loding));
        setDialogCancelListener(this);
        // Cleared here and set only by updateDeleteFeed.
        GlobalVar.isDeleteFeed = false;
        initData(getIntent());
    }

    /**
     * Forwards the inner list's scroll events to the pull-to-refresh view.
     */
    private void setListViewScollListenter() {
        mCommentListView.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mRefreshView.onScroll(absListView,firstVisibleItem,visibleItemCount,totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                mRefreshView.onScrollStateChanged(absListView,scrollState);
            }
        });
    }

    /**
     * Destroys the remaining request kinds and detaches the refresh listener; the detail and
     * report-feed requests were cleared in onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelNeedEcodeRequest();
        setStatusBarDark(true);
        if (mRefreshView != null) {
            mRefreshView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener)null);
        }
    }

    private void pullFromStart() {
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private void pullFromBoth() {
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * Ends any running pull or load-more state on the refresh view.
     */
    private void updatePageInfo(int delay) {
        mRefreshView.onRefreshComplete();
    }

    /**
     * Success enables sending and hides the empty view; failure toasts, marks the page
     * uninitialized, hides the bottom bar and blocks sending.
     */
    private void switchPageInfo(boolean pageReady, String errMsg) {
        if (pageReady) {
            loadDataSuccessful();
            homeTopBarAlpha = 0;
            mPageInited = true;
            mCommentListView.setEmptyView(null);
            mEmptyView.setVisibility(View.GONE);
            mFeedBottom.setVisibility(View.VISIBLE);
            canSend = true;
        } else {
            mPageInited = false;
            ViewUtil.showToast(errMsg);
            loadDataFailure(errMsg);
            canSend = false;
            mFeedBottom.setVisibility(View.GONE);
        }

    }

    /**
     * Cancelling the progress dialog stops every request and clears mDetailPending so onResume
     * won't resend; a page that never loaded then shows the cancel failure.
     */
    @Override
    public void onDialogCancel() {
        cancelRequest();
        mDetailPending = false;
        cancelNeedEcodeRequest();
        if (!mPageInited) {
            loadDataFailure(getString(R.string.cancel_request));
        }
    }

    /**
     * Destroys and clears the like, comment, delete and comment-page businesses.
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

        if (mDeleteFeedBusiness != null) {
            mDeleteFeedBusiness.destroy();
            mDeleteFeedBusiness = null;
        }

        if (mDeleteCommentBusiness != null) {
            mDeleteCommentBusiness.destroy();
            mDeleteCommentBusiness = null;
        }

        if (mGetCommentsBusiness != null) {
            mGetCommentsBusiness.destroy();
            mGetCommentsBusiness = null;
        }
    }

    /**
     * Marks the nick for refresh; onResume then writes the current user's nick into the author
     * block.
     */
    public void onEvent(UserInfoChangedEvent event){
        this.needRefresh = true;
    }
    /**
     * Applies a like change for this feed to the model and like row, whichever screen posted it;
     * ignored until a detail has loaded.
     */
    public void onEvent(LikeNewFreshCountChangedEvent event){
        if(event.feedId != mFeedId){
            return;
        }
        if(mFangleInfo == null){
            LogUtil.logE("FeedsDetailActivity", "mFeedInfo is null");
            return;
        }
        // An unlike removes only the first liker entry whose tbUserId matches the current user.
        if(!event.isLiked){
            mFangleInfo.isLike = false;
            mFangleInfo.likeCount --;
            likeStatusView.setImageResource(R.drawable.like_feed_gray);
            for(int i = 0; i < mLikeListData.size(); i++){
                UserInfo userInfo = mLikeListData.get(i);
                if(userInfo.tbUserId.equals(String.valueOf(PersonalModel.getInstance().getCurrentUserId()))){
                    LogUtil.logD(TAG, "Found login user");
                    mLikeListData.remove(i);
                    break;
                }
            }
            resetLikerArea(mLikeListData.size());
        }else{
            mFangleInfo.isLike = true;
            mFangleInfo.likeCount ++;
            likeStatusView.setImageResource(R.drawable.like_feed_red);
            // A like adds a minimal entry for the current user at the front, so the icon shows
            // without a reload.
            UserInfo userInfo = new UserInfo();
            userInfo.tbUserId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
            userInfo.isFollow = false;
            userInfo.logoUrl = PersonalModel.getInstance().getLogoUrl();
            userInfo.userType = PersonalModel.getInstance().getUserType();
            mLikeListData.add(0, userInfo);
            resetLikerArea(mLikeListData.size());
        }
    }
    /**
     * Opens the full likers list; nothing happens before the detail loads.
     */
    @Override
    public void onMoreClick(View view) {
        if(mFangleInfo != null){
            TBSUtil.ctrlClicked(FangleDetailActivity.this, "FeedLikeFromUsers", getCommonPropertie());
            Intent intent = new Intent(this, FreshFansListActivity.class);
            intent.putExtra("key_feed_id", mFangleInfo.id);
            startActivity(intent);
        }
    }

    /**
     * Pull-down reloads the whole detail, comments included.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        LogUtil.logD(TAG, "Enter onRefresh");
        requestFeedDetail();
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        // Nothing is requested when no comments are shown.
        if(mCommentListAdap.size() > 0) {
            requestGetComments(mCommentListAdap.getItem(mCommentListAdap.size() -1).id);
        }
        LogUtil.logD(TAG, "Enter onLoadMore");
    }

    @Override
    public void onResume() {
        super.onResume();
        TBSUtil.updatePageProperties(FangleDetailActivity.this, getCommonPropertie());
        if (needRefresh) {
            mFixedUserNick.setText(PersonalModel.getInstance().getUserNick());
            needRefresh = false;
        }
        // A detail load cancelled by onPause leaves mDetailPending set and the business null, and
        // is sent again here.
        if (mDetailPending && mQueryFangleDetailBusiness == null) {
            requestFeedDetail();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Opens the reply screen for a top-level comment, carrying the editor text; a reply draft
     * (mCurrentReplyCommentId > 0) is discarded first so it isn't posted as a comment.
     */
    private void jumpToReply(boolean isEmoji) {
        // Blocked while the page is in its failure state.
        if(!canSend) return;

        mCurrentCommentId = -1;
        mReplyToUserId = -1;
        if (mCurrentReplyCommentId > 0) {
            mFeedEditor.setText("");
            mCurrentReplyCommentId = -1;
        }
        final Intent intent = new Intent(FangleDetailActivity.this, ReplyFeedsActivity.class);
        intent.putExtra("text", mFeedEditor.getText().toString());
        intent.putExtra("IS_FROM_FRESH", true);
        intent.putExtra("MALL_ID", mallId);
        // isEmoji opens the reply screen in emoji mode for the face button.
        intent.putExtra("is_emoji_mode", isEmoji);
        startActivityForResult(intent, 100);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent();
        final int id = view.getId();
        final Properties productProperties = getCommonPropertie();

        if (id == R.id.feed_detail_send) {
            if (canSend){
                // Empty text shows a hint toast instead of sending.
                if (mFeedEditor.getText().toString().equals("")) {
                    ViewUtil.showToast(getResources().getString(R.string.feed_detail_comment_point));
                } else {
                    requestReportComment();
                }
            }
        } else if (id == R.id.user_info_layout) {
            if (mFangleInfo == null) {
                return;
            }
            // Opens the author's home page by tbUserId and logs the owner click.
            intent.setClass(getBaseContext(), HomePageActivity.class);
            intent.putExtra("trans_user_id_key", String.valueOf(mFangleInfo.tbUserId));
            startActivity(intent);
            productProperties.put("userId", "" + mFeedUserId);
            TBSUtil.ctrlClicked(this, "FeedOwner", productProperties);
        } else if (id == R.id.shopinfo_area) {
            // Navigates only when the feed has a POI, opening its shop page with a fixed
            // shop_type.
            if (mFangleInfo.poiInfo != null) {
                intent.setClass(this, ShopDetailActivity.class);
                intent.putExtra("shop_id_key", mFangleInfo.poiInfo.id);
                intent.putExtra("shop_type", 3);
                TBSUtil.ctrlClicked(this, "FeedShopEnter", productProperties);
                startActivity(intent);
            }
        } else if (id == R.id.face_button) {
            jumpToReply(true);
        } else if (id == R.id.forward_button) {
            // The forward button opens the @-selection screen under request code 254.
            onAtPerson(true);
        } else if (id == R.id.feed_detail_editor) {
            mCurrentCommentId = -1;
            jumpToReply(false);
        } else if (id == R.id.like_operate) {
            if (mFangleInfo != null) {
                final long ownerId = mFangleInfo.tbUserId;
                // Sends the opposite constant of mLikeOperationType; the outcome updates state
                // through callBack.
                requestLikeOperation(mFangleInfo.id, ownerId, (mLikeOperationType == OPERATION_LIKE) ? OPERATION_UNLIKE : OPERATION_LIKE);
            }
        }

    }

    /**
     * atOrForward travels as is_with_at and returns in the result to choose which text form is
     * inserted.
     */
    public void onAtPerson(boolean atOrForward) {
        Intent intent = new Intent();
        intent.setClass(this, ForwardShopManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("key_mall_id", mallId);
        bundle.putBoolean("is_with_at", atOrForward);
        intent.putExtras(bundle);
        startActivityForResult(intent, 254);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reply screen result: returned text replaces the editor, its @ models are recorded
        // without inserting text, and a send flag posts the comment at once.
        if (requestCode == 100) {
            if (data != null) {
                String text = data.getStringExtra("text");
                ArrayList<FreshAtModels.Model> models = data.getParcelableArrayListExtra("MODEL_RESULT");
                boolean atOrForward = data.getBooleanExtra("is_with_at", false);
                if(!TextUtils.isEmpty(text)) {
                    mFeedEditor.setText(text);
                    mSendBtn.setVisibility(View.VISIBLE);
                    addFreshAtModel(models, atOrForward, false);
                    if (data.getBooleanExtra("send", false)) {
                        requestReportComment();
                    }
                } else {
                    // An empty or cancelled result drops the reply target so the next send is a
                    // plain comment.
                    mSendBtn.setVisibility(View.GONE);
                    mReplyToUserId = -1;
                }
            } else {
                mReplyToUserId = -1;
            }
        } else if(requestCode == 254 && resultCode == RESULT_OK ) {
            if(data != null) {
                ArrayList<FreshAtModels.Model> models = data.getParcelableArrayListExtra("REQUSET_FORWORD_DATA_KEY");
                boolean needBraket = data.getBooleanExtra("is_with_at", false);
                addFreshAtModel(models, needBraket, true);
            }
        }

        // Every result is also offered to the share SDK.
        if(null != shareSdk)
            shareSdk.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only models passing isExactly are used; type 0 goes to stores and 1 to users, while other
     * types may still insert text but are not recorded.
     */
    private void addFreshAtModel(List<FreshAtModels.Model> models, boolean atOrForward, boolean add) {
        if(models != null && models.size() > 0) {
            for (FreshAtModels.Model model : models) {
                if (FreshAtModels.Model.isExactly(model)) {
                    if (mFreshAtModels == null) mFreshAtModels = new FreshAtModels();
                    if (add) {
                        String content = atOrForward ? FreshAtModels.Model.getAtStringWithOutBeginAt(model)
                                : FreshAtModels.Model.getAtStringWithOutBegin(model);
                        if(!TextUtils.isEmpty(content)) {
                            // Inserts at the selection start, which is the cursor position.
                            mFeedEditor.getText().insert(mFeedEditor.getSelectionStart(), content);
                        }
                    }
                    if (model.getType() == 0) {
                        mFreshAtModels.addStore(model);
                    } else if (model.getType() == 1) {
                        mFreshAtModels.addUser(model);
                    }
                }
            }
        }
    }

    /**
     * View references for one comment cell, kept in the cell's tag for reuse.
     */
    public static class CommentHolder {
        public CircleImageView userPhoto;
        public FastCopyTextView commentNick;
        public FastCopyTextView commentText;
        public FastCopyTextView commentTime;
        public ImageView commentStar;
        public LinearLayout repliesView;
        public View bLine;
    }

    /**
     * Opens the reply screen for the tapped comment unless the current user wrote it.
     */
    class OnCommentClickListener implements View.OnClickListener {

        public OnCommentClickListener() {
        }

        @Override
        public void onClick(View view) {
            CommentInfo reply = (CommentInfo) view.getTag();
            if(reply == null) return;
            if (reply.fromUserId != PersonalModel.getInstance().getCurrentUserId()) {
                final Intent intent = new Intent(FangleDetailActivity.this, ReplyFeedsActivity.class);
                intent.putExtra("textForHint", "回复  " + reply.tjUserDO.tjNick);
                // Tapping the same comment again keeps the draft; a new target clears it.
                if (mCurrentReplyCommentId == reply.id) {
                    intent.putExtra("text", mFeedEditor.getText().toString());
                } else {
                    mFeedEditor.setText("");
                    intent.putExtra("text", mFeedEditor.getText().toString());
                }
                mCurrentReplyCommentId = reply.id;
                // For a top-level comment both ids are the comment's own id.
                mCurrentCommentId = reply.id;
                intent.putExtra("IS_FROM_FRESH", true);
                intent.putExtra("MALL_ID", mallId);
                FangleDetailActivity.this.startActivityForResult(intent, 100);
                overridePendingTransition(0, 0);
                // The reply is addressed to the comment's fromUserId.
                mReplyToUserId = reply.fromUserId;
            }
        }
    }

    /**
     * Two-button confirmation; index 1 is the confirm button, added second.
     */
    private void showDeleteFeedDialog(String message) {
        NoticeDialog dialog = new NoticeDialog(
                FangleDetailActivity.this,
                new NoticeDialog.NoticeDialogListener() {

                    public void onClick(View view, int index) {
                        LogUtil.logD(TAG, "On notice dialog button clicked, index:" + index);
                        if (index == 1) {
                            requestDeleteFeed();
                        }
                    }
                });
        dialog.setNoticeText(message);
        dialog.addNoticeButton(getString(R.string.default_cancel));
        dialog.addNoticeButton(getString(R.string.default_confirm));
        dialog.show();
    }

    /**
     * Same layout as the delete dialog; confirming sends the report.
     */
    private void showReportFeedDialog(String message) {
        NoticeDialog dialog = new NoticeDialog(
                FangleDetailActivity.this,
                new NoticeDialog.NoticeDialogListener() {

                    public void onClick(View view, int index) {
                        LogUtil.logD(TAG, "On notice dialog button clicked, index:" + index);
                        if (index == 1) {
                            requestReportFeed();
                        }
                    }
                });
        dialog.setNoticeText(message);
        dialog.addNoticeButton(getString(R.string.default_cancel));
        dialog.addNoticeButton(getString(R.string.default_confirm));
        dialog.show();
    }
}
