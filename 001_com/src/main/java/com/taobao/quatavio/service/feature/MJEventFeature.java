/*
 * Adds chat-page behaviour on top of ChatBizFeature: on mount it picks the tracking page name,
 * creates mSafeHandler, reads entry arguments and, by biz type, starts the private-chat queries
 * (chat info, working status, focus state, entry report) or the group counter query. Those query
 * objects are given mSafeHandler, and IMFeatureSafeHandlerCallBack turns their result messages
 * into field updates and title-bar refreshes; each refresh is a message of code 1 that builds
 * header configurers and applies them once through a layer transactor. In parallel it subscribes
 * to the chat component to attach a scrolling button row above the input; buttons buffered in
 * imColumnVOS are drawn once both the row and the chat-info result exist. Bubble events from the
 * message flow and input are intercepted to tag goods links with a channel, and handled to log
 * clicks and open the goods picker, taxi page or settings page. Unmounting clears pending handler
 * messages and destroys the query objects it still owns.
 */
package com.taobao.quatavio.service.feature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chat.CommonBizFeature;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.goods.MiaoJieItemUrlMatch;
import com.taobao.message.chat.component.messageflow.view.extend.goods.ShareGoodsMsgVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.container.common.model.Action;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.EndConversationBusiness;
import com.taobao.quatavio.business.FollowUserRequestV1;
import com.taobao.quatavio.business.InitiateImChatBusiness;
import com.taobao.quatavio.business.QueryFocusStateBusiness;
import com.taobao.quatavio.business.QueryImUserDataModel;
import com.taobao.quatavio.business.QueryImUserNoAddPoundsBusiness;
import com.taobao.quatavio.business.datamanager.remoteobject.util.MTopTipUtil;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.service.busness.BottomButtonInfo;
import com.taobao.quatavio.service.busness.MtopCustomerTagBusiness;
import com.taobao.quatavio.service.busness.MtopGroupQueryCounterInfoBusiness;
import com.taobao.quatavio.service.busness.MtopGroupQueryCounterInfoResponseDataModel;
import com.taobao.quatavio.service.busness.MtopQueryPrivateChatInfoBusiness;
import com.taobao.quatavio.service.busness.MtopQueryPrivateChatInfoResponseDataModel;
import com.taobao.quatavio.service.router.ChatActivityStackManager;
import com.taobao.shoppingstreets.ui.view.RectMJUrlImageView;
import com.taobao.quatavio.util.DESEncrypt;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.PhenixUtils;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.WeexOrH5DialogActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.intf.Mtop;

/**
 * Exported as a container extension under NAME. State such as isFocus, counterId and the query
 * objects belongs to one chat page, while UT_PAGE_NAME is static, so every instance shares it and
 * the last mount decides the page name used in all later logging.
 */
