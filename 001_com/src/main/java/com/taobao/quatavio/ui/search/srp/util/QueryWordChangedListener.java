/*
 * Callback that receives the new query string when the query changes.
 */
package com.taobao.quatavio.ui.search.srp.util;

public interface QueryWordChangedListener {
	public void onQueryChanged(String query);
}
