package com.cyrarex.kakalib.business.resultprocesser;

import androidx.fragment.app.FragmentActivity;

import com.cyrarex.kakalib.KakaLibScanController;

/** Makes the processers that handle what the scanner decoded. */
public final class KakaLibDecodeResultProcesserBuilder {
    private KakaLibDecodeResultProcesserBuilder() {
    }

    /** Looks barcodes and QR codes up among the shop's products. */
    public static KakaLibAbsDecodeResultProcesser builderTaobaoProductProcesser(KakaLibScanController scanController, FragmentActivity activity) {
        return new KakaLibDecodeResultOnlyTaobaoProductProcesser(scanController, activity);
    }

    /** Hands a code read from an album picture on as it is. */
    public static KakaLibAbsDecodeResultProcesser builderQrFromAlbumRawProcesser(KakaLibScanController scanController, FragmentActivity activity) {
        return new KakaLibDecodeResultDefaultProcesser(scanController, activity);
    }
}
