/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.inner;

public class Schedules {

    public static Object logic(Runnable runnable) {
        return null;
    }
}
