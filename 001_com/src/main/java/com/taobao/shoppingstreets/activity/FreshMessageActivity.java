/*
 * Shows the user's notification list in a pull-to-refresh list. Unread messages load page by page
 * first, then read ones, and the user can open a message, delete one, or clear all. Fetch results
 * arrive through the activity's handleMessage, while both delete requests report to a separate
 * SafeHandler whose callback reloads or clears the list. The unread and read sets remove duplicate
 * incoming items and, together with isUnread, readPage and unReadPage, form the paging state that
 * refresh resets before fetching again. On stop, every unread message collected so far is reported
 * as read and a FangleNewMsgEvent is posted on the EventBus.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.ListViewAdapter;
import com.taobao.quatavio.business.DeleteAllMessageBusiness;
import com.taobao.quatavio.business.DeleteFreshMessageBusiness;
import com.taobao.quatavio.business.FreshMessageRedBusiness;
import com.taobao.quatavio.business.GetFreshMessageBusiness;
import com.taobao.shoppingstreets.business.datatype.FreshMessageResult;
import com.taobao.quatavio.eventbus.FangleNewMsgEvent;
import com.taobao.quatavio.model.MainMiaoTabPointManager;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Relies on ScrollActivity for the topBar field, the activity handler, toast and the
 * progress-dialog helpers used throughout.
 */
public class FreshMessageActivity extends ScrollActivity{
    private ListView mListView;
    private PullToRefreshListView mPullToRefreshListView;
    private GetFreshMessageBusiness getMessageBusiness;
    private DeleteAllMessageBusiness deleteAllBusiness;
    private DeleteFreshMessageBusiness deleteFreshMessageBusiness;

    private ListViewAdapter<Object> mAdapter;

    /**
     * True while the unread phase is loading. It is re-derived from the first item of every
     * non-empty page, and it flips to false once an unread page comes back shorter than PageSize.
     */
    private boolean isUnread = true;
    /**
     * Set only when the read phase reports no next page or a page is empty; onLoadMore then stops
     * requesting and just ends the loading indicator.
     */
    private boolean isNoMore = false;
    /**
     * Next page numbers for each phase. Both start at 1 and are replaced by the server's
     * nextPageNo after each page of that phase.
     */
    private int readPage = 1;
    private int unReadPage = 1;
    private static final int PageSize = 20;

    private View emptyView;
    private View emptyClickView;
    private TextView emptyText;

    /**
     * Messages already shown, split by phase. Membership checks use RefreshMessage's equals and
     * hashCode, so a page that overlaps an earlier one adds no duplicate rows; unReadList also
     * supplies the ids reported as read on stop.
     */
    private Set<FreshMessageResult.RefreshMessage> unReadList = new HashSet<FreshMessageResult.RefreshMessage>();
    private Set<FreshMessageResult.RefreshMessage> readList = new HashSet<FreshMessageResult.RefreshMessage>();

