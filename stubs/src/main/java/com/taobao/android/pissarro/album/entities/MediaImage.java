/* Stand-in for the image picker SDK's album entry (com.taobao.android.pissarro.album.entities.MediaImage). See README. */
package com.taobao.android.pissarro.album.entities;

import java.io.Serializable;

/** One image of an album: its file path. */
public class MediaImage implements Serializable {

    private String path;

    public void setPath(String path) {
        this.path = path;
    }
}
