/*
 * Contract exposing a promotion's description and type as strings.
 */
package com.taobao.quatavio.presenter;

public interface IPopPromotionInfo {

    String getDesc();

    String getType();

}
