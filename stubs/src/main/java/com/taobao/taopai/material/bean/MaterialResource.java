/* Stand-in for the video SDK's material beans (com.taobao.taopai.material.bean): a material whose package is unpacked on the device. See README. */
package com.taobao.taopai.material.bean;

/**
 * A material with the folder its package was unpacked in and the path of the package's JSON
 * description (empty if it has none).
 */
public class MaterialResource extends MaterialDetail {

    private String dirPath;
    private String materialJsonPath;

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getMaterialJsonPath() {
        return materialJsonPath;
    }

    public void setMaterialJsonPath(String materialJsonPath) {
        this.materialJsonPath = materialJsonPath;
    }
}
