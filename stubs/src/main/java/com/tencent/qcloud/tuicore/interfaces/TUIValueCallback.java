/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuicore.interfaces;

/** The answer to a TUIKit call with a value. */
public abstract class TUIValueCallback<T> {
    public abstract void onSuccess(T value);

    public abstract void onError(int errorCode, String errorMessage);
}
