/*
 * One-to-one chat settings screen. The peer's profile comes from an in-memory cache or the local
 * database. The screen can block or unblock the peer through the IM contact service, clear the
 * conversation's messages, and open the peer's homepage. A single bottom confirmation menu serves
 * both blocking and clearing, and operationType decides what its "yes" button does. initData must
 * run before initViews because the views read the loaded fields. initBottomMenu runs first inside
 * initViews because the toggle listener and the clear-record click both use bottomMenu.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.db.entity.TjUserInfoDaoManager;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.im.IMLoginHelper;
import com.taobao.quatavio.im.TjUserInfoEntity;
import com.taobao.quatavio.im.UserProfileHelper;
import com.taobao.quatavio.ui.view.widget.BottomMenu;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;
import com.taobao.shoppingstreets.activity.HomePageActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;

/**
 * P2P聊天设置页
 */
public class P2PChattingSettingsActivity extends ScrollActivity {

    private static final String TAG = P2PChattingSettingsActivity.class.getSimpleName();
    private YWIMKit ywimKit; // 聊天管理类
    private IYWContactService contactService; // 联系人管理Service

    /**
     * Intent extra keys that callers fill: the peer's nick, used for profile and blacklist
     * lookups, and the id of the conversation to clear.
     */
    public static final String KEY_TB_NICK_NAME = "tb_nick_name";
    public static final String KEY_CONVERSATION_ID = "conversation_id";
    private String tbNickName; //tbNickName id
    private long tjUserId; // tjuserId id
    private String headPicUrl; // head pic url
    private String tjUserName; // tjusername name
    private String userDesc; // tjuser description
    /**
     * Values 2 and 3 select the red or blue star icon. Any other value leaves the star hidden.
     */
    private int userType;

    private YWConversation conversation; // 会话对象
    private TjUserInfoDaoManager daoManager; // 数据库操作

    /**
     * Set from the contact service at start and changed only in the success callbacks, so it
     * follows the last confirmed server result.
     */
    public boolean isBlocked = false; // 是否被加入黑名单
    private ToggleButton togBtn; // setting for shield
    private BaseTopBarBusiness tBarBusiness;//头部
    private CircleImageView headView;
    private ImageView starView;
    private TextView nameView;
    private TextView userInfoView;

    private static final int operation_block = 0;
    private static final int operation_clean_msg = 1;
    /**
     * Set just before the bottom menu is shown, so "yes" knows whether to block or to delete
     * messages.
     */
    private int operationType = operation_block;