    /**
     * Handles the results of both delete requests. The error codes share one branch that closes
     * the progress dialog and shows a deletion-failed toast.
     */
    private SafeHandlerCallBack deleteHandlerCallBack = new SafeHandlerCallBack() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 39313:
                case 68024:
                case 69024:
                    dismissProgressDialog();
                    toast("删除失败");
                    break;
                // Clear-all succeeded: the list is emptied locally without refetching, and
                // refreshWithData then hides the clear button and shows the empty footer.
                case 68023:
                    toast("删除成功");
                    dismissProgressDialog();
                    mAdapter.clear();
                    refreshWithData();
                    break;
                // Single delete succeeded: the whole list is reloaded from page one rather than
                // removing one row, so paging state and both sets start over.
                case 69023:
                    toast("删除成功");
                    refresh();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Delete requests post here rather than to the activity's handler, so only
     * deleteHandlerCallBack sees their result codes.
     */
    private SafeHandler deleteHandler = new SafeHandler(deleteHandlerCallBack);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_message);
        initTopBar();
        initView();
        // The first fetch uses the initial state: unread phase, page 1.
        requestMessage();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, not only on exit, so the unread ids gathered so far are reported
        // each time the screen leaves the foreground. The sets are not cleared here, so a later
        // stop reports the same ids again.
        requestRedMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all three requests that may still be pending when the activity goes away.
        cancelDeleteAllRequest();
        cancelDeleteMessage();
        cancelGetMessageRequest();
    }

    private void initTopBar(){
        topBar = (TopBar)findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle(getString(R.string.freshthings_message));
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView(){

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // Once the read phase has reached its end, pulling up only shows a toast and stops
                // the loading indicator, with no network call.
                if(isNoMore){
                    toast("没有更多消息了");
                    mPullToRefreshListView.setNoMoreData(true);
                    mPullToRefreshListView.onRefreshComplete();
                }else{
                    requestMessage();
                }

            }
        });
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mAdapter = new MessageAdapter();
        // Adding a throwaway footer before setAdapter and removing it right after makes the
        // ListView wrap the adapter for footers. Older Android versions need this before
        // addFooterView can be called later, as showEmptyView does.
        View footer = new View(this);
        mListView.addFooterView(footer);
        mListView.setAdapter(mAdapter);
        mListView.removeFooterView(footer);

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on a message row asks to delete it. The section-header row holds a
                // String, not a RefreshMessage, so a press there returns false and is left to
                // default handling.
                boolean resp = false;
                Object item = mAdapter.getItem(position);
                if(item != null && item instanceof FreshMessageResult.RefreshMessage){
                    String messageID = String.valueOf(((FreshMessageResult.RefreshMessage) item).id);
                    deleteMessage(position,messageID);
                    resp = true;
                }
                return resp;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = mAdapter.getItem(position);
            if (item != null && item instanceof FreshMessageResult.RefreshMessage) {
                FreshMessageResult.RefreshMessage refreshMessage = (FreshMessageResult.RefreshMessage) item;

                Intent intent ;
                // Template 1 opens the sender's home page; every other template opens the feed
                // detail screen for that feed and its owner.
                if(refreshMessage.messageTemplate == 1){
                    //关注消息
                    intent = new Intent(FreshMessageActivity.this, HomePageActivity.class);
                    intent.putExtra("trans_user_id_key", String.valueOf(refreshMessage.fromUserId));
                    }else{
                    intent = new Intent(parent.getContext(), FangleDetailActivity.class);
                    intent.putExtra("trans_feed_id", refreshMessage.feedID);
                    intent.putExtra("trans_feed_user_id", refreshMessage.feedOwnerId);
                    // A positive commentID also asks the detail screen to jump to that comment;
                    // zero or a negative value opens the feed only.
                    if(refreshMessage.commentID > 0){
                        intent.putExtra("trans_to_comment", true);
                        intent.putExtra("trans_comment_id", refreshMessage.commentID);
                    }
                }

                // Each click is logged with the message id before navigating.
                Properties properties = new Properties();
                properties.put("msgId",""+refreshMessage.id);
                TBSUtil.ctrlClicked(FreshMessageActivity.this, "MsgEnter",properties);

                parent.getContext().startActivity(intent);
            }


            }
        });
    }

    private void deleteAllMessage(){
        // Asks for confirmation before clearing; the request is sent only from the dialog
        // callback.
        NoticeDialog dialog = new NoticeDialog(FreshMessageActivity.this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int type) {
                // Only a click of type 1 sends the clear-all request and logs it.
                if(type == 1){
                    requestAllDeleteMessage();
                    TBSUtil.ctrlClicked(FreshMessageActivity.this,"Clean");
                }
            }
        });
        dialog.setNoticeText("确定要清空所有消息吗？");
        dialog.addNoticeButton(getResources().getString(R.string.default_cancel));
        dialog.addNoticeButton(getResources().getString(R.string.default_confirm));
        dialog.show();
    }


    /**
     * Confirms, then deletes the single message with this id. The list changes only after the
     * server result reaches deleteHandler.
     */
    private void deleteMessage(int position, final String id){

        NoticeDialog dialog = new NoticeDialog(FreshMessageActivity.this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int type) {
                if(type == 1){
                    requestDeleteMessage(id);
                    Properties properties = new Properties();
                    properties.put("msgId",id);
                    TBSUtil.ctrlClicked(FreshMessageActivity.this,"MsgDelete",properties);
                }
            }
        });
        dialog.setNoticeText("确定要删除这条消息吗？");
        dialog.addNoticeButton(getResources().getString(R.string.default_cancel));
        dialog.addNoticeButton(getResources().getString(R.string.default_confirm));
        dialog.show();
    }

    private void requestMessage(){
        // Cancels any earlier fetch so only one is outstanding, then asks for the current phase's
        // page. The phase picks both the read flag and the page counter; for example, in the read
        // phase with readPage 3 it requests (true, 20, 3).
        cancelGetMessageRequest();
        getMessageBusiness = new GetFreshMessageBusiness(handler,this);
        int page = isUnread?unReadPage:readPage;
        getMessageBusiness.getAllMessage(!isUnread,PageSize,page);
        showProgressDialog("");
    }

    private void cancelGetMessageRequest(){
        if (getMessageBusiness != null) {
            getMessageBusiness.destroy();
            getMessageBusiness = null;
        }
    }

    private void requestAllDeleteMessage(){
        // Each request replaces any earlier one of the same kind, whose business object is
        // destroyed first.
        cancelDeleteAllRequest();
        deleteAllBusiness = new DeleteAllMessageBusiness(deleteHandler,this);
        deleteAllBusiness.delete();
        showProgressDialog("");
    }

    private void requestDeleteMessage(String messageID){
        cancelDeleteMessage();
        deleteFreshMessageBusiness = new DeleteFreshMessageBusiness(deleteHandler,this);
        deleteFreshMessageBusiness.doDeleteMessage(messageID);
        showProgressDialog("");
    }

    private void cancelDeleteMessage(){
        if(deleteFreshMessageBusiness != null){
            deleteFreshMessageBusiness.destroy();
            deleteFreshMessageBusiness = null;
        }
    }

    private void cancelDeleteAllRequest(){
        if(deleteAllBusiness != null){
            deleteAllBusiness.destroy();
            deleteAllBusiness = null;
        }
    }

    /**
     * Joins the ids of every unread message seen on this screen into a comma list, sends it with
     * no handler so its result is not observed, then posts FangleNewMsgEvent. With no unread
     * messages nothing is sent or posted.
     */
    private void requestRedMessage(){
        int size = unReadList.size();
        if(size > 0){
            FreshMessageRedBusiness business = new FreshMessageRedBusiness(null , null);
            StringBuilder stringBuilder = new StringBuilder();
            int i = 0;
            // Iteration follows HashSet order, so ids 7 and 12 may come out as "7,12" or "12,7".
            for(FreshMessageResult.RefreshMessage refreshMessage : unReadList){
                stringBuilder.append(""+refreshMessage.id);
                i++;
                // The separator follows every id but the last: with size 3, commas follow only the
                // first and second ids.
                if(i < size){
                    stringBuilder.append(",");
                }
            }
            business.read(stringBuilder.toString());
            EventBus.getDefault().post(new FangleNewMsgEvent());
        }
    }

    /**
     * Resets both phases to page 1, forgets seen messages and empties the adapter, so the next
     * fetch starts again with unread messages. Used by pull-down and after a single delete.
     */
    private void refresh(){
        isUnread = true;
        isNoMore = false;
        readPage = 1;
        unReadPage = 1;
        unReadList.clear();
        readList.clear();
        mAdapter.clear();
        requestMessage();
    }

    @Override
    public void handleMessage(Message msg){
        switch (msg.what){
            case 67023:
                // This branch receives the FreshMessageResult of a fetch in either phase.
                FreshMessageResult result = (FreshMessageResult)msg.obj;
                List<FreshMessageResult.RefreshMessage> dataList = result.dataList;
                // An empty or missing page ends paging in either phase and shows the current rows
                // or the empty footer.
                if(dataList == null || dataList.size() == 0){
                    isNoMore = true;
                    mPullToRefreshListView.onRefreshComplete();
                    dismissProgressDialog();
                    refreshWithData();
                    isNoMore = true;
                    mPullToRefreshListView.setNoMoreData(true);
                }else{

                    // The phase is read from the first item only, so each page is treated as all
                    // unread or all read.
                    isUnread = !dataList.get(0).hasRead;

                    // Only the read phase ends paging through nextPageNo 0; in the unread phase
                    // the end is found by a short page further down.
                    if(!isUnread && result.nextPageNo == 0){
                        mPullToRefreshListView.setNoMoreData(true);
                        isNoMore = true;
                    }
                    if(isUnread){
                        unReadPage = result.nextPageNo;
                    }else{
                        // The read-section header string is added once, just before the first read
                        // items, and only if unread items are already shown. It is a plain String
                        // row drawn with the tag layout.
                        if(unReadList.size() > 0 && readList.size() == 0){
                            mAdapter.add("以下为已读消息");
                        }
                        readPage = result.nextPageNo;
                    }

                    // Counts how many unread items this page really added, so the badge drops only
                    // by new ones.
                    int unReadBefore = unReadList.size();
                    for(FreshMessageResult.RefreshMessage refreshMessage : result.dataList){
                        if(isUnread){
                            if(!unReadList.contains(refreshMessage)) {
                                mAdapter.add(refreshMessage);
                                unReadList.add(refreshMessage);
                            }
                        }else{
                            if(!readList.contains(refreshMessage)){
                                mAdapter.add(refreshMessage);
                                readList.add(refreshMessage);
                            }
                        }
                    }
                    if(isUnread){
                        // Example: a badge of 5 with eight new unread items gives 5 - 8 = -3,
                        // clamped to 0; a badge of 10 with three new items gives 7.
                        int count = MainMiaoTabPointManager.getIntance().getFreshMessageCount() - (unReadList.size() - unReadBefore);
                        count = count <= 0?0:count;
                        MainMiaoTabPointManager.getIntance().setFreshMessageCount(count);
                    }
                    // A short unread page means unread messages are used up, so the read phase is
                    // fetched at once as a chained request, without closing the progress dialog in
                    // between. Otherwise this page ends the round and the list is redrawn.
                    if(isUnread && dataList.size() < PageSize){
                        isUnread = false;
                        requestMessage();
                    }else{
                        refreshWithData();
                        mPullToRefreshListView.onRefreshComplete();
                        dismissProgressDialog();
                    }
                }
                break;
            case 67024:
                // Both failure codes stop the refresh, close the dialog, and show the error text
                // in the empty footer and as a toast; rows already in the adapter stay.
                mPullToRefreshListView.onRefreshComplete();
                dismissProgressDialog();
                showEmptyView(true,"获取消息列表失败");
                toast("获取消息列表失败");
                break;
            case 39313:
                mPullToRefreshListView.onRefreshComplete();
                dismissProgressDialog();
                showEmptyView(true,"网络好像不给力啊...");
                toast("网络好像不给力啊...");
                break;
            default:
                break;
        }
    }

    private void refreshWithData(){
        // getCount includes the read-section header row, so the clear button shows whenever any
        // row exists. Each call sets a new click listener, and notifyDataSetChanged runs last in
        // both branches so adapter changes become visible.
        if(mAdapter.getCount() > 0){
            topBar.getTvRightParent().setVisibility(View.VISIBLE);
            topBar.getTvRight().setText("清空");
            topBar.getTvRightParent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAllMessage();
                }
            });
            showEmptyView(false,null);
        }else{
            topBar.getTvRightParent().setVisibility(View.GONE);
            showEmptyView(true,getString(R.string.fresh_message_empty));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The empty view is inflated once and then reused. It is removed before being re-added, so
     * repeated calls never stack duplicate footers, and it is added as non-selectable. Hiding it
     * before it was ever inflated does nothing.
     */
    private void showEmptyView(boolean show,String tips){
        if(show){
            if(emptyView == null){
                emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout_freshmessage,mListView,false);
                emptyText = (TextView)emptyView.findViewById(R.id.tv_empty_text);
            }else{
                mListView.removeFooterView(emptyView);
            }
            emptyText.setText(tips);
            mListView.addFooterView(emptyView,null,false);
        }else{
            if(emptyView != null){
                mListView.removeFooterView(emptyView);
            }
        }
    }

    /**
     * Rows are either a String section header or a RefreshMessage; each kind has its own layout
     * and holder class.
     */
    class MessageAdapter extends ListViewAdapter<Object>{
        private MessageAdapter(){}

        @Override
        public View initListCell(int position, View convertView, ViewGroup parent) {

            Object item = getItem(position);
            boolean isTagType = true;
            String tag = null;
            FreshMessageResult.RefreshMessage refreshMessage = null;

            if(item instanceof String){
                tag = (String)item;
            }else if(item instanceof FreshMessageResult.RefreshMessage){
                refreshMessage = (FreshMessageResult.RefreshMessage)item;
                isTagType = false;
            }

            TagHolder tagHolder = null;
            MessageHolder messageHolder = null;

            if(isTagType){
                // A recycled view is reused only when its tag is a holder of the same kind;
                // otherwise a fresh row is inflated.
                if(convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof TagHolder)){
                    convertView = getLayoutInflater().inflate(R.layout.item_fresh_message_tag,parent,false);
                    tagHolder = new TagHolder();
                    tagHolder.tvText = (TextView)convertView.findViewById(R.id.text);

                }else{
                    tagHolder = (TagHolder)convertView.getTag();
                }
            }else{
                if(convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof MessageHolder)){
                    convertView = getLayoutInflater().inflate(R.layout.item_fresh_message,parent,false);
                    messageHolder = new MessageHolder();
                    messageHolder.ivIcon = (CircleImageView)convertView.findViewById(R.id.iv_icon);
                    messageHolder.tvNickName = (TextView)convertView.findViewById(R.id.tv_nick_name);
                    messageHolder.tvContent = (TextView)convertView.findViewById(R.id.tv_content);
                    messageHolder.tvTime = (TextView)convertView.findViewById(R.id.tv_time);
                    messageHolder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_like);
                    messageHolder.ivFeed = (MJUrlImageView) convertView.findViewById(R.id.iv_feed);
                    messageHolder.tvDelete = (TextView) convertView.findViewById(R.id.tv_content_delete);
                }else{
                    messageHolder = (MessageHolder)convertView.getTag();
                }
                // Resets the avatar to the placeholder and readies the feed image before binding,
                // so a recycled row does not keep a previous message's avatar when the new one has
                // no picture URL.
                messageHolder.ivIcon.setImageResource(R.drawable.kakalib_capture_info);
                messageHolder.ivFeed.needHolder();
            }

            if(isTagType){
                if(tag != null){
                    tagHolder.tvText.setText(tag);
                }
                // Header rows get no click listener of their own.
                convertView.setOnClickListener(null);
            }else{
                if(refreshMessage != null){
                    if(!TextUtils.isEmpty(refreshMessage.picUrl)){
                        messageHolder.ivIcon.setImageUrl(refreshMessage.picUrl);
                    }
                    // The feed thumbnail shows only when the message has a feed URL, and it is
                    // hidden otherwise.
                    if(!TextUtils.isEmpty(refreshMessage.feadUrl)){
                        messageHolder.ivFeed.setVisibility(View.VISIBLE);
                        messageHolder.ivFeed.setImageUrl(refreshMessage.feadUrl);
                    }else{
                        messageHolder.ivFeed.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(refreshMessage.fromUserName)){
                        messageHolder.tvNickName.setText(refreshMessage.fromUserName);
                    }
                    // isContentShow ends false for the like template or for a deleted article or
                    // comment. The delete flags are checked later, so they override the template
                    // choice.
                    boolean isContentShow = true;
                    /**
                     * 点赞消息展示点赞icon，不展示内容，其他消息隐藏点赞icon
                     * 文章或者评论被删除时展示删除信息，不展示内容
                     */

                    if(refreshMessage.messageTemplate == 14){
                        messageHolder.likeIcon.setVisibility(View.VISIBLE);
                        isContentShow = false;
                    }else {
                        messageHolder.likeIcon.setVisibility(View.GONE);
                        if(!TextUtils.isEmpty(refreshMessage.content)){
                            messageHolder.tvContent.setText(refreshMessage.content);
                        }
                        isContentShow = true;
                    }



                    if(!TextUtils.isEmpty(((FreshMessageResult.RefreshMessage)item).createTimeER)){
                        messageHolder.tvTime.setText(refreshMessage.createTimeER);
                    }

                    // For a deleted article or comment, the content text moves into the delete
                    // label and the normal content view is hidden.
                    if(refreshMessage.isArticleDelete || refreshMessage.isCommentDelete){
                        messageHolder.tvDelete.setVisibility(View.VISIBLE);
                        messageHolder.tvDelete.setText(refreshMessage.content);
                        isContentShow = false;
                    }else{
                        messageHolder.tvDelete.setVisibility(View.GONE);
                    }

                    // Content is set again here without an emptiness check, so an empty content
                    // string clears any text left over from a recycled row.
                    if(isContentShow){
                        messageHolder.tvContent.setVisibility(View.VISIBLE);
                        messageHolder.tvContent.setText(refreshMessage.content);
                    }else{
                        messageHolder.tvContent.setVisibility(View.GONE);
                    }




                }
            }
            return convertView;
        }

        class MessageHolder{
            CircleImageView ivIcon;
            TextView tvNickName;
            TextView tvContent;
            TextView tvTime;
            ImageView likeIcon;
            MJUrlImageView ivFeed;
            TextView tvDelete;
        }

        class TagHolder{
            TextView tvText;
        }



    }

}
