/*
 * Hands group ownership to one chosen member after confirmation. doAction passes the helper's last
 * model to the dialog method. That method stores it in transferModel, creates the dialog once,
 * sets the text to the member's title on each call and shows the dialog. The confirm button
 * destroys any earlier request, starts a transfer with the model's share id and link URL, then
 * shows a progress dialog. onDestory dismisses the dialog if it is still showing.
 */
package com.taobao.quatavio.processor;

import android.content.Context;
import android.view.View;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.business.TransferGroupOwnerBusiness;
import com.taobao.quatavio.fragment.adapter.IShareFriendsModel;
import com.taobao.quatavio.ui.view.NoticeDialog;

public class IMGroupTransferProcessor extends IMGroupAbsProcessor{
    private TransferGroupOwnerBusiness transferGroupOwnerBusiness;
    private NoticeDialog transferDialog;
    /**
     * The listener is created once, so it reads this field to act on the model from the latest
     * call rather than the first.
     */
    private IShareFriendsModel transferModel;

    public IMGroupTransferProcessor(BaseActivity baseActivity, String targetId, IMGroupOperationType type) {
        super(baseActivity, targetId, type);
    }

    private void showTransferNewGroupOwnerDialog(final Context context, final IShareFriendsModel model) {
        if (context == null || model == null) {
            return;
        }
        transferModel = model;
        if (transferDialog == null) {
            transferDialog = new NoticeDialog(context, new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View v, int index) {
                    // Unlike the delete dialog, confirm is added first here, so index 0 means "确认"
                    // and index 1, "取消", does nothing.
                    if (index == 0) {
                        if (transferGroupOwnerBusiness != null) {
                            transferGroupOwnerBusiness.destroy();
                            transferGroupOwnerBusiness = null;
                        }
                        transferGroupOwnerBusiness = new TransferGroupOwnerBusiness(getHandler(),baseActivity);
                        transferGroupOwnerBusiness.transferGroupOnwer(transferModel.getShareId(), transferModel.getLinkToUrl());
                        showProgressDialog("转让中");
                    }
                }
            });
            transferDialog.addNoticeButton("确认");
            transferDialog.addNoticeButton("取消");
            transferDialog.setNoticeTitle("确定将此群转让给:");
        }

        // The title and buttons are set only once, but the text is refreshed on every call so it
        // names the current candidate.
        transferDialog.setNoticeText(model.getShareTitle());
        if (!transferDialog.isShowing()) {
            transferDialog.show();
        }
    }
    @Override
    public void doAction() {
        // With no selection helper, no dialog is shown. A null last model is also rejected inside
        // the dialog method.
        if(selectedHelper!=null) {
            showTransferNewGroupOwnerDialog(baseActivity, selectedHelper.getLastModel());
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        if(transferDialog != null && transferDialog.isShowing()){
            transferDialog.dismiss();
        }
    }

    @Override
    public boolean ignoreOwner() {
        // Always returns true for this processor.
        return true;
    }
}
