/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.component;

import java.io.Serializable;

/** What a page config says of a component: its name, id, business data and props. */
public class ComponentInfo implements Serializable {
    public String name;
    public String bizId;
    public String bizData;
    public String props;
    public String extensions;
}
