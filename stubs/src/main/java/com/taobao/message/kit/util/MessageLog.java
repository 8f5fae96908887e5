/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.util;

import android.util.Log;

import java.util.Map;

/** The message SDK's log: to logcat. */
public final class MessageLog {
    private static volatile boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            if (p instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) p));
            } else {
                sb.append(p);
            }
            sb.append(' ');
        }
        return sb.toString().trim();
    }

    public static void d(String tag, Object... msgs) {
        Log.d(tag, join(msgs));
    }

    public static void i(String tag, Object... msgs) {
        Log.i(tag, join(msgs));
    }

    public static void e(String tag, Object... msgs) {
        Log.e(tag, join(msgs));
    }

    public static void w(String tag, Object... msgs) {
        Log.w(tag, join(msgs));
    }

    /** Logs a runtime error code with its context. */
    public static void reportRTError(String errorCode, Throwable error, Map<String, ?> params, String bizType) {
        Log.e("MessageRTError", join(errorCode, params, bizType, error));
    }

    /** Logs a runtime error of a known code with its context. */
    public static void reportRTError(com.taobao.message.kit.model.exception.MsgErrorCode errorCode, Throwable error, Map<String, ?> params, String bizType) {
        reportRTError(errorCode == null ? null : errorCode.getErrorCode(), error, params, bizType);
    }

    /** Logs a formatted log record. */
    public static void ftl(FormatLog log) {
        Log.i("MessageFormatLog", String.valueOf(log));
    }

    /** A log record: type, module, point, message and extras. */
    public static final class FormatLog {
        public final int type;
        public final int module;
        public final int point;
        public final String errMsg;
        public final Map<String, ?> ext;

        private FormatLog(Builder b) {
            this.type = b.type;
            this.module = b.module;
            this.point = b.point;
            this.errMsg = b.errMsg;
            this.ext = b.ext;
        }

        @Override
        public String toString() {
            return "type=" + type + " module=" + module + " point=" + point + " errMsg=" + errMsg + " ext=" + ext;
        }

        public static final class Builder {
            private int type;
            private int module;
            private int point;
            private String errMsg;
            private Map<String, ?> ext;

            public Builder type(int type) {
                this.type = type;
                return this;
            }

            public Builder module(int module) {
                this.module = module;
                return this;
            }

            public Builder point(int point) {
                this.point = point;
                return this;
            }

            public Builder errMsg(String errMsg) {
                this.errMsg = errMsg;
                return this;
            }

            /** Extra values as key, value, key, value... */
            public Builder ext(String... keyValues) {
                java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
                for (int i = 0; keyValues != null && i + 1 < keyValues.length; i += 2) {
                    m.put(keyValues[i], keyValues[i + 1]);
                }
                return ext(m);
            }

            public Builder ext(Map<String, ?> ext) {
                this.ext = ext;
                return this;
            }

            public FormatLog build() {
                return new FormatLog(this);
            }
        }
    }
}
