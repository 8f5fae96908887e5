/*
 * Connects the message list model to the chat list view. Model list callbacks are forwarded to the
 * view on the main thread, and model events become bubble events that decide when the list scrolls
 * to the bottom. When the load-more animation is on, a loading placeholder message is kept at the
 * top of the list until the model reports that every message is loaded. In the mode that
 * useNewVersion selects, arrive and load events control scrolling; otherwise each tail insertion
 * checks whether the user was already near the bottom.
 */
package com.taobao.message.chat.component.messageflow.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.base.AbMessageFlowPresenter;
import com.taobao.message.chat.component.messageflow.base.AbMessageFlowView;
import com.taobao.message.chat.component.messageflow.base.IMessageVOModel;
import com.taobao.message.chat.component.messageflow.data.LoadingMessageHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.dp.IMessageLoadHook;
import com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadCallBack;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.dataprovider.CallContext;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.dataprovider.ListDataProvider;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.FullLinkParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.taobao.message.opentracing.OpenTracing;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Description : Presnter for message
 */
public class MessageFlowPresenter extends AbMessageFlowPresenter {

    private static final String TAG = "MessageFlowPresenter";
    private static final String LOADING_ID_PRE = "loading";
    AbMessageFlowView mView;
    IMessageVOModel mMessageVOModel;
    /**
     * Cleared by the first insertion, which positions the list at the bottom or at the initial
     * message; later insertions only scroll conditionally.
     */
    private boolean mFirstLoadFlag = true;
    /**
     * Lets only the first upward scroll hand the placeholder to sendOldMemoryMessage.
     */
    private boolean mFirstScrollFlag = true;
    /**
     * When true, the pull-up and pull-down gestures swap which load method handleEvent calls.
     */
    private boolean isReversed = false;
    /**
     * Owns the loading placeholder, which is created once in onItemRangeInserted and removed on
     * load-all-finish and in end.
     */
    private LoadingMessageHelper mLoadingHelper = new LoadingMessageHelper();
    /**
     *   是否已经load完了所有消息
     **/
    private boolean loadingFinish = false;
    private MessageFlowContract.Props messageFlowProps;
    /**
     * When non-null, the first insertion scrolls to this message instead of the bottom, and
     * useNewVersion becomes true.
     */
    private MsgCode mInitMsgCode;
    /**
     * Stays null unless the props enable the load-more animation, since only that branch assigns
     * it.
     */
    private IDataProviderHook mHook;

