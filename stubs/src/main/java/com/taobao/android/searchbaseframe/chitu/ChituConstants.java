/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, data part): called members only. See README. */
package com.taobao.android.searchbaseframe.chitu;

/** Settings of the chitu debug panel. */
public class ChituConstants {

    public String CHITU_ICON;
    public String CHITU_H5_PANEL_URL;
    public String BIZ_MAIN_SEARCH;
    public String WHITE_LIST_CHECK_URL;
}
