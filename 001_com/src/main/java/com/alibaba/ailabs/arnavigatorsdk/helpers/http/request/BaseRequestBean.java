/*
 * Holds the command name and session id that each shown request bean sets in its constructor; the
 * public setters let callers replace either afterwards.
 */
package com.alibaba.ailabs.arnavigatorsdk.helpers.http.request;

public class BaseRequestBean {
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
