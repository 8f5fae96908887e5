/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.ext.command;

import java.util.HashMap;
import java.util.Map;

/** A command sent by the server to the app (its data is JSON text). */
public class Command {
    private String data;
    private Map<String, Object> ext = new HashMap<>();
    private Map<String, Object> cvsTarget = new HashMap<>();
    private Map<String, Object> receiverTarget = new HashMap<>();

    public Command(String data, Map<String, Object> ext, Map<String, Object> cvsTarget, Map<String, Object> receiverTarget) {
        this.data = data;
        if (ext != null) {
            this.ext = ext;
        }
        if (cvsTarget != null) {
            this.cvsTarget = cvsTarget;
        }
        if (receiverTarget != null) {
            this.receiverTarget = receiverTarget;
        }
    }

    public String getData() {
        return data;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public Map<String, Object> getCvsTarget() {
        return cvsTarget;
    }

    public Map<String, Object> getReceiverTarget() {
        return receiverTarget;
    }
}
