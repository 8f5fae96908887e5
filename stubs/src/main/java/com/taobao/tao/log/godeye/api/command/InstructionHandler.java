/* Stand-in for the godeye remote-diagnosis API (com.taobao.tao.log.godeye.* parts not in the tree): types the app's plugin builds on; no server sends commands. */
package com.taobao.tao.log.godeye.api.command;

/** Handles a command given to a controller. */
public interface InstructionHandler {
    void handleInstruction(TraceTask task, boolean isColdStart);
}
