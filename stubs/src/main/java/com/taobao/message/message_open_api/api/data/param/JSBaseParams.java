/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.message_open_api.api.data.param;

public class JSBaseParams {

    public Object identifier;

    public Object dataSource;
}
