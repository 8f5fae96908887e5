/*
 * Receives committed metrics: a status, a scene, string dimensions and numeric values.
 */
package com.alibaba.emas.datalab.metrics.listener;

import java.util.Map;

/**
 * Datalab 指标监听器
 */
public interface DatalabMetricListener {
    void dataCommit(String status, String scene, Map<String,String> args, Map<String,Double> values);

}
