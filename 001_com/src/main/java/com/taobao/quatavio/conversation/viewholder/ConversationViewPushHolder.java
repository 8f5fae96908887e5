/*
 * Builds and binds the notification-style conversation rows (types 1, 2, 3, 6, 7, 8 and 9) as
 * white ConversationPushMessageView items, 71dp high. onRender hands the model's display fields,
 * msgType and rightsId to the view and sets a click listener. A click routes on msgType either to
 * a URL page or to MessageActivity with a message-type extra. For types 1, 2, 3, 6 and 7 it also
 * logs whether the matching unread counter in MainMiaoTabPointManager is positive.
 */
package com.taobao.quatavio.conversation.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.shoppingstreets.activity.MessageActivity;
import com.taobao.quatavio.conversation.model.ConversationMsgModel;
import com.taobao.quatavio.conversation.viewholder.widget.ConversationPushMessageView;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.model.MainMiaoTabPointManager;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.HashMap;
import java.util.Map;

public class ConversationViewPushHolder extends RecyclerView.ViewHolder implements IConversationMsgHolder {

    private ConversationPushMessageView messageView;

    public ConversationViewPushHolder(View itemView) {
        super(itemView);
        if (itemView != null && itemView instanceof ConversationPushMessageView) {
            messageView = (ConversationPushMessageView) itemView;
        }
    }

    public static ConversationViewPushHolder build(Context context) {
        return new ConversationViewPushHolder(onCreateView(context));
    }

    public static RelativeLayout onCreateView(Context context) {
        RelativeLayout layout = new ConversationPushMessageView(context);
        layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 71));
        layout.setLayoutParams(layoutParams);
        return layout;
    }


    private void onMessageClickListener(View view, ConversationMsgModel item) {
        if (view == null || item == null) {
            return;
        }
        Activity activity = null;
        // Navigation needs an Activity; if the view's context is not one, the click is ignored.
        if (view.getContext() != null && view.getContext() instanceof Activity) {
            activity = (Activity) view.getContext();
        }
        if (activity == null) {
            return;
        }
        // Type 8 opens the row's own targetUrl and stores its rightsId as the latest one. It then
        // logs the click with empty parameters.
        if (item.msgType == 8) {
            NavUtil.startWithUrl(activity,item.targetUrl);
            SharePreferenceHelper.getInstance().saveLatestNewGuiderRightsID(item.rightsId);
            TBSUtil.ctrlClickedN(activity, "BbjnEntEnter", new HashMap<String, String>());
        } else if (item.msgType == 1) {
            // Type 1 takes its URL from PersonalModel, not from the row.
            String url = PersonalModel.getInstance().getPlatformMsgUrl();
            NavUtil.startWithUrl(activity, url);
            Map<String, String> params = new HashMap<String, String>();
            // hasNew reflects the global workspace counter, not this row's unReadCount.
            params.put("hasNew", MainMiaoTabPointManager.getIntance().getWorkSpaceMessageCount() > 0 ? "1" : "0");
            TBSUtil.ctrlClickedN(activity, "GuideMsgsEnter", params);
        } else if (item.msgType == 2) {
            // Types 2, 3, 6 and 7 all open MessageActivity and differ only in the MESSAGE_TYPE
            // extra: 2, 1, 5 and 6 respectively. The row type and the extra value therefore do not
            // match one to one.
            Intent intent = new Intent(activity, MessageActivity.class);
            intent.putExtra("MESSAGE_TYPE", 2);
            activity.startActivity(intent);
            Map<String, String> params = new HashMap<String, String>();
            params.put("hasNew", MainMiaoTabPointManager.getIntance().getActivityMsgUnReadCount() > 0 ? "1" : "0");
            TBSUtil.ctrlClickedN(activity, "BroadcastMsgsEnter", params);
        } else if (item.msgType == 3) {
            // For types 3, 6 and 7 the event is logged before the activity starts; for type 2 it
            // is logged after.
            Map<String, String> params = new HashMap<String, String>();
            params.put("hasNew", MainMiaoTabPointManager.getIntance().getSysMsgUnReadCount() > 0 ? "1" : "0");
            TBSUtil.ctrlClickedN(activity, "SystemMsgsEnter", params);
            Intent intent = new Intent(activity, MessageActivity.class);
            intent.putExtra("MESSAGE_TYPE", 1);
            activity.startActivity(intent);
        } else if (item.msgType == 6) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("hasNew", MainMiaoTabPointManager.getIntance().getThumbsUpMsgUnReadCount() > 0 ? "1" : "0");
            TBSUtil.ctrlClickedN(activity, "InteractMsgsEnter", params);
            Intent intent = new Intent(activity, MessageActivity.class);
            intent.putExtra("MESSAGE_TYPE", 5);
            activity.startActivity(intent);
        } else if (item.msgType == 7) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("hasNew", MainMiaoTabPointManager.getIntance().getFollowMsgUnReadCount() > 0 ? "1" : "0");
            TBSUtil.ctrlClickedN(activity, "FansMsgsEnter", params);
            Intent intent = new Intent(activity, MessageActivity.class);
            intent.putExtra("MESSAGE_TYPE", 6);
            activity.startActivity(intent);
        } else if (item.msgType == 9) {
            // Type 9 reads its URL from stored preferences and logs no click event. Any other
            // msgType does nothing.
            String url = SharePreferenceHelper.getInstance().getIMLuiWeexUrl();
            NavUtil.startWithUrl(activity, url);
        }
    }

    @Override
    public void onRender(final ConversationMsgModel data, int pos) {
        if (messageView != null && data != null) {
            // msgType and rightsId go to the view along with the display fields, so the view can
            // vary a row's look by type.
            messageView.onRenderView(data.pic, data.title, data.subTitle, data.time, data.unReadCount, data.msgType
                    ,data.rightsId);
            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // data is captured at each bind, so a click handles the model shown by the
                    // latest onRender.
                    onMessageClickListener(v, data);
                }
            });
        }
    }
}
