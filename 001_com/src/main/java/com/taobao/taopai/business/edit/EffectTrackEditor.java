/*
 * Edits the project's effect track, a TrackGroup of EffectTrack regions that are in time order,
 * don't overlap and have positive length. The static helpers insert a region by cutting existing
 * regions at its in and out points and merging touching regions with the same effect. beginEffect
 * previews an effect from the current time to the end as a temporary overlay while the timeline
 * plays without looping. endEffect commits only the part from the overlay's start to the current
 * time as a new base that is pushed onto the project, and undo pops it. Project, player and
 * timeline must all be set before begin and end do anything.
 */
package com.taobao.taopai.business.edit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

public class EffectTrackEditor extends BaseObservable {

    private static final String TAG = "EffectTrackEditor";

    private Project project;

    private CompositingPlayer player;

    private Timeline timeline;

    private TrackGroup effectTrackOverlay;

    /**
     * Appends to the end of parent, first trying to merge with the last child: touching or
     * overlapping regions with the same effect replace that child with their union.
     */
    static void append(final Document document, final TrackGroup parent, final EffectTrack effectTrack)
    {
        if (!parent.hasChildNodes()) {
            parent.appendChild(effectTrack);
        }
        else {
            final EffectTrack prev = (EffectTrack) parent.getLastChild();
            final EffectTrack merge = merge(document, prev, effectTrack);
            if (null == merge) {
                parent.appendChild(effectTrack);
            }
            else {
                parent.replaceChild(merge, prev);
            }
        }
    }

    /**
     * Keeps the part of a region at or after inPoint: the region itself if it starts there or
     * later, null if it ends by then, otherwise a new node [inPoint, out).
     */
    static EffectTrack cutIn(final Document document, final EffectTrack effectTrack, final float inPoint)
    {
        if (effectTrack.getInPoint() >= inPoint) {
            return effectTrack;
        }
        if (effectTrack.getOutPoint() <= inPoint) {
            return null;
        }

        return newNode(document, effectTrack.getEffect(), inPoint, effectTrack.getOutPoint());
    }

    /**
     * Keeps the part of a region before outPoint: the region itself if it ends by then, null if it
     * starts at or after it, otherwise a new node [in, outPoint).
     */
    static EffectTrack cutOut(final Document document, final EffectTrack effectTrack, final float outPoint)
    {
        if (effectTrack.getOutPoint() <= outPoint) {
            return effectTrack;
        }
        if (effectTrack.getInPoint() >= outPoint) {
            return null;
        }
        return newNode(document, effectTrack.getEffect(), effectTrack.getInPoint(), outPoint);
    }

    /**
     * Returns a new group and leaves base unchanged. Example: base A[0,2) B[2,5) C[6,8), insert
     * D[3,7) gives A[0,2) B[2,3) D[3,7) C[7,8).
     */
    public static TrackGroup insert(@NonNull final Document document, @Nullable final TrackGroup base, final int effect,
                                    final float inPoint, final float outPoint) {
        final EffectTrack[] array = null != base ? ProjectCompat.toArrayCloned(base, new EffectTrack[0]) : null;

        /*
         * Insert an effect region into the timeline.
         *
         * The valid timeline should not contain time overlapping regions.
         *
         * [----------base---------] feed
         *         [- new -]        (1) should be removed
         * [-p1-][-p2-][-np-][-n1-] result
         */

        /*
         * Exclude the overlapping regions
         */
        int curIdx = 0;
        final TrackGroup updated = document.createNode(TrackGroup.class);
        if (null != array) {
            /*
             * Fixup the head.
             */
            for (; curIdx < array.length; ++curIdx) {
                // Regions that end at or before inPoint are copied unchanged; A[0,2) in the
                // example.
                final EffectTrack prev = array[curIdx];
                if (prev.getOutPoint() > inPoint) {
                    break;
                }
                updated.appendChild(prev);
            }

            /*
             * Tracks overlapping the insert point are cut at inPoint.
             */
            for (; curIdx < array.length; ++curIdx) {
                // The region straddling inPoint is trimmed to end there (B becomes [2,3)); the
                // first region starting at or after inPoint gives null and stops the loop.
                final EffectTrack front = cutOut(document, array[curIdx], inPoint);
                if (null == front) {
                    break;
                }
                updated.appendChild(front);
            }

            /*
             * Add the new node, merged with the previous one when possible
             */
            append(document, updated, newNode(document, effect, inPoint, outPoint));

            /*
             * Trailing parts
             */
            if (curIdx > 0) {
                // Steps back one so the region that straddled inPoint is checked again and its
                // part after outPoint is kept.
                curIdx--;
            }
            for (; curIdx < array.length; ++curIdx) {
                // Skips regions that end at or before outPoint, since the new region covers them
                // entirely.
                if (array[curIdx].getOutPoint() > outPoint) {
                    break;
                }
            }
            for (; curIdx < array.length; ++curIdx) {
                // The first remaining region is trimmed to start at outPoint (C becomes [7,8));
                // later ones come back unchanged and are appended with merging.
                final EffectTrack tail = cutIn(document, array[curIdx], outPoint);
                if (null == tail) {
                    break;
                }
                append(document, updated, tail);
            }

            /*
             * Add remained nodes
             */
            for (; curIdx < array.length; ++curIdx) {
                updated.appendChild(array[curIdx]);
            }
        }
        else {
            // append directly
            final EffectTrack newNode = newNode(document, effect, inPoint, outPoint);
            updated.appendChild(newNode);
        }

        // validate
        if (!validate(updated)) {
            // An invalid result is only reported; the group is still returned and used.
            TPUTUtil.VideoEdit.bug("EffectInsert/Validation");
        }
		return updated;
	}

