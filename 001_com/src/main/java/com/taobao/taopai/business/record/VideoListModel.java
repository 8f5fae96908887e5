/*
 * Tracks which video track of a Project is selected and exposes the project's tracks as a
 * positional list. Tracks are identified by ProjectCompat's raw index, not by list position, and
 * positions are mapped to ids by scanning the track group. Selection is a single id, INVALID_ID
 * when nothing is selected. Each selection change calls notifyPropertyChanged with the same
 * property id that getCurrentIndex is bound to.
 */
package com.taobao.taopai.business.record;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.v1.VideoTrack;

public class VideoListModel extends BaseObservable {

    public static final int INVALID_ID = -1;

    private final Project project;

    /**
     * item id to represent selected state
     */
    private int selectedItemId = INVALID_ID;

    public VideoListModel(Project project) {
        this.project = project;
    }

    /**
     * Linear scan of the track group; returns null when no track has the id, e.g. for INVALID_ID.
     */
    private VideoTrack getVideoTrackById(int trackId) {
        NodeList<VideoTrack> videoTracks = (NodeList<VideoTrack>) (NodeList) ProjectCompat.getVideoTrackGroup(project)
                .getChildNodes();
        for (VideoTrack videoTrack : videoTracks) {
            if (getVideoTrackId(videoTrack) == trackId) {
                return videoTrack;
            }
        }
        return null;
    }

    private static int getVideoTrackId(@NonNull VideoTrack videoTrack) {
        return ProjectCompat.getRawIndex(videoTrack);
    }

    /**
     * Returns the track's position in the child list, or -1 when no track has the id.
     */
    private int getVideoTrackIndex(int trackId) {
        NodeList<VideoTrack> videoTracks = (NodeList<VideoTrack>) (NodeList) ProjectCompat.getVideoTrackGroup(project)
                .getChildNodes();
        int index = 0;
        for (VideoTrack videoTrack : videoTracks) {
            if (getVideoTrackId(videoTrack) == trackId) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Bindable
    public int getCurrentIndex() {
        return selectedItemId;
    }

    @Nullable
    public VideoTrack getCurrentItem() {
        return getVideoTrackById(selectedItemId);
    }

    public VideoTrack getItem(int position) {
        return ProjectCompat.getVideoTrackByIndex(project, position);
    }

    public int getItemCount() {
        return ProjectCompat.getVideoTrackCount(project);
    }

    public long getItemId(int position) {
        VideoTrack videoTrack = ProjectCompat.getVideoTrackByIndex(project, position);
        // Returns -1 when the lookup yields no track, the same value as INVALID_ID.
        return videoTrack == null ? -1 : getVideoTrackId(videoTrack);
    }

    /**
     * Compares the selection id with the track id at that position, not positions.
     */
    public boolean isPositionSelected(int position) {
        return selectedItemId == getItemId(position);
    }

    public void removeSelected() {
        // Removes by the selected track's current position, then selects the last track that
        // remains. selectItemByIndex notifies because the selection was just reset, and the branch
        // below notifies when the project is now empty, so each removal notifies once.
        int index = getVideoTrackIndex(selectedItemId);
        ProjectCompat.removeVideoTrackByIndex(project, index);
        selectedItemId = INVALID_ID;
        selectLast();

        if (selectedItemId == INVALID_ID) {
            notifyPropertyChanged(13);
        }
    }

    public void selectItemByIndex(int index) {
        VideoTrack item = getItem(index);
        int trackId = ProjectCompat.getRawIndex(item);
        // Reselecting the same track returns early without a notification.
        if (selectedItemId == trackId) {
            return;
        }
        selectedItemId = trackId;
        notifyPropertyChanged(13);
    }

    public void selectLast() {
        int count = getItemCount();
        if (count <= 0) {
            return;
        }
        selectItemByIndex(count - 1);
    }

    /**
     * Takes a long id cast to int, and ignores ids that no track has, so the selection never
     * points at a missing track.
     */
    public void setCurrentById(long trackId) {
        if (selectedItemId == trackId) {
            return;
        }
        int index = getVideoTrackIndex((int) trackId);
        if (index < 0) {
            return;
        }
        selectedItemId = (int) trackId;
        notifyPropertyChanged(13);
    }

}
