/* Stand-in for the EMAS datalab SDK (com.alibaba.emas.datalab.* parts not in the tree): no decision model is on board, so no stage is decided; errors are kept in memory and printed. */
package com.alibaba.emas.datalab.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps datalab's errors in {@link #errors} as "source|bizType|code|message". */
public class DatalabDataService {
    private static final DatalabDataService INSTANCE = new DatalabDataService();

    public static final List<String> errors = Collections.synchronizedList(new ArrayList<String>());

    public static DatalabDataService getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    /** @param bizType the business type (a DatalabBizType) */
    public void datalabError(String source, Object bizType, String code, String message) {
        String line = source + "|" + bizType + "|" + code + "|" + message;
        errors.add(line);
        Log.w("Datalab", line);
    }
}
