/*
 * Shows the effect editor screen: a horizontal strip of timeline thumbnails, decorated with the
 * committed effect track and the live overlay, above a list of three selectable effects.
 * onActivityCreated builds the adapters from the EditorModel's Timeline, EffectTrackEditor and
 * Thumbnailer, attaches them to the two RecyclerViews, then draws the current effect state once.
 * The change callbacks push the timeline duration, the current time in seconds, and the effect
 * tracks into the adapter and the visualizer, so they rely on onActivityCreated having created
 * them.
 */
package com.taobao.taopai.business.edit;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.edit.effect.EffectListAdapter;
import com.taobao.taopai.business.edit.effect.EffectRes;
import com.taobao.taopai.business.edit.effect.EffectTrackVisualizer;
import com.taobao.taopai.business.edit.effect.TimelineAdapter;
import com.taobao.taopai.business.edit.effect.TimelineBinding;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.view.RecyclerViewHorizontalCenterHelper;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.android.Thumbnailer;

public class EffectFeatureFragment extends TPEditFeatureBaseFragment {
    private TimelineAdapter timelineAdapter;

    private Thumbnailer thumbnailer;

    private EffectTrackVisualizer effectTrackVisualizer;

    private EffectListAdapter effectListAdapter;


    /**
     * Builds the list of available effects from resources.
     */
    static final EffectRes[] getEffectList(final Context context) {
        return new EffectRes[]{
                newEffect(context, 401, R.drawable.taopai_ic_effect_soulstuff, R.string.taopai_effect_soulstuff, R.color.taopai_effect_soulstuff),
                newEffect(context, 402, R.drawable.taopai_ic_effect_jitter, R.string.taopai_effect_jitter, R.color.taopai_effect_jitter),
                newEffect(context, 403, R.drawable.taopai_ic_effect_graffiti, R.string.taopai_effect_graffiti, R.color.taopai_effect_graffiti),
        };

    }

    /**
     * Resolves the color and the name string right away from the context's resources; the icon
     * stays a resource id for the list to load later.
     */
    private static EffectRes newEffect(final Context context, final int effectId, @DrawableRes final int iconRes, @StringRes final int nameRes, @ColorRes final int colorRes) {
        final Resources resources = context.getResources();
        final EffectRes effectRes = new EffectRes();
        effectRes.effect = effectId;
        effectRes.color = resources.getColor(colorRes);
        effectRes.name = resources.getString(nameRes);
        effectRes.icon = iconRes;
        return effectRes;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final EditorModel editorModel = this.getModel();
        final Timeline timeline = editorModel.getTimeline();
        final EffectTrackEditor effectTrackEditor = editorModel.getEffectTrack();

        final Context context = this.getContext();
        // Each call builds a new array; the same array is given to the list adapter and the
        // visualizer so both use the same ids and colors.
        final EffectRes[] effectList = getEffectList(context);

        this.thumbnailer = editorModel.getThumbnailer();

        this.timelineAdapter = new TimelineAdapter(context, thumbnailer);
        // Called right after the adapter exists so its maximum is set from the timeline duration
        // before the view is bound.
        this.onTimelineChanged();

        // The visualizer draws through the timeline adapter, so it must be created after it.
        this.effectTrackVisualizer = new EffectTrackVisualizer(this.timelineAdapter);
        this.effectListAdapter = new EffectListAdapter(effectTrackEditor, effectList);
        this.effectTrackVisualizer.setEffectList(effectList, 240);

        final View view = this.getView();
        final RecyclerView timelineView = (RecyclerView) view.findViewById(R.id.rv_timeline);
        timelineView.setAdapter(this.timelineAdapter);
        // The centering decoration is added before the effect visualizer, so it is applied first.
        timelineView.addItemDecoration(new RecyclerViewHorizontalCenterHelper());
        timelineView.addItemDecoration(this.effectTrackVisualizer);
        // Scrolling the strip moves the shared timeline through this binding.
        timelineView.addOnScrollListener(new TimelineBinding(timeline, timelineAdapter));

        // effect list
        final RecyclerView effectListView = (RecyclerView) view.findViewById(R.id.rv_effect_list);
        effectListView.setHasFixedSize(true);
        effectListView.setAdapter(effectListAdapter);

        // Initial draw of both the committed track and the overlay, since no change event has
        // fired yet.
        this.onEffectTrackChanged();
        this.onEffectTrackOverlayChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tp_edit_effect_fragment, container, false);
    }

    @Override
    protected void onEffectTrackChanged() {
        final EffectTrackEditor effectTrackEditor = this.getModel().getEffectTrack();
        final float duration = effectTrackEditor.getDuration();
        // The track may be null when the editor has no project; it is passed on as it is together
        // with the timeline duration.
        this.effectTrackVisualizer.setEffectTrack(effectTrackEditor.getEffectTrack(), duration);
    }

    @Override
    protected void onEffectTrackOverlayChanged() {
        final EffectTrackEditor effectTrackEditor = this.getModel().getEffectTrack();
        final float duration = effectTrackEditor.getDuration();

        this.effectTrackVisualizer.setEffectTrackOverlay(effectTrackEditor.getEffectTrackOverlay(), duration);
    }

    @Override
    public void onTimeChanged(MediaPlayer2 player, long timeMs) {
        // Player time arrives in milliseconds and the adapter works in seconds: 2500 ms becomes
        // 2.5.
        this.timelineAdapter.onTimeChanged(timeMs / 1000f);
    }

    @Override
    public void onTimelineChanged() {
        // Keeps the strip's maximum in line with the timeline, which changes when the player
        // reports a new duration.
        float duration = this.getModel().getTimeline().getDuration();
        this.timelineAdapter.setMax(duration);
    }

    @Override
    void utTabVisible() {
        TPUTUtil.effectEntryClick();
    }
}
