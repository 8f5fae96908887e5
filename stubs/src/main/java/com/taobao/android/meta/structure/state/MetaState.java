/* Stand-in for the search frame SDK's meta part (com.taobao.android.meta.structure.state): the states a meta combo is in. See README. */
package com.taobao.android.meta.structure.state;

public enum MetaState {
    DEFAULT,
    LOADING_MORE,
    LOAD_MORE_ERROR,
    LIST_FINISHED
}
