/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

/** Which relation to read. */
public class RelationParam {
    private Target target;
    private String relationType;

    public RelationParam() {
    }

    public RelationParam(Target target, String relationType) {
        this.target = target;
        this.relationType = relationType;
    }

    public Target getTarget() {
        return target;
    }

    public String getRelationType() {
        return relationType;
    }
}
