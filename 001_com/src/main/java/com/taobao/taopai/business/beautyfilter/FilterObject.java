package com.taobao.taopai.business.beautyfilter;

import com.taobao.tixel.api.content.BaseMaterial;
import com.taobao.tixel.api.content.FilterDocument2;

/**
 * A colour filter as its folder's config.json gives it.
 */
public class FilterObject extends BaseMaterial implements FilterDocument2 {

    /** The filter's name as shown. */
    public String title;
}
