/*
 * Turns scanner results into a ScanResultInfo, or handles them on the spot. parse takes the first
 * non-empty decoded text and hands it to realParse. realParse sends links matching one host list
 * to XiaoDianUrlFix.openJiedianApp, and lets interceptXiaodian consume links of a second list
 * through a one-time consent dialog or the lazily created XiaoDianUrlFix. Any other text is
 * wrapped as trimmed text. A null return means the text was empty, the activity was unusable, or
 * the scan was already handled; the shared XiaoDianUrlFix is released by onDestory.
 */
package com.taobao.quatavio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.util.PlatformLaunchUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 扫码结果解析类
 */
public class CodeResultParser {

    /**
     * Created on first use by xiaodianUrlfix and cleared by onDestory; volatile so the null check
     * in onDestory sees a value set on another thread.
     */
    private volatile XiaoDianUrlFix xiaoDianUrlFix;


    private boolean interceptXiaodian(final Activity activity, final String resultText){
        // The flag is set once the user accepts the dialog, so matching links show the dialog only
        // until then.
        boolean show = SharePreferenceHelper.getInstance().getSharedPreferences().getBoolean("XIAODIAN_DIALOG", false);
        //该二维码为只能使用 而且未显示公示弹窗那么 就显示公示窗
        if(isMatchUrl(resultText) && !show){
            showInputInfoDialog(activity, resultText);
            return true;
        }
        // Returning true tells realParse the text was consumed and no ScanResultInfo should be
        // built.
        if(xiaodianUrlfix(activity, resultText)){
            return true;
        }else{
            if(GlobalVar.isDebug){
                try{
                    // Debug builds only: text such as projectTag=abc stores abc. With more than
                    // one '=', only the part between the first two is kept, and a missing value
                    // throws into the ignored catch.
                    if(!TextUtils.isEmpty(resultText) && resultText.startsWith("projectTag")){
                        String projectTag = resultText.split("=")[1];
                        SharePreferenceHelper.getInstance().getSharedPreferences().edit().putString("ali.intime.mj.projectTag", projectTag).commit();
                    }
                }catch (Exception ignore){

                }
            }
        }
        return false;
    }

