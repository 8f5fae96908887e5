/*
 * Holds one channel's display settings and moves them to and from an Android Bundle and JSON text,
 * using the same keys for both forms. Every serializer reads the logo through getLogoUrl, so any
 * pixel-size placeholder in the stored URL goes out already filled with 72. The Bundle parser
 * returns null unless one of four text fields is non-empty. The JSON parser returns a config for
 * any JSON that parses and null for empty or invalid text.
 */
package com.alipay.android.phone.inside.barcode.generate.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class CodeConfig {

    /**
     * These are placeholder tokens that filterLogoUrl looks for in logoUrl and replaces with a
     * fixed size of 72.
     */
    public static final String DEFAULT_PLACEHOLDER_WIDTH = "[pixelWidth]";
    public static final String IMG_FLEX_WIDTH_HEIGHT     = "_[pixelWidth]x[pixelWidth]";
    public static final String IMG_PLACEHOLDER_WIDTH     = "_[pixelWidth]x";
    public static final String IMG_TAOBAO_ORDER_WIDTH_HEIGHT = "_[imgWidth]x[imgHeight].jpg";
    public static final String IMG_TAOBAO_HEAD_WIDTH_HEIGHT = "&width=[imgWidth]&height=[imgHeight]&type=sns";

    /**
     * These keys are shared by Bundle entries and JSON fields, so each serializer's output can be
     * read by the matching parse.
     */
    static final String        KEY_CHANNEL_INDEX     = "channelIndex";
    static final String        KEY_CHANNEL_FULLNAME  = "channelFullName";
    static final String        KEY_ASSIGNEDCHANNEL_CHANNEL = "assignedChannel";
    static final String        KEY_CHANNEL_TIPS      = "channelTips";
    static final String        KEY_LOGO_URL          = "logoUrl";

    public String            channelIndex;    //通道信息
    public String            channelFullName; //渠道名称
    public String              assignedChannel; //当前配置引用的渠道
    public String              channelTips;     //渠道提示
    public String              logoUrl;              //logoUrl
    
    /**
     * @return the channelTips
     */
    public String getChannelTips() {
        return channelTips;
    }
    
    /**
     * @return the channelIndex
     */
    public String getChannelIndex() {
        return channelIndex;
    }
    
    /**
     * @return the channel full name
     */
    public String getChannelFullName() {
        return channelFullName;
    }
    
    /**
     * @return the assigned channel
     */
    public String getAssignedChannel() {
        return assignedChannel;
    }
    
    /**
     * @return the logo url
     */
    public String getLogoUrl() {
        // Callers and all three serializers get the sized URL, never the raw field.
        return filterLogoUrl();
    }
    
    /**
     * Returns logoUrl with its size placeholders filled with 72, leaving the field itself
     * unchanged. A null or empty URL is returned as is.
     */
    private String filterLogoUrl(){
        String filterLogoUrl = logoUrl;
        if(!TextUtils.isEmpty(logoUrl)){
            // Any of the three width tokens leads here, but only "[pixelWidth]" is replaced. The
            // other two tokens contain it, so "a_[pixelWidth]x[pixelWidth]" becomes "a_72x72".
            if(logoUrl.contains(DEFAULT_PLACEHOLDER_WIDTH) || logoUrl.contains(IMG_PLACEHOLDER_WIDTH) || logoUrl.contains(IMG_FLEX_WIDTH_HEIGHT)){
                int width = 72;
                filterLogoUrl = logoUrl.replace(DEFAULT_PLACEHOLDER_WIDTH, String.valueOf(width));
            }else if(logoUrl.contains(IMG_TAOBAO_ORDER_WIDTH_HEIGHT) || logoUrl.contains(IMG_TAOBAO_HEAD_WIDTH_HEIGHT)){
                int width = 72;
                filterLogoUrl = logoUrl.replace("[imgWidth]", String.valueOf(width)).replace("[imgHeight]", String.valueOf(width));
            }
        }
        return filterLogoUrl;
    }
    
    public Bundle serializeBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CHANNEL_INDEX, channelIndex);
        bundle.putString(KEY_CHANNEL_FULLNAME, channelFullName);
        bundle.putString(KEY_ASSIGNEDCHANNEL_CHANNEL, assignedChannel);
        bundle.putString(KEY_CHANNEL_TIPS, channelTips);
        bundle.putString(KEY_LOGO_URL, getLogoUrl());
        return bundle;
    }
    
    /**
     * Writes only name, tips and logo, so parse(String) on this output gives an empty index and
     * assigned channel. A JSON error is logged and an empty string is returned.
     */
    public String serializeSimpleJson() {
        String json = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_CHANNEL_FULLNAME, channelFullName);
            jsonObject.put(KEY_CHANNEL_TIPS, channelTips);
            jsonObject.put(KEY_LOGO_URL, getLogoUrl());
            json = jsonObject.toString();
        }catch (Throwable throwable){ 
            LoggerFactory.getExceptionLogger().addException("barcode","CodeConfigSimpleJsonEx",throwable);
        }
        return json;
    }
    
    /**
     * Writes all five fields with the logo already sized. On a JSON error it logs and returns an
     * empty string, which parse(String) turns into null.
     */
    public String serializeJson() {
        String json = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_CHANNEL_INDEX, channelIndex);
            jsonObject.put(KEY_CHANNEL_FULLNAME, channelFullName);
            jsonObject.put(KEY_ASSIGNEDCHANNEL_CHANNEL, assignedChannel);
            jsonObject.put(KEY_CHANNEL_TIPS, channelTips);
            jsonObject.put(KEY_LOGO_URL, getLogoUrl());
            json = jsonObject.toString();
        }catch (Throwable throwable){ 
            LoggerFactory.getExceptionLogger().addException("barcode","CodeConfigSerializeEx",throwable);
        }
        return json;
    }
    
    /**
     * Absent keys read as empty strings, so a config built here never holds null fields.
     */
    public static CodeConfig parse(Bundle bundle) {
        String channelIndex = bundle.getString(KEY_CHANNEL_INDEX, "");
        String channelFullName = bundle.getString(KEY_CHANNEL_FULLNAME, "");
        String assignedChannel = bundle.getString(KEY_ASSIGNEDCHANNEL_CHANNEL, "");
        String channelTips = bundle.getString(KEY_CHANNEL_TIPS, "");
        String logoUrl = bundle.getString(KEY_LOGO_URL, "");
        CodeConfig codeConfig = null;
        // logoUrl is left out of this check, so a bundle holding only a logo URL gives null.
        if(!TextUtils.isEmpty(channelIndex) || !TextUtils.isEmpty(channelFullName) || !TextUtils.isEmpty(assignedChannel) || !TextUtils.isEmpty(channelTips)){
            codeConfig = new CodeConfig();
            codeConfig.channelIndex = channelIndex;
            codeConfig.channelFullName = channelFullName;
            codeConfig.assignedChannel = assignedChannel;
            codeConfig.channelTips = channelTips;
            codeConfig.logoUrl = logoUrl;
        }
        return codeConfig;
    }
    
    /**
     * Unlike parse(Bundle), any valid JSON object yields a config even when every field is empty,
     * for example "{}". Empty text or a logged parse failure gives null.
     */
    public static CodeConfig parse(String json) {
        CodeConfig codeConfig = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String channelIndex = jsonObject.optString(KEY_CHANNEL_INDEX, "");
                String channelFullName = jsonObject.optString(KEY_CHANNEL_FULLNAME, "");
                String assignedChannel = jsonObject.optString(KEY_ASSIGNEDCHANNEL_CHANNEL, "");
                String channelTips = jsonObject.optString(KEY_CHANNEL_TIPS, "");
                String logoUrl = jsonObject.optString(KEY_LOGO_URL, "");
                
                codeConfig = new CodeConfig();
                codeConfig.channelIndex = channelIndex;
                codeConfig.channelFullName = channelFullName;
                codeConfig.assignedChannel = assignedChannel;
                codeConfig.channelTips = channelTips;
                codeConfig.logoUrl = logoUrl;
            } catch (Throwable throwable) {
                LoggerFactory.getExceptionLogger().addException("barcode","CodeConfigParseEx",throwable);
            }
        }
        return codeConfig;
    }
}
