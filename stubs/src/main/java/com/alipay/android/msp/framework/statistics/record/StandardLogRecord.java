/* Stand-in for the Alipay cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.framework.statistics.record;

import com.alipay.android.msp.framework.helper.MspConfig;
import com.alipay.android.msp.framework.statistics.constants.StatisticConstants;
import com.alipay.android.msp.framework.statistics.logfield.LogField;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldDevice;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldIds;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldSDK;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldTime;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One cashier log: its fields by id (array fields keep every value put, others the last), the time
 * it was started, and whether it has been handed over for upload. {@link #format()} writes it as
 * "[field|field|...]" in the fields' order.
 */
public class StandardLogRecord {

    private final Map<String, List<LogField>> mFields = new LinkedHashMap<>();
    private long mLogInitTime = System.currentTimeMillis();
    private String mLogTime;
    private boolean mHappenUpload;

    public StandardLogRecord() {
        refreshLogTime();
    }

    /** Forgets every field and starts a new log. */
    public synchronized void initialize() {
        mFields.clear();
        mHappenUpload = false;
        mLogInitTime = System.currentTimeMillis();
        refreshLogTime();
    }

    /** Adds the time, device, sdk and ids fields when the log has none yet. */
    public synchronized void initializeCommonField() {
        String start = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(mLogInitTime));
        putIfMissing(new LogFieldTime(start));
        putIfMissing(new LogFieldDevice());
        putIfMissing(new LogFieldSDK());
        putIfMissing(new LogFieldIds());
    }

    private void putIfMissing(LogField field) {
        if (!mFields.containsKey(field.getId())) {
            putField(field);
        }
    }

    public synchronized void putField(LogField field) {
        if (field == null) {
            return;
        }
        List<LogField> list = mFields.get(field.getId());
        if (list == null || !field.isSupportArray()) {
            list = new ArrayList<>();
            mFields.put(field.getId(), list);
        }
        list.add(field);
    }

    public synchronized LogFieldIds getIdsField() {
        for (List<LogField> list : mFields.values()) {
            for (LogField field : list) {
                if (field instanceof LogFieldIds) {
                    return (LogFieldIds) field;
                }
            }
        }
        return null;
    }

    public synchronized String format() {
        List<List<LogField>> groups = new ArrayList<>(mFields.values());
        Collections.sort(groups, new Comparator<List<LogField>>() {
            @Override
            public int compare(List<LogField> a, List<LogField> b) {
                return Integer.compare(a.get(0).order(), b.get(0).order());
            }
        });
        StringBuilder sb = new StringBuilder(StatisticConstants.RECORD_START[0]);
        for (int i = 0; i < groups.size(); i++) {
            if (i > 0) {
                sb.append(StatisticConstants.CONTAINER_SEPARATOR[0]);
            }
            List<LogField> group = groups.get(i);
            for (int j = 0; j < group.size(); j++) {
                if (j > 0) {
                    sb.append(StatisticConstants.CONTAINER_ARRAY_SEPARATOR[0]);
                }
                sb.append(group.get(j).format());
            }
        }
        return sb.append(StatisticConstants.RECORD_END[0]).toString();
    }

    /** The file this log is written to: the cashier's log folder, named by the log's time. */
    public String getLogPath() {
        return new File(MspConfig.getInstance().getLogsPath(), mLogTime + ".log").getAbsolutePath();
    }

    public void refreshLogTime() {
        mLogTime = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    public long getLogInitTime() {
        return mLogInitTime;
    }

    public void setLogInitTime(long time) {
        mLogInitTime = time;
    }

    public boolean isHappenUpload() {
        return mHappenUpload;
    }

    public void updateLogUpdateTag(boolean happenUpload) {
        mHappenUpload = happenUpload;
    }
}
