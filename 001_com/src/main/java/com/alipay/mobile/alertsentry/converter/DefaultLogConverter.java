/*
 * Fallback LogConverter: every journal list, null or empty included, becomes an empty string.
 */
package com.alipay.mobile.alertsentry.converter;

import com.alipay.mobile.alertsentry.engine.model.Journal;

import java.util.List;

public class DefaultLogConverter implements LogConverter {
    @Override
    public String convert(List<Journal> journals) {
        return "";
    }
}
