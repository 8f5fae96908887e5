/* Stand-in for the Haotian privacy-compliance SDK (com.baidu.haotian.compliance.* parts not in the tree): keeps the policy state and what it is given; no engine plugin or server is on board. */
package com.baidu.haotian.compliance.sdk.rp;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** SDK self-reporting: registrations are kept in {@link #registered} as "name|package|version|..."; nothing is sent. */
public class Report {
    private static volatile Report instance;

    public static final List<String> registered = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean reporting;

    public static Report getInstance(Context context) {
        if (instance == null) {
            synchronized (Report.class) {
                if (instance == null) {
                    instance = new Report();
                }
            }
        }
        return instance;
    }

    public void registerSdk(String name, String pkg, String version, String id1, String id2) {
        registered.add(name + "|" + pkg + "|" + version + "|" + id1 + "|" + id2);
    }

    public void startReporting() {
        reporting = true;
    }
}
