/*
 * Settings screen for one group chat. onCreate reads the conversation code, target id, target
 * type, bizType and identifier from the launching URL intent, then sets up the top bar. initView
 * then wires the controls, and the screen loads conversation state, group info and the full member
 * list through the messaging service facades. Each load result is posted back with runOnUiThread
 * before any view is touched. Edits (my nickname, group name, notice, adding or removing members)
 * open other URL-addressed pages for a result. onActivityResult either applies the returned value
 * directly or schedules LOAD_REFRESH on the handler, and handleMessage reruns the loads. Leaving
 * the group passes that same handler to EditNormalGroupChatBusiness, and handleMessage treats
 * message 401 as a completed exit and 402 as a failure.
 */
package com.taobao.quatavio.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.message.groupchat.model.GroupMemberVO;
import com.taobao.message.groupchat.model.GroupMemberVOConvert;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.EditNormalGroupChatBusiness;
import com.taobao.quatavio.conversation.model.GroupMemberModel;
import com.taobao.quatavio.conversation.parser.ConversationMessageParser;
import com.taobao.quatavio.event.MsgOperaEvent;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.processor.IMGroupOperationType;
import com.taobao.quatavio.service.conversationdataservice.MJConversationServiceFacade;
import com.taobao.quatavio.service.conversationdataservice.MJDataSDKServiceFacade;
import com.taobao.quatavio.service.conversationdataservice.MJGroupMemberServiceFacade;
import com.taobao.quatavio.service.conversationdataservice.MJMessageServiceFacade;
import com.taobao.quatavio.service.conversationdataservice.MJProfileServiceFacade;
import com.taobao.quatavio.service.conversationdataservice.MJServiceDataCall;
import com.taobao.quatavio.service.router.ChatActivityStackManager;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.util.IMUtils;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.SwitchButton;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.shoppingstreets.activity.GroupMemberOpActivity;

/**
 * Member rows are built from the nested GroupMembersChildView. The switch, notice, nickname and
 * manage controls read the fields that the render methods fill, so most click handlers do nothing
 * until the matching load has arrived.
 */
public class GroupChatOperationActivity extends BaseActivity{

    /**
     * Request codes for the pages this screen opens for a result. onActivityResult branches on
     * them, and any other code that returns RESULT_OK also triggers a delayed reload.
     */
    private static final int EDIT_NICK_NAME_REQUEST_CODE = 111;
    private static final int EDIT_NOTICE_REQUEST_CODE = 112;
    private static final int JOIN_GROUP_REQUEST_CODE = 113;
    private static final int EDIT_GROUP_NAME_REQUEST_CODE = 114;
    private static final int DELETE_GROUP_REQUEST_CODE = 115;
    /**
     * Message "what" value that handleMessage maps to a full reload. It is posted through
     * refreshPage with a delay.
     */
    private static final int LOAD_REFRESH = 11111;
    /**
     * Key of the conversation in the messaging SDK. The pin, mute, clear-history and
     * conversation-load calls use it, and the exit event carries it.
     */
    private String conversationCode;
    private String targetId;
    private String guider;
    private String targetType;
    private String bizType;
    private String identifier;
    private BaseTopBarBusiness tBarBusiness;
    private SwitchButton toppingSwButton;
    private SwitchButton silenceSwButton;
    private CircleImageView groupHeaderPic;
    private TextView groupTagNameTv;
    private TextView groupNameTv;
    private TextView groupNoticeTv;
    private TextView groupMyNameTv;
    private LinearLayout groupMemberListLil;
    private TextView groupExitBtn;
    private TextView groupPersonCountTv;
    private TextView groupNoticArrow;
    private View groupNoticeLil;
    private View groupManageLil;
    private View groupManageTopLine;
    /**
     * Query parameters of the launching URL. When it is null or empty, onCreate finishes
     * immediately.
     */
    private HashMap<String, String> intentParams;
    /**
     * Last group returned by loadGroupInfoBySDK. It stays null until then, and the notice,
     * group-name and QR-code handlers check it first.
     */
    private Group group;
    /**
     * The current user's own member entry, set while the member list is rendered. The nickname and
     * notice handlers do nothing while it is null.
     */
    private GroupMember groupMember;
    /**
     * Holds at most one exit request; exitFromGroup destroys the previous one before creating a
     * new one.
     */
    private EditNormalGroupChatBusiness deleteNormalGroupChatBusiness;

    /**
     * Rebuilt from scratch on every renderMembersList call, holding one view object per member.
     */
    private ArrayList<GroupMemberVO> groupMemberVOList = new ArrayList<>();
    boolean isSelfOwner = false;//是否是自己是群主
    /**
     * Set when the user's entry has group role "4". Like isSelfOwner, it is recomputed on each
     * member render and decides whether the remove-member cell is shown.
     */
    boolean mIsAdmin = false;
    /**
     * The logged-in user id as a string. It is compared with each member's target id to find the
     * user's own entry and role.
     */
    private String userId;
    private String mainGroupId;//群详情上面二维码使用的targetId
    /**
     * Both dialogs are created on first use and reused afterwards.
     */
    NoticeDialog exitGroupNoticeDialog;
    NoticeDialog joinGroupErrorTipsDialog;

