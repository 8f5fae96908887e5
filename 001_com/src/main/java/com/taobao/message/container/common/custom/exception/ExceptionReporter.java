/*
 * Turns an error into a MessageLog.ftl entry, an optional bubbling error event on an event node
 * and a call to RTErrorUtil, and in debug builds can rethrow it as a RuntimeException. As an
 * RxJava Consumer of Throwable, an instance can serve as a subscriber's error callback, and the
 * static report methods can also be called directly.
 */
package com.taobao.message.container.common.custom.exception;

import android.util.Log;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventNode;
import com.taobao.message.container.common.util.RTErrorUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import io.reactivex.functions.Consumer;

/**
 * 自定义Killer
 */

public class ExceptionReporter implements Consumer<Throwable> {
    private String tag;
    private IEventNode node;
    private boolean crash;

    /**
     * 构造
     *
     * @param tag   TAG
     * @param crash 是否抛出crash
     * @param node  eventnode
     */
    public ExceptionReporter(String tag, boolean crash, IEventNode node) {
        this.tag = tag;
        this.node = node;
        this.crash = crash;
    }

    /**
     * ExceptionReporter
     *
     * @param tag
     * @param crash
     */
    public ExceptionReporter(String tag, boolean crash) {
        // Leaves node null, so reports from this instance dispatch no error event.
        this.tag = tag;
        this.crash = crash;
    }

    /**
     * 上报
     *
     * @param tag
     * @param e
     * @param crash
     * @param node
     */
    public static void report(String tag, Throwable e, boolean crash, IEventNode node) {
        // A null throwable is logged as "unknown"; otherwise the full stack trace text becomes the
        // message.
        MessageLog.ftl(new MessageLog.FormatLog.Builder().type(1)
                .module(21)
                .point(-1001)
                .errMsg(e == null ? "unknown" : Log.getStackTraceString(e)).build());

        if (node != null) {
            // The event bubbles from the given node toward its parents through dispatch, so
            // containers can react to a frame error.
            node.dispatch(new BubbleEvent<>("event.base.frame.onError"));
        }
        RTErrorUtil.reportRTError(tag, e);
        if (crash && Env.isDebug()) { //发布后不抛异常
            // The original throwable becomes the cause, so the debug crash still shows where the
            // error came from.
            throw new RuntimeException(e);
        }
    }

    /**
     * 上报
     *
     * @param tag
     * @param errMsg
     * @param crash
     * @param node
     */
    public static void report(String tag, String errMsg, boolean crash, IEventNode node) {
        MessageLog.ftl(new MessageLog.FormatLog.Builder().type(1)
                .module(21)
                .point(-1001)
                .errMsg(TextUtils.isEmpty(errMsg) ? "unknown" : errMsg).build());

        if (node != null) {
            node.dispatch(new BubbleEvent<>("event.base.frame.onError"));
        }
        // There is no throwable here, so only the tag reaches RTErrorUtil; an empty or null errMsg
        // is logged as "unknown", but the thrown exception keeps the raw value.
        RTErrorUtil.reportRTError(tag, null);
        if (crash && Env.isDebug()) { //发布后不抛异常
            throw new RuntimeException(errMsg);
        }
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        // Uses the tag, crash flag and node fixed at construction.
        report(tag, throwable, crash, node);
    }

}
