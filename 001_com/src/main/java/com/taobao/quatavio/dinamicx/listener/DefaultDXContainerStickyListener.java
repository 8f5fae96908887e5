/*
 * Implements both sticky callbacks as no-ops, so items sticking or unsticking trigger nothing.
 */
package com.taobao.quatavio.dinamicx.listener;

import android.view.View;

import com.taobao.android.dxcontainer.DXContainerStickyListener;

public class DefaultDXContainerStickyListener implements DXContainerStickyListener {
    @Override
    public void onSticky(int position, View view) {

    }

    @Override
    public void onUnSticky(int position, View view) {

    }
}
