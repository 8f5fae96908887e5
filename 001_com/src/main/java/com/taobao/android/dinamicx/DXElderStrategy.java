package com.taobao.android.dinamicx;

/**
 * How text sizes grow for elder users.
 */
public interface DXElderStrategy {
    float convertTextSize(float originTextSize);
}
