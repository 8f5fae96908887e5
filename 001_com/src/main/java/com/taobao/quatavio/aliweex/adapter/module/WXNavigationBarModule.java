/*
 * Gives pages a show method whose body is empty, so calling it has no effect.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class WXNavigationBarModule extends WXModule{
    @JSMethod
    public void show(){
    }


}
