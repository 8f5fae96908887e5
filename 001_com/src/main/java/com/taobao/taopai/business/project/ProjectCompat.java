/*
 * Static helpers that read and change a Project's tixel document: the video clip timeline, music,
 * text, image, sticker, filter, beauty and effect tracks, and document-level metadata. Named
 * groups and tracks are looked up among the document element's direct children, and many getters
 * create and attach a missing one on first access, so even read-style calls can add empty nodes.
 * Video clips sit in one group, laid end to end. Each clip's in and out points are timeline
 * seconds, its startTime maps timeline to source (source time = timeline time − startTime), and
 * its full source length is kept in its TrackMetadata1. Edits that move, cut or remove clips call
 * sequenceVideoTrackList to close gaps, then reset the document duration to the last clip's out
 * point. Metadata objects on the document and on tracks are created lazily and replaced when they
 * are of another type.
 */
package com.taobao.taopai.business.project;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.json.Metadata1;
import com.taobao.taopai.business.project.json.PublishOptions1;
import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.template.ParameterizedVideo;
import com.taobao.taopai.business.template.RecordStickerHelper;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.android.MediaMetadataSupport;
import com.taobao.taopai.orange.LabOrangeHelper;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.workspace.DirectoryLayout;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.fx.SideBlurEffectElement;
import com.taobao.tixel.dom.nle.Track;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.FaceShaperTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TimeEdit;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

// 封装拍摄模块对project的访问
public class ProjectCompat {

  private static final String TAG = "ProjectCompat";

  /**
   * Name of the lazily created group that holds every TextTrack; getChildTrackByName matches it
   * exactly among the document element's direct children.
   */
  public static final String TEXT_TRACK_GROUP_NAME = "text-group";

  /**
   * Name of the group holding the main clips in playback order; the sequencing and duration code
   * casts each of its children to VideoTrack, so it must hold nothing else.
   */
  public static final String VIDEO_TRACK_GROUP_NAME = "video-group";
  public static final String IMAGE_TRACK_GROUP_NAME = "image-group";

  public final static String EDITOR_FILTER_TRACK_NAME = "editor-filter";
  public final static String RECORDER_FILTER_TRACK_NAME = "recorder-filter";

  /**
   * Same bit (1 << 20) as SHARD_BIT_SIDE_BLUR below.
   */
  public static final int SHARD_MASK_EDITOR_SIDE_BLUR = 1 << 20;

  public static final int SHARD_BIT_TEXT = 1 << 16;

  public static final int SHARD_MASK_TEXT = SHARD_BIT_TEXT;
  /**
   * The recorder filter, recorder sticker, face shaper and skin beautifier masks all equal bit 17,
   * the same value as SHARD_BIT_RECORDER_ONLY, so checks against one name also match the others.
   */
  public static final int SHARD_MASK_RECORDER_FILTER = 1 << 17;
  public static final int SHARD_MASK_RECORDER_STICKER = 1 << 17;
  public static final int SHARD_MASK_FACE_SHAPER = 1 << 17;
  public static final int SHARD_MASK_SKIN_BEAUTIFIER = 1 << 17;
  public static final int SHARD_MASK_EFFECT = 1 << 18;

  public static final int SHARD_BIT_RECORDER_ONLY = 1 << 17;
  public static final int SHARD_BIT_EFFECT = 1 << 18;
  public static final int SHARD_BIT_PENDING_EFFECT = 1 << 19;
  public static final int SHARD_BIT_SIDE_BLUR = 1 << 20;

  public static final int SHARD_MASK_PENDING_EFFECT = SHARD_BIT_PENDING_EFFECT;

  /**
   * Audio type codes stored in TrackMetadata1.audioType; getAudioType returns -1, equal to
   * NONE_MUSIC, for a null track.
   */
  public static final int SIMPLE_MUSIC = 0;
  /**
   * 混音音乐
   */
  public static final int EFFECT_MUSIC = 1;
  public static final int NONE_MUSIC = -1;

  public final static String ANIMATION_TRACK_GROUP_NAME = "animation-group";
  public final static String EFFECT_TRACK_GROUP_NAME = "effect-group";
  public final static String EFFECT_OVERLAY_TRACK_GROUP_NAME = "effect-overlay-group";
  public final static String EFFECT_HISTORY_TRACK_GROUP_NAME = "effect-history-group";
  public final static String STICKER_TRACK_GROUP_NAME = "sticker-group";

  /**
   * Name of the image track that setBackgroundImage keeps as the document element's first child.
   */
  public final static String BACKGROUND_IMAGE_NAME = "background-image";

  /**
   * Suffixes chosen by getVideoCoverPath from its apng flag.
   */
  private final static String IMAGE_SUFFIX_APNG = ".apng";
  private final static String IMAGE_SUFFIX_JPEG = ".jpg";

  /**
   * Player modes are complements of shard bits. Preview, image edit and export all have every bit
   * set except bit 17 (131072, the recorder-only bit); edit also clears bit 16 (text), and
   * edit-effect also clears bit 18 (effect).
   */
  public final static int PLAYER_MODE_PREVIEW = ~131072;
  public final static int PLAYER_MODE_IMAGE_EDIT = ~131072;
  public final static int PLAYER_MODE_EXPORT = ~131072;
  public final static int PLAYER_MODE_EDIT = ~(131072 | 65536);
  public final static int PLAYER_MODE_EDIT_EFFECT = ~(131072 | 65536 | 262144);

  /**
   * Returns a new document from Sessions that is not attached to any Project.
   */
  public static Document createDocument() {
    return Sessions.newDocument();
  }

  /**
   * 创建全程字幕轨道
   *
   * @param project
   * @return
   */
  public static TextTrack createTextTrack(Project project) {
    // The new track carries the text shard bit but is not attached yet; callers add it with
    // addTextTrack.
    TextTrack textTrack = project.getDocument().createNode(TextTrack.class);
    textTrack.setShardMask(SHARD_MASK_TEXT);
    return textTrack;
  }

  public static void addTextTrack(Project project, TextTrack track) {
    // Appends at the end, so text tracks keep insertion order; the text group is created first if
    // it is missing.
    getTextTrackGroup(project).appendChild(track);
  }

  public static void removeTextTrack(Project project, TextTrack textTrack) {
    getTextTrackGroup(project).removeChild(textTrack);
  }

  public static void clearTextTrackGroup(Project project) {
    // Removes every text track but keeps the group node itself attached.
    clear(getTextTrackGroup(project));
  }

  public static void setLeftUNorm(TextTrack textTrack, float left) {
    textTrack.setLeft(left, 2);
  }

  public static void setRightUNorm(TextTrack textTrack, float right) {
    textTrack.setRight(right, 2);
  }

  public static void setTopUNorm(TextTrack textTrack, float top) {
    textTrack.setTop(top, 2);
  }

  public static void setBottomUNorm(TextTrack textTrack, float bottom) {
    textTrack.setBottom(bottom, 2);
  }

  /**
   * Turns a text track's reference points, measured along the clips' full content lengths laid end
   * to end, into timeline in and out points. Each clip covers the window [sum of earlier content
   * durations, that sum + its own). A point inside a window maps to the clip's startTime plus its
   * distance into the window. Example: content durations 4 and 6, reference in point 5, second
   * clip startTime 3. The point falls in [4, 10), so the in point becomes 3 + 1 = 4.
   */
  public static void readRelativeTimeRange(TextTrack text, TrackGroup videoTrackGroup) {
    float inPoint = getReferenceInPoint(text);
    float outPoint = getReferenceOutPoint(text);

    float outTime = 0;
    // The double cast treats every child as a VideoTrack, so a child of another type throws
    // ClassCastException while the loop runs.
    for (VideoTrack videoTrack : (NodeList<VideoTrack>) (NodeList) videoTrackGroup.getChildNodes()) {
      float duration = getContentDuration(videoTrack);
      float inTime = outTime;
      outTime += duration;

      // Windows are half-open. A point equal to the total content duration matches no clip, and
      // that side of the text track is left unchanged.
      if (inTime <= inPoint && inPoint < outTime) {
        float start = videoTrack.getStartTime() + (inPoint - inTime);
        text.setInPoint(start);
      }

      if (inTime <= outPoint && outPoint < outTime) {
        float end = videoTrack.getStartTime() + (outPoint - inTime);
        text.setOutPoint(end);
      }
    }
  }

  /**
   * Inverse of readRelativeTimeRange. A timeline point that lies inside a clip's visible [in, out)
   * range is stored as a reference point: the content durations of earlier clips, plus the point,
   * minus the clip's startTime. Example: first clip content 4 s; second clip in 4, out 10,
   * startTime 3; text in point 5. This gives 4 + 5 − 3 = 6.
   */
  public static void writeRelativeTimeRange(TextTrack text, TrackGroup videoTrackGroup) {
    float inPoint = text.getInPoint();
    float outPoint = text.getOutPoint();

    float offset = 0;
    for (VideoTrack videoTrack : (NodeList<VideoTrack>) (NodeList) videoTrackGroup.getChildNodes()) {
      float inTime = videoTrack.getInPoint();
      float outTime = videoTrack.getOutPoint();

      if (inTime <= inPoint && inPoint < outTime) {
        float start = offset + inPoint - videoTrack.getStartTime();
        setReferenceInPoint(text, start);
      }

      if (inTime <= outPoint && outPoint < outTime) {
        float end = offset + outPoint - videoTrack.getStartTime();
        setReferenceOutPoint(text, end);
      }

      // The offset grows by the full content duration, not by the visible out − in length, which
      // matches how readRelativeTimeRange builds its windows.
      offset += getContentDuration(videoTrack);
    }
  }

  /**
   * Creates an empty VideoTrack and appends it to the video group without any timing. Callers set
   * its path and then call appendVideoTrack to place it on the timeline.
   */
  public static VideoTrack addVideoTrack(Project project) {
    Document document = project.getDocument();
    TrackGroup videoTrackGroup = getVideoTrackGroup(project);
    VideoTrack videoTrack = document.createNode(VideoTrack.class);
    videoTrackGroup.appendChild(videoTrack);
    return videoTrack;
  }

