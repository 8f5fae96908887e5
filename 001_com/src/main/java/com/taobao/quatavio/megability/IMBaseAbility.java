/*
 * Handles two IM calls. updateProfile starts a profile lookup for targetId and at once reports an
 * empty finish result. sendIMText turns the hex targetId into bytes, decrypts it, and sends the
 * text content through sendGoodsMsg. Both return ExecutingResult, and the real outcome reaches the
 * caller through the AbilityCallback. sendGoodsMsg first asks MessageSendService to build send
 * models, supplying a text message for the conversation it is given. It then passes those models
 * to MJMessageServiceFacade.sendMessages and maps completion or error onto the callback.
 */
package com.taobao.quatavio.megability;

import android.text.TextUtils;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.quatavio.service.conversationdataservice.MJMessageServiceFacade;
import com.taobao.quatavio.service.conversationdataservice.MJProfileServiceFacade;
import com.taobao.quatavio.service.conversationdataservice.MessageSendService;
import com.taobao.quatavio.util.DESEncrypt;
import com.taobao.quatavio.utils.CommonUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IMBaseAbility implements IAbility {

    @Nullable
    @Override
    public ExecuteResult execute(@NotNull String api, @NotNull IAbilityContext iAbilityContext, @NotNull Map<String, ?> map, @NotNull AbilityCallback abilityCallback) {
        // The finish callback is sent straight after listSingleProfile returns, and nothing from
        // the lookup is passed back to the caller.
        if ("updateProfile".equalsIgnoreCase(api)) {
            String targetId=(String) map.get("targetId");
            if(TextUtils.isEmpty(targetId)){
                return new ErrorResult("400","参数 targetId 不能为空",null);
            }
            MJProfileServiceFacade.listSingleProfile(targetId,null);
            abilityCallback.finishCallback(new FinishResult(new HashMap<String, Object>(),"result"));
            return new ExecutingResult();
        }
        if ("sendIMText".equalsIgnoreCase(api)) {
            String targetId=null;
            String content=null;
            String bizType=null;
            // The defaults are sendType "-1" and flag "G", and only bizType "10211" switches them
            // to "3" and "U". For example, bizType "10211" gives ("3","U"), and any other bizType,
            // including null, gives ("-1","G").
            String sendType = "-1";
            String flag="G";
            // Any exception from hex parsing, decryption or a non-String cast is printed and
            // swallowed. If decryption throws, content and bizType also stay null because they are
            // read afterwards, so the checks below return a 400 error.
            try {
                targetId= DESEncrypt.decrypt(DESEncrypt.hexStringToBytes((String) map.get("targetId")), DESEncrypt.DEFAULT_SECRET_KEY);
                content=(String) map.get("content");
                bizType=(String) map.get("bizType");
                // Objects.equals keeps a null bizType on the defaults instead of throwing.
                if(Objects.equals(bizType,"10211")){
                    sendType = "3";
                    flag="U";
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            if(TextUtils.isEmpty(targetId)){
                return new ErrorResult("400","参数 targetId 不能为空",null);
            }
            if(TextUtils.isEmpty(content)){
                return new ErrorResult("400","参数 content 不能为空",null);
            }
            // targetId is already known to be a non-empty String here, so String.valueOf hands it
            // on unchanged.
            sendGoodsMsg(abilityCallback,content,String.valueOf(targetId),bizType,sendType,flag);
            return new ExecutingResult();
        }
        return new ErrorResult("501","apiNotFound",null);
    }

    /**
     * Wraps the single target in a one-element list of send models. Errors reach the caller as
     * code 500 when no message was built, and otherwise as the code and message from sendMessages.
     */
    private void sendGoodsMsg(@NotNull AbilityCallback abilityCallback, String content, String targetId, String bizType, String sendType,String flag){
        MessageSendService.createListShareMessage(
                Collections.singletonList(
                        new MessageSendService.MJSendMessageModel(targetId, sendType, bizType, flag)),
                new MessageSendService.SendGoodsMessageCallback() {
                    @Override
                    public void onComplete(List<SendMessageModel> messages) {
                        // A null or empty list from the builder ends the call with a 500 error,
                        // and nothing is sent.
                        if(!CommonUtil.isNotEmpty(messages)){
                            abilityCallback.errorCallback(new ErrorResult("500","message create failed",null));
                            return;
                        }
                        // Per-message data is ignored; only onComplete and onError reach the
                        // caller.
                        MJMessageServiceFacade.sendMessages(messages, null, new DataCallback<List<Message>>() {
                            @Override
                            public void onData(List<Message> dataList) {

                            }

                            @Override
                            public void onComplete() {
                                Map<String, Object>map=new HashMap<>();
                                FinishResult finishResult=new FinishResult(map,"result");

                                abilityCallback.finishCallback(finishResult);
                            }
                            @Override
                            public void onError(String s, String s1, Object o) {
                                // The SDK's first two strings become the error code and message,
                                // and the third argument is dropped.
                                abilityCallback.errorCallback(new ErrorResult(s,s1,null));
                            }
                        });
                    }
                    // For the conversation it is handed, the same content becomes a text message
                    // addressed by that conversation's code.
                    @Override
                    public SendMessageModel onCreateSendMessageModel(Conversation conversation) {
                        return MessageSendService.createTextMessage(content, conversation.getConversationCode());
                    }
                });
    }
}
