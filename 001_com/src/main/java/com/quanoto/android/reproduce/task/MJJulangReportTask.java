/*
 * Registers under task name "jr"; setParams keeps nothing, and run does nothing and reports false.
 */
package com.quanoto.android.reproduce.task;

import android.content.Context;

import com.quanoto.android.reproduce.IMJSceneReproduceTask;

/**
 * 提供数据上报
 *
 */
public class MJJulangReportTask implements IMJSceneReproduceTask {

    String mInfo;

    public MJJulangReportTask(){}

    @Override
    public String getTaskName() {
        return "jr";
    }

    @Override
    public <T> void setParams(T params) {
    }

    @Override
    public boolean run(Context activity) {
        return false;
    }
}
