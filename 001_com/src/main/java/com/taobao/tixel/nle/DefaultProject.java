/*
 * Holds one editing project's document, root track group, working directories and a few camera and
 * encode settings. It can also build a "snapshot" video that joins every video track in the
 * document. getSnapshotVideoTrack turns each video track into a media segment and sorts the
 * segments. If the segment list matches the previous call, it returns the cached job. Otherwise it
 * creates a new lazy join whose output file is named by an MD5 of the segments, so an identical
 * list reuses a file already written to the cache directory that setProjectDir derives.
 */
package com.taobao.tixel.nle;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.media.MediaSegment;
import com.taobao.taopai.media.task.MediaTasks;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeIterators;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.dom.nle.impl.DefaultTrackGroup;
import com.taobao.tixel.dom.nle.impl.DefaultVideoTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.Single;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DefaultProject implements Project {
    private static final String CAMERA_STATE_EFFECT = "effect";
    private static final String CAMERA_STATE_PREVIEW = "preview";
    static final String PROJECT_CACHE_DIR = "cache";
    /**
     * 视频后缀名
     */
    static final String VIDEO_SUFFIX = ".mp4";
    /**
     * 名称中带snapshot的视频前缀名
     */
    static final String SNAPSHOT_VIDEO_PREFIX = "snapshot-video-";
    /**
     * 项目根目录
     */
    private File dir;

    /**
     * 项目根目录下的cache目录
     */
    private File cacheDir;

    private final DefaultTixelDocument doc;
    private DefaultTrackGroup rootTrack;
    private String cameraStatus = CAMERA_STATE_PREVIEW;
    /**
     * Stays -1 until notifyCameraState reports a state.
     */
    private int mCameraState = -1;
    private int videoEncodeQuality;
    private int audioSampleRate;

    /**
     * Segment list that the current snapshotVideoJob was built from; each call compares against it
     * to decide whether the job can be reused.
     */
    private transient MediaSegment[] snapshotSegments;
    private transient VideoTrack snapshotVideoTrack;
    private transient Single<VideoTrack> snapshotVideoJob;

    /**
     * A null document is replaced with a new empty one, so getDocument never returns null.
     */
    public DefaultProject(DefaultTixelDocument doc) {
        this.doc = doc == null ? new DefaultTixelDocument(null) : doc;
    }


    /**
     * Each byte becomes two lowercase hex digits; for a Byte argument %x adds 256 to negative
     * values, so -1 prints as "ff" and a 16-byte MD5 digest gives 32 characters.
     */
    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private String computeMD5(String data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII paths depends
            // on it.
            byte[] md5Bytes = md5.digest(data.getBytes());
            return bytesToHexString(md5Bytes);
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this is rethrown unchecked rather
            // than declared.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Concatenates path, startTime, inPoint and outPoint of every segment in array order with no
     * separators, then hashes; the same sorted segment list always gives the same key and thus the
     * same file name.
     */
    private String getProjectMD5(MediaSegment[] segments) {
        StringBuilder sb = new StringBuilder();
        for (MediaSegment segment : segments) {
            sb.append(segment.path).append(segment.startTime).append(segment.inPoint).append(segment.outPoint);
        }
        return computeMD5(sb.toString());
    }

    /**
     * Uses the same keys as the Bundle overload, so a receiver can read either form the same way.
     */
    public void fillSessionData(Intent intent) {
        intent.putExtra("taopai_document", doc)
            .putExtra("taopai_root_track", rootTrack);
    }

    public void fillSessionData(Bundle data) {
        data.putSerializable("taopai_document", doc);
        data.putSerializable("taopai_root_track", rootTrack);
    }

    @Override
    public int getCameraState() {
        return mCameraState;
    }

    @Override
    public TixelDocument getDocument() {
        return doc;
    }

    @Override
    public int getHeight() {
        return getDocument().getHeight();
    }

    @Override
    public File getProjectCacheDir() {
        return cacheDir;
    }

    @Override
    public File getProjectDir() {
        return dir;
    }

    @Override
    public String getProjectName() {
        // Uses the hash code in decimal, so the name identifies this instance rather than its
        // contents.
        return String.valueOf(hashCode());
    }

    @Override
    public TrackGroup getRootTrack() {
        return rootTrack;
    }

    public Single<VideoTrack> getSnapshotVideoTrack() {
        // This local is the document element, not the rootTrack field set by setRootTrack.
        final TrackGroup rootTrack = getDocument().getDocumentElement();
        List<MediaSegment> videoTrackList = new ArrayList<>();
        TrackGroup borrowTrackGroup = null;

        Iterator<Node> iterator = NodeIterators.newDepthFirstPreorder(rootTrack);
        while (iterator.hasNext()) {
            Node nextNode = iterator.next();
            // Preorder traversal finds video tracks at any depth, not only direct children.
            if (nextNode instanceof VideoTrack) {
                VideoTrack track = (VideoTrack) nextNode;
                videoTrackList.add(toMediaSegment(track));
                Node parent = nextNode.getParentNode();
                if (parent instanceof TrackGroup) {
                    // Ends as the parent of the last video track visited; its volume and mute
                    // apply to the snapshot.
                    borrowTrackGroup = ((TrackGroup) parent);
                }
            }
        }
        MediaSegment[] segments = videoTrackList.toArray(new MediaSegment[0]);
        // Ascending inPoint; Arrays.sort on objects is stable, so equal inPoints keep document
        // order.
        Arrays.sort(segments, (o1, o2) -> {
            long in1 = o1.inPoint;
            long in2 = o2.inPoint;
            if (in1 > in2) return 1;
            if (in1 < in2) return -1;
            return 0;
        });

        // With no TrackGroup parent found, the snapshot plays at volume 1 and unmuted.
        float volume = borrowTrackGroup != null ? borrowTrackGroup.getVolume() : 1;
        boolean mute = borrowTrackGroup != null ? borrowTrackGroup.isMute() : false;

        //如果video segment信息没有变，复用上次的合成任务
        if (Arrays.equals(snapshotSegments, segments)) {
            // On the first call snapshotSegments is null and Arrays.equals is false, so
            // snapshotVideoTrack is already set whenever this branch runs; element equality relies
            // on MediaSegment.equals.
            snapshotVideoTrack.setMute(mute);
            snapshotVideoTrack.setVolume(volume);
            return snapshotVideoJob;
        }

        //video segment信息改变，重新生成截图视频

        //1 临时snapshotVideoTrack对象
        final VideoTrack videoTrack = new DefaultVideoTrack();
        videoTrack.setMute(mute);
        videoTrack.setVolume(volume);
        // Stored before the job runs so a later call with unchanged segments can update mute and
        // volume on the very object this job emits.
        snapshotVideoTrack = videoTrack;

        //2 生成截图视频合成task
        snapshotVideoJob = Single.just(segments)
                .flatMap(segments0 -> {
                    // Runs only when the job is first subscribed; cache() below replays the
                    // result, so each job joins at most once.
                    String md5 = getProjectMD5(segments0);
                    String videoPath = getSnapshotVideoPath(md5);
                    File oldFile = new File(videoPath);
                    // A file left by an earlier identical segment list is reused without joining
                    // again.
                    if (oldFile.exists()) {
                        videoTrack.setPath(videoPath);
                        return Single.just(videoTrack);
                    } else {
                        //生成MediaTask拼接任务，先写入临时文件
                        return MediaTasks.newJoinTask(getSnapshotVideoPath(md5 + "_temp"))
                                .append(segments0)
                                .toSingle()
                                .map(outputPath -> {
                                    //合成完成后将临时文件重命名为正式文件
                                    new File(outputPath).renameTo(oldFile);
                                    // The path is set only after the rename, so the track points
                                    // at the final file name.
                                    videoTrack.setPath(videoPath);
                                    return videoTrack;
                                });
                    }
                })
                .cache();
        // Recorded after the new job is built, for the next call's comparison.
        snapshotSegments = segments;
        return snapshotVideoJob;
    }

    private String getSnapshotVideoPath(int index) {
        File projectCacheDir = getProjectCacheDir();
        return new File(projectCacheDir, SNAPSHOT_VIDEO_PREFIX + index + VIDEO_SUFFIX).getAbsolutePath();
    }

    private String getSnapshotVideoPath(String md5) {
        File projectCacheDir = getProjectCacheDir();
        return new File(projectCacheDir, SNAPSHOT_VIDEO_PREFIX + md5 + VIDEO_SUFFIX).getAbsolutePath();
    }

    /**
     * Times are scaled by 1,000,000 and truncated to long; for example inPoint 2.0, outPoint 5.0
     * and startTime 0.5 give inPoint 2000000, outPoint 5000000 and startTime 1500000.
     */
    private static MediaSegment toMediaSegment(VideoTrack track) {
        float startTime = track.getStartTime();
        float inPoint = track.getInPoint();
        float outPoint = track.getOutPoint();
        MediaSegment segment = new MediaSegment();
        segment.inPoint = (long) (inPoint * 1000000);
        segment.outPoint = (long) (outPoint * 1000000);
        //startTime 当前视频第一帧在Composition中的时间
        segment.startTime = (long) ((inPoint - startTime) * 1000000);
        segment.path = track.getPath();
        return segment;
    }

    @Override
    public int getVideoEncodeQuality() {
        return videoEncodeQuality;
    }

    @Override
    public int getWidth() {
        return getDocument().getWidth();
    }

    @Override
    public boolean hasProjectDir() {
        File projectDir = this.dir;
        // True when the directories were just created or already exist; false for a null dir or
        // when the path is not a directory after mkdirs.
        return null != projectDir && (projectDir.mkdirs() || projectDir.isDirectory());
    }

    @Override
    public void notifyCameraState(int cameraState) {
        mCameraState = cameraState;
    }

    @Override
    public void setProjectDir(File dir) {
        this.dir = dir;
        // The cache directory is always the "cache" child of dir and is cleared to null together
        // with it.
        this.cacheDir = (dir != null) ? new File(dir, PROJECT_CACHE_DIR) : null;
    }

    @Override
    public void setRootTrack(TrackGroup rootTrack) {
        // Only DefaultTrackGroup is accepted; any other TrackGroup throws ClassCastException.
        this.rootTrack = (DefaultTrackGroup) rootTrack;
    }

    @Override
    public boolean setUpWorkspace() {
        // Needs a non-null dir; the mkdirs result is ignored because isDirectory covers both new
        // and existing directories.
        dir.mkdirs();
        return dir.isDirectory();
    }

    @Override
    public void setVideoEncodeQuality(int videoEncodeQuality) {
        this.videoEncodeQuality = videoEncodeQuality;
    }

    @Override
    public int getAudioSampleRate() {
        // Reports a fixed 44100 Hz.
        return 44100;
    }
}
