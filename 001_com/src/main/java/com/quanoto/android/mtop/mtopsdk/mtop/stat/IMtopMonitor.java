package com.quanoto.android.mtop.mtopsdk.mtop.stat;

import java.util.HashMap;

/** Hears the app's mtop calls that failed (see MtopMonitor). */
public interface IMtopMonitor {

    void onCommit(String type, HashMap<String, String> data);
}
