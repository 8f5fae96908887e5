/*
 * Builds and binds the white chat conversation row, 71dp high. build creates a
 * ConversationChatMessageView and wraps it in the holder. onRender pushes the model's fields into
 * that view and installs a click listener. The listener opens the chat through IMRouter and
 * reports a ChatEnter click event with the row's details.
 */
package com.taobao.quatavio.conversation.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.conversation.model.ConversationMsgModel;
import com.taobao.quatavio.conversation.viewholder.widget.ConversationChatMessageView;
import com.taobao.quatavio.service.feature.IMUtils;
import com.taobao.quatavio.service.router.IMRouter;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.HashMap;
import java.util.Map;

public class ConversationViewChatHolder extends RecyclerView.ViewHolder implements IConversationMsgHolder {

    private ConversationChatMessageView messageView;

    public ConversationViewChatHolder(View itemView) {
        super(itemView);
        // If the view is some other type, messageView stays null and onRender does nothing.
        if (itemView != null && itemView instanceof ConversationChatMessageView) {
            messageView = (ConversationChatMessageView) itemView;
        }
    }

    public static com.taobao.quatavio.conversation.viewholder.ConversationViewChatHolder build(Context context) {
        return new com.taobao.quatavio.conversation.viewholder.ConversationViewChatHolder(onCreateView(context));
    }

    public static RelativeLayout onCreateView(Context context) {
        RelativeLayout layout = new ConversationChatMessageView(context);
        layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // RecyclerView.LayoutParams are used because the row sits directly in a RecyclerView, and
        // 71 is converted from dp to device pixels.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 71));
        layout.setLayoutParams(layoutParams);
        return layout;
    }


    @Override
    public void onRender(final ConversationMsgModel finalConversationMsgModel, int pos) {
        if (messageView != null && finalConversationMsgModel != null) {
            // position == 1 reaches the view as a boolean flag, and IMUtils turns bizType into an
            // official-group flag.
            messageView.onRenderView(finalConversationMsgModel.pic, finalConversationMsgModel.title, finalConversationMsgModel.subTitle, finalConversationMsgModel.time, finalConversationMsgModel.unReadCount,
                    finalConversationMsgModel.position == 1, finalConversationMsgModel.isShield, IMUtils.isOfficialGroup(finalConversationMsgModel.bizType),
                    finalConversationMsgModel.storeName, finalConversationMsgModel.vvipLogoRes);
            // Each bind replaces the previous listener, so a recycled row opens the conversation
            // it currently shows.
            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Without a target there is nothing to open, so neither navigation nor
                    // tracking happens.
                    if (messageView.getContext() != null && finalConversationMsgModel != null && finalConversationMsgModel.target != null) {
                        IMRouter.openChat(messageView.getContext(), finalConversationMsgModel.target, finalConversationMsgModel.bizType,
                                null);

                        Map<String, String> params = new HashMap<String, String>();
                        // hasNew is "1" for any positive unread count and "0" for zero or
                        // negative.
                        params.put("hasNew", (finalConversationMsgModel.unReadCount > 0) ? "1" : "0");
                        params.put("chatTargetId", finalConversationMsgModel.target.targetId);
                        params.put("converationId", finalConversationMsgModel.getConverationId());
                        // isGroup is "1" only when targetType equals "-1", ignoring case; any
                        // other value, including null, gives "0".
                        params.put("isGroup", !"-1".equalsIgnoreCase(finalConversationMsgModel.target.targetType) ? "0" : "1");
                        TBSUtil.ctrlClickedN(v.getContext(), "ChatEnter", params);
                    }
                }
            });
        }
    }
}
