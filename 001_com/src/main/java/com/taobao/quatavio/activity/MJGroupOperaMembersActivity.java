/*
 * Sets no layout and routes group-chat entry links. onCreate checks the launching URL and either
 * redirects to the friends list, opens a guider share page, starts a group join, or finishes. For
 * a join, a SafeHandler on the main looper passes the EditNormalGroupChatBusiness reply to
 * handleMessage. A group-info reply opens the group chat through IMRouter with the link's bizType
 * and optional itemId; an MtopResponse reply shows its message as a toast and closes. onDestroy
 * clears pending handler messages and destroys the business object.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.taobao.quatavio.business.EditNormalGroupChatBusiness;
import com.taobao.quatavio.business.NewGroupInfoDataModel;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.service.router.IMRouter;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class MJGroupOperaMembersActivity extends FragmentActivity implements SafeHandlerCallBack {

    /**
     * Only one join request is kept at a time; a new join destroys the previous one first.
     */
    private EditNormalGroupChatBusiness addNormalGroupChatBusiness;
    /**
     * Created lazily on the first join and bound to the main looper; it delivers replies to
     * handleMessage.
     */
    private SafeHandler handler;
    /**
     * Captured from the join link when the join starts and read later when the chat opens; it
     * stays null when the link has none.
     */
    String itemId = null;

    private void openChatWindowIfNecessary() {
        try{
            Intent intent = getIntent();
            // A null data URI throws here and lands in the catch, which finishes the activity.
            String url = intent.getData().toString();
            if (!TextUtils.isEmpty(url)) {
                // Matching uses contains on the whole URL, so the checks run in this order and the
                // first match wins.
                if (url.contains("tb.cn/n/im/group/member_edit")) {//成员变动
                    Uri uri = Uri.parse("https://www.street-app.example/im/friends/list");
                    // Adds sfmk=3 to the friends-list URL before navigating.
                    String param = uri.buildUpon().appendQueryParameter("sfmk", "3").toString();
                    NavUtil.startWithUrl(this, param);
                    finish();
                } else if (url.contains("m.taobao.com/go/chat_account.htm")) {//导购群二维码
                    String userId = getIntent().getStringExtra("action_tao_account_userid");
                    Intent weexGuiderSharePage = NavUrls.getWeexGuiderSharePage(userId);
                    // A null page only skips the launch; the activity finishes either way.
                    if (weexGuiderSharePage != null) {
                        startActivity(weexGuiderSharePage);
                    }
                    finish();
                } else if (url.contains("miaojie://im/group/joingroupchat")) {//普通群二维码
                    Map param = NavUtil.getParamFromUrlIntent(getIntent());
                    // A link with no parameters cannot name a group, so the activity just closes.
                    if (param != null && !param.isEmpty()) {
                        String targetId = (String) param.get("targetId");
                        itemId =  (String) param.get("itemId");
                        // targetId is passed through as read and may be null if the link lacks it.
                        joinGroup(targetId);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            finish();
        }

    }

    private void joinGroup(String targetId) {
        // Tears down any earlier request before a new one replaces the field.
        if (addNormalGroupChatBusiness != null) {
            addNormalGroupChatBusiness.destroy();
            addNormalGroupChatBusiness = null;
        }
        if (handler == null) {
            handler = new SafeHandler(Looper.getMainLooper(), this);
        }
        String userId = String.valueOf(PersonalModel.getInstance().getTbUserId());
        this.addNormalGroupChatBusiness = new EditNormalGroupChatBusiness(handler, this);
        this.addNormalGroupChatBusiness.joinGroupSingle(targetId, userId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openChatWindowIfNecessary();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending callback and message, so no reply reaches
            // handleMessage after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        if (addNormalGroupChatBusiness != null) {
            addNormalGroupChatBusiness.destroy();
            addNormalGroupChatBusiness = null;
        }
    }

    @Override
    public void handleMessage(Message message) {
        int errorCode = message.what;

        // Codes 301 and 302 share the same handling; any other code is ignored.
        switch (errorCode) {
            case 301:
            case 302:
                // A group-info reply carries the id of the group to open.
                if (message.obj != null && message.obj instanceof NewGroupInfoDataModel) {
                    NewGroupInfoDataModel newProfileModelObject = (NewGroupInfoDataModel) message.obj;
                    jumpToGroupConversation(newProfileModelObject.getGroupId());
                } else {
                    //消息错误
                    if (message.obj != null && message.obj instanceof MtopResponse) {
                        MtopResponse mtopResponse = (MtopResponse) message.obj;
                        // The server's message is shown when present; a fixed failure toast is the
                        // fallback when it is empty.
                        if (!TextUtils.isEmpty(mtopResponse.getRetMsg())) {
                            ViewUtil.showToast(mtopResponse.getRetMsg());
                        } else {
                            ViewUtil.showToast("加群失败");
                        }
                        finish();
                    }
                }
        }
    }

    /**
     * 通过群id，进入群聊窗口
     *
     * @param groupId
     */
    private void jumpToGroupConversation(String groupId) {
        // The launch URL parameters are read again here, and an empty map closes the activity
        // without opening a chat.
        Map extraParams = NavUtil.getParamFromUrlIntent(getIntent());
        if (extraParams == null || extraParams.isEmpty()) {
            finish();
            return;
        }

        String shopId = (String) extraParams.get("targetId");
        // bizType from the link is passed to IMRouter as the distribute channel.
        String distributeChannelId = (String) extraParams.get("bizType");
        Map<String, String> itemParams = null;
        // For example, itemId "42" sends {itemId=42}, while a null or empty itemId sends null as
        // the extra params.
        if(!TextUtils.isEmpty(itemId)){
            itemParams = new HashMap<>();
            itemParams.put("itemId",itemId);
        }
        IMRouter.openGroupChat(this, groupId, distributeChannelId,itemParams);
        finish();
    }
}
