/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.message_open_api;

import android.content.Context;

public class OpenApiService {

    public OpenApiService() {
    }

    public OpenApiService(Context context) {
    }
}