  /**
   * Places a clip so it plays from startTime for its full content length: in point = startTime,
   * out point = startTime + duration, and source time 0 lines up with startTime. The document
   * duration is not updated.
   */
  public static VideoTrack addVideoTrack(Project project, String path, float startTime) {
    Document document = project.getDocument();
    TrackGroup videoTrackGroup = getVideoTrackGroup(project);
    VideoTrack videoTrack = document.createNode(VideoTrack.class);
    setPath(videoTrack, path);
    // The duration is read back from the metadata that setPath has just filled by probing the
    // media file.
    float duration = getContentDuration(videoTrack);
    videoTrack.setStartTime(startTime);
    videoTrack.setInPoint(startTime);
    videoTrack.setOutPoint(startTime + duration);

    videoTrackGroup.appendChild(videoTrack);

    return videoTrack;
  }

  /**
   * For each bean, only the first track whose path equals bean.videoFile is removed; a bean with
   * no match is skipped, and a path listed twice removes two tracks. The remaining clips are then
   * closed up and the document duration reset.
   */
  @Deprecated
  public static void removeMontageClips(Project project, List<TPVideoBean> removeList) {
    TixelDocument document = project.getDocument();
    TrackGroup videoTrackGroup = getVideoTrackGroup(document);
    for (TPVideoBean beans : removeList) {
      String path = beans.videoFile;
      for (VideoTrack track : (NodeList<VideoTrack>) (NodeList) videoTrackGroup.getChildNodes()) {
        if (TextUtils.equals(track.getPath(), path)) {
          videoTrackGroup.removeChild(track);
          break;
        }
      }
    }
    sequenceVideoTrackList(document, videoTrackGroup);
  }

  /**
   * Rebuilds the timeline from clipList in list order. Each bean's videoTimes, in milliseconds,
   * becomes the content duration in microseconds, so the file is not probed for its length.
   * appendVideoTrack chains the clip after the previous one, and rawIndex records the list
   * position starting at 0.
   */
  public static void setClipList(Project project, List<TPVideoBean> clipList) {
    // Clearing also resets the document duration to 0, which appendVideoTrack uses as the start of
    // the first clip.
    clearVideoTrackList(project);
    for (int i = 0, count = clipList.size(); i < count; ++i) {
      TPVideoBean bean = clipList.get(i);
      VideoTrack track = addVideoTrack(project);
      setPath(track, bean.videoFile, TimeUnit.MILLISECONDS.toMicros(bean.videoTimes));
      appendVideoTrack(project, track);
      setRawIndex(track, i);
    }
  }

  /**
   * 当前的视频时间范围，startMillis到endMillis
   *
   * @param project
   * @param startMillis
   * @param endMillis
   */
  public static void setVideoTimeRangeMillis(TixelDocument project, TrackGroup trackGroup,
                                             long startMillis, long endMillis) {
    // Converts to seconds and passes a duration, not an end: startMillis 2000 and endMillis 5000
    // give start 2.0 and duration 3.0.
    setVideoTimeRange(
        project,
        trackGroup,
        startMillis / 1000.f,
        (endMillis - startMillis) / 1000.f
    );
  }

  public static void setVideoTimeRangeUs(TixelDocument project, TrackGroup trackGroup,
                                         long startUs, long endUs) {
    // The same conversion from microseconds: 1500000 and 4000000 give start 1.5 s and duration 2.5
    // s.
    setVideoTimeRange(
        project,
        trackGroup,
        startUs / 1000000.f,
        (endUs - startUs) / 1000000.f
    );
  }

  public static void setVideoTimeRangeUs(TixelDocument project, TrackGroup trackGroup,
                                         int trackIndex, long startUs, long endUs) {
    // Unlike the overloads above, this one passes the end time itself, because the per-track
    // setVideoTimeRange takes a start and an end.
    setVideoTimeRange(
        project,
        trackGroup,
        trackIndex,
        startUs / 1000000.f,
        endUs / 1000000.f
    );
  }

  /**
   * Returns false and changes nothing when the index is out of range. Otherwise the later clips
   * shift left to fill the gap and the document duration shrinks by the removed clip's length.
   */
  public static boolean removeVideoTrackByIndex(TixelDocument project, int index) {
    TrackGroup trackGroup = getVideoTrackGroup(project);
    Node child = trackGroup.getChildNodes().item(index);
    if (child != null) {
      trackGroup.removeChild(child);
      sequenceVideoTrackList(project, trackGroup);
    }
    return child != null;
  }

  public static void removeVideoTrackByIndex(Project project, int index) {
    removeVideoTrackByIndex(project.getDocument(), index);
  }

  private static void sequenceVideoTrackList(TixelDocument project, @NonNull TrackGroup trackGroup) {
    sequenceVideoTrackList(project, trackGroup, null);
  }

  private static void sequenceVideoTrackList(TixelDocument project, @NonNull TrackGroup trackGroup,
                                             @Nullable VideoTrack trackIteratorStart) {
    // Only the clips after trackIteratorStart move; the earlier clips keep their positions.
    sequenceVideoTrackList(trackGroup, trackIteratorStart);

    // After sequencing the clips sit back to back, so the last child's out point is the timeline
    // end; an empty group gives duration 0.
    Track lastTrack = (Track) trackGroup.getLastChild();
    project.setDuration(lastTrack != null ? lastTrack.getOutPoint() : 0);
  }

  /**
   * Lays the clips after trackIteratorStart end to end, or every clip when it is null. Each clip
   * keeps its visible length and its source mapping: the in point moves to the running time base,
   * and the out point and startTime shift by the same offset. Example: the previous clip ends at
   * 3, and a clip has in 5, out 8, startTime 4. The offset is −2, so it becomes in 3, out 6,
   * startTime 2, still showing source 1–4.
   */
  public static void sequenceVideoTrackList(@NonNull TrackGroup trackGroup, @Nullable VideoTrack trackIteratorStart) {
    // the presentation time of the next item.
    float timeBase = trackIteratorStart != null ? trackIteratorStart.getOutPoint() : 0;
    for (Node next = trackIteratorStart != null ? trackIteratorStart.getNextSibling() : trackGroup.getFirstChild(); next != null; next = next.getNextSibling()) {
      VideoTrack track = (VideoTrack) next;

      float start = track.getInPoint();
      float end = track.getOutPoint();
      float startTime = track.getStartTime();
      // start of this item = end of previous item
      track.setInPoint(timeBase);
      // Shifting startTime by the same offset keeps in point − startTime, the source position of
      // the first visible frame, unchanged.
      float offset = timeBase - start;
      timeBase = end + offset;
      track.setOutPoint(timeBase);
      track.setStartTime(startTime + offset);
    }
  }

  /**
   * Music counts as present only when the audio track has a non-empty path; getAudioTrack creates
   * an empty track if none exists.
   */
  public static boolean hasAudioTrack(Project project) {
    return !isEmpty(getAudioTrack(project));
  }

  /**
   * The primary audio is the clips' own sound, controlled through the video group's mute flag and
   * volume.
   */
  public static boolean isPrimaryTrackAudioMute(Project project) {
    return getVideoTrackGroup(project).isMute();
  }

  public static void setPrimaryTrackAudioMute(Project project, boolean mute) {
    getVideoTrackGroup(project).setMute(mute);
  }

  public static float getPrimaryTrackAudioVolume(Project project) {
    return getVideoTrackGroup(project).getVolume();
  }

  public static void setPrimaryTrackAudioVolume(Project project, float volume) {
    getVideoTrackGroup(project).setVolume(volume);
  }

  /**
   * Music volume lives on the document's AudioTrack, which is created first if it is missing.
   */
  public static float getMusicTrackAudioVolume(Project project) {
    return getAudioTrack(project).getVolume();
  }

  public static void setMusicTrackAudioVolume(Project project, float volume) {
    getAudioTrack(project).setVolume(volume);
  }

  /**
   * Empty means the video group has no clips; the group is created if it is absent.
   */
  public static boolean isEmpty(Project project) {
    return !getVideoTrackGroup(project.getDocument()).hasChildNodes();
  }

  /**
   * Returns true only when the project is still a single untouched clip with nothing added.
   * Several of the getters used here create missing groups, the editor filter or an empty audio
   * track, so calling this can add empty nodes to the document.
   */
  public static boolean isNotEdited(Project project) {
    TixelDocument document = project.getDocument();
    Node videoTrackGroup = getVideoTrackGroup(document);
    int videoTrackCount = videoTrackGroup.getChildNodes().getLength();
    // Two or more clips count as edited.
    if (videoTrackCount > 1) {
      return false;
    }

    VideoTrack videoTrack = (VideoTrack) videoTrackGroup.getFirstChild();

    if (videoTrack != null) {
      TrackMetadata1 metadata = getMetadata(videoTrack);
      if (metadata.clipped) {
        return false;
      }

      // A non-zero source offset means the clip no longer starts at the source's first frame.
      if (0L != getVideoStartTimeUs(videoTrack)) {
        return false;
      }
    }

    if (isPrimaryTrackAudioMute(project)) {
      return false;
    }

    // Music counts only when the audio track has a path; an empty audio track is appended if none
    // exists.
    if (!isEmpty(getAudioTrack(document))) {
      return false;
    }

    // A sticker anywhere in the tree counts, since getStickerTrack searches the whole document.
    if (getStickerTrack(document) != null) {
      return false;
    }

    // The animation group counts by its presence alone, even when it has no children.
    if (getAnimationTrackGroup(document) != null) {
      return false;
    }

    // The effect group counts only when it has children, and unlike the text group below it is not
    // created when absent.
    Node effectTrackGroup = getEffectTrack(document);
    if (effectTrackGroup != null && effectTrackGroup.hasChildNodes()) {
      return false;
    }

    TrackGroup textTrackGroup = getTextTrackGroup(document);
    if (textTrackGroup.hasChildNodes()) {
      return false;
    }

    // The editor filter counts as applied only when it has a colour palette path.
    FilterTrack filter = getEditorFilter(document);
    if (!isEmpty(filter)) {
      return false;
    }

    return true;
  }

