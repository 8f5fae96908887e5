/*
 * Customizes the chat SDK's conversation page. It builds a title bar with the peer's name and
 * back, store-entry and settings buttons, picks the message bubble backgrounds, and shows
 * connection state in the title. When the activity is created, the page registers itself in
 * IMLoginHelper's network-listener map under its class name and sends a user-info query for the
 * peer. The reply comes back on a main-thread Handler, which writes the records to the local
 * database and to UserProfileHelper's cache. onResume shows or hides a header view depending on a
 * check made with the peer id, and onDestroy cancels the query and unregisters the listener.
 */
package com.taobao.quatavio.im;

import com.taobao.quatavio.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;
import com.taobao.quatavio.activity.P2PChattingSettingsActivity;
import com.taobao.shoppingstreets.activity.ShopDetailActivity;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetUserByTbNickResponseData;
import com.taobao.quatavio.business.QueryUserInfoByTbNicksBusiness;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.db.entity.TjUserInfoDaoManager;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 此类继承 {@link IMChattingPageUI}，主要方便开发者直接修改基类定制的UI界面
 */
public class ChattingUICustom extends IMChattingPageUI implements IMNetWorkStatusListener {
    /**
     * log info
     */
    private static final String TAG = ChattingUICustom.class.getSimpleName();

    /**
     * custom message info wrapper key
     */
    public static final String KEY_CUSTOM_MESSAGE_INFO_WRAPPER = "custom_message_info_wrapper";

    /**
     * store name
     */
    public static final String KEY_STORE_NAME = "store_name";
    /**
     * store id
     */
    public static final String KEY_STORE_ID = "store_id";

    /**
     * 聊天界面title
     */
    private TextView titleView;

    /**
     * 查询到的用户信息
     */
    private List<UserInfo> userInfos;

    /**
     * 店铺名称
     */
    private String storeName;

    /**
     * 聊天界面title
     */
    private String title = "";

    /**
     * 店铺id
     */
    private long storeId;

    /**
     * 本地数据库操作工具类
     */
    private TjUserInfoDaoManager daoManager;

    /**
     * Only passes the pointcut to the base class; every field is filled later by the page
     * callbacks.
     */
    public ChattingUICustom(Pointcut pointcut) {
        super(pointcut);
    }

