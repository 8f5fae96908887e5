/*
 * Holds a generic render result together with any render error.
 */
package com.taobao.android.dxcontainer.render;

import com.taobao.android.dxcontainer.DXContainerError;

public class DXContainerRenderResult<T> {
    //渲染结果
    public T result;
    //渲染错误信息
    public DXContainerError dxError;
}
