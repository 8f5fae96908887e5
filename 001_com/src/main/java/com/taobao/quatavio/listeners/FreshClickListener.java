/*
 * Handles a tap on a feed entry: it saves the current input text as a history keyword, logs a
 * "FeedEnter" click with mall, feed and keyword, and, when the tapped view carries a FreshInfo
 * tag, opens FangleDetailActivity for that feed.
 */
package com.taobao.quatavio.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taobao.shoppingstreets.activity.FangleDetailActivity;
import com.taobao.shoppingstreets.business.datatype.FreshInfo;
import com.taobao.quatavio.presenter.SearchTipsActivityPresenterContract;
import com.taobao.quatavio.utils.Util;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

public class FreshClickListener implements View.OnClickListener {
    public Context context;
    public long mallId;
    public SearchTipsActivityPresenterContract.View activity;

    public FreshClickListener(Context context, long mallId) {
        this.context = context;
        this.mallId = mallId;
        // The context must also implement SearchTipsActivityPresenterContract.View, or this cast
        // throws ClassCastException during construction.
        activity = (SearchTipsActivityPresenterContract.View) context;
    }

    @Override
    public void onClick(View v) {
        String keyword = activity.getInputText();
        Util.saveHistoryKeyword(keyword);
        // The tag must be a FreshInfo or null; a tag of any other type fails this cast.
        FreshInfo freshInfo = (FreshInfo)v.getTag();
        Properties properties = new Properties();
        properties.put("mallId", mallId + "");
        // With no tag, the feedId property is an empty string, and the click is still logged.
        properties.put("feedId", (freshInfo != null ? freshInfo.id : "") + "");
        properties.put("keyWord", keyword);
        TBSUtil.ctrlClicked(context, "FeedEnter", properties);
        // Navigation happens only with a tag, and only after the keyword is saved and the click is
        // logged.
        if (freshInfo != null) {
            Intent intent = new Intent(v.getContext(), FangleDetailActivity.class);
            intent.putExtra("mall_id", mallId);
            intent.putExtra("trans_feed_id", freshInfo.id);
            intent.putExtra("trans_feed_user_id", freshInfo.tbUserId);
            context.startActivity(intent);
        }
    }
}
