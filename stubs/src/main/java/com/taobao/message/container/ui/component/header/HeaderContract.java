/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.ui.component.header;

public class HeaderContract {

    public interface Interface {
    }
}
