/*
 * Shows a group management screen with two rows. The group id comes from the intent's
 * "group_mj_targetId" extra. Each row click logs a tracking event with that id and then opens a
 * further page: the member-operation page for an owner transfer, or the manager settings page.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.processor.IMGroupOperationType;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.shoppingstreets.activity.GroupMemberOpActivity;

/**
 * 名称：群管理
 */
public class GroupManageActivity extends BaseActivity implements View.OnClickListener {
    private BaseTopBarBusiness tBarBusiness;
    Bundle bundle = null;
    String targetId;
    TextView tvGroupOwnerChange;
    TextView tvGroupManager;

    /**
     * Leaves bundle and targetId null when the intent has no extras.
     */
    private void handleIntent() {
        bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        targetId = bundle.getString("group_mj_targetId");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_group_owner_change) {
            Properties prop = new Properties();
            prop.put("chatTargetId", "" + targetId);
            TBSUtil.ctrlClickedRN("Page_GroupManage","TransferGroupOwner",prop);
            // GroupMemberOpActivity builds the owner-transfer URL from the group id and the
            // OP_GROUP_OWNER_CHANGE operation.
            NavUtil.startWithUrl(thisActivity, GroupMemberOpActivity.geneGroupMemberOpUrl(targetId, IMGroupOperationType.OP_GROUP_OWNER_CHANGE));
        } else if (v.getId() == R.id.tv_group_manager) {
            Properties prop = new Properties();
            prop.put("chatTargetId", "" + targetId);
            TBSUtil.ctrlClickedRN("Page_GroupManage","ManagerSetting",prop);
            // The settings page gets a fixed URL plus the whole incoming extras bundle, rather
            // than an id built into the URL.
            NavUtil.startWithUrl(thisActivity, "https://www.shop-street.example/im/group/managerSetting?", bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_group_manage);

        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this,R.id.group_manage_topbar,BaseTopBarBusiness.class, BaseTopBarStyle.class);
        // Only the first top-bar item is made visible, and its left button just closes the screen.
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tBarBusiness.setTitle("群管理");
        tvGroupOwnerChange = (TextView) findViewById(R.id.tv_group_owner_change);
        tvGroupManager = (TextView) findViewById(R.id.tv_group_manager);
        tvGroupOwnerChange.setOnClickListener(this);
        tvGroupManager.setOnClickListener(this);
        // Reading the intent after the listeners are set still works, because clicks are only
        // delivered after onCreate returns.
        handleIntent();
    }
}
