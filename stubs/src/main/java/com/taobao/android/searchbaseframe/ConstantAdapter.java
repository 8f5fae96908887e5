/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*): the search core and its setup. See README. */
package com.taobao.android.searchbaseframe;

/** App values the core asks for (versions, ids, debug flag). */
public interface ConstantAdapter {

    String getServerVersion();

    String getTtid();

    String getUtdid();

    boolean isDebug();

    int getNetworkBizId();
}
