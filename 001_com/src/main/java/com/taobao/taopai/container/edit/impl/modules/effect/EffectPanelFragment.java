/*
 * Lets the user paint special effects onto the video timeline by holding an effect button, and
 * shows the painted ranges over scrolling thumbnails. onViewCreated subscribes to the editor
 * session, then builds a thumbnail TimelineAdapter, an EffectTrackVisualizer drawn as a
 * RecyclerView decoration, and an EffectListAdapter whose callbacks add effects to the
 * EffectEditor. Scrolling the timeline pauses and seeks the player, and player progress events
 * move the timeline. Effect changes reported by the session redraw the visualizer. The timeline
 * side works in float seconds and the player side in integer milliseconds.
 */
package com.taobao.taopai.container.edit.impl.modules.effect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.edit.effect.EffectListAdapter;
import com.taobao.taopai.business.edit.effect.EffectRes;
import com.taobao.taopai.business.edit.effect.EffectTrackVisualizer;
import com.taobao.taopai.business.edit.effect.EffectViewHolder;
import com.taobao.taopai.business.edit.effect.TimelineAdapter;
import com.taobao.taopai.business.view.RecyclerViewHorizontalCenterHelper;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.dom.v1.EffectTrack;

public final class EffectPanelFragment extends CustomFragment<EffectPanelFragmentEditorModule> {

    /**
     * In-point, in seconds, of the track started by the latest onBeginEffect. onEndEffect reuses
     * it as the start of the committed track.
     */
    private float lastS;
    private EffectEditor mEffectEditor;
    private VideoEditor mVideoEditor;
    private PlayerController mPlayerController;
    private EffectListAdapter mEffectListAdapter;
    private TimelineAdapter mTimelineAdapter;
    private EffectTrackVisualizer mEffectTrackVisualizer;
    private Thumbnailer mThumbnailer;

    /**
     * Builds a new array of three EffectRes on each call, resolving colors and names from the
     * given context's resources.
     */
    static final EffectRes[] getEffectList(Context context) {
        return new EffectRes[]{
                newEffect(context, 401, R.drawable.taopai_ic_effect_soulstuff, R.string.taopai_effect_soulstuff, R.color.taopai_effect_soulstuff),
                newEffect(context, 402, R.drawable.taopai_ic_effect_jitter, R.string.taopai_effect_jitter, R.color.taopai_effect_jitter),
                newEffect(context, 403, R.drawable.taopai_ic_effect_graffiti, R.string.taopai_effect_graffiti, R.color.taopai_effect_graffiti)
        };
    }

    private static EffectRes newEffect(Context context, int effectId, @DrawableRes int iconId, @StringRes int nameId, @ColorRes int colorId) {
        Resources resources = context.getResources();

        // The icon keeps its drawable id, while the color and name are resolved to actual values
        // at creation time.
        EffectRes effectRes = new EffectRes();
        effectRes.effect = effectId;
        effectRes.color = resources.getColor(colorId);
        effectRes.name = resources.getString(nameId);
        effectRes.icon = iconId;
        return effectRes;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ly_effect_panel, null);

