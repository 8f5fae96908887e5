/*
 * Wraps the UT analytics tracker and the business error reporter so that page trackers can build
 * exposure and control hits and report errors without exceptions escaping. Subclasses fix a page
 * name and spm at construction; the hit builders stamp both, plus the shared static biz_scene,
 * onto each hit. The public send methods call private guarded* helpers inside try/catch blocks
 * that discard any Throwable, so a failing analytics SDK cannot break the caller. The many
 * sendMessage overloads reduce to the four-argument (errorCode, exceptionId, Throwable, String)
 * form, which fills a CONTENT-aggregated error module; sendError fills a STACK-aggregated one
 * instead.
 */
package com.taobao.taopai.business.ut;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.motu.tbrest.SendService;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.statistic.CT;
import com.taobao.taopai.logging.Log;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.util.Map;
import java.util.concurrent.Callable;

public abstract class Tracker {
	protected final UTTracker tracker;
	protected final String page;
	protected final String spm;

	/**
	 * Null when the reporter singleton could not be obtained; guardedSendMessage checks this and
	 * sends nothing.
	 */
	@Nullable
	private final BizErrorReporter reporter;

	/**
	 * Both SDK handles are fetched once here and kept for the object's lifetime; page and spm are
	 * stamped onto the hits built below.
	 */
	public Tracker(final String page, final String spm) {
		this.page = page;
		this.spm = spm;
		this.tracker = UTAnalytics.getInstance().getDefaultTracker();
		this.reporter = getReporterInstanceSafe();
	}

	// ////////////////////////////////////////////////////////////////

	private static final String TAG = "";

	protected static final String KEY_SPM_URL = "spm-url";
	protected static final String KEY_SPM_CNT = "spm-cnt";

	/**
	 * Process-wide and mutable: both onControlHit builders read the current value each time they
	 * build a hit, so setting it affects hits from every tracker instance.
	 */
	public static String biz_scene = "";
	protected static final String KEY_BIZ_SCENE = "biz_scene";
	protected static final String KEY_DURATION_MILLIS = "duration_ms";

	protected static final String KEY_ERROR_CODE = "errorCode";
	protected static final String KEY_ERROR_DESCRIPTION = "errorDescription";
	protected static final String BIZ_ERROR_TYPE_TAOPAI = "TAOPAI_ERROR";

	protected static void addQueryParameters(final UTHitBuilders.UTHitBuilder builder, final String string) {
		if (null == string) {
			return;
		}
		final Uri uri = Uri.parse(string);
		if (null == uri) {
			return;
		}
		for (final String key : uri.getQueryParameterNames()) {
			builder.setProperty(key, uri.getQueryParameter(key));
		}
	}

	/**
	 * Any Throwable from the singleton lookup, including linkage errors, yields null instead of
	 * failing the constructor.
	 */
	private static BizErrorReporter getReporterInstanceSafe() {
		try {
			return BizErrorReporter.getInstance();
		}
		catch (Throwable t) {
			return null;
		}
	}

	// //////////////////////////////////////////////////////////////////

	protected static final String EVENT_ID_EXPOSURE = "2201";


	private static final String MODULE_MONITOR_PAGE = "Page_TaoPai";

	// ////////////////////////////////////////////////////////////////

	protected UTHitBuilders.UTHitBuilder onExposure(final String eventName) {
		// Exposure hits carry the fixed event id together with this tracker's page and spm;
		// biz_scene is not added here, unlike the control-hit builders.
		return new UTHitBuilders.UTCustomHitBuilder(eventName)
			.setEventPage(this.page)
			.setProperty("_field_event_id", EVENT_ID_EXPOSURE)
			.setProperty(KEY_SPM_CNT, this.spm);
	}

	/**
	 * Control name is passed as given, with no type prefix.
	 */
	protected final UTHitBuilders.UTHitBuilder onControlHit(final String cntName) {
		return new UTHitBuilders.UTControlHitBuilder(this.page, cntName)
			.setProperty(KEY_SPM_CNT, this.spm)
			.setProperty(KEY_BIZ_SCENE, biz_scene);
	}

