/*
 * Declares one method that injects dependencies into a MiaojieApplication.
 */
package com.taobao.quatavio;

public interface MiaojieApplication_GeneratedInjector {
  void injectMiaojieApplication(MiaojieApplication miaojieApplication);
}
