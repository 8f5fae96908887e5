/*
 * Collector contract that writes into a report map keyed by CrashReportField.
 */
package com.alibaba.motu.crashreporter.builder.collectorService.collector;

import com.alibaba.motu.crashreporter.global.CrashReportField;

import java.util.Map;

public interface InternalCollector{

    void collect(Map<CrashReportField, String> report);

}