    private boolean isReady() {
        return null != this.project && null != this.player && null != this.timeline;
    }

    static EffectTrack merge(final Document document, final EffectTrack prev, final EffectTrack next)
    {
        // Regions merge only when they share an effect and prev ends at or after next starts;
        // [1,3) and [3,5) with the same effect give [1,5).
        if (prev.getOutPoint() >= next.getInPoint() && prev.getEffect() == next.getEffect()) {
            final float inPoint = Math.min(prev.getInPoint(), next.getInPoint());
            final float outPoint = Math.max(prev.getOutPoint(), next.getOutPoint());
            return newNode(document, prev.getEffect(), inPoint, outPoint);
        }
        return null;
    }

    static EffectTrack newNode(final Document document, final int effect, final float inPoint, final float outPoint) {
        final EffectTrack newTrack = document.createNode(EffectTrack.class);
        newTrack.setEffect(effect);
        newTrack.setInPoint(inPoint);
        newTrack.setOutPoint(outPoint);
        return newTrack;
    }

    /**
     * Touching regions are allowed (prevOut equal to inPoint); an overlap or a region of zero or
     * negative length fails.
     */
    static boolean validate(TrackGroup trackList)
    {
        float prevOut = Float.NEGATIVE_INFINITY;
        for (Node node : trackList.getChildNodes()) {
            final EffectTrack track = (EffectTrack) node;
            if (prevOut > track.getInPoint()) {
                return false;
            }
            if (track.getOutPoint() <= track.getInPoint()) {
                return false;
            }
            prevOut = track.getOutPoint();
        }
        return true;
    }

    public boolean beginEffect(final int effect) {
        if (!this.isReady()) {
            Log.w(TAG, "editor not ready");
            return false;
        }
        // Player shard masks differ between begin and end; the values are used as they stand.
        player.setShardMask(-458753);

        final Document document = this.project.getDocument();

        // create a temporary overlay track
        final TrackGroup base = ProjectCompat.getEffectTrack(this.project);
        // The overlay runs from the current time to the end of the timeline, so the preview covers
        // everything that may yet be played while the effect is held.
        this.effectTrackOverlay = insert(document, base, effect, this.timeline.getCurrentTime(), this.timeline.getDuration());
        this.effectTrackOverlay.setShardMask(524288);

        ProjectCompat.setEffectTrackOverlay(this.project, this.effectTrackOverlay);
        this.player.notifyContentChanged(128);

        // Looping is turned off so playback stops at the end instead of wrapping under a held
        // effect.
        this.timeline.setLoop(false);
        this.timeline.play();
        this.notifyChange();

        return true;
    }

    public void endEffect()
    {
        // Not being ready is only logged and reported; nothing is changed.
        if (!this.isReady()) {
            Log.e(TAG, "effect track not ready");
            TPUTUtil.VideoEdit.bug("EffectEnd/NotReady");
            return;
        }
        player.setShardMask(-196609);

        this.timeline.setLoop(true);

        if (null != effectTrackOverlay && effectTrackOverlay.hasChildNodes()) {
            final TixelDocument document = project.getDocument();

            // The overlay's last region gives the effect and in point of the range to commit.
            final EffectTrack effectNode = (EffectTrack) this.effectTrackOverlay.getLastChild();

            final float currentTime = this.timeline.getCurrentTime();
            // Only the part that has played is committed: held from 2.0 s and released at 3.5 s
            // inserts [2.0, 3.5). Equal times commit nothing, and an earlier time is reported.
            if (currentTime > effectNode.getInPoint()) {
                final TrackGroup newBase = insert(document, ProjectCompat.getEffectTrack(this.project),
                        effectNode.getEffect(), effectNode.getInPoint(), currentTime);
                ProjectCompat.pushEffectTrack(this.project, newBase);
            }
            else if (currentTime < effectNode.getInPoint()) {
                Log.e(TAG, "ui bug");
                TPUTUtil.VideoEdit.bug("EffectEnd/EarlyOut");
            }

            // The overlay is cleared and the player refreshed whether or not anything was
            // committed.
            this.effectTrackOverlay = null;
            ProjectCompat.setEffectTrackOverlay(project, null);
            this.player.notifyContentChanged(128);

            this.timeline.play();
            this.notifyChange();
        }
        else {
            Log.e(TAG, "no effect track overlay");
            TPUTUtil.VideoEdit.bug("EffectEnd/NoOverlay");
        }
    }

    /**
     * Returns 0 until a timeline is set.
     */
    public float getDuration() {
        final Timeline timeline = this.timeline;
        if (null == timeline) {
            return 0;
        }
        return timeline.getDuration();
    }

    /**
     * @return The effect track of the project or null if the project is missing.
     */
    @Bindable
    @Nullable
    public TrackGroup getEffectTrack() {
        final Project project = this.project;
        return null != project ? ProjectCompat.getEffectTrack(project) : null;
    }

    @Bindable
    @Nullable
    public TrackGroup getEffectTrackOverlay() {
        return this.effectTrackOverlay;
    }

    void setPlayer(CompositingPlayer player) {
        this.player = player;
    }

    void setProject(Project project) {
        this.project = project;
        this.notifyChange();
    }

    void setTimeline(Timeline timeline) {
        this.timeline = timeline;
    }

    /**
     * Pops the last pushed effect track and refreshes the player and the bindings; it assumes a
     * project and a player are set.
     */
    public void undo() {
        ProjectCompat.popEffectTrack(this.project);
        this.player.notifyContentChanged(128);
        this.notifyChange();
    }
}
