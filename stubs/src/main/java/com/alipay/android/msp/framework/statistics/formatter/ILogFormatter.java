/* Stand-in for the Alipay cashier's statistics formatter (com.alipay.android.msp.framework.statistics.formatter). */
package com.alipay.android.msp.framework.statistics.formatter;

/** A part of a statistics record that writes itself as text. */
public interface ILogFormatter {
    String format();
}
