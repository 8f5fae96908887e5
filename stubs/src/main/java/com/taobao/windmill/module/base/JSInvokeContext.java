/* Stand-in for the Windmill mini-app SDK (com.taobao.windmill.*): plain stand-in. See README. */
package com.taobao.windmill.module.base;

import android.content.Context;

import java.util.Map;

/** Answers one mini-app bridge call; the answer is kept. */
public class JSInvokeContext {
    private final Context context;
    private Status lastStatus;
    private Map<String, Object> lastResult;

    public JSInvokeContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void success(Map<String, Object> result) {
        answer(Status.SUCCESS, result);
    }

    public void failed(Map<String, Object> result) {
        answer(Status.EXCEPTION, result);
    }

    public void failed(Status status, Map<String, Object> result) {
        answer(status, result);
    }

    /** The status of the last answer, or null before any. */
    public Status getLastStatus() {
        return lastStatus;
    }

    /** The data of the last answer, or null before any. */
    public Map<String, Object> getLastResult() {
        return lastResult;
    }

    private void answer(Status status, Map<String, Object> result) {
        lastStatus = status;
        lastResult = result;
    }
}
