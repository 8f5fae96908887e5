/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message.newmsgbody.imba;

import java.io.Serializable;

/** A sub point shown on the right of an official card. */
public class OfficialCompatSubPoint implements Serializable {
    public String displayName;
    public String targetUrl;
    public String animationType;
}
