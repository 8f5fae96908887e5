/*
 * Shows one kind of the user's messages (system, activity or store, chosen by the MESSAGE_TYPE
 * extra) in a pull-to-refresh list, and opens the screen or web page that matches each message's
 * template. The page is loaded in onCreate. Pull-down reloads the first page, and pull-up asks for
 * the page after the last shown id. Every network business object reports to the single shared
 * handler, which fills, clears or marks the list that the adapter displays. A tap marks the item
 * read and navigates. A long press, once the dialog is confirmed, deletes the item and then
 * reloads the first page.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.MessageAdapter;
import com.taobao.quatavio.business.ActivityMessagesBusiness;
import com.taobao.quatavio.business.DeleteMessageBusiness;
import com.taobao.quatavio.business.MessagesBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieMessagesResponseData;
import com.taobao.quatavio.business.ReadMessageBusiness;
import com.taobao.shoppingstreets.business.StoreMessagesBusiness;
import com.taobao.quatavio.business.datatype.MessageInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.model.MainMiaoTabPointManager;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.NeedLogin;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.StatusBarUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;
import com.taobao.quatavio.activity.H5CommonActivity;

@NeedLogin
public class MessageActivity extends ScrollActivity {

    private static final String myBasicRight="我的专享";
    /**
     * Shown by the ListView only while the adapter is empty; mTextView inside it gets the empty,
     * failure or no-network text.
     */
    private View mEmptyView;
    private TextView mTextView;
    private ListView mSimpleListView;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * The list handed to the adapter; it is changed only in place, and notifyDataSetChanged
     * follows each change so the rows match its contents.
     */
    private ArrayList<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
    private MessageAdapter mMessageAdapter;
    private MessagesBusiness mMsgBusiness;
    private ActivityMessagesBusiness mActivityMsgBusiness;
    /**
     * Page size sent with every list request, so each reply holds at most 20 messages.
     */
    private static final int pageSize = 20;
    /**
     * Id of the long-pressed message; the long-press listener sets it and deleteMessage reads it
     * after the dialog is confirmed.
     */
    private long messageId;
    private DeleteMessageBusiness mDeleteMessageBusiness;
    private ReadMessageBusiness mReadMessageBusiness;
    /**
     * True while the awaited list reply is a load-more page; the handler reads it to decide
     * between appending and replacing, then resets it.
     */
    private boolean onLoadMore = false;
    /**
     * Position of the last tapped item, used when the read-status reply arrives; it stays -1 until
     * the first tap.
     */
    private int curClickItemIndex = -1;
    /**
     * Row view of the last tapped item, whose unread tag is hidden once the read reply arrives; it
     * stays null until the first tap.
     */
    private View curClickItemView;
    private ImageView mImageView;
    private TopBar topBar;
    /**
     * Scratch URL rebuilt on each tap for the templates that open a web page.
     */
    private String stringUrl;
    private int messageType;
    /**
     * Intent extra key that selects which of the three message types this screen shows.
     */
    public static final String MESSAGE_TYPE = "MESSAGE_TYPE";
    private StoreMessagesBusiness mStoreMessageBusiness;
    public static final int SYSTEM_MESSAGE = 1;
    public static final int ACTIVITY_MESSAGE = 2;
    public static final int STORE_MESSAGE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the base class sees the flag while it sets itself up.
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        NavUrls.handleMessageIntent(getIntent());
        // handleIntent must run before initViews, because the title, the adapter and the first
        // request all read messageType.
        handleIntent();
        initViews();
        // Runs after initViews, because the reply handler touches the adapter, the list and the
        // empty view.
        getMessages(0, pageSize, messageType);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));
    }

    private void handleIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A bundle without the key gives SYSTEM_MESSAGE; with no extras at all, messageType
            // keeps its default 0, so the title falls to the else branch and getMessages sends no
            // request.
            messageType = bundle.getInt(MESSAGE_TYPE,MessageActivity.SYSTEM_MESSAGE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getUTPageName() {
        return "Page_MyMsgs";
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.message_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(MessageActivity.this, "GoBack", new Properties());
                // Clears the unread flag before leaving, the same as the hardware back key in
                // onKeyDown.
                PersonalModel.getInstance().setHasUnreadMsg(false);
                finish();
            }
        });
        // The store branch and the fallback use the same title string as the system branch; only
        // the activity type gets its own title.
        if (messageType == SYSTEM_MESSAGE) {
            topBar.setTitle("系统消息");
        } else if (messageType == ACTIVITY_MESSAGE) {
            topBar.setTitle("活动广播");
        } else if (messageType == STORE_MESSAGE) {
            topBar.setTitle("系统消息");
        } else {
            topBar.setTitle("系统消息");
        }
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passing lastId 0 makes getMessages treat this as a first-page load, so the reply
                // replaces the whole list.
                getMessages(0, pageSize, messageType);
                // The pull indicator is closed one second later by a timer, whether or not the
                // reply has arrived by then.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                };
                handler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // getMessages overwrites this flag from lastId, so it only stays true when a
                // request with a non-zero id is actually sent.
                onLoadMore = true;
                // The last item's id is the cursor for the next page. With an empty list or an
                // empty id, nothing is requested and only the indicator timer runs.
                if (messageInfos.size() > 0 && !TextUtils.isEmpty(messageInfos.get(messageInfos.size()-1).id)) {
                    // Example: if the last shown id is "987", this sends getMessages(987, 20,
                    // type), and the reply is appended below the current rows.
                    getMessages(Long.parseLong(messageInfos.get(messageInfos.size()-1).id), pageSize, messageType);
                }
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                };
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        mSimpleListView = mPullToRefreshListView.getRefreshableView();
        mMessageAdapter = new MessageAdapter(MessageActivity.this, messageInfos, messageType);
        // A blank header is present when setAdapter runs, so the ListView wraps the adapter for
        // header support; removing the header afterwards leaves nothing visible above the rows.
        View header = new View(MessageActivity.this);
        mSimpleListView.addHeaderView(header);
        mSimpleListView.setAdapter(mMessageAdapter);
        mSimpleListView.removeHeaderView(header);

        mTextView = (TextView) findViewById(R.id.abnormal_note);
        mEmptyView = findViewById(R.id.list_empty);
        mMessageAdapter.setOnLongInformClickListener(new MessageAdapter.OnLongInformClickListener() {

            @Override
            public void onClick(View view, int position) {
                // Long.parseLong throws NumberFormatException if the message id is empty or not
                // numeric.
                messageId = Long.parseLong(messageInfos.get(position).id);
                showDeleteMessageDialog(getString(R.string.delete_message));
            }
        });
        mMessageAdapter.setOnInformClickListener(new MessageAdapter.OnInformClickListener() {

            @Override
            public void onClick(View view, int position) {
                curClickItemIndex = position;
                curClickItemView = view;
                Bundle bundle = new Bundle();
                // The read request is sent before navigating, and its reply (handled later in the
                // handler) hides this row's tag using curClickItemIndex and curClickItemView.
                setMessageReadStatus(Long.valueOf(messageInfos.get(position).id));
                Properties properties = new Properties();
                properties.put("msgId", messageInfos.get(position).id + "");
                sendUserTrack("MsgEnter",properties);
                // messageTemplate picks the destination. Templates without their own case, and
                // template 7, open the message's url through NavUtil when it is non-empty.
                switch (messageInfos.get(position).messageTemplate) {
                    case 1:
                        Intent intent_homePage = new Intent(MessageActivity.this, HomePageActivity.class);
                        // A missing fromUserId means the home page is not opened, although the
                        // read request has already been sent.
                        if (!TextUtils.isEmpty(messageInfos.get(position).fromUserId)) {
                            intent_homePage.putExtra("trans_user_id_key", messageInfos.get(position).fromUserId);
                            startActivity(intent_homePage);
                        }
                        break;
                    case 2:
                        Intent intent = new Intent(MessageActivity.this, FeedsDetailActivity.class);
                        if (!TextUtils.isEmpty(messageInfos.get(position).outerId)) {
                            // outerId is read as the feed id here, and the viewer is the current
                            // user; a non-numeric outerId throws NumberFormatException.
                            intent.putExtra("trans_feed_id", Long.valueOf(messageInfos.get(position).outerId));
                            intent.putExtra("trans_feed_user_id", PersonalModel.getInstance().getCurrentUserId());
                            startActivity(intent);
                        }
                        break;
                    case 3:
                        Intent intent_feed_2 = new Intent(MessageActivity.this, FeedsDetailActivity.class);
                        if (!TextUtils.isEmpty(messageInfos.get(position).outerId)) {
                            intent_feed_2.putExtra("trans_feed_id", Long.valueOf(messageInfos.get(position).outerId));
                            intent_feed_2.putExtra("trans_feed_user_id", PersonalModel.getInstance().getCurrentUserId());
                            startActivity(intent_feed_2);
                        }
                        break;
                    case 4:
                        Intent intent_feed = new Intent(MessageActivity.this, FeedsDetailActivity.class);
                        if (!TextUtils.isEmpty(messageInfos.get(position).outerId)) {
                            // outerId is "feedId_commentId_userId"
                            String[] ids = messageInfos.get(position).outerId.split("_");
                            long feedId = Long.valueOf(ids[0]);
                            long commentId = Long.valueOf(ids[1]);
                            long toUserId = Long.valueOf(ids[2]);

                            intent_feed.putExtra("trans_feed_id", feedId);
                            intent_feed.putExtra("trans_comment_id", commentId);
                            intent_feed.putExtra("trans_feed_user_id", toUserId);
                            intent_feed.putExtra("trans_to_comment", true);
                            startActivity(intent_feed);

                        }
                        break;
                    case 7:
                        if(!TextUtils.isEmpty(messageInfos.get(position).url)){
                            NavUtil.startWithUrl(MessageActivity.this, messageInfos.get(position).url);
                        }
                        break;
                    case 8:
                        Intent intentForPayment = new Intent();
                        // The message url is appended to the environment base URL from CommonUtil.
                        // If the url is empty, nothing opens.
                        stringUrl = CommonUtil.getEnvValue(ApiEnvEnum.PURCHASE_TICKET_PAGE, null);
                        if (!TextUtils.isEmpty(messageInfos.get(position).url)) {
                            stringUrl = stringUrl + messageInfos.get(position).url;
                            // H5CommonActivity receives the built URL under load_url_key and the
                            // message title under title_key.
                            bundle.putString("load_url_key", stringUrl);
                            bundle.putString("title_key", messageInfos.get(position).title);
                            intentForPayment.putExtras(bundle);
                            intentForPayment.setClass(MessageActivity.this, H5CommonActivity.class);
                            startActivity(intentForPayment);
                        }
                        break;
                    case 9:
                        Intent intentForOrder = new Intent();
                        stringUrl = CommonUtil.getEnvValue(ApiEnvEnum.ORDER_STATUS_URL, null);
                        if (!TextUtils.isEmpty(messageInfos.get(position).outerId)) {
                            // Example: base URL B and outerId "77" give "B?orderId=77"; unlike
                            // templates 8, 12 and 13, a query parameter is added here rather than
                            // plain concatenation.
                            stringUrl = stringUrl + "?orderId=" + messageInfos.get(position).outerId;
                            bundle.putString("load_url_key", stringUrl);
                            bundle.putString("title_key", messageInfos.get(position).title);
                            intentForOrder.putExtras(bundle);
                            intentForOrder.setClass(MessageActivity.this, H5CommonActivity.class);
                            startActivity(intentForOrder);
                        }
                        break;
                    case 10:
                        Intent intentForQueue = new Intent();
                        // Templates 10 and 11 open a fixed screen and send no message data to it.
                        intentForQueue.setClass(MessageActivity.this, QueueShopRecordActivity.class);
                        startActivity(intentForQueue);
                        break;
                    case 11:
                        Intent intentForPrivilegeUser = new Intent();
                        intentForPrivilegeUser.setClass(MessageActivity.this, PrivilegeUserActivity.class);
                        startActivity(intentForPrivilegeUser);
                        break;
                    case 12:
                        Intent intentForCoupons = new Intent();
                        stringUrl = CommonUtil.getEnvValue(ApiEnvEnum.URL_COUPON_DETAL, null);
                        if (!TextUtils.isEmpty(messageInfos.get(position).url)) {
                            stringUrl = stringUrl + messageInfos.get(position).url;
                            bundle.putString("load_url_key", stringUrl);
                            bundle.putString("title_key", messageInfos.get(position).title);
                            intentForCoupons.putExtras(bundle);
                            intentForCoupons.setClass(MessageActivity.this, H5CommonActivity.class);
                            startActivity(intentForCoupons);
                        }
                        break;
                    case 13:
                        Intent intentForMovieOrder = new Intent();
                        // The movie order id in outerId is appended directly to the environment
                        // base URL.
                        stringUrl = CommonUtil.getEnvValue(ApiEnvEnum.TAOBAO_MOVIE_ORDER, null);
                        if (!TextUtils.isEmpty(messageInfos.get(position).outerId)) {
                            stringUrl = stringUrl + messageInfos.get(position).outerId;
                            bundle.putString("load_url_key", stringUrl);
                            bundle.putString("title_key", messageInfos.get(position).title);
                            intentForMovieOrder.putExtras(bundle);
                            intentForMovieOrder.setClass(MessageActivity.this, H5CommonActivity.class);
                            startActivity(intentForMovieOrder);
                        }
                        break;
                    case 14:
                        if(!TextUtils.isEmpty(messageInfos.get(position).outerId)){
                            Intent intent_fangle = new Intent(MessageActivity.this, FangleDetailActivity.class);
                            // Same pattern as template 2, but it opens FangleDetailActivity
                            // instead of the feed detail screen.
                            intent_fangle.putExtra("trans_feed_id", Long.valueOf(messageInfos.get(position).outerId));
                            intent_fangle.putExtra("trans_feed_user_id", PersonalModel.getInstance().getCurrentUserId());
                            startActivity(intent_fangle);
                        }
                        break;
                    case 15:
                        if(!TextUtils.isEmpty(messageInfos.get(position).outerId)){
                            Intent intent_fangle15 = new Intent(MessageActivity.this, FangleDetailActivity.class);
                            // Same "feedId_commentId_userId" layout as template 4, with the same
                            // exceptions if the split gives fewer than three numeric parts.
                            String[] ids = messageInfos.get(position).outerId.split("_");
                            long feedId = Long.valueOf(ids[0]);
                            long commentId = Long.valueOf(ids[1]);
                            long toUserId = Long.valueOf(ids[2]);

                            intent_fangle15.putExtra("trans_feed_id", feedId);
                            intent_fangle15.putExtra("trans_comment_id", commentId);
                            intent_fangle15.putExtra("trans_feed_user_id", toUserId);
                            intent_fangle15.putExtra("trans_to_comment", true);
                            startActivity(intent_fangle15);

                        }
                        break;
                    case 16:
                        if(!TextUtils.isEmpty(messageInfos.get(position).outerId)){
                            Intent intent_fangle16 = new Intent(MessageActivity.this, FangleDetailActivity.class);
                            // Identical handling to template 15; both templates open the comment
                            // in FangleDetailActivity.
                            String[] ids = messageInfos.get(position).outerId.split("_");
                            long feedId = Long.valueOf(ids[0]);
                            long commentId = Long.valueOf(ids[1]);
                            long toUserId = Long.valueOf(ids[2]);

                            intent_fangle16.putExtra("trans_feed_id", feedId);
                            intent_fangle16.putExtra("trans_comment_id", commentId);
                            intent_fangle16.putExtra("trans_feed_user_id", toUserId);
                            intent_fangle16.putExtra("trans_to_comment", true);
                            startActivity(intent_fangle16);

                        }
                        break;
                    default:
                        if(!TextUtils.isEmpty(messageInfos.get(position).url)){
                            NavUtil.startWithUrl(MessageActivity.this, messageInfos.get(position).url);
                        }
                        break;
                }
            }
        });
        // The list starts empty until the first reply from the request made in onCreate.
        messageInfos.clear();
        mMessageAdapter.notifyDataSetChanged();
    }

    /**
     * One handler receives every business object's replies, told apart by msg.what. It is created
     * when the activity is constructed, so it uses that thread's looper, and list changes happen
     * on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // messages loaded
                    case 11052:
                        // Any successful list reply resets the unread count for the shown type to
                        // zero, load-more pages included.
                        if (messageType == SYSTEM_MESSAGE) {
                            MainMiaoTabPointManager.getIntance().setSysMsgUnReadCount(0);
                        } else if (messageType == ACTIVITY_MESSAGE) {
                            MainMiaoTabPointManager.getIntance().setActivityMessageCount(0);
                        } else if (messageType == STORE_MESSAGE) {
                            MainMiaoTabPointManager.getIntance().setWorkSpaceMessageCount(0);
                        }
                        // A load-more reply keeps the current rows. A first-page reply clears them
                        // and turns the no-more-data state off again, so pull-up works after a
                        // refresh.
                        if (onLoadMore) {
                            onLoadMore = false;
                        } else {
                            messageInfos.clear();
                            mMessageAdapter.notifyDataSetChanged();
                            mPullToRefreshListView.setNoMoreData(false);
                        }
                        // Each business class is expected to put this response type in msg.obj;
                        // data.messages is read without a null check.
                        MtopTaobaoTaojieMessagesResponseData data = (MtopTaobaoTaojieMessagesResponseData) msg.obj;
                        ArrayList<MessageInfo> messageInfos_temp = data.messages;
                        // An empty page marks the end of the data. After a first-page load the
                        // list is empty, so the empty view shows the empty text; after a load-more
                        // page the rows remain and the empty view stays hidden.
                        if (messageInfos_temp.size() > 0) {
                            for (int i = 0; i < messageInfos_temp.size(); i++) {
                                messageInfos.add(messageInfos_temp.get(i));
                            }
                            mMessageAdapter.notifyDataSetChanged();
                        } else {
                            mPullToRefreshListView.setNoMoreData(true);
                            mTextView.setText(getString(R.string.message_empty));
                            mSimpleListView.setEmptyView(mEmptyView);
                        }
                        break;
                    // loading messages failed
                    case 11053:
                        mTextView.setText(getString(R.string.loading_failed));
                        // The ListView shows the empty view only when the adapter has no rows, so
                        // a failed load-more leaves the current rows visible.
                        mSimpleListView.setEmptyView(mEmptyView);
                        break;
                    // message deleted
                    case 11072:
                        // A confirmed delete triggers a fresh first-page load, and that reply
                        // replaces the list, so the removed row disappears.
                        getMessages(0, pageSize, messageType);
                        break;
                    // deleting message failed
                    case 11073:
                        ViewUtil.showToast("删除消息失败");
                        break;
                    // network error
                    case 39313:
                        mTextView.setText(getString(R.string.no_net));
                        mSimpleListView.setEmptyView(mEmptyView);
                        break;
                    // message marked as read
                    case 11058:
                        // The index and view come from the most recent tap, so a reply to an
                        // earlier read request updates whichever item was tapped last.
                        if (curClickItemView != null) {
                            mImageView = (ImageView) curClickItemView.findViewById(R.id.messageTag);
                            mImageView.setVisibility(View.GONE);
                            // Updating the data as well as the view keeps the tag hidden when the
                            // adapter rebuilds the row later.
                            messageInfos.get(curClickItemIndex).hasRead = "true";
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * lastId 0 asks for the first page, whose reply replaces the list; any other lastId asks for a
     * load-more page, whose reply is appended. Only one request per message type is kept: the
     * previous business object of that type is destroyed before a new one is created. All of them
     * report back through the shared handler by msg.what.
     */
    private void getMessages(long lastId, int pageSize, int type) {
        // Derived from lastId, so any non-zero cursor means append. Example: lastId 987 sets true,
        // and lastId 0 sets false.
        onLoadMore = lastId != 0;
        if (type == SYSTEM_MESSAGE) {
            if (mMsgBusiness != null) {
                mMsgBusiness.destroy();
                mMsgBusiness = null;
            }
            // Only the system-message request sends the current user id; the activity and store
            // requests send just the page size and cursor.
            mMsgBusiness = new MessagesBusiness(handler, MessageActivity.this);
            mMsgBusiness.query(PersonalModel.getInstance().getCurrentUserId(), pageSize, lastId);
        } else if (type == ACTIVITY_MESSAGE) {
            if(mActivityMsgBusiness != null){
                mActivityMsgBusiness.destroy();
                mActivityMsgBusiness = null;
            }
            mActivityMsgBusiness = new ActivityMessagesBusiness(handler, MessageActivity.this);
            mActivityMsgBusiness.query(pageSize, lastId);
        } else if (type == STORE_MESSAGE) {
            if(mStoreMessageBusiness != null){
                mStoreMessageBusiness.destroy();
                mStoreMessageBusiness = null;
            }
            mStoreMessageBusiness = new StoreMessagesBusiness(handler, MessageActivity.this);
            mStoreMessageBusiness.query(pageSize, lastId);
        }
    }

    /**
     * Any earlier read request still in flight is destroyed first, so only the latest tap's read
     * reply can reach the handler.
     */
    private void setMessageReadStatus(long msgId) {
        if (mReadMessageBusiness != null) {
            mReadMessageBusiness.destroy();
            mReadMessageBusiness = null;
        }
        mReadMessageBusiness = new ReadMessageBusiness(handler, MessageActivity.this);
        // The message id is sent with the fixed type "NotifyMsg" for every message type shown
        // here.
        mReadMessageBusiness.query(msgId, "NotifyMsg");
    }

    private void showDeleteMessageDialog(String message) {
        // The listener gets the index of the pressed button in the order the buttons are added
        // below: cancel is 0 and confirm is 1.
        NoticeDialog mDeleteDialog = new NoticeDialog(MessageActivity.this, new NoticeDialog.NoticeDialogListener() {

            @Override
            public void onClick(View v, int actionId) {
                // second button (confirm)
                if (actionId == 1) {
                    deleteMessage();
                }
            }
        });
        mDeleteDialog.setNoticeText(message);
        mDeleteDialog.addNoticeButton(getString(R.string.default_cancel));
        mDeleteDialog.addNoticeButton(getString(R.string.default_confirm));
        mDeleteDialog.show();
    }

    /**
     * Uses the messageId saved by the most recent long press; success and failure come back to the
     * handler as separate msg.what values.
     */
    private void deleteMessage() {
        Properties properties = new Properties();
        properties.put("msgId", messageId+"");
        sendUserTrack("MsgDelete",properties);
        if (mDeleteMessageBusiness != null) {
            mDeleteMessageBusiness.destroy();
            mDeleteMessageBusiness = null;
        }
        mDeleteMessageBusiness = new DeleteMessageBusiness(handler, MessageActivity.this);
        // Deletion is sent with the current user id, whatever message type the screen shows.
        mDeleteMessageBusiness.doDeleteMsg(PersonalModel.getInstance().getCurrentUserId(), messageId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The business objects are destroyed here so none of them reports to the handler after the
        // screen is gone.
        if (mDeleteMessageBusiness != null) {
            mDeleteMessageBusiness.destroy();
            mDeleteMessageBusiness = null;
        }
        if (mReadMessageBusiness != null) {
            mReadMessageBusiness.destroy();
            mReadMessageBusiness = null;
        }
        // getMessages is only ever called with messageType, so only the list business object for
        // that type can exist and need destroying.
        if (messageType == SYSTEM_MESSAGE) {
            if (mMsgBusiness != null) {
                mMsgBusiness.destroy();
                mMsgBusiness = null;
            }
        } else if (messageType == ACTIVITY_MESSAGE) {
            if (mActivityMsgBusiness != null) {
                mActivityMsgBusiness.destroy();
                mActivityMsgBusiness = null;
            }
        } else if (messageType == STORE_MESSAGE) {
            if (mStoreMessageBusiness != null) {
                mStoreMessageBusiness.destroy();
                mStoreMessageBusiness = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent mKeyEvent) {
        // The method returns true for every key, so no key event reaches the base class handling;
        // only the back key, on its down action, clears the unread flag and closes the screen.
        if (mKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    PersonalModel.getInstance().setHasUnreadMsg(false);
                    finish();
                    break;
            }
        }
        return true;
    }

    /**
     * All user-tracking events from this screen go through here, with the event name and a msgId
     * property where there is one.
     */
    protected void sendUserTrack(String name, Properties arg) {
        TBSUtil.ctrlClicked(this, name, arg);
    }
}
