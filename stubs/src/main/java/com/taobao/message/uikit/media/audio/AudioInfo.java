/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.media.audio;

public class AudioInfo {

    public Object localFile;

    public Object playTime;

    public Object audioText;

    public Object soundWave;

    public Object encodeType;
}
