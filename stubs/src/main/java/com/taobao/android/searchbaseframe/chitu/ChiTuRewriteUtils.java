/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, data part): called members only. See README. */
package com.taobao.android.searchbaseframe.chitu;

/** Settings of the chitu request recorder. */
public class ChiTuRewriteUtils {

    public String MTOP_RECORED_URL;
}
