/* Stand-in for the interactive IM SDK (com.aliyun.im.*): no server; messages sent are kept and reported sent. See README. */
package com.aliyun.im.interaction;

/** A user: id and the app's extension text. */
public class ImUser {
    public String userId;
    public String userExtension;

    public String getUserExtension() {
        return userExtension;
    }
}
