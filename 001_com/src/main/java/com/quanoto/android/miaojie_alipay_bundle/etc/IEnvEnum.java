/*
 * Declares one string value each for the dev, test and prod environments.
 */
package com.quanoto.android.miaojie_alipay_bundle.etc;

public interface IEnvEnum {
    String devValue();
    String testValue();
    String prodValue();

}