    /**
     * Starts the request to leave the group for userId. The result comes back as handler messages
     * that handleMessage processes.
     */
    private void exitFromGroup() {
        if(deleteNormalGroupChatBusiness!=null){
            deleteNormalGroupChatBusiness.destroy();
            deleteNormalGroupChatBusiness = null;
        }
        // The handler and this activity are given both to the constructor and to
        // initDeleteGroupChatBusiness before deleteGroup is called.
        deleteNormalGroupChatBusiness = new EditNormalGroupChatBusiness(handler,GroupChatOperationActivity.this);
        deleteNormalGroupChatBusiness.initDeleteGroupChatBusiness(handler,this);
        deleteNormalGroupChatBusiness.deleteGroup(targetId, userId);
    }

    /**
     * Asks for confirmation before leaving. The dialog and its buttons are built once, so repeated
     * clicks only show it again.
     */
    private void handleExitGroupClicked() {
        if (exitGroupNoticeDialog == null){
            exitGroupNoticeDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View view, int whichButton) {
                    // Case 0 only dismisses. Case 1 starts the exit request and then dismisses,
                    // which matches the order in which the two buttons are added below.
                    switch (whichButton){
                        case 0:
                            exitGroupNoticeDialog.dismiss();
                            break;
                        case 1:
                            exitFromGroup();
                            exitGroupNoticeDialog.dismiss();
                            break;
                    }
                }
            });
            exitGroupNoticeDialog.setNoticeTitle("确定退出本群？");
            exitGroupNoticeDialog.setNoticeText("退出本群后，所有相关信息将丢失");
            exitGroupNoticeDialog.addNoticeButton("否");
            exitGroupNoticeDialog.addNoticeButton("是");
        }
        exitGroupNoticeDialog.show();
    }

    private void initView() {
        toppingSwButton = (SwitchButton)findViewById(R.id.topping_sb);
        // Pins or unpins the conversation. A progress dialog stays up until onData or onError
        // posts its dismissal to the UI thread.
        toppingSwButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showProgressDialog("");
                // Position 1 means pinned and 0 means not pinned. renderConversationStaus reads
                // the same value back with getPosition() == 1.
                MJConversationServiceFacade.modifyConversationPosition(conversationCode, isChecked ? 1 : 0, new DataCallback<Boolean>() {
                    @Override
                    public void onData(Boolean aBoolean) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                ViewUtil.showToast(isChecked ? "置顶成功" : "取消置顶成功");
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                ViewUtil.showToast("置顶失败：" + s);
                            }
                        });
                    }
                });
                // The click-tracking event is sent right away, before the request finishes, so it
                // is recorded even when the change fails.
                Map<String, String> arg = new HashMap<>();
                arg.put("chatTargetId",targetId);
                arg.put("converationId",getConverationId());
                TBSUtil.ctrlClickedN(GroupChatOperationActivity.this,isChecked?"KeepTop":"CancelTop",arg);
            }
        });
        silenceSwButton = (SwitchButton)findViewById(R.id.silence_sb);
        // Mutes or unmutes notifications using the same progress and toast pattern as the pin
        // switch.
        silenceSwButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showProgressDialog("");
                // Writes remind switch 1 when checked and 0 when unchecked. On load, the switch is
                // set from bit 0 of the remind type.
                MJConversationServiceFacade.modifyConversationRemindSwtByCcode(conversationCode,isChecked?1:0, new DataCallback<Boolean>() {
                    @Override
                    public void onData(Boolean aBoolean) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                ViewUtil.showToast("修改成功");
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                ViewUtil.showToast("修改失败：" + s);
                            }
                        });
                    }
                });
                Map<String, String> arg = new HashMap<>();
                arg.put("chatTargetId",targetId);
                arg.put("converationId",getConverationId());
                TBSUtil.ctrlClickedN(GroupChatOperationActivity.this,isChecked?"NotificationsOff":"NotificationsOn",arg);
            }
        });
        groupHeaderPic = (CircleImageView) findViewById(R.id.group_header_pic);
        groupTagNameTv = (TextView) findViewById(R.id.group_tag_name_tv);
        groupNameTv = (TextView) findViewById(R.id.group_name_tv);
        groupNoticeTv = (TextView) findViewById(R.id.group_notice_tv);
        groupNoticArrow = (TextView) findViewById(R.id.group_notice_arrow);
        groupMyNameTv = (TextView) findViewById(R.id.group_my_name_tv);
        groupMemberListLil = (LinearLayout) findViewById(R.id.group_member_list_lil);
        groupExitBtn = (TextView)findViewById(R.id.group_exit_btn);
        groupPersonCountTv = (TextView)findViewById(R.id.group_person_count_tv);
        groupNoticeLil = findViewById(R.id.group_notice_lil);
        groupManageLil = findViewById(R.id.group_manage_lil);
        groupManageTopLine = findViewById(R.id.group_manage_top_line);

        // Opens the group management page and passes the group target id in a Bundle, not in the
        // URL.
        groupManageLil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle info = new Bundle();
                info.putString("group_mj_targetId", targetId);
                NavUtil.startWithUrl(thisActivity, "https://www.mall-app.example/im/group/manage?", info);
            }
        });
        // Opens the shared text-edit page with the current nickname as the default, hint and
        // placeholder values. The page returns its result under EDIT_NICK_NAME_REQUEST_CODE.
        groupMyNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupMember != null){
                    String text = "";
                    if(!TextUtils.isEmpty(groupMember.getNickName())){
                        text = groupMember.getNickName();
                    }
                    String cvsTargetId = targetId;
                    // If URL encoding throws, the error is logged and the raw target id is used as
                    // the fallback.
                    try {
                        cvsTargetId = URLEncoder.encode(targetId, "UTF-8");
                    }catch (Exception e){
                        MJLogUtil.logE("IMLauncher",e.getMessage());
                    }
                    StringBuilder urlString = new StringBuilder("https://m.mall-app.example/n/im/editview?defaultText="+text);
                    urlString.append("&pageTile=我在本群的昵称&key_edittext_hint="+text+"&key_default_name="+text+"&key_title_name=我在本群的昵称&componentBiz=groupUserName&cvsTargetId=")
                            .append(cvsTargetId+"&cvsTargetType="+targetType);
                    NavUtil.startWithUrlForResult(GroupChatOperationActivity.this, urlString.toString(), EDIT_NICK_NAME_REQUEST_CODE);
                }
            }
        });
        // Both the member-list title and the member row open the same member search page. A
        // RESULT_OK there reloads the screen after two seconds.
        UIUtils.getView(this, R.id.group_member_list_title_lil).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtil.startWithUrlForResult(GroupChatOperationActivity.this, GroupMemberOpActivity.geneGroupMemberOpUrl(targetId, IMGroupOperationType.OP_SEARCH), JOIN_GROUP_REQUEST_CODE,-1);
            }
        });

        UIUtils.getView(this, R.id.group_member_list_lil).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtil.startWithUrlForResult(GroupChatOperationActivity.this, GroupMemberOpActivity.geneGroupMemberOpUrl(targetId, IMGroupOperationType.OP_SEARCH), JOIN_GROUP_REQUEST_CODE, -1);
            }
        });

        UIUtils.getView(this, R.id.group_notice_lil).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice page opens only after group info with content and the user's own
                // member entry have loaded.
                if (group != null && group.getContent() != null && groupMember != null) {
                    String cvsTargetId = targetId;
                    try {
                        cvsTargetId = URLEncoder.encode(targetId, "UTF-8");
                    }catch (Exception e){
                        MJLogUtil.logE("IMLauncher",e.getMessage());
                    }
                    // The last notice editor comes from the group's ext info. If reading or
                    // encoding it fails, the exception is logged and an empty editor is sent.
                    String notice_mod_user = "";
                    try {
                        notice_mod_user = URLEncoder.encode((String) group.getExtInfo().get("notice_mod_user"), "UTF-8");
                    }catch (Exception e){
                        MJLogUtil.logE("IMLauncher",e.getMessage());
                    }
                    StringBuilder url = new StringBuilder("https://m.mall-app.example/n/im/group/notice.html?targetId=");
                    // The user's group role is sent so the notice page can work out its own
                    // permissions. identifierType is always im_cc.
                    url.append(cvsTargetId+"&groupRole="+groupMember.getGroupRole()+"&identifier=" + identifier + "&identifierType=im_cc&edittor=" + notice_mod_user);
                    NavUtil.startWithUrlForResult(GroupChatOperationActivity.this, url.toString(), EDIT_NOTICE_REQUEST_CODE);
                }
            }
        });

        // Deletes the stored messages of this one conversation.
        UIUtils.getView(this, R.id.clear_chat_record_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MJMessageServiceFacade.deleteMessageByConversationCodes(Collections.singletonList(conversationCode), null, new DataCallback<Map<String, Boolean>>() {
                    // isSuccess lives in the callback object. onData sets it from the map entry
                    // for conversationCode, and onComplete reads it for the toast. A map without
                    // that key leaves it false.
                    boolean isSuccess = false;

                    @Override
                    public void onData(Map<String, Boolean> stringBooleanMap) {
                        if(stringBooleanMap.containsKey(conversationCode)){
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

                    @Override
                    public void onError(String s, String s1, Object o) {
                        isSuccess = false;
                    }
                });
                Map<String, String> arg = new HashMap<>();
                arg.put("chatTargetId",targetId);
                arg.put("converationId",getConverationId());
                TBSUtil.ctrlClickedN(GroupChatOperationActivity.this,"ClearMsg",arg);
            }
        });
        // Leaving the group always goes through the confirmation dialog first.
        groupExitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleExitGroupClicked();
            }
        });
    }

    /**
     * 从SDK加载会话状态
     */
    private void loadConversationDataBySDK() {
        Map<String, Object> args = new HashMap<>();
        // Asks for composed data; renderConversationStaus then reads displayName from the
        // conversation's view map for the title.
        args.put("needComposeData", true);
        MJConversationServiceFacade.listConversationByCCodes(Collections.singletonList(conversationCode), args, new DataCallback<List<Conversation>>() {
            // The list from onData is kept here until onComplete, which renders only the first
            // conversation, and only when the list is non-empty.
            private List<Conversation> conversations;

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

            @Override
            public void onError(String s, String s1, Object o) {
                MJLogUtil.logE("IMLauncher", "loadConversationDataBySDK s = " + s + "     s1 = " + s1);
            }
        });
    }

    /**
     * 从SDK加载群聊信息
     */
    private void loadGroupInfoBySDK() {
        //群
        MJDataSDKServiceFacade.listGroupWithGroupIds(Collections.singletonList(Target.obtain(targetId)), FetchStrategy.FORCE_REMOTE, new MJServiceDataCall<Group>() {
            @Override
            public void onError(String code, String message, Object extData) {
                MJLogUtil.logE("IMLauncher", "listGroupWithGroupIds s = " + code + "     s1 = " + message);
            }

            // An empty or null list shows the load-failure toast and leaves the previous group
            // data in place.
            @Override
            public void onComplete(List<Group> groups) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonUtil.isNotEmpty(groups)) {
                            renderGroupInfoView(groups.get(0));
                        } else {
                            ViewUtil.showToast("群数据获取失败");
                        }
                    }
                });
            }
        });
        //群成员
        MJGroupMemberServiceFacade.listGroupAllMembersWithGroupId(Target.obtain(targetId), FetchStrategy.FORCE_REMOTE, null, new MJServiceDataCall<GroupMember>() {
            @Override
            public void onError(String code, String message, Object extData) {
                MJLogUtil.logE("IMLauncher", "listGroupAllMembersWithGroupId s = " + code + "     s1 = " + message);
            }

            @Override
            public void onComplete(List<GroupMember> groupMembers) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonUtil.isNotEmpty(groupMembers)) {
                            renderMembersList(groupMembers);
                        } else {
                            ViewUtil.showToast("群数据获取失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * 从网络加载数据
     */
    private void onLoadDataFromNet() {
        loadConversationDataBySDK();
        loadGroupInfoBySDK();
    }

    /**
     * Posts LOAD_REFRESH after timer milliseconds, so refreshPage(2000) reloads about two seconds
     * later. Nothing happens when there is no handler.
     */
    private void refreshPage(long timer){
        if(handler!=null){
            handler.sendEmptyMessageDelayed(LOAD_REFRESH, timer);
        }
    }

    /**
     * Stores the entry before the null check, so a null argument clears the cached member.
     */
    private void rendGroupMemberSelf(GroupMember groupMember) {
        this.groupMember = groupMember;
        if(groupMember == null){
            return;
        }
        if(groupMyNameTv!=null){
            MJLogUtil.logE("IMLauncher",groupMember.toString());
            groupMyNameTv.setText(groupMember.getNickName());
        }
    }

    private void renderConversationStaus(Conversation conversation) {
        // setCheckedNoEvent reflects server state without acting like a user toggle, which would
        // otherwise send the modify calls wired in initView.
        toppingSwButton.setCheckedNoEvent(conversation.getPosition() == 1);
        // Only bit 0 of the remind type decides the switch. For example, 3 & 1 = 1 shows it on,
        // and 2 & 1 = 0 shows it off.
        silenceSwButton.setCheckedNoEvent((conversation.getRemindType() & 1) == 1);
        // The group avatar URL comes from remote config, with a fixed default when no value is
        // set.
        groupHeaderPic.setImageUrl(OrangeConfigUtil.getConfig("im_grout_chat_group_head_pic", "https://static.mall-app.example/imchat/chatIcon/ic_group_avatar.png"));
        // bizType 211 and 212 each get their own label and hide the notice row. 213 gets a third
        // label and shows the row. Any other value keeps the label and visibility from the layout.
        if(Objects.equals(bizType,"211")){
            groupTagNameTv.setText("专柜群");
            groupNoticeLil.setVisibility(View.GONE);
        }
        if(Objects.equals(bizType,"212")){
            groupTagNameTv.setText("门店群");
            groupNoticeLil.setVisibility(View.GONE);
        }
        if(Objects.equals(bizType,"213")){
            groupTagNameTv.setText("普通群");
            groupNoticeLil.setVisibility(View.VISIBLE);
        }
        // String.valueOf turns a missing displayName into the text "null".
        tBarBusiness.setTitle(String.valueOf(conversation.getViewMap().get("displayName")));
    }

    /**
     * Caches the group even when null. A null content leaves the name and notice views unchanged.
     */
    private void renderGroupInfoView(Group group) {
        this.group = group;
        if (group == null) {
            return;
        }
        if (group.getContent() != null) {
            groupNameTv.setText(group.getContent().getTitle());
            // updateGroupNotice reads isSelfOwner, which only the member render sets. So the
            // empty-notice edit icon depends on the ownership known when this runs.
            updateGroupNotice(group.getContent().getNotice());
        }
        // The QR-code page uses this id in place of targetId; IMUtils derives it from the group.
        mainGroupId = IMUtils.getMainGroupTargetIdByGroup(group, targetId);
    }

    /**
     * Rebuilds the member row: avatars, an add cell, and for owners or admins a remove cell. It
     * also recomputes the user's role flags and own entry. A null or empty list leaves the row as
     * it was.
     */
    private void renderMembersList(List<GroupMember> groupMembers) {
        if (groupMemberListLil==null || (!CommonUtil.isNotEmpty(groupMembers))) {
            return;
        }
        MJLogUtil.logE("IMLauncher",groupMembers.toString());
        groupPersonCountTv.setText(groupMembers.size() + "人");
        groupMemberListLil.removeAllViews();
        // Six equal cells with five gaps across the padded row. With a 1080 px screen, no padding
        // and 15 dp = 45 px spacing, the width is (1080 − 225) / 6 = 142 px after truncation.
        final int childViewWidth = (int)((UIUtils.getScreenWidth(this) - groupMemberListLil.getPaddingLeft() - groupMemberListLil.getPaddingRight()
                - GroupMembersChildView.getSpacing() * 5)/6);
        if (CommonUtil.isNotEmpty(groupMembers)) {
            ArrayList<GroupMember> mGroupMemberList = new ArrayList<>();
            final ArrayList<String> arrayMemberList = new ArrayList<>();
            groupMemberVOList.clear();
            // Both flags are reset before the loop so a demoted user loses the extra controls on
            // the next refresh.
            isSelfOwner = false;
            mIsAdmin = false;
            for (GroupMember groupMember : groupMembers) {
                // Roles are compared as strings: "2" marks the owner and "4" an admin. Only the
                // entry whose target id equals userId sets the user's own flags.
                boolean isOwner = Objects.equals(groupMember.getGroupRole(),"2");
                if (isOwner && Objects.equals(groupMember.getTargetId(),userId)) {
                    isSelfOwner = true;
                }
                if (Objects.equals(groupMember.getGroupRole(),"4") && Objects.equals(groupMember.getTargetId(),userId)) {
                    mIsAdmin = true;
                }
                if (Objects.equals(groupMember.getTargetId(),userId)) {
                    rendGroupMemberSelf(groupMember);
                }

                // The owner always goes to the front. Other members are appended only while the
                // list holds at most five entries, so it keeps the first six entries in list
                // order.
                if (isOwner) {
                    mGroupMemberList.add(0, groupMember);
                }else if (mGroupMemberList.size() <= GroupMembersChildView.MAX_CHILD_COUNT - 1) {
                    mGroupMemberList.add(groupMember);
                }
                // Every member id is collected, not just the shown ones. The add-member picker
                // receives this list.
                arrayMemberList.add(groupMember.getTargetId());

                if (groupMember != null) {
                    groupMemberVOList.add((GroupMemberVO) GroupMemberVOConvert.modelToVO(groupMember));
                }
            }
            //预留+群成员（群主、管理员还有-群成员）按钮的位置
            int limit = GroupMembersChildView.MAX_CHILD_COUNT - (isSelfOwner || mIsAdmin ? 2 : 1);
            List<GroupMemberModel> groupMemberModels = ConversationMessageParser.parseGroupMemberList(mGroupMemberList, false,false);
            for (final GroupMemberModel model : groupMemberModels) {
                // The row is cleared above, so its child count here equals the avatars added so
                // far.
                if(groupMemberListLil.getChildCount()>=limit){
                    break;
                }
                GroupMembersChildView groupMembersChildView = new GroupMembersChildView(this);
                groupMembersChildView.renderData(model,Objects.equals(model.groupRole,"2"),childViewWidth);
                // buildParams runs before addView adds the child, so a count of zero means this is
                // the first avatar. The first cell gets no left margin and later cells get the
                // spacing.
                groupMemberListLil.addView(groupMembersChildView,UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<LinearLayout.LayoutParams>() {
                    @Override
                    public LinearLayout.LayoutParams buildParams() {
                        if(groupMemberListLil!=null && groupMemberListLil.getChildCount() == 0){
                            return new LinearLayout.LayoutParams(childViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                        }else{
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(childViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.leftMargin = GroupMembersChildView.getSpacing();
                            return layoutParams;
                        }
                    }
                }));
            }
            //+群成员
            View addGroupMemberBtn = new ImageView(this);
            ((ImageView)addGroupMemberBtn).setImageResource(R.drawable.im_group_member_add_icon);
            groupMemberListLil.addView(addGroupMemberBtn, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<ViewGroup.LayoutParams>() {
                @Override
                public LinearLayout.LayoutParams buildParams() {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(childViewWidth, childViewWidth);
                    layoutParams.leftMargin = GroupMembersChildView.getSpacing();
                    return layoutParams;
                }
            }));

            addGroupMemberBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String cvsTargetId = targetId;
                    try {
                        cvsTargetId = URLEncoder.encode(targetId, "UTF-8");
                    } catch (Exception e) {
                        MJLogUtil.logE("IMLauncher", e.getMessage());
                    }
                    Bundle args = new Bundle();
                    args.putStringArrayList("select_userIds_key", arrayMemberList);
                    // Opens the friend list for adding members, with the current member ids in a
                    // Bundle and the encoded group id in the URL. A RESULT_OK reloads the screen.
                    NavUtil.startWithUrlForResult(GroupChatOperationActivity.this, "https://www.mall-app.example/im/friends/list?sfmk=3" +
                            "&cfla_targetId_key=" + cvsTargetId, args, JOIN_GROUP_REQUEST_CODE,-1);
                }
            });
            //-群成员
            if(isSelfOwner || mIsAdmin){
                View deleteGroupMemberBtn = new ImageView(this);
                ((ImageView)deleteGroupMemberBtn).setImageResource(R.drawable.im_group_member_delete_icon);
                groupMemberListLil.addView(deleteGroupMemberBtn, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<ViewGroup.LayoutParams>() {
                    @Override
                    public LinearLayout.LayoutParams buildParams() {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(childViewWidth, childViewWidth);
                        layoutParams.leftMargin = GroupMembersChildView.getSpacing();
                        return layoutParams;
                    }
                }));

                deleteGroupMemberBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This local map is separate from the activity's intentParams field. It
                        // passes the owner flag as "true" or "false" to the delete-mode member
                        // page.
                        HashMap<String, String> intentParams = new HashMap<>();
                        intentParams.put("cfla_isowner_key", String.valueOf(isSelfOwner));
                        NavUtil.startWithUrlForResult(GroupChatOperationActivity.this, GroupMemberOpActivity.geneGroupMemberOpUrl(targetId, intentParams, IMGroupOperationType.OP_DELETE), DELETE_GROUP_REQUEST_CODE, -1);
                    }
                });
            }

            // Only the owner can rename the group and see the management section. The else branch
            // clears the listener and hides the section, because a refresh can change ownership.
            if(isSelfOwner){
                groupNameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (group != null){
                            String groupTitle = "";
                            if(group.getContent() != null && !TextUtils.isEmpty(group.getContent().getTitle())){
                                groupTitle = group.getContent().getTitle();
                            }
                            String cvsTargetId = targetId;
                            try {
                                cvsTargetId = URLEncoder.encode(targetId, "UTF-8");
                            }catch (Exception e){
                                MJLogUtil.logE("IMLauncher",e.getMessage());
                            }
                            // Builds the same edit page used for nicknames, with the current title
                            // as default. The result returns under EDIT_GROUP_NAME_REQUEST_CODE.
                            StringBuilder urlString = new StringBuilder("https://m.mall-app.example/n/im/editview?defaultText="+groupTitle);
                            urlString.append("&pageTile=群聊名称&key_edittext_hint="+groupTitle+"&key_default_name="+groupTitle+"&key_title_name=群聊名称&componentBiz=groupName&cvsTargetId=")
                                    .append(cvsTargetId+"&cvsTargetType="+targetType);
                            NavUtil.startWithUrlForResult(GroupChatOperationActivity.this, urlString.toString(), EDIT_GROUP_NAME_REQUEST_CODE);
                        }
                    }
                });
                groupManageLil.setVisibility(View.VISIBLE);
                groupManageTopLine.setVisibility(View.VISIBLE);
            }else{
                groupNameTv.setOnClickListener(null);
                groupManageLil.setVisibility(View.GONE);
                groupManageTopLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows either the notice text with a right arrow, or a placeholder text when the notice is
     * empty and the user is not the owner.
     */
    private void updateGroupNotice(String notice) {
        if (groupNoticeTv == null) {
            return;
        }
        if (TextUtils.isEmpty(notice) && isSelfOwner) {
            //群主未设置公告时显示编辑图标
            groupNoticeTv.setVisibility(View.GONE);
            // setCompoundDrawables draws using the drawable's own bounds, so each icon is sized to
            // 12 dp square first.
            Drawable editDrawable = getResources().getDrawable(R.drawable.ic_edit);
            editDrawable.setBounds(0, 0, UIUtils.dip2px(this, 12), UIUtils.dip2px(this, 12));
            groupNoticArrow.setCompoundDrawables(null, null, editDrawable, null);
        } else {
            groupNoticeTv.setText(TextUtils.isEmpty(notice) ? "本群还未设置群公告" : notice);
            groupNoticeTv.setVisibility(View.VISIBLE);
            Drawable arrowDrawable = getResources().getDrawable(R.drawable.arrow_right);
            arrowDrawable.setBounds(0, 0, UIUtils.dip2px(this, 12), UIUtils.dip2px(this, 12));
            groupNoticArrow.setCompoundDrawables(null, null, arrowDrawable, null);
        }
    }

    /**
     * Builds "<user id>_<target id>" for tracking, for example "123_g9", and returns an empty
     * string when targetId is null or empty.
     */
    public String getConverationId(){
        if(!com.taobao.messagesdkwrapper.internal.tool.TextUtils.isEmpty(targetId)){
            return String.valueOf(PersonalModel.getInstance().getTbUserId())+"_"+targetId;
        }else{
            return "";
        }
    }

    /**
     * LOAD_REFRESH reloads all data. 401 and 402 are the success and failure outcomes of the exit
     * request.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case LOAD_REFRESH:
                onLoadDataFromNet();
                break;
            // After a successful exit, an event carrying conversationCode is posted and the chat
            // stack manager may finish a chat screen before this screen closes.
            case 401:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showToast("退出成功");
                    }
                });
                EventBus.getDefault().post(MsgOperaEvent.refreshFrendsList(conversationCode));
                ChatActivityStackManager.getInstance().ifHasChatActivityToFinish();
                finish();
                break;
            case 402:
                // On failure the server's return message is shown when present, otherwise a
                // generic retry toast. A non-MtopResponse object shows nothing.
                Object obj = msg.obj;
                if (obj != null && obj instanceof MtopResponse) {
                    MtopResponse mtopResponse = (MtopResponse) obj;
                    if (TextUtils.isEmpty(mtopResponse.getRetMsg())) {
                        ViewUtil.showToast("退群失败，请重试！");
                    } else {
                        ViewUtil.showToast(mtopResponse.getRetMsg());
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Member add and member removal only report success, so the screen reloads two seconds
        // later.
        if (requestCode == JOIN_GROUP_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                refreshPage(2000);
            }
        }else if (requestCode == DELETE_GROUP_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                refreshPage(2000);
            }
        }else if(requestCode == EDIT_NOTICE_REQUEST_CODE){
            if(resultCode == RESULT_OK && data != null){
                String notice = data.getStringExtra("notice");
                HashMap<String, String> ext = new HashMap<>();
                if(groupNoticeTv!=null){
                    updateGroupNotice(notice);
                }
            }
        }else if (requestCode == EDIT_NICK_NAME_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                String  nickName= data.getStringExtra("key_return_name");
                // These final locals hide the fields. The update is addressed with the id and type
                // the edit page returns, which are the ones this screen put in its URL.
                final String targetId = data.getStringExtra("key_return_cvs_id");
                final String targetType = data.getStringExtra("key_return_cvs_type");
                String roleType = data.getStringExtra("key_return_type");
                // Both displayName and nickName get the returned text. The member is addressed
                // with type "3" and the current userId.
                Map<String, Object> group_updateMap = new HashMap<String, Object>();
                group_updateMap.put("displayName", nickName);
                //nickName是data传过来的昵称
                group_updateMap.put("nickName", nickName);
                String targetIdMember = userId;
                MJGroupMemberServiceFacade.updateGroupMember(Target.obtain(targetType, targetId), Target.obtain("3", targetIdMember), group_updateMap,
                        new DataCallback<GroupMember>() {
                            private GroupMember groupMember;
                            @Override
                            public void onData(GroupMember groupMember) {
                                this.groupMember = groupMember;

                            }
                            @Override
                            public void onComplete() {
                                // Success and error both reload after one second, so the view
                                // always shows the server state.
                                refreshPage(1000);
                            }
                            @Override
                            public void onError(String code, String message,Object extInfo) {
                                refreshPage(1000);
                            }
                        });
            }
        }else if(requestCode == EDIT_GROUP_NAME_REQUEST_CODE){
            if (resultCode == RESULT_OK && data != null) {
                // The group is renamed by setting both displayName and name. Success and error
                // both reload after one second.
                String  groupName= data.getStringExtra("key_return_name");
                Map<String, Object> group_updateMap = new HashMap<>();
                group_updateMap.put("displayName", groupName);
                group_updateMap.put("name", groupName);
                MJDataSDKServiceFacade.updateGroup(Target.obtain(targetId), group_updateMap, new DataCallback<Group>() {
                    @Override
                    public void onData(Group group) {

                    }

                    @Override
                    public void onComplete() {
                        refreshPage(1000);
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        refreshPage(1000);
                    }
                });
            }

        } else {
            // Any other request code that returns RESULT_OK reloads after two seconds.
            if(resultCode == RESULT_OK) {
                refreshPage(2000);
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_group_chat_operation_details);
        intentParams = NavUtil.getParamFromUrlIntent(getIntent());

        // Without launch parameters there is no conversation to show, so the screen closes.
        if (intentParams == null || intentParams.isEmpty()) {
            finish();
            return;
        }
        // These fields must be filled before initView and onLoadDataFromNet, because the listeners
        // and loads read them.
        conversationCode = intentParams.get("conversationCode");
        targetId = intentParams.get("targetId");
        guider = intentParams.get("guider");
        targetType = intentParams.get("targetType");
        bizType = intentParams.get("bizType");
        identifier = intentParams.get("identifier");
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.g_chat_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, true);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tBarBusiness.rView.getRightBtn().setIconResource(R.drawable.ic_scan);
        tBarBusiness.rView.getRightBtn().setIconColor(Color.parseColor("#ffffff"));
        tBarBusiness.rView.getTitleView().setTextColor(Color.parseColor("#ffffff"));
        tBarBusiness.rView.getLeftBtn().setIconColor(Color.parseColor("#ffffff"));
        tBarBusiness.setTitle("聊天详情");
        tBarBusiness.rView.setBottomLineVisible(View.GONE);
        tBarBusiness.setBackgroundColor(0, true);
        // The right top-bar button opens the group QR-code page. It does nothing until the group
        // has loaded.
        tBarBusiness.rView.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (group == null) {
                    return;
                }
                String mainQrCodeTargetId;
                try {
                    // If encoding fails, for instance because mainGroupId was not derived, the raw
                    // value is used.
                    mainQrCodeTargetId = URLEncoder.encode(mainGroupId, "UTF-8");
                }catch (Exception e){
                    MJLogUtil.logE("IMLauncher",e.getMessage());
                    mainQrCodeTargetId = mainGroupId;
                }
                String mainGroupIconUrl = "";
                try {
                    mainGroupIconUrl = URLEncoder.encode(String.valueOf(OrangeConfigUtil.getConfig("im_grout_chat_group_head_pic", "https://static.mall-app.example/imchat/chatIcon/ic_group_avatar.png")), "UTF-8");
                } catch (Exception e) {
                    MJLogUtil.logE("IMLauncher", e.getMessage());
                }
                // group.getDisplayName() is passed through String.valueOf before encoding, so a
                // missing name becomes "null".
                String groupTitle = String.valueOf(group.getDisplayName());
                try {
                    groupTitle = URLEncoder.encode(groupTitle, "UTF-8");
                } catch (Exception e) {
                    MJLogUtil.logE("IMLauncher", e.getMessage());
                }
                String uri = "https://www.mall-app.example/im/group/qrcode" + "?" + "targetId=" + mainQrCodeTargetId +
                        "&targetType=" + targetType +
                        "&bizType=" + bizType +
                        "&groupImgUrl=" + mainGroupIconUrl +
                        "&groupTitle=" + groupTitle +
                        "&groupSize=" + (group.getMembers() != null ? "(" + group.getMembers().size() + ")" : "");
                NavUtil.startWithUrl(thisActivity, uri);
            }
        });
        // userId is set before the first load, because renderMembersList compares member ids with
        // it.
        userId = String.valueOf(PersonalModel.getInstance().getTbUserId());
        initView();
        onLoadDataFromNet();
    }

    @Override
    public void onResume() {
        super.onResume();
        Properties p = new Properties();
        // The empty-string concatenation keeps both values non-null; Properties, as a Hashtable,
        // rejects null values.
        p.put("chatTargetId",""+targetId);
        p.put("converationId",""+getConverationId());
        TBSUtil.updatePageProperties(this, p);
    }

    /**
     * Reuses a single-button dialog. The text is replaced on each call, and show is skipped when
     * the dialog is already visible.
     */
    private void showJoinGroupErrorTipsDialog(String content){
        if (joinGroupErrorTipsDialog == null){
            joinGroupErrorTipsDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View view, int whichButton) {
                    switch (whichButton){
                        case 0:
                            joinGroupErrorTipsDialog.dismiss();
                            break;
                        case 1:
                            joinGroupErrorTipsDialog.dismiss();
                            break;
                    }
                }
            });
            joinGroupErrorTipsDialog.addNoticeButton("确认");
        }
        joinGroupErrorTipsDialog.setNoticeText(content);
        if(!joinGroupErrorTipsDialog.isShowing()){
            joinGroupErrorTipsDialog.show();
        }
    }

    /**
     * One vertical cell in the member row, holding an avatar, an optional tag and a name.
     * renderData fills it and then asks the profile service for a fresh avatar.
     */
    public static class GroupMembersChildView extends LinearLayout{
        /**
         * Number of cells in the member row, counting the add and remove cells.
         */
        private static final int MAX_CHILD_COUNT = 6;
        private CircleImageView groupMemberHeaderPic;
        private TextView groupMemberTagNameTv;
        private TextView groupMemberNameTv;


        public GroupMembersChildView(Context context) {
            super(context);
            initView();
        }

        /**
         * Spacing of 15 dp, converted with the application context so static code can use it
         * before any cell exists.
         */
        public static int getSpacing(){
            return UIUtils.dip2px(CommonApplication.application, 15);
        }

        /**
         * Inflates the cell layout into this LinearLayout, then looks up its three child views.
         */
        private void initView() {
            LinearLayout.inflate(getContext(), R.layout.im_group_members_view_child, this);
            this.setOrientation(LinearLayout.VERTICAL);
            this.setGravity(Gravity.CENTER_HORIZONTAL);
            groupMemberHeaderPic = (CircleImageView) findViewById(R.id.group_member_header_pic);
            groupMemberTagNameTv = (TextView) findViewById(R.id.group_member_tag_name_tv);
            groupMemberNameTv = (TextView) findViewById(R.id.group_member_name_tv);
        }

        /**
         * Ignores a null model. The avatar first shows the model's picture and is resized to
         * picSize square to match the cell width.
         */
        public void renderData(final GroupMemberModel model, boolean isOwner, final int picSize) {
            if(model == null){
                return;
            }
            groupMemberHeaderPic.setImageUrl(model.pic);
            groupMemberNameTv.setText(model.title);
            String tag = model.getTag();
            // The tag view is shown only for a non-empty tag, so reused cells do not keep a stale
            // tag.
            if(!TextUtils.isEmpty(tag)){
                groupMemberTagNameTv.setVisibility(VISIBLE);
                groupMemberTagNameTv.setText(tag);
            }else{
                groupMemberTagNameTv.setVisibility(GONE);
            }
            groupMemberHeaderPic.setLayoutParams(UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<ViewGroup.LayoutParams>() {
                @Override
                public ViewGroup.LayoutParams buildParams() {
                    return new LinearLayout.LayoutParams(picSize,picSize);
                }
            }));

            // Profile bizType "10211" and REMOTE_WHILE_INVALID_LOCAL are passed as given. A
            // non-empty result replaces the avatar with the first profile's avatar URL.
            Target target = Target.obtain(model.accountType,model.targetId);
            ProfileParam profileParam = new ProfileParam();
            profileParam.setTarget(target);
            profileParam.setBizType("10211");
            MJProfileServiceFacade.listProfile(Collections.singletonList(profileParam), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new MJServiceDataCall<Profile>() {
                @Override
                public void onError(String s, String s1, Object o) {
                    MJLogUtil.logE("IMLauncher","listProfile s = " + s + "     s1 = " + s1);
                }
                @Override
                public void onComplete(List<Profile> profiles) {
                    if(CommonUtil.isNotEmpty(profiles) && groupMemberHeaderPic!=null){
                        String pic = profiles.get(0).getAvatarURL();
                        MJLogUtil.logE("IMLauncher",pic);
                        groupMemberHeaderPic.setImageUrl(pic);
                    }
                }
            });
        }

        public GroupMembersChildView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public GroupMembersChildView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView();
        }

        /**
         * LinearLayout's four-argument constructor exists only from API 21, hence the annotation.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public GroupMembersChildView(Context context, AttributeSet attrs, int defStyleAttr,
                                     int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            initView();
        }
    }
}