    /**
     * mView is assigned as the last step; the listeners registered before it read mView only when
     * events arrive later.
     */
    public MessageFlowPresenter(AbMessageFlowView view, IMessageVOModel model, MessageFlowContract.Props props) {
        messageFlowProps = props;
        mInitMsgCode = messageFlowProps.getInitMsgCode();
        mMessageVOModel = model;
        mMessageVOModel.addOnListChangedCallback(this);
        if (props.isShowLoadMoreAnimation()) {
            // Keeps the placeholder at index 0. For [A, B, loading, C], the placeholder at index 2
            // is removed, and if loadingFinish is still false a new one built from A is inserted
            // at index 0. Only the first match is handled, and a placeholder already at index 0 is
            // left as it is.
            mHook = new IDataProviderHook<Message>() {

                @Override
                public List<Message> hookBeforeDataHandle(List<Message> messageList, CallContext callContext) {
                    return messageList;
                }

                @Override
                public List<Message> hookAfterDataHandle(ListDataProvider dataProvider) {
                    List<Message> datas = dataProvider.getObservableList();
                    if (datas != null && datas.size() > 0) {
                        // Replaced with the element at index 0 on the first pass, so the empty
                        // Message is only an initial value.
                        Message lastMsg = new Message(null);
                        for (int i = 0; i < datas.size(); i++) {
                            Message msg = datas.get(i);
                            if (i == 0) {
                                lastMsg = msg;
                            }
                            if (i != 0 && msg != null && msg.getCode() != null && mLoadingHelper.getLoadingId(false).equals(msg.getCode().getMessageId())) {
                                dataProvider.removeDataList(Collections.singletonList(msg));
                                if (!loadingFinish) {
                                    dataProvider.addDataByIndex(mLoadingHelper.createLoadingMessage(lastMsg).originMessage, 0);
                                }

                                return datas;

                            }
                        }
                    }

                    return datas;
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {

                }
            };
            // Wraps whatever load hook the model already had, so its load and arrive callbacks
            // still run while the cursor choice is overridden.
            model.addMessageHook(mHook);
            final IMessageLoadHook messageLoadHook = mMessageVOModel.getMessageLoadHook();
            mMessageVOModel.setMessageLoadHook(new IMessageLoadHook() {
                @Override
                public void loadMessageAfter(Conversation conversation, Map<String, Object> params, Message message,
                                             List<Message> messages, IMessageResPreLoadCallBack preLoadCallBack) {
                    if (null != messageLoadHook) {
                        messageLoadHook.loadMessageAfter(conversation, params, message, messages, preLoadCallBack);
                    }
                }

                @Override
                public void arriveMessageAfter(Conversation conversation, Map<String, Object> params, Message message,
                                               List<Message> messages, IMessageResPreLoadCallBack preLoadCallBack) {
                    if (null != messageLoadHook) {
                        messageLoadHook.arriveMessageAfter(conversation, params, message, messages, preLoadCallBack);
                    }
                }

                // If the default cursor is a placeholder (id starting with "loading"), the cursor
                // moves to its real neighbour. For a placeholder at the head it returns element 1;
                // for one at the tail it returns the second-to-last element. A one-element list or
                // a null code throws inside the try, and the default cursor is returned.
                @Override
                public Message customCursor(Conversation conversation, Message defaultMessage, List<Message> messagesInMemory) {
                    try {
                        if (null != messagesInMemory && messagesInMemory.size() > 0 && null != defaultMessage && defaultMessage.getCode().getMessageId().startsWith(LOADING_ID_PRE)) {
                            if (messagesInMemory.get(0).getCode().getMessageId().startsWith(LOADING_ID_PRE)) {
                                return messagesInMemory.get(1);
                            } else if (messagesInMemory.get(messagesInMemory.size() - 1).getCode().getMessageId().startsWith(LOADING_ID_PRE)) {
                                return messagesInMemory.get(messagesInMemory.size() - 2);
                            }
                        }
                    } catch (Exception e) {
                    }

                    return defaultMessage;
                }
            });

        }
        // Registered in both modes. load-all-finish drops the placeholder from memory. add-loading
        // re-runs the placeholder hook on the given provider. A load event whose arg2 is Boolean
        // true becomes a first-page bubble event.
        mMessageVOModel.addEventListener(event -> {
            if ("event_type_message_load_all_finish".equals(event.type)) {
                loadingFinish = true;
                mMessageVOModel.removeMemoryMessage(mLoadingHelper.getLoadingMessage());
            } else if ("event_type_message_add_loading".equals(event.type)) {
                ListDataProvider dataProvider = (ListDataProvider) event.arg1;
                if (dataProvider == null) {
                    return;
                }
                MessageLog.e("messageUILoad", "-EVENT_TYPE_MESSAGE_ADD_LOADING- ");
                if (mHook != null) {
                    mHook.hookAfterDataHandle(dataProvider);
                }
            } else if ("event_type_message_load".equals(event.type)) {
                Object obj = event.arg2;
                if (obj == null) {
                    return;
                }
                if (obj instanceof Boolean && ((Boolean) obj)) {
                    MessageLog.e(TAG, " first page event dispatch ");
                    BubbleEvent addEvent = new BubbleEvent("event.message.first.page",event.content);

                    addEvent.strArg0 = event.name;
                    addEvent.boolArg0 = true;
                    dispatch(addEvent);
                }
            }
        });
        // Decided once at construction, so these listeners exist only if an initial message code
        // was passed or the model's specific-range flag was already set.
        if (useNewVersion()) {
            mMessageVOModel.addEventListener(event -> {
                if (MessageConstant.Event.MESSAGE_ARRIVE_EVENT_TYPE.equals(event.type)) {
                    // An arrive event with no content is still reported, with boolArg0 false to
                    // mark that no scroll happened.
                    if (event.content == null) {
                        BubbleEvent addEvent = new BubbleEvent("event.message.msgflow.arrive", null);
                        addEvent.strArg0 = event.name;
                        addEvent.boolArg0 = false;
                        dispatch(addEvent);
                        return;
                    }

                    // Name "1" forces a scroll to the bottom whatever the current position, and is
                    // reported with boolArg0 true.
                    if ("1".equals(event.name)) {
                        mView.scrollToBottom();
                        List<Message> messages = (List<Message>) event.content;
                        BubbleEvent addEvent = new BubbleEvent("event.message.msgflow.arrive", messages);
                        addEvent.strArg0 = event.name;
                        addEvent.boolArg0 = true;
                        dispatch(addEvent);
                        return;
                    }

                    // scroll message only when message list hit it's bottom
                    List<Message> messages = (List<Message>) event.content;
                    List<MessageVO> datas = mMessageVOModel.getMessageVOList();
                    // An empty list gives lastPosition -1 and no last message, so stayAtDown stays
                    // false and the view does not scroll.
                    int lastPosition = datas.size() - 1;
                    MessageVO lastMessage = lastPosition >= 0 ? datas.get(lastPosition) : null;
                    boolean stayAtDown = false;
                    if (lastMessage != null) {
                        stayAtDown = needToScrollToBottomNew(datas, lastMessage, messages.size());
                    }

                    if (stayAtDown) {
                        mView.scrollToBottom();
                    }
                    BubbleEvent addEvent = new BubbleEvent("event.message.msgflow.arrive", messages);
                    addEvent.strArg0 = event.name;
                    addEvent.boolArg0 = stayAtDown;
                    dispatch(addEvent);

                } else if ("event_type_message_load".equals(event.type)) {

                    // A load event with arg1 equal to 1 scrolls to the bottom. The listener
                    // registered next checks the same condition, so in this mode both listeners
                    // call scrollToBottom.
                    if (event.arg1 instanceof Integer && (Integer) event.arg1 == 1) {
                        mView.scrollToBottom();
                    }

                } else if ("event_type_lost_init_message_cursor".equals(event.type)) {
                    dispatch(new BubbleEvent("event.message.msgflow.initCursorLost"));
                }

            });
            mMessageVOModel.addEventListener(event -> {
                if ("event_type_message_load".equals(event.type)) {
                    if (event.arg1 instanceof Integer && (Integer) event.arg1 == 1) {
                        mView.scrollToBottom();
                    }
                }
            });
        }
        mView = view;
    }

    /**
     * Expects a non-null code and casts every originMessage to Message without checking, unlike
     * findMessagePositon.
     */
    final boolean containsMsg4VO(List<MessageVO> vos, MsgCode code) {
        for (MessageVO vo : vos) {
            if (code.equals(((Message) vo.originMessage).getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an index into the VO list, not an adapter position; callers add getHeaderViewsCount.
     * Null entries and entries that are not Message objects are skipped, and -1 means the message
     * was not found or the code was null.
     */
    private int findMessagePositon(MsgCode code) {
        if (code == null) return -1;
        List<MessageVO> vos = mMessageVOModel.getMessageVOList();
        for (int i = 0; i < vos.size(); i++) {
            if (vos.get(i) == null || !(vos.get(i).originMessage instanceof Message)) {
                continue;
            }
            if (code.equals(((Message) vos.get(i).originMessage).getCode())) {
                return i;
            }
        }
        return -1;

    }

    /**
     * Returns the code of the message the model maps this one to, but only if that code has a
     * non-empty id that differs from the input's id, ignoring case. Any other result or any
     * exception returns the input code unchanged.
     */
    final MsgCode getMergeMessage(MsgCode code) {
        try {
            Message originMessage = mMessageVOModel.getMergeMessage(code);
            if (originMessage != null && originMessage.getCode() != null && !TextUtils.isEmpty(originMessage.getCode().getMessageId())
                    && !originMessage.getCode().getMessageId().equalsIgnoreCase(code.getMessageId())) {
                return originMessage.getCode();
            }
        } catch (Exception e) {
            if (Env.isDebug()) {
                MessageLog.d(TAG, "MessageFlowComponent getMergeMessage error");
                e.printStackTrace();
            }
        }
        return code;
    }

    @Override
    public void scrollToMessage(MsgCode code) {
        if (code == null) {
            return;
        }
        List<MessageVO> vos = mMessageVOModel.getMessageVOList();
        if (vos.size() <= 0) return;
        // Scrolling targets the merged message when one exists, both for the in-list search and
        // for the range load.
        final MsgCode mergeMessage = getMergeMessage(code);
        if (containsMsg4VO(vos, mergeMessage)) {
            int i = 0;
            for (; i < vos.size(); i++) {
                if (((Message) vos.get(i).originMessage).getCode().equals(mergeMessage)) {
                    break;
                }
            }
            // For a target at VO index 7 with one header view, the view scrolls to adapter
            // position 8 with offset 0.
            mView.scrollToPositionWithOffset(i + mView.getHeaderViewsCount(), 0);
            return;
        }
        // If the target is not loaded yet, 15 newer messages starting at the target are fetched.
        // The callback switches to the UI thread and scrolls to the top, but only if the
        // re-resolved target is now in the list.
        mMessageVOModel.loadSpecificRangeMessage(FetchType.FetchTypeNew, 15, null, mergeMessage, new DataCallback<List<Message>>() {
            @Override
            public void onData(List<Message> data) {
                UIHandler.post(() -> {
                    MsgCode po = getMergeMessage(mergeMessage);
                    if (containsMsg4VO(mMessageVOModel.getMessageVOList(), po)) {
                        mView.scrollToPositionWithOffset(0, 0);
                    }
                });
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                MessageLog.e(TAG, "errorCode:" + errorCode + ", errorMsg:" + errorMsg);
            }
        });

    }

    /**
     * Records an open-tracing completion for the message-load stage, tagged with the kind of list
     * change.
     */
    private void mark(String type) {
        OpenTracing.complete(TaoIdentifierProvider.getIdentifier(), "MsgLoad", 6, "type", String.valueOf(type));
    }

    /**
     * Check if message adapter need to scroll to bottom
     * 1, first message
     * 2, last message visible
     *
     * @param messageVOS
     * @param vo
     * @param positionStart
     * @param itemCount
     * @return true, indicates message list is currently at bottom and need to scroll to bottom
     * false, currently not at bottom, can't scroll to bottom
     */
    private boolean needToScrollToBottom(List<MessageVO> messageVOS, MessageVO vo, int positionStart, int itemCount) {

        // head type 2 marks the first message header
        if (vo.headType == 2) {
            return true;
        }

        // change list is at visit scope ?
        return mView.getLastVisiblePosition() + 1 == positionStart && positionStart + itemCount == messageVOS.size()
                || mView.getLastVisiblePosition() >= (messageVOS.size() - 4);
    }

    /**
     * Check if message adapter need to scroll to bottom
     * 1, last message visible
     *
     * @return true, indicates message list is currently at bottom and need to scroll to bottom
     * false, currently not at bottom, can't scroll to bottom
     */
    private boolean needToScrollToBottomNew(List<MessageVO> messageVOS, MessageVO vo, int itemCount) {

        // change list is at visit scope ?
        return mView.getLastVisiblePosition() >= (messageVOS.size() - 3 - itemCount);
    }

    /**
     * Runs only on the main thread; onItemRangeInserted posts it there when needed. The view's
     * data is refreshed before the insertion is announced so the notified range matches the list.
     */
    private void onInnerItemRangeInserted(List<MessageVO> sender, final int positionStart, final int itemCount) {
        MessageLog.e("messageUILoad", " ui onInnerItemRangeInserted");
        MonitorProvider monitorAdapter = ConfigManager.getInstance().getMonitorAdapter();
        // Reports a full-link monitor record for the UI stage on each insertion when a monitor
        // adapter is configured.
        FullLinkParam.Builder builder = new FullLinkParam.Builder(5, "", "5", "1", "600", null, "1000", 0);
        if (null != monitorAdapter) {
            monitorAdapter.fullLink(builder.build());
        }
        mView.setData(sender);


        mView.notifyAddMessageNew(positionStart, itemCount);

        if (mFirstLoadFlag) {
            mFirstLoadFlag = false;

            // The first insertion goes to the bottom by default, or to the initial message when
            // one was given and is present. If that message is absent, the list is not moved.
            if (mInitMsgCode == null) {
                mView.scrollToBottom();

            } else {
                int position = findMessagePositon(mInitMsgCode);
                if (position >= 0) {
                    mView.scrollToPositionWithOffset(position + mView.getHeaderViewsCount(), 0);
                    //first page scrollTo msgCode,use configCenter decide if shimmer
                    ConfigurableInfoProvider configurableInfoProvider = ConfigManager.getInstance().getConfigurableInfoProvider();
                    // The highlight is on by default, since the config value defaults to "1". It
                    // runs 100 ms later, presumably after the scroll has been laid out, using the
                    // VO index without the header offset.
                    if (configurableInfoProvider != null && "1".equals(configurableInfoProvider.getConfig("mpm_business_switch", "shimmerItem", "1"))) {
                        UIHandler.postDelayed(() -> mView.shimmerItemByPosition(position, Color.parseColor("#27FFC300")), 100);
                    }
                }
            }
            MessageLog.e("messageUILoad", "onInnerItemRangeInserted end--" + itemCount);
        } else if (sender.size() != 0 && positionStart + itemCount == sender.size()) {
            if (useNewVersion()) {
                return;
            }
            if (needToScrollToBottom(sender, sender.get(sender.size() - 1), positionStart, itemCount)) {
                mView.scrollToBottom();
            }
        }
    }

    /**
     * Re-evaluated on each call, so the model flag can switch handleEvent and insertion behaviour
     * after construction even though the extra listeners were fixed at construction.
     */
    private boolean useNewVersion() {
        return mInitMsgCode != null || mMessageVOModel.getSpecificRangeMessageFlag();
    }

    @Override
    public void clearData() {
        mMessageVOModel.clearData();
    }

    /**
     * Removes the placeholder from the model's memory and detaches the data hook so neither
     * outlives the presenter.
     */
    @Override
    public void end() {
        super.end();
        if (mLoadingHelper.getLoadingMessage() != null) {
            mMessageVOModel.removeMemoryMessage(mLoadingHelper.getLoadingMessage());
        }
        mMessageVOModel.removeMessageHook(mHook);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (event == null) {
            return false;
        }

        // Send-status clicks are consumed here with no further action.
        if (TextUtils.equals("event.message.msgflow.sendStatusClick", event.name)) {
            return true;
        } else if (TextUtils.equals("event.message.msgflow.listScrolled", event.name)) {

            // Only the first upward scroll (negative intArg1) before everything is loaded passes
            // the placeholder to the model; the flag stops any repeat.
            if (mFirstScrollFlag && event.intArg1 < 0 && !loadingFinish) {
                mFirstScrollFlag = false;
                Message oldMessage = mLoadingHelper.getLoadingMessage();
                mMessageVOModel.sendOldMemoryMessage(oldMessage);
            }

            return true;
        }

        // Now, top-pull down will load more
        if (isReversed) {
            if (TextUtils.equals(event.name, "event.message.msgflow.listPullUpToLoad")) {
                mMessageVOModel.loadMoreMessage(null);
                return true;
            } else if (TextUtils.equals(event.name, "event.message.msgflow.listPullDownToLoad")) {
                mMessageVOModel.loadLastMessage(null);
                return true;
            }

        } else {

            if (TextUtils.equals(event.name, "event.message.msgflow.listPullDownToLoad")) {
                mMessageVOModel.loadMoreMessage(null);
                return true;
            } else if (TextUtils.equals(event.name, "event.message.msgflow.listPullUpToLoad") && useNewVersion()) {
                mMessageVOModel.loadLastMessage(null);
                return true;
            }

        }


        return false;
    }

    @Override
    public void setReversed(boolean reversed) {
        this.isReversed = reversed;
    }

    @Override
    public boolean smartReload() {
        return mMessageVOModel.smartReloadMessage();
    }

    /**
     * Cached VOs are replayed as one insertion from index 0 before the model starts, so the
     * first-load positioning runs on them and the load that follows only triggers the conditional
     * scroll logic. Loading is skipped when the props disable it.
     */
    @Override
    public void start() {
        mView.setData(mMessageVOModel.getMessageVOList());
        int size = mMessageVOModel.getMessageVOList().size();
        if (size > 0) {
            onItemRangeInserted(mMessageVOModel.getMessageVOList(), 0, size);
        }
        MessageLog.e("messageUILoad", " present start ui get size is " + size);
        mMessageVOModel.onStart();
        if (!messageFlowProps.isDisableLoadMessages()) {
            mMessageVOModel.loadMessage();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onChanged(List<MessageVO> sender) {

    }

    /**
     * Notifies the view directly on the main thread and otherwise posts to the UI handler; a null
     * payload means a full rebind of the range.
     */
    @SuppressLint("NewApi")
    @Override
    public void onItemRangeChanged(List<MessageVO> sender, final int positionStart, final int itemCount) {

        mark("changed");
        MonitorProvider monitorAdapter = ConfigManager.getInstance().getMonitorAdapter();
        FullLinkParam.Builder builder = new FullLinkParam.Builder(5, "", "5", "1", "600", null, "1000", 0);
        if (null != monitorAdapter) {
            monitorAdapter.fullLink(builder.build());
        }

        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            mView.notifyItemRangeChanged(positionStart, itemCount, null);
        } else {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.notifyItemRangeChanged(positionStart, itemCount, null);
                }
            });
        }
    }

    @Override
    public void onItemLoad(int count) {
    }

    /**
     * The placeholder is built once from the first element of the first non-empty insertion, and
     * only with the load-more animation on. It is built on the calling thread, before any switch
     * to the main thread.
     */
    @SuppressLint("NewApi")
    @Override
    public void onItemRangeInserted(final List<MessageVO> sender, final int positionStart, final int itemCount) {
        mark("inserted");

        // Create a loading message at the first time
        // When first load then set the loading message id
        if (sender != null && sender.size() > 0 && null == mLoadingHelper.getLoadingMessage() && messageFlowProps.isShowLoadMoreAnimation()) {
            mLoadingHelper.createLoadingMessage((Message) sender.get(0).originMessage);
        }

        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            onInnerItemRangeInserted(sender, positionStart, itemCount);
        } else {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    onInnerItemRangeInserted(sender, positionStart, itemCount);
                }
            });
        }
    }

    /**
     * Forwards moves with the same main-thread check as the other callbacks.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    public void onItemRangeMoved(List<MessageVO> sender, final int fromPosition, final int toPosition) {

        mark("move");
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            mView.notifyItemRangeMoved(fromPosition, toPosition);
        } else {
            UIHandler.post(() -> mView.notifyItemRangeMoved(fromPosition, toPosition));
        }
    }

    /**
     * Removal notices follow the same thread rule so the view's adapter is updated only on the
     * main thread.
     */
    @SuppressLint("NewApi")
    @Override
    public void onItemRangeRemoved(List<MessageVO> sender, final int positionStart, final int itemCount) {
        mark("removed");
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            mView.notifyRemoveMessage(positionStart, itemCount);
        } else {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.notifyRemoveMessage(positionStart, itemCount);
                }
            });
        }
    }

}
