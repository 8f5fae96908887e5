package com.taobao.quatavio.model;

import com.taobao.quatavio.db.entity.KaluliStepEntity;

import java.io.Serializable;

/**
 * One walking record as it is uploaded (as JSON): its local id, the time span, the amount walked
 * (the steps counted) and the city it was walked in.
 */
public class KaluliUploadModel implements Serializable {

    private int id;
    private long startTime;
    private long endTime;
    private int calorieAmount;
    private String cityId;

    /** The upload form of a stored step record. */
    public static KaluliUploadModel getModelFromEntity(KaluliStepEntity entity) {
        KaluliUploadModel model = new KaluliUploadModel();
        model.setId(entity.getId());
        model.setStartTime(entity.getStartTime());
        model.setEndTime(entity.getEndTime());
        model.setCalorieAmount(entity.getStepCount());
        model.setCityId(entity.getCityId());
        return model;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getCalorieAmount() {
        return calorieAmount;
    }

    public void setCalorieAmount(int calorieAmount) {
        this.calorieAmount = calorieAmount;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
