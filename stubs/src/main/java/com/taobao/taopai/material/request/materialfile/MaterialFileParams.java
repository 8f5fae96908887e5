/* Stand-in for the video SDK's material requests (com.taobao.taopai.material.request.materialfile): which material package to fetch. See README. */
package com.taobao.taopai.material.request.materialfile;

import com.taobao.taopai.material.request.base.BaseMaterialParams;

/**
 * A material package to fetch: its material id (tid), type, the client's material version, the
 * package's address and when the material was last changed (ms).
 */
public class MaterialFileParams extends BaseMaterialParams {

    private final int materialType;
    private final String tid;
    private final String resourceUrl;
    private final long modifiedTime;

    public MaterialFileParams(String bizLine, int materialType, int version, String tid, String resourceUrl,
            long modifiedTime) {
        this.bizLine = bizLine;
        this.materialType = materialType;
        this.clientVer = version;
        this.tid = tid;
        this.resourceUrl = resourceUrl;
        this.modifiedTime = modifiedTime;
    }

    public String getTid() {
        return tid;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }
}
