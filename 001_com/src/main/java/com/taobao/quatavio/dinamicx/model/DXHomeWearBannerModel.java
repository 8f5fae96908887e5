/*
 * Serializable value model for a home banner entry with five string fields. equals requires the
 * exact same class and matching fields, with null matching null, and hashCode uses the same five
 * fields.
 */
package com.taobao.quatavio.dinamicx.model;

import java.io.Serializable;
import java.util.Objects;

public class DXHomeWearBannerModel implements Serializable {

    public String bus;
    public String pic;
    public String rid;
    public String title;
    public String subtitle;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || DXHomeWearBannerModel.class != o.getClass()) {
            return false;
        }
        DXHomeWearBannerModel that = (DXHomeWearBannerModel) o;
        return Objects.equals(bus, that.bus) &&
                Objects.equals(pic, that.pic) &&
                Objects.equals(rid, that.rid) &&
                Objects.equals(title, that.title) &&
                Objects.equals(subtitle, that.subtitle);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bus, pic, rid, title, subtitle);
    }
}
