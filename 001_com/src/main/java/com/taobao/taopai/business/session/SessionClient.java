package com.taobao.taopai.business.session;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.TixelDocument;

import java.util.Map;

/**
 * One editing session of a screen: it holds the project, follows the screen's life cycle and
 * hands the project on to the next screen through an intent or a bundle.
 */
public interface SessionClient {

    /** Starts with an empty project. */
    void initialize();

    /** Takes the project that the previous screen put into the intent. */
    void initialize(Intent intent);

    Project getProject();

    void setProject(Project project);

    Project createProject(TixelDocument document);

    /** Puts the project and the mission into the intent that opens the next screen. */
    void fillSessionData(Intent session);

    void fillSessionData(Bundle session);

    SessionBootstrap getBootstrap();

    FontRegistrar getFontRegistrar();

    String getId();

    void setBizInfo(Map<String, String> bizInfo);

    void setSubMission(SubMission subMission);

    void setUsageHint(SessionUsage usageHint);

    void setVideoInfo(int width, int height, int rotation);

    void notifyTimelineChanged();

    boolean isBroken();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void close();
}
