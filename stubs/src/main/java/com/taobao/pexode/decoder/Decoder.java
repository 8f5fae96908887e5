/* Stand-in for the Pexode image decoder (com.taobao.pexode.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.pexode.decoder;

/** A decoder for some image formats; installed with Pexode.installDecoder. */
public interface Decoder {
}
