/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.custom.protocol;

import android.app.Activity;

/** The page a dynamic container renders into. */
public interface OpenContext {
    Activity getContext();

    String getIdentifier();
}
