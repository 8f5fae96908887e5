package com.alibaba.aliweex.adapter.module.expression;

import com.taobao.weex.bridge.JSCallback;

import java.util.List;
import java.util.Map;

/** What a page can ask of the expression binding module: bind gesture events to properties. */
public interface IExpressionBinding {
  void enableBinding(String source, String type);

  void createBinding(String source, String type, String exitExpression, List<Map<String, String>> args,
                     JSCallback callback);

  void disableBinding(String sourceViewRef, String type);

  void disableAll();
}
