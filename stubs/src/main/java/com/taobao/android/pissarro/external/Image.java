/* Stand-in for the image picker SDK's result image (com.taobao.android.pissarro.external.Image). See README. */
package com.taobao.android.pissarro.external;

import java.io.Serializable;

/** A picked image: its file path. */
public class Image implements Serializable {

    private String path;

    public String getPath() {
        return path;
    }
}
