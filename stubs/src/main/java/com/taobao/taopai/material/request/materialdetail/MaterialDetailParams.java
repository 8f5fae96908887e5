/* Stand-in for the video SDK's material requests (com.taobao.taopai.material.request.materialdetail): which material's description is asked for. See README. */
package com.taobao.taopai.material.request.materialdetail;

import com.taobao.taopai.material.request.base.BaseMaterialParams;

/**
 * The material (tid) whose description is asked for, for a business line; its version is the
 * client's material version.
 */
public class MaterialDetailParams extends BaseMaterialParams {

    private final int tid;

    public MaterialDetailParams(String bizLine, int tid) {
        this.bizLine = bizLine;
        this.tid = tid;
    }

    public int getTid() {
        return tid;
    }

    public int getVersion() {
        return clientVer;
    }
}
