/*
 * ORMLite-mapped row for one step record: account, city, start and end times, step count, an
 * optional cached total, and an upload flag. The column names are public constants so that queries
 * in the DAO use the same names as the mapping. New instances start as not uploaded. Equality is
 * based on id, times, city and account, and leaves out the step count, the cached total and the
 * upload flag.
 */
package com.taobao.quatavio.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.taobao.verify.Verifier;

public class KaluliStepEntity {

    public final static String FIELD_ID = "ID";
    public final static String FIELD_ACCOUNT_ID = "ACCOUNT_ID";
    public final static String FIELD_CITY_ID = "CITY_ID";
    public final static String FIELD_START_TIME = "START_TIME";
    public final static String FIELD_END_TIME = "END_TIME";
    public final static String FIELD_STEP_COUNT = "STEP_COUNT";
    public final static String FIELD_CACHE_TOTAL_COUNT = "CACHE_TOTAL_COUN";
    public final static String FIELD_IS_UPLOAD = "IS_UPLOAD";

    /**
     * Assigned by the database on insert; the field stays 0 on a new object until it is stored.
     */
    @DatabaseField(columnName = FIELD_ID, generatedId = true)
    protected int id;

    @DatabaseField(columnName = FIELD_ACCOUNT_ID, canBeNull = false)
    protected String accountId;

    @DatabaseField(columnName = FIELD_CITY_ID, canBeNull = false)
    protected String cityId;

    @DatabaseField(columnName = FIELD_START_TIME, canBeNull = false)
    protected long startTime;

    @DatabaseField(columnName = FIELD_END_TIME, canBeNull = false)
    protected long endTime;

    @DatabaseField(columnName = FIELD_STEP_COUNT, canBeNull = false)
    protected int stepCount;

    /**
     * The column accepts NULL, but the primitive field holds 0 when no value is set.
     */
    @DatabaseField(columnName = FIELD_CACHE_TOTAL_COUNT, canBeNull = true)
    protected int cacheTotalCount;

    /**
     * The DAO selects rows where this is false to find records still pending upload.
     */
    @DatabaseField(columnName = FIELD_IS_UPLOAD, canBeNull = false)
    protected boolean isUpload;

    public KaluliStepEntity() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // Set explicitly so that every new record counts as pending upload.
        this.isUpload = false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public int getCacheTotalCount() {
        return cacheTotalCount;
    }

    public void setCacheTotalCount(int cacheTotalCount) {
        this.cacheTotalCount = cacheTotalCount;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * cityId and accountId are dereferenced, so both must be non-null on this instance or a
     * NullPointerException is thrown.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof KaluliStepEntity)) return false;

        KaluliStepEntity that = (KaluliStepEntity) o;

        if (id != that.id) return false;
        if (startTime != that.startTime) return false;
        if (endTime != that.endTime) return false;
        if (!cityId.equals(that.cityId)) return false;
        return accountId.equals(that.accountId);

    }

    /**
     * Combines the same fields as equals with the usual multiplier of 31, folding each long by
     * XORing its high and low halves.
     */
    @Override
    public int hashCode() {
        int result = id ^ (id >>> 32);
        result = 31 * result + cityId.hashCode();
        result = 31 * result + accountId.hashCode();
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        return result;
    }

    /**
     * cityId is not included in the output.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("KaluliStepEntity{");
        sb.append("id=").append(id);
        sb.append(", accountId='").append(accountId).append('\'');
        sb.append(", startTime=").append(startTime);
        sb.append(", endTime=").append(endTime);
        sb.append(", stepCount=").append(stepCount);
        sb.append(", cacheTotalCount=").append(cacheTotalCount);
        sb.append(", isUpload=").append(isUpload);
        sb.append('}');
        return sb.toString();
    }
}
