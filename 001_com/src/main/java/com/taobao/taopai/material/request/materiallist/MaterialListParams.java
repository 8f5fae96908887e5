/*
 * Holds the query values for one page of a material list request: page number, page size, material
 * type, template id, category id and a version. version starts at 540, and only the constructors
 * that take a version, or setVersion, change it. equals and hashCode look only at those six
 * numbers. Two requests that differ only in bizLine or frontIdsStr therefore count as equal and
 * hash the same.
 */
package com.taobao.taopai.material.request.materiallist;

import com.taobao.taopai.material.request.base.BaseMaterialParams;

import java.util.Objects;

public class MaterialListParams extends BaseMaterialParams {
    private int currentPage;
    private int pageSize;
    private int materialType;
    private long templateId;
    private long categoryId;
    /**
     * The constructor that takes no version keeps this default.
     */
    private int version = 540;
    /**
     * Set only through setFrontIdsStr after construction, and left out of equality and hashing.
     */
    private String frontIdsStr;

    public MaterialListParams(String bizLine,int currentPage, int pageSize, int materialType, long templateId, long categoryId,int version) {
        super.bizLine = bizLine;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.materialType = materialType;
        this.templateId = templateId;
        this.categoryId = categoryId;
        this.version = version;
    }

    /**
     * Does not touch bizLine, so it keeps whatever value the base class gives it.
     */
    public MaterialListParams(int currentPage, int pageSize, int materialType, long templateId, long categoryId,int version) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.materialType = materialType;
        this.templateId = templateId;
        this.categoryId = categoryId;
        this.version = version;
    }
    public MaterialListParams(String bizLine,int currentPage, int pageSize, int materialType, long templateId, long categoryId) {
        super.bizLine = bizLine;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.materialType = materialType;
        this.templateId = templateId;
        this.categoryId = categoryId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so an instance of any subclass is never equal to this one.
        if (obj == null || obj.getClass() != MaterialListParams.class) {
            return false;
        }
        MaterialListParams other = (MaterialListParams) obj;
        return getCurrentPage() == other.getCurrentPage()
                && getPageSize() == other.getPageSize()
                && getMaterialType() == other.getMaterialType()
                && getTemplateId() == other.getTemplateId()
                && getCategoryId() == other.getCategoryId()
                && getVersion() == other.getVersion();
    }

    @Override
    public int hashCode() {
        // Hashes the same six values that equals compares, so equal objects get equal hashes.
        return Objects.hash(getCurrentPage(), getPageSize(), getMaterialType(), getTemplateId(), getCategoryId(),getVersion());
    }

    public long getCategoryId() {
        return categoryId;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getTemplateId() {
        return templateId;
    }

    public int getVersion() {
        return version;
    }

    public String getFrontIdsStr() {
        return frontIdsStr;
    }

    public void setFrontIdsStr(String frontIdsStr) {
        this.frontIdsStr = frontIdsStr;
    }

    /**
     * version is part of hashCode, so changing it on an object already used as a hash key moves it
     * to a different bucket.
     */
    public void setVersion(int version) {
        this.version = version;
    }
}
