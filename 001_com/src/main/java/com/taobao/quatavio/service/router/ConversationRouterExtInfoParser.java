/*
 * Copies extra routing parameters and appends them as a query string to a URL. The map is copied
 * at construction time. jsonExtendInfo stays null when the input is null or empty, and
 * append2UrlStr then returns the URL unchanged.
 */
package com.taobao.quatavio.service.router;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ConversationRouterExtInfoParser {
    private Map<String, String> jsonExtendInfo;
    public ConversationRouterExtInfoParser(Map<String, String> attachExtInfo){
        if(attachExtInfo != null && !attachExtInfo.isEmpty()){
            if(jsonExtendInfo == null){
                jsonExtendInfo = new HashMap<>();
            }
            jsonExtendInfo.putAll(attachExtInfo);
        }
    }

    public String append2UrlStr(String baseUrl){
        String url = baseUrl;
        if(TextUtils.isEmpty(url)){
            return url;
        }

        //把jsonExtendInfo拼到router url里
        if(jsonExtendInfo != null && !jsonExtendInfo.isEmpty()){
            StringBuilder sb = new StringBuilder();
            sb.append(url);

            // Keys and values are appended without URL encoding, in HashMap iteration order. For
            // example, base a?x=1 with {k=v} gives a?x=1&k=v, and base a gives a?k=v.
            for(Map.Entry<String, String> entry:jsonExtendInfo.entrySet()){
                // Rechecks the growing string on each pass, so only the first pair gets '?' when
                // the base has no query.
                if(sb.toString().contains("?")){
                    sb.append("&");
                }else{
                    sb.append("?");
                }
                sb.append(entry.getKey());
                sb.append('=');
                sb.append(entry.getValue());
            }
            url = sb.toString();
        }
        return url;
    }
}
