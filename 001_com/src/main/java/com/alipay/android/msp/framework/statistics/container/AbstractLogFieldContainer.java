/*
 * Base for containers that wrap one or more log fields between the first container start and end
 * markers. Each container carries an index, and compareTo sorts containers by it in ascending
 * order.
 */
package com.alipay.android.msp.framework.statistics.container;

import com.alipay.android.msp.framework.statistics.constants.StatisticConstants;
import com.alipay.android.msp.framework.statistics.formatter.ILogFormatter;
import com.alipay.android.msp.framework.statistics.logfield.LogField;

public abstract class AbstractLogFieldContainer implements ILogFormatter,
		Comparable<AbstractLogFieldContainer> {

	public int index = -1;

	public static String defaultContainerStart = StatisticConstants.CONTAINER_START[0];

	public static String defaultContainerEnd = StatisticConstants.CONTAINER_END[0];

	public AbstractLogFieldContainer(int index) {
		this.index = index;
	}

	@Override
	public abstract String format();

	/**
	 * Output for a container with no fields: the start marker, a "-" placeholder, then the end
	 * marker.
	 */
	public static String getDefault() {
		return defaultContainerStart + "-" + defaultContainerEnd;
	}

	public abstract void putField(LogField logField);

	public int getIndex() {
		return this.index;
	}

	/**
	 * A null argument compares as equal (0) instead of throwing.
	 */
	public int compareTo(AbstractLogFieldContainer other) {
		if (other == null) {
			return 0;

		}
		if (this.getIndex() > other.getIndex()) {
			return 1;
		}
		else if (this.getIndex() < other.getIndex()) {
			return -1;
		}
		else {
			return 0;
		}
	}
}
