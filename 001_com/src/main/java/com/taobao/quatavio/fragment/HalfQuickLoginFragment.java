/*
 * Keeps all quick-login behaviour from its parent and swaps only the inflated layout resource.
 */
package com.taobao.quatavio.fragment;

import com.taobao.quatavio.R;

public class HalfQuickLoginFragment extends QuickLoginFragment{
    @Override
    protected int getLayoutContent() {
        return R.layout.fragment_half_quick_login;
    }
}
