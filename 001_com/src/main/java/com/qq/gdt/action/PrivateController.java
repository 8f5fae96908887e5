package com.qq.gdt.action;

public abstract class PrivateController{

  /**
   * 插件的显示标签
   * 
   * @return 插件标签，默认为null
   */
  public String getLabel() {
    // Null means no label; subclasses override to supply one.
    return null;
  }

  /**
   * 实例是否是有效的
   * 
   * @return 默认为true
   */
  public boolean isEnabled() {
    return true;
  }
}
