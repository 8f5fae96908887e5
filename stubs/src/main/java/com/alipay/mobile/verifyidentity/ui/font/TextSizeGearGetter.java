/* Stand-in for the verify-identity SDK UI kit (com.alipay.mobile.verifyidentity.ui.*). See README. */
package com.alipay.mobile.verifyidentity.ui.font;

/** Answers the app-wide font size gear (0 is the standard size). */
public interface TextSizeGearGetter {
    int getCurrentGear();
}