  /**
   * Trims the whole timeline to a window of `duration` seconds starting `startTime` seconds into
   * the clips' combined content. Each clip's content window is shifted by −startTime and clamped
   * to [0, duration], and the clip is marked clipped. Example: content 4 s and 6 s, start 3,
   * duration 5. Clip one gets in 0, out 1, startTime −3, showing source 3–4. Clip two gets in 1,
   * out 5, startTime 1, showing source 0–4. The total is 5 s.
   */
  static void setVideoTimeRange(TixelDocument project, TrackGroup trackGroup,
                                float startTime, float duration) {
    float outTime = 0;
    for (Node next = trackGroup.getFirstChild(); next != null; next = next.getNextSibling()) {
      VideoTrack track = (VideoTrack) next;
      float contentDuration = getContentDuration(track);
      float inTime = outTime;
      outTime += contentDuration;

      // A clip entirely outside the window is clamped to in == out. It stays in the group with
      // zero length: for start 5 and a first clip of 4 s, both ends clamp to 0.
      float inPoint = MathUtils.clamp(inTime - startTime, 0.0F, duration);
      track.setInPoint(inPoint);
      track.setStartTime(inTime - startTime);
      track.setOutPoint(MathUtils.clamp(outTime - startTime, 0.0F, duration));

      // 标记为已剪切
      setVideoClipped(track, true);
    }

    // Resequencing from the first clip closes any gaps and sets the document duration to the new
    // end.
    sequenceVideoTrackList(project, trackGroup);
  }

  /**
   * Sets the clipped flag that isNotEdited checks; the metadata is created if the track has none.
   */
  public static void setVideoClipped(VideoTrack videoTrack, boolean clipped) {
    TrackMetadata1 metadata = getMetadata(videoTrack);
    metadata.clipped = clipped;
  }

  /**
   * Trims one clip to source range [startTime, endTime) in seconds. The clip keeps its in point,
   * its length becomes endTime − startTime, and startTime is set so that the in point shows source
   * time startTime. Example: in 4, startTime 2, endTime 5 gives out 7 and track startTime 2. Only
   * the clips after it are then shifted.
   */
  public static void setVideoTimeRange(TixelDocument project, TrackGroup trackGroup, int trackIndex,
                                       float startTime, float endTime) {
    // item returns null for an out-of-range index, which would throw on the next line, so
    // trackIndex must be valid.
    VideoTrack track = (VideoTrack) trackGroup.getChildNodes().item(trackIndex);
    float inPoint = track.getInPoint();
    track.setOutPoint(inPoint + (endTime - startTime));
    track.setStartTime(inPoint - startTime);

    sequenceVideoTrackList(project, trackGroup, track);
  }

  /**
   * Returns deep clones of every child in group order, cast unchecked to T; a child that is not a
   * T fails when the array is stored into or read.
   */
  static public <T> T[] toArrayCloned(TrackGroup trackGroup, T[] dst) {
    NodeList<? extends Node> nodes = trackGroup.getChildNodes();

    int i = 0;
    // Resizing to the child count means dst supplies only the element type; its old contents and
    // length are not kept.
    dst = Arrays.copyOf(dst, nodes.getLength());
    for (Node n : nodes) {
      dst[i++] = (T) n.cloneNode(true);
    }

    return dst;
  }

  /**
   * 以pos为边界，分割成两段。前面一段的结束位置为pos，后面一段的开始位置为pos。
   *
   * @param project    要剪切的项目
   * @param trackGroup 轨道组
   * @param trackIndex 要剪切的轨道索引
   * @param pos        剪切点
   */
  public static void split(Project project, TrackGroup trackGroup, int trackIndex, float pos) {
    // pos is a source-time position inside the clip, not a timeline position.
    VideoTrack track = (VideoTrack) trackGroup.getChildNodes().item(trackIndex);

    float startTime = track.getStartTime();
    float inPoint = track.getInPoint();
    float outPoint = track.getOutPoint();
    // Adding startTime converts it to timeline time. Example: startTime 2, in 3, out 8, pos 4
    // gives timePoint 6, so the pieces become 3–6 and 6–8.
    float timePoint = startTime + pos;

    // 切分点不在出入点之间时无需切分
    if (timePoint <= inPoint || outPoint <= (timePoint)) {
      // Cuts at or outside the visible range are logged and ignored; both ends are excluded, so
      // neither piece can be empty.
      Log.fe(
          TAG, "split content time %.3f is not in range (%.3f, %.3f) startTime=%.3f",
          pos, inPoint, outPoint, startTime
      );
      return;
    }

    // The deep clone keeps the same path and startTime, so both pieces map timeline to source the
    // same way and play on without a jump.
    VideoTrack frontClip = (VideoTrack) track.cloneNode(true);

    /* 后面一段的开始位置为pos */
    track.setInPoint(timePoint);
    /* 前面一段的结束位置为pos */
    frontClip.setOutPoint(timePoint);

    // Inserting the front piece before the original keeps order; the total span is unchanged, so
    // no resequencing or duration update is needed.
    trackGroup.insertBefore(frontClip, track);
  }

  /**
   * pos is in microseconds, so 2500000 cuts 2.5 s into the source.
   */
  public static void splitUs(Project project, TrackGroup trackGroup, int trackIndex, long posUs) {
    split(project, trackGroup, trackIndex, posUs / 1000000.f);
  }

  /**
   * Returns null for an out-of-range index.
   */
  public static VideoTrack getVideoTrackByIndex(Project project, int index) {
    return (VideoTrack) getVideoTrackGroup(project).getChildNodes().item(index);
  }

  /**
   * These flag setters and getters only read or write fields of the document's Metadata1, which is
   * created on first access.
   */
  public static void setFromLocalToPublish(Project project, boolean isFromLocalToPublish) {
    getMetadata(project).fromLocalToPublish = isFromLocalToPublish;
  }

  public static boolean getFromLocalToPublish(Project project) {
    return getMetadata(project).fromLocalToPublish;
  }

  public static void setImportVideoEdited(Project project, boolean isImportVideoEdited) {
    getMetadata(project).isImportVideoEdited = isImportVideoEdited;
  }

  public static void setMergeByOriginalVideo(Project project, boolean isMergeByOriginalVideo) {
    getMetadata(project).isMergeByOriginalVideo = isMergeByOriginalVideo;
  }

  public static boolean isMergeByOriginalVideo(Project project) {
    return getMetadata(project).isMergeByOriginalVideo;
  }

  public static boolean isImportVideoEdited(Project project) {
    return getMetadata(project).isImportVideoEdited;
  }

  public static SimpleFaceInfo getFaceInfo(Project project) {
    return getMetadata(project).faceInfo;
  }

  /**
   * Copies the template id and name onto the face shaper track's metadata, creating the track if
   * needed, and keeps the whole info object in document metadata; info must not be null.
   */
  public static void setFaceInfo(Project project, SimpleFaceInfo info) {
    TrackMetadata1 trackMetadata1 = getMetadata(getFaceShaperTrack(project.getDocument()));
    trackMetadata1.tid = info.templateID;
    trackMetadata1.name = info.name;

    getMetadata(project).faceInfo = info;
  }

  public static boolean getCutDelete(Project project) {
    return getMetadata(project).cutDelete;
  }

  @Deprecated
  public static void setCutDelete(Project project, boolean cutDelete) {
    getMetadata(project).cutDelete = cutDelete;
  }

  /**
   * Takes the document directly, so the draft key can be read and written without a Project.
   */
  public static String getDraftKey(TixelDocument document) {
    return getMetadata(document).draftKey;
  }

  public static void setDraftKey(TixelDocument document, String draftKey) {
    getMetadata(document).draftKey = draftKey;
  }

  public static String getTemplateId(Project project) {
    return getMetadata(project).templateId;
  }

  public static ArrayList<VideoTagInfo> getTemplateVideoTags(Project project) {
    return getMetadata(project).templateVideoTags;
  }

  /**
   * Float division: a 720×1280 canvas gives 0.5625, and a zero height gives infinity or NaN
   * instead of throwing.
   */
  public static float getAspectRatio(Project project) {
    TixelDocument document = project.getDocument();
    return (float) document.getWidth() / document.getHeight();
  }

  /**
   * Returns the raw canvas width and height, not a reduced ratio.
   */
  public static Pair<Integer, Integer> getVideoAspect(Project project) {
    TixelDocument document = project.getDocument();
    return new Pair<>(document.getWidth(), document.getHeight());
  }

  public static int getVideoSpeedLevel(Project project) {
    return getMetadata(project).speedLevel;
  }

  public static void setVideoSpeedLevel(Project project, int speedLevel) {
    getMetadata(project).speedLevel = speedLevel;
  }

  /**
   * Does nothing unless the LabOrangeHelper switch is on; a null capture is ignored.
   */
  public static void setRenderSoundVolume(IAudioCapture audioCapture, int renderSoundVolume) {
    if (!LabOrangeHelper.isOpenRenderSoundVolume()) {
      return;
    }
    if (audioCapture != null) {
      audioCapture.setRaceVolume(renderSoundVolume);
    }
  }

  /**
   * Stored in the metadata field named ration, which getAspectRatioMode reads back.
   */
  public static void setRatio(Project project, int ratio) {
    getMetadata(project).ration = ratio;
  }

  /**
   * Rebuilds the project for preview. It sets the canvas, replaces all clips with the material
   * chain, stores the key-frame tags and installs the animation group.
   */
  public static void setUpVideoPreview(
      Project project,
      String[] materialChain,
      int width, int height,
      ArrayList<VideoTagInfo> keyFrameList,
      TrackGroup animationTrackGroup) {
    TixelDocument document = project.getDocument();
    document.setCanvasSize(width, height);
    clearVideoTrackList(project);

    // Clips are added in chain order; each is probed from its file for duration and size and
    // placed after the previous one.
    for (String path : materialChain) {
      addClip(project, path);
    }
    Metadata1 metadata = getMetadata(project);
    metadata.templateVideoTags = keyFrameList;
    // A null animationTrackGroup removes any existing animation group.
    setAnimationTrackGroup(document, animationTrackGroup);
  }

  /**
   * Replaces the timeline with the single video described by pv and sizes the canvas to it.
   */
  public static void setUpVideoCut(Project project, ParameterizedVideo pv) {
    String remoteVideoPath = pv.getPath();
    int remoteVideoWidth = pv.getWidth();
    int remoteVideoHeight = pv.getHeight();

    clearVideoTrackList(project);
    setVideoSize(project, remoteVideoWidth, remoteVideoHeight);
    addClip(project, remoteVideoPath);
  }

  /**
   * The track belongs to a fresh document from Sessions, not to any project's document.
   */
  @Deprecated
  public static AudioTrack createAudioTrack() {
    return Sessions.newDocument().createNode(AudioTrack.class);
  }

  public static TrackGroup getVideoTrackGroup(Project project) {
    return getVideoTrackGroup(project.getDocument());
  }

