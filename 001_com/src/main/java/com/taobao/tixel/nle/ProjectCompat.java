/*
 * Static helpers that search and read a Tixel document tree for a Project or Document. Most
 * lookups are recursive depth-first searches that return the first match in child order.
 * findActiveTrackByType also prunes any Track whose shard mask shares no bit with the requested
 * mask, and several getters use it to pick the track or parent group active for one shard. Other
 * helpers resolve effective mute through ancestor groups, collect sibling tracks into typed arrays
 * and deep-clone a drawing track's group. No state is kept; each call reads the tree as it stands.
 */
package com.taobao.tixel.nle;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeIterators;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.nle.impl.DefaultDrawingTrack;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.EditableMaterialTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 提供基于 Project 工程的兼容方法
 *
 */
public class ProjectCompat {
    /**
     * 深拷贝复制 DefaultDrawingTrack 所在的 TrackGroup
     */
    public static TrackGroup cloneAnimationTrackGroup(Project project) {
        return cloneAnimationTrackGroup(project.getDocument());
    }

    /**
     * 查找指定分镜的指定track类型
     *
     * @param searchTrack 查找的分镜track
     * @param type        查找的Track类型
     * @param shardMask   所属分镜id
     * @param <T>         Track类型
     * @return 指定类型的指定节点
     */
    public static <T extends Track> T findActiveTrackByType(Track searchTrack, Class<T> type, int shardMask) {
        // Only Track children are tested or descended into; other node kinds are skipped.
        for (Node node : searchTrack.getChildNodes()) {
            if (!(node instanceof Track)) {
                continue;
            }
            Track track = (Track) node;
            // Example: a track mask of 0b0110 with shardMask 0b0100 gives 0b0100, non-zero, so it
            // is selected; with shardMask 0b0001 the result is 0 and the track and its whole
            // subtree are skipped.
            boolean select = (track.getShardMask() & shardMask) != 0;
            if (!(select)) {
                continue;
            }
            // A selected track of another type is searched recursively, so the first match in
            // depth-first order wins.
            if (type.isInstance(track)) {
                return (T) track;
            } else {
                Track searchResult = findActiveTrackByType(track, type, shardMask);
                if (searchResult != null) {
                    return (T) searchResult;
                }
            }
        }
        return null;
    }

    /**
     * 查找track 节点类型
     *
     * @param track 查找的根节点
     * @return result of search, or null if not found
     */
    public static <T extends Track> T findByType(Node track, Class<T> type) {
        // Unlike findActiveTrackByType, every child node is checked and descended into, whatever
        // its shard mask or node kind.
        for (Node node : track.getChildNodes()) {
            if (type.isInstance(node)) {
                return (T) node;
            }
            Track searchResult = findByType(node, type);
            if (searchResult != null) {
                return (T) searchResult;
            }
        }
        return null;
    }

    public static VideoTrack findFirstVideoTrack(Document vde) {
        return findByType(vde.getDocumentElement(), VideoTrack.class);
    }

    public static Track findTrackByName(Document vde, String name) {
        // The document element is cast to Track to use the Track overload.
        return findTrackByName((Track)vde.getDocumentElement(), name);
    }

    @Nullable
    public static FilterTrack getActiveFilter(TixelDocument doc, int shardMask) {
        return findActiveTrackByType(doc.getDocumentElement(), FilterTrack.class, shardMask);
    }

    public static StickerTrack getActiveStickerTrack(Project project, int shardMask) {
        return findActiveTrackByType(project.getDocument().getDocumentElement(), StickerTrack.class, shardMask);
    }

    /**
     * 获取可替换素材节点
     */
    public static TrackGroup getEditableMaterialTrackGroup(Project project, int shardMask) {
        // The result is the group holding the first active editable material track, or null when
        // there is none.
        EditableMaterialTrack track = findActiveTrackByType(project.getDocument().getDocumentElement(), EditableMaterialTrack.class, shardMask);
        if (null != track) {
            return (TrackGroup) track.getParentNode();
        }
        return null;
    }

    @Nullable
    public static TrackGroup getEffectTrackGroup(Project project, int shardMask) {
        EffectTrack track = findActiveTrackByType(project.getDocument().getDocumentElement(), EffectTrack.class, shardMask);
        if (null != track) {
            return (TrackGroup) track.getParentNode();
        }
        return null;
    }

