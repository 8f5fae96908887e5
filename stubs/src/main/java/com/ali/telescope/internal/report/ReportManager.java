/* Stand-in for the telescope SDK (com.ali.telescope.* parts not in the tree): reports are kept in memory. */
package com.ali.telescope.internal.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps every report appended, in {@link #reports}. */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    public static final List<Object> reports = Collections.synchronizedList(new ArrayList<Object>());

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void append(Object bean) {
        if (bean != null) {
            reports.add(bean);
        }
    }
}
