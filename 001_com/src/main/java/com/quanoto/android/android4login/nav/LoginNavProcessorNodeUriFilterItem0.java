/*
 * URI filter matching scheme miaojie, host im and path /chat; each part uses exact, case-sensitive
 * equality, so /chat/ or IM does not match.
 */
package com.quanoto.android.android4login.nav;

import com.quanoto.android.modular_framework.nav.UriFilterItemBase;

class LoginNavProcessorNodeUriFilterItem0 extends UriFilterItemBase {

    @Override
    public boolean schemeFilter(String scheme) {
        return scheme.equals("miaojie");
    }

    @Override
    public boolean pathFilter(String path) {
        return path.equals("/chat");
    }

    @Override
    public boolean hostFilter(String host) {
        return host.equals("im");
    }
}
