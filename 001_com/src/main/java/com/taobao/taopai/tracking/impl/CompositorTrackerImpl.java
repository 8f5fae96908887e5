/*
 * Records compositor editing activity into a mission created from the session client's bootstrap.
 * The inherited sendActionBegin and sendActionEnd calls reach the mission as a function start and
 * end with the same name. Each add or update callback commits a fixed label, such as "sticker" or
 * "beauty". The mission is built once in the constructor and shared by every callback.
 */
package com.taobao.taopai.tracking.impl;

import com.taobao.taopai.business.session.DefaultSessionClient;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.tracking.CompositorTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.Tracker;

public class CompositorTrackerImpl extends Tracker implements CompositorTracker {
    private TixelMission mTixelMission;

    /**
     * Requires a DefaultSessionClient, since the cast that reads the sub-mission throws for any
     * other SessionClient. Compositor collection is always switched on, but face collection only
     * for the RECORE sub-mission.
     */
    public CompositorTrackerImpl(SessionClient sessionClient) {
        mTixelMission = sessionClient.getBootstrap().createMission(sessionClient);
        mTixelMission.setNeedCompositorCollector(true);
        SubMission subMission = ((DefaultSessionClient) sessionClient).getSubMission();
        if (SubMission.RECORE == subMission) {
            mTixelMission.setNeedFaceCollector(true);
        }
    }

    @Override
    public void onAddSticker() {
        mTixelMission.commit("sticker");
    }

    @Override
    protected void guardedSendActionBegin(String name) {
        mTixelMission.functionStart(name);
    }

    @Override
    protected void guardedSendActionEnd(String name) {
        mTixelMission.functionEnd(name);
    }

    @Override
    public void onAddFilter() {
        mTixelMission.commit("filter");
    }

    @Override
    public void onAddCaption() {
        mTixelMission.commit("text");
    }

    @Override
    public void onAddEditableMaterialTrack() {
        mTixelMission.commit("editablMaterial");
    }

    @Override
    public void onAddEffectTrack() {
        mTixelMission.commit("effect");
    }

    @Override
    public void updateShapeData() {
        mTixelMission.commit("face");
    }

    @Override
    public void updateBeautyData() {
        mTixelMission.commit("beauty");
    }
}
