/*
 * Reads a snapshot id from the launching intent and adds it to this page's tracking properties
 * each time the screen resumes.
 */
package com.taobao.shoppingstreets.activity;

import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

/**
 * 查看已有权益详情
 */
public class RightsDetailActivity extends RightsBaseActivity{

    private long snapshotId;

    @Override
    public void handleIntent() {
        super.handleIntent();
        // A missing extra yields 0, which is then reported as "0".
        snapshotId = getIntent().getLongExtra("snapshotId", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Properties properties = new Properties();
        properties.put("snapshotId", snapshotId + "");
        TBSUtil.updatePageProperties(thisActivity, properties);
    }

}
