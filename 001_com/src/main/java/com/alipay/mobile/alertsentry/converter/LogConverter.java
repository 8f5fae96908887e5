/*
 * Contract for turning a list of Journal records into one log string.
 */
package com.alipay.mobile.alertsentry.converter;

import com.alipay.mobile.alertsentry.engine.model.Journal;

import java.util.List;

public interface LogConverter {
    String convert(List<Journal> journals);
}
