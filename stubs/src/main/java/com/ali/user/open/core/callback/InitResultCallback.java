/* Stand-in for the Ali member open SDK (com.ali.user.open.*): no account binding or authorization is available. See README. */
package com.ali.user.open.core.callback;

public interface InitResultCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