	protected UTHitBuilders.UTHitBuilder onButtonHit(final String cntName) {
		return onControlHit(CT.Button, cntName);
	}

	/**
	 * The control name becomes ct.name() + "-" + cntName, so onButtonHit("Save") yields
	 * CT.Button's name followed by "-Save".
	 */
	protected UTHitBuilders.UTHitBuilder onControlHit(final CT ct, final String cntName) {
		return new UTHitBuilders.UTControlHitBuilder(this.page, ct.name() + "-" + cntName)
			.setProperty(KEY_SPM_CNT, this.spm)
			.setProperty(KEY_BIZ_SCENE, biz_scene);
	}

	protected void sendFailureAlarm(final String failType,
		final String indexName,
		final String eventResult,
		final String eventDescription) {
		// Every alarm goes under the single monitor page constant; the caller supplies only the
		// fail type, index, result and description.
		AppMonitor.Alarm.commitFail(MODULE_MONITOR_PAGE, failType, indexName, eventResult, eventDescription);
	}

	/**
	 * Elapsed-realtime clock, so differences between two calls are durations unaffected by
	 * wall-clock changes; subclasses use it for duration_ms-style timings.
	 */
	protected static long now() {
		return SystemClock.elapsedRealtime();
	}

	// /////////////////////////////////////////////////////////////////////

	private void guardedSendEvent(String page, String... extra) throws Throwable {

		// The event name is null; the page and the exposure event id identify the hit.
		final UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(null)
			.setEventPage(page)
			.setProperty("_field_event_id", EVENT_ID_EXPOSURE);

		// extra is read as key/value pairs: ("a","1","b","2") sets a=1 and b=2. An odd count makes
		// extra[i + 1] throw before send, and sendEvent discards that, so nothing is sent.
		for (int i = 0; i < extra.length; i += 2) {
			builder
				.setProperty(extra[i + 0], extra[i + 1]);
		}

		final Map<String, String> map = builder.build();
		tracker.send(map);
	}

	/**
	 * Content aggregation groups reports by error code and detail; the current thread is recorded
	 * as the reporting thread.
	 */
	private void guardedSendMessage(@NonNull final String errorCode, @Nullable final String exceptionId, @Nullable final Throwable throwable, @Nullable final String detail) throws Throwable {
		final BizErrorReporter reporter = this.reporter;
		if (null == reporter) {
			return;
		}
		final BizErrorModule module = new BizErrorModule();
		module.aggregationType = AggregationType.CONTENT;
		module.businessType = BIZ_ERROR_TYPE_TAOPAI;
		module.exceptionCode = errorCode;
		module.exceptionId = exceptionId;
		module.exceptionDetail = detail;
		module.thread = Thread.currentThread();
		module.throwable = throwable;
		// Reports are sent with the context held by the SendService singleton rather than a
		// caller-supplied one.
		final Context context = SendService.getInstance().context;
		reporter.send(context, module);
	}

	private void guardedSendActionBegin(String actionName) throws Throwable {

	}

	private void guardedSendActionEnd(String actionName) throws Throwable {

	}

	private void guardedSendActionEnd(String actionName, Throwable throwable) throws Throwable {

	}

	/**
	 * Differs from guardedSendMessage in using stack aggregation and an int exception id converted
	 * to text, e.g. 0 becomes "0".
	 */
	private void guardedSendThrowable(final int exceptionId, @NonNull final Throwable throwable, final @Nullable String errorCode, @Nullable final String detail) throws Throwable {
		final BizErrorModule module = new BizErrorModule();
		module.aggregationType = AggregationType.STACK;
		module.businessType = BIZ_ERROR_TYPE_TAOPAI;
		module.exceptionCode = errorCode;
		module.exceptionId = exceptionId + "";
		module.exceptionDetail = detail;
		module.thread = Thread.currentThread();
		module.throwable = throwable;
		module.exceptionArg1 = null;
		final Context context = SendService.getInstance().context;
		reporter.send(context, module);
	}

	// /////////////////////////////////////////////////////////////////////

