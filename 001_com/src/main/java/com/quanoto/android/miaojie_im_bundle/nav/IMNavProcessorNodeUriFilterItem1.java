/*
 * URI filter accepting scheme miaojie, host feed and path /list; every check is an exact,
 * case-sensitive String.equals on the part passed in.
 */
package com.quanoto.android.miaojie_im_bundle.nav;

import com.quanoto.android.modular_framework.nav.UriFilterItemBase;

class IMNavProcessorNodeUriFilterItem1 extends UriFilterItemBase {
    @Override
    public boolean schemeFilter(String scheme) {
        return scheme.equals("miaojie");
    }

    @Override
    public boolean pathFilter(String path) {
        return path.equals("/list");//列表界面
    }

    @Override
    public boolean hostFilter(String host) {
        return host.equals("feed");
    }
}
