/*
 * Simplest processor: it shows any DecodeResult as text through its own
 * KakaLibBarCodeDialogHelper, restarts the preview for any other result object, and ignores decode
 * failures. KakaLibDecodeResultAccessMtopProcesser extends it, overrides handleDecodeResult and
 * keeps decodeFailed.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import androidx.fragment.app.FragmentActivity;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibBarCodeDialogHelper;
import com.taobao.verify.Verifier;

public class KakaLibDecodeResultDefaultProcesser extends KakaLibAbsDecodeResultProcesser {
    /**
     * Private, and used only by handleDecodeResult here.
     */
    private KakaLibBarCodeDialogHelper barCodeDialogHelper;

    public KakaLibDecodeResultDefaultProcesser(KakaLibScanController scanController, FragmentActivity activity) {
        super(scanController, activity);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        barCodeDialogHelper = new KakaLibBarCodeDialogHelper(scanController);
    }

    @Override
    public <T> boolean handleDecodeResult(T decodeResult, KakaLibImageWrapper bundle) {
        // If the helper is null, no action is taken, not even a preview restart.
        if (barCodeDialogHelper != null) {
            if (decodeResult instanceof DecodeResult) {
                barCodeDialogHelper.showQRText(getFragmentActivity(), (DecodeResult) decodeResult);
            }else{
                getScanController().restartPreviewModeAndRequestOneFrame();
            }
        }
        return false;
    }

    /**
     * 处理SDK解码错误后的方法
     */
    @Override
    public boolean decodeFailed(Throwable result) {
        // Takes no action for a decoding error and reports false.
        return false;
    }
}