    private BottomMenu bottomMenu;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2p_chatting_settings);
        initData();
        initViews();
    }

    @Override
    public String getUTPageName() {
        return "Page_MTalkSettings";
    }

    private void initData(){
        // The IM kit can be null. contactService and conversation then stay null, and every later
        // use checks them first.
        ywimKit = IMLoginHelper.getInstance().getIMKit();
        if (ywimKit != null) {
            contactService = ywimKit.getIMCore().getContactService();
        }
        daoManager = TjUserInfoDaoManager.getInstance();
        Intent intent = getIntent();
        tbNickName = intent.getStringExtra(KEY_TB_NICK_NAME);
        // The in-memory profile cache is tried first and the database second. If both miss, the
        // fields keep their defaults, null and 0, and the views keep their layout text.
        if (UserProfileHelper.mUserInfo.get(tbNickName) != null) {
            UserProfileHelper.UserInfo userInfo = (UserProfileHelper.UserInfo) UserProfileHelper.mUserInfo.get(tbNickName);
            headPicUrl = userInfo.getAvatarPath();
            tjUserName = userInfo.tjUserNick;
            userDesc = userInfo.userInfo;
            tjUserId = userInfo.tjUserId;
            userType = userInfo.userType;
        } else {
            TjUserInfoEntity tjUserInfoEntity = daoManager.queryEntity(tbNickName);
            if (tjUserInfoEntity != null) {
                headPicUrl = tjUserInfoEntity.getHeadPicUrl();
                tjUserId = tjUserInfoEntity.getTjUserId();
                tjUserName = tjUserInfoEntity.getTjUserNick();
                userDesc = tjUserInfoEntity.getUserInfo();
                userType =  tjUserInfoEntity.getUserType();
            }
        }
        String conversationId = intent.getStringExtra(KEY_CONVERSATION_ID);
        // The conversation is looked up by the id extra. It stays null without the IM kit, which
        // disables clearing.
        if (ywimKit != null) {
            conversation = ywimKit.getIMCore().getConversationService().getConversationByConversationId(conversationId);
        }
    }

    private void initViews(){
        initBottomMenu();

        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this,R.id.topbar, BaseTopBarBusiness.class,BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true,false, false, false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                TBSUtil.ctrlClicked(P2PChattingSettingsActivity.this,"GoBack",properties);
                finish();
            }
        });
        tBarBusiness.setTitle(getString(R.string.chat_setting_title));

        togBtn = (ToggleButton) findViewById(R.id.togbtn);

        findViewById(R.id.clear_msg_record).setOnClickListener(this);

        if (contactService != null) {
            // Without a contact service isBlocked stays false and the toggle starts unchecked.
            isBlocked = contactService.isBlackContact(tbNickName, CommonUtil.getEnvValue(ApiEnvEnum.WXAPPKEY, null));
        }

        togBtn.setChecked(isBlocked);

        // The background is set by hand from isBlocked. It is redrawn only by the success
        // callbacks, not when the toggle's checked state changes.
        togBtn.setBackgroundResource(isBlocked?R.drawable.ic_toggle_btn_checked:R.drawable.ic_toggle_btn_unchecked);
        togBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is ignored and isBlocked decides. An unblocked peer gets a
                // confirmation menu before blocking. A blocked peer is unblocked at once with no
                // confirmation.
                operationType = operation_block;
                if (isBlocked) {
                    SwitchShield(false);
                } else {
                    SwitchShield(true);
                }
            }
        });

        headView = (CircleImageView) findViewById(R.id.head);
        if(!TextUtils.isEmpty(headPicUrl)){
            headView.setImageUrl(headPicUrl);
        }
        nameView = (TextView)findViewById(R.id.name);
        if(!TextUtils.isEmpty(tjUserName)){
            nameView.setText(tjUserName);
        }
        userInfoView = (TextView) findViewById(R.id.description);
        if(!TextUtils.isEmpty(userDesc)){
            userInfoView.setText(getString(R.string.homepage_personal_info) + userDesc);
        }
        starView = (ImageView) findViewById(R.id.star);
        starView.setVisibility(View.GONE);
        // userType 2 shows the red talent icon and 3 the blue one. The star was hidden just above
        // for all other values.
        if(userType == 2){
            starView.setImageResource(R.drawable.ic_talent_red);
            starView.setVisibility(View.VISIBLE);
        }else if(userType == 3){
            starView.setImageResource(R.drawable.ic_talent_blue);
            starView.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.user_info_area).setOnClickListener(this);
    }


    private void initBottomMenu() {
        // The menu view is inflated once and reused for both confirmations. Only its hint text is
        // changed before each show.
        View view = getLayoutInflater().inflate(R.layout.menu_chatting, null);
        bottomMenu = new BottomMenu(this);
        bottomMenu.addBottomMenu(view);

        Button yes = (Button)view.findViewById(R.id.yes);
        Button cancel = (Button)view.findViewById(R.id.cancel);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The block branch runs only when the operation is a block and a contact service
                // exists. Otherwise the else-if clears messages if a conversation exists.
                if(operationType == operation_block && contactService != null){
                    Properties properties = new Properties();
                    properties.put("userNick",""+tjUserName);
                    TBSUtil.ctrlClicked(P2PChattingSettingsActivity.this,"MsgMuteConfirm",properties);
                    contactService.addBlackContact(tbNickName, CommonUtil.getEnvValue(ApiEnvEnum.WXAPPKEY, null),
                            new IWxCallback() {
                                @Override
                                public void onSuccess(Object... result) {
                                    // The first callback result is cast to the blocked contact so
                                    // its id and app key can be logged.
                                    IYWContact contact = (IYWContact) result[0];
                                    YWLog.i(TAG, "加入黑名单成功, id = " + contact.getUserId() + ", appkey = " + contact.getAppKey());
                                    isBlocked = true;
                                    // The toggle background and isBlocked change only here, after
                                    // the server confirms the block.
                                    if(togBtn != null)togBtn.setBackgroundResource(R.drawable.ic_toggle_btn_checked);
                                    toast(getString(R.string.shield_success));
                                }

                                @Override
                                public void onProgress(int i) {

                                }

                                @Override
                                public void onError(int code, String info) {
                                    // A failure is only logged. isBlocked, the toggle background
                                    // and the user see no change.
                                    YWLog.i(TAG, "加入黑名单失败，code = " + code + ", info = " + info);
                                }
                            });
                }else if(conversation != null){
                    Properties properties = new Properties();
                    properties.put("userNick",""+tjUserName);
                    TBSUtil.ctrlClicked(P2PChattingSettingsActivity.this,"MsgsDeleteConfirm",properties);
                    conversation.getMessageLoader().deleteAllMessage();
                }
                // The menu closes right after the request is sent, before any async callback
                // arrives.
                bottomMenu.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomMenu.dismiss();
            }
        });
    }
    /**
     * For a block, the only steps are setting the hint, logging the event and showing the menu;
     * the actual block call waits for "yes". An unblock calls removeBlackContact directly.
     */
    private void SwitchShield(boolean isBlock) {
        if(isBlock) {
            TextView hint = (TextView) bottomMenu.getWindowMenu().findViewById(R.id.hint);
            hint.setText(R.string.shield_msg_check_hint);
            Properties properties = new Properties();
            properties.put("userNick",""+tjUserName);
            TBSUtil.ctrlClicked(P2PChattingSettingsActivity.this,"MsgMute",properties);
            bottomMenu.showBottomMenu();
        }else{
            if (contactService != null) {
                Properties properties = new Properties();
                properties.put("userNick",""+tjUserName);
                TBSUtil.ctrlClicked(P2PChattingSettingsActivity.this,"MsgMuteCancel",properties);
                contactService.removeBlackContact(tbNickName, CommonUtil.getEnvValue(ApiEnvEnum.WXAPPKEY, null),
                        new IWxCallback() {
                            @Override
                            public void onSuccess(Object... result) {
                                // Restores the unblocked state and background only after removal
                                // succeeds. onError below changes nothing.
                                isBlocked = false;
                                if(togBtn != null)togBtn.setBackgroundResource(R.drawable.ic_toggle_btn_unchecked);
                                IYWContact contact = (IYWContact) result[0];
                                toast(getString(R.string.cancel_shield_succss));
                                YWLog.i(TAG, "移除黑名单成功,  id = " + contact.getUserId() + ", appkey = " + contact.getAppKey());
                            }

                            @Override
                            public void onProgress(int i) {

                            }

                            @Override
                            public void onError(int code, String info) {
                                YWLog.i(TAG, "移除黑名单失败，code = " + code + ", info = " + info);
                            }
                        });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing is offered only when a conversation was found. operationType is set first so
        // that "yes" deletes messages instead of blocking.
        if(v.getId() == R.id.clear_msg_record) {
            if(conversation != null){
                operationType = operation_clean_msg;
                if(bottomMenu != null){
                    TextView hint = (TextView) bottomMenu.getWindowMenu().findViewById(R.id.hint);
                    hint.setText(R.string.delete_chatting_record);
                    Properties properties = new Properties();
                    properties.put("userNick",""+tjUserName);
                    TBSUtil.ctrlClicked(P2PChattingSettingsActivity.this,"MsgsDelete",properties);
                    bottomMenu.showBottomMenu();
                }

            }
        }else if(v.getId() == R.id.user_info_area) {
            // tjUserId stays 0 when no profile was loaded, so the row does nothing. Otherwise the
            // id is passed to HomePageActivity as a string extra.
            if(tjUserId != 0){
                Properties properties = new Properties();
                properties.put("userNick",""+tjUserName);
                TBSUtil.ctrlClicked(P2PChattingSettingsActivity.this,"UserEnter",properties);
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), HomePageActivity.class);
                intent.putExtra("trans_user_id_key",String.valueOf(tjUserId));
                startActivity(intent);
            }

        }
    }
}
