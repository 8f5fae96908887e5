/*
 * Holds one time-trigger entry: a page name and the spans in which it applies, each span with an
 * event, its parameters and a start and end date.
 */
package com.taobao.shoppingstreets.poplayer.business.datatype;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** 一条定时器配置 */
public final class TimerConfigItem {

    public String page;
    public List<TimeSpan> timeSpan;

    public static final class TimeSpan {
        public Date startTime;
        public Date endTime;
        public String event;
        public String param;

        /**
         * Returns true when param is empty, or when one of its comma-separated names equals target
         * ignoring case; names are not trimmed, so param "a, b" does not match target "b".
         */
        public boolean paramContainsTargetId(String target) {
            if (!TextUtils.isEmpty(this.param)) {
                List<String> configKeyList = Arrays.asList(this.param.split(","));
                for (String key : configKeyList) {
                    if (target.equalsIgnoreCase(key)) {
                        return true;
                    }
                }
            } else {
                return true;
            }
            return false;
        }

        @Override
        public String toString() {
            return "{event:" + event + ",param=" + param + "," + startTime + "~" + endTime + "}";
        }
    }
}
