/*
 * Carries one explained item: ids, status, type, thumbnail and title. Attributes and properties
 * are held twice, once as raw text in the String fields and once as typed objects in attributeDTO
 * and propertiesDTO. Every accessor only reads or writes its own field, so nothing keeps the text
 * and object forms in step. The class implements Serializable, and so do both typed nested
 * classes.
 */
package com.quanoto.android.miaojie_live_bundle.model;

import java.io.Serializable;

public class ItemExplainContent implements Serializable {

    /**
     * attributeDTO : {"addRecommendDateTimes":null,"catId":null,"counterNo":null,"jumpUrl":null,"lineNo":null,"mallNo":null,"mpItemId":null,"recommendDate":null}
     * attributes : {}
     * catId : 0
     * contentId :
     * contentTitle : null
     * explainId : 0
     * mpItemId : 23146906
     * outLiveId : 0
     * properties : {"maxLabelPrice":2900,"maxPromotionPrice":1999,"minEstimatedPrice":59,"minLabelPrice":2900,"minPromotionPrice":1999}
     * spuId : 0
     * status : 30
     * thumbnail :

     * type : 1
     */

    private String attributes;
    private int catId;
    /**
     * A String, although the sample shows 0; compare it as text.
     */
    private String explainId;
    private String contentId;
    private String contentTitle;
    private String mpItemId;
    private long outLiveId;
    /**
     * Raw text only; it is never parsed into propertiesDTO here.
     */
    private String properties;
    private long spuId;
    /**
     * Sample value is 30; this class gives the number no meaning.
     */
    private int status;
    private String thumbnail;

    /**
     * A String, although the sample shows 1, so compare with "1".equals(type) and not as a number.
     */
    private String type;
    /**
     * Typed form of the attributes data; it is null until set and is independent of the attributes
     * string.
     */
    private ItemExplainAttributes attributeDTO;
    /**
     * Typed prices; null until set, and never filled from the properties string here.
     */
    private ItemExplainProperties propertiesDTO;

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getExplainId() {
        return explainId;
    }

    public void setExplainId(String explainId) {
        this.explainId = explainId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getMpItemId() {
        return mpItemId;
    }

    public void setMpItemId(String mpItemId) {
        this.mpItemId = mpItemId;
    }

    public long getOutLiveId() {
        return outLiveId;
    }

    public void setOutLiveId(long outLiveId) {
        this.outLiveId = outLiveId;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public long getSpuId() {
        return spuId;
    }

    public void setSpuId(long spuId) {
        this.spuId = spuId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ItemExplainAttributes getAttributeDTO() {
        return attributeDTO;
    }

    public void setAttributeDTO(ItemExplainAttributes attributeDTO) {
        this.attributeDTO = attributeDTO;
    }


    public ItemExplainProperties getPropertiesDTO() {
        return propertiesDTO;
    }

    public void setPropertiesDTO(ItemExplainProperties propertiesDTO) {
        this.propertiesDTO = propertiesDTO;
    }
}
