/*
 * Walks an MLT producer tree as a visitor and turns each video producer into a VideoClip with
 * start, length and animation parameters, returned sorted by start time. A stack of ProducerInfo
 * records tracks each node's parent, start offset and duration in frames. Playlists place children
 * end to end, while tractors start all tracks together and take the longest. Animation filters on
 * playlists and tractor tracks pass down to the clips beneath them, and audio producers and face
 * and table filters met along the way are kept for the getters.
 */
package com.taobao.taopai.business.template.mlt.impl;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.project.AssetProvider;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.template.AnimationTemplateModel;
import com.taobao.taopai.business.template.mlt.MLTAnimationFilterElement;
import com.taobao.taopai.business.template.mlt.MLTBasicProducerElement;
import com.taobao.taopai.business.template.mlt.MLTBlankElement;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.template.mlt.MLTFilter;
import com.taobao.taopai.business.template.mlt.MLTGLFaceFilterElement;
import com.taobao.taopai.business.template.mlt.MLTGLTableFilterElement;
import com.taobao.taopai.business.template.mlt.MLTMediaType;
import com.taobao.taopai.business.template.mlt.MLTPlaylistElement;
import com.taobao.taopai.business.template.mlt.MLTPlaylistEntryElement;
import com.taobao.taopai.business.template.mlt.MLTProducer;
import com.taobao.taopai.business.template.mlt.MLTTrackElement;
import com.taobao.taopai.business.template.mlt.MLTTractorElement;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.nle.AnimationTrack;
import com.taobao.tixel.dom.nle.Track;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;

public class ParameterizedItemFinder extends AbstractMLTVisitor {

    private static final AnimationTrack[] EMPTY_TRACK_ARRAY = new AnimationTrack[0];

    private static final String TAG = "MLT";

    /**
     * Per-node traversal record; offsets and duration are in frames, and parent is the enclosing
     * node's record.
     */
    static class ProducerInfo {
        public float getOutOffset() {
            return inOffset + duration;
        }

        public ProducerInfo parent;
        public float inOffset;
        public float duration;
        MLTProducer self;
        /**
         * Animation filters passed down from an enclosing playlist or tractor track, with
         * animationOffset as their frame origin; null at the root.
         */
        ArrayList<MLTAnimationFilterElement> animations;
        float animationOffset;
    }

    private float getTime(float value) {
        return value / frameRate;
    }

    private final Stack<ProducerInfo> stack = new Stack<>();

    private MLTDocumentElement doc;
    private ProducerInfo current;
    private float frameRate;
    private final AssetProvider assets;
    private final ArrayList<VideoClip> clips = new ArrayList<>();
    /**
     * Set during traversal and kept until a later visit of the same kind overwrites it; find
     * clears neither this field nor the next two.
     */
    private MLTGLTableFilterElement mGLTableFilterElement;
    private MLTGLFaceFilterElement pasterElement;

    private AudioTrack audioTrack;

    public AudioTrack getAudioTrack() {
        return audioTrack;
    }

    public MLTGLTableFilterElement getGLTableFilterElement() {
        return mGLTableFilterElement;
    }

    public MLTGLFaceFilterElement getPasterElement() {
        return pasterElement;
    }

    public ParameterizedItemFinder(AssetProvider assets) {
        this.assets = assets;
    }

    /**
     * Starts at producer with a root record whose offset and duration are 0; dispatch through
     * accept fills clips, which are then sorted.
     */
    public VideoClip[] find(MLTDocumentElement doc, MLTProducer producer) {
        this.doc = doc;
        this.frameRate = doc.frameRate;

        stack.clear();
        clips.clear();

        current = new ProducerInfo();
        current.self = producer;
        producer.accept(this);

        VideoClip[] videoClips = clips.toArray(new VideoClip[0]);

        // Arrays.sort on objects is stable, so clips with equal start times keep their visiting
        // order.
        Arrays.sort(videoClips, new Comparator<VideoClip>() {
            @Override
            public int compare(VideoClip o1, VideoClip o2) {
                float delta = o1.defaultInPoint - o2.defaultInPoint;
                // Maps the float difference to its sign, since casting a fraction such as 0.4 to
                // int would give 0.
                return 0 == delta ? 0 : (delta < 0 ? -1 : 1);
            }
        });

        return videoClips;
    }

    /**
     * Loads each inherited animation template and builds its parameter track, timed in seconds
     * from the clip's start. A template that fails to load is logged and skipped, so animationList
     * can be shorter than the inherited list.
     */
    @NonNull
    private void fillAnimationList(VideoClip videoClip) {
        if (null == current.animations) {
            videoClip.animationParameterSetList = null;
            videoClip.animationList = AnimationTemplateModel.EMPTY_ARRAY;
            return ;
        }

        final Document envelope = ProjectCompat.createDocument();
        final TrackGroup trackGroup = envelope.createNode(TrackGroup.class);
        final ArrayList<AnimationTemplateModel> animationTemplateList = new ArrayList<>();

        for (final MLTAnimationFilterElement element : current.animations) {
            String animationID = element.getAnimationID();
            AnimationTemplateModel animationTemplate;

            try {
                animationTemplate = assets.loadAnimationTemplateByID(animationID);
            } catch (Exception exception) {
                Log.e(TAG, "failed to load animation: " + animationID, exception);
                continue;
            }

            animationTemplateList.add(animationTemplate);

            Track animationParameterSet = animationTemplate.createParameterSet(envelope, element.getParameters());
            // At 25 fps, animationOffset 50, element.in 25 and a clip starting at 2.0 s give (25 +
            // 50) / 25 - 2 = 1.0 s into the clip.
            animationParameterSet.setInPoint((element.in + current.animationOffset) / frameRate - videoClip.defaultInPoint);
            animationParameterSet.setOutPoint((element.out + current.animationOffset) / frameRate - videoClip.defaultInPoint);
            trackGroup.appendChild(animationParameterSet);
        }

        videoClip.animationList = animationTemplateList.toArray(AnimationTemplateModel.EMPTY_ARRAY);
        videoClip.animationParameterSetList = trackGroup;
    }

