/*
 * Contract for message rewriters: needConvert decides whether a message applies, and convertUrl
 * returns the rewritten message.
 */
package com.quanoto.android.miaojie_im_bundle.utils.biztrc;

import com.tencent.imsdk.v2.V2TIMMessage;

public interface IBizTrcAdapter {
    boolean needConvert(V2TIMMessage message);
    V2TIMMessage convertUrl(V2TIMMessage message);
}
