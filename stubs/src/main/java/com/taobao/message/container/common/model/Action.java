/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.model;

import java.io.Serializable;

/** What tapping a view does: a type ("link", "custom" ...) and its value. */
public class Action implements Serializable {
    public String actionType;
    public String actionValue;
}
