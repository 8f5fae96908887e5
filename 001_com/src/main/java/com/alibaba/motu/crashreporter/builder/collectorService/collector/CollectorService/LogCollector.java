/*
 * Reads one logcat buffer chosen at construction, passing the stored line count and buffer size to
 * LogcatService, and stores the text under the matching report field.
 */
package com.alibaba.motu.crashreporter.builder.collectorService.collector.CollectorService;

import com.alibaba.motu.crashreporter.builder.collectorService.collector.InternalCollector;
import com.alibaba.motu.crashreporter.builder.collectorService.collector.logcat.LogcatService;
import com.alibaba.motu.crashreporter.global.CrashReportField;

import java.util.Map;

public class LogCollector implements InternalCollector{

    private int lines;
    private int bufferSize;
    private CrashReportField reportField;
    /**
     * reportField picks the buffer; lines and bufferSize are passed through unchanged.
     */
    public LogCollector(CrashReportField reportField,int lines,int bufferSize){
        this.reportField=reportField;
        this.lines=lines;
        this.bufferSize=bufferSize;
    }
    @Override
    public void collect(Map<CrashReportField,String> map){
        // The system log uses an empty buffer name with false, while events and radio name their
        // buffer with true. Any other field leaves the map unchanged.
        if (CrashReportField.SYS_LOG.equals(reportField))
             map.put(CrashReportField.SYS_LOG, LogcatService.readLogcat("", false,lines,bufferSize));
         else if (CrashReportField.EVENTS_LOG.equals(reportField)) {
             map.put(CrashReportField.EVENTS_LOG, LogcatService.readLogcat("events", true,lines,bufferSize));
         } else   if (CrashReportField.RADIO_LOG.equals(reportField)) {
             map.put(CrashReportField.RADIO_LOG, LogcatService.readLogcat("radio", true,lines,bufferSize));
         };
    }
}
