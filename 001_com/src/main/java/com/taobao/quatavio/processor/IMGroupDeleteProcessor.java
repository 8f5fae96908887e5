/*
 * Removes the selected members from a group chat after the user confirms in a dialog. doAction
 * builds a list of removal parameters from the GroupMemberModel entries in the shared selection
 * helper. It stores that list in pendingDeleteParams, logs analytics events and shows a dialog
 * that is created on first use. The dialog's confirm button starts the delete request. The
 * request's callbacks close the progress dialog and then either report a result to the activity or
 * show a failure toast. onDestory dismisses the dialog if it is still open.
 */
package com.taobao.quatavio.processor;

import android.content.Context;
import android.view.View;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.business.EditNormalGroupChatBusiness;
import com.taobao.quatavio.conversation.model.GroupMemberModel;
import com.taobao.quatavio.fragment.adapter.IShareFriendsModel;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class IMGroupDeleteProcessor extends IMGroupAbsProcessor {
    private NoticeDialog noticeDialog;
    private EditNormalGroupChatBusiness deleteNormalGroupChatBusiness;
    private boolean isOwner;
    /**
     * This is a field rather than a local because the dialog listener is built only once. Reading
     * the field lets each reopening of the dialog act on the latest selection instead of the first
     * one.
     */
    private List<EditNormalGroupChatBusiness.OperaGroupParams> pendingDeleteParams;

    public IMGroupDeleteProcessor(BaseActivity baseActivity, String targetId, IMGroupOperationType type,boolean isOwner) {
        super(baseActivity, targetId, type);
        this.isOwner = isOwner;
    }

    private void showDeleteMemberDialog(Context context) {
        if (context == null || selectedHelper == null) {
            return;
        }

        final List<EditNormalGroupChatBusiness.OperaGroupParams> operaGroupParamsList = new ArrayList<>();
        StringBuilder userIdList = new StringBuilder();
        // Only GroupMemberModel entries are kept; any other model type in the selection is
        // skipped. With ids a and b, userIdList becomes "a;b;", including the trailing semicolon.
        for (IShareFriendsModel model : selectedHelper.getmSelectedList()) {
            if(model instanceof GroupMemberModel){
                GroupMemberModel itemBean = (GroupMemberModel) model;
                operaGroupParamsList.add(
                        new EditNormalGroupChatBusiness.OperaGroupParams(itemBean.targetId, itemBean.getShareTitle()));
                userIdList.append(itemBean.targetId).append(";");
            }
        }
        pendingDeleteParams = operaGroupParamsList;
        // Buttons and text are set only when the dialog is first created, so later calls just
        // reuse and reshow it.
        if (noticeDialog == null) {
            noticeDialog = new NoticeDialog(context, new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View v, int index) {
                    // Index 1 is the second button added, "确认". Index 0, "取消", falls through and
                    // does nothing.
                    if (index == 1) {
                        if (baseActivity == null) {
                            return;
                        }
                        // Any earlier request object is destroyed before a new one is made, so
                        // only one delete business is held at a time.
                        if (deleteNormalGroupChatBusiness != null) {
                            deleteNormalGroupChatBusiness.destroy();
                            deleteNormalGroupChatBusiness = null;
                        }
                        showProgressDialog("删除中");
                        deleteNormalGroupChatBusiness = new EditNormalGroupChatBusiness(baseActivity.getHandler(), baseActivity);
                        deleteNormalGroupChatBusiness.initDeleteGroupChatBusiness(baseActivity.getHandler(), baseActivity);
                        deleteNormalGroupChatBusiness.deleteGroupMembers(targetId, pendingDeleteParams, new EditNormalGroupChatBusiness.OnComplete() {
                            @Override
                            public void onComplete(String errorMessage) {
                                dismissProgressDialog();
                                setResultGroupTips(baseActivity, -1);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                dismissProgressDialog();
                                ViewUtil.showToast("删除失败");
                            }
                        });
                    }
                }
            });
            noticeDialog.addNoticeButton("取消");
            noticeDialog.addNoticeButton("确认");
            noticeDialog.setNoticeText("确定删除群成员?");
        }
        // The enter event is logged on every call, even when the dialog is already showing. The
        // popup-show event below is logged only when the dialog actually opens.
        Properties properties1 =new Properties();
        properties1.put("chatTargetId",""+targetId);
        properties1.put("userIdList",""+userIdList.toString());
        TBSUtil.ctrlClickedRN("Page_DeleteGroupUser", "DeleteEnter", properties1);
        if (!noticeDialog.isShowing()) {
            noticeDialog.show();
            Properties properties2 =new Properties();
            properties2.put("chatTargetId",""+targetId);
            properties2.put("userIdList",""+userIdList.toString());
            TBSUtil.ctrlClickedRN("Page_DeleteGroupUser", "DeletePopShow", properties2);
        }

    }

    @Override
    public void doAction() {
        showDeleteMemberDialog(baseActivity);
    }

    @Override
    public boolean ignoreAdmin() {
        // Returns true exactly when the constructor was given isOwner = false.
        return !isOwner;
    }

    @Override
    public void onDestory() {
        super.onDestory();
        if(noticeDialog != null && noticeDialog.isShowing()){
            noticeDialog.dismiss();
        }
    }

    @Override
    public boolean ignoreOwner() {
        // Always true, whatever isOwner is.
        return true;
    }
}