    /**
     * get parent
     * <p>
     * may return null
     */
    private MLTProducer getParentProducer() {
        final ProducerInfo parent = current.parent;
        return null == parent ? null : parent.self;
    }

    private void pop() {
        current = stack.pop();
    }

    private ProducerInfo push(MLTProducer producer) {
        final ProducerInfo parent = current;
        stack.push(parent);

        current = new ProducerInfo();
        current.parent = parent;
        current.self = producer;

        return current;
    }

    private ProducerInfo push(MLTProducer next, boolean copyInPoint) {
        final ProducerInfo nextInfo = push(next);
        if (copyInPoint) {
            nextInfo.inOffset = nextInfo.parent.inOffset;
        }

        return nextInfo;
    }

    @Override
    public void visit(MLTGLFaceFilterElement element) {
        this.pasterElement = element;
    }

    @Override
    public void visit(MLTGLTableFilterElement element) {
        this.mGLTableFilterElement = element;
    }

    /**
     * Each audio producer replaces the stored audio track, taking type and resource id from its
     * attributes. Any producer that is not video then returns without adding a clip.
     */
    @Override
    public void visit(MLTBasicProducerElement targetProducer) {
        if (MLTMediaType.audio == targetProducer.getMediaType()) {
            audioTrack = ProjectCompat.createAudioTrack();
            ProjectCompat.setAudioTypeId(audioTrack, targetProducer.attr.type);
            ProjectCompat.setTrackTid(audioTrack, targetProducer.attr.resourceId);
        }

        if (MLTMediaType.video != targetProducer.getMediaType()) {
            return;
        }

        current.duration = targetProducer.getDuration();

        final VideoClip clip = new VideoClip();
        // 50 and 75 frames at 25 fps give a start of 2.0 s and a length of 3.0 s.
        clip.defaultInPoint = getTime(current.inOffset);
        clip.defaultDuration = getTime(current.duration);
        clip.targetProducer = targetProducer;
        clip.resourceVideo = doc.resolvePath(targetProducer.getResource());

        final MLTProducer parentProducer = getParentProducer();
        if (parentProducer instanceof MLTPlaylistElement) {
            clip.targetPlaylist = (MLTPlaylistElement) parentProducer;
            clip.tag = clip.targetPlaylist.getTag();
        }

        fillAnimationList(clip);

        clips.add(clip);
    }

    /**
     * Each child starts at the playlist's start plus its earlier siblings' durations. With the
     * playlist at 10 and children of 50 and 30 frames, they start at 10 and 60 and the playlist
     * lasts 80.
     */
    @Override
    public void visit(MLTPlaylistElement group) {
        final ProducerInfo layoutInfo = current;

        for (final MLTProducer child : group.list) {
            final ProducerInfo childInfo = push(child);
            childInfo.inOffset = layoutInfo.getOutOffset();

            // Track-0 animation filters on this playlist override inherited ones and take the
            // playlist's start as their origin; without any, the child keeps the playlist's
            // animations and origin.
            final ArrayList<MLTAnimationFilterElement> animationList = MLTUtil.findAnimationFilterByTrack(0, MLTAnimationFilterElement.class, group.filter);
            if (animationList.isEmpty()) {
                childInfo.animations = layoutInfo.animations;
                childInfo.animationOffset = layoutInfo.animationOffset;
            } else {
                childInfo.animations = animationList;
                childInfo.animationOffset = layoutInfo.inOffset;
            }

            child.accept(this);

            pop();

            layoutInfo.duration += childInfo.duration;
        }
    }

    @Override
    public void visit(MLTPlaylistEntryElement entry) {
        final MLTProducer child = entry.producer;
        child.accept(this);
    }

    @Override
    public void visit(MLTBlankElement entry) {
        // A blank only pushes later siblings back by its length and makes no clip.
        current.duration = entry.length;
    }

    @Override
    public void visit(MLTTrackElement track) {
        final MLTProducer next = track.producer;
        // Replacing self with the wrapped producer makes it the parent seen by records pushed
        // beneath, so clips in a track-wrapped playlist still get targetPlaylist.
        current.self = next;
        next.accept(this);
    }

    /**
     * Gives track i the animation filters aimed at index i, with the tractor's start as their
     * origin, and takes the longest track as the tractor's duration; tracks of 100 and 60 frames
     * give 100.
     */
    @Override
    public void visit(MLTTractorElement tractor) {
        final MLTProducer[] multiTrack = tractor.multitrack;
        final MLTFilter[] filters = tractor.filter;

        final ProducerInfo parent = current;

        float duration = 0;
        for (int i = 0; i < multiTrack.length; i++) {
            ProducerInfo next = push(multiTrack[i], true);

            next.animations = MLTUtil.findAnimationFilterByTrack(i, MLTAnimationFilterElement.class, filters);
            next.animationOffset = parent.inOffset;

            multiTrack[i].accept(this);

            duration = Math.max(duration, next.duration);

            pop();
        }

        // Tractor filters are dispatched after the tracks, so a face or table filter here replaces
        // any kept from inside them.
        for (final MLTFilter filter : filters) {
            filter.accept(this);
        }

        // 此处不进行偏移应用
        current.duration = duration;
    }
}
