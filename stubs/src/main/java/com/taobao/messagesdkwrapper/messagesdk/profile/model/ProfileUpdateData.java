/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;


import java.util.HashMap;
import java.util.Map;

/** Values to change in a profile. */
public class ProfileUpdateData {
    private final Map<String, Object> values = new HashMap<>();
}