    public static boolean isMatchJiedian(@NonNull String url) {
        String config = OrangeConfigUtil.getConfig("JIEDIAN_URL", "ymobile-cn.ankerjiedian.com|d.jiediankeji.com");
        String[] jiedianList = config.split("\\|");
        for (String host : jiedianList) {
            if (url.contains(host)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMatchOutJumpApp(@NonNull String url) {
        String config = OrangeConfigUtil.getConfig("OUT_JUMP_SCHEME", "weixin://|dingTalk://|sinaweibo://|mqqapi://|mqzonewx://");
        String[] scheme = config.split("\\|");
        for (String host : scheme) {
            if (url.contains(host)) {
                return true;
            }
        }
        return false;
    }


    private boolean isMatchUrl(String url){
        String config = OrangeConfigUtil.getConfig("CHARGE_URL","https://b.dian.so/lhc");
        // Unlike the other two lists, this one is separated by commas.
        String[] strings = config.split(",");
        for(String host : strings){
            if(url.contains(host)){
                return true;
            }
        }
        return false;
    }

    public static boolean jumpOutApp(Context context,String url){
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Starts the activity only when some app resolves the intent; NEW_TASK allows the
            // start from a non-Activity context.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }else{
                // When nothing resolves, a known platform is launched by substring match, but the
                // method still returns false.
                if (url != null && url.contains("weixin")) {
                    PlatformLaunchUtil.launch(context, SHARE_MEDIA.WEIXIN);
                } else if (url != null && url.contains("sinaweibo")) {
                    PlatformLaunchUtil.launch(context, SHARE_MEDIA.SINA);
                } else if (url != null && url.contains("dingTalk")) {
                    PlatformLaunchUtil.launch(context, SHARE_MEDIA.DINGTALK);
                } else if(url != null && url.contains("mqzonewx")){
                    PlatformLaunchUtil.launch(context, SHARE_MEDIA.QQ);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 小电信息共享授权弹窗
     */
    private void showInputInfoDialog(final Activity activity, final String resultText){
        NoticeDialog dialog = new NoticeDialog(activity, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View v, int index) {
                // Index 0 is the first button added below and closes the scanner activity; any
                // other index records consent and processes the link again.
                if (activity != null) {
                    if (index == 0) {
                        activity.finish();
                    } else {
                        SharePreferenceHelper.getInstance().getSharedPreferences().edit().putBoolean("XIAODIAN_DIALOG", true).apply();
                        xiaodianUrlfix(activity, resultText);
                    }
                }
            }
        });
        dialog.setNoticeText("\u60a8\u540c\u610f\u55b5\u8857\u5c06\u60a8\u7684\u8eab\u4efd\u4fe1\u606f\uff08\u662f\u5426\u4f1a\u5458/\u5458\u5de5\uff09\u5171\u4eab\u4e88\u5c0f\u7535\uff0c\u5e76\u81ea\u670d\u52a1\u65b9\u83b7\u53d6\u60a8\u7684\u8ba2\u5355\u4fe1\u606f\uff0c\u4ee5\u6838\u9a8c\u60a8\u7684\u8eab\u4efd\u5e76\u786e\u4fdd\u60a8\u4eab\u53d7\u4e86\u5b8c\u6574\u7684\u5c0f\u7535\u4f18\u60e0\u670d\u52a1\u3002");
        dialog.addNoticeButton("\u6211\u62d2\u7edd");
        dialog.addNoticeButton("\u6211\u540c\u610f");
        dialog.show();
    }

    public void onDestory(){
        if(xiaoDianUrlFix != null){
            xiaoDianUrlFix.onDestory();
            xiaoDianUrlFix = null;
        }
    }

    /**
     * Stops at the first non-empty text, looking inside each MultiMaScanResult in order; an
     * exception on one entry is printed and the loop goes on. If no entry has text, bqcString
     * stays empty or null and realParse returns null.
     */
    public ScanResultInfo parse(Activity activity, BQCScanResult[] result){
        String bqcString = null;
        if (result != null && result.length != 0) {
            for(BQCScanResult bqcScanResult: result){
                try{
                    if(bqcScanResult instanceof MultiMaScanResult ){
                        MultiMaScanResult multiMaScanResult = (MultiMaScanResult) bqcScanResult;
                        MaScanResult[] maResults = multiMaScanResult.maScanResults;
                        for(MaScanResult maScanResult : maResults){
                            bqcString = maScanResult.text;
                            if(!TextUtils.isEmpty(bqcString)){
                                break;
                            }
                        }
                        if(!TextUtils.isEmpty(bqcString)){
                            break;
                        }
                    }else if(bqcScanResult instanceof MaScanResult ){
                        MaScanResult maScanResult = (MaScanResult) bqcScanResult;
                        bqcString = maScanResult.text;
                        if(!TextUtils.isEmpty(bqcString)){
                            break;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        return realParse(activity,bqcString);
    }

    /**
     * 真正解析。
     * @param activity
     * @param resultText   扫码得到的文本
     * @return
     */
    public ScanResultInfo realParse(final Activity activity, final String resultText) {
        if(activity == null || activity.isFinishing() || TextUtils.isEmpty(resultText)){
            return null;
        }
        // The jiedian check runs before the consent check, so a link matching both lists never
        // shows the dialog.
        if(isMatchJiedian(resultText)){
            XiaoDianUrlFix.openJiedianApp(activity,resultText);
            return null;
        }else if (interceptXiaodian(activity, resultText)) {
            return null;
        } else {
            ScanResultInfo resultInfo = new ScanResultInfo();
            // Only surrounding whitespace is trimmed; the emptiness check above ran on the
            // untrimmed text, so whitespace-only text yields an empty codeString.
            resultInfo.codeString = resultText.trim();
            return resultInfo;
        }
    }

    /**
     * 小电链接处理，按需创建 XiaoDianUrlFix
     */
    public synchronized boolean xiaodianUrlfix(final Activity activity, final String url) {
        // synchronized keeps two callers from creating separate instances.
        if(xiaoDianUrlFix == null){
            xiaoDianUrlFix = new XiaoDianUrlFix();
        }
        return xiaoDianUrlFix.xiaodianUrlfix(url,activity);
    }
}
