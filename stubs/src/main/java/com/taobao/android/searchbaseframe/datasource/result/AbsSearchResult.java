/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, datasource part): searches kept locally; no search server. See README. */
package com.taobao.android.searchbaseframe.datasource.result;

import com.taobao.android.searchbaseframe.net.ResultError;

/** One search answer: failed (with an error) or not. */
public abstract class AbsSearchResult {

    private ResultError mError;
    private boolean mNew = true;

    public boolean isFailed() {
        return mError != null;
    }

    public ResultError getError() {
        return mError;
    }

    public void setResultError(ResultError error) {
        mError = error;
    }

    public void setNew(boolean isNew) {
        mNew = isNew;
    }
}
