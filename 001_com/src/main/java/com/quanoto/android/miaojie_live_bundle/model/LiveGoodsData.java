package com.quanoto.android.miaojie_live_bundle.model;

/**
 * An item of a live room's goods bag: its id, the live, the item, where its explanation starts in the replay (decimal, the player's seek unit) and the explained content.
 */
public class LiveGoodsData {
    private String id;
    private String liveId;
    private String itemId;
    private String startOffset;
    private ItemExplainContent contentDTO;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(String startOffset) {
        this.startOffset = startOffset;
    }

    public ItemExplainContent getContentDTO() {
        return contentDTO;
    }

    public void setContentDTO(ItemExplainContent contentDTO) {
        this.contentDTO = contentDTO;
    }
}
