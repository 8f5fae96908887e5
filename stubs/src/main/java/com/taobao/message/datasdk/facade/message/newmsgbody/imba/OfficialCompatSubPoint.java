/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message.newmsgbody.imba;

public class OfficialCompatSubPoint {

    public Object displayName;

    public Object targetUrl;

    public Object animationType;
}
