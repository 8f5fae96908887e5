/*
 * Copies an array into a new list and returns it wrapped read-only.
 */
package com.quanoto.android.miaojie_im_bundle.interfaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class UnmodifiableListFactory {

    public static List listOf(Object[] elements) {
        ArrayList list = new ArrayList(elements.length);

        for (Object element : elements) {
            // A null element throws here, so no partly filled list is ever returned.
            Objects.requireNonNull(element);
            list.add(element);
        }

        // The wrapper holds a private copy, so later writes to the source array do not show up in
        // the list.
        return Collections.unmodifiableList(list);
    }
}
