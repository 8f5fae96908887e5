/*
 * Variant of the Mtop processor that searches barcodes through asyncSearchBarCode4Taobao and opens
 * KakaLibProductResultActivity for priced products instead of a dialog. For QR URLs that pass
 * isSafeUrl, it first tries the Taobao client. Express handling and failure reporting come from
 * the parent unchanged. Its barcode reply handler posts to the UI thread and reads the searched
 * code back with getBarCode. Transport failures and unsuccessful replies both go to the inherited
 * onProductMessageRequestFailed.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import android.taobao.apirequest.ApiID;
import android.taobao.util.NetWork;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibProductResultActivity;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.api.KaKaLibApiProcesser;
import com.cyrarex.kakalib.api.KakaLibCodeHttpRequestCallBack;
import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibCallTaoBaoClientUtil;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.taobao.verify.Verifier;

public class KakaLibDecodeResultOnlyTaobaoProductProcesser extends KakaLibDecodeResultAccessMtopProcesser {

    protected static final String TAG = "OnlyTaobaoProductProcesser";

    /**
     * Takes the place of the parent's productCallBack for the barcode searches made by this class.
     */
    private KakaLibCodeHttpRequestCallBack<TBBarcodeResult> taobaoProductCallBack = new KakaLibCodeHttpRequestCallBack<TBBarcodeResult>() {
        {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override
        public void onHttpLoadingEnded(final TBBarcodeResult resultContainer, String rawJson) {
            // A reply that arrives after destory is dropped.
            if (getFragmentActivity() != null) {
                KakaLibLog.Logi(TAG, "asyncDataListener onDataArrive");
                getFragmentActivity().runOnUiThread(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            String.valueOf(Verifier.class);
                        }
                    }

                    @Override
                    public void run() {
                        // A response that is not successful shows the server error message.
                        if (resultContainer.isSuccess()) {
                            KakaLibLog.Logi(TAG, "asyncDataListener onDataArrive success");
                            if (!resultContainer.hasKeyWord()) {
                                // Without a keyword, the unknown-code string is shown with the
                                // searched code.
                                getBarCodeProductDialogHelper().showRequestProductMsgError(getFragmentActivity(), getFragmentActivity().getString(KakaLibResourceUtil.getStringIdByName(getFragmentActivity(), "kakalib_unknow_code", 2131165213)), getBarCode());
                            } else {
                                //不展示没有价格的结果页面
                                if (resultContainer.hasAnyPrice()) {
                                    if (getFragmentActivity() != null) {
                                        try {
                                            // The product travels to the result activity as an
                                            // extra under KEY_OF_PRODUCT, so TBBarcodeResult must
                                            // be a type an Intent can carry.
                                            Intent intent = new android.content.Intent(getFragmentActivity(), KakaLibProductResultActivity.class);
                                            intent.putExtra("KEY_OF_PRODUCT", resultContainer);
                                            //调用这个Activity，就证明已经请求成功了
                                            getBarCodeProductDialogHelper().dismissRequestDialog(getFragmentActivity());
                                            if (getFragmentActivity() == null) {//如果扫码过程中退出了，请求实际已经请求完成但是还是需要判断不然会崩溃
                                                return;
                                            }
                                            getFragmentActivity().startActivity(intent);
                                            // Scanning resumes once the result activity has been
                                            // started.
                                            getScanController().restartPreviewMode();
                                        } catch (Exception e) {
                                            KakaLibLog.Loge(TAG, "打开结果页面失败，请在AndroidManifest.xml加入KakaLibProductResultActivity的配置" + e.getLocalizedMessage());
                                            throw new RuntimeException(e);
                                        }
                                    }
                                } else {
                                    // Products without a price get the no-price dialog with the
                                    // reply's keyword and barcode.
                                    getBarCodeProductDialogHelper().showHasNoPriceDialog(getFragmentActivity(), resultContainer.getKeyword(), resultContainer.getBarcode());
                                }
                            }
                        } else {
                            // A null exception takes the generic server error branch of
                            // onProductMessageRequestFailed.
                            onProductMessageRequestFailed(null, getBarCode());
                        }
                    }
                });
            }
        }

        @Override
        public void onHttpLoadingFailed(Throwable e) {
            // A transport failure passes its exception on, so server errors can show their own
            // text.
            onProductMessageRequestFailed(e, getBarCode());
        }
    };

    public KakaLibDecodeResultOnlyTaobaoProductProcesser(KakaLibScanController scanController, FragmentActivity activity) {
        super(scanController, activity);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    protected void handleBarCodeDecodeResult(DecodeResult result) {
        // Same network check and leading-zero stripping as the parent, but the search goes to the
        // Taobao endpoint and reports to taobaoProductCallBack.
        if (!NetWork.isNetworkAvailable(getFragmentActivity())) {
            getBarCodeProductDialogHelper().showNetWorkErrorDialog(getFragmentActivity());
        } else {
            // For example "01234567" (8 characters) becomes "1234567".
            if ((result.strCode.length() == 13 || result.strCode.length() == 8)
                    && result.strCode.indexOf("0") == 0) {
                result.strCode = result.strCode.substring(1);
            }
            // Stored before the request so the reply handler can show the code in its dialogs.
            taobaoProductCallBack.setBarCode(result.strCode);
            KakaLibLog.Logi(TAG, "prepare createKakaLibTextDialogFragment:");

            ApiID apiID = KaKaLibApiProcesser.asyncSearchBarCode4Taobao(getFragmentActivity(), result.type, result.strCode, taobaoProductCallBack);
            getBarCodeProductDialogHelper().showRequestDialog(getFragmentActivity(), apiID);
        }

    }

    @Override
    protected void handleQRCodeDecodeResult(DecodeResult result) {
        KakaLibLog.Logi(TAG, "result.type == CodeType.QR");

        String strCode = result.strCode;
        if (KaKaLibUtils.isHttpUrl(strCode)) {
            // Safe URLs first try the Taobao client; scanning resumes either way, and the method
            // stops here only when the client opened.
            if (KaKaLibUtils.isSafeUrl(strCode, getFragmentActivity())) {
                boolean goTaobaoClientItemDetailActivity = KakaLibCallTaoBaoClientUtil.goTaobaoClientItemDetailActivity(getFragmentActivity(), strCode);
                getScanController().restartPreviewMode();
                //如果能打开
                if (goTaobaoClientItemDetailActivity) {
                    return;
                }
            }

            // Reached for unsafe URLs and for safe URLs the client could not open, so both get the
            // server check and the URL dialog.
            ApiID apiID = KaKaLibApiProcesser.asyncCheckUrlIsSafe(getFragmentActivity(), strCode, qrHttpRequestCallBack);
            barCodeProductDialogHelper.showQRUrlDialog(getFragmentActivity(), apiID, strCode);
        } else {
            // Text that is not a URL is shown the same way as in the parent.
            barCodeProductDialogHelper.showQRText(getFragmentActivity(), result);
        }
    }

}
