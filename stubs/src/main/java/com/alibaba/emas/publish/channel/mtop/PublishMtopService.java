/* Stand-in for the EMAS publish (update) SDK (com.alibaba.emas.publish.*): no update server is reached, so no update is found; requests are kept in memory. */
package com.alibaba.emas.publish.channel.mtop;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Sends update queries over mtop; kept in {@link #sent}; no server answers (null). */
public class PublishMtopService {
    public static final List<PublishMtopRequest> sent = Collections.synchronizedList(new ArrayList<PublishMtopRequest>());

    public PublishMtopResponse invokePullApi(PublishMtopRequest request, Context context, String ttid, Boolean outApk) {
        if (request != null) {
            sent.add(request);
        }
        return null;
    }
}
