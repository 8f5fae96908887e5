/*
 * Processor for making a group member an admin. Members are loaded without the owner and admins,
 * and doAction asks for confirmation of the last selected item in a dialog. Confirm starts an
 * AddGroupAdminiBusiness request for this group and that member and logs a confirm event; cancel
 * only logs a cancel event. Showing the dialog logs an exposure event. onDestory dismisses both
 * dialogs and destroys any running request.
 */
package com.taobao.quatavio.processor;

import android.content.Context;
import android.view.View;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.business.AddGroupAdminiBusiness;
import com.taobao.quatavio.business.EditNormalGroupChatBusiness;
import com.taobao.quatavio.conversation.model.GroupMemberModel;
import com.taobao.quatavio.fragment.adapter.IShareFriendsModel;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**处理添加管理员
 */

public class IMGroupAddAdminiProcessor extends IMGroupAbsProcessor {

    private NoticeDialog noticeDialog;
    private AddGroupAdminiBusiness addNormalGroupChatBusiness;
    public IMGroupAddAdminiProcessor(BaseActivity baseActivity, String targetId, IMGroupOperationType operationType) {
        super(baseActivity, targetId, operationType);
    }

    /**
     * The owner and admins are dropped from the member list, so only ordinary members can be
     * picked.
     */
    public boolean ignoreOwner(){
        return true;
    }

    @Override
    public boolean ignoreAdmin() {
        return true;
    }

    /**
     * The last selected member's id. Stays empty when the last selection is not a
     * GroupMemberModel. Analytics then record an empty account id.
     */
    private String selectedMemberId() {
        if (selectedHelper.getLastModel() instanceof GroupMemberModel) {
            return ((GroupMemberModel) selectedHelper.getLastModel()).targetId;
        }
        return "";
    }

    /**
     * 展示 管理员确认弹窗
     * @param context
     */
    private void showAddAdmioniDialog(Context context,IShareFriendsModel lastModel) {
        // Does nothing without a context or a selection.
        if (context == null || lastModel == null) {
            return;
        }
        String accountId = selectedMemberId();
        if (noticeDialog == null) {
            // The listener is built once. Cancel and confirm both read the current selection
            // again on each click.
            noticeDialog = new NoticeDialog(context, new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View view, int position) {

                    // 1 is the confirm button
                    if (position != 1) {

                        // Any other position, here the cancel button at 0, only logs the cancel
                        // event with the selection current at click time.
                        Properties properties = new Properties();
                        properties.put("chatTargetId", "" + targetId);
                        properties.put("accountId", "" + selectedMemberId());
                        TBSUtil.ctrlClickedRN("Page_AddManager", "SetManagerConfirmCancelEnter", properties);

                        return;
                    }
                    if (baseActivity == null) {
                        return;
                    }
                    // A previous request is destroyed before a new one starts, so repeated
                    // confirms keep at most one alive.
                    if (addNormalGroupChatBusiness != null) {
                        addNormalGroupChatBusiness.destroy();
                        addNormalGroupChatBusiness = null;
                    }
                    showProgressDialog("设置中");

                    List<EditNormalGroupChatBusiness.OperaGroupParams> params = new ArrayList<>();
                    for (IShareFriendsModel selectedShareFriendsList :
                            selectedHelper.getmSelectedList()) {
                        params.add(new EditNormalGroupChatBusiness.OperaGroupParams(selectedShareFriendsList.getShareId(), selectedShareFriendsList.getShareTitle()));
                    }

                    addNormalGroupChatBusiness = new AddGroupAdminiBusiness(baseActivity.getHandler(), baseActivity);
                    // Only the last selection is sent, one member per confirm. When the last
                    // selection is not a GroupMemberModel, no request is sent and no confirm event
                    // is logged.
                    if(selectedHelper.getLastModel()!=null
                            && selectedHelper.getLastModel() instanceof GroupMemberModel) {
                        GroupMemberModel lastModel = (GroupMemberModel) selectedHelper.getLastModel();
                        addNormalGroupChatBusiness.add(targetId, lastModel.targetId);

                        Properties properties = new Properties();
                        properties.put("chatTargetId", "" + targetId);
                        properties.put("accountId", "" + lastModel.targetId);
                        TBSUtil.ctrlClickedRN("Page_AddManager", "SetManagerConfirmEnter", properties);

                    }
                }
            });
            noticeDialog.addNoticeButton("取消");
            noticeDialog.addNoticeButton("确认");
        }
        // The text is set on every call, even for a reused dialog, from the title of the model
        // passed in.
        noticeDialog.setNoticeText("确定将" + lastModel.getShareTitle() + "设置为管理员?");
        if (!noticeDialog.isShowing()) {

            noticeDialog.show();

            // The exposure event is logged only when the dialog goes from hidden to shown, not
            // when it is already visible.
            final String finalMemberId = accountId;

            HashMap hashMap = new HashMap();
            hashMap.put("chatTargetId", ""+targetId);
            hashMap.put("accountId", ""+finalMemberId);
            TBSUtil.expose("Page_AddManager", "SetManagerShow", hashMap);

        }
    }

    @Override
    public void doAction() {

        if(selectedHelper!=null){

            // The activity serves as the dialog context; a null activity makes
            // showAddAdmioniDialog return early.
            showAddAdmioniDialog(baseActivity, selectedHelper.getLastModel());

        }
    }

    @Override
    public void onDestory() {
        // The base call dismisses the error dialog first.
        super.onDestory();

        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }

        // The request is destroyed and cleared, so a later confirm starts with no earlier request.
        if (addNormalGroupChatBusiness != null) {
            addNormalGroupChatBusiness.destroy();
            addNormalGroupChatBusiness = null;
        }

    }
}
