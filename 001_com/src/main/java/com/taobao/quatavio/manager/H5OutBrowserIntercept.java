/*
 * Decides whether a web page URL may stay inside the app, and otherwise offers to open it in an
 * outside app. checkUrl accepts the URL when WVServerConfig reports it as trusted or third-party,
 * or when its host matches the local whitelist read from configuration once in the constructor. A
 * rejected URL shows a two-button NoticeDialog. Both buttons finish the host Activity, and the
 * first also tries to launch the URL through ACTION_VIEW. Only one such dialog is kept per
 * instance, in openBlackListDialog.
 */
package com.taobao.quatavio.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.config.WVServerConfig;
import android.text.TextUtils;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.OrangeConfigUtil;

import java.util.Locale;

public class H5OutBrowserIntercept {

    private Activity context;
    private String localDomainPattern;// 本地配置本地需要打开的域名白名单

    public H5OutBrowserIntercept(Activity context){
        this.context = context;
        localDomainPattern = OrangeConfigUtil.getConfig("LOCAL_DOMAIN_PATTERN","");
    }

    /**
     * Returns true when the URL may load in-app. A false result has already shown the
     * outside-browser dialog as a side effect, so callers only need to stop loading.
     */
    public boolean checkUrl(final String url){
        boolean flag;
        if(WVServerConfig.isTrustedUrl(url) || WVServerConfig.isThirdPartyUrl(url) || matchLocalDomainPattern(url)){
            flag = true;
        }else{
            flag = false;
        }
        if(!flag){
            openOutBrowserDialog(url);
        }
        return flag;
    }

    /**
     * 匹配本地域名白名单
     */
    private boolean matchLocalDomainPattern(String url){
        boolean flag = false;
        String host = null;
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A URL that fails to parse, or has no host (such as "about:blank"), never matches.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        String[] patterns = localDomainPattern.split("\\|");
        for (String pattern : patterns){
            if(TextUtils.isEmpty(pattern)){
                continue;
            }
            String domain = pattern.trim().toLowerCase(Locale.US);
            // Leading dots are stripped so that ".example.com" and "example.com" behave alike, and
            // a pattern made only of dots becomes empty and is skipped.
            while (domain.startsWith(".")) {
                domain = domain.substring(1);
            }
            if(!TextUtils.isEmpty(domain) && (host.equals(domain) || host.endsWith("." + domain))){
                flag = true;
                break;
            }
        }
        return flag;
    }

    private NoticeDialog openBlackListDialog;
    private void openOutBrowserDialog(final String url) {
        // Any earlier dialog is cancelled first, so at most one outside-browser prompt is open at
        // a time.
        if(openBlackListDialog != null) {
            openBlackListDialog.cancel();
            openBlackListDialog = null;
        }
        // Built anew on each call, so its text and button action use the url of this call.
        if (openBlackListDialog == null) {
            openBlackListDialog = new NoticeDialog(context,
                    new NoticeDialog.NoticeDialogListener() {
                        @Override
                        public void onClick(View view, int index) {
                            switch (index) {
                                case 0:
                                    // If no app handles ACTION_VIEW for this URI, startActivity
                                    // throws and the exception is caught before finish(), so the
                                    // Activity stays open.
                                    try {
                                        if (!TextUtils.isEmpty(url)) {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(url));
                                            H5OutBrowserIntercept.this.context.startActivity(intent);
                                            H5OutBrowserIntercept.this.context.finish();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 1:
                                    H5OutBrowserIntercept.this.context.finish();
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
            // The notice text is the open_outside_text string resource formatted with the rejected
            // URL.
            openBlackListDialog.setNoticeText(context.getString(R.string.open_outside_text,url));
            openBlackListDialog.addNoticeButton("确认");
            openBlackListDialog.addNoticeButton("取消");
        }
        // Showing a dialog on a finishing Activity has no valid window to attach to, so the dialog
        // is shown only while the Activity is still alive.
        if (!context.isFinishing() &&
            !openBlackListDialog.isShowing())
            openBlackListDialog.show();
    }

}
