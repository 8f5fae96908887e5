/*
 * Acts as a navigation preprocessor that reads share parameters from the intent's URL and opens a
 * bottom share menu. The menu is built from MShare, MShareTool and ShareView when enough fields
 * are present. It returns false whether or not the menu was shown.
 */
package com.taobao.quatavio.nav;

import com.quanoto.android.modular_framework.nav.Nav;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.quatavio.MShare;
import com.taobao.quatavio.MShareTool;
import com.taobao.shoppingstreets.view.ShareView;

import java.util.HashMap;

public class ShareNavPreprocessor implements Nav.NavPreprocessor {
    public Activity context;

    public ShareNavPreprocessor(Activity context){
        this.context = context;
    }
    @Override
    public boolean beforeNavTo(Intent intent) {
        HashMap<String,String> paramMap = NavUtil.getParamFromUrlIntent(intent);
        String sharetitle = "";
        String shareCustomer = "";
        String content = "";
        String imgurl = "";
        String linkurl = "";
        String description = "";
        String imageCotent = "";
        // If paramMap is null, the exception is printed and every field keeps its empty default. A
        // missing key yields null, which TextUtils.isEmpty treats as empty.
        try {
            linkurl = paramMap.get("url");
            imgurl = paramMap.get("pic");
            content = paramMap.get("content");
            sharetitle = paramMap.get("title");
            description = paramMap.get("description");
            imageCotent = paramMap.get("imgContent");
            shareCustomer = paramMap.get("customer");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sharing needs a link, at least one of pic or imgContent, and at least one of content,
        // title or description. For example, url plus pic plus title is enough, but url plus title
        // alone is rejected.
        if (TextUtils.isEmpty(linkurl) || (TextUtils.isEmpty(imgurl) && TextUtils.isEmpty(imageCotent))
                || (TextUtils.isEmpty(content) && TextUtils.isEmpty(sharetitle)&& TextUtils.isEmpty(description))) {
            return false;
        }

        MShare mShare = new MShare(context);
        MShareTool mShareTool = new MShareTool();
        ShareView shareView = new ShareView(context, mShare, mShareTool);
        // Fields are set on mShare after ShareView already holds it, and before showBottomMenu
        // reads them.
        mShare.title(sharetitle)
                .image(imgurl)
                .content(content)
                .url(linkurl)
                .description(description)
                .imageContent(imageCotent)
                .customer(shareCustomer);
        shareView.showBottomMenu();
        return false;
    }
}