    public static ImageTrack[] getImageTrackList(Project project, int shard) {
        final TrackGroup rootTrack = project.getDocument().getDocumentElement();
        // Held as nle.Track because getShardMask is read through that interface.
        List<com.taobao.tixel.dom.nle.Track> returnTrack = new ArrayList<>();
        Iterator<Node> iterator = NodeIterators.newDepthFirstPreorder(rootTrack);
        while (iterator.hasNext()) {
            Node nextNode = iterator.next();
            if (nextNode instanceof ImageTrack) {
                com.taobao.tixel.dom.nle.Track track = (com.taobao.tixel.dom.nle.Track) nextNode;
                // Each image track is tested only against its own mask; ancestors' masks do not
                // prune this walk as they do in findActiveTrackByType.
                if ((track.getShardMask() & shard) != 0) {
                    returnTrack.add(track);
                }
            }
        }
        return returnTrack.toArray(new ImageTrack[0]);
    }

    @Nullable
    public static AudioTrack getSnapshotAudioTrack(Project project, int shardMask) {
        AudioTrack track = findActiveTrackByType(
            project.getDocument().getDocumentElement(), AudioTrack.class, shardMask);
        // A track with a null or empty path counts as absent, so callers get null.
        if (isEmpty(track)) {
            return null;
        }
        return track;
    }

    public static Single<VideoTrack> getSnapshotVideoTrack(Project project) {
        // Works only for DefaultProject; any other Project implementation throws
        // ClassCastException.
        return ((DefaultProject) project).getSnapshotVideoTrack();
    }

    @Nullable
    public static TextTrack[] getTextTrackArray(TixelDocument dom) {
        TextTrack textTrackNode = findByType(dom.getDocumentElement(), TextTrack.class);
        if (textTrackNode != null) {
            // Returns all children of the first TextTrack's parent, not just that one track.
            TrackGroup textTrackGroup = (TrackGroup) textTrackNode.getParentNode();
            return toChildArray(textTrackGroup, new TextTrack[0]);
        }
        return null;
    }

    private static boolean isEmpty(@Nullable AudioTrack audioTrack) {
        if (null == audioTrack) {
            return true;
        }
        if (TextUtils.isEmpty(audioTrack.getPath())) {
            return true;
        }
        return false;
    }

    public static boolean isMute(VideoTrack videoTrack) {
        if (videoTrack.isMute()) {
            return true;
        }
        Node parent = videoTrack;
        // The walk stops at the first ancestor that is not a TrackGroup, including null above the
        // root; any muted group on the way mutes the track.
        while ((parent = parent.getParentNode()) instanceof TrackGroup) {
            TrackGroup group = (TrackGroup) parent;
            if (group.isMute()) {
                return true;
            }
        }
        return false;
    }

    private static <T extends Track> T[] toChildArray(TrackGroup group, T[] array) {
        NodeList<? extends Node> childNodes = group.getChildNodes();
        // copyOf keeps the runtime component type of the given array, so each child must be of
        // that type or the store throws ArrayStoreException; an empty group gives an empty array.
        array = Arrays.copyOf(array, childNodes.getLength());
        int i = 0;
        for (Node child : childNodes) {
            array[i] = (T) child;
            i++;
        }
        return array;
    }

    /**
     * 深拷贝复制 DefaultDrawingTrack 所在的 TrackGroup
     */
    public static TrackGroup cloneAnimationTrackGroup(Document doc) {
        // Uses the first drawing track in depth-first order; only its parent group is cloned.
        DefaultDrawingTrack drawingTrack = (DefaultDrawingTrack) findByType(doc.getDocumentElement(), DefaultDrawingTrack.class);
        if (null == drawingTrack) {
            return null;
        }
        // cloneNode(true) copies the group together with its descendants; the parent is assumed to
        // be a TrackGroup.
        TrackGroup animationTrackGroup = (TrackGroup) drawingTrack.getParentNode().cloneNode(true);
        return animationTrackGroup;
    }

    /**
     * 查找指定名称的track 节点类型
     *
     * @param searchTrack 查找的根节点
     * @param name        节点名称
     * @return result of search, or null if not found
     */
    public static Track findTrackByName(Track searchTrack, String name) {
        // name must be non-null because name.equals is called; tracks whose getName returns null
        // never match.
        for (Node child : searchTrack.getChildNodes()) {
            if (!(child instanceof Track)) {
                continue;
            }
            Track childNode = (Track) child;
            if (name.equals(childNode.getName())) {
                return childNode;
            }
            Track searchResult = findTrackByName(childNode, name);
            if (searchResult != null) {
                return searchResult;
            }
        }
        return null;
    }

}
