/*
 * Lists a group's administrators and lets the user add or remove them. onCreate reads the group id
 * and starts a query, and the replies come back as messages to handleMessage, which renders the
 * list or shows an error. Removing goes through a reused confirm dialog and a remove request that
 * remembers the user id; on success only the matching row is taken out, without a refetch. Adding
 * opens the member-operation page for a result, and an OK result refetches the whole list.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.QueryGroupAdminDataModel;
import com.taobao.quatavio.business.QueryGroupAdminiBusiness;
import com.taobao.quatavio.business.RemoveGroupAdminiBusiness;
import com.taobao.quatavio.business.datamanager.remoteobject.util.MTopTipUtil;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.processor.IMGroupOperationType;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.widget.ImSetGroupManagerItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.shoppingstreets.activity.GroupMemberOpActivity;

/**
 * 名称：群管理员设置
 */
public class GroupManagerSettingActivity extends BaseActivity implements View.OnClickListener, ImSetGroupManagerItem.OnRemoveManagerListener {
    private BaseTopBarBusiness tBarBusiness;
    Bundle bundle;
    String targetId;
    LinearLayout ll_container;
    FrameLayout fl_add_admin;
    /**
     * Ids of the rendered admins, appended in list order. onClick passes this string as
     * ADMIN_MEMBER_IDS.
     */
    private String mIgnoreIds;
    private QueryGroupAdminiBusiness queryNormalGroupChatBusiness;
    private NoticeDialog noticeDialog;
    private RemoveGroupAdminiBusiness removeGroupAdminiBusiness;
    /**
     * Id of the user whose removal is in flight. removeAdmin sets it, and both the success and the
     * failure reply clear it.
     */
    String dirtyUserId = null;
    /**
     * User the confirm dialog currently targets. The listener built once in onRemove reads this
     * field, not its first userId, so every call must update it.
     */
    private String noticeUserId;

    /**
     * Destroys any earlier query before starting a new one, and shows a progress dialog that the
     * 1061 or 1062 reply dismisses.
     */
    private void fetchAdminData() {
        if (queryNormalGroupChatBusiness != null) {
            queryNormalGroupChatBusiness.destroy();
            queryNormalGroupChatBusiness = null;
        }
        queryNormalGroupChatBusiness = new QueryGroupAdminiBusiness(handler, this);
        queryNormalGroupChatBusiness.queryGroupAdmin(targetId);
        showProgressDialog("");
    }

    private void handleIntent() {
        bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        targetId = bundle.getString("group_mj_targetId");
    }

    private void removeAdmin(String targetUserId) {

        if (removeGroupAdminiBusiness != null) {
            removeGroupAdminiBusiness.destroy();
            removeGroupAdminiBusiness = null;
        }
        // The id is stored before the request is sent so that the 1041 reply knows which row to
        // drop.
        dirtyUserId = targetUserId;
        removeGroupAdminiBusiness = new RemoveGroupAdminiBusiness(handler, this);
        removeGroupAdminiBusiness.remove(targetId, targetUserId);
        showProgressDialog("");
    }

    /**
     * Removes only the first ImSetGroupManagerItem whose user id equals userId. Other child views
     * are skipped, and a null id or no match leaves the list unchanged.
     */
    private void removeDirtyView(String userId) {
        if (ll_container != null) {
            View dirtyView = null;
            for (int index = 0; index < ll_container.getChildCount(); index++) {
                if (null != ll_container.getChildAt(index) && ll_container.getChildAt(index) instanceof ImSetGroupManagerItem) {
                    if (userId != null && userId.equals(((ImSetGroupManagerItem) ll_container.getChildAt(index)).getUserId())) {
                        dirtyView = ll_container.getChildAt(index);
                        break;
                    }
                }
            }
            if (dirtyView != null) ll_container.removeView(dirtyView);
        }
    }

