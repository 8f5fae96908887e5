/* Stand-in for the mobile logging SDK's events (com.alipay.mobile.common.logging.api.antevent.AntEvent): events are sent nowhere. See README. */
package com.alipay.mobile.common.logging.api.antevent;

import java.util.HashMap;
import java.util.Map;

/** A tracking event: id, business type, logger level and extra parameters. */
public class AntEvent {

    private final String eventId;
    private final String bizType;
    private final int loggerLevel;
    private final Map<String, String> extParams;

    private AntEvent(Builder b) {
        eventId = b.eventId;
        bizType = b.bizType;
        loggerLevel = b.loggerLevel;
        extParams = new HashMap<>(b.extParams);
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    /** Sends the event: there is no log server. */
    public void send() {
    }

    public static class Builder {
        private String eventId;
        private String bizType;
        private int loggerLevel;
        private final Map<String, String> extParams = new HashMap<>();

        public Builder setEventID(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder setLoggerLevel(int level) {
            this.loggerLevel = level;
            return this;
        }

        public Builder addExtParam(String key, String value) {
            extParams.put(key, value);
            return this;
        }

        public AntEvent build() {
            return new AntEvent(this);
        }
    }
}
