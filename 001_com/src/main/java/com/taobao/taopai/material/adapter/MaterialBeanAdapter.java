/*
 * Copies fields from material beans into the filter and paster beans. The tid becomes a string,
 * the logo URL fills logo or coverUrl, and the resource URL fills zipUrl. Each method builds a
 * fresh object and keeps no state between calls.
 */
package com.taobao.taopai.material.adapter;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.material.bean.MaterialDetail;
import com.taobao.taopai.material.bean.MaterialResource;

import java.io.File;

public class MaterialBeanAdapter {

    public static FilterRes1 convertFilter(MaterialDetail materialDetail) {
        FilterRes1 filterRes1 = new FilterRes1();
        filterRes1.tid = String.valueOf(materialDetail.getTid());
        filterRes1.logo = materialDetail.getLogoUrl();
        filterRes1.zipUrl = materialDetail.getResourceUrl();
        filterRes1.name = materialDetail.getName();
        return filterRes1;
    }
    /**
     * Same copy as the detail-based convertFilter, plus the material type as a string. The logo
     * goes to coverUrl, and no directory is set.
     */
    public static PasterItemBean convertPater(MaterialDetail materialDetail) {
        PasterItemBean bean = new PasterItemBean();
        bean.coverUrl = materialDetail.getLogoUrl();
        bean.zipUrl = materialDetail.getResourceUrl();
        bean.tid = String.valueOf(materialDetail.getTid());
        bean.name = materialDetail.getName();
        bean.materialType = String.valueOf(materialDetail.getMaterialType());
        return bean;
    }

    /**
     * This overload also carries the resource's local directory, both as a path and as a File.
     * getDirPath must not be null, because new File(null) throws NullPointerException.
     */
    public static FilterRes1 convertFilter(MaterialResource materialResource) {
        FilterRes1 filterRes1 = new FilterRes1();
        filterRes1.tid = String.valueOf(materialResource.getTid());
        filterRes1.logo = materialResource.getLogoUrl();
        filterRes1.zipUrl = materialResource.getResourceUrl();
        filterRes1.name = materialResource.getName();
        filterRes1.dirPath = materialResource.getDirPath();
        filterRes1.dir = new File(materialResource.getDirPath());
        return filterRes1;

    }
}
