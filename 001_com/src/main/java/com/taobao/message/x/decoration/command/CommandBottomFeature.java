/*
 * Adds a web frame at the bottom of a chat when the chat's business data asks for one. On mount it
 * parses the runtime context's bizData as JSON and reads bottomInteract.url. If that URL is
 * non-empty, it assembles a FrameComponent into the group under a fixed id, with the URL as its
 * prop.
 */
package com.taobao.message.x.decoration.command;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.x.decoration.operationarea.frame.FrameComponent;
import com.taobao.message.x.decoration.operationarea.frame.FrameContract;

@ExportExtension
public class CommandBottomFeature extends ChatBizFeature {

    private static final String TAG = "CommandBottomFeature";

    public static final String NAME = "extension.message.chat.commandBottom";
    /**
     * This id is given to the assembled frame, so other code can find the bottom area by this
     * value.
     */
    public static final String ID_BOTTOM_AREA = "mpm_bottom_operation_area";
    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup group) {
        super.componentWillMount(group);
        String bizData = group.getRuntimeContext().getBizData();
        // url stays null unless the parse below succeeds and finds bottomInteract.url. A null url
        // means no frame is added.
        String url = null;
        // Missing or malformed bizData, or a bottomInteract that is not an object, ends in the
        // catch block with url still null. The exception is only logged, so mounting continues.
        try {
            JSONObject object = JSON.parseObject(bizData);
            if (object.containsKey("bottomInteract")){
                JSONObject data = object.getJSONObject("bottomInteract");
                if (data.containsKey("url")){
                    url = data.getString("url");
                }
            }
        }catch (Exception e){
            MessageLog.e(TAG,e.toString());
        }

        // Both null and empty URLs skip assembly. For example, {"bottomInteract":{"url":""}} adds
        // no frame.
        if (!TextUtils.isEmpty(url)){
            FrameComponent frameComponent = new FrameComponent();
            frameComponent.setId(ID_BOTTOM_AREA);
            FrameContract.Props frameProps = new FrameContract.Props();
            frameProps.setUrl(url);
            group.assembleComponent(frameComponent,frameProps);
        }
    }
}
