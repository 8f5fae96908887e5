/* Stand-in for the image editor's entities (com.taobao.taopai.business.image.edit.entities): a sticker of the sticker panel. See README. */
package com.taobao.taopai.business.image.edit.entities;

import java.io.Serializable;

/**
 * A sticker: the picture put on the image and the material it comes from.
 */
public class Paster implements Serializable {

    private String imgUrl;
    private String resourceUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }
}
