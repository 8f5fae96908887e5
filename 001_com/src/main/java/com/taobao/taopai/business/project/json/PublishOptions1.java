package com.taobao.taopai.business.project.json;

import com.taobao.taopai.business.request.location.LocationInfo;

import java.io.Serializable;

/**
 * What the publish screen chose: title, description, topic, location, and whether the video is
 * saved to the album and pushed to the feed. Kept in the project's metadata.
 */
public class PublishOptions1 implements Serializable {

    public String videoTitle;

    public String videoDesc;

    public String topicId;

    public String topicName;

    public LocationInfo locationInfo;

    public boolean saveToDCIM;

    public boolean pushToWeitao;
}
