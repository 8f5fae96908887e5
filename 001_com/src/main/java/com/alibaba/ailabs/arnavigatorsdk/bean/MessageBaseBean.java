/*
 * Carries a command name, an int message type and an untyped parameter. The setters have different
 * names from the getters that read them back: setId writes msgType and setName writes command.
 */
package com.alibaba.ailabs.arnavigatorsdk.bean;

public class MessageBaseBean {
    private String command;
    private int    msgType;
    private Object param;

    public String getCommand() {
        return command;
    }

    public int getMsgType() {
        return msgType;
    }

    public Object getParam() {
        return param;
    }

    public void setId(int id) {
        msgType = id;
    }

    public void setName(String name) {
        command = name;
    }

    public void setParam(Object param) {
        this.param = param;
    }
}
