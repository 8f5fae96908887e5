/*
 * A DinamicX widget node that shows a DXLiveVideoUIView and plays either a live stream or a replay
 * stream taken from template attributes. Integer and string attributes arrive through
 * onSetIntAttribute and onSetStringAttribute, keyed by the constants below. onRenderView captures
 * the created view, and play() pushes the stored url, live flag, duration and start position into
 * it before starting. The video controller drives playback through onCanPlay and onShouldStop,
 * which call play() and pause().
 */
package com.taobao.quatavio.dinamicx.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.videoc.core.IDXVideoController;
import com.taobao.android.dinamicx.videoc.core.listener.IDXVideoListener;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.shoppingstreets.dinamicx.widget.DXLiveVideoUIView;

@Keep
public class DXSHSLivePlayerWidgetNode extends DXWidgetNode implements IDXVideoListener {

    /**
     * Attribute keys matched by exact equality in the attribute setters; the SHSLIVEPLAYER key is
     * not used in this class.
     */
    public static final long DXSHSLIVEPLAYER_DURATION = 2057626925900400238L;
    public static final long DXSHSLIVEPLAYER_LIVEURL = 5064266146199888106L;
    public static final long DXSHSLIVEPLAYER_REPLAYURL = -1269414196483718967L;
    public static final long DXSHSLIVEPLAYER_SHSLIVEPLAYER = -7472287255649899016L;
    public static final long DXSHSLIVEPLAYER_STARTPOSITION = -3324209046121429872L;


    private String replayUrl;
    private String liveUrl;
    private int duration;
    private View nativeView;
    private int startPosition;

    @Override
    public DXWidgetNode build(Object o) {
        return new DXSHSLivePlayerWidgetNode();
    }

    /**
     * Creates a fresh node with default attributes, the same as build(Object) on a node instance.
     */
    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object userContext) {
            return new DXSHSLivePlayerWidgetNode();
        }
    }

    public boolean inPlaying() {
        if (nativeView != null && nativeView instanceof DXLiveVideoUIView) {
            return ((DXLiveVideoUIView) nativeView).isPlaying();
        } else {
            return false;
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onCanPlay(@NonNull IDXVideoController<?, IDXVideoListener> controller, @NonNull String source) {
        this.play();
    }

    @Override
    public void onClone(DXWidgetNode exist, boolean deep) {
        // Only another node of this type is copied; any other source skips even the base-class
        // clone. nativeView is not copied, so play() on the clone does nothing until its own
        // onRenderView runs.
        if (exist != null && exist instanceof DXSHSLivePlayerWidgetNode) {
            super.onClone(exist, deep);
            DXSHSLivePlayerWidgetNode livePlayerWidgetNode = (DXSHSLivePlayerWidgetNode) exist;
            this.duration = livePlayerWidgetNode.duration;
            this.liveUrl = livePlayerWidgetNode.liveUrl;
            this.replayUrl = livePlayerWidgetNode.replayUrl;
            this.startPosition = livePlayerWidgetNode.startPosition;
        }
    }

    @Override
    protected View onCreateView(Context context) {
        // The view starts as GONE; onRenderView switches it to INVISIBLE when nothing is playing.
        DXLiveVideoUIView playerView = new DXLiveVideoUIView(context);
        playerView.setVisibility(View.GONE);
        return playerView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // A view that is already playing is restarted with the current attributes, because play()
        // stops playback before starting again.
        nativeView = view;
        if (nativeView != null && nativeView instanceof DXLiveVideoUIView) {
            if (!((DXLiveVideoUIView) nativeView).isPlaying()) {
                nativeView.setVisibility(View.INVISIBLE);
            } else {
                play();
            }
        }
    }

    @Override
    protected void onSetIntAttribute(long key, int value) {
        if (key == DXSHSLIVEPLAYER_DURATION) {
            this.duration = value;
        } else if (key == DXSHSLIVEPLAYER_STARTPOSITION) {
            this.startPosition = value;
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    @Override
    protected void onSetStringAttribute(long key, String value) {
        if (key == DXSHSLIVEPLAYER_LIVEURL) {
            this.liveUrl = value;
        } else if (key == DXSHSLIVEPLAYER_REPLAYURL) {
            this.replayUrl = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
        // Runs after any string attribute, including keys handled by the base class, so a playing
        // view restarts and picks up a changed url.
        if (nativeView != null && nativeView instanceof DXLiveVideoUIView) {
            if (((DXLiveVideoUIView) nativeView).isPlaying()) {
                play();
            }
        }
    }

    @Override
    public void onShouldStop(@NonNull IDXVideoController<?, IDXVideoListener> controller, @NonNull String source) {
        pause();
    }

    public void pause() {
        // Stops playback and clears the view's state; does nothing until a view has been rendered.
        if (nativeView != null && nativeView instanceof DXLiveVideoUIView) {
            ((DXLiveVideoUIView) nativeView).clearStateAndStopPlay();
        }
    }

    public void play() {
        if (nativeView != null && nativeView instanceof DXLiveVideoUIView) {
            String url = null;
            boolean isLive = false;
            DXLiveVideoUIView playerView = (DXLiveVideoUIView) nativeView;
            //优先直播 其次回放
            if (!TextUtils.isEmpty(liveUrl)) {
                url = liveUrl;
                isLive = true;
            } else if (!TextUtils.isEmpty(replayUrl)) {
                url = replayUrl;
            }
            playerView.clearStateAndStopPlay();
            playerView.setPlayUrl(url);
            playerView.setLive(isLive);
            playerView.setPlayTime(duration);
            playerView.setStartPosition(startPosition);
            playerView.start();
        }
    }
}
