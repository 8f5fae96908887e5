/*
 * Camera-option callback whose torch toggle returns a boolean result.
 */
package com.taobao.shoppingstreets.fragment;

public interface ICameraOptionInterface {

    /**
     * 切换手电筒
     */
    boolean turnTorch();

}
