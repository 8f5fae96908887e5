/*
 * Immutable result code and message returned by resource requests. Positive codes mark success or
 * skip. Negative codes mark failure kinds, and those at -10 and below group unavailability causes
 * in tens by platform.
 */
package com.taobao.android.hresource.interactors;

public class ErrorCodeMsg {

    public static final int SUCCESS = 1;

    /**
     * skip 时，一般认为是申请的资源和输入的优先级相等或更低，不再多次调用
     */
    public static final int SKIP = 2;

    public static final int FAILED = -1;

    public static final int EXCEPTION = -2;

    public static final int OTHER = -3;

    /**
     * 用户切后台了
     */
    public static final int SWITCH_CLOSED = -4;

    /**
     * 程序判断不满足条件
     */
    public static final int UNABLE = -10;

    /**
     * 华为没有注册成功
     */
    public static final int UNABLE_HUAWEI_REGISTER_FAILED = -11;

    /**
     * 如果sdk小于17，返回此值
     */
    public static final int UNABLE_MI_SDKUNDER17 = -21;

    /**
     * 小米初始化失败
     */
    public static final int UNABLE_MI_INIT_FAILED = -22;

    /**
     * 小米检查权限失败
     */
    public static final int UNABLE_MI_CHECK_PERMISSION_FAILED = -23;

    /**
     * mtk so加载失败
     */
    public static final int UNABLE_MTK_SO_LOADED_FAILED = -31;

    /**
     * mtk 初始化失败
     */
    public static final int UNABLE_MTK_INIT_FAILED = -32;


    /**
     * Set once in the constructor; only SUCCESS and SKIP have predicates, so other codes must be
     * compared against the constants directly.
     */
    public final int errorCode;

    public final String errorMsg;

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }

    public boolean isSkip() {
        return errorCode == SKIP;
    }

    public ErrorCodeMsg(int errorCode) {
        // The one-argument form stores an empty message, so errorMsg is non-null unless the
        // two-argument constructor is given null.
        this(errorCode, "");
    }

    public ErrorCodeMsg(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
