/* Stand-in for the video SDK's material beans (com.taobao.taopai.material.bean): one material (filter, sticker) as the material server describes it. See README. */
package com.taobao.taopai.material.bean;

import java.io.Serializable;

/**
 * A material: its id, name, logo, creator, type, the address of its zip package and when it was
 * last changed (ms).
 */
public class MaterialDetail implements Serializable {

    private long tid;
    private String name;
    private String logoUrl;
    private String creatorName;
    private int materialType;
    private String resourceUrl;
    private long modifiedTime;

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }
}
