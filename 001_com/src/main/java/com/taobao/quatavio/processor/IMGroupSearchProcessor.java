/*
 * Opens a page for the most recently chosen group member. doAction reads lastModel from the
 * selection helper and, when it is a GroupMemberModel, starts the intent built from that member's
 * targetId. Nothing happens if the intent is null or the activity is gone.
 */
package com.taobao.quatavio.processor;

import android.content.Intent;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.conversation.model.GroupMemberModel;
import com.taobao.quatavio.fragment.adapter.IShareFriendsModel;
import com.taobao.quatavio.nav.NavUrls;

public class IMGroupSearchProcessor extends IMGroupAbsProcessor{
    public IMGroupSearchProcessor(BaseActivity baseActivity, String targetId, IMGroupOperationType type) {
        super(baseActivity, targetId, type);
    }

    @Override

    public void doAction() {
        IShareFriendsModel lastModel = selectedHelper.getLastModel();
        if(lastModel instanceof GroupMemberModel){
            Intent weexGuiderSharePage = NavUrls.getWeexGuiderSharePage(((GroupMemberModel)lastModel).targetId);
            if(weexGuiderSharePage!=null) {
                if(baseActivity != null){
                    baseActivity.startActivity(weexGuiderSharePage);
                }
            }
        }

    }
}
