package com.taobao.taopai.business.request.paster;

import java.io.Serializable;

/**
 * A material category as the new material requests list it.
 */
public class MaterialType implements Serializable {
    public Long categoryId;
    public String name;
}
