/*
 * Collector variant whose report map is keyed by plain strings.
 */
package com.alibaba.motu.crashreporter.builder.collectorService.collector;

public interface ExternalCollector extends ReportCollector<String>{
}