  /**
   * Finds the group by name among the document element's direct children, and creates and appends
   * it at the end on first use, so it never returns null.
   */
  public static TrackGroup getVideoTrackGroup(TixelDocument project) {
    TrackGroup transitionTrackGroup = project.getDocumentElement();
    TrackGroup videoTrackGroup = (TrackGroup) getChildTrackByName(transitionTrackGroup, VIDEO_TRACK_GROUP_NAME);
    if (videoTrackGroup == null) {
      videoTrackGroup = project.createNode(TrackGroup.class);
      videoTrackGroup.setName(VIDEO_TRACK_GROUP_NAME);
      setNamedChild(transitionTrackGroup, VIDEO_TRACK_GROUP_NAME, videoTrackGroup);
    }
    return videoTrackGroup;
  }

  public static long getOrgVideoId(Project project) {
    return getMetadata(project).videoId;
  }

  public static void setOrgVideoId(Project project, long videoId) {
    getMetadata(project).videoId = videoId;
  }

  /**
   * The original path is also what isDirectExport measures to decide direct export.
   */
  public static String getOrgVideoPath(Project project) {
    return getMetadata(project).orgVideoPath;
  }

  public static void setOrgVideoPath(Project project, String orgVideoPath) {
    getMetadata(project).orgVideoPath = orgVideoPath;
  }

  /**
   * Lazily creates the recorder filter track, tagged with the recorder shard mask and stored under
   * its name.
   */
  private static @NonNull
  FilterTrack getRecorderFilter(TixelDocument document) {
    TrackGroup transitionTrackGroup = document.getDocumentElement();
    FilterTrack recorderFilter = (FilterTrack) getChildTrackByName(transitionTrackGroup, RECORDER_FILTER_TRACK_NAME);
    if (recorderFilter == null) {
      recorderFilter = document.createNode(FilterTrack.class);
      recorderFilter.setShardMask(SHARD_MASK_RECORDER_FILTER);
      setNamedChild(transitionTrackGroup, RECORDER_FILTER_TRACK_NAME, recorderFilter);
    }

    return recorderFilter;
  }

  public static @NonNull
  FilterTrack getRecorderFilter(Project project) {
    return getRecorderFilter(project.getDocument());
  }

  /**
   * Reading the index creates the recorder filter track if it does not exist yet.
   */
  public static int getRecorderFilterIndex(Project project) {
    return getMetadata(getRecorderFilter(project.getDocument())).index;
  }

  /**
   * Unlike the recorder filter, a newly created editor filter is given no shard mask here.
   */
  static @NonNull
  FilterTrack getEditorFilter(TixelDocument document) {
    TrackGroup transitionTrackGroup = document.getDocumentElement();
    FilterTrack editorFilter = (FilterTrack) getChildTrackByName(transitionTrackGroup, EDITOR_FILTER_TRACK_NAME);
    if (editorFilter == null) {
      editorFilter = document.createNode(FilterTrack.class);
      setNamedChild(transitionTrackGroup, EDITOR_FILTER_TRACK_NAME, editorFilter);
    }

    return editorFilter;
  }

  private static @NonNull
  FilterTrack getEditorFilter(Project project) {
    return getEditorFilter(project.getDocument());
  }

  /**
   * Copies a filter resource's index, name, cover, directory data and position into the track
   * metadata; a null resource resets the track instead.
   */
  private static void set(FilterTrack track, FilterRes1 metadata) {
    if (metadata == null) {
      reset(track);
    } else {
      TrackMetadata1 trackMetadata = getMetadata(track);
      trackMetadata.index = metadata.filterIndex;
      trackMetadata.name = metadata.name;
      trackMetadata.coverURL = metadata.logo;
      trackMetadata.dir = metadata.dir;
      trackMetadata.dirPath = metadata.dirPath;
      trackMetadata.position = metadata.position;

      // The content directory comes from the copied dir value; the colour palette path is not
      // touched here.
      track.setContentDir(trackMetadata.dir);
    }
  }

  /**
   * Clears the palette, sets weight back to 1 and zeroes the index and directories; the name,
   * cover URL and position in metadata are left as they were.
   */
  private static void reset(FilterTrack track) {
    track.setColorPalettePath(null);
    track.setWeight(1.f);

    TrackMetadata1 trackMetadata = getMetadata(track);
    trackMetadata.index = 0;
    trackMetadata.dir = null;
    trackMetadata.dirPath = null;
  }

  /**
   * A filter counts as empty when it is null or its colour palette path is null or empty.
   */
  private static boolean isEmpty(@Nullable FilterTrack filter) {
    if (filter == null) {
      return true;
    }

    String colorPalettePath = filter.getColorPalettePath();
    if (TextUtils.isEmpty(colorPalettePath)) {
      return true;
    }

    return false;
  }

  /**
   * Source position of the clip's first visible frame: in 3 with startTime 1 gives 2 s into the
   * file.
   */
  public static float getVideoStartTime(VideoTrack videoTrack) {
    return videoTrack.getInPoint() - videoTrack.getStartTime();
  }

  /**
   * The cast truncates toward zero, so 2.0000005 s becomes 2000000 µs.
   */
  public static long getVideoStartTimeUs(VideoTrack videoTrack) {
    return (long) (getVideoStartTime(videoTrack) * 1000000);
  }

  /**
   * Builds a new FilterRes1 on each call from the recorder filter's metadata and tid; unlike
   * getFilter it does not copy position.
   */
  public static FilterRes1 getRecordFilter(Project project) {
    FilterTrack recorderFilter = getRecorderFilter(project);
    TrackMetadata1 metadata = getMetadata(recorderFilter);
    FilterRes1 res1 = new FilterRes1();
    res1.filterIndex = metadata.index;
    res1.tid = getTrackTid(recorderFilter);
    res1.name = metadata.name;
    res1.logo = metadata.coverURL;
    res1.dir = metadata.dir;
    res1.dirPath = metadata.dirPath;
    return res1;
  }

  /**
   * Builds a new FilterRes1 from the editor filter, creating the track first if it is missing.
   */
  public static FilterRes1 getFilter(Project project) {
    FilterTrack editorFilter = getEditorFilter(project);
    TrackMetadata1 metadata = getMetadata(editorFilter);
    FilterRes1 res1 = new FilterRes1();
    res1.filterIndex = metadata.index;
    res1.tid = getTrackTid(editorFilter);
    res1.name = metadata.name;
    res1.logo = metadata.coverURL;
    res1.dir = metadata.dir;
    res1.dirPath = metadata.dirPath;
    res1.position = metadata.position;
    return res1;
  }

  public static void setRecorderFilter(Project project, FilterRes1 metadata) {
    set(getRecorderFilter(project), metadata);
  }

  public static void setFilter(Project project, FilterRes1 metadata) {
    set(getEditorFilter(project), metadata);
  }

  /**
   * The weight is set before set(), so a null metadata resets the track and puts the weight back
   * to 1.
   */
  public static void setFilter(Project project, FilterRes1 metadata, float weight) {
    FilterTrack filterTrack = getEditorFilter(project);
    filterTrack.setWeight(weight);
    set(filterTrack, metadata);
  }

  /**
   * Returns the first skin beautifier among the document element's direct children, or creates one
   * with its shard mask set and appends it.
   */
  @NonNull
  public static SkinBeautifierTrack getSkinBeautifierTrack(@NonNull TixelDocument document) {
    TrackGroup documentElement = document.getDocumentElement();
    SkinBeautifierTrack skinBeautifierTrack = getDirectChildTrackByType(documentElement, SkinBeautifierTrack.class);
    if (skinBeautifierTrack == null) {
      skinBeautifierTrack = document.createNode(SkinBeautifierTrack.class);
      skinBeautifierTrack.setShardMask(SHARD_MASK_SKIN_BEAUTIFIER);
      documentElement.appendChild(skinBeautifierTrack);
    }
    return skinBeautifierTrack;
  }

  /**
   * Same lookup-or-create rule as the skin beautifier, for the face shaper track.
   */
  @NonNull
  public static FaceShaperTrack getFaceShaperTrack(@NonNull TixelDocument document) {
    TrackGroup documentElement = document.getDocumentElement();
    FaceShaperTrack faceShaperTrack = getDirectChildTrackByType(documentElement, FaceShaperTrack.class);
    if (faceShaperTrack == null) {
      faceShaperTrack = document.createNode(FaceShaperTrack.class);
      faceShaperTrack.setShardMask(SHARD_MASK_FACE_SHAPER);
      documentElement.appendChild(faceShaperTrack);
    }
    return faceShaperTrack;
  }

  /**
   * Rebuilds BeautyData from the stored attributes scaled by 100. Attribute 1 goes to index 0 and
   * attribute 0 to index 15, so a stored 0.35 becomes 35.
   */
  public static BeautyData getBeautyData(Project project) {
    SkinBeautifierTrack skinBeautifierTrack = getSkinBeautifierTrack(project.getDocument());
    if (skinBeautifierTrack == null) {
      return null;
    }
    BeautyData beautyData = new BeautyData();
    beautyData.setValueByIndex(skinBeautifierTrack.getAttribute(1) * 100.0f, 0);
    beautyData.setValueByIndex(skinBeautifierTrack.getAttribute(0) * 100.0f, 15);
    return beautyData;
  }

  /**
   * Null data is ignored. Otherwise smooth-skin and whitening values are divided by 100, so 50 is
   * stored as 0.5, the inverse of getBeautyData.
   */
  public static void setBeautyData(Project project, BeautyData beautyData) {
    if (beautyData == null) {
      return;
    }
    SkinBeautifierTrack skinBeautifierTrack = getSkinBeautifierTrack(project.getDocument());
    skinBeautifierTrack.setAttribute(1, beautyData.getSmoothSkin() / 100.0f);
    skinBeautifierTrack.setAttribute(0, beautyData.getSkinWhitening() / 100.0f);
  }

  /**
   * Unlike getFaceShaperTrack, this lookup never creates the track and returns null when there is
   * none.
   */
  public static ShapeData getShapeData(Project project) {
    FaceShaperTrack faceShaperTrack = getDirectChildTrackByType(project.getDocument().getDocumentElement(),
        FaceShaperTrack.class);
    if (faceShaperTrack == null) {
      return null;
    }
    ShapeData shapeData = new ShapeData();
    shapeData.setParameterSet(faceShaperTrack.getParameterSet());
    return shapeData;
  }

  /**
   * Null data, or data without a parameter set, leaves the stored parameters unchanged.
   */
  public static void setShapeData(Project project, ShapeData shapeData) {
    if (shapeData == null) {
      return;
    }
    FaceShaperTrack faceShaperTrack = getFaceShaperTrack(project.getDocument());
    if (shapeData.getParameterSet() != null) {
      faceShaperTrack.setParameterSet(shapeData.getParameterSet());
    }
  }

