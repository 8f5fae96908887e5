package com.quanoto.android.modular_framework.nav;

import android.net.Uri;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A processor together with the URIs it is meant for. With no filter item it applies to every
 * URI; otherwise to those that at least one item accepts.
 */
public class NavProcessorNode {

    private final NavProcessor processor;
    private final List<UriFilterItemBase> uriFilterItems = new CopyOnWriteArrayList<>();

    public NavProcessorNode(NavProcessor processor) {
        this.processor = processor;
    }

    public void addUriFilterItem(UriFilterItemBase item) {
        if (item != null) {
            uriFilterItems.add(item);
        }
    }

    public NavProcessor getProcessor() {
        return processor;
    }

    /** True when this node's processor is to run for the URI. */
    public boolean matches(Uri uri) {
        if (uriFilterItems.isEmpty()) {
            return true;
        }
        for (UriFilterItemBase item : uriFilterItems) {
            if (item.filter(uri)) {
                return true;
            }
        }
        return false;
    }
}
