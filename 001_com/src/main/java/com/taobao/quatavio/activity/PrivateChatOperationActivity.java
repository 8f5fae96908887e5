/*
 * Shows the settings screen for a one-to-one chat. It reads the conversation code, target id and
 * guider flag from the launching URL intent, then starts two loads. One reads the conversation's
 * cached state from the IM SDK (pinned, muted, avatar and display name). The other is a network
 * profile query whose result comes back through handleMessage. The pin and mute switches write
 * their new state back through the conversation facade, and clear-history deletes this
 * conversation's messages; each action shows a toast and logs a click event with the target id and
 * a conversation id built from the current user id.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.messagesdkwrapper.internal.tool.TextUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.conversation.parser.VvipLogoParser;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.service.busness.MtopQueryPrivateChatInfoBusiness;
import com.taobao.quatavio.service.busness.MtopQueryPrivateChatInfoResponseDataModel;
import com.taobao.quatavio.service.conversationdataservice.MJConversationServiceFacade;
import com.taobao.quatavio.service.conversationdataservice.MJMessageServiceFacade;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.SwitchButton;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.BaseActivity;

public class PrivateChatOperationActivity extends BaseActivity {
    private BaseTopBarBusiness tBarBusiness;
    /**
     * Query parameters parsed from the launch URL; onCreate closes the screen when this is null or
     * empty.
     */
    private HashMap<String, String> intentParams;
    /**
     * Key passed to every SDK call on this screen: load, pin, mute and delete.
     */
    private String conversationCode;
    private String targetId;
    private String targetType;
    private String guider;
    /**
     * Kept so a running profile query can be destroyed before a new one starts and again in
     * onDestroy.
     */
    private MtopQueryPrivateChatInfoBusiness queryPrivateChatInfoBusiness;

    private TextView mCounterNameTv;
    private CircleImageView mPChatHeaderPicIv;
    private SwitchButton toppingSwButton;
    private SwitchButton silenceSwButton;
    private TextView mPChatNickTv;
    private View noNotifyCation;

    private View mViewDivider;
    private TextView mPChatNickTagTv;
    private ImageView ivVvipLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_private_chat_operation_details);
        // Without URL parameters there is nothing to show, so the activity finishes before binding
        // views or starting any load.
        intentParams = NavUtil.getParamFromUrlIntent(getIntent());
        if (intentParams == null || intentParams.isEmpty()) {
            finish();
            return;
        }

        conversationCode = intentParams.get("conversationCode");
        targetId = intentParams.get("targetId");
        guider = intentParams.get("guider");
        targetType = intentParams.get("targetType");

        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.p_chat_topbar, BaseTopBarBusiness.class,
                BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        // The top bar's left button acts as back and just closes this screen.
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tBarBusiness.setTitle("聊天详情");
        // Views must be bound first because both load callbacks render straight into these fields.
        initViews();

        onLoadDataFromNet();
    }

    private void initViews() {
        mPChatHeaderPicIv = findViewById(R.id.p_chat_header_pic_iv);
        mPChatNickTv = findViewById(R.id.p_chat_nick_tv);
        mPChatNickTagTv = findViewById(R.id.p_chat_nick_tag_tv);
        ivVvipLogo = findViewById(R.id.iv_vvip_logo);
        mCounterNameTv = findViewById(R.id.counter_name_tv);
        mViewDivider = findViewById(R.id.view_divider);

        noNotifyCation = findViewById(R.id.ll_no_notifycation);
        //控制免打扰模块是否可见
        if ("1".equalsIgnoreCase(OrangeConfigUtil.getConfig("miaojie_im_private_no_notifycation", "1"))) {
            noNotifyCation.setVisibility(View.VISIBLE);
        } else {
            noNotifyCation.setVisibility(View.GONE);
        }

        // Initial guess from the URL: the counter row shows only when the guider parameter is "1".
        // renderChatInfo later sets it again from the server profile.
        isShowGuiderView(!TextUtils.isEmpty(guider) && "1".equalsIgnoreCase(guider));

        // Caps the nickname width at the screen width minus 200dp. For example, a 1080px screen at
        // density 3 leaves 1080 - 600 = 480px.
        mPChatNickTv.setMaxWidth(UIUtils.getScreenWidth(this) - UIUtils.dip2px(this, 200));

        toppingSwButton = findViewById(R.id.topping_sb);
        toppingSwButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Position 1 means pinned and 0 means not pinned. The callbacks post their toasts
                // through runOnUiThread because they are not assumed to run on the UI thread.
                MJConversationServiceFacade.modifyConversationPosition(conversationCode, isChecked ? 1 : 0, new DataCallback<Boolean>() {
                    @Override
                    public void onError(String errorCode, String errorInfo, Object object) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtil.showToast("置顶失败：" + errorCode);
                            }
                        });
                    }

                    @Override
                    public void onData(Boolean aBoolean) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtil.showToast("置顶成功");
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });

                Map<String, String> map = new HashMap<>();
                map.put("chatTargetId", targetId);
                map.put("converationId", getConverationId());
                // The event name follows the new switch state, and the event is logged as soon as
                // the request is sent, before the result is known.
                TBSUtil.ctrlClickedN(PrivateChatOperationActivity.this, isChecked ? "KeepTop" : "CancelTop", map);
            }
        });

        silenceSwButton = findViewById(R.id.silence_sb);
        silenceSwButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sends remind value 1 when checked and 0 otherwise. renderConversationStaus reads
                // the muted state back from bit 0 of the remind type.
                MJConversationServiceFacade.modifyConversationRemindSwtByCcode(conversationCode, isChecked ? 1 : 0, new DataCallback<Boolean>() {

                    @Override
                    public void onError(String errorCode, String errorInfo, Object object) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtil.showToast("修改失败：" + errorCode);
                            }
                        });
                    }

                    @Override
                    public void onData(Boolean aBoolean) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtil.showToast("修改成功");
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });

                Map<String, String> map = new HashMap<>();
                map.put("chatTargetId", targetId);
                map.put("converationId", getConverationId());
                TBSUtil.ctrlClickedN(PrivateChatOperationActivity.this, isChecked ? "NotificationsOff" : "NotificationsOn", map);
            }
        });

        findViewById(R.id.clear_chat_record_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback object keeps isSuccess between calls: onError clears it and onData
                // copies this conversation's entry, if present. onComplete then reports it, so a
                // result map without this code counts as a failure.
                MJMessageServiceFacade.deleteMessageByConversationCodes(Collections.singletonList(conversationCode), null, new DataCallback<Map<String, Boolean>>() {

                    boolean isSuccess = false;

                    @Override
                    public void onError(String errorCode, String errorInfo, Object object) {
                        isSuccess = false;
                    }

                    @Override
                    public void onData(Map<String, Boolean> stringBooleanMap) {
                        if (stringBooleanMap.containsKey(conversationCode)) {
                            isSuccess = stringBooleanMap.get(conversationCode);
                        }
                    }

                    @Override
                    public void onComplete() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtil.showToast(isSuccess ? "已清空" : "清空失败");
                            }
                        });
                    }
                });

                Map<String, String> map = new HashMap<>();
                map.put("chatTargetId", targetId);
                map.put("converationId", getConverationId());
                TBSUtil.ctrlClickedN(PrivateChatOperationActivity.this, "ClearMsg", map);
            }
        });
    }

    /**
     * Shows or hides the counter label and its divider together, so the divider never appears
     * without the label.
     */
    private void isShowGuiderView(boolean isShow) {
        if (isShow) {
            mCounterNameTv.setVisibility(View.VISIBLE);
            mViewDivider.setVisibility(View.VISIBLE);
        } else {
            mCounterNameTv.setVisibility(View.GONE);
            mViewDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 从IM SDK内部获取缓存
     */
    private void loadConversationDataBySDK() {
        Map<String, Object> params = new HashMap<>();
        params.put("needComposeData", true);
        // The list passed to onData is kept in the callback and rendered from onComplete on the UI
        // thread. Only the first conversation is used, and an error or an empty list leaves the
        // switches and header as they were.
        MJConversationServiceFacade.listConversationByCCodes(Collections.singletonList(conversationCode), params, new DataCallback<List<Conversation>>() {
            private List<Conversation> conversations;

            @Override
            public void onError(String errorCode, String errorInfo, Object object) {

            }

            @Override
            public void onData(List<Conversation> conversations) {
                this.conversations = conversations;
            }

            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonUtil.isNotEmpty(conversations)) {
                            renderConversationStaus(conversations.get(0));
                        }
                    }
                });
            }
        });
    }

    /**
     * Destroys any earlier query before starting a new one, so only one request reports to the
     * handler. Its result arrives in handleMessage as message 101 (profile) or 102 (error text).
     */
    private void loadUserInfoFromMtop() {
        if (queryPrivateChatInfoBusiness != null) {
            queryPrivateChatInfoBusiness.destroy();
            queryPrivateChatInfoBusiness = null;
        }
        queryPrivateChatInfoBusiness = new MtopQueryPrivateChatInfoBusiness(true, handler, this);
        queryPrivateChatInfoBusiness.queryChatInfo(CommonUtil.parseLong(targetId));
    }

    private void onLoadDataFromNet() {
        loadConversationDataBySDK();
        loadUserInfoFromMtop();
    }


    /**
     * Manager or staff roles take priority and show the mall name with the label's compound
     * drawables removed; guiders show the counter name instead. A null model hides the counter
     * row, the tag and the logo.
     */
    private void renderChatInfo(final MtopQueryPrivateChatInfoResponseDataModel models) {
        if (models != null && VvipLogoParser.isManagerOrStaff(models.vvipCorrelationRoleType)) {
            mCounterNameTv.setText("所属门店：" + models.mallName);
            mCounterNameTv.setCompoundDrawables(null, null, null, null);
        } else if (models != null && models.guider) {
            mCounterNameTv.setText("所属专柜：" + models.counterName);
        }

        isShowGuiderView(models != null && (models.guider || VvipLogoParser.isManagerOrStaff(models.vvipCorrelationRoleType)));

        if (models != null && !TextUtils.isEmpty(models.tag)) {
            mPChatNickTagTv.setVisibility(View.VISIBLE);
            mPChatNickTagTv.setText(models.tag);
        } else {
            mPChatNickTagTv.setVisibility(View.GONE);
        }

        // The logo resource id comes from the role type and maintain relation. Any value of 0 or
        // less, including the null-model case, hides the logo.
        int resId = models != null ? VvipLogoParser.parseVvipLogo(models.vvipCorrelationRoleType, models.vvipMaintainOwnRelateion) : 0;
        if (resId > 0) {
            ivVvipLogo.setVisibility(View.VISIBLE);
            ivVvipLogo.setImageResource(resId);
        } else {
            ivVvipLogo.setVisibility(View.GONE);
        }

        //跳转门店
        mCounterNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (models != null && !(VvipLogoParser.isManagerOrStaff(models.vvipCorrelationRoleType))) {
                    NavUrls.jump2Poi(thisActivity, String.valueOf(models.counterId));

                    Map<String, String> map = new HashMap<>();
                    map.put("chatTargetId", targetId);
                    map.put("converationId", getConverationId());
                    map.put("ShopId", String.valueOf(models.counterId));
                    TBSUtil.ctrlClickedN(PrivateChatOperationActivity.this, "ShopEnter", map);
                }
            }
        });
        //导购 用户主页
        findViewById(R.id.user_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = NavUrls.getWeexGuiderSharePage(targetId);
                if (intent != null) {
                    startActivity(intent);
                }

                Map<String, String> map = new HashMap<>();
                map.put("chatTargetId", targetId);
                map.put("converationId", getConverationId());
                TBSUtil.ctrlClickedN(PrivateChatOperationActivity.this, "ContactEnter", map);
            }
        });
    }

    private void renderConversationStaus(Conversation conversation) {
        // The pinned switch turns on only when position is exactly 1. The muted switch tests bit 0
        // of the remind type, so 3 gives 3 & 1 = 1 (on) and 2 gives 2 & 1 = 0 (off).
        toppingSwButton.setCheckedNoEvent(conversation.getPosition() == 1);
        silenceSwButton.setCheckedNoEvent((conversation.getRemindType() & 1) == 1);

        // A missing avatar entry keeps the current image, and a missing display name shows empty
        // text.
        Object avatarUrl = conversation.getViewMap().get("avatarURL");
        if (avatarUrl != null) {
            mPChatHeaderPicIv.setImageUrl(String.valueOf(avatarUrl));
        }
        Object displayName = conversation.getViewMap().get("displayName");
        mPChatNickTv.setText(displayName == null ? "" : String.valueOf(displayName));
    }

    /**
     * Builds the id used in analytics as the current user id, an underscore and the target id; for
     * example, user 123 and target 456 give "123_456". With no target id the result is the empty
     * string.
     */
    public String getConverationId() {
        if (!TextUtils.isEmpty(targetId)) {
            return PersonalModel.getInstance().getTbUserId() + "_" + targetId;
        } else {
            return "";
        }
    }

    /**
     * Receives the profile query results. Message 101 carries the response model to render.
     * Message 102 carries error text to show, with a generic message when that text is null or
     * empty.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101:
                //获取用户信息成功
                MtopQueryPrivateChatInfoResponseDataModel models = (MtopQueryPrivateChatInfoResponseDataModel) msg.obj;
                renderChatInfo(models);
                break;
            case 102:
                if (msg.obj != null && !TextUtils.isEmpty(String.valueOf(msg.obj))) {
                    ViewUtil.showToast(String.valueOf(msg.obj));
                } else {
                    ViewUtil.showToast("未知错误");
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Concatenating with "" turns a null target id into the text "null". This matters because
        // Properties, a Hashtable, rejects null values.
        Properties properties = new Properties();
        properties.put("chatTargetId", "" + targetId);
        properties.put("converationId", "" + getConverationId());
        TBSUtil.updatePageProperties(this, properties);
    }

    @Override
    public void onDestroy() {
        // Releases any profile query still held before the activity is torn down; the field is
        // cleared so the query is not destroyed twice.
        if (queryPrivateChatInfoBusiness != null) {
            queryPrivateChatInfoBusiness.destroy();
            queryPrivateChatInfoBusiness = null;
        }
        super.onDestroy();
    }
}