  /**
   * Enabling sets the full mask and disabling sets 0; the matching getter treats any other mask
   * value as disabled.
   */
  public static void setSkinBeautifierEnable(Project project, boolean enable) {
    getSkinBeautifierTrack(project.getDocument()).setShardMask(enable ? SHARD_MASK_SKIN_BEAUTIFIER : 0);
  }

  public static boolean isSkinBeautifierEnable(Project project) {
    return getSkinBeautifierTrack(project.getDocument()).getShardMask() == SHARD_MASK_SKIN_BEAUTIFIER;
  }

  public static void setFaceShaperEnable(Project project, boolean enable) {
    getFaceShaperTrack(project.getDocument()).setShardMask(enable ? SHARD_MASK_FACE_SHAPER : 0);
  }

  public static boolean isFaceShaperEnable(Project project) {
    return getFaceShaperTrack(project.getDocument()).getShardMask() == SHARD_MASK_FACE_SHAPER;
  }

  /**
   * Direct export needs all four: an original file of positive size, below maxSize, no music, and
   * no edits according to isNotEdited.
   */
  public static boolean isDirectExport(Project project, long maxSize) {
    // 根据原视频判断是否直接发布
    long fileSize = FileUtil.getFileSize(getOrgVideoPath(project));
    if (fileSize <= 0) {
      return false;
    }

    // A file of maxSize bytes or more cannot be exported directly.
    if (fileSize >= maxSize) {
      return false;
    }

    // 没有混音
    if (hasAudioTrack(project)) {
      return false;
    }


    if (!isNotEdited(project)) {
      return false;
    }

    return true;
  }

  /**
   * Needing audio is the inverse of muting the clips' own sound.
   */
  @Deprecated
  public static boolean getNeedAudio(Project project) {
    return !isPrimaryTrackAudioMute(project);
  }

  @Deprecated
  public static void setNeedAudio(Project project, boolean needAudio) {
    setPrimaryTrackAudioMute(project, !needAudio);
  }

  public static PublishOptions1 getPublishOptions(Project project) {
    return getMetadata(project).publishOptions;
  }

  public static void setPublishOptions(Project project, PublishOptions1 publishOptions) {
    getMetadata(project).publishOptions = publishOptions;
  }

  /**
   * Without publish options, saving is allowed.
   */
  public static boolean isSaveEnabled(Project project) {
    PublishOptions1 publishOptions = getPublishOptions(project);
    if (publishOptions != null) {
      return publishOptions.saveToDCIM;
    }
    // 默认可以保存
    return true;
  }

  /**
   * Removes every clip and resets the document duration to 0, so the next appendVideoTrack starts
   * at 0.
   */
  public static void clearVideoTrackList(Project project) {
    TixelDocument document = project.getDocument();
    TrackGroup videoTrackGroup = getVideoTrackGroup(document);
    clear(videoTrackGroup);
    document.setDuration(0);
  }

  /**
   * Removes the first child until none remain; the group itself stays attached.
   */
  public static void clear(TrackGroup trackGroup) {
    while (trackGroup.hasChildNodes()) {
      trackGroup.removeChild(trackGroup.getFirstChild());
    }
  }

  /**
   * Restores the render sound volume to 100 first, only when a capture is given and the switch is
   * on, then clears the music.
   */
  public static void clearAudioTrack(IAudioCapture audioCapture, Project project) {
    if (audioCapture != null) {
      setRenderSoundVolume(audioCapture, 100);
    }
    doClearAudioTrack(project);
  }

  public static void clearAudioTrack(Project project) {
    doClearAudioTrack(project);
  }

  /**
   * Replaces rather than removes the track, so afterwards an AudioTrack without a path remains,
   * and isEmpty reports it as empty.
   */
  private static void doClearAudioTrack(Project project) {
    setAudioTrackVerbatim(project, createAudioTrack(project));
  }

  @NonNull
  public static AudioTrack getAudioTrack(Project project) {
    return getAudioTrack(project.getDocument());
  }

  /**
   * Swaps the given track in for the document element's first AudioTrack child, or appends it when
   * there is none; volume, type and metadata are left as they are.
   */
  private static void setAudioTrackVerbatim(Project project, @NonNull AudioTrack audioTrack) {
    setDirectChildTrackByType(project.getDocument().getDocumentElement(), AudioTrack.class, audioTrack);
  }

  /**
   * Checks direct children only and returns the first match, without searching deeper.
   */
  @Nullable
  private static <T extends Track> T getDirectChildTrackByType(@NonNull Track trackGroup, Class<T> trackType) {
    for (Node next : trackGroup.getChildNodes()) {
      if (trackType.isInstance(next)) {
        return trackType.cast(next);
      }
    }

    return null;
  }

  /**
   * Replaces the first direct child of the type with track, appends track when there is no such
   * child, and removes the child when track is null.
   */
  private static <T extends Track> void setDirectChildTrackByType(@NonNull Track trackGroup, @NonNull Class<T> trackType, @Nullable T track) {
    Track target = getDirectChildTrackByType(trackGroup, trackType);
    if (target == null) {
      if (track != null) {
        trackGroup.appendChild(track);
      }
    } else {
      if (track != null) {
        trackGroup.replaceChild(track, target);
      } else {
        trackGroup.removeChild(target);
      }
    }
  }

  /**
   * Never returns null: when no AudioTrack child exists, an empty one is created and appended.
   */
  @NonNull
  public static AudioTrack getAudioTrack(TixelDocument doc) {
    TrackGroup transitionTrackGroup = doc.getDocumentElement();
    @Nullable AudioTrack audioTrack = getDirectChildTrackByType(transitionTrackGroup, AudioTrack.class);
    if (audioTrack == null) {
      audioTrack = doc.createNode(AudioTrack.class);
      transitionTrackGroup.appendChild(audioTrack);
    }
    return audioTrack;
  }

  public static AudioTrack createAudioTrack(Project project) {
    return project.getDocument().createNode(AudioTrack.class);
  }

  /**
   * Every direct child is cast to Track. Names are compared with Objects.equals, so an unnamed
   * child never matches a non-null name.
   */
  @Nullable
  public static Track getChildTrackByName(@NonNull Track trackGroup, @NonNull String name) {
    for (Track next : (NodeList<Track>) (NodeList) trackGroup.getChildNodes()) {
      if (Objects.equals(name, next.getName())) {
        return next;
      }
    }
    return null;
  }

  /**
   * Metadata of any other type, or none, is replaced by a new Metadata1, so the fields read
   * afterwards start at their defaults.
   */
  private static Metadata1 getMetadata(TixelDocument document) {
    Metadata metadata = document.getMetadata();
    if (metadata instanceof Metadata1) {
      return (Metadata1) metadata;
    }

    Metadata1 metadata1 = new Metadata1();
    document.setMetadata(metadata1);
    return metadata1;
  }

  /**
   * Same rule for tracks: metadata that is not a TrackMetadata1 is replaced by a fresh one
   * attached to the track.
   */
  @NonNull
  public static TrackMetadata1 getMetadata(@NonNull Track track) {
    Metadata metadata = track.getMetadata();
    if (metadata instanceof TrackMetadata1) {
      return (TrackMetadata1) metadata;
    }

    TrackMetadata1 trackMetadata = new TrackMetadata1();
    track.setMetadata(trackMetadata);
    return trackMetadata;
  }

  @NonNull
  private static Metadata1 getMetadata(Project project) {
    return getMetadata(project.getDocument());
  }

  /**
   * Content duration is the full source length in seconds kept in track metadata, separate from
   * the visible out − in length given by getDuration(Track).
   */
  public static float getContentDuration(Track track) {
    return getMetadata(track).duration;
  }

  public static void setContentDuration(Track track, float duration) {
    getMetadata(track).duration = duration;
  }

  /**
   * The cast truncates, so 2.9996 s gives 2999 ms.
   */
  public static int getContentDurationMillis(Track track) {
    return (int) (getContentDuration(track) * 1000);
  }

  public static void setContentDurationMillis(Track track, long millis) {
    setContentDuration(track, millis / 1000.0f);
  }

  public static long getContentDurationUs(Track track) {
    return (long) (getContentDuration(track) * 1000000);
  }

  public static void setContentDurationUs(Track track, long us) {
    setContentDuration(track, us / 1000000.0f);
  }

  /**
   * Only mixed music (EFFECT_MUSIC) is read-only.
   */
  public static boolean isAudioTrackReadOnly(Project project) {
    AudioTrack audioTrack = getAudioTrack(project);
    return audioTrack != null && getAudioType(audioTrack) == EFFECT_MUSIC;
  }

  /**
   * The volume is forced to 0.5, whatever the caller set on the track, before it replaces the
   * current audio track.
   */
  public static void setAudioTrack(Project project, AudioTrack audioTrack) {
    doClearAudioTrack(project);
    audioTrack.setVolume(0.5f);
    setAudioTrackVerbatim(project, audioTrack);
  }

  /**
   * The end is forwarded as 0, so with start 0 the range test start < end fails, no time range is
   * stored, and the whole file plays.
   */
  public static void setAudioTrack(Project project, MusicInfo musicInfo) {
    setAudioTrack(project, musicInfo, 0.0F);
  }

  /**
   * Also sets the render sound volume to 0 when a capture is given and the switch is on, the
   * reverse of clearAudioTrack's 100.
   */
  public static void setAudioTrack(IAudioCapture audioCapture, Project project, AudioTrack audioTrack) {
    doClearAudioTrack(project);
    audioTrack.setVolume(0.5f);
    setAudioTrackVerbatim(project, audioTrack);
    if (audioCapture != null) {
      setRenderSoundVolume(audioCapture, 0);
    }
  }

  /**
   * End 0 is forwarded, so any startTime of 0 or more is dropped by setAudioTimeRange.
   */
  public static void setAudioTrack(Project project, MusicInfo musicInfo, float startTime) {
    setAudioTrack(project, musicInfo, startTime, 0.0F, 0.0F);
  }

