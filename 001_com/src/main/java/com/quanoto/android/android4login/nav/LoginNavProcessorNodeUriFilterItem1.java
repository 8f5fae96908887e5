/*
 * URI filter matching scheme miaojie, host feed and path /list; each part uses exact,
 * case-sensitive equality, so /list/ or FEED does not match.
 */
package com.quanoto.android.android4login.nav;

import com.quanoto.android.modular_framework.nav.UriFilterItemBase;

class LoginNavProcessorNodeUriFilterItem1 extends UriFilterItemBase {
    @Override
    public boolean schemeFilter(String scheme) {
        return scheme.equals("miaojie");
    }

    @Override
    public boolean pathFilter(String path) {
        return path.equals("/list");
    }

    @Override
    public boolean hostFilter(String host) {
        return host.equals("feed");
    }
}
