/*
 * Decides whether a text message holds a goods link by reading space-separated URLs from its local
 * ext and testing each one with MiaoJieItemUrlMatch. The public method forwards the message's
 * type, original data and local ext to a private check, and returns false for a null message.
 */
package com.taobao.quatavio.service;

import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.view.extend.goods.MiaoJieItemUrlMatch;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MJNewMessageExtUtil {

    /**
     * 判断一条文本消息里面是否包含喵街的商品链接
     * */
    public static boolean containGoodsUrlMessage(Message message){
        return message != null? containGoodsUrlMessage(message.getMsgType(), message.getOriginalData(), message.getLocalExt()):false;
    }


    /**
     * Returns null when the key is missing or its value prints as text starting with "[";
     * otherwise returns the non-empty space-separated pieces. For example, "a  b" splits into "a",
     * "" and "b", and two pieces are kept.
     */
    private static List<String> getUrlsInExt(Map<String, Object> orginalMessageExt) {
        if(null == orginalMessageExt || !orginalMessageExt.containsKey("urlsInTextMsg")){
            return null;
        }
        Object urlsObj = orginalMessageExt.get("urlsInTextMsg");
        String urlString = String.valueOf(urlsObj);
        if(null == urlString || urlString.startsWith("[")){
            return null;
        }
        String[] urlsArray = urlString.split(" ");
        List<String> urls = new ArrayList<>(urlsArray.length + 2);
        for(String url: urlsArray){
            if(!TextUtils.isEmpty(url)){
                urls.add(url);
            }
        }
        return urls;
    }

    /**
     * True only for type 101 with non-empty text and at least one URL, as soon as the matcher
     * accepts one of the URLs.
     */
    private static boolean containGoodsUrlMessage(int msgType, Map<String, Object> originalData, Map<String, Object> localExtData){
        if(msgType != 101){
            return false;
        }
        TextMsgBody textMsgBody  = new TextMsgBody(originalData);
        String content = textMsgBody.getText();
        List<String> urls = getUrlsInExt(localExtData);
        if(null != urls && urls.size() != 0 && null != urls.get(0)&& !TextUtils.isEmpty(content)){
            for(String url: urls){
                if(MiaoJieItemUrlMatch.getInstance().isMiaojieItemUrl(url, Env.getApplication())){
                    return true;
                }
            }
        }
        return false;
    }

}
