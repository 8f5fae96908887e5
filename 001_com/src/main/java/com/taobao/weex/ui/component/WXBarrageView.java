/*
 * Wraps a scrolling-comment (barrage) view as a component whose items are pushed from script.
 * initComponentHostView builds the view, installs a parser that supplies no initial items, and
 * starts drawing once the view reports it is prepared. sendBarrages turns each string map into a
 * live item through getModel, timed against the view's current clock, and adds it to the view.
 * getModel reads the parser field, so initComponentHostView must run first. The pause, resume and
 * destroy overrides pass the host's lifecycle on to the view.
 */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.barrage.controller.DrawHandler;
import com.alibaba.barrage.danmaku.model.BaseDanmaku;
import com.alibaba.barrage.danmaku.model.DanmakuTimer;
import com.alibaba.barrage.danmaku.model.Duration;
import com.alibaba.barrage.danmaku.model.android.DanmakuGlobalConfig;
import com.alibaba.barrage.danmaku.model.android.Danmakus;
import com.alibaba.barrage.danmaku.parser.BaseDanmakuParser;
import com.alibaba.barrage.danmaku.parser.DanmakuFactory;
import com.alibaba.barrage.ui.widget.DanmakuView;
import com.taobao.quatavio.tlog.WeexLog;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.List;
import java.util.Map;

public class WXBarrageView extends WXComponent<DanmakuView> {

    public static final String TAG = "WXBarrageView";

    private BaseDanmakuParser parser;

    public WXBarrageView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * The parse result is an empty collection, so the view starts with nothing to show and every
     * item comes later from sendBarrages.
     */
    private BaseDanmakuParser createParser() {
        return new BaseDanmakuParser() {
            @Override
            protected Danmakus parse() {
                return new Danmakus();
            }
        };
    }

    /**
     * Returns null when params is null or its text is missing or empty. Any parse failure is
     * caught and logged; if it happens after the model exists, the partly filled model is still
     * returned.
     */
    private BaseDanmaku getModel(Map<String,String> params) {
        BaseDanmaku model = null;
        try {
            if (params != null && params.containsKey("text") && !TextUtils.isEmpty(params.get("text"))) {

                model = DanmakuFactory.createDanmaku(1);
                if (model != null) {
                    model.isLive = true;
                    model.text = params.get("text");
                    long time = mHost.getCurrentTime();
                    // delay is read in seconds and added in milliseconds: with a current time of
                    // 5000 and delay "1.5", the item time is 5000 + 1500 = 6500.
                    if (params.get("delay") != null) {
                        float delay = Float.valueOf(params.get("delay"));
                        time = (long) (time + delay * 1000.0F);
                    }
                    model.time = time;

                    if (params.get("duration") != null) {
                        model.duration = new Duration(Long.parseLong(params.get("duration")));
                    }

                    // Scaling by the displayer density turns the given size into pixels, e.g. 14
                    // at density 2.0 gives 28.
                    if (params.containsKey("fontSize") && !TextUtils.isEmpty(params.get("fontSize"))) {
                        model.textSize = Float.parseFloat(params.get("fontSize"))
                                * (parser.getDisplayer().getDensity());
                    }

                    if (params.containsKey("textColor") && !TextUtils.isEmpty(params.get("textColor"))) {
                        String textColor = params.get("textColor");
                        // A bare hex value such as "ff0000" becomes "#ff0000", the form
                        // Color.parseColor expects.
                        if (!textColor.startsWith("#")) {
                            textColor = "#" + textColor;
                        }
                        model.textColor = Color.parseColor(textColor);
                    }
                }
            }
        } catch (Exception e) {
            WeexLog.log("WXBarrageView.getModel : " + e.toString());
        }

        return model;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mHost != null) {
            mHost.release();
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Pause is skipped until prepare has completed; resume also requires the view to be paused
        // already.
        if (mHost != null && mHost.isPrepared()) {
            mHost.pause();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if(mHost != null && mHost.isPrepared() && mHost.isPaused()) {
            mHost.resume();
        }
    }

    @JSMethod
    public void sendBarrages(List<Map<String, String>> listData) {
        MJLogUtil.logD(TAG, "sendBarrages : " + listData);
        // Maps that getModel rejects come back as null and are skipped, so one bad entry does not
        // stop the rest.
        for (Map<String, String> itemData : listData) {
            BaseDanmaku model = getModel(itemData);
            if (model != null) {
                mHost.addDanmaku(model);
            }
        }
    }

    @Override
    protected DanmakuView initComponentHostView(@Nullable Context context) {
        MJLogUtil.logD(TAG, "initComponentHostView");
        final DanmakuView danmakuSurfaceView = new DanmakuView(getContext());
        DanmakuGlobalConfig.DEFAULT.setDanmakuStyle(2, 3.0F).setDuplicateMergingEnabled(false);

        // parser must be assigned here before any getModel call, which reads its displayer for
        // font scaling.
        parser = createParser();

        danmakuSurfaceView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void prepared() {
                danmakuSurfaceView.start();
            }
        });
        danmakuSurfaceView.prepare(parser);
        danmakuSurfaceView.enableDanmakuDrawingCache(true);
        return danmakuSurfaceView;
    }
}
