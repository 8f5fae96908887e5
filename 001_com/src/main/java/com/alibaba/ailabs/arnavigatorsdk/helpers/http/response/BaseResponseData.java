/*
 * Common base for response payloads, carrying a command name and a session id that every subclass
 * inherits.
 */
package com.alibaba.ailabs.arnavigatorsdk.helpers.http.response;

public class BaseResponseData {
    private String command;
    private String session_id;

    public String getCommand() {
        return command;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}