    /**
     * Rebuilds the list from scratch: old rows are cleared, null entries are skipped, and each
     * remaining model gets one row.
     */
    private void render(List<QueryGroupAdminDataModel> queryGroupAdminDataModels) {
        if (ll_container != null) {
            ll_container.removeAllViews();
            StringBuilder ids = new StringBuilder();
            for (QueryGroupAdminDataModel model : queryGroupAdminDataModels) {
                if (model == null) {
                    continue;
                }
                ids.append(model.userId);
                ImSetGroupManagerItem item = new ImSetGroupManagerItem(thisActivity, this, model);
                ll_container.addView(item);
            }
            mIgnoreIds = ids.toString();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes 1041 and 1042 answer the remove request, and 1061 and 1062 answer the list query;
        // each case dismisses the progress dialog first.
        switch (msg.what) {
            case 1041: // 移除管理员成功
                dismissProgressDialog();
                removeDirtyView(dirtyUserId);
                dirtyUserId = null;
                break;
            case 1042: // 移除管理员失败
                dismissProgressDialog();
                MTopTipUtil.showErrorMsg(msg, "移除失败!");
                dirtyUserId = null;
                break;
            case 1061: // 查询管理员列表成功
                dismissProgressDialog();
                // The reply object is cast unchecked, so the query business has to post a List of
                // QueryGroupAdminDataModel with 1061.
                render((List<QueryGroupAdminDataModel>) msg.obj);
                break;
            case 1062: // 查询管理员列表失败
                dismissProgressDialog();
                MTopTipUtil.showErrorMsg(msg, "请求管理员列表失败!");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. Any child page that finishes with RESULT_OK, such as
        // the add-admin page started with request code 100, triggers a full refetch.
        if (resultCode == RESULT_OK) {
            fetchAdminData();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.fl_add_admin) {
            Properties prop = new Properties();
            prop.put("chatTargetId", "" + targetId);
            TBSUtil.ctrlClickedRN("Page_Manager","AddManagerEnter",prop);
            HashMap<String, String> params = new HashMap<>();
            // Before the first successful render mIgnoreIds is null, so the parameter is left out.
            if (!TextUtils.isEmpty(mIgnoreIds)) {//成员列表里将已有的管理员忽略
                params.put("ADMIN_MEMBER_IDS", mIgnoreIds);
            }
            NavUtil.startWithUrlForResult(thisActivity, GroupMemberOpActivity.geneGroupMemberOpUrl(targetId, params, IMGroupOperationType.OP_ADD_ADMINI), 100);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_group_manager_setting);

        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this,R.id.group_manage_topbar,BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tBarBusiness.setTitle("管理员");
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        fl_add_admin = (FrameLayout) findViewById(R.id.fl_add_admin);
        fl_add_admin.setOnClickListener(this);
        handleIntent();
        // The query uses targetId, so it has to run after handleIntent.
        fetchAdminData();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes the confirm dialog if it is still showing when the window detaches.
        if (noticeDialog != null) {
            if (noticeDialog.isShowing()) noticeDialog.dismiss();
        }

    }

    @Override
    public void onDestroy() {
        // Both pending requests are destroyed and released before super.onDestroy runs.
        if (queryNormalGroupChatBusiness != null) {
            queryNormalGroupChatBusiness.destroy();
            queryNormalGroupChatBusiness = null;
        }
        if (removeGroupAdminiBusiness != null) {
            removeGroupAdminiBusiness.destroy();
            removeGroupAdminiBusiness = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRemove(final String userId, String userName) {

        // The row's remove tap is logged with both group and user ids before any dialog appears.
        Properties prop = new Properties();
        prop.put("chatTargetId", "" + targetId);
        prop.put("accountId", "" + userId);
        TBSUtil.ctrlClickedRN("Page_Manager","RemoveManagerEnter",prop);

        // The dialog and its buttons are built once and reused. Only the text and the target user
        // are updated on each call.
        noticeUserId = userId;
        if (noticeDialog == null) {
            noticeDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View v, int btnIndex) {
                    // Only btnIndex 1 goes on to removal; any other index is logged as a cancel
                    // and returns.
                    if (btnIndex != 1) {
                        Properties prop = new Properties();
                        prop.put("chatTargetId", "" + targetId);
                        prop.put("accountId", "" + noticeUserId);
                        TBSUtil.ctrlClickedRN("Page_Manager","RemoveManagerConfirmCancelEnter",prop);
                        return;
                    }
                    showProgressDialog("移除中");
                    Properties prop = new Properties();
                    prop.put("chatTargetId", "" + targetId);
                    prop.put("accountId", "" + noticeUserId);
                    TBSUtil.ctrlClickedRN("Page_Manager","RemoveManagerConfirmEnter",prop);

                    removeAdmin(noticeUserId);

                }
            });
            noticeDialog.addNoticeButton("取消");
            noticeDialog.addNoticeButton("移除");
        }
        // The text is replaced on every call, but the exposure event is logged only when the
        // dialog was not already showing.
        noticeDialog.setNoticeText("确定移除管理员" + userName + "?");
        if (!noticeDialog.isShowing()) {
            noticeDialog.show();

            Map<String,String> exprop = new HashMap<String,String>();
            exprop.put("chatTargetId", "" + targetId);
            exprop.put("accountId", "" + userId);
            TBSUtil.expose("Page_Manager", "RemoveManagerConfirmShow", exprop);
        }
    }
}
