package com.taobao.android.dinamicx;

/**
 * Tells whether the app runs in its elder (large text) mode.
 */
public interface IDXElderInterface {
    boolean isElder();
}
