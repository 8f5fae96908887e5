/* Stand-in for the EMAS publish (update) SDK (com.alibaba.emas.publish.*): no update server is reached, so no update is found; requests are kept in memory. */
package com.alibaba.emas.publish;

import com.alibaba.emas.publish.channel.mtop.PublishMtopResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Update queries: kept in {@link #requests}; with no server there is no response. */
public class EmasPublishService {
    private static final EmasPublishService INSTANCE = new EmasPublishService();

    public static final List<EmasPublishRequest> requests = Collections.synchronizedList(new ArrayList<EmasPublishRequest>());

    public static EmasPublishService getInstance() {
        return INSTANCE;
    }

    public void registEmasPublish(EmasPublishRequest request) {
        if (request != null) {
            requests.add(request);
        }
    }

    /** Keeps the query; no server answers, so the response is null. */
    public PublishMtopResponse sendActiveMtop(EmasPublishRequest request) throws Exception {
        if (request != null) {
            requests.add(request);
        }
        return null;
    }
}
