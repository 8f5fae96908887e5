/*
 * Processor registered under task name "jr" that never handles input: process ignores its
 * argument, creates no task and always returns false.
 */
package com.quanoto.android.reproduce.processor;

import com.quanoto.android.reproduce.IMJSceneReproduceProcessor;

public class MJJulangReportProcessor implements IMJSceneReproduceProcessor {

    @Override
    public String getTaskName() {
        return "jr";
    }

    @Override
    public boolean process(Object obj) {
        return false;
    }
}
