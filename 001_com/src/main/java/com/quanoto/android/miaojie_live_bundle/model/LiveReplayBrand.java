/*
 * Holds brand details as strings: large and small logo references, Chinese and English names, a
 * description and a tmallBrandId, and is Serializable so an instance can be stored or passed
 * whole.
 */
package com.quanoto.android.miaojie_live_bundle.model;

import java.io.Serializable;

public class LiveReplayBrand implements Serializable {

    private String brandBigLogo;
    /**
     * The two name fields are independent; nothing here falls back from one language to the other
     * when one is null.
     */
    private String brandNameCn;
    private String brandNameEn;
    private String brandSmallLogo;
    private String description;
    /**
     * tmallBrandId is kept as a String, so ids compare as text rather than as numbers.
     */
    private String tmallBrandId;

    public String getBrandBigLogo() {
        return brandBigLogo;
    }

    public void setBrandBigLogo(String brandBigLogo) {
        this.brandBigLogo = brandBigLogo;
    }

    public String getBrandNameCn() {
        return brandNameCn;
    }

    public void setBrandNameCn(String brandNameCn) {
        this.brandNameCn = brandNameCn;
    }

    public String getBrandNameEn() {
        return brandNameEn;
    }

    public void setBrandNameEn(String brandNameEn) {
        this.brandNameEn = brandNameEn;
    }

    public String getBrandSmallLogo() {
        return brandSmallLogo;
    }

    public void setBrandSmallLogo(String brandSmallLogo) {
        this.brandSmallLogo = brandSmallLogo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTmallBrandId() {
        return tmallBrandId;
    }

    public void setTmallBrandId(String tmallBrandId) {
        this.tmallBrandId = tmallBrandId;
    }
}
