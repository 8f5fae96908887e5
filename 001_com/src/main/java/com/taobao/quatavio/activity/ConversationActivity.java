/*
 * Shows the guider's conversation list and keeps it in step with the messaging service, the
 * guider's working status and a rights-center entry. Each result is posted to the activity
 * handler, so handleMessage on the main thread is the one place that renders through
 * ConversationViewHelper and starts follow-up queries. loadData fetches all conversations. Its
 * first success starts one working-status query, and every success starts a rights query; their
 * results patch slot 0 and slot 1 of the displayed model. Service events, tab events and resumes
 * lead back to loadData, while long-press delete or topping and the clear-unread operation reload
 * once they complete.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.atlas.bundle.IMBundle;
import com.taobao.quatavio.business.ChangeImUserBusiness;
import com.taobao.quatavio.business.GetOnlineStateBusiness;
import com.taobao.quatavio.business.QueryGuiderRightsRequest;
import com.taobao.quatavio.business.QueryGuiderRightsResponse;
import com.taobao.quatavio.business.QueryGuiderRightsResponseData;
import com.taobao.quatavio.business.QueryImUserBusiness;
import com.taobao.quatavio.business.QueryImUserDataModel;
import com.taobao.quatavio.business.ReadMessageBusiness;
import com.taobao.quatavio.business.datamanager.remoteobject.util.MTopTipUtil;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.conversation.model.ConversationModel;
import com.taobao.quatavio.conversation.model.ConversationMsgModel;
import com.taobao.quatavio.conversation.parser.ConversationMessageParser;
import com.taobao.shoppingstreets.conversation.viewhelper.ConversationViewHelper;
import com.taobao.shoppingstreets.conversation.viewhelper.IMessageUIListener;
import com.taobao.quatavio.conversation.viewholder.ConversationHolderFactory;
import com.taobao.quatavio.conversation.viewholder.OnMsgChatItemLongClickListener;
import com.taobao.quatavio.dialog.IMMessageOperationDialogFragment;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.event.ChangeUserStatusEvent;
import com.taobao.quatavio.event.MsgOperaEvent;
import com.taobao.quatavio.eventbus.NaviTabEvent;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.service.AllConversationManager;
import com.taobao.quatavio.service.IMBundleImpl;
import com.taobao.quatavio.service.conversationdataservice.MJConversationServiceFacade;
import com.taobao.quatavio.service.conversationdataservice.MJServiceDataCall;
import com.taobao.quatavio.ui.bottomsheet.IMJAlertItemListener;
import com.taobao.quatavio.ui.bottomsheet.MJAlertBaseBuilder;
import com.taobao.quatavio.ui.bottomsheet.MJNoticeDialog;
import com.taobao.quatavio.ui.bottomsheet.SheetItem;
import com.taobao.quatavio.utils.AliThreadPool;
import com.taobao.quatavio.utils.CalendarUtils;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.MiaoScan;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Conversation list screen. State is split between the view helper's current model, which is the
 * list on screen, and a few flags that decide whether the next load merges or rebuilds and which
 * prompts are still due.
 */
