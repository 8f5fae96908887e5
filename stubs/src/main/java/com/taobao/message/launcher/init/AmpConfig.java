/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.launcher.init;

/** Keys of the CC message channel. */
public class AmpConfig {
    private final String accessKey;
    private final String accessSecret;

    public AmpConfig(String accessKey, String accessSecret) {
        this.accessKey = accessKey;
        this.accessSecret = accessSecret;
    }
}
