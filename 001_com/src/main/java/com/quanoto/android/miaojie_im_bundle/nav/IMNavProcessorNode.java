/*
 * Ties the given processor to the two URI filter items added in the constructor, so it handles the
 * links those filters accept.
 */
package com.quanoto.android.miaojie_im_bundle.nav;

import com.quanoto.android.modular_framework.nav.NavProcessor;
import com.quanoto.android.modular_framework.nav.NavProcessorNode;

public class IMNavProcessorNode extends NavProcessorNode {

    public IMNavProcessorNode(NavProcessor processor) {
        super(processor);
        //拦截 miaojie://im/chat
        addUriFilterItem(new IMNavProcessorNodeUriFilterItem0());
        //拦截 miaojie://feed/list
        addUriFilterItem(new IMNavProcessorNodeUriFilterItem1());
    }
}
