/*
 * Turns a decoded code into a network lookup or a dialog according to its type: one-dimensional
 * barcodes start a product search, express codes start a mail trace search, and QR codes either
 * open a URL, start a URL safety check or show their text. Before each request the code is handed
 * to the matching callback with setBarCode, and the request's ApiID goes to a request dialog. When
 * a callback fires it reads the code back with getBarCode and reports through
 * barCodeProductDialogHelper, posting mail trace and product success replies to the activity's UI
 * thread. Each callback is one field reused for every request of its kind.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import androidx.fragment.app.FragmentActivity;
import android.taobao.apirequest.ApiID;
import android.taobao.util.NetWork;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.api.KaKaLibApiProcesser;
import com.cyrarex.kakalib.api.KakaLibCodeHttpRequestCallBack;
import com.cyrarex.kakalib.api.KakaLibMTopRequestException;
import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.cyrarex.kakalib.api.beans.MailTraceWrapper;
import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibBarCodeProductDialogHelper;
import com.taobao.quatavio.R;
import com.taobao.verify.Verifier;

import java.util.ArrayList;

public class KakaLibDecodeResultAccessMtopProcesser extends KakaLibDecodeResultDefaultProcesser {

    protected static final String TAG = "AccessMtopProcesser";


    /**
     * Success and failure both end in onMailTraceRequestSuccess; a failure passes null, which
     * reaches the express dialog as null traces.
     */
    private KakaLibCodeHttpRequestCallBack<MailTraceWrapper> expressHttpRequestCallBack = new KakaLibCodeHttpRequestCallBack<MailTraceWrapper>() {
        {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override
        public void onHttpLoadingEnded(final MailTraceWrapper resultContainer, String rawJson) {
            KakaLibLog.Logd(TAG, "result" + resultContainer.toString());
            onMailTraceRequestSuccess(resultContainer, getBarCode());
        }

        @Override
        public void onHttpLoadingFailed(Throwable e) {
            onMailTraceRequestSuccess(null, getBarCode());
        }
    };
    /**
     * Protected so the Taobao-only subclass reuses it for its own URL checks; the check result, or
     * null on failure, updates the dialog opened by showQRUrlDialog.
     */
    protected KakaLibCodeHttpRequestCallBack<DBarcodeInfoResult> qrHttpRequestCallBack = new KakaLibCodeHttpRequestCallBack<DBarcodeInfoResult>() {
        {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override
        public void onHttpLoadingEnded(DBarcodeInfoResult result, String rawJson) {
            if (getFragmentActivity() != null) {
                barCodeProductDialogHelper.updateStatusUrlResult(getFragmentActivity(), result);
            }
        }

        @Override
        public void onHttpLoadingFailed(Throwable e) {
            barCodeProductDialogHelper.updateStatusUrlResult(getFragmentActivity(), null);
        }
    };

    /**
     * Routes a product search reply to onProductMessageRequestSuccess together with its raw JSON,
     * or a failure to onProductMessageRequestFailed, each with the code set before the request.
     */
    private KakaLibCodeHttpRequestCallBack<ProductInfo> productCallBack = new KakaLibCodeHttpRequestCallBack<ProductInfo>() {
        {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override
        public void onHttpLoadingEnded(ProductInfo resultContainer, String rawJson) {
            onProductMessageRequestSuccess(resultContainer, rawJson, getBarCode());
        }

        @Override
        public void onHttpLoadingFailed(Throwable e) {
            onProductMessageRequestFailed(e, getBarCode());
        }
    };
    /**
     * Built in the constructor from the scan controller and shared by every handler and callback
     * here and in the subclass; the setter replaces it for all of them.
     */
    protected KakaLibBarCodeProductDialogHelper barCodeProductDialogHelper;


    public KakaLibDecodeResultAccessMtopProcesser(KakaLibScanController scanController, FragmentActivity activity) {
        super(scanController, activity);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        barCodeProductDialogHelper = new KakaLibBarCodeProductDialogHelper(scanController);
    }

    public KakaLibBarCodeProductDialogHelper getBarCodeProductDialogHelper() {
        return barCodeProductDialogHelper;
    }

    public void setBarCodeProductDialogHelper(KakaLibBarCodeProductDialogHelper barCodeProductDialogHelper) {
        this.barCodeProductDialogHelper = barCodeProductDialogHelper;
    }

    @Override
    public <T> boolean handleDecodeResult(T decodeResult, KakaLibImageWrapper bundle) {
        // A null result does nothing at all, not even a preview restart.
        if (decodeResult != null) {
            if (!(decodeResult instanceof DecodeResult)) {
                // Anything that is not a DecodeResult restarts the preview and asks for one more
                // frame so scanning continues.
                getScanController().restartPreviewModeAndRequestOneFrame();
            } else {
            DecodeResult result = (DecodeResult) decodeResult;
            switch (result.type) {
                //一维码
                case 0:
                    this.handleBarCodeDecodeResult(result);
                    break;
                //二维码
                case 1:
                    this.handleQRCodeDecodeResult(result);
                    break;
                //快递码
                case 2:
                    this.handleExpressResult(result);
                    break;
                //无法识别码
                default:
                    getScanController().restartPreviewModeAndRequestOneFrame();
                    break;
                }
            }
        }
        // Returns false on every path, including after a request has been started.
        return false;
    }

    protected void handleExpressResult(DecodeResult result) {
        // Without a network only the error dialog is shown and no request is made.
        if (!NetWork.isNetworkAvailable(getFragmentActivity())) {
            barCodeProductDialogHelper.showNetWorkErrorDialog(getFragmentActivity());
        } else {
            final String code = result.strCode;
            // Set before the request starts so the callback can report which code was searched.
            expressHttpRequestCallBack.setBarCode(code);
            ApiID apiID = KaKaLibApiProcesser.asyncSearchExpress(getFragmentActivity(), code, expressHttpRequestCallBack);
            // The request dialog is tied to this request through its ApiID.
            barCodeProductDialogHelper.showRequestDialog(getFragmentActivity(), apiID);
        }
    }

    protected void handleQRCodeDecodeResult(DecodeResult result) {
        KakaLibLog.Logi(TAG, "result.type == CodeType.QR");

        String strCode = result.strCode;
        // HTTP URLs that pass the local isSafeUrl test open in the browser at once, and scanning
        // resumes. Other URLs go to the server check while showQRUrlDialog waits on its ApiID.
        // Anything that is not a URL is shown as text.
        if (KaKaLibUtils.isHttpUrl(strCode)) {
            if (KaKaLibUtils.isSafeUrl(strCode, getFragmentActivity())) {
                KaKaLibUtils.openAnUrlByBrowser(getFragmentActivity(), strCode);
                getScanController().restartPreviewMode();
            } else {
                ApiID apiID = KaKaLibApiProcesser.asyncCheckUrlIsSafe(getFragmentActivity(), strCode, qrHttpRequestCallBack);
                barCodeProductDialogHelper.showQRUrlDialog(getFragmentActivity(), apiID, strCode);
            }
        } else {
            barCodeProductDialogHelper.showQRText(getFragmentActivity(), result);
        }
    }

    protected void handleBarCodeDecodeResult(DecodeResult result) {
        if (!NetWork.isNetworkAvailable(getFragmentActivity())) {
            barCodeProductDialogHelper.showNetWorkErrorDialog(getFragmentActivity());
        } else {
            // Drops a leading zero from 13- or 8-character codes: "0123456789012" becomes
            // "123456789012", while "1234567890128" or a 12-character code stays as is.
            if ((result.strCode.length() == 13 || result.strCode.length() == 8)
                    && result.strCode.indexOf("0") == 0) {
                // Rewrites strCode on the passed DecodeResult itself, so the caller's object also
                // holds the shortened code.
                result.strCode = result.strCode.substring(1);
            }
            productCallBack.setBarCode(result.strCode);
            KakaLibLog.Logi(TAG, "prepare createKakaLibTextDialogFragment:");

            // Sends result.type, which is 0 when reached from handleDecodeResult, along with the
            // possibly shortened code.
            ApiID apiID = KaKaLibApiProcesser.asyncSearchBarCode(getFragmentActivity(), result.type, result.strCode, productCallBack);
            barCodeProductDialogHelper.showRequestDialog(getFragmentActivity(), apiID);
        }
    }

    protected void onMailTraceRequestSuccess(final MailTraceWrapper result, final String barcode) {
        // Nothing is shown once destory has cleared the activity reference.
        if (getFragmentActivity() != null) {
            KakaLibLog.Logi(TAG, "KakaLibAsyncExpressListener onDataArrive");
            // Dialog work is posted to the UI thread; runOnUiThread runs it immediately if the
            // caller is already on that thread.
            getFragmentActivity().runOnUiThread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                @Override
                public void run() {
                    // traces stays null when the lookup failed, and the express dialog is still
                    // shown with the code.
                    ArrayList traces = null;
                    if (result != null) {
                        traces = result.getTraces();
                    }
                    barCodeProductDialogHelper.showExpressDialog(getFragmentActivity(), barcode, traces, 1);
                }
            });
        }
    }

    protected void onProductMessageRequestSuccess(final ProductInfo result, final String rawJson, final String barCode) {
        if (getFragmentActivity() != null) {
            getFragmentActivity().runOnUiThread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                @Override
                public void run() {
                    KakaLibLog.Logi(TAG, "asyncDataListener onDataArrive success");
                    int resultCode;
                    try {
                        // A null result throws on getResultCode and a non-numeric code throws in
                        // parseInt; both are caught and become -1.
                        resultCode = Integer.parseInt(result.getResultCode());
                    } catch (Exception e) {
                        resultCode = -1;
                    }

                    // Codes other than 0 and 2, including the -1 fallback, show no dialog.
                    switch (resultCode) {
                        //0:可识别, 2:即将录入商品库
                        case 0:
                            if (result == null) {
                                KakaLibLog.Loge(TAG, "decodeResult 竟然空了？");
                                barCodeProductDialogHelper.showNetWorkErrorDialog(getFragmentActivity());
                            } else if (!result.hasKeyWord()) {
                                barCodeProductDialogHelper.showRequestProductMsgError(getFragmentActivity(), getFragmentActivity().getString(KakaLibResourceUtil.getStringIdByName(getFragmentActivity(), "kakalib_unknow_code", 2131165213)), barCode);
                            } else {
                                //不展示没有价格的结果页面
                                if (result.hasAnyPrice()) {
                                    // Priced results open the product dialog with the raw JSON of
                                    // the reply.
                                    if (getFragmentActivity() != null) {

                                    barCodeProductDialogHelper.showProductMsgDialog(getFragmentActivity(), result, rawJson);
                                    }
                                } else {
                                    // Uses the keyword and barcode from the reply rather than the
                                    // scanned barCode.
                                    barCodeProductDialogHelper.showHasNoPriceDialog(getFragmentActivity(), result.getKeyword(), result.getBarcode());
                                }
                            }
                            break;
                        case 2:
                            // Passes the scanned code, not one from the reply.
                            barCodeProductDialogHelper.showWillUpdateDialog(getFragmentActivity(), barCode);
                            break;
                        default:
                            break;
                    }
                }
            });

        }
    }

    protected void onProductMessageRequestFailed(Throwable e, String s) {
        // Server errors carry their own text through getErrorInfo(). Any other failure shows the
        // generic server error string while the activity is still set.
        if (e instanceof KakaLibMTopRequestException) {
            KakaLibMTopRequestException e1 = (KakaLibMTopRequestException) e;
            barCodeProductDialogHelper.showRequestProductMsgError(getFragmentActivity(), e1.getErrorInfo(), s);
        } else if (getFragmentActivity() != null) {
            barCodeProductDialogHelper.showRequestProductMsgError(getFragmentActivity(), getFragmentActivity().getResources().getString(KakaLibResourceUtil.getStringIdByName(getFragmentActivity(), "kakalib_server_error", R.integer.default_title_indicator_line_position)), s);
        }
    }
}
