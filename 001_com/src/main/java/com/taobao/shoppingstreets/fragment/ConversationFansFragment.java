/*
 * Shows a pull-to-refresh list that, depending on an int fragment argument, holds either a paged
 * fans list loaded from a network query or the user's IM group list loaded in one piece, and lets
 * the user open or select an entry. Every result reaches the views through the fragment's handler:
 * the fans query is given that handler and its replies are handled as codes 11040 and 11041, while
 * the group callbacks post LOAD_GROUP_SUCCESS or LOAD_GROUP_ERROR. isNeedClearData is set before
 * each request so that initAdapter knows whether to replace or append rows. Mode and listeners set
 * through the public setters take effect only when initAdapter next runs.
 */
package com.taobao.shoppingstreets.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.business.QueryFansListBusiness;
import com.taobao.shoppingstreets.business.datatype.FansListResult;
import com.taobao.quatavio.conversation.model.GroupConversationMsgModel;
import com.taobao.quatavio.conversation.parser.ConversationMessageParser;
import com.taobao.quatavio.fragment.adapter.IShareFriendsBase;
import com.taobao.quatavio.fragment.adapter.IShareFriendsModel;
import com.taobao.quatavio.fragment.adapter.ImFansAdapter;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.service.conversationdataservice.MJDataSDKServiceFacade;
import com.taobao.quatavio.service.conversationdataservice.MJServiceDataCall;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.taobao.quatavio.fragment.BaseContainerFragment;

public class ConversationFansFragment  extends BaseContainerFragment{
    private TextView mTextView;
    public static final String EXTRA_SHARE_MODEL_TYPE_KEY = "IShareFriendsModelKey";
    /**
     * Local message codes for handleMessage; they sit apart from the 11040 and 11041 codes that
     * the fans query posts.
     */
    private final int LIST_REFRESH_COMPLETE = 1;
    private final int LOAD_GROUP_SUCCESS = 2;
    private final int LOAD_GROUP_ERROR = 3;

    private PullToRefreshListView mPullToRefreshListView;
    private ListView mSimpleListView;
    private ImFansAdapter adapter;
    private boolean isNeedClearData;  //加载数据时是否清除已有数据
    /**
     * 0 makes a row click open the entry's link, 1 makes it toggle the entry's selection in the
     * adapter; the value is copied into the adapter on each initAdapter call.
     */
    private int mAdapterMode = 0;
    private ImFansAdapter.OnSelectedListener onSelectedListener;
    private ImFansAdapter.ISelectableListener selectableListener;
    private View mEmptyView;
    private QueryFansListBusiness mQueryFansListBusiness;
    private Activity activity;
    /**
     * 处理消息
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Posted one second after a refresh or load-more is started, whether or not data has
            // arrived, so it only ends the spinner.
            case LIST_REFRESH_COMPLETE://同步完成
                mPullToRefreshListView.refreshComplete();
                break;
            // A delivered page is handed to initAdapter, which marks the list finished only when
            // the page is empty. A null or empty data list reaches initAdapter as null.
            case 11040:
                FansListResult result = (FansListResult) msg.obj;
                initAdapter(CommonUtil.isNotEmpty(result.data) ? new ArrayList<>(result.data) :null);
                break;
            // A failed or empty fans reply: further load-more is switched off and the "no
            // contacts" text is set on the empty view.
            case 11041:
                mPullToRefreshListView.setNoMoreData(true);
                mTextView.setText("暂无通讯录名单哦");
                mSimpleListView.setEmptyView(mEmptyView);
                break;
            case LOAD_GROUP_SUCCESS:
                // The group list is not paged, so each successful load replaces every row instead
                // of appending.
                isNeedClearData = true;
                List<GroupConversationMsgModel> groups = (List<GroupConversationMsgModel>) msg.obj;
                initAdapter(CommonUtil.isNotEmpty(groups) ? new ArrayList<>(groups) :null);
                break;
            case LOAD_GROUP_ERROR:
                mPullToRefreshListView.setNoMoreData(true);
                mTextView.setText("暂无通讯录名单哦");
                mSimpleListView.setEmptyView(mEmptyView);
                break;
        }
    }

    /**
     * Returns 1 (fans) when there are no arguments or the key is absent; any other stored value
     * selects the group list.
     */
    private int getShareModelType(){
        int modelType = 1;
        Bundle bundle = getArguments();
        if(bundle != null && bundle.containsKey(EXTRA_SHARE_MODEL_TYPE_KEY)){
            modelType = bundle.getInt(EXTRA_SHARE_MODEL_TYPE_KEY);
        }
        return modelType;
    }

