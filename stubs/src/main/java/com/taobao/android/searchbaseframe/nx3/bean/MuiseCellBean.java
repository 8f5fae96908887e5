/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, data part): called members only. See README. */
package com.taobao.android.searchbaseframe.nx3.bean;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

/** A list cell rendered by a muise template. */
public class MuiseCellBean extends BaseCellBean {

    public MuiseBean mMuiseBean = new MuiseBean();

    /** Extra values of the cell (e.g. "fullSpan"). */
    public com.alibaba.fastjson.JSONObject mExtraObj = new com.alibaba.fastjson.JSONObject();
}
