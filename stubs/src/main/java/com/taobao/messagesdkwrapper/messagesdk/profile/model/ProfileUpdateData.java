/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.HashMap;
import java.util.Map;

/** Values to change in a profile. */
public class ProfileUpdateData {
    private Target target;
    private final Map<String, Object> values = new HashMap<>();

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public Map<String, Object> getValues() {
        return values;
    }
}