public class ConversationActivity extends com.taobao.shoppingstreets.activity.BaseActivity {
    /**
     * Boolean intent extra read in onCreate. When true, the first working-status result may show
     * the prompt to start taking orders.
     */
    public static final String PARAMS_REMIND_CHANGE_STATUS = "remindChangeStatus";
    //标记下次数据回调时重建整个列表
    private boolean isRenderClearData;
    /**
     * Created lazily on the first long press and reused afterwards. Its listeners are replaced on
     * every show so that they act on the pressed item.
     */
    private IMMessageOperationDialogFragment mOperationDialog;
    private ConversationViewHelper mConversationViewHelper;
    /**
     * Handler codes owned by this class. Codes 1 to 8 are posted by this activity itself, and the
     * numeric literals in handleMessage are handled alongside them.
     */
    private final int MSG_S = 1;
    private final int MSG_E = 2;
    private final int MSG_CLEAR_S = 3;
    private final int MSG_DELETE_S = 4;
    private final int MSG_TOPPING_S = 5;
    private static final int MSG_RELOAD = 6;
    private static final int QUERY_STATUS = 7;
    private static final int QUERY_RIGHTS_STATUS = 8;
    private ConversationEventListener conversationEventListener;
    private final String TAG = "IMLauncher";
    /**
     * Each business object below is destroyed and replaced before a new request is made, so at
     * most one request of each kind is kept per activity.
     */
    private ReadMessageBusiness mReadMessageBusiness;
    private ChangeImUserBusiness mChangeImUserBusiness;
    private QueryImUserBusiness mQueryImUserBusiness;
    /**
     * Copied from the intent in onCreate and cleared by the first call to
     * showChangeStatusTipsDialog, so the prompt is considered at most once per activity instance.
     */
    private boolean needShowOpenWorkingStatusTips = false;
    /**
     * Set after the first successful list load, so that load is the only one that triggers the
     * automatic working-status query. Later status refreshes come through code 1031.
     */
    private boolean queryImStatus = false;
    /**
     * Request code matched in onActivityResult before the scan result is read from the returned
     * intent.
     */
    public static final int REQUEST_CODE_SCAN  = 10001; //扫码请求code
    /**
     * Sends the new working status for the current user's id and shows a progress dialog. The
     * handler is given to the business object, so its reply comes back through handleMessage,
     * where codes 1031, 1022 and 1032 dismiss the dialog.
     */
    private void changeImUserStatus(boolean status) {
        if (mChangeImUserBusiness != null) {
            mChangeImUserBusiness.destroy();
            mChangeImUserBusiness = null;
        }
        mChangeImUserBusiness = new ChangeImUserBusiness(handler, ConversationActivity.this);
        mChangeImUserBusiness.changeStatus(String.valueOf(PersonalModel.getInstance().getTbUserId()), status);
        showProgressDialog("");
    }

    /**
     * Options passed with every listAllConversation call. loadData puts needComposeData=true, and
     * onDestroy clears the map.
     */
    private Map<String, Object> extInfo = new HashMap<>();

