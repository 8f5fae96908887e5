/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.media.audio.impl;

public class SystemRecorder {

    public SystemRecorder() {
    }

    public SystemRecorder(String s, String s2) {
    }
}
