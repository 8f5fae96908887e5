/*
 * Base for objects that react to scan decoding. Each one keeps the scan controller and the
 * activity that subclasses use to show dialogs and restart the preview. It offers overridable
 * hooks with default answers for preparation, the success sound and the success animation, and it
 * leaves result and failure handling abstract. After destory, both getters return null.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import androidx.fragment.app.FragmentActivity;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.taobao.verify.Verifier;

public abstract class KakaLibAbsDecodeResultProcesser {

    private KakaLibScanController scanController;
    private FragmentActivity fragmentActivity;

    public KakaLibAbsDecodeResultProcesser(KakaLibScanController scanController, FragmentActivity activity) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.scanController = scanController;
        this.fragmentActivity = activity;
    }

    public KakaLibScanController getScanController() {
        return scanController;
    }

    public void setScanController(KakaLibScanController scanController) {
        this.scanController = scanController;
    }

    public FragmentActivity getFragmentActivity() {
        return fragmentActivity;
    }

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    /**
     * 如果需要在获取图片之前做一些配置操作，请写在这个方法里
     *
     * @return 默认false
     */
    public boolean decodePrepare() {
        return false;
    }

    /**
     * 返回一个布尔值，表示是否需要播放提示音（这个实现是播放提示音的方法调用前的hook）
     * @return 默认true
     */
    public boolean needPlayDecodeSuccessSound() {
        return true;
    }

    /**
     * 是否需要显示扫码到中心点的效果，默认true
     */
    public boolean needShowDecodeSuccessAnimation() {
        return true;
    }

    /**
     * Clears both references so the processor no longer holds the activity. Code that runs later
     * must check getFragmentActivity for null, as the subclasses' callbacks do before showing
     * results.
     */
    public void destory() {
        this.fragmentActivity = null;
        this.scanController = null;
    }

    /**
     * 处理一维码，二维码，快递码回调
     */

    public abstract <T> boolean handleDecodeResult(T decodeResult, KakaLibImageWrapper bundle);

    /**
     * 处理SDK解码错误后的方法
     */
    public abstract boolean decodeFailed(Throwable result);
}
