/*
 * Collects several log fields and formats them as one bracketed list joined by the first array
 * separator constant.
 */
package com.alipay.android.msp.framework.statistics.container;

import android.text.TextUtils;

import com.alipay.android.msp.framework.statistics.constants.StatisticConstants;
import com.alipay.android.msp.framework.statistics.logfield.LogField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LogArrayFieldContainer extends AbstractLogFieldContainer {

	public List<LogField> logFields;

	public String defaultItemSeparator = StatisticConstants.CONTAINER_ARRAY_SEPARATOR[0];

	public LogArrayFieldContainer(int index) {
		super(index);
	}

	@Override
	public String format() {
		// A null or empty list falls back to the placeholder container.
		if (logFields != null && logFields.size() != 0) {

			// Sorts the list in place by ascending order(), so fields with orders 3 and 1 print as
			// 1 then 3.
			Collections.sort(logFields, new Comparator<LogField>() {
				@Override
				public int compare(LogField lhs, LogField rhs) {
					return lhs.order() - rhs.order();
				}
			});

			StringBuilder logBuilder = new StringBuilder();

			logBuilder.append(defaultContainerStart);

			// The prefix is taken only from the first field after sorting, so it marks the whole
			// list once.
			String prefix = logFields.get(0).getPrefix();
			if (!TextUtils.isEmpty(prefix)) {
				
				logBuilder.append(prefix);
			}

			for (int i = 0; i < logFields.size() - 1; i++) {

				String field = logFields.get(i).format();

				// skip items that contain only separators and placeholders
				if (field.replace(",", "").replace("-", "").length() == 0) {
					continue;
				}

				logBuilder.append(field);
				logBuilder.append(defaultItemSeparator);
			}

			// The last field is appended outside the loop, so no separator trails it; it skips the
			// placeholder check and always prints.
			logBuilder.append(logFields.get(logFields.size() - 1).format());
			logBuilder.append(defaultContainerEnd);

			return logBuilder.toString();
		}

		return getDefault();
	}

	@Override
	public void putField(LogField logField) {

		if (logFields == null) {
			logFields = new ArrayList<LogField>();
		}

		logFields.add(logField);
	}
}
