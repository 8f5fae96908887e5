package com.quanoto.android.android4login.nav;

import com.quanoto.android.modular_framework.nav.NavProcessor;
import com.quanoto.android.modular_framework.nav.NavProcessorNode;

/**
 * Ties the login processor to the URIs that need a logged-in user. Each filter item adds one
 * scheme, host and path combination.
 */
public class LoginNavProcessorNode extends NavProcessorNode {
    public LoginNavProcessorNode(NavProcessor processor) {
        super(processor);
        //登录有如下入口必备校验:
        //1. miaojie://im/chat => IM的聊天功能必备校验！
        //2. miaojie://feed/list
        addUriFilterItem(new LoginNavProcessorNodeUriFilterItem0());//IM必备校验
        addUriFilterItem(new LoginNavProcessorNodeUriFilterItem1());//feed列表必备校验
    }
}
