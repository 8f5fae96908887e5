/*
 * Decides, for each URL the web view offers for override, whether the hosting activity's close
 * button is shown, then leaves loading to the base client. The button shows when the URL query
 * contains "poplayer_force_closebtn" or the config item sets showCloseBtn.
 */
package com.taobao.quatavio.poplayer;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.View;
import android.webkit.WebView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.poplayer.business.datatype.PoplayerConfigsResult;
import com.taobao.shoppingstreets.poplayer.util.PopLayerLog;

import java.net.URL;

public class PoplayerWebViewClient extends WVWebViewClient {

    private final PoplayerConfigsResult.PopInfo mConfigItem;

    public PoplayerWebViewClient(Context context, PoplayerConfigsResult.PopInfo configItem) {
        super(context);
        mConfigItem = configItem;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            Context context = view.getContext();
            // findViewById needs an Activity, so other contexts skip the button logic.
            if (context instanceof Activity == false) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            URL url0 = new URL(url);
            String query = url0.getQuery(); // 获取query部分
            // Substring match on the raw query, so "a=poplayer_force_closebtn_x" also counts.
            boolean showCloseBtnByQuery = query == null ? false : query.contains("poplayer_force_closebtn");
            boolean showCloseBtnByConfig = false;
            // The instanceof test is false for a null config item, leaving the config flag off.
            if (mConfigItem instanceof PoplayerConfigsResult.PopInfo) {
                showCloseBtnByConfig = mConfigItem.showCloseBtn;
            }
            boolean showCloseBtn = showCloseBtnByQuery | showCloseBtnByConfig;
            int visibility = showCloseBtn ? View.VISIBLE : View.GONE;
            Activity activity = (Activity) context;
            activity.findViewById(R.id.btn_close).setVisibility(visibility);// 根据query或配置决定是否显示关闭按钮

            PopLayerLog.Logi("PoplayerWebViewClient.shouldOverrideUrlLoading?showCloseBtnByQuery=%s&showCloseBtnByConfig=%s", showCloseBtnByQuery, showCloseBtnByConfig);

            return super.shouldOverrideUrlLoading(view, url);
        } catch (Throwable e) {
            // A malformed URL or a missing btn_close view ends here; the URL is still handed to
            // the base client.
            PopLayerLog.dealException("PoplayerWebViewClient.shouldOverrideUrlLoading.error." + e.toString(), e);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
