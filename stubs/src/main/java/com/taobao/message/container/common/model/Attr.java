/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.model;

import java.io.Serializable;

/** What a view shows: its type ("text", "richtext", "webImage", "iconfont" ...) and value. */
public class Attr implements Serializable {
    public String viewType;
    public String viewValue;
}
