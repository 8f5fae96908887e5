package com.taobao.quatavio.utils;

/**
 * 识别ARLogo的工具类
 *
 */
public class RecognitionARLogoTask {

}
