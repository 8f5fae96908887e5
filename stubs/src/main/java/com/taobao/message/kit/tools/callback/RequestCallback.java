/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.tools.callback;

/** The answer to a request: results, progress or an error. */
public interface RequestCallback {
    void onSuccess(Object... data);

    void onProgress(int progress);

    void onError(int code, String msg);
}
