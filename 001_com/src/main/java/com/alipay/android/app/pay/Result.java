package com.alipay.android.app.pay;

/** The pay SDK's result strings: resultStatus={code};memo={text};result={data}. */
public class Result {
    public static final int PARAMS_ERROR = 4001;

    public static String build(int status, String memo, String result) {
        return "resultStatus={" + status + "};memo={" + (memo == null ? "" : memo) + "};result={"
                + (result == null ? "" : result) + "}";
    }

    /** The order's parameters (or the wallet's signature) are not as expected. */
    public static String getParamsError() {
        return build(PARAMS_ERROR, "参数错误", "");
    }
}
