/*
 * Supplies the messaging UI kit's QR code provider. encode and decode have empty bodies, so
 * callers receive no callback.
 */
package com.taobao.quatavio.service.provider;

import android.graphics.Bitmap;

import com.taobao.message.uikit.provider.QRCodeProvider;

public class MJQRCodeProvider implements QRCodeProvider {
    @Override
    public void encode(String contents,int height, Callback callback) {
    }

    @Override
    public void decode(Bitmap bitmap, DCallback callback) {

    }
}
