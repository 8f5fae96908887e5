/*
 * Configures the chat header's right item as a follow toggle. onConfig reads the header interface
 * and the "right" item view. It then posts one message to a SafeHandler on the main looper, so the
 * view changes run on the UI thread. In a private chat with an Activity context, the item is shown
 * as a text label whose text, style and action follow isFocus; otherwise it is hidden.
 */
package com.taobao.quatavio.service.feature;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.container.common.model.Style;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;

public class ChatHeaderRightVisibleConfiger implements IHeaderConfiger {
    private boolean isPrivateChat;
    /**
     * Null means the follow state is unknown; the posted handler then leaves the item untouched,
     * neither showing nor hiding it.
     */
    private Boolean isFocus;

    public ChatHeaderRightVisibleConfiger(boolean isPrivateChat,Boolean isFocus) {
        this.isPrivateChat = isPrivateChat;
        this.isFocus = isFocus;
    }

    private Style getFocusStyle() {
        Style style = new Style();
        style.fontColor = "#000000";
        return style;
    }

    private Style getNoFocusStyle() {
        Style style = new Style();
        style.fontColor = "#F6002C";
        return style;
    }


    @Override
    public void onConfig(Context context,LayerTransactor transactor) {

        HeaderContract.Interface mHeaderInterface = transactor.getRemoteInterface(HeaderContract.Interface.class);
        final HeaderContract.Interface mHeaderInterface1 = mHeaderInterface;
        final View view = mHeaderInterface.getItemView("right");
        new SafeHandler(Looper.getMainLooper(), new SafeHandlerCallBack() {
            @Override
            public void handleMessage(Message msg) {

                if (mHeaderInterface1 != null && view != null && isFocus != null) {
                    if (isPrivateChat && context instanceof Activity) {
                        view.setVisibility(View.VISIBLE);
                        DynamicViewVO dynamicViewVO = mHeaderInterface.getItemVO("right");
                        // Without an item VO the view has already been made visible but keeps its
                        // previous content.
                        if(dynamicViewVO == null){
                            return;
                        }
                        dynamicViewVO.attr.viewType = "text";
                        // The label, font colour and action name switch together. A followed state
                        // shows "已关注" with onUnFocusClick, and an unfollowed one shows "加关注" with
                        // onFocusClick.
                        if (isFocus) {
                            dynamicViewVO.attr.viewValue = "已关注";
                            dynamicViewVO.style = getFocusStyle();
                            dynamicViewVO.action.actionValue = "onUnFocusClick";
                        } else {
                            dynamicViewVO.attr.viewValue = "加关注";
                            dynamicViewVO.style = getNoFocusStyle();
                            dynamicViewVO.action.actionValue = "onFocusClick";
                        }

                        mHeaderInterface.updateRightItem(dynamicViewVO);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }).sendEmptyMessage(1);

    }
}