    //初始化listView
    private void initListView(){
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
                handler.sendEmptyMessageDelayed(LIST_REFRESH_COMPLETE,1000);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // Only the fans list is paged. In group mode load-more ends the spinner at once
                // and posts LOAD_GROUP_ERROR to stop further paging; the empty view is only
                // visible while the adapter has no rows.
                if(getShareModelType() == 1){
                    requestMoreFansDatas();
                    handler.sendEmptyMessageDelayed(LIST_REFRESH_COMPLETE,1000);
                }else{
                    if(handler != null){
                        handler.sendEmptyMessage(LIST_REFRESH_COMPLETE);
                        Message msg = handler.obtainMessage(LOAD_GROUP_ERROR);
                        handler.sendMessage(msg);
                    }

                }
            }
        });
        mSimpleListView = mPullToRefreshListView.getRefreshableView();
        mSimpleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter == null) {
                    return;
                }
                // Mode 0 opens the entry's link and logs a click carrying its share id; mode 1
                // toggles selection only when the adapter allows this entry to be chosen.
                if (adapter.getMode() == 0) {
                    IShareFriendsBase shareFriendsBase = adapter.getItem(position);
                    if(shareFriendsBase != null && getActivity() != null) {
                        NavUtil.startWithUrl(getActivity(), shareFriendsBase.getLinkToUrl());
                        Map<String , String> args = new HashMap<>();
                        args.put("ChatTargetId", String.valueOf(shareFriendsBase.getShareId()));
                        TBSUtil.ctrlClickedN(ConversationFansFragment.this.getActivity() , "ChatEnter" ,args);
                    }
                } else if (adapter.getMode() == 1) {
                    IShareFriendsModel friendsInfo = adapter.getItem(position);
                    if (adapter.canSelect(friendsInfo)) {
                        adapter.doChooseAction(friendsInfo);
                    }
                }
            }
        });

    }

    /**
     * Builds the adapter lazily on the first non-empty page. The throwaway header added before
     * setAdapter and removed after it makes ListView wrap the adapter in its header-aware wrapper,
     * which older platform versions require before headers can be added later.
     */
    private void initAdapter(List<IShareFriendsModel> list){
        if(CommonUtil.isNotEmpty(list)){
            if(adapter == null){
                adapter = new ImFansAdapter(getActivity());
                View view = new View(getActivity());
                mSimpleListView.addHeaderView(view);
                mSimpleListView.setAdapter(adapter);
                mSimpleListView.removeHeaderView(view);
            }
            // putAll replaces the rows (refresh or group load), addAll appends them (load-more),
            // as chosen by the flag set before the request.
            if(isNeedClearData){
                adapter.putAll(list);
            }else{
                adapter.addAll(list);
            }

            // Listeners and mode are reapplied on every page, so setters called after the first
            // load still reach the adapter with the next page.
            adapter.setOnSelectedListener(onSelectedListener);
            adapter.setSelectableListener(selectableListener);
            adapter.setMode(mAdapterMode);
            adapter.notifyDataSetChanged();
        }else{
            mPullToRefreshListView.setNoMoreData(true);
            mTextView.setText("暂无通讯录名单哦");
            mSimpleListView.setEmptyView(mEmptyView);
        }
    }

    private void requestFansDatas(){
        // A refresh starts from cursor 0 and replaces the current rows.
        isNeedClearData = true;
        loadNetData(0);
    }

    private void requestMoreFansDatas(){
        isNeedClearData = false;
        // Load-more uses the adapter's last seq id as the cursor; with no adapter yet, nothing is
        // requested and only the delayed refresh-complete message follows.
        if(adapter != null){
            loadNetData(adapter.getLastSeqId());
        }
    }

    private void loadNetData(long seqId){
        long userId = PersonalModel.getInstance().getCurrentUserId();
        // The previous query object is destroyed before a new one is built, so the fragment holds
        // at most one at a time.
        if(mQueryFansListBusiness != null){
            mQueryFansListBusiness.destroy();
            mQueryFansListBusiness = null;
        }
        mQueryFansListBusiness = new QueryFansListBusiness(handler,getActivity());
        // Asks for 20 entries after seqId, passing the current user id as both the first and the
        // last argument.
        mQueryFansListBusiness.query(userId,seqId,20, PersonalModel.getInstance().getCurrentUserId());
    }

    private void requestIMGroupList(){
        // Callbacks only post messages, so all view work stays in handleMessage.
        MJDataSDKServiceFacade.listAllGroup(FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new MJServiceDataCall<Group>() {
            @Override
            public void onError(String errorCode, String errorMsg, Object data) {
                if(handler != null){
                    Message msg = handler.obtainMessage(LOAD_GROUP_ERROR);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onComplete(List<Group> datas) {
                // An empty parsed list is reported as LOAD_GROUP_ERROR, the same as a failed
                // fetch.
                List<GroupConversationMsgModel> msgModels = ConversationMessageParser.parseGroupList(datas);
                if(CommonUtil.isNotEmpty(msgModels)){
                    if(handler != null){
                        Message msg = handler.obtainMessage(LOAD_GROUP_SUCCESS,msgModels);
                        handler.sendMessage(msg);
                    }
                }else{
                    if(handler != null){
                        Message msg = handler.obtainMessage(LOAD_GROUP_ERROR);
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_im_my_fans, container, false);
        mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        initListView();
        mEmptyView = rootView.findViewById(R.id.list_empty);
        mTextView = (TextView) rootView.findViewById(R.id.abnormal_note);
        // Runs after the list, empty view and text view are all assigned, because the handler
        // cases that follow use all three.
        refreshData();
        return rootView;
    }

    public void refreshData(){
        if(getShareModelType() == 1){
            requestFansDatas();
        }else{
            requestIMGroupList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the fans query on pause; nothing here restarts it on resume, so a new request
        // comes only from refresh, load-more or a newly created view.
        if(mQueryFansListBusiness != null){
            mQueryFansListBusiness.destroy();
            mQueryFansListBusiness = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the context passed in is not an Activity.
        activity = (Activity)context;
    }

    //设置Adapter mode类型，是否多选类型
    public void setAdapterMode(int adapterMode) {
        this.mAdapterMode = adapterMode;

    }

    public void setOnSelectedListener(ImFansAdapter.OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public void setSelectableListener(ImFansAdapter.ISelectableListener selectableListener) {
        this.selectableListener = selectableListener;
    }
}
