/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer.pano): panoramic video with no renderer. See README. */
package com.taobao.avplayer.pano;

import com.taobao.taobaoavsdk.HitTestRequest;
import com.taobao.taobaoavsdk.HitTestResult;

import java.util.List;

/** The player a panoramic view draws through. */
public interface PanoVideoPlayer {
    List<HitTestResult> hitTest(List<HitTestRequest> requests);

    void setFov(float fov, float latitude, float longitude);

    int getWidth();

    int getHeight();

    void refreshScreen();
}
