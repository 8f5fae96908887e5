package com.quanoto.android.miaojie_live_bundle.model;

/**
 * An item explanation that the live room's message group announces: the live, the item, its status and the explained content.
 */
public class ItemExplain {
    private long liveId;
    private String itemId;
    private String status;
    private ItemExplainContent contentDTO;

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ItemExplainContent getContentDTO() {
        return contentDTO;
    }

    public void setContentDTO(ItemExplainContent contentDTO) {
        this.contentDTO = contentDTO;
    }
}
