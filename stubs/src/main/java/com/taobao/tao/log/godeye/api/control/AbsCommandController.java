/* Stand-in for the godeye remote-diagnosis API (com.taobao.tao.log.godeye.* parts not in the tree): types the app's plugin builds on; no server sends commands. */
package com.taobao.tao.log.godeye.api.control;

import com.taobao.tao.log.godeye.api.command.InstructionHandler;

/** A controller of one command, named by its op code. */
public abstract class AbsCommandController {
    public final String opCode;

    protected AbsCommandController(String opCode) {
        this.opCode = opCode;
    }

    public abstract InstructionHandler getInstructionHandler();

    public String getUploadId() {
        return null;
    }

    public String getRequestId() {
        return null;
    }
}
