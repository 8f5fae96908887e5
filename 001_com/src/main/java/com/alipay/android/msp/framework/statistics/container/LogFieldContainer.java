/*
 * Wraps a single log field between the default container markers, or returns the placeholder
 * container when no field is set.
 */
package com.alipay.android.msp.framework.statistics.container;

import com.alipay.android.msp.framework.statistics.logfield.LogField;

public class LogFieldContainer extends AbstractLogFieldContainer {

	public LogField logField;

	public LogFieldContainer(int index, LogField logField) {
		super(index);
		this.logField = logField;
	}

	public LogFieldContainer(int index) {
		super(index);
	}

	@Override
	public String format() {
		if (logField == null) {
			return getDefault();
		}
		return defaultContainerStart + logField.format() + defaultContainerEnd;
	}

	@Override
	public void putField(LogField logField) {
		// Replaces any field already held, so only the latest one is formatted.
		this.logField = logField;
	}

	public LogField getLogField() {
		return logField;
	}

	public void setLogField(LogField logField) {
		this.logField = logField;
	}
}
