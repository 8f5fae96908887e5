package com.taobao.taopai.business.template.mlt.impl;

import com.taobao.taopai.business.template.mlt.MLTFilter;
import java.util.ArrayList;

/**
 * Lookups in a producer's filters.
 */
public class MLTUtil {

    /** The filters of the given class that apply to track index, in their order. */
    public static <T extends MLTFilter> ArrayList<T> findAnimationFilterByTrack(int track, Class<T> type, MLTFilter[] filters) {
        ArrayList<T> result = new ArrayList<>();
        if (null == filters) {
            return result;
        }
        for (MLTFilter filter : filters) {
            if (type.isInstance(filter) && filter.getTrack() == track) {
                result.add(type.cast(filter));
            }
        }
        return result;
    }
}
