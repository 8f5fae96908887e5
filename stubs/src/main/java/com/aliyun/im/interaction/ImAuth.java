/* Stand-in for the interactive IM SDK (com.aliyun.im.*): no server; messages sent are kept and reported sent. See README. */
package com.aliyun.im.interaction;

/** What proves a login: nonce, timestamp, role and token from the app's server. */
public class ImAuth {
    public String nonce;
    public long timestamp;
    public String role;
    public String token;

    public ImAuth(String nonce, long timestamp, String role, String token) {
        this.nonce = nonce;
        this.timestamp = timestamp;
        this.role = role;
        this.token = token;
    }
}