@ExportExtension
public class MJEventFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.TBHeadClick";
    public static final String RIGHT_CLICK_ACTION = "event.header.right.click";
    public static final String RIGHT_ONE_CLICK_ACTION = "event.header.more.click";
    public static final String SELECT_GOODS_CLICK_ACTION = "event.input.goods.click";
    public static final String TAKE_TAXI_CLICK_ACTION = "event.input.goods.taketaxi";
    public static final String DEBUG_TAKE_TAXI = "https://pre-mos.mall.example/trip/tripGuider?fullscreen=4&hideFrame=true&from=mos&orderSource=imInvite";
    public static final String RELEASE_TAKE_TAXI = "https://mos.mall.example/trip/tripGuider?fullscreen=4&hideFrame=true&from=mos&orderSource=imInvite";
    public static final String INPUT_EDIT_FOCUS = "event.message.input.focus";
    public static final String MESSAGE_SEND = "send";
    public static final String MESSAGE_PLUS = "plus";
    public static final String MESSAGE_TAKE_PHOTO = "takephoto";
    public static final String MESSAGE_ALBUM = "album";
    /**
     * Key read from the component group's runtime params by initCustomArgs; the value becomes
     * mjEntrance and is sent with the entry report.
     */
    public static String CUSTOM_ARGS_ENTRANCE = "mjEntrance";
    /**
     * Key of a JSON string in the runtime params, parsed into extJsonObj by initCustomArgs.
     */
    public static String CUSTOM_ARGS_EXT = "mjExt";
    /**
     * Button links with this prefix go through NavUtil routing; any other non-empty link, except
     * the end-session value, opens in WeexOrH5DialogActivity.
     */
    private static final String MJ_ROUTER_FLAG = "miaojie:";
    /**
     * Button link value that, instead of navigating, sends the end-conversation request for the
     * current target.
     */
    private static final String SHSIM_FINISHCHATSESSION = "SHSIM_FINISHCHATSESSION";
    /**
     * Buffer of input-header buttons. Handler case 101 appends the chat-info result and then calls
     * showInputTypeHeader, which queues each valid entry for drawing and empties the list, so an
     * entry is drawn at most once.
     */
    public List<BottomButtonInfo> imColumnVOS = new ArrayList<>();
    /**
     * Rewritten in componentWillMount: "Page_GroupChat" when the target type is "-1", "Page_Chat"
     * for any other non-empty type, and left unchanged when the target or its type is missing.
     */
    public static String UT_PAGE_NAME = "Page_Chat";
    /**
     * Horizontal row created in the ChatComponent subscription; dynamic buttons are added to it,
     * each preceded by a 5dp spacer.
     */
    private LinearLayout inputTypeHeader;
    private EndConversationBusiness endConversationBusiness;
    // If isFocus==NULL，means initial state
    private Boolean isFocus = null;
    // 默认是导购聊天
    private long counterId;
    /**
     * Cleared only for biz type "211" (group chat); feeds isPrivateChat in every title-bar refresh
     * message.
     */
    private boolean isPrivate = true;
    private String groupStoreId;
    /**
     * True only while the target is a guider who is not working and the target type is "3";
     * computed in setWorkingStatus and carried into the subtitle configurer.
     */
    private boolean mVisiableWorkingStatus;
    /**
     * Stays "0" when the param is absent or reading the params throws.
     */
    private String mjEntrance = "0";
    /**
     * Stays null when parsing throws; it is passed as is to the entry report.
     */
    private JSONObject extJsonObj = null;
    private InputContract.IInput mInput;
    /**
     * Set from the chat-info result in onChatInfoBack; the settings branch of handleEvent appends
     * it to the URL as guider=1 or guider=0.
     */
    private boolean isGuider;
    /**
     * Created in componentWillMount before any query starts, because every query object that
     * reports back is constructed with it; its messages are handled by
     * IMFeatureSafeHandlerCallBack.
     */
    private Handler mSafeHandler;
    /**
     * Captured from the ChatComponent subscription; handler case 101 needs it to attach the VVIP
     * header, and skips that step while it is still null.
     */
    private MessageFlowContract.IMessageFlow iMessageFlow;

    private InitiateImChatBusiness initiateImChatBusiness;

    private MtopQueryPrivateChatInfoBusiness queryPrivateChatInfoBusiness;
    private MtopGroupQueryCounterInfoBusiness queryGroupChatInfoBusiness;
    private QueryImUserNoAddPoundsBusiness mQueryImUserBusiness;
    private QueryFocusStateBusiness mQueryFocusStateBusiness;
    private MtopCustomerTagBusiness queryCustomerTagBusiness;

    // 商品卡片点击埋点
    private void UT_ClickGoodsCardEvent(BubbleEvent<?> event) {
        // Callers run this inside their own try blocks, so when the content is not a
        // ShareGoodsMsgVO the cast throws and only this log is lost, not the event.
        Map<String, String> property = new HashMap<>();
        if(mTarget != null) {
            property.put("chatTargetId", mTarget.getTargetId());
        }
        // Empty string when there is no target or its id is empty.
        property.put("converationId", getConverationId());
        MessageVO messageVO = IMUtils.getMessageVO(event);
        if (messageVO != null && messageVO.content != null) {
            property.put("itemId", ((ShareGoodsMsgVO)messageVO.content).itemId);
        }
        if (messageVO != null && messageVO.originMessage != null ) {
            if(messageVO.originMessage instanceof Message) {
                if (((Message) messageVO.originMessage).getSender() != null) {
                    property.put("sendId", ((Message)messageVO.originMessage).getSender().getTargetId());
                }
            }
        }
        // Logged as a click named "ChatItemEnter" on the current page name.
        TBSUtil.ctrlClickedN(UT_PAGE_NAME, "ChatItemEnter", property);
    }

    /**
     * Any earlier request object is destroyed before a new one is made, so only one
     * end-conversation request is tracked at a time. mTarget must be non-null here.
     */
    private void endConversation() {
        if (endConversationBusiness != null) {
            endConversationBusiness.destroy();
            endConversationBusiness = null;
        }
        // Built with mSafeHandler, so its outcome is delivered as a handler message; unmounting
        // does not destroy it.
        endConversationBusiness = new EndConversationBusiness(mSafeHandler, mContext);
        endConversationBusiness.endConversation(mTarget.getTargetId());
    }

    /**
     * 关注店员
     * @param userId
     */
    private void followUser(String userId) {
        // Follows optimistically: the title bar shows the followed state before the request is
        // sent, and is switched back only when the response reports failure.
        FollowUserRequestV1 requestV1 = new FollowUserRequestV1();
        requestV1.setFlag(1);
        requestV1.setFromUser(PersonalModel.getInstance().getTbUserId());
        // A target id that is not a number throws NumberFormatException here, before the focus
        // state changes; onReceive catches it.
        requestV1.setToUserId(Long.parseLong(userId));
        updateFocusStatus(true);
        // Asynchronous request built from the shared application context and the configured TTID;
        // the listener runs when it finishes.
        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID)
                .build(requestV1, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                        // Only a failed API result is handled; success keeps the state already
                        // shown.
                        if (!mtopFinishEvent.getMtopResponse().isApiSuccess()) {
                            if (mSafeHandler != null) {
                                // The toast is posted to mSafeHandler, so it runs on the handler's
                                // thread rather than the request callback's thread.
                                mSafeHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewUtil.showToast("关注失败");
                                    }
                                });
                            }
                            // Reverting goes through refreshTitleBar, which also sends a handler
                            // message, so the title bar update itself runs on the handler's
                            // thread.
                            updateFocusStatus(false);
                        }
                    }
                })
                .asyncRequest();
    }

    /**
     * Builds one 25dp-high pill-shaped button with the icon on its left. isFinishConversation only
     * chooses the background drawable; the one caller in this class passes false.
     */
    private TextView generateBottomItemViewByGuiderStyle(Context context, String text, Drawable drawable, boolean isFinishConversation) {
        TextView tv = new TextView(context);
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = UIUtils.dip2px(context, 25);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        tv.setLayoutParams(lp);
        tv.setText(text);
        tv.setTextColor(context.getResources().getColor(R.color.black));
        tv.setTextSize(12);
        tv.setGravity(Gravity.CENTER);
        if (isFinishConversation) {
            tv.setBackgroundResource(R.drawable.shape_im_bottom_item);
        } else {
            tv.setBackgroundResource(R.drawable.shape_end_conversation);
        }
        // The 14dp icon size becomes pixels with rounding: at density 2.0, 14 * 2.0 + 0.5 = 28.5,
        // and the int cast gives 28 px.
        float density = context.getResources().getDisplayMetrics().density;
        int ofSize = (int) (14 * density + 0.5f);
        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the icon
        // would have zero size.
        drawable.setBounds(0, 0, ofSize, ofSize);
        tv.setCompoundDrawablePadding(4);
        tv.setCompoundDrawables(drawable, null, null, null);
        // 10dp of horizontal padding on both sides and none vertically, so the text stays centred
        // in the fixed 25dp height.
        int dip2px = UIUtils.dip2px(context, 10);
        tv.setPadding(dip2px, 0, dip2px, 0);
        return tv;
    }

    /**
     * The row fills its parent, with 15dp padding at left and right and 10dp at the top, so the
     * first button clears the edge and the input area's top.
     */
    private LinearLayout generateInputHeaderBottomContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        layout.setLayoutParams(lp);
        layout.setPadding(UIUtils.dip2px(context, 15), UIUtils.dip2px(context, 10), UIUtils.dip2px(context, 15), 0);
        return layout;
    }

    /**
     * The icon is fetched first, and the spacer and button are added only inside onSuccess.
     * Buttons therefore appear in the order their icons finish loading, not in list order, and a
     * button is added only when onSuccess runs.
     */
    private void generateInputHeaderDynamicButton(final Context context, final LinearLayout parent, final BottomButtonInfo buttonInfo) {
        if (buttonInfo == null) {
            return;
        }

        PhenixUtils.getDrawable(buttonInfo.picUrl, new PhenixUtils.IPhenixDrawableListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                View view = new View(context);
                // A 5dp-wide spacer goes before each button, which keeps neighbouring buttons
                // apart without margins.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dip2px(context, 5), UIUtils.dip2px(context, 25));
                view.setLayoutParams(layoutParams);
                final TextView item = generateBottomItemViewByGuiderStyle(context, buttonInfo.title, drawable, false);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The link is checked in order: empty does nothing and logs nothing,
                            // the end-session value ends the conversation, the router prefix goes
                            // to NavUtil, and anything else opens in the dialog activity.
                            if (TextUtils.isEmpty(buttonInfo.link)) {
                                return;
                            } else if (SHSIM_FINISHCHATSESSION.equals(buttonInfo.link)) {
                                // 通知后台结束会话
                                endConversation();
                            } else if (buttonInfo.link.startsWith(MJ_ROUTER_FLAG)) {
                                NavUtil.startWithUrl(mContext, buttonInfo.link);
                            } else {
                                // mContext is started directly and then cast to ComponentActivity
                                // for the zero-duration transition, so this branch needs an
                                // activity context; a failed cast lands in the catch below.
                                Intent intent = new Intent(mContext, WeexOrH5DialogActivity.class);
                                intent.putExtra(WeexOrH5DialogActivity.BUNDLE_URL, buttonInfo.link);
                                mContext.startActivity(intent);
                                ((ComponentActivity) mContext).overridePendingTransition(0, 0);
                            }
                            // 上报埋点
                            if (!TextUtils.isEmpty(buttonInfo.track)) {
                                // Logged only when the button has a track name; the target id is
                                // added only when mTarget is set.
                                Properties properties = new Properties();
                                if(mTarget != null) {
                                    properties.put("chatTargetId", mTarget.getTargetId());
                                }
                                properties.put("converationId", getConverationId());
                                TBSUtil.ctrlClickedRN("Page_Chat", buttonInfo.track, properties);
                            }
                        } catch (Exception e) {
                            // Any failure in routing or logging is printed and swallowed, so a bad
                            // link never crashes the click.
                            e.printStackTrace();
                        }
                    }
                });
                parent.addView(view);
                parent.addView(item);
            }
        });
    }

    /**
     * 生成VVIP顶部栏（含拨打电话按钮）
     *
     * @param context
     * @return
     */
    private View generateVVIPView(final Context context) {
        // Builds the VVIP banner: an image sized by a fixed width-to-height ratio, with a call
        // button laid over its right edge. Building it also logs an exposure, and it reads mTarget
        // without a null check, so a target is required.
        FrameLayout vvipLayout = new FrameLayout(context);
        vvipLayout.setPadding(SmartUtil.dp2px(10), 0, SmartUtil.dp2px(10), 0);
        RectMJUrlImageView imageView = new RectMJUrlImageView(context);
        imageView.setWidthToHeight(0.1512f);

        // The image URL comes from the config lookup under "IM_IMAGE_VVIP_MSG_TOP", with the shown
        // URL as fallback.
        imageView.setImageUrl(OrangeConfigUtil.getUrlConfig("IM_IMAGE_VVIP_MSG_TOP", "https://img.mall.example/imgextra/i1/O1CN01c1AUJd1gwOgzSWPef_!!6000000004206-2-tps-2106-324.png"));
        vvipLayout.addView(imageView);

        //拨打电话
        TextView tv = new TextView(context);
        tv.setText("拨打电话");
        tv.setTextColor(Color.parseColor("#634626"));
        tv.setTextSize(12);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.bg_im_vvip_call);
        // The call button is 65 by 22 dp, centred vertically against the right edge and inset by a
        // 10dp right margin.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(SmartUtil.dp2px(65), SmartUtil.dp2px(22), Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        lp.rightMargin = SmartUtil.dp2px(10);
        tv.setLayoutParams(lp);
        vvipLayout.addView(tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The click checks context and target again, because it may run long after the
                    // view was built.
                    if(context == null || mTarget == null){
                        return;
                    }

                    HashMap<String, String> properties = new HashMap<>();
                    properties.put("converationId", getConverationId());
                    properties.put("chatTargetId", mTarget.getTargetId());
                    TBSUtil.ctrlClickedN(UT_PAGE_NAME, "VVIPTelEnter", properties);

                    // The config value is used as a prefix; the debug or release fallback is
                    // chosen by GlobalVar.isDebug, and both fallbacks end with an open
                    // targetUserId= parameter.
                    String h5Url = OrangeConfigUtil.getConfig("VVIP_CALL_URL", GlobalVar.isDebug ?
                            "https://market-pre.mall.example/app/o2o/mj-guider-common/vvipmanagecall?wh_weex=true&pushType=3&hasClose=false&maskClickHide=true&wx_navbar_hidden=true&wx_navbar_transparent=true&supportkb=1&targetUserId=":
                            "https://market.mall.example/app/o2o/mj-guider-common/vvipmanagecall?wh_weex=true&pushType=3&hasClose=false&maskClickHide=true&wx_navbar_hidden=true&wx_navbar_transparent=true&supportkb=1&targetUserId=");
                    Intent intent = new Intent(context, WeexOrH5DialogActivity.class);
                    // The target id is appended right after that open parameter, so the page
                    // receives the target as targetUserId.
                    intent.putExtra(WeexOrH5DialogActivity.BUNDLE_URL, h5Url + mTarget.getTargetId());
                    ((Activity)context).startActivityForResult(intent, 1002);
                    ((Activity) context).overridePendingTransition(0, 0);
                }catch (Exception e){}
            }
        });

        // Exposure is logged when the view is built, not when it appears on screen, so each build
        // logs once.
        HashMap<String, String> properties = new HashMap<>();
        properties.put("converationId", getConverationId());
        properties.put("chatTargetId", mTarget.getTargetId());
        TBSUtil.expose(UT_PAGE_NAME, "VVIPTelShow", properties);

        return vvipLayout;
    }

    /**
     * Builds "<own user id>_<target id>": own id "100" and target "200" give "100_200". Returns ""
     * when there is no target or the target id is empty.
     */
    private String getConverationId(){
        if(mTarget == null || TextUtils.isEmpty(mTarget.getTargetId())){
            return "";
        }
        return PersonalModel.getInstance().getTbUserId() + "_" + mTarget.getTargetId();
    }

    /**
     * 从消息实体获取消息对象
     * @param messageVO
     * @return
     */
    private Message getMessage(MessageVO messageVO) {
        // Returns null for a null view object, a missing original message, or an original that is
        // not a Message.
        Message message = null;
        if (messageVO != null && messageVO.originMessage != null && messageVO.originMessage instanceof Message) {
            message = (Message) messageVO.originMessage;
        }
        return message;
    }

    /**
     * 处理消息气泡头像点击
     * @param messageVO
     */
    private void handleHeadClick(MessageVO messageVO) {
        // Opens the sender's share page. The click is logged only when an intent is actually
        // built, so failed lookups leave no "ContactEnter" record.
        Message message = getMessage(messageVO);
        if (message != null && message.getSender() != null && mContext != null) {
            Intent intent = NavUrls.getWeexGuiderSharePage(message.getSender().getTargetId());
            if (intent != null) {
                mContext.startActivity(intent);
                Map<String, String> property = new HashMap<>();
                if(mTarget != null) {
                    property.put("chatTargetId", mTarget.getTargetId());
                }
                property.put("converationId", getConverationId());
                TBSUtil.ctrlClickedN(UT_PAGE_NAME, "ContactEnter", property);
            }
        }
    }

    /**
     * Reads both custom args from the runtime params; both lookups share one try, so a failure in
     * the second keeps the mjEntrance already read and leaves extJsonObj null.
     */
    private void initCustomArgs(AbsComponentGroup componentGroup) {
        try {
            mjEntrance = componentGroup.getRuntimeContext().getParam().getString(CUSTOM_ARGS_ENTRANCE, "0");
            extJsonObj = JSON.parseObject(componentGroup.getRuntimeContext().getParam().getString(CUSTOM_ARGS_EXT, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier query, so only the newest chat-info request stays tracked. Handler case
     * 101 consumes its MtopQueryPrivateChatInfoResponseDataModel result.
     */
    private void loadChatInfoFromMJ() {
        if (queryPrivateChatInfoBusiness != null) {
            queryPrivateChatInfoBusiness.destroy();
            queryPrivateChatInfoBusiness = null;
        }
        queryPrivateChatInfoBusiness = new MtopQueryPrivateChatInfoBusiness(mSafeHandler, mContext);
        // The target id is converted with CommonUtil.parseLong rather than Long.parseLong, and
        // mTarget must be non-null here.
        queryPrivateChatInfoBusiness.queryChatInfo(CommonUtil.parseLong(mTarget.getTargetId()));
    }

    /**
     * Runs only for users with a guider id who are not flagged as not-in-time guiders, and only
     * when the "show_customer_tag" switch reads "1"; the default is "1", so the query runs when
     * the switch is unset.
     */
    private void loadCustomerTag() {
        if (TextUtils.isEmpty(PersonalModel.getInstance().getGuiderId()) || PersonalModel.getInstance().getNotIntimeGuider()) {
            return;
        }

        // 顾客标签开关，配置为1时查询
        String switchResponse = OrangeConfigUtil.getConfig("show_customer_tag", "1");
        if (!TextUtils.equals(switchResponse, "1")) {
            return;
        }
        if (queryCustomerTagBusiness != null) {
            queryCustomerTagBusiness.destroy();
            queryCustomerTagBusiness = null;
        }
        // Unlike the other queries, this one is built without mSafeHandler, so no handler case
        // consumes its result.
        queryCustomerTagBusiness = new MtopCustomerTagBusiness();
        queryCustomerTagBusiness.queryCustomerTag(mTarget.getTargetId());
    }

    /**
     * Group counterpart of loadChatInfoFromMJ; handler case 501 consumes the
     * MtopGroupQueryCounterInfoResponseDataModel result.
     */
    private void loadGroupCounterInfoFromMJ() {
        if (queryGroupChatInfoBusiness != null) {
            queryGroupChatInfoBusiness.destroy();
            queryGroupChatInfoBusiness = null;
        }
        queryGroupChatInfoBusiness = new MtopGroupQueryCounterInfoBusiness(mSafeHandler, mContext);
        queryGroupChatInfoBusiness.queryChatInfo(mTarget.getTargetId());
    }

    /**
     * The query object is created even without a target, but the request is sent only when mTarget
     * is set. Handler cases 10211 and 10221 handle the success and error messages.
     */
    private void queryFocusState() {
        if (mQueryFocusStateBusiness != null) {
            mQueryFocusStateBusiness.destroy();
            mQueryFocusStateBusiness = null;
        }
        mQueryFocusStateBusiness = new QueryFocusStateBusiness(mSafeHandler, mContext);
        if (mTarget != null) {
            mQueryFocusStateBusiness.quetyStatus(String.valueOf(mTarget.getTargetId()));
        }
    }

    // 查询会话对象的工作状态
    private void queryImUserStatus() {
        // Handler case 1021 turns the result into the working-status subtitle, and case 1022 shows
        // an error tip.
        if (mQueryImUserBusiness != null) {
            mQueryImUserBusiness.destroy();
            mQueryImUserBusiness = null;
        }
        mQueryImUserBusiness = new QueryImUserNoAddPoundsBusiness(mSafeHandler, mContext);
        if (mTarget != null) {
            mQueryImUserBusiness.quetyStatus(String.valueOf(mTarget.getTargetId()));
        }


    }

    /**
     * Sends the entry report with mjEntrance and extJsonObj, so initCustomArgs has to run first.
     * No handler is passed, and unmounting does not destroy it.
     */
    private void reportImInlet() {
        if (initiateImChatBusiness != null) {
            initiateImChatBusiness.destroy();
            initiateImChatBusiness = null;
        }
        initiateImChatBusiness = new InitiateImChatBusiness();
        initiateImChatBusiness.quetyStatus(String.valueOf(mTarget.getTargetId()), mjEntrance, extJsonObj);
    }

    /**
     * Runs on unmount. Clearing the handler first drops queued title-bar and page-tracking
     * messages, including the delayed code 3, so none of them runs against a feature being torn
     * down.
     */
    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        MJLogUtil.logE("MJEventFeature", "componentWillUnmount");
        if (mSafeHandler != null) {
            // A null token removes every pending callback and message on this handler.
            mSafeHandler.removeCallbacksAndMessages(null);
        }
        // The end-conversation request is left to finish: it is the user's own action on the
        // server, and destroying it would cancel it when the chat closes right after the tap.
        if (queryPrivateChatInfoBusiness != null) {
            queryPrivateChatInfoBusiness.destroy();
            queryPrivateChatInfoBusiness = null;
        }
        if (queryGroupChatInfoBusiness != null) {
            queryGroupChatInfoBusiness.destroy();
            queryGroupChatInfoBusiness = null;
        }
        if (mQueryImUserBusiness != null) {
            mQueryImUserBusiness.destroy();
            mQueryImUserBusiness = null;
        }
        if (mQueryFocusStateBusiness != null) {
            mQueryFocusStateBusiness.destroy();
            mQueryFocusStateBusiness = null;
        }
    }

    /**
     * Dispatches on the event name inside one try block. Head clicks and goods-picker clicks
     * return true and so skip super; every other branch, and any exception, falls through to
     * super.handleEvent.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        try {
            if(CommonBizFeature.equalsEvent(event, "event.message.msgflow.itemExpose")) {
                if(event != null && event.object != null && event.object instanceof MessageVO) {
                    int type = ((MessageVO)event.object).msgType;
                    // Only message type 111 items are logged on exposure, as "ChatItemShow", with
                    // the same item and sender fields as the card click.
                    if(type == 111) {
                        final Map<String, String> property = new HashMap<>();
                        if (mTarget != null) {
                            property.put("chatTargetId", mTarget.getTargetId());
                        }
                        MessageVO messageVO = IMUtils.getMessageVO(event);
                        if (messageVO != null && messageVO.content != null) {
                            property.put("itemId", ((ShareGoodsMsgVO)messageVO.content).itemId);
                        }
                        if (messageVO != null && messageVO.originMessage != null ) {
                            if(messageVO.originMessage instanceof Message) {
                                if (((Message) messageVO.originMessage).getSender() != null) {
                                    property.put("sendId", ((Message)messageVO.originMessage).getSender().getTargetId());
                                }
                            }
                        }
                        property.put("converationId", getConverationId());
                        TBSUtil.ctrlClickedN(UT_PAGE_NAME, "ChatItemShow", property);
                    }
                }
            } else if (CommonBizFeature.equalsEvent(event, "event.message.msgflow.headClick")) {
                // Any exception from opening the sender page is swallowed here, and true is
                // returned either way, so the event is always consumed.
                MessageVO messageVO = (MessageVO) event.object;
                try{
                    handleHeadClick(messageVO);
                }catch (Exception e){}
                return true;
            } else if (CommonBizFeature.equalsEvent(event, RIGHT_CLICK_ACTION)) {
            } else if(CommonBizFeature.equalsEvent(event, TAKE_TAXI_CLICK_ACTION)){
                // The URL comes from the "take_taxi_url" config key, falling back to the debug or
                // release constant by GlobalVar.isDebug.
                String url = OrangeConfigUtil.getConfig("take_taxi_url", GlobalVar.isDebug ? DEBUG_TAKE_TAXI : RELEASE_TAKE_TAXI);
                try {
                    // The target id is DES-encrypted with DESEncrypt.DEFAULT_SECRET_KEY and
                    // appended as the passenger parameter; an encryption error is printed and
                    // nothing opens.
                    String passenger = DESEncrypt.encrypt(mTarget.getTargetId(), DESEncrypt.DEFAULT_SECRET_KEY);
                    NavUtil.startWithUrl(mContext, url + "&passenger=" + passenger);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (CommonBizFeature.equalsEvent(event, SELECT_GOODS_CLICK_ACTION)) {
                if(mTarget != null) {
                    // Builds the goods-picker URL. For a guider chatting with target type "3" and
                    // own store 88 it reads base + "&targetId=<encoded
                    // id>&storeId=88&bizType=10211"; a group target "-1" with biz type 211 gets
                    // groupStoreId instead, and other chats get no storeId.
                    StringBuilder sb = new StringBuilder();
                    String targetId = mTarget.getTargetId();
                    try {
                        // If URL encoding fails, the raw target id from the line above is used.
                        targetId = URLEncoder.encode(mTarget.getTargetId(), "UTF-8");
                    } catch (Exception e) {
                        MJLogUtil.logE("IMLauncher", e.getMessage());
                    }
                    sb.append(CommonUtil.getEnvValue(ApiEnvEnum.IM_SELECT_GOODS_URL, null));
                    sb.append("&targetId=");
                    sb.append(targetId);
                    if (!TextUtils.isEmpty(PersonalModel.getInstance().getGuiderId()) && Objects.equals(mTarget.getTargetType(), "3")) {
                        long selfStoreId = PersonalModel.getInstance().getStoreId();
                        sb.append("&storeId=");
                        sb.append(selfStoreId);
                    } else if (Objects.equals(mTarget.getTargetType(), "-1") && Objects.equals(String.valueOf(mBizType), "211")) {
                        sb.append("&storeId=");
                        // groupStoreId is filled only by the group counter result, so before it
                        // arrives this appends "null".
                        sb.append(groupStoreId);
                    }
                    sb.append("&bizType=");
                    sb.append(mBizType);
                    NavUtil.startWithUrl(mContext, sb.toString());
                    final Map<String, String> property = new HashMap<>();
                    if (mTarget != null) {
                        property.put("chatTargetId", mTarget.getTargetId());
                    }
                    property.put("converationId", getConverationId());
                    TBSUtil.ctrlClickedN(UT_PAGE_NAME, "ChatAddItem", property);
                }
                // Returns true even without a target, so this event never reaches super.
                return true;
            } else if (CommonBizFeature.equalsEvent(event, RIGHT_ONE_CLICK_ACTION)) {
                if (event.object != null && event.object instanceof Action) {
                    String msglUrl = ((Action) event.object).actionValue;
                    if (!TextUtils.isEmpty(msglUrl)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(msglUrl);
                        if (!sb.toString().contains("?")) {
                            sb.append("?");
                        }
                        sb.append("&guider=");
                        sb.append(isGuider ? "1" : "0");
                        ((Action) event.object).actionValue = sb.toString();
                    }
                    // The settings click is logged whenever the payload is an Action, even when
                    // its URL is empty.
                    final Map<String, String> property = new HashMap<>();
                    if (mTarget != null) {
                        property.put("chatTargetId", mTarget.getTargetId());
                    }
                    property.put("converationId", getConverationId());
                    TBSUtil.ctrlClickedN(UT_PAGE_NAME, "ChatSetting", property);
                }
            } else if (CommonBizFeature.equalsEvent(event, INPUT_EDIT_FOCUS)){
                // These input branches only log: focus, send, plus, photo and album each record
                // their own control name with the target and conversation id.
                final Map<String, String> property = new HashMap<>();
                if (mTarget != null) {
                    property.put("chatTargetId", mTarget.getTargetId());
                }
                property.put("converationId", getConverationId());
                TBSUtil.ctrlClickedN(UT_PAGE_NAME, "MsgWrite", property);
            } else if(CommonBizFeature.equalsEvent(event, MESSAGE_SEND)){
                final Map<String, String> property = new HashMap<>();
                if (mTarget != null) {
                    property.put("chatTargetId", mTarget.getTargetId());
                }
                property.put("converationId", getConverationId());
                TBSUtil.ctrlClickedN(UT_PAGE_NAME, "MsgSend", property);
            } else if(CommonBizFeature.equalsEvent(event, MESSAGE_PLUS)){
                final Map<String, String> property = new HashMap<>();
                if (mTarget != null) {
                    property.put("chatTargetId", mTarget.getTargetId());
                }
                property.put("converationId", getConverationId());
                // The plus-panel click sends a fixed isConcern of "-1", while the follow click in
                // onReceive sends "1".
                property.put("isConcern", "-1");
                TBSUtil.ctrlClickedN(UT_PAGE_NAME, "ChatAdd", property);
            } else if(CommonBizFeature.equalsEvent(event, MESSAGE_TAKE_PHOTO)){
                final Map<String, String> property = new HashMap<>();
                if (mTarget != null) {
                    property.put("chatTargetId", mTarget.getTargetId());
                }
                property.put("converationId", getConverationId());
                TBSUtil.ctrlClickedN(UT_PAGE_NAME, "ChatAddPhoto", property);
            } else if(CommonBizFeature.equalsEvent(event, MESSAGE_ALBUM)){
                final Map<String, String> property = new HashMap<>();
                if (mTarget != null) {
                    property.put("chatTargetId", mTarget.getTargetId());
                }
                property.put("converationId", getConverationId());
                TBSUtil.ctrlClickedN(UT_PAGE_NAME, "ChatAddPic", property);
            }else if (CommonBizFeature.equalsEvent(event, "event.message.msgflow.cardClick")){
                // Card clicks are logged here; intercept may also log the same click when it
                // rewrites the link.
                UT_ClickGoodsCardEvent(event);
            } else if(CommonBizFeature.equalsEvent(event, "event.message.msgflow.headClick")){
               final Map<String, String> property = new HashMap<>();
                if (mTarget != null) {
                    property.put("chatTargetId", mTarget.getTargetId());
                }
                property.put("converationId", getConverationId());
               TBSUtil.ctrlClickedN(UT_PAGE_NAME, "ContactEnter", property);
            } else if(TextUtils.equals(event.name, "event.message.input.contentVisible")) {
                if (mInput != null) {
                    if(!TextUtils.isEmpty(PersonalModel.getInstance().getGuiderId()) && !PersonalModel.getInstance().getNotIntimeGuider()) {
                        ChatInputItemVO taxiVO = new ChatInputItemVO();
                        taxiVO.actionName = "event.input.goods.taketaxi";
                        taxiVO.iconURL = "https://assets.mall.example/imchat/input/ic_take_taxi.png";
                        taxiVO.selectIconURL = "https://assets.mall.example/imchat/input/ic_take_taxi.png";
                        taxiVO.type = 0;
                        taxiVO.title = "代客打车";
                        taxiVO.selectTitle = "代客打车";
                        // Position value 3 is passed through ChatInputPosition.valueOf to place
                        // the tool in the input panel.
                        taxiVO.position = IChatInputView.ChatInputPosition.valueOf(3);
                        mInput.addChatInputTool(taxiVO);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Every path that does not return earlier ends here, so super still sees the event after
        // this class's side effects.
        return super.handleEvent(event);
    }

    /**
     * Runs before handling. For goods-card clicks on a page whose params hold a "channel", it tags
     * the message's link by appending the channel to its bizTrc parameter, then passes the event
     * on through super.intercept.
     */
    @Override
    public boolean intercept(BubbleEvent<?> event) {
        try {
            if (mContext != null && mParam != null ){
                if (CommonBizFeature.equalsEvent(event, "event.message.msgflow.cardClick")) {
                    String channel = mParam.getString("channel");
                    if (!TextUtils.isEmpty(channel)) {
                        if (event.object instanceof MessageVO) {
                            MessageVO messageVO = (MessageVO)event.object;
                            if(messageVO.originMessage instanceof Message) {
                                Message message = (Message) messageVO.originMessage;

                                // Type 101 messages carry the link in their summary text; only
                                // links the item-URL matcher recognises are changed.
                                if(message.getMsgType() == 101) {
                                    //判断是不是妙街的商品链接如果是的话就先拼接渠道信息再发送出去
                                    if (MiaoJieItemUrlMatch.getInstance().isMiaojieItemUrl(message.getSummary(), Env.getApplication())) {
                                           String text = message.getSummary();
                                           // The contains check stops a second click from
                                           // appending the channel again: bizTrc=abc with channel
                                           // "ch" becomes bizTrc=abc-ch once, and later clicks
                                           // leave it alone.
                                           if (text != null && !text.contains(channel)) {
                                               Uri uri = Uri.parse(text);
                                               String old = uri.getQueryParameter("bizTrc");
                                               String bizTrc = old;

                                               // When the link has no bizTrc value, bizTrc stays as
                                               // read and the channel is not appended.
                                               if (!TextUtils.isEmpty(old)) {
                                                   bizTrc = old + "-" + channel;
                                               }
                                               String newText = changeParamForKey(text, "bizTrc", bizTrc);
                                               UT_ClickGoodsCardEvent(event);
                                               // Both the summary and the original data's "text"
                                               // are updated, so later readers of either see the
                                               // tagged link.
                                               message.setSummary(newText);
                                               message.getOriginalData().put("text", newText);
                                           }
                                    }
                                } else if(message.getMsgType() == 111){
                                    // Type 111 goods cards read the link from the original data's
                                    // "extActionUrl", falling back to the view content when that
                                    // is empty.
                                    String url = (String)message.getOriginalData().get("extActionUrl");
                                    if(TextUtils.isEmpty(url)){
                                        MessageVO messageVO1 = IMUtils.getMessageVO(event);
                                        if (messageVO1!= null && messageVO1.content != null) {
                                            url = ((ShareGoodsMsgVO)(messageVO1.content)).extActionUrl;
                                        }
                                    }

                                    if (message.getOriginalData() != null && url != null && !url.contains(channel)) {
                                        Uri uri = Uri.parse(url);
                                        String old = uri.getQueryParameter("bizTrc");

                                        String bizTrc = old;

                                        if (!TextUtils.isEmpty(old)) {
                                            bizTrc = old + "-" + channel;
                                        }
                                        String newExtActionUrl = changeParamForKey(url, "bizTrc", bizTrc);
                                        // Only the original data is rewritten here; the view
                                        // content's extActionUrl keeps its old value.
                                        message.getOriginalData().put("extActionUrl", newExtActionUrl);
                                        UT_ClickGoodsCardEvent(event);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }catch (Exception e){
            // Errors are logged and the event still goes to super.intercept, so a failed rewrite
            // never blocks the click.
            MJLogUtil.tlogE("im_tlog",e.getMessage());
        }
        return super.intercept(event);
    }

    /**
     * Replaces every "key=..." run, up to the next '&', with key=value. "x?bizTrc=a&y=1" with
     * value "a-ch" gives "x?bizTrc=a-ch&y=1"; a URL without the key comes back unchanged. The key
     * is placed into the regex pattern as given.
     */
    public static String changeParamForKey(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        } else {
            return url.replaceAll("(" + key + "=[^&]*)", key + "=" + value);
        }
    }

    /**
     * Called by handler cases 101 and 501. It stores the counter and store id, then queues a
     * title-bar refresh carrying the current working, focus, official and private flags. storeId
     * is null for private chats, so groupStoreId then becomes null.
     */
    protected void onChatInfoBack(boolean isGuider, long counterId, String storeId) {
        this.counterId = counterId;
        this.groupStoreId = storeId;
        IMFeatureSafeHandlerCallBack.IMFeatureMsgObj imFeatureMsgObj = new IMFeatureSafeHandlerCallBack.IMFeatureMsgObj();
        imFeatureMsgObj.visiableWorkingStatus = mVisiableWorkingStatus;
        imFeatureMsgObj.isFocus = isFocus;
        imFeatureMsgObj.isOffical = IMUtils.isOfficialGroup(String.valueOf(mBizType));
        imFeatureMsgObj.isPrivateChat = isPrivate;
        // Message code 1 is CONFIG_TITLE_BAR_S, which the callback handles before its switch.
        android.os.Message msg = mSafeHandler.obtainMessage(1, imFeatureMsgObj);
        mSafeHandler.sendMessage(msg);
        this.isGuider = isGuider;
    }

    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
        // Pairs with the addChatActivity call made on mount.
        ChatActivityStackManager.getInstance().onDestroy();
    }

    @Override
    public void onReceive(NotifyEvent<?> notifyEvent) {
        try {
            if (CommonBizFeature.equalsEvent(notifyEvent, "onFocusClick")) {
                if(mTarget != null) {
                    HashMap<String, String> property = new HashMap<>();
                    property.put("chatTargetId", mTarget.getTargetId());
                    property.put("converationId", getConverationId());
                    property.put("isConcern", "1");
                    TBSUtil.ctrlClickedN(UT_PAGE_NAME, "Concern", property);

                    followUser(mTarget.getTargetId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onReceive(notifyEvent);
    }

    /**
     * Queues a title-bar rebuild from the current focus, private and working-status fields.
     * Delivery through mSafeHandler means the rebuild runs on the handler's thread wherever this
     * is called from.
     */
    protected void refreshTitleBar() {
        IMFeatureSafeHandlerCallBack.IMFeatureMsgObj imFeatureMsgObj = new IMFeatureSafeHandlerCallBack.IMFeatureMsgObj();
        imFeatureMsgObj.isFocus = isFocus;
        imFeatureMsgObj.isPrivateChat = isPrivate;
        imFeatureMsgObj.visiableWorkingStatus = mVisiableWorkingStatus;
        android.os.Message msg = mSafeHandler.obtainMessage(1, imFeatureMsgObj);
        mSafeHandler.sendMessage(msg);
    }

    protected void setWorkingStatus(boolean isGuider, boolean isWorking) {
        // True only for a guider who is not working, in a target-type "3" chat: guider true,
        // working false, type "3" gives true; any other mix gives false. mTarget must be non-null.
        mVisiableWorkingStatus = isGuider && !isWorking && Objects.equals(mTarget.getTargetType(), "3");
        refreshTitleBar();
    }

    /**
     * Draws each valid buffered button into inputTypeHeader and then clears the buffer, so calling
     * it again adds nothing until new entries arrive.
     */
    protected void showInputTypeHeader() {
        if (imColumnVOS.size() > 0) {
            for (BottomButtonInfo bottomButtonInfo : imColumnVOS) {
                if (bottomButtonInfo != null && bottomButtonInfo.isVild()) {
                    generateInputHeaderDynamicButton(mContext, inputTypeHeader, bottomButtonInfo);
                }
            }
            imColumnVOS.clear();
        }
    }

    protected void updateFocusStatus(boolean isFocus) {
        // null means the state is still unknown; this sets it to true or false and rebuilds the
        // title bar. Callers are the optimistic follow, its revert, and handler case 10211.
        this.isFocus = isFocus;
        refreshTitleBar();
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentContainer) {
        super.componentWillMount(componentContainer);

        if (mTarget != null && !TextUtils.isEmpty(mTarget.getTargetType())) {
            if ("-1".equalsIgnoreCase(mTarget.getTargetType())) {
                UT_PAGE_NAME = "Page_GroupChat";
            } else {
                UT_PAGE_NAME = "Page_Chat";
            }
        }

        // The callback keeps this feature through a soft reference, so queued messages do not keep
        // it strongly reachable.
        mSafeHandler = new SafeHandler(new IMFeatureSafeHandlerCallBack(this));

        //获取定制的参数
        initCustomArgs(componentContainer);

        IMFeatureSafeHandlerCallBack.IMFeatureMsgObj imFeatureMsgObj = new IMFeatureSafeHandlerCallBack.IMFeatureMsgObj();
        // Biz type "10211" is a private chat and starts all four private-chat requests; "211" is a
        // group chat and starts only the counter query; any other type starts none of them.
        if (Objects.equals(String.valueOf(mBizType), "10211")) {
            isPrivate = true;
            loadChatInfoFromMJ();
            queryImUserStatus();
            queryFocusState();
            reportImInlet();
        } else if (Objects.equals(String.valueOf(mBizType), "211")) {
            isPrivate = false;
            loadGroupCounterInfoFromMJ();
        }

        // Runs for every biz type, gated only by its own guider and switch checks.
        loadCustomerTag();

        imFeatureMsgObj.isOffical = IMUtils.isOfficialGroup(String.valueOf(mBizType));
        imFeatureMsgObj.isPrivateChat = isPrivate;
        // Queues the first title-bar build, with isFocus still null, before any query result
        // arrives.
        refreshTitleBar();


        // Attaches to the chat component once it is available, and the subscription is kept in
        // mDisposables. The handler turns off the expression bar, keeps the input and message-flow
        // interfaces, and puts the button row in a horizontal scroller, with its scrollbar hidden,
        // above the input.
        mDisposables.add(observeComponentById("DefaultChatComponent", ChatComponent.class).subscribe(
                new Consumer<ChatComponent>() {
                    @Override
                    public void accept(final ChatComponent component) throws Exception {
                        component.getExpressionInterface().enableBar(false);
                        mInput = component.getInputInterface();
                        iMessageFlow = component.getMessageFlowInterface();
                        inputTypeHeader = generateInputHeaderBottomContainer(component.getRuntimeContext().getContext());
                        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(component.getRuntimeContext().getContext());
                        horizontalScrollView.addView(inputTypeHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        horizontalScrollView.setHorizontalScrollBarEnabled(false);
                        component.addInputHeader(horizontalScrollView, true);

                        // Draws any buttons that the chat-info result buffered before the row
                        // existed.
                        showInputTypeHeader();
                        // The list scrolls to the bottom 500 ms after the header is added, so the
                        // latest messages stay visible once the header takes up space.
                        inputTypeHeader.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                component.getMessageFlowInterface().scrollToBottom();
                            }
                        }, 500);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the component subscription are only logged; no header is
                        // attached.
                        MessageLog.e("IMLauncher", throwable.toString());
                    }
                }));
        // Registers this chat's context; onPageDestroy calls the manager's onDestroy.
        ChatActivityStackManager.getInstance().addChatActivity(mContext);
        // Message code 3 is USER_TRACKER_PAGE; one second after mount, the handler records the
        // page visit with the current target and conversation id.
        mSafeHandler.sendEmptyMessageDelayed(3, 1000);
    }


    @Override
    @NonNull
    public String getName() {
        // The extension is looked up under this name.
        return NAME;
    }


    /**
     * One-shot observer: on the first non-null transactor it applies every header configurer, then
     * disposes itself, so later emissions are ignored. Errors and completion are ignored.
     */
    public static class TitleBarObserver implements Observer<LayerTransactor> {
        private Disposable mDisposable;
        private List<IHeaderConfiger> headerConfiger;
        private Context mContext;
        public TitleBarObserver(Context context, List<IHeaderConfiger> configer) {
            this.headerConfiger = configer;
            this.mContext = context;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            mDisposable = disposable;
        }

        @Override
        public void onNext(LayerTransactor layerTransactor) {
            // The isDisposed check makes sure configurers run at most once per observer, even if
            // another item arrives after disposal.
            if (layerTransactor != null && mDisposable != null && !mDisposable.isDisposed()) {
                if (CommonUtil.isNotEmpty(headerConfiger)) {
                    for (IHeaderConfiger conger : headerConfiger) {
                        conger.onConfig(mContext, layerTransactor);
                    }
                }
                mDisposable.dispose();
            }
        }

        @Override
        public void onError(Throwable throwable) {

        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Handler callback that turns messages into feature updates. Code 1 rebuilds the title bar;
     * the switch handles group and private chat info (501, 101), page tracking (3), working status
     * (1021, 1022) and focus state (10211, 10221). Other codes are ignored.
     */
    public static class IMFeatureSafeHandlerCallBack implements SafeHandlerCallBack {

        public static final int CONFIG_TITLE_BAR_S = 1;
        public static final int CONFIG_TITLE_BAR_E = 2;
        public static final int USER_TRACKER_PAGE = 3;

       /**
        * A snapshot of the title-bar flags taken when the message is queued. The rebuild uses
        * these values, not the feature's current fields.
        */
       public static class IMFeatureMsgObj {
            //导购是否工作中
            public boolean visiableWorkingStatus;
            //是否官方会话
            public  boolean isOffical;
            //是否单聊
            public  boolean isPrivateChat;
            /**
             * Boxed so that null can stand for a focus state that is not yet known.
             */
            public Boolean isFocus;
        }
        /**
         * Holds the feature softly; once it has been cleared, every message is dropped.
         */
        SoftReference<MJEventFeature> weakReference;

        public IMFeatureSafeHandlerCallBack(MJEventFeature mjEventFeature) {
            weakReference = new SoftReference<MJEventFeature>(mjEventFeature);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            MJEventFeature mjEventFeature = weakReference.get();

            // Code 1 is checked before the switch and returns at once, so a code 1 message is
            // never treated as any other case.
            if (msg.what == CONFIG_TITLE_BAR_S
                    && msg.obj != null
                    && msg.obj instanceof IMFeatureMsgObj) {
                final IMFeatureMsgObj imFeatureMsgObj = (IMFeatureMsgObj) msg.obj;
                // Gets the remote transactor for the base common layer and hands the two
                // configurers to a TitleBarObserver, which applies them once.
                LayerTransactor.createRemoteTransactor("layer.key.base.common", mjEventFeature.mLayerManager)
                        .safeSubscribe(new TitleBarObserver(mjEventFeature.mContext, build(
                                imFeatureMsgObj.visiableWorkingStatus,
                                imFeatureMsgObj.isOffical,
                                imFeatureMsgObj.isPrivateChat,
                                imFeatureMsgObj.isFocus))
                        );
                return;
            }

            switch (msg.what) {
                //群聊柜台信息返回，更新标题
                case 501:
                    // Group counter info: the guider flag is always true here, and the store id is
                    // turned into a string by concatenation, so a stored number 5 becomes "5".
                    MtopGroupQueryCounterInfoResponseDataModel mtopQueryGroupChatInfoResponseDataModel = (MtopGroupQueryCounterInfoResponseDataModel) msg.obj;
                    mjEventFeature.onChatInfoBack(true, mtopQueryGroupChatInfoResponseDataModel.counterId, ( "" + mtopQueryGroupChatInfoResponseDataModel.storeId));
                    break;

                case USER_TRACKER_PAGE:
                    // Enters the page under the shared UT_PAGE_NAME, then attaches the target and
                    // conversation id as page properties.
                    TBSUtil.enterPage(mjEventFeature.mContext, UT_PAGE_NAME);
                    Properties properties = new Properties();
                    if(mjEventFeature.mTarget != null) {
                        properties.put("chatTargetId", ""+mjEventFeature.mTarget.getTargetId());
                    }
                    properties.put("converationId", ""+mjEventFeature.getConverationId());
                    TBSUtil.updatePageProperties(mjEventFeature.mContext, properties);
                    break;
                //单聊信息返回
                case 101:
                    // Private chat info: this refreshes the title bar with the guider flag and
                    // counter id, appends any returned buttons and draws them, and adds the VVIP
                    // header when vvipCorrelationRoleType is non-empty.
                    MtopQueryPrivateChatInfoResponseDataModel mtopQueryPrivateChatInfoResponseDataModel = (MtopQueryPrivateChatInfoResponseDataModel) msg.obj;
                    mjEventFeature.onChatInfoBack(mtopQueryPrivateChatInfoResponseDataModel.guider, mtopQueryPrivateChatInfoResponseDataModel.counterId, null);
                    List<BottomButtonInfo> addfollowVOS = mtopQueryPrivateChatInfoResponseDataModel.imColumnVOS;
                    if (addfollowVOS != null) {
                        mjEventFeature.imColumnVOS.addAll(addfollowVOS);
                        mjEventFeature.showInputTypeHeader();
                    }

                    if(mjEventFeature.iMessageFlow != null && !TextUtils.isEmpty(mtopQueryPrivateChatInfoResponseDataModel.vvipCorrelationRoleType)){
                        mjEventFeature.iMessageFlow.addFixedHeaderView(mjEventFeature.generateVVIPView(mjEventFeature.mContext));
                    }
                    break;

                case 1021:
                    // The instanceof check drops messages whose payload is not a
                    // QueryImUserDataModel.
                    if (msg != null && msg.obj instanceof QueryImUserDataModel) {
                        QueryImUserDataModel queryImUserDataModel = (QueryImUserDataModel) msg.obj;
                        mjEventFeature.setWorkingStatus(queryImUserDataModel.isGuider(), queryImUserDataModel.isWorking());
                    }
                    break;

                case 1022:
                    // Error codes only show a tip; the title bar keeps its previous state.
                    MTopTipUtil.showErrorMsg(msg, "查询导购员状态出错!");
                    break;

                case 10211:
                    if (msg != null && msg.obj instanceof Boolean) {
                        // A Boolean payload replaces the focus state and triggers another
                        // title-bar rebuild.
                        mjEventFeature.updateFocusStatus((boolean) msg.obj);
                    }
                    break;

                case 10221:
                    MTopTipUtil.showErrorMsg(msg, "查询关注状态出错!");
                    break;
            }
        }
        /**
         * Always returns two configurers in this order: the right-side header, driven by chat kind
         * and focus state, and the subtitle, driven by working status. isOffical is accepted but
         * not used in the list.
         */
        private List<IHeaderConfiger> build(boolean visiableWorkingStatus, boolean isOffical, boolean isPrivateChat, Boolean isFocus) {
            List<IHeaderConfiger> headerConfigers = new ArrayList<>();
            headerConfigers.add(new ChatHeaderRightVisibleConfiger(isPrivateChat, isFocus));
            headerConfigers.add(new ChatHeaderSubTitleConfiger(visiableWorkingStatus));
            return headerConfigers;
        }
    }
}
