/*
 * Contract for pull-to-refresh views: turn auto-load on or off, end a refresh, and mark that no
 * more data exists.
 */
package com.taobao.shoppingstreets.view;

public interface FreshPullRefreshView {
     void setAutoLoad(boolean autoload);
     void refreshComplete();
     void setNoMoreData(boolean isNoMoreData);
     
}
