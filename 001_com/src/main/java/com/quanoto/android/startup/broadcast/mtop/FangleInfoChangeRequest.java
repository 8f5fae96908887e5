package com.quanoto.android.startup.broadcast.mtop;

import com.taobao.quatavio.service.accs.TaojieRealTimeMsgRequest;

/**
 * The real-time message subscription of a user to the new feeds of a mall ({@link #setMallId}),
 * sent through {@code TaojieRealTimeMsgService}.
 */
public class FangleInfoChangeRequest extends TaojieRealTimeMsgRequest {

    public FangleInfoChangeRequest(String userId, String serviceId) {
        super(userId, serviceId);
    }
}
