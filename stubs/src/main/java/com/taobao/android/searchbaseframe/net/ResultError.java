/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, data part): called members only. See README. */
package com.taobao.android.searchbaseframe.net;

/** Why a search failed: an error code, a message and whether the network was at fault. */
public class ResultError {

    private final int mErrorCode;
    private final String mErrorMsg;
    private final boolean mNetError;

    public ResultError(int errorCode, String errorMsg, boolean netError) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
        mNetError = netError;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public boolean isNetError() {
        return mNetError;
    }

    @Override
    public String toString() {
        return "ResultError{" + mErrorCode + ", " + mErrorMsg + (mNetError ? ", net" : "") + "}";
    }
}
