/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, data part): called members only. See README. */
package com.taobao.android.searchbaseframe.parse;

/** A bean that names its type. */
public class TypedBean {

    public String type;

    public boolean xsearchIsDowngrade;

    public String xsearchDowngradeInfo;
}
