/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, data part): called members only. See README. */
package com.taobao.android.searchbaseframe.nx3.bean;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

/** A list cell rendered by a weex template. */
public class WeexCellBean extends BaseCellBean {

    public WeexBean mWeexBean = new WeexBean();
}
