/*
 * Shows the native share menu for content that a Weex page describes. doShare parses the JSON into
 * a ShareItem, and initShare builds a fresh MShare, MShareTool and ShareView for the current
 * Activity. doShare then fills in the content and opens the bottom menu. For shareType "2" the
 * image is decoded from imgData by stringToBitmap; otherwise it comes from pic.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.MShare;
import com.taobao.quatavio.MShareTool;
import com.taobao.quatavio.aliweex.model.ShareItem;
import com.taobao.shoppingstreets.view.ShareView;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXShareModule extends WXModule {

    private MShare shareSdk;
    private MShareTool shareTool;
    private ShareView shareView;

    @JSMethod
    public void doShare(String args, JSCallback callback){
        // A non-Activity context or empty args does nothing, and the callback is never invoked
        // here.
        if (mWXSDKInstance.getContext() instanceof Activity && !TextUtils.isEmpty(args)) {

            initShare((Activity) mWXSDKInstance.getContext() );
            ShareItem shareItem = JSON.parseObject(args,ShareItem.class);
            if(shareItem.shareType!=null && shareItem.shareType.equals("2")){
                Bitmap bitmap =  stringToBitmap(shareItem.imgData);
                shareSdk.content(shareItem.content).description(shareItem.text).image(bitmap)
                        .url(shareItem.url).title(shareItem.title);
            }else {
                shareSdk.content(shareItem.content).description(shareItem.text).image(shareItem.pic)
                        .url(shareItem.url).title(shareItem.title);
            }
            shareView.showBottomMenu();
        }
    }

    private void initShare(Activity activity){
        shareSdk = new MShare(activity);
        shareTool = new MShareTool();
        shareView = new ShareView(activity,shareSdk,shareTool);
    }

    /**
     * 把一个字符串转化为bitmap对象
     */
    private Bitmap stringToBitmap(String str){
        Bitmap bitmap = null;
        try {
            // Decodes the segment after the first comma as Base64, so for a,b,c it decodes b. With
            // no comma the exception is logged, and for undecodable bytes BitmapFactory returns
            // null; either way the image is null.
            String[] temp = str.split(",");
            byte[] data = Base64.decode(temp[1], Base64.DEFAULT);
            bitmap =  BitmapFactory.decodeByteArray(data,0,data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


}
