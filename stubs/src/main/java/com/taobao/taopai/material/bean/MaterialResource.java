/* Stand-in for the video SDK's material beans (com.taobao.taopai.material.bean): a material whose package is unpacked on the device. See README. */
package com.taobao.taopai.material.bean;

/**
 * A material with the folder its package was unpacked in. Nothing reads the path of the package's
 * JSON description back, so it is not kept.
 */
public class MaterialResource extends MaterialDetail {

    private String dirPath;

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setMaterialJsonPath(String materialJsonPath) {
    }
}
