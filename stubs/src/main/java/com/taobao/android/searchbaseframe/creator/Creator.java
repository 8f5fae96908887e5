/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, creator part): a factory of widgets, views and helpers. See README. */
package com.taobao.android.searchbaseframe.creator;

/** Makes a RESULT from a PARAM. */
public interface Creator<PARAM, RESULT> {

    RESULT create(PARAM param);
}