  /**
   * 添加音乐
   *
   * @param project
   * @param musicInfo
   * @param startTime 开始时间
   */
  public static void setAudioTrack(Project project, MusicInfo musicInfo, float startTime, float endTime, float scrolls) {
    // Null music clears the audio track, leaving an empty one in its place.
    if (musicInfo == null) {
      clearAudioTrack(project);
      return;
    }

    // A new track is built and swapped in whole, so the old track's volume and metadata are not
    // kept; the volume starts at 0.5.
    AudioTrack audioTrack = createAudioTrack(project);
    audioTrack.setVolume(0.5f);
    setAudioType(audioTrack, SIMPLE_MUSIC);
    setPath(audioTrack, musicInfo.filePath);
    // If startTime is not below endTime no range is stored, and the range getters fall back to 0
    // and the content duration.
    setAudioTimeRange(audioTrack, startTime, endTime);

    TrackMetadata1 metadata = getMetadata(audioTrack);
    metadata.name = musicInfo.name;
    metadata.tid = musicInfo.musicId;
    // musicInfo.duration is in milliseconds: 180000 becomes 180.0 s of content duration, which
    // getAudioTimeRangeEnd uses when no range is stored.
    metadata.duration = musicInfo.duration / 1000.0f;
    metadata.scrolls = scrolls;

    setAudioTrackVerbatim(project, audioTrack);
  }

  /**
   * Sets the path, then records the file's size in metadata.
   */
  public static void setPath(AudioTrack audioTrack, String filePath) {
    audioTrack.setPath(filePath);

    try {
      // new File(null) throws NullPointerException, which is caught and logged, and a missing file
      // gives length 0; the path has already been set on the track either way.
      File file = new File(filePath);
      TrackMetadata1 metadata = getMetadata(audioTrack);
      metadata.fileSize = file.length();
    } catch (Exception e) {
      Log.e(TAG, "", e);
    }
  }

  /**
   * Without a TimeRangeTimeEdit the range starts at 0; the end getter below falls back to the
   * content duration.
   */
  public static float getAudioTimeRangeStart(AudioTrack audioTrack) {
    TimeEdit timeEdit = audioTrack.getTimeEdit();
    if (timeEdit instanceof TimeRangeTimeEdit) {
      TimeRangeTimeEdit timeRangeTimeEdit = (TimeRangeTimeEdit) timeEdit;
      return timeRangeTimeEdit.getRangeStart();
    }

    return 0;
  }

  public static int getAudioTimeRangeStartMillis(AudioTrack audioTrack) {
    return (int) (getAudioTimeRangeStart(audioTrack) * 1000);
  }

  public static float getAudioTimeRangeEnd(AudioTrack audioTrack) {
    TimeEdit timeEdit = audioTrack.getTimeEdit();
    if (timeEdit instanceof TimeRangeTimeEdit) {
      TimeRangeTimeEdit timeRangeTimeEdit = (TimeRangeTimeEdit) timeEdit;
      return timeRangeTimeEdit.getRangeEnd();
    }

    return getContentDuration(audioTrack);
  }

  public static int getAudioTimeRangeEndMillis(AudioTrack audioTrack) {
    return (int) (getAudioTimeRangeEnd(audioTrack) * 1000);
  }

  /**
   * Float division: 1500 ms becomes 1.5 s.
   */
  public static void setAudioTimeRangeMillis(AudioTrack audioTrack, float inMillis, float outMillis) {
    setAudioTimeRange(audioTrack, inMillis / 1000, outMillis / 1000);
  }

  /**
   * An empty or inverted range, such as 5 s to 5 s, removes the time edit instead of storing it.
   */
  public static void setAudioTimeRange(AudioTrack audioTrack, float inSec, float outSec) {
    if (inSec >= outSec) {
      audioTrack.setTimeEdit(null);
    } else {
      TimeRangeTimeEdit timeEdit = Sessions.newInstance(TimeRangeTimeEdit.class);
      timeEdit.setRangeStart(inSec);
      timeEdit.setRangeEnd(outSec);
      audioTrack.setTimeEdit(timeEdit);
    }
  }

  /**
   * A track without a path counts as empty, which is the state doClearAudioTrack leaves behind.
   */
  public static boolean isEmpty(@Nullable AudioTrack audioTrack) {
    return audioTrack == null || TextUtils.isEmpty(audioTrack.getPath());
  }

  /**
   * Simple music needs a path and type SIMPLE_MUSIC; hasEditableAudioTrack relies on this, so
   * mixed music is not editable.
   */
  public static boolean isSimpleMusic(@Nullable AudioTrack audioTrack) {
    return !isEmpty(audioTrack) && getAudioType(audioTrack) == SIMPLE_MUSIC;
  }

  public static boolean hasEditableAudioTrack(Project project) {
    return isSimpleMusic(getAudioTrack(project));
  }

  @Deprecated
  public static int getAudioTimeRangeStartMillis(Project project) {
    AudioTrack audioTrack = getAudioTrack(project);
    return isEmpty(audioTrack) ? 0 : getAudioTimeRangeStartMillis(audioTrack);
  }

  /**
   * A null track yields -1, the same value as NONE_MUSIC.
   */
  private static int getAudioType(@Nullable AudioTrack audioTrack) {
    return audioTrack == null ? -1 : getMetadata(audioTrack).audioType;
  }

  public static void setAudioType(@NonNull AudioTrack audioTrack, int type) {
    getMetadata(audioTrack).audioType = type;
  }

  /**
   * Returns 0 for a null track, unlike getAudioType's -1.
   */
  public static int getAudioTypeId(@Nullable AudioTrack audioTrack) {
    return audioTrack == null ? 0 : getMetadata(audioTrack).audioTypeId;
  }

  public static void setAudioTypeId(@NonNull AudioTrack audioTrack, int typeId) {
    getMetadata(audioTrack).audioTypeId = typeId;
  }

  /**
   * Scroll is kept in seconds in metadata; the millisecond helpers convert, so 2500 ms is stored
   * as 2.5.
   */
  public static void setScroll(Track track, float scroll) {
    getMetadata(track).scrolls = scroll;
  }

  public static int getScrollMillis(AudioTrack audioTrack) {
    return (int) (getScroll(audioTrack) * 1000);
  }

  public static void setScrollMillis(AudioTrack audioTrack, float scrollMillis) {
    setScroll(audioTrack, scrollMillis / 1000);
  }

  public static float getScroll(Track track) {
    return getMetadata(track).scrolls;
  }

  /**
   * Reference points are plain metadata read and written by readRelativeTimeRange and
   * writeRelativeTimeRange.
   */
  public static void setReferenceOutPoint(Track track, float pos) {
    getMetadata(track).refOutPoint = pos;
  }

  public static void setReferenceInPoint(Track track, float pos) {
    getMetadata(track).refInPoint = pos;
  }

  public static void setTrackTid(@Nullable Track track, String trackTid) {
    getMetadata(track).tid = trackTid;
  }

  /**
   * Null-safe read: a null track gives a null tid.
   */
  @Nullable
  public static String getTrackTid(@Nullable Track track) {
    return track == null ? null : getMetadata(track).tid;
  }

  @Deprecated
  public static int getAspectRatioMode(Project project) {
    return getMetadata(project).ration;
  }

  /**
   * Returns a key frame from the first clip at its first visible source position, or null when
   * there are no clips; the video group is created if it is missing.
   */
  public static Bitmap getPosterImage(TixelDocument document) {
    TrackGroup videoTrackGroup = getVideoTrackGroup(document);
    if (!videoTrackGroup.hasChildNodes()) {
      return null;
    }

    VideoTrack videoTrack = (VideoTrack) videoTrackGroup.getFirstChild();
    // Source offset in milliseconds: in 0 with startTime −1.5 gives 1500.
    int start = (int) ((videoTrack.getInPoint() - videoTrack.getStartTime()) * 1000);
    String path = videoTrack.getPath();
    return MediaUtil.getKeyFrame(path, start, -1);
  }

  /**
   * Only builds a path inside the project directory; nothing is created on disk here.
   */
  public static File newCaptureFilePath(Project project) {
    File projectPath = project.getProjectDir();
    String fileName = TPFileUtils.getOutputFileName("temp", ".mp4");
    return new File(projectPath, fileName);
  }

  /**
   * rawIndex is set from the list position in setClipList, from the clip count after appending in
   * the private addClip, and from the caller's id in the public addClip.
   */
  public static int getRawIndex(Track track) {
    return getMetadata(track).rawIndex;
  }

  public static void setRawIndex(Track track, int raw) {
    getMetadata(track).rawIndex = raw;
  }

  public static void setVideoSize(Project project, int width, int height) {
    TixelDocument document = project.getDocument();
    document.setCanvasSize(width, height);
  }

  /**
   * The size goes into integer properties of the track, not into its metadata, which setPath fills
   * from the file instead.
   */
  public static void setContentSize(VideoTrack videoTrack, int width, int height) {
    videoTrack.setIntegerProperty(39, width);
    videoTrack.setIntegerProperty(40, height);
  }

  /**
   * Probes the file's duration in milliseconds and passes it on in microseconds.
   */
  public static void setPath(VideoTrack videoTrack, String path) {
    long duration = MediaMetadataSupport.getDurationMillis(path, 0);
    setPath(videoTrack, path, TimeUnit.MILLISECONDS.toMicros(duration));
  }

  /**
   * Sets the path, the content duration and the width, height and file size taken from the media
   * file; a bad path is logged and leaves the previous file size in metadata.
   */
  public static void setPath(VideoTrack videoTrack, String path, long durationUs) {
    videoTrack.setPath(path);
    setContentDurationUs(videoTrack, durationUs);
    TrackMetadata1 metadata = getMetadata(videoTrack);
    metadata.width = MediaMetadataSupport.getWidth(path, 0);
    metadata.height = MediaMetadataSupport.getHeight(path, 0);
    metadata.duration = durationUs / 1000000.0f;

    try {
      File file = new File(path);
      metadata.fileSize = file.length();
    } catch (Exception e) {
      Log.e(TAG, "", e);
    }
  }

  /**
   * These millisecond and microsecond conversions truncate toward zero.
   */
  public static int getInPointMillis(Track track) {
    return (int) (track.getInPoint() * 1000);
  }

  public static void setInPointMillis(Track track, int value) {
    track.setInPoint(value / 1000.0f);
  }

  public static int getOutPointMillis(Track track) {
    return (int) (track.getOutPoint() * 1000);
  }

  public static void setOutPointMillis(Track track, int value) {
    track.setOutPoint(value / 1000.0f);
  }

  public static long getOutPointUs(Track track) {
    return (long) (track.getOutPoint() * 1000000);
  }

  public static float getDuration(Project project) {
    return project.getDocument().getDuration();
  }

