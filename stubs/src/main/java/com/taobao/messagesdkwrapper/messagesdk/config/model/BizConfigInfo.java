/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.config.model;

/** One config value of a business. */
public class BizConfigInfo {
    private String data;

    public String getData() {
        return data;
    }
}
