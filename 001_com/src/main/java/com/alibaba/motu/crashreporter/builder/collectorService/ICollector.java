/*
 * Contract for a collector that gets configuration, context, storage and a report builder through
 * initCollector, and exposes crash data keyed by CrashReportField, free-form data keyed by string,
 * and an activity status string.
 */
package com.alibaba.motu.crashreporter.builder.collectorService;

import android.content.Context;

import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.alibaba.motu.crashreporter.builder.ICrashReportBuilder;
import com.alibaba.motu.crashreporter.global.CrashReportField;
import com.alibaba.motu.crashreporter.store.ICrashReportStorage;

import java.util.Map;

public interface ICollector {

    Map<CrashReportField, String > getInternalData() ;

    Map<String, String> getExternalData() ;

    String getActivityStatus();

    public void initCollector(ReporterConfigure configure, Context context, ICrashReportStorage crashReportStorage,
                               ICrashReportBuilder builder);

}
