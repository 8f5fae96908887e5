/*
 * Shared base for the editor's feature tabs. In onActivityCreated it looks up the EditorModel from
 * the host activity, registers itself as a module and subscribes to model and effect-track
 * property changes, and onDestroy undoes all three. Property changes are turned into empty
 * protected hooks that subclasses override. Tab visibility drives initFeature and a tracking hook,
 * utTabVisible. A firstInFlag set by the pager adapter suppresses that tracking call once, for the
 * tab shown on first entry.
 */
package com.taobao.taopai.business.edit;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.TPEditVideoActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.media.MediaPlayer2;

public abstract class TPEditFeatureBaseFragment extends Fragment implements EditorModule {
    private EditorModel model;
    private boolean firstInFlag = false;

    protected final EditorComponent getComponent() {
        // This assumes the activity implements ObjectLocator, and the component is looked up again
        // on each call instead of being cached.
        return (EditorComponent) ((ObjectLocator) getActivity()).locate(null, EditorComponent.class);
    }

    protected EditorModel getModel() {
        return model;
    }

    /**
     * 初始化特效
     */
    void initFeature() {

    }

    protected void onAudioTrackChanged() {
    }

    /**
     * 特效轨道发生变化
     */
    protected void onEffectTrackChanged() {
    }

    /**
     * 特效轨道叠加发生变化
     */
    protected void onEffectTrackOverlayChanged() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // model stays null until this runs, so getModel() returns null before onActivityCreated.
        model = (EditorModel) ((ObjectLocator) getActivity()).locate(null, EditorModel.class);
        model.addModule(this);
        model.addOnPropertyChangedCallback(onModelPropertyChanged);
        model.getEffectTrack().addOnPropertyChangedCallback(onEffectTrackChanged);
    }

    @Override
    public void onDestroy() {
        // If the fragment is destroyed before onActivityCreated, nothing was registered and there
        // is nothing to remove.
        if (model != null) {
            model.removeModule(this);
            model.removeOnPropertyChangedCallback(onModelPropertyChanged);
            model.getEffectTrack().removeOnPropertyChangedCallback(onEffectTrackChanged);
        }
        super.onDestroy();
    }

    @Override
    public void onPlayerStateChange(MediaPlayer2 player) {

    }

    @Override
    public void onPrimaryCompletion() {

    }

    protected void onPrimaryTrackMuteChanged() {
    }

    @Override
    public void onTimeChanged(MediaPlayer2 player, long time) {

    }

    @Override
    public void onTimelineChanged() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();
        TPEditVideoActivity editVideoActivity = (TPEditVideoActivity) activity;
        // initFeature runs here only for a visible tab when the host's default tab descriptor is
        // "filter". In every other case it waits for setUserVisibleHint.
        boolean isFilterTabDefault = (editVideoActivity.getDefaultTabDesc() != null && activity instanceof TPEditVideoActivity
                && editVideoActivity.getDefaultTabDesc().equals("filter")) ? true : false;
        if (getUserVisibleHint() && isFilterTabDefault) {
            initFeature();
        }
    }

    @Override
    public void save() {

    }

    public void setFirstInFlag(boolean firstInFlag) {
        this.firstInFlag = firstInFlag;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // setUserVisibleHint can be called before the fragment is attached, so initFeature is
            // skipped while there is no activity.
            if (getActivity() != null) {
                initFeature();
            }
            //排除第一次初始化首次进入的情况
            if (firstInFlag) {
                firstInFlag = false;
                return;
            }
            // This is reached on each later visible transition. The first transition after
            // setFirstInFlag(true) uses up the flag instead, so that one is not tracked.
            utTabVisible();
        }
    }

    void utTabVisible() {

    }

    @Override
    public void videoCut() {

    }

    private final Observable.OnPropertyChangedCallback onEffectTrackChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Each effect-track change fires both hooks, with the overlay hook first.
            onEffectTrackOverlayChanged();
            onEffectTrackChanged();
        }
    };

    private Observable.OnPropertyChangedCallback onModelPropertyChanged = new Observable.OnPropertyChangedCallback() {

        @Override
        public void onPropertyChanged(Observable observable, int propertyId) {
            // Only ids 1 and 3 have hooks, and any other property id is ignored.
            switch (propertyId) {
                case 1:
                    onAudioTrackChanged();
                    break;
                case 3:
                    onPrimaryTrackMuteChanged();
                    break;
            }
        }
    };
}
