/*
 * Maps a conversation row's type number to the RecyclerView holder that draws it. Types 1–3 and
 * 6–9 share the notification-style holder and type 5 gets the chat holder. Type 4 gets the
 * status-setting holder only when openWorkingStatusChangeAble allows it; otherwise it gets a
 * zero-height empty holder, as any unknown type does. transformViewType passes msgType through
 * unchanged, so the number stored in the model is the view type.
 */
package com.taobao.quatavio.conversation.viewholder;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.conversation.model.ConversationMsgModel;
import com.taobao.shoppingstreets.conversation.parser.VvipLogoParser;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.model.PersonalModel;

public class ConversationHolderFactory {


    private static boolean isGuider() {
        // A guider counts only when the not-in-time flag is off and the guider id is non-empty.
        return !PersonalModel.getInstance().getNotIntimeGuider() && !TextUtils.isEmpty(PersonalModel.getInstance().getGuiderId());
    }

    private static boolean isVvipStaff() {
        return VvipLogoParser.isManagerOrStaff();
    }

    static public RecyclerView.ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            // notification-style entries
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
            case 8:
            case 9:
                viewHolder = ConversationViewPushHolder.build(parent.getContext());
                break;
            case 4:
                // The check runs when the holder is created, so a later change in the preference
                // or login state only affects holders built afterwards.
                viewHolder = openWorkingStatusChangeAble() ? ConversationViewStatusSetHolder.build(parent.getContext())
                        : ConversationViewEmptyHolder.build(parent.getContext());
                break;
            case 5:
                viewHolder =  ConversationViewChatHolder.build(parent.getContext());
                break;
            default:
                viewHolder = ConversationViewEmptyHolder.build(parent.getContext());
                break;
        }
        return viewHolder;
    }

    public static boolean openWorkingStatusChangeAble() {
        //是否有状态设置条目的逻辑
        boolean customerOnlineStatusSetEnabled = SharePreferenceHelper.getInstance().getCustomerOnlineStatus();
        // All three must hold: the stored preference on, a logged-in user, and either role.
        // Short-circuiting means the role checks run only after the first two pass.
        boolean hasStatusSet = customerOnlineStatusSetEnabled && UserLoginInfo.getInstance().isLogin() && (isGuider() || isVvipStaff());
        return hasStatusSet;
    }

    // 只是进行简单转换
    public static int transformViewType(ConversationMsgModel model) {
        return model.msgType;
    }



}
