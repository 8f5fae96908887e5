/*
 * Adapts the decode helpers to the IBitmapHelper interface: isSupport accepts every input, and
 * Bytes2Bimap wraps the bytes in an EncodedImage and chooses between the native WebP decoder and
 * system decoding.
 */
package com.taobao.phenix.decode;

import android.graphics.Bitmap;

import com.taobao.phenix.toolbox.Logger;
import com.taobao.tao.imagepool.utility.IBitmapHelper;
import com.taobao.verify.Verifier;

public class WebPBitmapHelperImp implements IBitmapHelper {
    public WebPBitmapHelperImp() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public boolean isSupport(byte[] bytes, String s) {
        return true;
    }

    @Override
    public Bitmap Bytes2Bimap(byte[] bytes, String s) {
        // Inputs under 21 bytes give null, matching EXTENDED_WEBP_HEADER_LENGTH, so the alpha
        // check below can read byte 20.
        if (bytes != null && bytes.length >= 21) {
            EncodedImage encodedImage = new EncodedImage(s);
            encodedImage.setDataMode(2);
            encodedImage.setInputByteArray(bytes);
            encodedImage.setInputLength(bytes.length);
            // Set before the decoder is chosen, so the EncodedImage passed on already carries the
            // alpha flag.
            encodedImage.setWebpWithAlpha(ImageFormatChecker.isExtendedWebpHeaderWithAlpha(bytes, bytes.length));
            Bitmap bitmap = null;
            boolean useSoDecode = BitmapDecodeHelper.needWebPSoDecode(encodedImage);
            try {
                // Three cases: native decoding is needed and loaded, it is not needed, or it is
                // needed but not loaded, which logs and leaves the bitmap null.
                if (useSoDecode && BitmapDecodeHelper.isSoLoadSuccess()) {
                    bitmap = BitmapDecodeHelper.decodeWebP(encodedImage);
                } else if (!useSoDecode){
                    bitmap = BitmapDecodeHelper.decode(encodedImage, null);
                    // A failed system decode of data typed WEBP is retried natively when the
                    // library is loaded.
                    if (bitmap == null && BitmapDecodeHelper.isSoLoadSuccess()
                            && ImageFormatChecker.ImageType.WEBP == encodedImage.getCompressFormat()) {
                        Logger.w("PHENIX.ALL", "sys-decode webp failed, using so-decode url:%s from imagepool", s);
                        bitmap = BitmapDecodeHelper.decodeWebP(encodedImage);
                    }

                } else {
                    Logger.e("PHENIX.ALL", "[DecodeHelper] decode requiring webp so but so install failed from imagepool:%s", s);
                }
            } catch (Throwable e) {
                // Throwable is caught, so errors as well as exceptions end in a logged null
                // result.
                Logger.e("PHENIX.ALL", "[DecodeHelper] decode error from imagepool:%s url:%s", e.getMessage(), s);
            }
            return bitmap;
        }
        return null;
    }

}
