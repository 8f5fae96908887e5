/*
 * Base for encoder contexts: its constructor creates the native encoder and stores the returned
 * pointer in nPtr.
 */
package com.taobao.taopai.media.ff;

abstract class EncoderContext extends CodecContext {

    protected EncoderContext(int codecType, int codecID, String encoderName) {
        nPtr = CodecContext.nCreateEncoder(codecType, codecID, encoderName);
    }
}
