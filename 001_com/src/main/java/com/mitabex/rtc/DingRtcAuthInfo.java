/* Stand-in for the DingRTC engine (com.mitabex.rtc), whose engine classes the tree does not hold: an engine with no network; joins report not connected. See README. */
package com.mitabex.rtc;

/** The credentials a channel join carries. */
public class DingRtcAuthInfo {
    public String appId;
    public String userId;
    public String token;
    public String channelId;
}
