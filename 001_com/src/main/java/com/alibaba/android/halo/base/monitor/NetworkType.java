/*
 * Names the request kinds twice, as enum constants and as string constants; the strings match the
 * enum names, except MOCK, which has no enum constant.
 */
package com.alibaba.android.halo.base.monitor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 网络请求类型
 */
public enum NetworkType {
  render, async, submit;

  /**
   * Source-only retention, so the annotation is dropped at compile time.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface NetworkTypeDef { }

  //异步渲染请求类型
  public static final String ASYNC = "async";
  //预览态MOCK请求类型
  public static final String MOCK = "mock";
  //提交请求类型
  public static final String SUBMIT = "submit";
  //渲染
  public static final String RENDER = "render";
}
