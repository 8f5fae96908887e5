/*
 * Contract for a render task: an IWXTask whose work runs through execute().
 */
package com.taobao.weex.ui;

import com.taobao.weex.common.IWXTask;

public interface IWXRenderTask extends IWXTask {
  public void execute();
}
