/* Stand-in for the alert sentry SDK (com.alipay.mobile.alertsentry.*). See README. */
package com.alipay.mobile.alertsentry.module;

import android.content.Context;

import com.alipay.mobile.alertsentry.SentryBuilder;

/** A module that configures the sentry (its uploader, converter ...) before it is built. */
public interface SentryModule {
    void applyOptions(Context context, SentryBuilder builder);
}
