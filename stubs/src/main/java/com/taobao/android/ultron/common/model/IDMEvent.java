/* Stand-in for the Ultron data model (com.taobao.android.ultron.*): components and contexts parsed from the page's JSON. See README. */
package com.taobao.android.ultron.common.model;

import com.alibaba.fastjson.JSONObject;

/**
 * An event of a component: its type (what to do) and its fields.
 */
public interface IDMEvent {

    String getType();

    JSONObject getFields();
}
