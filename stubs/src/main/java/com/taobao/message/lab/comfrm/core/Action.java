/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.core;

import android.content.Context;

public class Action {

    public Object getName() {
        return null;
    }

    public Context getContext() {
        return null;
    }

    public Object getData() {
        return null;
    }

    public static class Build {
    }
}
