package com.alipay.alipaysecuritysdk.modules.core;

/** 上报通知回调 */
public interface ReportCallback {

  /** 始发事件 */
  public void onStart(BaseRequest request);

  /** 进展事件 */
  public void onProgress(BaseRequest request, double progress);

  /** 完成事件 */
  public void onFinish(BaseRequest request);

  /** 错误事件 */
  public void onError(BaseRequest request, int errorCode, String message);

  /** 完成事件 */
  public void onComplete(BaseRequest request, BaseTraceRecord result);
}
