package com.alipay.android.app.pay;

/** The pay SDK's constants. */
public class GlobalConstant {
    /** The cashier gateway's address: none here (the server is not rebuilt), so requests keep their own url. */
    public static final String HTTP_URL = "";
    /** The package whose resources the cashier's templates use. */
    public static final String MSP_PACKAGENAME = "com.alipay.android.app";
    /** The simple name of the channel's ChannelInfo class in com.alipay.android.app.pay.channel. */
    public static final String SDK_TYPE = "DefaultChannel";
}
