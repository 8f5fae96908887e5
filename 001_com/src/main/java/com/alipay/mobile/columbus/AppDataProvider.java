package com.alipay.mobile.columbus;

/** What the host app tells the survey service about itself and the signed-in user. */
public interface AppDataProvider {
    String getCurrentUserId();

    String getProductVersion();

    String getUtdid();

    String getAppkey();

    String getProductId();
}
