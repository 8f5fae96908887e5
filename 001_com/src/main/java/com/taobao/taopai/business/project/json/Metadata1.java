/*
 * Project metadata for a TixelDocument that holds editing flags, a draft key, the original video
 * path, speed level, face info, video and template ids, template video tags and optional publish
 * options. ration is deprecated, and a new instance sets it to 1.
 */
package com.taobao.taopai.business.project.json;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.project.SimpleFaceInfo;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.v1.TixelDocument;

import java.util.ArrayList;

public
class Metadata1 implements Metadata<TixelDocument> {

    @Deprecated
    public int ration = 1;

    public boolean fromLocalToPublish;

    public boolean isMergeByOriginalVideo;

    public boolean cutDelete;

    public String draftKey;

    public String orgVideoPath;

    public int speedLevel;

    public SimpleFaceInfo faceInfo;

    public long videoId;

    public String templateId;

    public boolean isImportVideoEdited;

    public ArrayList<VideoTagInfo> templateVideoTags;

    /**
     * 发布选项
     */
    @Nullable
    public PublishOptions1 publishOptions;

}
