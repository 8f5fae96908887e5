/*
 * Lets a component expose the tracker that its search code logs through.
 */
package com.taobao.android.searchbaseframe.business.srp.tlog;

public interface ISearchTLogTrackerProvider {
    BaseSearchTLogTracker getSearchTLogTracker();
}
