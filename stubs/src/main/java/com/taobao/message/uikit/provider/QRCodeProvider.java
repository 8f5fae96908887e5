/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.provider;

import android.graphics.Bitmap;

/** QR codes, made and read by the app for the SDK. */
public interface QRCodeProvider {
    /** Receives an encoded QR code. */
    interface Callback {
    }

    /** Receives the text read from a QR code. */
    interface DCallback {
    }

    void encode(String contents, int height, Callback callback);

    void decode(Bitmap bitmap, DCallback callback);
}