  public static int getDurationMillis(Project project) {
    return (int) (getDuration(project) * 1000);
  }

  /**
   * Rounds to whole seconds with a floor of 1: 0.4 s gives 1, and 2.5 s gives 3.
   */
  public static long getDurationS(Project project) {
    return Math.max(Math.round(project.getDocument().getDuration()), 1L);
  }

  public static int getDurationMillis(VideoTrack videoTrack) {
    return (int) (getDuration(videoTrack) * 1000);
  }

  public static long getDurationUs(VideoTrack videoTrack) {
    return (long) (getDuration(videoTrack) * 1000000);
  }

  /**
   * Visible length on the timeline, not the content duration.
   */
  public static float getDuration(Track track) {
    return track.getOutPoint() - track.getInPoint();
  }

  /**
   * Reading the editor filter's index or name creates the filter track if it is missing.
   */
  public static int getEditorFilterIndex(Project project) {
    return getMetadata(getEditorFilter(project)).index;
  }

  public static String getEditorFilterName(Project project) {
    return getMetadata(getEditorFilter(project)).name;
  }

  /**
   * May return null: unlike most groups, the effect group is never created by lookup.
   */
  @Nullable
  public static TrackGroup getEffectTrack(Project project) {
    return getEffectTrack(project.getDocument());
  }

  @Nullable
  private static TrackGroup getEffectTrack(TixelDocument project) {
    TrackGroup documentElement = project.getDocumentElement();
    return (TrackGroup) getChildTrackByName(documentElement, EFFECT_TRACK_GROUP_NAME);
  }

  /**
   * 压入当前的效果组，并将 effectGroup 设置为当前的效果组。
   *
   * @param project
   * @param effectGroup
   */
  public static void pushEffectTrack(Project project, @Nullable TrackGroup effectGroup) {
    TixelDocument document = project.getDocument();
    TrackGroup documentElement = document.getDocumentElement();
    Node effectGroupHistory = getEffectTrackHistory(document);
    // The current group must be read before setNamedChild below removes the child with this name.
    Node currentEffectTrack = getChildTrackByName(documentElement, EFFECT_TRACK_GROUP_NAME);
    if (currentEffectTrack != null) {
      // Pushed entries keep the effect-group name inside the history group, which itself has shard
      // mask 0.
      effectGroupHistory.appendChild(currentEffectTrack);
    }

    if (effectGroup != null) {
      // Only the installed group carries SHARD_BIT_EFFECT; a null effectGroup leaves no current
      // effect group.
      effectGroup.setShardMask(ProjectCompat.SHARD_BIT_EFFECT);
    }

    setNamedChild(documentElement, EFFECT_TRACK_GROUP_NAME, effectGroup);
  }

  /**
   * 撤销最近的一次效果组。
   *
   * @param project
   */
  public static void popEffectTrack(Project project) {
    TixelDocument document = project.getDocument();
    TrackGroup documentElement = document.getDocumentElement();
    Node effectGroupHistory = getEffectTrackHistory(document);
    Track lastItem;
    // With an empty history, the current effect group is removed and nothing replaces it.
    if (effectGroupHistory.hasChildNodes()) {
      lastItem = (TrackGroup) effectGroupHistory.getLastChild();
    } else {
      lastItem = null;
    }

    if (lastItem != null) {
      // The restored group gets SHARD_BIT_EFFECT back before it is installed under the effect
      // name.
      lastItem.setShardMask(ProjectCompat.SHARD_BIT_EFFECT);
    }

    setNamedChild(documentElement, EFFECT_TRACK_GROUP_NAME, lastItem);
  }

  /**
   * The history group is created on first use with shard mask 0 and stored under its own name.
   */
  private static TrackGroup getEffectTrackHistory(TixelDocument document) {
    TrackGroup documentElement = document.getDocumentElement();
    TrackGroup effectTrackGroupHistory = (TrackGroup) getChildTrackByName(documentElement, EFFECT_HISTORY_TRACK_GROUP_NAME);
    if (effectTrackGroupHistory == null) {
      effectTrackGroupHistory = document.createNode(TrackGroup.class);
      effectTrackGroupHistory.setShardMask(0);
      setNamedChild(documentElement, EFFECT_HISTORY_TRACK_GROUP_NAME, effectTrackGroupHistory);
    }

    return effectTrackGroupHistory;
  }

  /**
   * While an overlay is set, the current effect group's mask is cleared; passing null removes the
   * overlay and restores the group's SHARD_BIT_EFFECT mask.
   */
  public static void setEffectTrackOverlay(Project project, TrackGroup overlay) {
    TixelDocument document = project.getDocument();
    TrackGroup documentElement = document.getDocumentElement();
    Track track = getEffectTrack(document);
    if (track != null) {
      track.setShardMask(overlay != null ? 0 : SHARD_BIT_EFFECT);
    }

    setNamedChild(documentElement, EFFECT_OVERLAY_TRACK_GROUP_NAME, overlay);
  }

  /**
   * Removes the first direct child with this name, then renames the given track and appends it at
   * the end; a null track only removes. Replacing a named child therefore moves it to the end of
   * the children.
   */
  private static void setNamedChild(TrackGroup trackGroup, String childName, @Nullable Track track) {
    Track overlay = (Track) getChildTrackByName(trackGroup, childName);
    if (overlay != null) {
      trackGroup.removeChild(overlay);
    }

    if (track != null) {
      track.setName(childName);
      trackGroup.appendChild(track);
    }
  }

  /**
   * Returns null when no animation group exists; it is never created here.
   */
  @Nullable
  private static TrackGroup getAnimationTrackGroup(TixelDocument document) {
    TrackGroup transitionTrackGroup = document.getDocumentElement();
    return (TrackGroup) getChildTrackByName(transitionTrackGroup, ANIMATION_TRACK_GROUP_NAME);
  }

  private static void setAnimationTrackGroup(TixelDocument document, @Nullable TrackGroup trackGroup) {
    setNamedChild(document.getDocumentElement(), ANIMATION_TRACK_GROUP_NAME, trackGroup);
  }

  public static @NonNull
  TrackGroup getTextTrackGroup(Project project) {
    return getTextTrackGroup(project.getDocument());
  }

  /**
   * Lazily creates the text group under its name, so it never returns null.
   */
  public static @NonNull
  TrackGroup getTextTrackGroup(TixelDocument document) {
    TrackGroup transitionTrackGroup = document.getDocumentElement();
    TrackGroup textTrackGroup = (TrackGroup) getChildTrackByName(transitionTrackGroup, TEXT_TRACK_GROUP_NAME);
    if (textTrackGroup == null) {
      textTrackGroup = document.createNode(TrackGroup.class);
      setNamedChild(transitionTrackGroup, TEXT_TRACK_GROUP_NAME, textTrackGroup);
    }
    return textTrackGroup;
  }

  /**
   * Defaults to keeping the clips' own sound only when no music is set.
   */
  public static boolean getDefaultNeedAudio(Project project) {
    return !hasAudioTrack(project);
  }

  /**
   * The file name comes from the current time in milliseconds; the cache directory is created if
   * it is missing.
   */
  public static File createVideoOutputPath(Context context, Project project) {
    File directory = DirectoryLayout.getProcessCacheDirByType(context, "video");
    directory.mkdirs();
    String lastName = "tp_merge_" + System.currentTimeMillis() + "-v1.mp4";
    File outputPath = new File(directory, lastName);
    return outputPath;
  }

  /**
   * The name comes from project.hashCode(), so calls for the same project object give the same
   * file.
   */
  public static File getVideoCoverPath(Context context, Project project, boolean apng) {
    File directory = DirectoryLayout.getProcessCacheDirByType(context, "poster");
    directory.mkdirs();
    String suffix = apng ? IMAGE_SUFFIX_APNG : IMAGE_SUFFIX_JPEG;
    return new File(directory, project.hashCode() + suffix);
  }

  /**
   * Builds a new simple-music track from a file path, stores musicName as its tid, and swaps it in
   * for the current audio track.
   */
  public static void setAudioTrack(Project project, String path, long inPointMillis, String musicName) {
    AudioTrack audioTrack = createAudioTrack(project);
    AudioTrack tempAudioTrack = getAudioTrack(project);
    setAudioType(audioTrack, SIMPLE_MUSIC);
    setPath(audioTrack, path);
    setTrackTid(audioTrack, musicName);
    setContentDurationMillis(audioTrack, MediaMetadataSupport.getDurationMillis(path, 0));
    // Keeps the volume of the current audio track, which is created empty first if there is none.
    audioTrack.setVolume(tempAudioTrack.getVolume());
    // The range runs from the in point to the file's full length; an in point at or past the end
    // stores no range.
    setAudioTimeRange(audioTrack, inPointMillis / 1000f, getContentDuration(audioTrack));
    setAudioTrackVerbatim(project, audioTrack);
  }

  /**
   * rawIndex is the clip count after appending, so it starts at 1 here, unlike setClipList's
   * 0-based index.
   */
  private static void addClip(Project project, String path) {
    VideoTrack videoTrack = addVideoTrack(project);
    setPath(videoTrack, path);
    appendVideoTrack(project, videoTrack);
    setRawIndex(videoTrack, getVideoTrackCount(project));
  }

  /**
   * The clip's content size is taken from the canvas, and its duration from durationUs instead of
   * probing the file.
   */
  public static void addClip(Project project, int id, String path, long durationUs) {
    TixelDocument document = project.getDocument();
    int width = document.getWidth();
    int height = document.getHeight();
    VideoTrack videoTrack = addVideoTrack(project);
    setContentSize(videoTrack, width, height);
    setPath(videoTrack, path, durationUs);
    appendVideoTrack(project, videoTrack);
    setRawIndex(videoTrack, id);
  }

  public static float getReferenceOutPoint(Track track) {
    return getMetadata(track).refOutPoint;
  }

  public static float getReferenceInPoint(Track track) {
    return getMetadata(track).refInPoint;
  }

  /**
   * Places the clip at the current document duration, with source time 0 lined up there, and
   * extends the duration by its content length. Example: duration 5 and a 3 s clip give in 5, out
   * 8, startTime 5, and duration 8. The track must already have its content duration set, and the
   * document duration must match the timeline end.
   */
  public static void appendVideoTrack(Project project, VideoTrack videoTrack) {
    TixelDocument document = project.getDocument();
    float duration = getContentDuration(videoTrack);
    float time = document.getDuration();
    float outPoint = time + duration;
    videoTrack.setInPoint(time);
    videoTrack.setOutPoint(outPoint);
    videoTrack.setStartTime(time);

    document.setDuration(outPoint);
  }