    /**
     * Reads the start and end bounds from remote config, with defaults 600 and 1320, and asks
     * CalendarUtils whether now falls between them. A config value that is not an integer makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static boolean isWorkingTime() {
        return CalendarUtils.withinTheTime(Integer.parseInt(OrangeConfigUtil.getConfig("IM_WORKING_TIME_START", "600")),
                Integer.parseInt(OrangeConfigUtil.getConfig("IM_WORKING_TIME_END", "1320")));
    }

    private void loadData() {
        // Always set before the request. The merge branch in onComplete is therefore taken only if
        // some renderView call, such as a status or rights update, cleared the flag while this
        // load was in flight; otherwise the page is rebuilt from scratch.
        isRenderClearData = true;
        extInfo.put("needComposeData", Boolean.valueOf(true));
        MJConversationServiceFacade.listAllConversation(extInfo, new MJServiceDataCall<Conversation>() {

            // Puts the previously displayed first item back into slot 0. Working-status fields
            // written by code 1021 then survive a reload instead of being lost with the freshly
            // built first item. It does nothing if either argument is null or the list is empty.
            private void setFirstModel(ConversationMsgModel model, ConversationModel conversationModel) {
                if (model != null && conversationModel != null && conversationModel.msgModels != null && conversationModel.msgModels.size() > 0) {
                    conversationModel.msgModels.set(0, model);
                }
            }


            // Re-inserts the cached rights entry (msgType 8) at index 1, shifting later items
            // down. The list needs at least two items; with only one item the entry is dropped
            // until the next rights query adds it again.
            private void setRightsModelCache(ConversationMsgModel model, ConversationModel conversationModel) {
                if (model != null && conversationModel != null && conversationModel.msgModels != null && conversationModel.msgModels.size() > 1) {
                    conversationModel.msgModels.add(1, model);
                }
            }

            @Override
            public void onComplete(List<Conversation> list) {
                MJLogUtil.logI(TAG, "onComplete");
                // Caches the raw conversations in AllConversationManager before any UI work.
                AllConversationManager.getInstance().updateConversations(list);
                if (handler != null) {
                    ConversationModel model = mConversationViewHelper.getModel();
                    ConversationMsgModel firstModel = null;
                    ConversationMsgModel rightsModel = null;
                    // Snapshots the on-screen slot 0, and slot 1 when it is a rights entry
                    // (msgType 8), before the model is merged or replaced. Example: items [header,
                    // rights, chatA] give firstModel=header and rightsModel=rights.
                    if(model != null && model.msgModels != null && model.msgModels.size() > 0){
                        firstModel = model.msgModels.get(0);
                        if(model.msgModels.size() > 1 && model.msgModels.get(1) != null && model.msgModels.get(1).msgType == 8){
                            rightsModel = model.msgModels.get(1);
                        }
                    }

                    if (model != null && !isRenderClearData) {
                        // In the merge branch an empty result sends no MSG_S, so nothing is
                        // rendered and the progress dialog stays as it is.
                        if (CommonUtil.isNotEmpty(list)) {
                            ConversationMessageParser.addMessageToDataSource(model, list);
                            setFirstModel(firstModel, model);
                            setRightsModelCache(rightsModel, model);
                            Message msg = handler.obtainMessage(MSG_S, model);
                            handler.sendMessage(msg);
                        }
                    } else {
                        // Rebuild branch: used when no model has been rendered yet or when
                        // isRenderClearData is still set. It always posts MSG_S, even for an empty
                        // list.
                        ConversationModel pageModel = ConversationMessageParser.createPageDataSource(list);
                        setFirstModel(firstModel, pageModel);
                        setRightsModelCache(rightsModel, pageModel);
                        Message msg = handler.obtainMessage(MSG_S, pageModel);
                        handler.sendMessage(msg);
                    }
                }

                // The status query is only requested here, and only once. The rights query is
                // requested after every completed load, so a changed rights message is picked up
                // on each reload.
                if (!queryImStatus) {
                    handler.sendEmptyMessage(QUERY_STATUS);
                    queryImStatus = true;
                }
                handler.sendEmptyMessage(QUERY_RIGHTS_STATUS);
            }

            @Override
            public void onError(String s, String s1, Object o) {
                MJLogUtil.logE(TAG, "onError s = " + s + " s1 = " + s1);
                if (handler != null) {
                    // MSG_E renders null, which is the fallback the helper shows when loading
                    // fails.
                    handler.sendEmptyMessage(MSG_E);
                }
            }

        });
        // The service listener is registered on the first load and kept until onDestroy. Later
        // calls reuse it so that no duplicate listeners are added.
        if (conversationEventListener == null) {
            MJConversationServiceFacade.addEventListener(conversationEventListener = new ConversationEventListener(this));
        }

    }

    /**
     * Debounces reloads: each call cancels any pending MSG_RELOAD and schedules a new one 1000 ms
     * later. Example: calls at 0 ms, 300 ms and 800 ms give a single loadData at 1800 ms.
     */
    void damperLoadMessageData() {
        if (handler != null) {
            handler.removeMessages(MSG_RELOAD);
            handler.sendEmptyMessageDelayed(MSG_RELOAD, 1000);
        }
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        Object data = null;
        switch (msg.what) {
            case MSG_S:
                dismissProgressDialog();
                data = msg.obj;
                // Any payload that is not a ConversationModel, including null, is rendered as
                // null.
                if (data != null && (data instanceof ConversationModel)) {
                    renderView((ConversationModel)data);
                } else {
                    renderView(null);
                }
                break;
            case MSG_E:
                //错误降级处理
                renderView(null);
                break;
            case MSG_CLEAR_S:
            case MSG_DELETE_S:
            case MSG_TOPPING_S:
            // Clear, delete and topping successes, and code 11058, all dismiss the progress dialog
            // and reload the whole list. The reload rebuilds the list because loadData sets
            // isRenderClearData.
            case 11058:
                dismissProgressDialog();
                loadData();
                break;
            // Debounced reload from damperLoadMessageData, and the first load posted from onCreate
            // after login.
            case MSG_RELOAD:
                loadData();
                break;
            case QUERY_STATUS:
                queryImUserStatus();
                break;
            case QUERY_RIGHTS_STATUS:
                queryRightsInfo();
                break;
            //查询上班状态
            case 1021:
                dismissProgressDialog();
                data = msg.obj;
                if (data instanceof QueryImUserDataModel) {
                    QueryImUserDataModel model = (QueryImUserDataModel)data;
                    // Patches slot 0 in place and re-renders the same model. If no list has been
                    // rendered yet, the status result is dropped and no prompt is shown.
                    if (mConversationViewHelper != null && mConversationViewHelper.getModel() != null && mConversationViewHelper.getModel().msgModels != null && mConversationViewHelper.getModel().msgModels.size() > 0) {
                        ConversationMsgModel msgModel=mConversationViewHelper.getModel().msgModels.get(0);
                        msgModel.inWorking = model.isWorking();
                        msgModel.addPounds = model.getAddPounds();
                        msgModel.rate = model.getRate();
                        msgModel.highlights = model.highlights;
                        msgModel.guiderStatusHighlights = model.guiderStatusHighlights;
                        msgModel.displayString = model.displayString;
                        msgModel.guiderStatusExtMsg = model.getGuiderStatusExtMsg();
                        renderView(mConversationViewHelper.getModel());
                        // Called only after the status is applied, so the prompt decision uses the
                        // fresh inWorking value.
                        showChangeStatusTipsDialog(model.isWorking());
                    }


                }
                break;
            case 1022:
            case 1032:
                dismissProgressDialog();
                MTopTipUtil.showErrorMsg(msg, "查询导购员状态出错!");
                break;
            //权益中心信息
            case 1081:
                data = msg.obj;
                if (data instanceof QueryGuiderRightsResponseData) {
                    QueryGuiderRightsResponseData data1 = (QueryGuiderRightsResponseData)data;
                    if (mConversationViewHelper != null && mConversationViewHelper.getModel() != null && mConversationViewHelper.getModel().msgModels != null && mConversationViewHelper.getModel().msgModels.size() > 0) {
                        // Slot 1 is either updated in place when it already holds a rights entry
                        // (msgType 8), or a new entry is inserted there. With a one-item list,
                        // index 1 is the end of the list, so the entry is appended.
                        ConversationMsgModel model  = mConversationViewHelper.getModel().msgModels.size() > 1 ? mConversationViewHelper.getModel().msgModels.get(1) : null;
                        if  (model != null && model.msgType ==8) {
                            model.subTitle = data1.msg;
                            model.targetUrl = data1.jumpUrl;
                            model.rightsId = data1.rightsId;
                        } else {
                          ConversationMsgModel extraInfoModel = new ConversationMsgModel();
                            extraInfoModel.msgType = 8;
                            extraInfoModel.title = "顾客权益中心";
                            extraInfoModel.subTitle = data1.msg;
                            extraInfoModel.targetUrl = data1.jumpUrl;
                            extraInfoModel.rightsId = data1.rightsId;
                            mConversationViewHelper.getModel().msgModels.add(1, extraInfoModel);
                        }
                        renderView(mConversationViewHelper.getModel());
                    }
                }
                break;
            //接单状态变更后重新查询状态
            case 1031:
                dismissProgressDialog();
                queryImUserStatus();
                break;
        }
    }