    /* (non-Javadoc)
     * @see com.alibaba.mobileim.aop.custom.IMChattingPageUI#needHideTitleView(androidx.fragment.app.Fragment, com.alibaba.mobileim.conversation.YWConversation)
     */
    @Override
    public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
        // Returning false keeps the title area, whose content comes from getCustomTitleView.
        return false;
    }


    /**
     * 自定义标题栏
     */
    @Override
    public View getCustomTitleView(final Fragment fragment, Context context, LayoutInflater inflater, final YWConversation conversation) {
        // Store id and name come first from plain intent extras, and a CustomMessageInfoWrapper
        // under KEY_CUSTOM_MESSAGE_INFO_WRAPPER overrides both when present. storeId defaults to 0
        // when the extra is missing, which later hides the store button.
        Intent intent = fragment.getActivity().getIntent();
        if (intent != null) {
            storeId = intent.getLongExtra(KEY_STORE_ID, 0);
            storeName = intent.getStringExtra(KEY_STORE_NAME);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The cast expects the value under this key to be a CustomMessageInfoWrapper; a
                // null value keeps the plain extras.
                CustomMessageInfoWrapper customMessageInfoWrapper = (CustomMessageInfoWrapper) bundle.get(KEY_CUSTOM_MESSAGE_INFO_WRAPPER);
                if (customMessageInfoWrapper != null) {
                    storeId = customMessageInfoWrapper.storeId;
                    storeName = customMessageInfoWrapper.storeName;
                }
            }
        }
        // Inflating against a throwaway RelativeLayout with attachToRoot false resolves the root
        // layout params without attaching the view; the caller places the returned view.
        View convertView = inflater.inflate(R.layout.miaoda_custom_chatting_title_bar, new RelativeLayout(context), false);
        titleView = (TextView) convertView.findViewById(R.id.title);
        YWP2PConversationBody body;
        // For P2P the title is resolved in order: the body's show name, then the show name of the
        // contact found for the peer's user id and app key, then the raw user id. Example: an
        // empty show name and no contact give the user id. For other conversation types title
        // keeps its earlier value, which is "" on a first call.
        if (conversation.getConversationType() == YWConversationType.P2P) {
            body = (YWP2PConversationBody) conversation.i();
            if (!TextUtils.isEmpty(body.a().getShowName())) {
                title = body.a().getShowName();
            } else {
                IYWContact contact = IMUtility.a(body.a().getUserId(), body.a().getAppKey());
                if (contact != null) {
                    if (!TextUtils.isEmpty(contact.getShowName())) {
                        title = contact.getShowName();
                    }
                }
            }

            // This fallback keeps the title from staying empty when no show name was found.
            if (TextUtils.isEmpty(title)) {
                title = body.a().getUserId();
            }
        }

        titleView.setText(title);

        // 退出
        ImageView backIv = (ImageView) convertView.findViewById(R.id.iv_back);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole hosting activity, not just the fragment.
                fragment.getActivity().finish();
            }
        });

        // 跳进店铺
        TextView storeTitleTv = (TextView) convertView.findViewById(R.id.enter_shop);
        // The store button appears only for a positive store id; 0 (the default) or a negative id
        // hides it.
        if (storeId > 0) {
            storeTitleTv.setVisibility(View.VISIBLE);
            storeTitleTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Logs a ShopEnter click with title, conversation id and shop id, then opens
                    // ShopDetailActivity with shop_id_key set to the store id and shop_type set to
                    // 3. The "" + value form turns a null into the text "null", since Properties
                    // rejects null values.
                    Properties properties = new Properties();
                    properties.put("userNick", ""+title);
                    properties.put("sid", ""+conversation.getConversationId());
                    properties.put("shopId",""+storeId);
                    TBSUtil.ctrlClicked(fragment.getActivity(), "ShopEnter", properties);

                    Intent intent = new Intent();
                    intent.setClass(fragment.getActivity(), ShopDetailActivity.class);
                    intent.putExtra("shop_id_key", storeId);
                    intent.putExtra("shop_type", 3);
                    fragment.startActivity(intent);

                }
            });
        } else {
            storeTitleTv.setVisibility(View.GONE);
        }


        // 设置
        View settingIv = convertView.findViewById(R.id.settings);
        settingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a Settings click with the current title and conversation id before opening
                // the settings page.
                Properties properties = new Properties();
                properties.put("userNick", ""+title);
                properties.put("sid", ""+conversation.getConversationId());
                TBSUtil.ctrlClicked(fragment.getActivity(), "Settings", properties);

                Intent intent = new Intent(fragment.getActivity(), P2PChattingSettingsActivity.class);
                // For one-to-one chats the settings page receives the peer's user ID as the nick
                // name; it always receives the conversation id.
                if (conversation.i() instanceof YWP2PConversationBody) {
                    intent.putExtra("tb_nick_name", ((YWP2PConversationBody) conversation
                            .i()).a().getUserId());
                }
                intent.putExtra("conversation_id", conversation.getConversationId());
                fragment.getActivity().startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState, Fragment fragment, YWConversation conversation) {
        // The base class runs first, and only then does this page register itself and start its
        // query.
        super.onActivityCreated(savedInstanceState, fragment, conversation);


        YWIMKit imKit = IMLoginHelper.getInstance().getIMKit();


        //网络状态监听器
        daoManager = TjUserInfoDaoManager.getInstance();
        // Registration happens only when an IM kit exists. The key is the class's simple name,
        // shared by every instance, so a newer chat page replaces an older page's entry and one
        // page at a time gets connection callbacks.
        if (imKit != null) {
            Map<String, IMNetWorkStatusListener> imNetWorkStatusListenerMap = IMLoginHelper.getInstance().getImNetWorkStatusListenerMap();
            if (imNetWorkStatusListenerMap != null) {
                if (imNetWorkStatusListenerMap.containsKey(TAG)) {
                    imNetWorkStatusListenerMap.remove(TAG);
                }
                imNetWorkStatusListenerMap.put(TAG, this);
            }
        }

        //拉取用户详细信息
        queryUserInfoBYTbNicks(conversation, fragment.getActivity());
    }

    /**
     * handler
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper()) {

        // Runs on the main looper, so the cache and database updates happen on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only message code 80098 is handled and its payload is cast to the get-user-by-nick
            // response; any other code is ignored.
            switch (msg.what) {

                case 80098:
                    MtopTaobaoTaojieGetUserByTbNickResponseData response = (MtopTaobaoTaojieGetUserByTbNickResponseData) msg.obj;
                    // The reply replaces userInfos; a null or empty list leaves the database and
                    // the profile cache unchanged.
                    userInfos = response.data;
                    if (userInfos != null && userInfos.size() > 0) {
                        daoManager.updateDb(userInfos);

                        for (UserInfo userInfo :userInfos) {
                            // Sets the cached user type: userType 2 with talentType 2 becomes 3,
                            // and every other pair keeps userType. Example: userType 2 with
                            // talentType 1 stays 2.
                            int realUserType = userInfo.userType;
                            if (userInfo.userType == 2) {
                                if (userInfo.talentType == 2) {
                                    realUserType = 3;//Talent in store
                                }
                            }


                            // tbUserId is parsed with Long.valueOf. Entries are keyed by
                            // tbUserName, so a later reply for the same name overwrites the
                            // earlier entry.
                            UserProfileHelper.UserInfo localUserInfo = new UserProfileHelper.UserInfo(userInfo.tbUserName, Long.valueOf(userInfo.tbUserId), userInfo.tjNick,
                                    userInfo.userInfo, userInfo.logoUrl, realUserType);
                            UserProfileHelper.mUserInfo.put(userInfo.tbUserName, localUserInfo);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 根据淘宝昵称查询用户信息
     */
    private void queryUserInfoBYTbNicks(YWConversation conversation, Activity activity) {

        // A null conversation sends nothing. Any earlier request object is destroyed before the
        // new one is made, so repeated calls keep one live object, and its replies go to
        // mUIHandler.
        if (conversation != null) {
            if (queryUserInfoByTbNicksBusiness != null) {
                queryUserInfoByTbNicksBusiness.destroy();
                queryUserInfoByTbNicksBusiness = null;
            }
            queryUserInfoByTbNicksBusiness = new QueryUserInfoByTbNicksBusiness(mUIHandler, activity);


            // Builds an array string of nicks: one quoted user id for a P2PConversation, e.g.
            // ["abc"], and otherwise "[]", which is still sent.
            StringBuilder sb = new StringBuilder();
            sb.append("[");

            if(conversation instanceof P2PConversation){
                YWP2PConversationBody body = (YWP2PConversationBody) conversation.i();

                String tbNickName = body.a().getUserId();
                sb.append("\"").append(tbNickName).append("\"");
            }

            sb.append("]");
            queryUserInfoByTbNicksBusiness.query(sb.toString());
        }
    }
    /**
     * Current user-info request; it is created in queryUserInfoBYTbNicks and destroyed there on a
     * new query or in onDestroy.
     */
    private QueryUserInfoByTbNicksBusiness queryUserInfoByTbNicksBusiness;

    /**
     * onResume
     */
    @Override
    public void onResume(final Fragment fragment, final YWConversation conversation) {
        super.onResume(fragment, conversation);
        // enterPage here pairs with leavePage in onDestroy. Non-P2P conversations return right
        // after it, with no page properties set and no header change.
        TBSUtil.enterPage(fragment.getActivity(), "Page_MTalk");
        if (!(conversation.i() instanceof YWP2PConversationBody)) {
            return;
        }
        YWP2PConversationBody body = (YWP2PConversationBody) conversation.i();
        final String userId = body.a().getUserId();

        Properties p = new Properties();
        p.put("userNick", "" + userId);
        p.put("sid", "" + conversation.getConversationId());
        TBSUtil.updatePageProperties(fragment.getActivity(), p);

        YWIMKit imKit = IMLoginHelper.getInstance().getIMKit();
        if (imKit != null) {
            // The check uses the peer id and the WXAPPKEY environment value, with a null default.
            // When it is true, a header is shown through the kit; tapping it logs MuteCancelClick
            // and opens the settings page with the same extras as the title bar. When false,
            // hideCustomView removes a header shown on an earlier resume.
            boolean isBlack = imKit.getIMCore().x().a(userId, CommonUtil.getEnvValue(ApiEnvEnum.WXAPPKEY, null));
            if (isBlack) {
                LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
                // Inflated without a parent, so the XML root's layout params are not applied.
                final View blacklistHeaderView = inflater.inflate(R.layout.miaoda_chatting_block_header, null, false);
                blacklistHeaderView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Properties p = new Properties();
                        p.put("userNick", "" + userId);
                        p.put("sid", "" + conversation.getConversationId());
                        TBSUtil.ctrlClicked(fragment.getActivity(), "MuteCancelClick", p);
                        Intent intent = new Intent(fragment.getActivity(), P2PChattingSettingsActivity.class);
                        intent.putExtra("tb_nick_name", userId);
                        intent.putExtra("conversation_id", conversation.getConversationId());
                        fragment.getActivity().startActivity(intent);
                    }
                });
                imKit.showCustomView(blacklistHeaderView);
            } else {
                imKit.hideCustomView();
            }
        }
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy(Fragment fragment, YWConversation conversation) {
        super.onDestroy(fragment, conversation);
        // Closes the page session opened in onResume. The request is destroyed and the TAG entry
        // is removed, so IMLoginHelper no longer calls back into this page.
        TBSUtil.leavePage(fragment.getActivity());

        if (queryUserInfoByTbNicksBusiness != null) {
            queryUserInfoByTbNicksBusiness.destroy();
            queryUserInfoByTbNicksBusiness = null;
        }
        Map<String, IMNetWorkStatusListener> imNetWorkStatusListenerMap = IMLoginHelper.getInstance().getImNetWorkStatusListenerMap();
        if (imNetWorkStatusListenerMap != null) {
            if (imNetWorkStatusListenerMap.containsKey(TAG)) {
                imNetWorkStatusListenerMap.remove(TAG);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.alibaba.mobileim.aop.custom.IMChattingPageUI#getLeftCustomMsgBackgroundResId(com.alibaba.mobileim.conversation.YWConversation)
     */
    @Override
    public int getLeftCustomMsgBackgroundResId(YWConversation conversation) {
        // Every left-side message kind (custom, text, image) uses left_chat_bubble.
        return R.drawable.left_chat_bubble;
    }

    /* (non-Javadoc)
     * @see com.alibaba.mobileim.aop.custom.IMChattingPageUI#getLeftTextMsgBackgroundResId()
     */
    @Override
    public int getLeftTextMsgBackgroundResId() {
        return R.drawable.left_chat_bubble;
    }

    /* (non-Javadoc)
     * @see com.alibaba.mobileim.aop.custom.IMChattingPageUI#getLeftImageMsgBackgroundResId()
     */
    @Override
    public int getLeftImageMsgBackgroundResId() {
        return R.drawable.left_chat_bubble;
    }

    /* (non-Javadoc)
     * @see com.alibaba.mobileim.aop.custom.IMChattingPageUI#getRightTextMsgBackgroundResId()
     */
    @Override
    public int getRightTextMsgBackgroundResId() {
        // Every right-side message kind (text, image, custom) uses right_chat_bubble.
        return R.drawable.right_chat_bubble;
    }

    /* (non-Javadoc)
     * @see com.alibaba.mobileim.aop.custom.IMChattingPageUI#getRightImageMsgBackgroundResId()
     */
    @Override
    public int getRightImageMsgBackgroundResId() {
        return R.drawable.right_chat_bubble;
    }

    /* (non-Javadoc)
     * @see com.alibaba.mobileim.aop.custom.IMChattingPageUI#getRightCustomMsgBackgroundResId(com.alibaba.mobileim.conversation.YWConversation)
     */
    @Override
    public int getRightCustomMsgBackgroundResId(YWConversation conversation) {
        return R.drawable.right_chat_bubble;
    }

    /**
     * 网络断开
     */
    @Override
    public void onDisconnect() {
        // The network callbacks change the title only after getCustomTitleView has made the view
        // and title is non-empty. The title field itself is never changed here, so "abc" becomes
        // "abc(已断开)" and onReConnected restores "abc".
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title + "(已断开)");
        }
    }

    /**
     * 网络重新连接
     */
    @Override
    public void onReConnected() {
        // Restores the plain title saved in the field and drops any status suffix.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * 网络正在重新连接
     */
    @Override
    public void onReConnecting() {
        // Shows the reconnecting suffix; a later disconnect or reconnect replaces it, because each
        // callback builds its text from the unchanged title.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title + "(连接中...)");
        }
    }
}
