/*
 * Packs six elements into an array and hands it to UnmodifiableListFactory, giving a read-only
 * list; a null element throws NullPointerException.
 */
package com.quanoto.android.miaojie_im_bundle.interfaces;

import java.util.List;

/**
 * 由六个元素创建不可变列表
 */

public class ObjectListFactory {

    public static List listOf(Object element1, Object element2, Object element3, Object element4, Object element5, Object element6) {
        return UnmodifiableListFactory.listOf(new Object[]{element1, element2, element3, element4, element5, element6});
    }

}
