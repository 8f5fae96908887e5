/* Stand-in for the on-site payment code SDK (com.alipay.mobile.facepayment.*): no payment code is ever issued (unpaid); given texts are drawn with ZXing. See README. */
package com.alipay.mobile.facepayment;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

public interface OnsitepaySDKInterface {
    enum Envirement { ONLINE, STABLE, PRE }

    void setEnvirement(Envirement envirement);

    void setExtInfos(String extInfos);

    boolean asyncGetDynamicId(String sid, WeakReference<CallBackOnGetDynamicId> callback);

    Bitmap getQRCodeBitmap(int width, int height);

    Bitmap getQRCodeBitmap(int width, int height, String code);

    Bitmap getBarCodeBitmap(int width, int height);

    Bitmap getBarCodeBitmap(int width, int height, String code);
}
