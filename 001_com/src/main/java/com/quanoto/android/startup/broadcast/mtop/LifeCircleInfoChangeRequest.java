package com.quanoto.android.startup.broadcast.mtop;

import com.taobao.quatavio.service.accs.TaojieRealTimeMsgRequest;

/**
 * The real-time message subscription of a user to the changes of his life circle (device, push
 * settings), sent through {@code TaojieRealTimeMsgService}.
 */
public class LifeCircleInfoChangeRequest extends TaojieRealTimeMsgRequest {

    public LifeCircleInfoChangeRequest(String userId, String serviceId) {
        super(userId, serviceId);
    }
}
