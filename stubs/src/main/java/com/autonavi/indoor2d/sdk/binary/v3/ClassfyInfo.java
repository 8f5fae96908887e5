/* Stand-in for the AutoNavi indoor SDK classes not in the tree (com.autonavi.*): plain, no engine. See README. */
package com.autonavi.indoor2d.sdk.binary.v3;

import java.io.Serializable;

/** A category of shops or public facilities: its type code and its name. */
public class ClassfyInfo implements Serializable {
    private String classfyType;
    private String classfyName;

    public ClassfyInfo() {
    }

    public ClassfyInfo(String classfyType, String classfyName) {
        this.classfyType = classfyType;
        this.classfyName = classfyName;
    }

    public String getClassfyType() {
        return classfyType;
    }

    public void setClassfyType(String classfyType) {
        this.classfyType = classfyType;
    }

    public String getClassfyName() {
        return classfyName;
    }

    public void setClassfyName(String classfyName) {
        this.classfyName = classfyName;
    }
}
