package com.taobao.taopai.business.request.share;

import java.io.Serializable;

/**
 * The answer of the video save.
 */
public class VideoSaveResult implements Serializable {
    public String videoId;
}
