/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.model.condition;

import java.util.LinkedHashMap;
import java.util.Map;

/** A filter: key and value pairs that must match. */
public class Condition {
    private final Map<String, Object> values = new LinkedHashMap<>();
}
