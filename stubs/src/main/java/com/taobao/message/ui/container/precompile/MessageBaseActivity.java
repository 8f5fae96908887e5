/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.ui.container.precompile;

import android.content.Intent;

public class MessageBaseActivity {

    protected Intent getIntent() {
        return null;
    }

    protected Object getIdentifier() {
        return null;
    }
}
