/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*): called members only. See README. */
package com.taobao.android.searchbaseframe.business;

/** A list that can say whether it reports cell appear/disappear precisely. */
public interface PreciseCellExposeableList {

    boolean usingPreciseAppearStateEvent();
}
