/* Stand-in for the Pexode image decoder (com.taobao.pexode.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.pexode.decoder;

/** The GIF decoder (images are decoded by the platform). */
public class GifDecoder implements Decoder {
}
