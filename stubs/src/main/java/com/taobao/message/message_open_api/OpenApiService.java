/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.message_open_api;

import android.content.Context;

import com.taobao.message.lab.comfrm.inner2.ExecuteService;

/** Runs open API calls for the view center (none are served without a server). */
public class OpenApiService implements ExecuteService {
    private final Context context;

    public OpenApiService(Context context) {
        this.context = context;
    }
}
