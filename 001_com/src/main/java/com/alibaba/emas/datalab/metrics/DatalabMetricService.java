/*
 * Holds one process-wide list of metric listeners, created on the first getInstance call through a
 * nested holder class. Callers add listeners with registDataListener and read them back through
 * getListeners, which returns the stored list object itself rather than a copy.
 */
package com.alibaba.emas.datalab.metrics;

import android.util.Log;

import com.alibaba.emas.datalab.metrics.listener.DatalabMetricListener;

import java.util.ArrayList;
import java.util.List;

public class DatalabMetricService {
    private static String tag = "DatalabMetricService";

    private List<DatalabMetricListener> listeners = new ArrayList<DatalabMetricListener>();

    private DatalabMetricService() {
    }

    public static DatalabMetricService getInstance() {
        return CreateInstance.instance;
    }

    private static class CreateInstance {
        private static DatalabMetricService instance = new DatalabMetricService();
    }

    public List<DatalabMetricListener> getListeners() {
        return listeners;
    }

    /**
     * Null listeners are skipped, and an exception thrown by add is logged. The method returns
     * true in every case, so the result never shows whether a listener was added.
     */
    public Boolean registDataListener(DatalabMetricListener dataListener) {
        try {
            if (dataListener != null) {
                listeners.add(dataListener);
            }
        } catch (Exception e) {
            Log.e(tag, "regist failure ", e);
        }
        return true;
    }
}
