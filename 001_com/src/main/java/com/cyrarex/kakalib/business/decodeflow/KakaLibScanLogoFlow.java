/*
 * Recognizes a logo in a camera frame in two stages: a native engine extracts a feature string
 * from the frame inside a scan rectangle, and a server lookup turns that feature into content.
 * getScanRect maps the on-screen scan box into preview coordinates. decode combines that rectangle
 * with the feature and throws LogoEngineResultNull when either is missing. onGetReqestApi parses
 * the server reply. The server call uses the result processor's activity, so a processor must be
 * set before decode runs.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;
import android.view.View;

import com.cyrarex.kaka.decode.KakaScanEngine;
import com.cyrarex.kaka.decode.LogoDecodeResult;
import com.cyrarex.kaka.decode.ScanFeatureResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.api.KaKaLibApiProcesser;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.util.KakaLibLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * logo识别流程
 */
public class KakaLibScanLogoFlow extends KakaLibAbsDecodeFlow {
    /**
     * Unchecked and without a message. decode throws it when the engine yields no feature or no
     * scan rectangle is available.
     */
    public static class LogoEngineResultNull extends RuntimeException {
        private static final long serialVersionUID = 7216014337534842872L;
    }

    private View logoScanView;
    private Rect scanBox;
    Point resolution;
    /** 扫描区域背景图 */
    public static final String LOGO_BG_NAME = "kakalib_logobg";

    public KakaLibScanLogoFlow(Point resolution, View logoScanView, Rect scanBox, String flowName, KakaLibScanController scanController) {
        super(flowName, scanController);
        this.logoScanView = logoScanView;
        this.scanBox = scanBox;
        this.resolution = resolution;
    }

    /**
     * 获取扫描区域
     */
    public Rect getScanRect() {
        // 为了适配各种屏幕和摄像头
        Rect scanRect;
        Point previewResolution = getScanController().getPreviewSize();
        Point bkgImageResolution = resolution;
        int[] location = new int[2];
        // With a view present, its current screen bounds replace scanBox on each call, so the
        // rectangle given at construction only counts when there is no view.
        if (logoScanView != null) {
            logoScanView.getLocationOnScreen(location);
            scanBox = new Rect(location[0], location[1], location[0] + logoScanView.getWidth(), location[1] + logoScanView.getHeight());
        }
        if (scanBox != null && previewResolution != null && bkgImageResolution != null) {
            // 手机屏幕和背景图的缩放比例，背景图铺满整个屏幕的时候，两个比例应该是一样的
            float ScaleX = (float) bkgImageResolution.x / previewResolution.y;
            float ScaleY = (float) bkgImageResolution.y / previewResolution.x;

            // 逆时针旋转了90度，摄像头和手机朝向变换了，所以需要翻转扫描区域top 和 right
            scanRect = new Rect();
            // Axes swap for the 90-degree turn. With a 1080x1920 background, a 1920x1080 preview
            // and a box (240, 660, 840, 1260), both scales are 1 and the result is Rect(660, 240,
            // 1260, 840).
            scanRect.top = (int) ((bkgImageResolution.x - scanBox.right) / ScaleX);
            scanRect.left = (int) (scanBox.top / ScaleY);
            scanRect.right = (int) (scanBox.bottom / ScaleY);
            scanRect.bottom = (int) ((bkgImageResolution.x - scanBox.left) / ScaleX);
            // A mapped rectangle that falls outside the preview yields null, which makes decode
            // throw.
            if (scanRect.top < 0 || scanRect.left < 0 || scanRect.right > previewResolution.x || scanRect.bottom > previewResolution.y) {
                scanRect = null;
            }
        } else if (previewResolution == null) {
            scanRect = null;
        } else {
            // Without a box or background size, this falls back to the same centered square as the
            // base class's getDefaultRectForPicture, computed on the preview size.
            int decodeRegion = Math.min(previewResolution.x, previewResolution.y);
            decodeRegion = decodeRegion / 8 * 8;// 防止出现边界条件
            int left = Math.max(0, (previewResolution.x - previewResolution.y) / 2);
            int top = Math.max(0, (previewResolution.y - previewResolution.x) / 2);
            scanRect = new Rect(left, top, left + decodeRegion, top + decodeRegion);
        }
        return scanRect;
    }

    @Override
    public LogoDecodeResult decode(KakaLibImageWrapper imageWrapper) {
        YuvImage yuv = imageWrapper.getYuvImageFromByteDatas();
        Rect scanRect = getScanRect();
        String featureString = decodeLogoYUVImage(yuv, scanRect);
        if (featureString == null || scanRect == null) {
            throw new LogoEngineResultNull();
        }
        ScanFeatureResult data = new ScanFeatureResult();
        data.feature = featureString;
        data.imageWrapper = imageWrapper;
        data.rect = scanRect;
        return onGetReqestApi(data);
    }

    /**
     * 联网查结果
     */
    public <T> LogoDecodeResult onGetReqestApi(T data) {
        LogoDecodeResult logoResult = null;
        ScanFeatureResult featureScan = (ScanFeatureResult) data;
        // 去服务器查询结果
        String scanLogoResultJson = requestScanLogoResult(featureScan.feature);
        if (!TextUtils.isEmpty(scanLogoResultJson)) {
            logoResult = new LogoDecodeResult();
            // The feature data is attached only when the wrapper carries a YuvImage set from
            // outside, not one built from raw bytes.
            if (featureScan.imageWrapper != null && featureScan.imageWrapper.getYuvImageData() != null) {
                logoResult.setFeatureResult(featureScan);
            }

            try {
                JSONObject resultJson = new JSONObject(scanLogoResultJson);
                // Only card.content counts: a reply like {"card":{"content":"x"}} gives content x.
                // A missing key is skipped and a parse error is logged, and both end in null.
                if (resultJson.has("card")) {
                    JSONObject cardResultJsonObj = resultJson.getJSONObject("card");
                    if (cardResultJsonObj.has("content")) {
                        String type = cardResultJsonObj.getString("content");
                        logoResult.setContent(type);
                        return logoResult;
                    }
                }
            } catch (JSONException e) {
                KakaLibLog.Loge(TAG, e.getLocalizedMessage());
            }
            // 结果中没有可用的内容
            logoResult = null;
        }
        return logoResult;
    }

    /**
     * 去服务器查询图片 识别的结果
     *
     * @param logoFeature 图片特征
     */
    private String requestScanLogoResult(String logoFeature) {
        // Requires a result processor, whose FragmentActivity is passed to the API call along with
        // the feature.
        String scanLogoResultJson = KaKaLibApiProcesser.syncScanLogo(getDecodeResultProcesser().getFragmentActivity(), logoFeature);
        return scanLogoResultJson;
    }

    public String decodeLogoYUVImage(YuvImage data, Rect rect) {
        String result = KakaScanEngine.getLogoFeature(data.getYuvData(), data.getWidth(), data.getHeight(), rect);
        // An empty feature becomes null so that decode needs only one check.
        if (TextUtils.isEmpty(result)) {
            result = null;
        }
        return result;
    }

}