    /**
     * Replaces any earlier status request with a new one for the current user. The result arrives
     * as code 1021, or as 1022 or 1032 on error.
     */
    private void queryImUserStatus() {
        if (mQueryImUserBusiness != null) {
            mQueryImUserBusiness.destroy();
            mQueryImUserBusiness = null;
        }
        mQueryImUserBusiness = new QueryImUserBusiness(handler, thisActivity);
        mQueryImUserBusiness.quetyStatus(String.valueOf(PersonalModel.getInstance().getTbUserId()));
    }

    /**
     * Calls the rights API directly through Mtop with an async request. The callback posts code
     * 1081 only when the call succeeded and a non-empty jumpUrl came back, so failures, empty data
     * and parse errors leave the screen unchanged.
     */
    private void queryRightsInfo() {
        QueryGuiderRightsRequest request = new QueryGuiderRightsRequest();
        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID).build(request, Constant.TTID).
                addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent finishEvent, Object o) {
                MtopResponse mtopResponse = finishEvent.getMtopResponse();
                if (mtopResponse.isApiSuccess()) {
                    try  {
                        // The body is decoded with the platform default charset, and its "data"
                        // field, read as a JSON string, is parsed a second time into the response
                        // type.
                        JSONObject object = JSON.parseObject(new String(mtopResponse.getBytedata()));
                        QueryGuiderRightsResponse response =JSON.parseObject(object.getString("data"), QueryGuiderRightsResponse.class);
                        QueryGuiderRightsResponseData data = response.getData();
                        if (data != null && !TextUtils.isEmpty(data.jumpUrl)) {
                            Message message = handler.obtainMessage(1081, data);
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                       try {
                           e.printStackTrace();
                       } catch (Exception e1) {
                           e1.printStackTrace();
                       }
                    }
                }
            }
        }).asyncRequest();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns quietly on a missing intent, a missing scan result or an empty code string. Only
        // a non-empty code is passed on to MiaoScan.
        if (requestCode == REQUEST_CODE_SCAN) {
            if (null == data) { return; }
            Bundle bundle = data.getExtras();
            ScanResultInfo scanResultInfo = (ScanResultInfo) bundle.getSerializable("scan_result");
            if (scanResultInfo == null) { return; }
            if (TextUtils.isEmpty(scanResultInfo.codeString)) { return; }
            MiaoScan miaoScan = new MiaoScan();
            miaoScan.scanResult(this, scanResultInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The intent is handled and the prompt flag is read before the view is built. The helper
        // must be attached before onCreateView, whose result becomes the content view.
        NavUrls.handleConversationIntent(intent);
        needShowOpenWorkingStatusTips = intent.getBooleanExtra(PARAMS_REMIND_CHANGE_STATUS, false);
        mConversationViewHelper = new ConversationViewHelper();
        mConversationViewHelper.onAttach(this);
        super.setContentView(mConversationViewHelper.onCreateView());
        // The registration check stops a second register call, which EventBus rejects for a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mConversationViewHelper.onBindEvent(new IMessageUIListener() {
            @Override
            public OnMsgChatItemLongClickListener getOnMsgChatItemLongClickListener() {
                // Long presses on list items open the delete and topping dialog for that item.
                return ConversationActivity.this::showOperationDialog;
            }
        });

        showProgressDialog("");
        final IMBundle imBundle = IMBundleImpl.getInstance();
        // Login runs on a pool thread. The first MSG_RELOAD is posted only after logIn and the
        // online-status call have returned, so the first list load follows login.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                imBundle.logIn();
                if (handler != null) {
                    GetOnlineStateBusiness onlineStateBusiness = new GetOnlineStateBusiness();
                    onlineStateBusiness.getOnlineStatus();
                    handler.sendEmptyMessage(MSG_RELOAD);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering from EventBus and from the conversation service stops events from reaching
        // this activity after it is destroyed.
        super.onDestroy();
        if (mConversationViewHelper != null) {
            mConversationViewHelper.onRecycler();
        }
        if (extInfo != null) {
            extInfo.clear();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (conversationEventListener != null) {
            MJConversationServiceFacade.removeEventListener(conversationEventListener);
        }
    }

    /**
     * Tab switches only request a debounced reload, so fast repeated tab events cause one load.
     */
    public void onEvent(NaviTabEvent event) {
        damperLoadMessageData();

    }
    /**
     * Plain onEvent runs on the posting thread, and changeImUserStatus replies through the
     * handler.
     */
    public void onEvent(ChangeUserStatusEvent event) {
        changeImUserStatus(event.getStatus());
    }

    /**
     * Runs on the main thread. Type 1 clears unread messages both through ReadMessageBusiness and
     * locally in the conversation service. Type 2 deletes the conversation whose ccode is in
     * extInfo.
     */
    public void onEventMainThread(MsgOperaEvent event) {
        if (event == null)
            return;
        switch (event.opera_type) {
            //清空未读消息
            case 1:
                if (mReadMessageBusiness != null) {
                    mReadMessageBusiness.destroy();
                    mReadMessageBusiness = null;
                }
                mReadMessageBusiness = new ReadMessageBusiness(handler, thisActivity);
                mReadMessageBusiness.clear("messageBox");
                // Only success gives feedback: the toast is posted to the UI thread, and
                // MSG_CLEAR_S reloads the list. onData and onError do nothing.
                MJConversationServiceFacade.markAllConversationReaded(null, new DataCallback<Boolean>() {
                    @Override
                    public void onComplete() {
                        if (handler != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ViewUtil.showToast("已清除未读消息");
                                }
                            });
                            handler.sendEmptyMessage(MSG_CLEAR_S);
                        }
                    }

                    @Override
                    public void onData(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(String s, String s1, Object o) {

                    }
                });
                break;
            //删除消息
         case 2:
             // Deletion is requested without a callback, and the ccode of slot 0 is blanked right
             // away. No reload is started here.
             MJConversationServiceFacade.deleteConversationByCcodes(Collections.singletonList(event.extInfo), null, null);
             mConversationViewHelper.getModel().msgModels.get(0).ccode="";
             break;
        }
    }

    /**
     * Skips the first onResume, because onCreate already starts the first load after login. Every
     * later resume reloads the list.
     */
    private boolean isFirst = true;
    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst) {
            loadData();
        }
        isFirst = false;
    }

    /**
     * Accepts null, which the helper renders as the fallback state. Clearing isRenderClearData
     * afterwards lets the next load merge into this model, unless loadData sets the flag again.
     */
    void renderView(ConversationModel model) {
        if (mConversationViewHelper != null) {
            mConversationViewHelper.onRenderView(model);
        }
        isRenderClearData = false;
    }

    /**
     * 根据上班状态和是否为营业时间判断是否显示开启接单的提示框
     * @param inWorking 当前是否处于接单状态
     */
    private void showChangeStatusTipsDialog(boolean inWorking) {
        // Shown only when the guider is not working, the intent asked for the prompt, and the
        // holder factory allows the status change. Title and message depend on isWorkingTime. The
        // flag is cleared whatever the outcome, so the prompt is not repeated on later status
        // results.
        if (!inWorking && needShowOpenWorkingStatusTips ) {
            if (ConversationHolderFactory.openWorkingStatusChangeAble()) {
                MJAlertBaseBuilder builder = new MJNoticeDialog.Builder();
                boolean isWorkingTime = ConversationActivity.isWorkingTime();
                builder.title(isWorkingTime ? "开启接单" : "停止接单")
                        .msg(isWorkingTime ? "您只需回复顾客咨询或推荐商品，顾客下单即可获得佣金奖励2%或更高" : "非营业时间默认停止接单，您仍可继续接单获得线上客流")
                        .context(this)
                        .canceledOnTouchOutside(false)
                        .addItem(new SheetItem.Builder().itemTitle("开启接单").clickListener(new IMJAlertItemListener() {
                            @Override
                            public void onClick(View view, SheetItem item) {
                                // Accepting the prompt sets the status to working. The cancel item
                                // has no listener and only closes the dialog.
                                changeImUserStatus(true);
                            }
                        }).build())
                        .addItem(new SheetItem.Builder().itemTitle("取消").build())
                        .build().show();
            }
        }
        needShowOpenWorkingStatusTips = false;

    }


    /**
     * Static class with a weak reference, so the conversation service's hold on this listener does
     * not keep a destroyed activity alive.
     */
    public static class ConversationEventListener implements ConversationService.EventListener {


        private WeakReference<ConversationActivity> conversationActivityWeakReference;
        public ConversationEventListener(ConversationActivity conversationActivity) {
            this.conversationActivityWeakReference = new WeakReference<>(conversationActivity);
        }
        /**
         * Every service callback below logs and then asks for the same debounced reload. Which
         * conversations changed is ignored, because the whole list is reloaded.
         */
        @Override
        public void onConversationCreate(List<Conversation> list) {
            MJLogUtil.logE("IMLauncher", "onConversationCreate");
            onRefreshConversationListView();
        }

        @Override
        public void onConversationDelete(List<NtfConversationDelete> list) {
            MJLogUtil.logE("IMLauncher", "onConversationDelete");
            onRefreshConversationListView();
        }

        @Override
        public void onConversationRefreshed(List<Conversation> list) {
            MJLogUtil.logE("IMLauncher", "onConversationRefreshed");
            onRefreshConversationListView();
        }

        @Override
        public void onConversationUpdate(List<NtfConversationUpdate> list) {
            MJLogUtil.logE("IMLauncher", "onConversationUpdate");
            onRefreshConversationListView();
        }

        @Override
        public void onDeleteAllConversation() {
            MJLogUtil.logE("IMLauncher", "onDeleteAllConversation");
            onRefreshConversationListView();
        }

        @Override
        public void onMarkAllConversationReaded() {
            MJLogUtil.logE("IMLauncher", "onMarkAllConversationReaded");
            onRefreshConversationListView();
        }

        @Override
        public void onPeerInputStatusChg(String s, int i) {
            MJLogUtil.logE("IMLauncher", "onPeerInputStatusChg");
            onRefreshConversationListView();
        }

        /**
         * Does nothing once the activity has been collected. Otherwise it goes through
         * damperLoadMessageData, so a burst of notifications becomes one reload.
         */
        void onRefreshConversationListView() {
            if (conversationActivityWeakReference != null && conversationActivityWeakReference.get() != null) {
                conversationActivityWeakReference.get().damperLoadMessageData();
            }
        }
    }

    private void showOperationDialog(final ConversationMsgModel msgModel, int position) {
        if (msgModel == null) {
            return;
        }
        // The fragment is reused, so each listener set below must be replaced on every call to act
        // on the newly pressed msgModel.
        if (mOperationDialog == null) {
            mOperationDialog = new IMMessageOperationDialogFragment();
        }
        mOperationDialog.setOnToppingStatus(new IMMessageOperationDialogFragment.OnToppingStatus() {
            @Override
            public boolean isTopping() {
                // Position 1 means pinned. The dialog uses this to label the topping action.
                return msgModel.position == 1;
            }
        });
        mOperationDialog.setOnDeleteListener(new IMMessageOperationDialogFragment.OnDeleteListener() {
            @Override
            public void onDelete() {
                // The progress dialog is dismissed either by MSG_DELETE_S, which also reloads, or
                // by the error path, which shows the service's error text.
                showProgressDialog("");
                MJConversationServiceFacade.deleteConversationByCcodes(Collections.singletonList(msgModel.ccode), null,
                        new DataCallback<Map<String, Boolean>>() {
                            @Override
                            public void onData(Map<String, Boolean> stringBooleanMap) {

                            }

                            @Override
                            public void onComplete() {
                                if (handler != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ViewUtil.showToast("已删除");
                                        }
                                    });
                                    handler.sendEmptyMessage(MSG_DELETE_S);
                                }

                            }

                            @Override
                            public void onError(final String s, String s1, Object o) {
                                ConversationActivity.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        ViewUtil.showToast("删除失败：" + s);
                                    }
                                });
                            }
                        });

                if (msgModel != null) {
                    HashMap<String, String> paramsMap = new HashMap<>();
                    // Tracking parameters: hasNew is "1" when there are unread messages, and
                    // isGroup is "1" when targetType equals "-1", ignoring case. The click is
                    // logged right after the delete is requested, without waiting for the result.
                    paramsMap.put("hasNew", msgModel.unReadCount > 0 ? "1" : "0");
                    paramsMap.put("chatTargetId", msgModel.target.targetId);
                    paramsMap.put("converationId", msgModel.getConverationId());
                    paramsMap.put("isGroup", "-1".equalsIgnoreCase(msgModel.target.targetType) ? "1" : "0");
                    TBSUtil.ctrlClickedN(ConversationActivity.this, "DelEnter", paramsMap);
                }
            }
        });
        mOperationDialog.setOnToppingListener(new IMMessageOperationDialogFragment.OnToppingListener() {
            @Override
            public void onTopping() {
                showProgressDialog("");
                // Toggles the pin state: position 1 becomes 0 (unpin) and anything else becomes 1.
                // Example: position 1 gives newPosition 0, the toast "已取消置顶" and the tracking
                // event "CancelTop".
                int newPosition = msgModel.position == 1 ? 0 : 1;
                final int toppingPosition = newPosition;
                MJConversationServiceFacade.modifyConversationPosition(msgModel.ccode, newPosition, new DataCallback<Boolean>() {
                    @Override
                    public void onData(Boolean aBoolean) {

                    }

                    @Override
                    public void onComplete() {
                        if (handler != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ViewUtil.showToast(toppingPosition == 1 ? "已置顶" : "已取消置顶");
                                }
                            });
                            // On success MSG_TOPPING_S dismisses the progress dialog and reloads,
                            // so the new order comes from the service. On error the progress
                            // dialog is dismissed and a toast is shown.
                            handler.sendEmptyMessage(MSG_TOPPING_S);
                        }


                    }

                    @Override
                    public void onError(final String s, String s1, Object o) {
                        ConversationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                ViewUtil.showToast("置顶失败：" + s);
                            }
                        });
                    }
                });
                if (msgModel != null) {
                    HashMap<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("hasNew", msgModel.unReadCount > 0 ? "1" : "0");
                    paramsMap.put("chatTargetId", msgModel.target.targetId);
                    paramsMap.put("converationId", msgModel.getConverationId());
                    paramsMap.put("isGroup", "-1".equalsIgnoreCase(msgModel.target.targetType) ? "1" : "0");
                    TBSUtil.ctrlClickedN(ConversationActivity.this, newPosition == 1 ? "KeepTop" : "CancelTop", paramsMap);
                }

            }
        });
        // Shown with the support fragment manager. The listeners set above stay on the reused
        // fragment until the next long press replaces them.
        mOperationDialog.show(getSupportFragmentManager());

    }

}
