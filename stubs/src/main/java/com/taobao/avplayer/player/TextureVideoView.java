/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer.player): a player with no decoder and no frames. See README. */
package com.taobao.avplayer.player;

import android.view.TextureView;

import com.taobao.adapter.FirstRenderAdapter;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.IDWVideoSeekCompleteListener;

import java.util.Map;

import tv.danmaku.ijk.media.player.InnerStartFuncListener;

/** A video view drawn on a texture (see {@link BaseVideoView}); nothing is drawn on it. */
public class TextureVideoView extends BaseVideoView {
    private IDWVideoSeekCompleteListener mSeekCompleteListener;
    private FirstRenderAdapter mFirstRenderAdapter;
    private InnerStartFuncListener mInnerStartFuncListener;
    private Map<String, String> mControlProperties;

    public TextureVideoView(DWContext context, boolean highPerformance) {
        this(context, highPerformance, null);
    }

    public TextureVideoView(DWContext context, boolean highPerformance, String token) {
        super(context, new TextureView(context.getActivity()), token);
    }

    /** Settings the page passes to the player. */
    public void callWithMsg(Map<String, String> controlProperties) {
        mControlProperties = controlProperties;
    }

    public void setFirstRenderAdapter(FirstRenderAdapter adapter) {
        mFirstRenderAdapter = adapter;
    }

    public void registerIVideoSeekCompleteListener(IDWVideoSeekCompleteListener listener) {
        mSeekCompleteListener = listener;
    }

    public void setInnerStartFuncListener(InnerStartFuncListener listener) {
        mInnerStartFuncListener = listener;
    }
}
