package com.taobao.taopai.business.image.util;

import java.util.Collection;

/**
 * Collection checks of the image editor.
 */
public class Collections {

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
