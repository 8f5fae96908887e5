/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, data part): called members only. See README. */
package com.taobao.android.searchbaseframe.datasource.impl.bean;

/** One tab of a search page. */
public class TabBean {

    public String type;
    public String param;
    public String showText;
    public String url;
    public String bizName;
    public boolean isSelected;
}
