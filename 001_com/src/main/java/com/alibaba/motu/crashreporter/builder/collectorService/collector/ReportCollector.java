/*
 * Generic collector adding string values to a report keyed by T.
 */
package com.alibaba.motu.crashreporter.builder.collectorService.collector;

import java.util.Map;

public interface ReportCollector<T> {

    void collect(Map<T, String> report);

}
