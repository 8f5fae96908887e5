package com.taobao.taopai.business.request.share;

import java.io.Serializable;

/**
 * What a publish produced: the uploaded poster and video and the published content.
 */
public class UnifiedPublishResult implements Serializable {
    public String posterImageUrl;
    public String videoUrl;
    /** The uploaded video's media cloud file id. */
    public String videoFileId;
    /** The published content's id. */
    public String contentId;
}
