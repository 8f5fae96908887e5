/*
 * Static logging facade. The public d/i/w/e methods join a tag and items into one message, prefix
 * the tag with "HaloLog_", and pass the message to every registered LogDelegate, sending nothing
 * while debug is off. A static initializer registers a SystemLogDelegate. It also routes
 * UnifyLog's "halo" channel and Fancy's logger into the same delegates, tagged as protocol
 * analysis and component render. Delegates added later get only messages logged after they are
 * added.
 */
package com.alibaba.android.halo.base.utils;

import android.text.TextUtils;

import com.alibaba.android.fancy.Fancy;
import com.alibaba.android.fancy.log.IFLog;
import com.taobao.android.ultron.common.utils.UnifyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示层日志工具
 *
 */
public class HaloLog {

    /**
     * Step names used as log tags; the UnifyLog and Fancy forwarders use PROTOCOL_ANALYSIS and
     * COMPONENT_RENDER.
     */
    public static class Process {

        //请求构建
        public static final String BUILD_REQ_PARAMS = "构建请求参数";
        //网络请求
        public static final String NETWORK_REQ = "网络请求";
        //协议解析
        public static final String PROTOCOL_ANALYSIS = "协议解析";
        //模板下载
        public static final String TEMPLATE_DOWNLOAD = "模板下载";
        //事件分发
        public static final String EVENT_DISPATCH = "事件分发";
        //组件渲染
        public static final String COMPONENT_RENDER = "组件渲染";
    }

    private static final String TAG = "HaloLog";

    /**
     * Messages go to delegates in insertion order, so the SystemLogDelegate added in the static
     * block comes first.
     */
    private static final List<LogDelegate> logDelegates = new ArrayList<>();

    /**
     * Defaults to true, so messages flow until setDebug(false) is called.
     */
    private static boolean isDebug = true;

    static {
        logDelegates.add(new SystemLogDelegate());

        // 将 UnifyLog 的 "halo" 日志转发到 HaloLog
        UnifyLog.sUseAndroidLogForTest = true;
        UnifyLog.addLogCallback("halo", new UnifyLog.LogCallback() {
            @Override
            public void onLog(String level, String msg) {
                // A level string not listed below leaves -1, which matches no case in the second
                // switch, so the message is dropped.
                int logLevel = -1;
                switch (level) {
                    case "warning":
                        logLevel = 0;
                        break;
                    case "debug":
                        logLevel = 1;
                        break;
                    case "info":
                        logLevel = 2;
                        break;
                    case "error":
                        logLevel = 3;
                        break;
                }

                switch (logLevel) {
                    case 0:
                        ww("HaloLog_" + Process.PROTOCOL_ANALYSIS, msg);
                        break;
                    case 1:
                        dd("HaloLog_" + Process.PROTOCOL_ANALYSIS, msg);
                        break;
                    case 2:
                        ii("HaloLog_" + Process.PROTOCOL_ANALYSIS, msg);
                        break;
                    case 3:
                        ee("HaloLog_" + Process.PROTOCOL_ANALYSIS, msg);
                        break;
                }
            }
        });

        // Fancy's debug flag is always on here, but its messages still pass the isDebug check in
        // dd/ii/ww/ee. Fancy's own tag is ignored in favour of the COMPONENT_RENDER tag.
        Fancy.getInstance().setDebug(true);
        Fancy.getInstance().setLogger(new IFLog() {
            @Override
            public void d(String tag, String message) {
                dd("HaloLog_" + Process.COMPONENT_RENDER, message);

            }

            @Override
            public void i(String tag, String message) {
                ii("HaloLog_" + Process.COMPONENT_RENDER, message);

            }

            @Override
            public void w(String tag, String message) {
                ww("HaloLog_" + Process.COMPONENT_RENDER, message);

            }

            @Override
            public void e(String tag, String message) {
                ee("HaloLog_" + Process.COMPONENT_RENDER, message);

            }

            @Override
            public void e(String tag, String message, Throwable throwable) {
                // The throwable is not forwarded; only the message reaches the delegates.
                ee("HaloLog_" + Process.COMPONENT_RENDER, message);

            }
        });
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void addLogDelegate(LogDelegate logDelegate) {
        logDelegates.add(logDelegate);
    }

    public static void addLogDelegates(List<LogDelegate> delegates) {
        logDelegates.addAll(delegates);
    }

    /**
     * Example: d("网络请求", "a", "b") logs tag "HaloLog_网络请求" with message "网络请求:a | b".
     */
    public static void d(String tag, String... items) {
        dd("HaloLog_" + tag, buildLog(tag, items));
    }


    public static void i(String tag, String... items) {
        ii("HaloLog_" + tag, buildLog(tag, items));
    }


    public static void w(String tag, String... items) {
        ww("HaloLog_" + tag, buildLog(tag, items));
    }


    public static void e(String tag, String... items) {
        ee("HaloLog_" + tag, buildLog(tag, items));
    }


    private static void dd(String tag, String message) {
        // Checked before the loop, so turning debug off costs no delegate calls.
        if (!isDebug) {
            return;
        }
        for (LogDelegate delegate : logDelegates) {
            delegate.d(tag, message);
        }
    }

    private static void ii(String tag, String message) {
        if (!isDebug) {
            return;
        }
        for (LogDelegate delegate : logDelegates) {
            delegate.i(tag, message);
        }
    }

    private static void ww(String tag, String message) {
        if (!isDebug) {
            return;
        }
        for (LogDelegate delegate : logDelegates) {
            delegate.w(tag, message);
        }
    }

    private static void ee(String tag, String message) {
        if (!isDebug) {
            return;
        }
        for (LogDelegate delegate : logDelegates) {
            delegate.e(tag, message);
        }
    }


    /**
     * With null items the result is the tag alone, and an empty array gives an empty string with
     * no tag. An empty tag drops the "tag:" prefix, and " |" follows the first item only when more
     * items come after it.
     */
    private static String buildLog(String tag, String... items) {
        if (items == null) {
            return tag;
        }
        StringBuilder log = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i == 0) {
                if (!TextUtils.isEmpty(tag)) {
                    log.append(tag);
                    log.append(":");
                }
                log.append(items[i]);
                if (items.length > 1) {
                    log.append(" |");
                }
            } else {
                log.append(" ");
                log.append(items[i]);
            }
        }
        return log.toString();
    }

}