        return root;
    }

    /**
     * Both refresh methods pass the player duration in seconds, so 15000 ms becomes 15.0f. They
     * depend on the visualizer created in onViewCreated, so they can only run after it exists.
     */
    protected void onEffectTrackChanged() {
        mEffectTrackVisualizer.setEffectTrack(mEffectEditor.getEffectTrack(), mPlayerController.getDurationMs() / 1000f);
    }

    protected void onEffectTrackOverlayChanged() {
        mEffectTrackVisualizer.setEffectTrackOverlay(mEffectEditor.getEffectTrackOverlay(), mPlayerController.getDurationMs() / 1000f);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MediaEditorSession session = getModule().getEditorSession();
        session.addObserver(new IObserver() {
            @Override
            public void onEditorDataChanged(String type) {
                // Only the speffect data change acts, and it redraws the overlay first and then
                // the track.
                int index ;
                switch (type){
                    case "state_data_speffectchange":index = 0;break;
                    default:index = -1;
                }
                switch (index){
                    case 0:
                        onEffectTrackOverlayChanged();
                        onEffectTrackChanged();
                }
            }

            @Override
            public void onCommandResponse(String command, Object response) {

            }

            @Override
            public void onPlayStateChanged(String tag, Object data) {
                int index;
                switch (tag){
                    case "state_player_video_progress":index =0;break;
                    default:index = -1;
                }
                switch (index){
                    // Progress data is an integer time in milliseconds, converted to seconds for
                    // the timeline: 2500 becomes 2.5f.
                    case 0:float time = ((int)data)/1000f;
                    mTimelineAdapter.onTimeChanged(time);
                }
            }
        });
        mEffectEditor = session.getEffectEditor();
        mVideoEditor = session.getVideoEditor();
        mPlayerController = session.getPlayController();

        if(getArguments()!=null){

            String effectModuleBg = getArguments().getString("key_module_bgcolor");

            if(effectModuleBg!=null&&!"".equals(effectModuleBg)){

                int effectBgColor = CustomManager.getInstance().getResourceId(effectModuleBg);
                // Applied only when the argument is non-empty and resolves to something other than
                // Integer.MIN_VALUE.
                if(effectBgColor!= Integer.MIN_VALUE){
                    view.setBackgroundColor(ContextCompat.getColor(getContext(),effectBgColor));
                }
            }
        }

        EffectRes[] mEffectList = getEffectList(getContext());

        mThumbnailer = mVideoEditor.createThumbnailer();
        mTimelineAdapter = new TimelineAdapter(getContext(), mThumbnailer);
        // The timeline range is set in seconds, the same unit later passed to onTimeChanged.
        mTimelineAdapter.setMax(mVideoEditor.getDurationMs() / 1000f);
        // Built on the timeline adapter, and attached below to the timeline list as an item
        // decoration.
        mEffectTrackVisualizer = new EffectTrackVisualizer(mTimelineAdapter);
        mEffectListAdapter = new EffectListAdapter(mEffectList, new EffectViewHolder.EffectEditCallback() {
            @Override
            public void onBeginEffect(EffectRes effect) {
                // Pressing an effect adds a virtual track from the current position to the end of
                // the video. At 4200 ms of a 10000 ms video it spans 4.2 to 10.0 seconds.
                EffectEditor.Effect trackEffect = new EffectEditor.Effect();
                trackEffect.type = "type_speffect";
                trackEffect.virtual = true;

                EffectTrack track = mEffectEditor.createEffectTrack();
                track.setEffect(effect.effect);
                // The float cast comes before the division, so 4200 gives 4.2 rather than the 4
                // that integer division would give.
                track.setInPoint((float) mPlayerController.getCurrentMs() / 1000);
                track.setOutPoint((float) mPlayerController.getDurationMs() / 1000);
                trackEffect.data = track;
                mEffectEditor.addEffect(trackEffect);
                lastS = track.getInPoint();
            }

            @Override
            public void onEndEffect(EffectRes effect) {
                // Releasing adds a non-virtual track from lastS to the current position. For
                // example, pressed at 4.2 seconds and released at 6800 ms, the track spans 4.2 to
                // 6.8 seconds.
                EffectEditor.Effect trackEffect = new EffectEditor.Effect();
                trackEffect.type = "type_speffect";
                trackEffect.virtual = false;

                EffectTrack track = mEffectEditor.createEffectTrack();
                track.setEffect(effect.effect);
                track.setInPoint(lastS);
                track.setOutPoint((float) mPlayerController.getCurrentMs() / 1000);
                trackEffect.data = track;
                mEffectEditor.addEffect(trackEffect);
            }

            @Override
            public void onUndo() {
                // Undo is limited to effects of type type_speffect.
                mEffectEditor.undo("type_speffect");
            }
        });
        mEffectTrackVisualizer.setEffectList(mEffectList, 240);

        RecyclerView timelineRecyclerView = view.findViewById(R.id.rv_timeline);
        timelineRecyclerView.setAdapter(mTimelineAdapter);
        timelineRecyclerView.addItemDecoration(new RecyclerViewHorizontalCenterHelper());
        timelineRecyclerView.addItemDecoration(mEffectTrackVisualizer);
        // The timeline acts as the seek control. Dragging pauses the player and seeks on each
        // horizontal move, and the final position is sought again once scrolling stops.
        timelineRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:{
                        float time = mTimelineAdapter.getProgress();
                        // Progress is in seconds and the player takes whole milliseconds, so
                        // 3.4567 s rounds to 3457.
                        mPlayerController.seekToTime(Math.round(time * 1000));
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_DRAGGING: {
                        mPlayerController.pause();
                        break;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Ignores callbacks that carry no horizontal movement.
                if (dx == 0) {
                    return;
                }
                // Seeks only while the finger is dragging. Movement while settling after a fling
                // waits for the seek in the idle state.
                switch (recyclerView.getScrollState()) {
                    case RecyclerView.SCROLL_STATE_DRAGGING: {
                        float time = mTimelineAdapter.getProgress();
                        mPlayerController.seekToTime(Math.round(time * 1000));
                        break;
                    }
                }
            }
        });

        RecyclerView listRecyclerView = view.findViewById(R.id.rv_effect_list);
        listRecyclerView.setHasFixedSize(true);
        listRecyclerView.setAdapter(mEffectListAdapter);

        // Draws the existing overlay and track once, now that the visualizer exists; after this,
        // redraws come from session data changes.
        onEffectTrackOverlayChanged();
        onEffectTrackChanged();
    }

}
