/* Stand-in for the motu REST sender (com.alibaba.motu.tbrest.*): keeps its settings; it sends nothing. */
package com.alibaba.motu.tbrest;

import android.content.Context;

/** Holds the context, host and ids the reports would be sent with. */
public class SendService {
    private static final SendService INSTANCE = new SendService();

    public Context context;
    public String host;
    public String appId;
    public String appKey;
    public String appVersion;
    public String channel;
    public String userNick;

    public static SendService getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey, String appVersion, String channel, String userNick) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.channel = channel;
        this.userNick = userNick;
    }

    public void updateUserNick(String userNick) {
        this.userNick = userNick;
    }
}
