/*
 * Takes an instance id from the launching intent and pushes it into the page's tracking properties
 * on every resume.
 */
package com.taobao.shoppingstreets.activity;

import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

/**
 * 查看已有权益详情
 */
public class RightsInstanceActivity extends RightsBaseActivity{
    public static final String PACKAGE_NAME = "com.taobao.shoppingstreets";
    private long instanceId;

    @Override
    public void handleIntent() {
        super.handleIntent();
        // Defaults to 0 when the intent carries no such extra.
        instanceId = getIntent().getLongExtra("instanceId", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Properties properties = new Properties();
        // The long is turned into its decimal string before it goes into the properties.
        properties.put("instanceId", instanceId + "");
        TBSUtil.updatePageProperties(thisActivity, properties);
    }

}
