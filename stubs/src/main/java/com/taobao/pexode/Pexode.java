/* Stand-in for the Pexode image decoder (com.taobao.pexode.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.pexode;

import android.content.Context;

import com.taobao.pexode.decoder.Decoder;
import com.taobao.pexode.mimetype.DefaultMimeTypes;
import com.taobao.pexode.mimetype.MimeType;
import com.taobao.phenix.intf.Phenix;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The image decoder: images are decoded by the platform (BitmapFactory), which reads JPEG, PNG,
 * GIF (first frame) and WebP with alpha; installed decoders are kept.
 */
public class Pexode {
    private static final List<Decoder> DECODERS = new CopyOnWriteArrayList<>();
    private static Phenix.BytesPool bytesPool;

    public static void installDecoder(Decoder decoder) {
        if (decoder != null) {
            DECODERS.add(decoder);
        }
    }

    public static void setBytesPool(Phenix.BytesPool pool) {
        bytesPool = pool;
    }

    /** Prepares the decoders: nothing to load for the platform decoder. */
    public static void prepare(Context context) {
    }

    /** Whether images of the format can be decoded. */
    public static boolean canSupport(MimeType mimeType) {
        if (mimeType == null) {
            return false;
        }
        String name = mimeType.getName();
        return DefaultMimeTypes.JPEG.getName().equals(name) || DefaultMimeTypes.PNG.getName().equals(name)
                || DefaultMimeTypes.GIF.getName().equals(name) || DefaultMimeTypes.WEBP.getName().equals(name)
                || DefaultMimeTypes.WEBP_A.getName().equals(name);
    }
}
