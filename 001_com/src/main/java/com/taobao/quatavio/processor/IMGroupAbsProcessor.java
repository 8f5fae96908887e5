/*
 * Shared base for group processors. It keeps the hosting activity, the target id, an ignore-id
 * string and a selection helper built from the operation type. fetchData loads every group member,
 * forced from remote, and converts them into models, dropping the owner, admins and ignored ids as
 * the subclass hooks and setIgnoreIds ask. It posts message 11040 with the list to the activity's
 * handler, or 11041 when the list is empty or the call fails. Dialogs and progress go through the
 * activity; setIgnoreIds must come before fetchData to take effect.
 */
package com.taobao.quatavio.processor;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.conversation.model.GroupMemberModel;
import com.taobao.quatavio.conversation.parser.ConversationMessageParser;
import com.taobao.quatavio.service.conversationdataservice.MJGroupMemberServiceFacade;
import com.taobao.quatavio.service.conversationdataservice.MJServiceDataCall;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJLogUtil;

import java.util.List;

/**
 * 处理一些公共逻辑
 */
public abstract class IMGroupAbsProcessor implements IIMGroupProcessor {

    protected BaseActivity baseActivity;
    protected static final int RESULT_ADD_ERROR = 123;
    protected static final int RESULT_DELETE_ERROR = 124;


    protected IMGroupOrMemberSelectedHelper selectedHelper;
    protected String targetId;
    /**
     * Created lazily on the first showErrorDialog call and reused afterwards; the field is
     * package-private.
     */
    NoticeDialog errorDialog;
    /**
     * Handed to the parser unchanged; it stays null until setIgnoreIds is called.
     */
    protected String mIgnoreIds;

    public IMGroupAbsProcessor(BaseActivity baseActivity,String targetId, IMGroupOperationType operationType) {
        this.baseActivity = baseActivity;
        this.targetId = targetId;
        selectedHelper = new IMGroupOrMemberSelectedHelper(operationType);
    }


    protected void dismissProgressDialog() {
        if (this.baseActivity != null) {
            this.baseActivity.dismissProgressDialog();
        }
    }

    /**
     * 默认是需要 groupId 的
     */
    public void fetchData() {

        // With a null or empty target id nothing is loaded and no message is posted, so the
        // handler receives no result at all.
        if (!TextUtils.isEmpty(targetId)) {
            //获取所有成员信息
            MJGroupMemberServiceFacade.listGroupAllMembersWithGroupId(Target.obtain(targetId),
                    FetchStrategy.FORCE_REMOTE, null, new MJServiceDataCall<GroupMember>() {
                        @Override
                        public void onComplete(List<GroupMember> groupMembers) {

                            // The activity may be gone by the time the reply arrives; the result
                            // is then dropped.
                            if(getHandler()==null){
                                return;
                            }
                            //转换模型 数据，要忽略群主 和 管理员的逻辑。
                            List<GroupMemberModel> list =
                                    ConversationMessageParser.parseGroupMemberList(groupMembers,
                                            ignoreOwner(), ignoreAdmin(), mIgnoreIds);

                            if (CommonUtil.isNotEmpty(list)) {
                                Message message = Message.obtain();
                                // 11040 carries the member model list in obj for the activity's
                                // handler.
                                message.what = 11040;
                                message.obj = list;
                                getHandler().sendMessage(message);
                            } else {
                                // An empty list, including one in which every member was filtered
                                // out, posts 11041 with no payload.
                                getHandler().sendEmptyMessage(11041);
                            }
                        }

                        @Override
                        public void onError(String s, String s1, Object o) {
                            // Errors are logged and reported to the handler as an empty result.
                            MJLogUtil.logE("IMLauncher", "listGroupAllMembersWithGroupId s = " + s + "     s1 = " + s1);
                            // Unlike onComplete, this path reads the handler once and reuses it
                            // for the null check and the send.
                            Handler handler = getHandler();
                            if (handler != null) {
                                handler.sendEmptyMessage(11041);
                            }
                        }
                    });
        }
    }

    /**
     * Returns null when no activity is held, so callers must check the result.
     */
    protected Handler getHandler() {
        if (baseActivity == null) {
            return null;
        }
        return baseActivity.getHandler();
    }

    public IMGroupOrMemberSelectedHelper getSelectedHelper() {
        return selectedHelper;
    }

    public void onDestory() {


        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }

    }

    public void setIgnoreIds(String ids) {
        this.mIgnoreIds = ids;
    }

    /**
     * Ends the screen with the given result code and an empty Intent for the caller.
     */
    protected void setResultGroupTips(BaseActivity baseActivity, int resultCode) {
        baseActivity.setResult(resultCode, new Intent());
        baseActivity.finish();
    }

    public void showErrorDialog(Context context, String message) {
        if (context == null) {
            return;
        }
        // There is one dialog per processor; later calls only replace its text and show it again
        // if it is hidden.
        if (errorDialog == null) {
            errorDialog = new NoticeDialog(context, new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View view, int position) {

                }
            });
            errorDialog.addNoticeButton("知道了");
        }
        errorDialog.setNoticeText(message);
        // Showing only when hidden means a repeated error replaces the visible text without a
        // second show call.
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }


    protected void showProgressDialog(String message) {
        if (baseActivity != null) {
            baseActivity.showProgressDialog(message);
        }

    }
    /**
     * By default the owner and admins stay in the loaded list; subclasses override these hooks to
     * exclude them.
     */
    public boolean ignoreOwner(){
        return false;
    }
    public boolean ignoreAdmin(){
        return false;
    }
}
