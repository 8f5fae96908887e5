/*
 * Contract for a payment promotion exposing a title, a description and a validity flag.
 */
package com.taobao.quatavio.presenter;

public interface IPayPromotionInfo {

    String getPromotionTitle();

    String getPromotionDesc();

    boolean isValid();

}
