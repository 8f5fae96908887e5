package com.taobao.taopai.business.request.paster;

import java.io.Serializable;

/**
 * A material style (a kind of sticker or filter) as the style list answers it.
 */
public class PasterType implements Serializable {
    public Long categoryId;
    public String name;
    /** The style's id in the video material requests. */
    public String videoMaterialCode;
}
