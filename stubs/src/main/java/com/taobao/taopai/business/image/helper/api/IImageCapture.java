/* Stand-in for the image editing API's contracts (com.taobao.taopai.business.image.helper.api): where a finished picture is handed. See README. */
package com.taobao.taopai.business.image.helper.api;

import android.graphics.Bitmap;

public interface IImageCapture {
    /** The edited picture. */
    void onImageCapture(Bitmap bitmap);
}
