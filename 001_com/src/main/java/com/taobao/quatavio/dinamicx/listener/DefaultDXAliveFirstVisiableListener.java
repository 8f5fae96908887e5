/*
 * Starts playback of a live player widget node when the container reports it first visible, and
 * pauses whichever node played before, so one stream plays at a time. needDoFirstVisiable gates
 * doFirstVisiable. Views that the manager filters by the top margin are skipped. In once-only
 * mode, playback is also blocked when the entry's fields already hold isPlayVideo true or when
 * isWIFI is false. doFirstVisiable writes that isPlayVideo flag, which is the state both methods
 * share through the data.
 */
package com.taobao.quatavio.dinamicx.listener;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.quatavio.dinamicx.manager.DXContainerFirstVisiableManager;
import com.taobao.quatavio.dinamicx.manager.IDXContainerFirstVisiableInterface;
import com.taobao.quatavio.dinamicx.widget.DXSHSLivePlayerWidgetNode;
import com.taobao.quatavio.utils.NetworkUtil;

public class DefaultDXAliveFirstVisiableListener implements IDXContainerFirstVisiableInterface {
    /**
     * The node last told to play. onPause pauses it, and it is replaced each time another node
     * starts.
     */
    private DXSHSLivePlayerWidgetNode lastDXSHSLivePlayerWidgetNode;
    private boolean liveControlOnce;
    boolean isWIFI;

    /**
     * 顶部偏移
     */
    private int marginTop;

    public DefaultDXAliveFirstVisiableListener(boolean liveControlOnce, int marginTop) {
        this.liveControlOnce = liveControlOnce;
        // Sampled once here, so needDoFirstVisiable never sees later network changes.
        isWIFI = NetworkUtil.getNetType() == 10;
        this.marginTop = marginTop;
    }

    @Override
    public void doFirstVisiable(DXWidgetNode widgetNode, JSONObject extraInfo) {
        try {
            if (!liveControlOnce) {
                if (!(widgetNode instanceof DXSHSLivePlayerWidgetNode)) {
                    return;
                }
                // A node that is already recorded and still playing is left alone. Any other case
                // pauses the old node and plays this one.
                if (lastDXSHSLivePlayerWidgetNode == null || lastDXSHSLivePlayerWidgetNode != widgetNode || !lastDXSHSLivePlayerWidgetNode.inPlaying()) {
                    onPause();
                    lastDXSHSLivePlayerWidgetNode = (DXSHSLivePlayerWidgetNode) widgetNode;
                    lastDXSHSLivePlayerWidgetNode.play();
                }
                return;
            }
            //首页直播逻辑,只播放一个直播流
            if (!(widgetNode instanceof DXSHSLivePlayerWidgetNode)) {
                return;
            }

            //保存首次展示状态
            if (extraInfo != null && extraInfo.containsKey("fields")
                    && extraInfo.getJSONObject("fields") != null) {
                JSONObject data = extraInfo.getJSONObject("fields");
                if (data != null) {
                    // Marks the entry as played, so needDoFirstVisiable returns false for it the
                    // next time it becomes visible.
                    data.put("isPlayVideo", true);
                }
            }
            onPause();
            lastDXSHSLivePlayerWidgetNode = (DXSHSLivePlayerWidgetNode) widgetNode;
            lastDXSHSLivePlayerWidgetNode.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean needDoFirstVisiable(JSONObject extraInfo, View view) {
        if(DXContainerFirstVisiableManager.filterPartAllVisibleView(view, marginTop)){
            return false;
        }
        if (!liveControlOnce) {
            return true;
        }
        //首页直播逻辑,只播放一个直播流
        if (extraInfo == null || !extraInfo.containsKey("fields") || extraInfo.getJSONObject("fields") == null) {
            return true;
        }
        JSONObject data = extraInfo.getJSONObject("fields");
        if (data.containsKey("isPlayVideo") && data.getBooleanValue("isPlayVideo")) { //已经播放过一次,无需再次播放
            return false;
        }
        // In once-only mode with no earlier play, playback is allowed only when the net type was
        // 10 at construction.
        return isWIFI;
    }

    @Override
    public void onPause() {
        if (lastDXSHSLivePlayerWidgetNode != null) {
            lastDXSHSLivePlayerWidgetNode.pause();
        }
    }

}
