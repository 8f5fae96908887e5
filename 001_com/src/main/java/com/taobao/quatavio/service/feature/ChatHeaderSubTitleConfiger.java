/*
 * Shows or hides the chat header subtitle and, when working is true, fills it with a rich-text
 * status. Visibility is set at once on the calling thread, while the content is built in a
 * SafeHandler message posted to the main looper. The rich-text value is a JSON array of two child
 * view models, an icon image and a text. fastjson serialises that array into the parent's
 * viewValue.
 */
package com.taobao.quatavio.service.feature;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.common.model.Style;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;

import java.util.ArrayList;
import java.util.List;

public class ChatHeaderSubTitleConfiger implements IHeaderConfiger{
    public static int WORKING = 1;
    public static int GONE = 0;
    public static int BUSY = -1;


    private boolean inWorking;

    /**
     * The flag drives both the subtitle visibility and whether any content is set; it is assigned
     * only here, so it stays fixed for the instance.
     */
    public ChatHeaderSubTitleConfiger(boolean working) {
        inWorking = working;
    }

    @Override
    public void onConfig(Context context,LayerTransactor transactor) {
        HeaderContract.Interface mHeaderInterface = transactor.getRemoteInterface(HeaderContract.Interface.class);

        View view = mHeaderInterface.getItemView("subtitle");

        // A missing subtitle view is skipped, but the content is still posted when working is
        // true.
        if(view != null){
            view.setVisibility(inWorking?View.VISIBLE:View.GONE);
        }


        if (inWorking) {
            final HeaderContract.Interface mHeaderInterface1 = mHeaderInterface;
            new SafeHandler(Looper.getMainLooper(), new SafeHandlerCallBack() {
                @Override
                public void handleMessage(Message msg) {
                    if (mHeaderInterface1 != null) {
                        DynamicViewVO dynamicViewVO = new DynamicViewVO();
                        dynamicViewVO.attr = new Attr();
                        dynamicViewVO.attr.viewType = "richtext";
                        List<DynamicViewVO> textlist = new ArrayList<>();
                        DynamicViewVO textIcon = new DynamicViewVO();
                        textIcon.attr = new Attr();
                        textIcon.style = new Style();
                        // The icon is fixed at 20 by 20. The text part sets no style, and its
                        // leading space separates it from the icon.
                        textIcon.style.height = 20;
                        textIcon.style.width = 20;
                        textIcon.attr.viewType = "webImage";
                        textIcon.attr.viewValue = "https://gw.alicdn.com/imgextra/i2/O1CN01w7iESB1vbWh23J0Q3_!!6000000006191-2-tps-54-54.png";
                        textlist.add(textIcon);


                        DynamicViewVO text = new DynamicViewVO();
                        text.attr = new Attr();
                        text.attr.viewType = "text";
                        text.attr.viewValue = " 忙碌中";
                        textlist.add(text);

                        dynamicViewVO.attr.viewValue = JSON.toJSONString(textlist);
                        mHeaderInterface1.setSubTitle(dynamicViewVO);
                    }
                }
            }).sendEmptyMessage(1);

        }
    }
}
