/* Stand-in for the EMAS publish (update) SDK (com.alibaba.emas.publish.*): no update server is reached, so no update is found; requests are kept in memory. */
package com.alibaba.emas.publish.channel.mtop;

import java.util.List;
import java.util.Map;

/** The update query sent over mtop. */
public class PublishMtopRequest {
    public String API_NAME;
    public String appVersion;
    public String brand;
    public String model;
    public int apiLevel;
    public String identifier;
    public String channel;
    public List<String> bizTypes;
    public Map<String, String> versions;
    public Map<String, String> args;
}
