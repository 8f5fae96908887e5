/* Stand-in for the interactive IM SDK (com.aliyun.im.*): no server; messages sent are kept and reported sent. See README. */
package com.aliyun.im.interaction;

/** Handed to the app when its token expires (without a server no token expires). */
public interface ImTokenCallback {
}
