/*
 * Base for one section of a log record. Subclasses pass their values to format(String...), which
 * writes each empty value as "-", escapes reserved separator characters, and joins the results
 * with the first field separator. getDefault(int) builds the all-placeholder form of the same
 * shape.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.text.TextUtils;

import com.alipay.android.msp.framework.statistics.constants.StatisticConstants;
import com.alipay.android.msp.framework.statistics.formatter.ILogFormatter;

public abstract class LogField implements ILogFormatter {

	public boolean isSupportArray = false;

	public String id;

	public String fieldSeparator = StatisticConstants.FIELD_SEPARATOR[0];

	/**
	 * Placeholder written for any missing or empty value.
	 */
	public static final String fieldValue = "-";

	public LogField(String id) {
		this.id = id;
	}

	@Override
	public abstract String format();

	/**
	 * Sort key used by the array container; subclasses that do not override it all sort as 0.
	 */
	public int order() {
		return 0;
	}

	public abstract String getPrefix();

	/**
	 * Returns null when no arguments are given; otherwise each value goes through getValue and
	 * then filter, so format("a", null) gives "a", the separator, then "-".
	 */
	public String format(String... args) {

		if (args == null || args.length == 0) {
			return null;
		}

		StringBuilder stringBuilder = new StringBuilder(filter(getValue(args[0])));

		for (int i = 1; i < args.length; i++) {
			stringBuilder.append(fieldSeparator);
			stringBuilder.append(filter(getValue(args[i])));
		}

		return stringBuilder.toString();
	}

	public abstract String getDefault();

	/**
	 * Returns null for a size of zero or below; a size of 3 gives three "-" joined by two field
	 * separators.
	 */
	public String getDefault(int size) {

		if (size <= 0) {
			return null;
		}

		StringBuilder stringBuilder = new StringBuilder(fieldValue);
		for (int i = 0; i < size - 1; i++) {
			stringBuilder.append(fieldSeparator);
			stringBuilder.append(fieldValue);
		}

		return stringBuilder.toString();
	}

	public boolean isSupportArray() {
		return isSupportArray;
	}

	public String getId() {
		return id;
	}

	// replaces reserved record, container and field separators with their escaped forms
	public String filter(String input) {
		// Null or empty input is returned unchanged; each later replace works on the output of the
		// one before it.
		if (TextUtils.isEmpty(input)) {
			return input;
		}

		input = input.replace(StatisticConstants.RECORD_START[0], StatisticConstants.RECORD_START[1]);
		input = input.replace(StatisticConstants.RECORD_END[0], StatisticConstants.RECORD_END[1]);

		input = input.replace(StatisticConstants.CONTAINER_START[0],
				StatisticConstants.CONTAINER_START[1]);

		input = input.replace(StatisticConstants.CONTAINER_END[0],
				StatisticConstants.CONTAINER_END[1]);

		input = input.replace(StatisticConstants.CONTAINER_SEPARATOR[0],
				StatisticConstants.CONTAINER_SEPARATOR[1]);

		input = input.replace(StatisticConstants.CONTAINER_ARRAY_SEPARATOR[0],
				StatisticConstants.CONTAINER_ARRAY_SEPARATOR[1]);

		input = input.replace(StatisticConstants.FIELD_SEPARATOR[0],
				StatisticConstants.FIELD_SEPARATOR[1]);

		input = input.replace(StatisticConstants.FIELD_SEPARATOR_ARRAY[0],
				StatisticConstants.FIELD_SEPARATOR_ARRAY[1]);
		return input;
	}

	public String getValue(String value) {

		return TextUtils.isEmpty(value) ? fieldValue : value;
	}
}