	public final void sendEvent(final String page, final String... extra) {
		try {
			guardedSendEvent(page, extra);
		}
		catch (Throwable ignore) {
		}
	}

	public final void sendMessage(@NonNull @ErrorCode final String errorCode, @Nullable final String exceptionId, @Nullable final Throwable thr, @Nullable final String detail) {
		try {
			guardedSendMessage(errorCode, exceptionId, thr, detail);
		}
		catch (Throwable ignore) {
		}
	}

	/**
	 * msg starts as a placeholder; if String.format throws, msg keeps it and the formatting
	 * exception replaces thr as the reported throwable, so the report still goes out.
	 */
	public final void sendMessage(@NonNull @ErrorCode final String errorCode, @Nullable final String exceptionId, @Nullable final Throwable thr, @NonNull final String fmt, final Object... arg) {
		String msg = "ERROR_DETAIL_GEN";
		Throwable t = thr;
		try {
			msg = String.format(fmt, arg);
		}
		catch (Throwable thr2) {
			t = thr2;
		}
		// A null result is turned into an empty string before logging and sending.
		if (null == msg) {
			msg = "";
		}
		Log.e("", msg, t);
		sendMessage(errorCode, exceptionId, t, msg);
	}

	/**
	 * Same flow as the format overload, but the detail text comes from the callable; a throwing
	 * callable keeps the placeholder text and its exception is the one reported.
	 */
	public final void sendMessage(@NonNull @ErrorCode final String errorCode, @Nullable final String exceptionId, @Nullable final Throwable thr, @NonNull final Callable<String> callable) {
		String msg = "ERROR_DETAIL_GEN";
		Throwable t = thr;
		try {
			msg = callable.call();
		}
		catch (Throwable thr2) {
			t = thr2;
		}
		if (null == msg) {
			msg = "";
		}
		Log.e("", msg, t);
		sendMessage(errorCode, exceptionId, t, msg);
	}

	public final void sendMessage(@NonNull @ErrorCode final String errorCode, @Nullable final String exceptionId, @Nullable final String detail) {
		sendMessage(errorCode, exceptionId, null, detail);
	}

	public final void sendMessage(@NonNull @ErrorCode final String errorCode, @Nullable final String exceptionId, @NonNull final String fmt, final Object... arg) {
		sendMessage(errorCode, exceptionId, null, fmt, arg);
	}

	public final void sendMessage(@NonNull @ErrorCode final String errorCode, @Nullable final String exceptionId, @NonNull final Callable<String> callable) {
		sendMessage(errorCode, exceptionId, null, callable);
	}

	public final void sendMessage(@NonNull @ErrorCode final String errorCode, @Nullable final String exceptionId, @Nullable final Throwable thr) {
		// The (String) cast selects the plain-detail overload; an untyped null would be ambiguous
		// with the fmt and Callable overloads.
		sendMessage(errorCode, exceptionId, thr, (String)null);
	}

	public final void sendMessage(@NonNull @ErrorCode final String errorCode) {
		sendMessage(errorCode, (String)null, (Throwable)null, (String)null);
	}

	public final void sendError(final int exceptionId, @NonNull final Throwable throwable) {
		sendError(exceptionId, throwable, null, null);
	}

	public final void sendError(@NonNull final Throwable throwable) {
		// Exception id defaults to 0 and both error code and detail to null.
		sendError(0, throwable, null, null);
	}

	public final void sendError(final int exceptionId, @NonNull final Throwable throwable, final @Nullable String errorCode, @Nullable final String detail) {
		try {
			guardedSendThrowable(exceptionId, throwable, errorCode, detail);
		}
		catch (Throwable ignore) {
		}
	}

	public final void sendActionBegin(final String actionName) {
		try{
			guardedSendActionBegin(actionName);
		}catch (Throwable ignore) {
		}
	}

	public final void sendActionEnd(final String actionName){
		try{
			guardedSendActionEnd(actionName);
		}catch (Throwable ignore) {
		}
	}
	public final void sendActionEnd(final String actionName, final Throwable throwable){
		try{
			guardedSendActionEnd(actionName,throwable);
		}catch (Throwable ignore) {

		}
	}

}
