/*
 * Fills a report map with device identity read from android.os.Build: OS name, release version,
 * codename, brand and model. Each collect call overwrites these five keys.
 */
package com.alibaba.motu.crashreporter.builder.collectorService.collector.CollectorService;

import android.os.Build;

import com.alibaba.motu.crashreporter.builder.collectorService.collector.InternalCollector;
import com.alibaba.motu.crashreporter.global.CrashReportField;

import java.util.Map;

public class DeviceCollector implements InternalCollector {
    private static String getOsName() {
        // Fixed value; no device query is made.
        return "a";
    }



    @Override
    public void collect(Map<CrashReportField, String> report){
        report.put(CrashReportField.OS, this.getOsName());
        report.put(CrashReportField.OS_VERSION, Build.VERSION.RELEASE);
        report.put(CrashReportField.CODENAME, Build.VERSION.CODENAME);
        report.put(CrashReportField.BRAND, Build.BRAND);
        report.put(CrashReportField.DEVICE_MODEL, Build.MODEL);
    }
}
