package com.taobao.taopai.tracking;

/**
 * Told what the compositor was given to draw, so that the mission can record it.
 */
public interface CompositorTracker {

    void onAddSticker();

    void onAddFilter();

    void onAddCaption();

    void onAddEditableMaterialTrack();

    void onAddEffectTrack();

    void updateShapeData();

    void updateBeautyData();
}
