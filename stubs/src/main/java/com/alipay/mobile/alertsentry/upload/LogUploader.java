/* Stand-in for the alert sentry SDK (com.alipay.mobile.alertsentry.*). See README. */
package com.alipay.mobile.alertsentry.upload;

/** Sends a converted sentry log to its server. */
public interface LogUploader {
    void upload(String logs);
}
