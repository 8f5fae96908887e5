/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.widget;

import com.taobao.shoppingstreets.activity.GroupMemberOpActivity;
import android.content.Intent;

public class AlphaListView {

    public interface OnTouchingLetterChangedListener {

        Object MJLogUtil = null;

        Object IMGroupProcessorFactory = null;

        void getSystemService(String s);

        void dismissProgressDialog();

        void setResult(int i);

        void finish();

        Object MTopTipUtil = null;

        void startActivity(Intent intent);

        Object thisActivity = null;

        Object TBSUtil = null;

        void setNeedImmerse(boolean b);
    }

    public void setContext(GroupMemberOpActivity groupMemberOpActivity) {
    }

    public void setOnTouchingLetterChangedListener(GroupMemberOpActivity groupMemberOpActivity) {
    }
}
