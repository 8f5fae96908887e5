/* Stand-in for the alert-sentry SDK's model (com.alipay.mobile.alertsentry.engine.model): one journal entry. */
package com.alipay.mobile.alertsentry.engine.model;

/** One recorded entry of the alert sentry; a plain holder. */
public class Journal {
}
