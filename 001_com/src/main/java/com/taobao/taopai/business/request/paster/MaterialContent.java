package com.taobao.taopai.business.request.paster;

import java.io.Serializable;

/**
 * A video material's content, parsed from the content JSON of the material content answer.
 */
public class MaterialContent implements Serializable {
    /** The material's archive. */
    public String downloadUrl;
    /** The goods item the material shows, if any. */
    public String itemId;
    public String itemName;
    public String itemMainUrl;
}
