/*
 * Edits the filter, skin-beauty, face-shape and special-effect state of a Project, using one of
 * the four type strings on Effect. Each add or clear writes through ProjectCompat, signals the
 * CompositorContext for that category and fires its own data-binding property id. Filters go to
 * the recorder slot or the editing slot depending on the compositor's condition. Special effects
 * come in two forms: a virtual add builds a preview overlay and calls play(false), while a
 * committed add pushes a new effect track group, drops the overlay and calls play(true). The
 * effectTrackOverlay field is shared by addSpEffect, getEffects and its bindable getter.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.edit.EffectTrackEditor;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.ProviderCondition;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.List;

public class EffectEditor extends BaseObservable implements IMediaEditor {

    /**
     * data is untyped; each kind expects FilterRes1, BeautyData, ShapeData or EffectTrack
     * respectively. show defaults to true, and virtual marks a special effect as a preview rather
     * than a committed edit.
     */
    public static class Effect {
        public Object data;
        public boolean show = true;
        public boolean virtual = false;
        public String type;
        public static final String TYPE_FILTER = "type_filter";
        public static final String TYPE_SPEFFECT = "type_speffect";
        public static final String TYPE_BEAUTY = "type_beauty";
        public static final String TYPE_BEAUTYSHAPE = "type_beautyshape";
    }

    private CompositorContext mCompositor;
    /**
     * Holds the group built by the last virtual add and is set to null by a committed add.
     * getEffects(TYPE_SPEFFECT) overwrites it with the root effect group.
     */
    private TrackGroup effectTrackOverlay;
    private Project project;

    public EffectEditor(Project project, CompositorContext mCompositor) {
        this.project = project;
        this.mCompositor = mCompositor;
    }


    @Override public void commit() {
    }

    public void setEffectRenderable(Effect effect, boolean flag) {

    }

    public void removeEffect(Effect effect) {
        switch (effect.type) {
            case Effect.TYPE_SPEFFECT:
                break;
            case Effect.TYPE_FILTER:
                break;
        }
    }

    /**
     * The filter is cleared from the recorder slot in RECORD and from the editing slot in any
     * other condition. Beauty and face shape are only disabled, so their stored parameters remain
     * and getEffects still returns them.
     */
    public void clearEffect(String type) {
        switch (type) {
            case Effect.TYPE_FILTER:
                if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD) {
                    ProjectCompat.setRecorderFilter(project,null);
                }
                else {
                    ProjectCompat.setFilter(project,null);
                }
                mCompositor.filterTrackChange();

                notifyPropertyChanged(9);
                break;
            case Effect.TYPE_BEAUTY:
                ProjectCompat.setSkinBeautifierEnable(project,false);
                mCompositor.beautyTrackChange();

                notifyPropertyChanged(35);
                break;
            case Effect.TYPE_BEAUTYSHAPE:
                ProjectCompat.setFaceShaperEnable(project,false);
                mCompositor.beautyShapeTrackChange();

                notifyPropertyChanged(36);
                break;
        }
    }

    /**
     * For special effects, pops the most recently pushed effect track group, which reverts the
     * last committed addSpEffect; the filter kind changes nothing.
     */
    public void undo(String type) {
        switch (type) {
            case Effect.TYPE_SPEFFECT:
                ProjectCompat.popEffectTrack(project);
                mCompositor.effectTrackChange();

                notifyPropertyChanged(10);
                break;
            case Effect.TYPE_FILTER:
                break;
        }
    }

    /**
     * type must be non-null because a null String in the switch throws NullPointerException.
     */
    public void addEffect(Effect effect) {
        switch (effect.type) {
            case Effect.TYPE_SPEFFECT:
                addSpEffect(effect);
                break;
            case Effect.TYPE_FILTER:
                // In a condition other than RECORD or VIDEO no filter is stored, yet the
                // compositor is still signalled when show is true and observers are still
                // notified.
                if (effect.data != null && effect.data instanceof FilterRes1) {
                    if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD) {
                        ProjectCompat.setRecorderFilter(project, (FilterRes1) effect.data);
                    }
                    else if (mCompositor.getCondition() == ProviderCondition.Condition.VIDEO) {
                        ProjectCompat.setFilter(project, (FilterRes1) effect.data);
                    }

                    // With show false the filter is stored but the compositor is not told, so this
                    // call does not refresh rendering.
                    if (effect.show) {
                        mCompositor.filterTrackChange();
                    }


                    notifyPropertyChanged(9);
                }

                break;
            case Effect.TYPE_BEAUTY:
                // When show is false the project is left as it was, with any earlier enable state
                // and data intact, yet the compositor and observers are still signalled. When show
                // is true the effect is enabled even if data is not BeautyData.
                if (effect.show) {
                    ProjectCompat.setSkinBeautifierEnable(project, true);
                    if (effect.data != null && effect.data instanceof BeautyData) {
                        ProjectCompat.setBeautyData(project, (BeautyData) effect.data);
                    }

                }


                mCompositor.beautyTrackChange();

                notifyPropertyChanged(35);
                break;
            case Effect.TYPE_BEAUTYSHAPE:
                if (effect.show) {
                    ProjectCompat.setFaceShaperEnable(project, true);
                    if (effect.data != null && effect.data instanceof ShapeData) {
                        ProjectCompat.setShapeData(project, (ShapeData) effect.data);
                    }
                }

                mCompositor.beautyShapeTrackChange();
                notifyPropertyChanged(36);
                break;
        }
    }

    /**
     * Beauty, face shape and filter each give at most one entry; special effects give one entry
     * per child of the root effect group.
     */
    public List<Effect> getEffects(String type) {
        List<Effect> list = new ArrayList<>();
        switch (type) {
            case Effect.TYPE_BEAUTY:
                BeautyData data = ProjectCompat.getBeautyData(project);
                if (data != null) {
                    // Writes the current enable switch into the returned data, so a caller sees
                    // whether skin beauty is on alongside its parameters.
                    data.isEnabled = ProjectCompat.isSkinBeautifierEnable(project);
                    Effect effect = new Effect();
                    effect.type = type;
                    effect.data = data;
                    list.add(effect);
                }
                break;
            case Effect.TYPE_BEAUTYSHAPE:
                ShapeData shape_data = ProjectCompat.getShapeData(project);
                if (shape_data != null) {
                    shape_data.isEnabled = ProjectCompat.isFaceShaperEnable(project);
                    Effect effect = new Effect();
                    effect.type = type;
                    effect.data = shape_data;
                    list.add(effect);
                }
                break;
            case Effect.TYPE_FILTER:
                FilterRes1 filter = null;
                // The filter slot is chosen by condition; in any condition other than RECORD or
                // VIDEO the list stays empty.
                if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD) {
                    filter = ProjectCompat.getRecordFilter(project);
                }
                else if (mCompositor.getCondition() == ProviderCondition.Condition.VIDEO) {
                    filter = ProjectCompat.getFilter(project);
                }

                if (filter != null) {
                    Effect effect = new Effect();
                    effect.type = type;
                    effect.data = filter;
                    list.add(effect);
                }
                break;

            case Effect.TYPE_SPEFFECT:
                TrackGroup trackGroup = ProjectCompat.getEffectTrack(project);
                // Side effect: the overlay field now points at the root group, which may be null,
                // and getEffectTrackOverlay returns it until the next special-effect add.
                effectTrackOverlay = trackGroup;
                if (trackGroup != null) {
                    for (EffectTrack track : (NodeList<EffectTrack>) (NodeList) trackGroup.getChildNodes()) {
                        Effect effect = new Effect();
                        effect.type = type;
                        effect.data = track;
                        list.add(effect);
                    }
                }
                break;

        }
        return list;
    }

    /**
     * effect.data must be an EffectTrack, or the cast throws ClassCastException. Both branches
     * insert the effect's in and out range into a group built from the current root. The virtual
     * branch keeps the result only as the overlay; the committed branch pushes it onto the
     * project's effect history, where undo can pop it, and clears the overlay so the preview does
     * not linger.
     */
    private void addSpEffect(Effect effect) {

        TixelDocument doc = project.getDocument();
        TrackGroup rootTrack = ProjectCompat.getEffectTrack(project);
        EffectTrack data = (EffectTrack) effect.data;
        if (effect.virtual) {
            effectTrackOverlay = EffectTrackEditor.insert(doc, rootTrack, data.getEffect(),
                    data.getInPoint(), data.getOutPoint());
            ProjectCompat.setEffectTrackOverlay(project, effectTrackOverlay);
            mCompositor.effectTrackChange();

            mCompositor.play(false);
        }
        else {
            effectTrackOverlay = null;
            TrackGroup copy = EffectTrackEditor.insert(doc, rootTrack, data.getEffect(),
                    data.getInPoint(), data.getOutPoint());
            ProjectCompat.pushEffectTrack(project, copy);
            ProjectCompat.setEffectTrackOverlay(project, null);
            mCompositor.effectTrackChange();

            mCompositor.play(true);
        }

        notifyPropertyChanged(10);
    }

    @Override public String getType() {
        return EffectEditor.class.getName();
    }

    /**
     * Returns null rather than throwing when no project is set.
     */
    @Bindable @Nullable public TrackGroup getEffectTrack() {
        return project != null ? ProjectCompat.getEffectTrack(project) : null;
    }

    /**
     * Creates an empty effect node from the document; the caller fills its effect and in and out
     * points, which addSpEffect reads, then passes it as TYPE_SPEFFECT data.
     */
    public EffectTrack createEffectTrack() {
        return project.getDocument().createNode(EffectTrack.class);
    }

    @Bindable @Nullable public TrackGroup getEffectTrackOverlay() {
        return effectTrackOverlay;
    }
}
