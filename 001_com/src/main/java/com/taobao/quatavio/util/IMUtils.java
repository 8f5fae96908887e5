/*
 * Rewrites share URLs so that they carry exactly one bizTrc tracking parameter naming the IM
 * context: group, private chat or one-to-one video detail. Each append method first calls
 * ifUrlContainsKey to strip every existing bizTrc parameter. It then calls urlAppend, which adds
 * the new parameter with the right separator. getMainGroupTargetIdByGroup chooses which target id
 * identifies a group.
 */
package com.taobao.quatavio.util;

import android.text.TextUtils;

import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.quatavio.utils.MJLogUtil;

import java.net.URLEncoder;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class IMUtils {
    private static final String IM_SHARE_KEY="bizTrc=";
    /**
     * Ends in a dash so that the encoded group id follows directly, e.g. bizTrc=im-g-123.
     */
    private static final String IM_GROUP_SHARE_KEY=IM_SHARE_KEY+"im-g-";
    private static final String IM_PRIVATE_SHARE_KEY=IM_SHARE_KEY+"im-u";
    private static final String IM_1v1_SHARE_KEY=IM_SHARE_KEY+"video-goodsdetail";

    /**
     * A non-empty m_categoryId selects the group tag with the id URL-encoded; otherwise the
     * private tag is used. If the stripped URL is empty, the original url is returned. Example:
     * "a?x=1&bizTrc=old&y=2" with id "g1" becomes "a?x=1&y=2&bizTrc=im-g-g1".
     */
    public static String appendShareUrlForIMPorG(String url,String m_categoryId){
        String resUrl = url;
        StringBuilder stringBuilder = ifUrlContainsKey(url, IM_SHARE_KEY);
        if(!TextUtils.isEmpty(m_categoryId)){
            try {
                m_categoryId=URLEncoder.encode(m_categoryId,"UTF-8");
            }catch (Exception e){
                // If encoding fails, the raw id is used.
                MJLogUtil.logE("IMLauncher", e.getMessage());
            }
            String newParam=IM_GROUP_SHARE_KEY+m_categoryId;
            if(!TextUtils.isEmpty(stringBuilder)){
                StringBuilder resBuilder =  urlAppend(stringBuilder.toString(),newParam);
                resUrl = resBuilder.toString();
            }
        }else{
            String newParam=IM_PRIVATE_SHARE_KEY;
            if(!TextUtils.isEmpty(stringBuilder)){
                StringBuilder resBuilder =  urlAppend(stringBuilder.toString(),newParam);
                resUrl = resBuilder.toString();
            }
        }
        return resUrl;
    }


    /**
     * Uses the same strip-then-append steps as the group variant, always with the IM_1v1_SHARE_KEY
     * tag.
     */
    public static String appendShareUrlFor1v1(String url){
        String resUrl = url;
        StringBuilder stringBuilder = ifUrlContainsKey(url, IM_SHARE_KEY);
        String newParam=IM_1v1_SHARE_KEY;
        if(!TextUtils.isEmpty(stringBuilder)){
            StringBuilder resBuilder =  urlAppend(stringBuilder.toString(),newParam);
            resUrl = resBuilder.toString();
        }

        return resUrl;
    }

    /**
     * Returns targetId only when the group is null. A group of type "G" that has linked groups is
     * identified by its first linked group's target id; any other group uses its own target id.
     */
    public static String getMainGroupTargetIdByGroup(Group mGroup,String targetId){
        String m_categoryId = targetId;
        if(null == mGroup){
            return targetId;
        }
        if(Objects.equals(mGroup.getGroupType(),"G")&&mGroup.getLinkGroups()!=null&&mGroup.getLinkGroups().size()>0){
            m_categoryId = ((Target) mGroup.getLinkGroups().get(0)).getTargetId();
        }else{
            m_categoryId = mGroup.getTargetId();
        }
        return m_categoryId;
    }

    /**
     * Returns the URL with every keyStr parameter removed. An empty url gives an empty builder,
     * and a url without the key, or any exception, gives the url unchanged.
     */
    public static StringBuilder ifUrlContainsKey(String url,String keyStr){
        if(TextUtils.isEmpty(url)){
            return new StringBuilder();
        }
        try {
            String srcStr=""+keyStr;
            StringBuilder sb = new StringBuilder();
            if(url.contains(srcStr)){
                sb.append(buildNewUrl(url, srcStr));
                // Each pass removes only the first occurrence, so the loop repeats until none
                // remain.
                while (sb.toString().contains(srcStr)){
                    sb.replace(0, sb.length(),buildNewUrl(sb.toString(), srcStr).toString());
                }
                return sb;
            }
        }catch (Exception e){
            MJLogUtil.logE("IMLauncher", e.getMessage());
        }
        return new StringBuilder(url);
    }

    /**
     * Keeps the text before the key, dropping one trailing &, and everything from the first &
     * after the key, which cuts out the key and its value. Example: "a?x=1&bizTrc=1" becomes
     * "a?x=1".
     */
    @NotNull
    private static StringBuilder buildNewUrl(String url, String srcStr) {
        StringBuilder sb =  new StringBuilder();
        int keyIndex = url.indexOf(srcStr);
        sb.append(url,0,keyIndex);
        if(sb.toString().endsWith("&")){
            //去掉多余的&符号
            sb.deleteCharAt(sb.length()-1);
        }
        //检测关键字后面是否还有其余参数
        String substring = url.substring(keyIndex);
        if(!TextUtils.isEmpty(substring)){
            if(substring.contains("&")){
                int i = substring.indexOf("&");
                sb.append(substring.substring(i));
            }
        }
        return sb;
    }

    /**
     * An empty url gives an empty builder. Otherwise it adds ? when the url has none and & unless
     * the url already ends in ? or &, e.g. "a?x=1" with p gives "a?x=1&p", and "a?" gives "a?p".
     */
    private static StringBuilder urlAppend(String url,String param){
        StringBuilder url_sb = new StringBuilder();
        if(TextUtils.isEmpty(url)){
            return url_sb;
        }
        url_sb.append(url);
        if(!url.contains("?")){
            url_sb.append("?");
        }
        if(!url.endsWith("?")&&!url.endsWith("&")){
            url_sb.append("&");
        }
        url_sb.append(param);
        return url_sb;
    }
}