  public static int getVideoTrackCount(Project project) {
    TrackGroup trackGroup = getVideoTrackGroup(project.getDocument());
    return trackGroup.getChildNodes().getLength();
  }

  /**
   * Deletes every clip's file, empties the timeline, then clears temporary files in the project
   * directory and deletes the cache directory; either directory may be null.
   */
  public static void reset(Project project) {
    for (VideoTrack track : (NodeList<VideoTrack>) (NodeList) getVideoTrackGroup(project.getDocument())
        .getChildNodes()) {
      // File.delete's result is ignored, so a file that cannot be deleted is silently left.
      new File(track.getPath()).delete();
    }
    clearVideoTrackList(project);
    File projectDir = project.getProjectDir();
    if (projectDir != null) {
      TPFileUtils.clearTempFiles(projectDir);
    }
    File projectCacheDir = project.getProjectCacheDir();
    if (projectCacheDir != null) {
      TPFileUtils.deleteRecursive(projectCacheDir);
    }
  }

  /**
   * Removes the last StickerTrack among the document element's direct children and resets the
   * record sound on the capture.
   */
  public static void clearSticker(IAudioCapture audioCapture, Project project) {
    TixelDocument document = project.getDocument();
    setNodeChildByType(document.getDocumentElement(), StickerTrack.class, null);
    RecordStickerHelper.resetRecordSound(audioCapture);
  }

  /**
   * Sets the sticker track, then the capture's record sound from the sticker directory; stickerDir
   * must not be null for this overload.
   */
  public static void setRecorderSticker(IAudioCapture audioCapture, Project project, File stickerDir, String musicId, String recordAudio) {
    setRecorderSticker(project, stickerDir, musicId, recordAudio);
    RecordStickerHelper.setStickerRecordSound(audioCapture, stickerDir.getAbsolutePath());
  }

  /**
   * A null stickerDir removes the sticker track. Otherwise a new track with the recorder shard
   * mask replaces the last direct StickerTrack child, with musicId stored as tid and recordAudio
   * as name.
   */
  public static void setRecorderSticker(Project project, File stickerDir, String musicId, String recordAudio) {
    TixelDocument document = project.getDocument();
    StickerTrack stickerTrack = null;
    if (stickerDir != null) {
      stickerTrack = document.createNode(StickerTrack.class);
      stickerTrack.setPath(stickerDir);
      stickerTrack.setShardMask(SHARD_MASK_RECORDER_STICKER);
      TrackMetadata1 metadata1 = getMetadata(stickerTrack);
      metadata1.tid = musicId;
      metadata1.name = recordAudio;
    }
    setNodeChildByType(document.getDocumentElement(), StickerTrack.class, stickerTrack);
  }

  /**
   * Searches the whole tree, depth first, so a sticker nested in a group is found too.
   */
  private static StickerTrack getStickerTrack(TixelDocument document) {
    TrackGroup trackGroup = document.getDocumentElement();
    return findByType(trackGroup, StickerTrack.class);
  }

  @Nullable
  public static StickerTrack getStickerTrack(Project project) {
    return getStickerTrack(project.getDocument());
  }

  /**
   * Lazily creates the sticker group under its name, so it never returns null.
   */
  @NonNull
  private static TrackGroup getStickerTrackGroup(TixelDocument document) {
    TrackGroup documentElement = document.getDocumentElement();
    TrackGroup stickerTrackGroup = (TrackGroup) getChildTrackByName(documentElement, STICKER_TRACK_GROUP_NAME);
    if (stickerTrackGroup == null) {
      stickerTrackGroup = document.createNode(TrackGroup.class);
      setNamedChild(documentElement, STICKER_TRACK_GROUP_NAME, stickerTrackGroup);
    }
    return stickerTrackGroup;
  }

  /**
   * Looks only at direct children and keeps the last match, unlike getDirectChildTrackByType,
   * which stops at the first.
   */
  public static <T extends Node> void setNodeChildByType(Node parent, Class<T> childType, T child) {
    Node target = null;
    for (Node next = parent.getFirstChild(); next != null; next = next.getNextSibling()) {
      if (childType.isInstance(next)) {
        target = next;
      }
    }
    // 用新节点替换最后一个同类型节点，新节点为空时删除
    if (target != null) {
      if (child != null) {
        parent.replaceChild(child, target);
      } else {
        parent.removeChild(target);
      }
    } else {
      if (child != null) {
        parent.appendChild(child);
      }
    }
  }

  /**
   * Pre-order depth-first search: a node is tested before its descendants, and earlier siblings'
   * subtrees are searched before later siblings; returns null when nothing matches.
   */
  public static <T extends Track> T findByType(Node document, Class<T> type) {
    for (Node next : document.getChildNodes()) {
      if (type.isInstance(next)) {
        return (T) next;
      }

      Track node = findByType(next, type);
      if (node != null) {
        return (T) node;
      }
    }

    return null;
  }

  /**
   * Returns the first side blur effect anywhere in the tree, or appends a new one to the document
   * element.
   */
  public static SideBlurEffectElement getOrCreateSideBlurEffect(Document document) {
    SideBlurEffectElement effect = findByType(document.getDocumentElement(), SideBlurEffectElement.class);
    if (effect != null) {
      return effect;
    }
    SideBlurEffectElement created = document.createNode(SideBlurEffectElement.class);
    document.getDocumentElement().appendChild(created);
    return created;
  }

  /**
   * Inserts child before the first child, or appends it when the parent has no children.
   */
  public static void prependChild(Node parent, Node child) {
    Node firstChild = parent.getFirstChild();
    if (firstChild != null) {
      parent.insertBefore(child, firstChild);
    } else {
      parent.appendChild(child);
    }
  }

  /**
   * Creates the background image track once, with shard mask 0, and prepends it; later calls only
   * change its path.
   */
  public static void setBackgroundImage(Project project, String path) {
    Document document = project.getDocument();
    Element element = document.getDocumentElement();
    // 是否有图片轨道，有则替换路径
    ImageTrack imageTrack = (ImageTrack) getChildTrackByName((Track) element, BACKGROUND_IMAGE_NAME);
    if (imageTrack == null) {
      imageTrack = document.createNode(ImageTrack.class);
      imageTrack.setName(BACKGROUND_IMAGE_NAME);
      imageTrack.setShardMask(0);
      prependChild(element, imageTrack);
    }

    imageTrack.setPath(path);
  }

  public static @NonNull
  TrackGroup getImageTrackGroup(Project project) {
    return getImageTrackGroup(project.getDocument());
  }

  /**
   * Lazily creates the image group under its name, so it never returns null.
   */
  private static @NonNull
  TrackGroup getImageTrackGroup(TixelDocument doc) {
    TrackGroup groupRoot = doc.getDocumentElement();
    TrackGroup group = (TrackGroup) getChildTrackByName(groupRoot, IMAGE_TRACK_GROUP_NAME);
    if (group == null) {
      group = doc.createNode(TrackGroup.class);
      setNamedChild(groupRoot, IMAGE_TRACK_GROUP_NAME, group);
    }

    return group;
  }

  /**
   * The track is adopted into this document before it is appended, so tracks built in another
   * document can be added.
   */
  public static void addImageTrack(Project project, ImageTrack imageTrack) {
    TixelDocument doc = project.getDocument();
    TrackGroup group = getImageTrackGroup(doc);
    group.appendChild((ImageTrack) doc.adoptNode(imageTrack));
  }

  public static void removeImageTrack(Project project, ImageTrack imageTrack) {
    TixelDocument doc = project.getDocument();
    TrackGroup group = getImageTrackGroup(doc);
    group.removeChild(imageTrack);
  }

  public static void clearImageTrackGroup(Project project) {
    clear(getImageTrackGroup(project));
  }

  /**
   * Builds a track in a separate fresh document, with path, name and tid but no type or duration.
   */
  @Deprecated
  public static AudioTrack toAudioTrack(MusicInfo musicInfo) {
    AudioTrack audioTrack = createAudioTrack();
    setPath(audioTrack, musicInfo.filePath);

    TrackMetadata1 metadata1 = getMetadata(audioTrack);
    metadata1.name = musicInfo.name;
    metadata1.tid = musicInfo.musicId;
    return audioTrack;
  }

  /**
   * Builds a MusicInfo from the track, with the range and scroll converted to milliseconds.
   */
  public static MusicInfo toMusicInfo(AudioTrack audioTrack) {
    MusicInfo musicInfo = new MusicInfo();
    musicInfo.filePath = audioTrack.getPath();
    musicInfo.musicId = getTrackTid(audioTrack);
    musicInfo.name = getMetadata(audioTrack).name;
    musicInfo.logo = getMetadata(audioTrack).coverURL;
    musicInfo.type = getAudioType(audioTrack);
    // A zero stored duration falls back to probing the file's duration in milliseconds.
    if (getMetadata(audioTrack).duration == 0) {
      musicInfo.duration = MediaMetadataSupport.getDurationMillis(audioTrack.getPath(), 0);
    } else {
      musicInfo.duration = getContentDurationMillis(audioTrack);
    }
    MusicInfo.MusicAttr musicAttr = new MusicInfo.MusicAttr();
    musicAttr.scroll = getScrollMillis(audioTrack);
    musicAttr.in = getAudioTimeRangeStartMillis(audioTrack);
    musicAttr.out = getAudioTimeRangeEndMillis(audioTrack);
    musicInfo.musicAttr = musicAttr;
    return musicInfo;
  }

  /**
   * Fills an existing track in place with music data. The duration is probed from the file, not
   * taken from musicInfo.duration, and the type is set to SIMPLE_MUSIC.
   */
  public static void set(AudioTrack audioTrack, MusicInfo musicInfo) {
    getMetadata(audioTrack).name = musicInfo.name;
    setPath(audioTrack, musicInfo.filePath);
    setContentDurationMillis(audioTrack, MediaMetadataSupport.getDurationMillis(musicInfo.filePath, 0));
    setAudioType(audioTrack, SIMPLE_MUSIC);
    setTrackTid(audioTrack, musicInfo.musicId);
    setAudioTypeId(audioTrack, musicInfo.type);
    getMetadata(audioTrack).coverURL = musicInfo.logo;
  }

  /**
   * True only when the project is null.
   */
  public static boolean isMusicPaster(Project project) {
    return project == null;
  }
}
