package com.taobao.tixel.api.media.task;

import java.io.File;

/**
 * A join of clips into one video: the clips in order and the file they are joined into.
 */
public class MediaJoinCreateInfo {
    public MediaClipCreateInfo[] clipList;
    public File outputPath;
}
