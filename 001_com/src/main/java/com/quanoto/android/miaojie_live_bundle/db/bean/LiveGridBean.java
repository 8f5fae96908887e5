/*
 * Room entity with one row per cell, keyed by resourceId. Every column except the key may be null.
 * Plain getters and setters let Room read and write the private fields. visibleState is the one
 * field Room leaves out, so it lives only on the object in memory.
 */
package com.quanoto.android.miaojie_live_bundle.db.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One cell of a live square tab (a live room or a replay with its main item), cached in the
 * table live_grid_bean of LiveRoomDB so that a tab shows its last cells before the network answers.
 */
@Entity(tableName = "live_grid_bean")
public class LiveGridBean {
    /**
     * Starts as an empty string, so the non-null key never holds null; a cell whose id was never
     * set is stored under the key "".
     */
    @PrimaryKey
    @NonNull
    private String resourceId = "";
    /**
     * Boxed, like tabTagId, so the column can hold null; unboxing a missing value throws, so check
     * for null first.
     */
    private Integer type;
    private Integer tabTagId;
    private String coverImage;
    private String jumpAddress;
    private String coverIcon;
    private String authorHead;
    private String liveName;
    private String liveTitle;
    private String goodsImage;
    private String goodsName;
    /**
     * The prices are kept as the texts they came as, with no parsing or rounding here.
     */
    private String goodsPrice;
    private String scribePrice;
    private String playUrl;

    /** Whether the cell is the one on screen that plays; not stored. */
    @Ignore
    private boolean visibleState;

    @NonNull
    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(@NonNull String resourceId) {
        this.resourceId = resourceId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getTabTagId() {
        return tabTagId;
    }

    public void setTabTagId(Integer tabTagId) {
        this.tabTagId = tabTagId;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getJumpAddress() {
        return jumpAddress;
    }

    public void setJumpAddress(String jumpAddress) {
        this.jumpAddress = jumpAddress;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    public String getAuthorHead() {
        return authorHead;
    }

    public void setAuthorHead(String authorHead) {
        this.authorHead = authorHead;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getScribePrice() {
        return scribePrice;
    }

    public void setScribePrice(String scribePrice) {
        this.scribePrice = scribePrice;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public boolean isVisibleState() {
        return visibleState;
    }

    public void setVisibleState(boolean visibleState) {
        this.visibleState = visibleState;
    }
}
