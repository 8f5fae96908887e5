/* Stand-in for the EMAS publish (update) SDK (com.alibaba.emas.publish.*): no update server is reached, so no update is found; requests are kept in memory. */
package com.alibaba.emas.publish;

import java.util.Map;

/** An update query. */
public class EmasPublishRequest {
    public String bizName;
    public String currentVersion;
    public EmasPublishCallback callback;
    public Map<String, String> args;
}
