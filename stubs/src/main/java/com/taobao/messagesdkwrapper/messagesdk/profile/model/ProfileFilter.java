/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import java.util.ArrayList;
import java.util.List;

/** Which profiles to list: by business types. */
public class ProfileFilter {
    private List<String> bizTypes = new ArrayList<>();

    public void setBizTypes(List<String> bizTypes) {
        this.bizTypes = bizTypes;
    }
}
