/*
 * Serializable record of one upload task: a fixed id, video and tag list, plus mutable progress
 * and status fields. Equality and hash code depend only on the video. Two tasks with different ids
 * but equal videos are therefore equal, and a null video hashes to 0.
 */
package com.taobao.taopai.business.bean.upload;

import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.share.model.ShareVideoInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class TaskModel  implements Serializable {
    private static final long serialVersionUID = 1L;

    public final int id;
    /**
     * progress, controlStatus and status can change freely without affecting equals or hashCode.
     */
    public int progress;
    public final ShareVideoInfo video;
    public int controlStatus;
    public int status;
    public final List<VideoTagInfo> tagInfos;

    public TaskModel(int id, ShareVideoInfo shareVideoInfo, List<VideoTagInfo> tagInfos) {
        this.id = id;
        this.video = shareVideoInfo;
        this.tagInfos = tagInfos;
    }

    public static TaskModel create(int id, ShareVideoInfo shareVideoInfo, List<VideoTagInfo> tagInfos){
        return new TaskModel(id, shareVideoInfo, tagInfos);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        return (o != null)
                && TaskModel.class == o.getClass()
                && Objects.equals(video, ((TaskModel) o).video);
    }

    @Override
    public int hashCode() {
        return video != null ? video.hashCode() : 0;
    }
}
