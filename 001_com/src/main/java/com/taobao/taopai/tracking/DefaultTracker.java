/*
 * Sends tracking data through the UT analytics default tracker and reports errors through
 * BizErrorReporter, implementing the Tracker hooks. Page events and device reports become UT
 * custom hits tagged with a fixed event id. Messages and throwables become BizErrorModule records
 * under the TAOPAI_ERROR business type, aggregated by content or by stack respectively.
 */
package com.taobao.taopai.tracking;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.motu.tbrest.SendService;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.util.Map;

public final class DefaultTracker extends Tracker
{
	private static final String TAG = "TRACKER";
    /**
     * BizErrorReporter类型
     */
	protected static final String BIZ_ERROR_TYPE_TAOPAI = "TAOPAI_ERROR";

	/**
	 * Event id set as _field_event_id on device reports and page events; sendCustomEvent does not
	 * set it.
	 */
	private static final String EVENT_ID_EXPOSURE = "2201";

    private final UTTracker tracker;

	private final BizErrorReporter reporter = BizErrorReporter.getInstance();
    /**
     * 设备报告的事件
     */
    private final static String EVENT_NAME_DEVICE_REPORT = "DeviceReport";
    /**
     * type字段
     */
    private static final String KEY_TYPE = "type";
    /**
     * sdk版本字段
     */
    private static final String KEY_SDK_VERSION = "sdk_version";
    /**
     * content字段
     */
    private static final String KEY_CONTENT = "content";
    private static final String PAGE_TIXEL2 = "Tixel2";

    /**
	 * 构造方法
	 */
	public DefaultTracker()
	{
		// The UT default tracker is fetched once and reused for every send.
		this.tracker = UTAnalytics.getInstance().getDefaultTracker();
	}

    @Override
    protected void guardedSendDeviceReport(final String type, final String content) {
        // Builds a DeviceReport hit on page Tixel2 that carries the event id, the caller's type
        // and content, and a fixed SDK version string.
        final Map<String, String> map = new UTHitBuilders.UTCustomHitBuilder(EVENT_NAME_DEVICE_REPORT)
                .setEventPage(PAGE_TIXEL2)
                .setProperty("_field_event_id", EVENT_ID_EXPOSURE)
                .setProperty(KEY_TYPE, type)
                .setProperty(KEY_SDK_VERSION, "6.16.3.39-SNAPSHOT")
                .setProperty(KEY_CONTENT, content)
                .build();
        tracker.send(map);
    }

    @Override
    protected void guardedSendEvent(String page, String... properties) throws Throwable
    {
		UTHitBuilders.UTCustomHitBuilder eventBuilder = new UTHitBuilders.UTCustomHitBuilder(null);
		eventBuilder.setEventPage(page);
		eventBuilder.setProperty("_field_event_id", EVENT_ID_EXPOSURE);

		// properties is read as key, value pairs: ("a","1","b","2") sets a=1 and b=2. An odd count
		// reads past the end and throws ArrayIndexOutOfBoundsException, which the throws clause
		// lets escape.
		for (int i = 0; i < properties.length; i += 2)
		{
			eventBuilder.setProperty(properties[i], properties[i + 1]);
		}

		tracker.send(eventBuilder.build());
	}

	@Override
	protected void guardedSendMessage(@NonNull String reason, @Nullable String code, @Nullable Throwable e, @Nullable String message) throws Throwable {
		BizErrorModule module = new BizErrorModule();
		// Messages use CONTENT aggregation, unlike throwables, which use STACK. Here the caller's
		// reason goes into exceptionCode and code goes into exceptionId.
		module.aggregationType = AggregationType.CONTENT;
		module.businessType = BIZ_ERROR_TYPE_TAOPAI;
		module.exceptionCode = reason;
		module.exceptionId = code;
		module.exceptionDetail = message;
		module.thread = Thread.currentThread();
		module.throwable = e;

		// The reporter needs a Context, which is taken from the SendService singleton rather than
		// passed in.
		Context context = SendService.getInstance().context;
		reporter.send(context, module);
	}

	@Override
	protected void guardedSendThrowable(int tag, @NonNull Throwable e, @Nullable String code, @Nullable String message) throws Throwable {
		BizErrorModule module = new BizErrorModule();
		module.aggregationType = AggregationType.STACK;
		module.businessType = BIZ_ERROR_TYPE_TAOPAI;
		module.exceptionCode = code;
		// The numeric tag becomes exceptionId as a string and code becomes exceptionCode, the
		// reverse of the placement in guardedSendMessage.
		module.exceptionId = tag + "";
		module.exceptionDetail = message;
		module.thread = Thread.currentThread();
		module.throwable = e;
		module.exceptionArg1 = null;

		Context context = SendService.getInstance().context;
		reporter.send(context, module);
	}

	@Override
	public void sendCustomEvent(String controlName, String arg2, String key, String value) {
		// controlName names the hit; arg2 goes under _field_arg2, and one extra key/value property
		// is added.
		UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(controlName)
				.setProperty("_field_arg2", arg2);
		builder.setProperty(key, value);
		tracker.send(builder.build());
	}

}
