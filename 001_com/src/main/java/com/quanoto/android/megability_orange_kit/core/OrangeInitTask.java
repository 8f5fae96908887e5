/*
 * Runs as a tagged startup task that passes a fixed data id to OrangeSDK.init and ignores the
 * application and params it receives; provideTagName returns the class tag.
 */
package com.quanoto.android.megability_orange_kit.core;

import android.app.Application;

import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.megability_orange_kit.OrangeSDK;

import java.util.HashMap;

/**
 * 项目启动加载 Orange 配置
 */
public class OrangeInitTask extends InheritTaggedTask {

    private static final String TAG = "OrangeInitTask";

    private static final String DATA_ID = "wireless/Android/2C/miaojie_builder";

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        OrangeSDK.init(DATA_ID);
    }

    @Override
    public String provideTagName() {
        return TAG;
    }
}
