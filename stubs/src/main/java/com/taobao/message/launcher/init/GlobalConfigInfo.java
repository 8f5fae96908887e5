/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.launcher.init;

public class GlobalConfigInfo {

    public static class Builder {
    }
}
