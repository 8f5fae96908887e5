/* Stand-in for the identity-check SDK's image loader (com.alipay.mobile.verifyidentity.imageloader.core.assist). */
package com.alipay.mobile.verifyidentity.imageloader.core.assist;

/** How an image is fitted into its view: wholly inside it, or cropped to fill it. */
public enum ViewScaleType {
    FIT_INSIDE,
    CROP
}
