/*
 * Reports video publishing to a mission as three timed functions: "publish", "uploadImage" and
 * "uploadVideo". Each begin call opens its function, and the matching failed or success call
 * closes it. The close carries either the throwable with a false success flag, or a property map
 * describing the result. Begin and end are matched only by function name, so each begin call
 * expects a later end call with the same name.
 */
package com.taobao.taopai.tracking.impl;

import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.utils.TrackingSupport;
import com.taobao.tixel.dom.v1.Track;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频发布跟踪
 */
public class PublishTrackerImpl implements PublishTracker {
    /**
     * Property keys placed in the success maps handed to functionEnd.
     */
    private static final String KEY_FILE_ID = "fileId";
    private static final String KEY_FILE_SIZE = "fileSize";
    private static final String KEY_IMAGE_URL = "imageUrl";
    private static final String KEY_MEDIA_TRACK = "mediaTrack";
    private static final String KEY_VIDEO_ID = "videoId";
    private static final String KEY_VIDEO_URL = "videoUrl";
    private static final String PUBLISH = "publish";
    private static final String UPLOAD_IMAGE = "uploadImage";
    private static final String UPLOAD_VIDEO = "uploadVideo";
    private TixelMission mTixelMission;

    public PublishTrackerImpl(SessionClient sessionClient) {
        mTixelMission = sessionClient.getBootstrap().createMission(sessionClient);
    }

    @Override
    public void publishBegin() {
        mTixelMission.functionStart(PUBLISH);
    }

    @Override
    public void publishFailed(Throwable throwable) {
        mTixelMission.functionEnd(PUBLISH, false, throwable);
    }

    @Override
    public void publishSuccess(String videoId) {
        // Only the video id is recorded for a successful publish; a null id is still stored,
        // because HashMap accepts null values.
        Map<String, Object> properties = new HashMap<>();
        properties.put(KEY_VIDEO_ID, videoId);
        mTixelMission.functionEnd(PUBLISH, properties);
    }

    @Override
    public void uploadImageBegin(String imagePath) {
        mTixelMission.functionStart(UPLOAD_IMAGE);
    }

    @Override
    public void uploadImageFailed(Throwable throwable) {
        mTixelMission.functionEnd(UPLOAD_IMAGE, false, throwable);
    }

    @Override
    public void uploadImageSuccess(String path, String url) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(KEY_IMAGE_URL, url);
        // File.length() gives 0 for a missing file, and any exception, such as a null path in the
        // File constructor, just leaves the size out of the map.
        try {
            properties.put(KEY_FILE_SIZE, new File(path).length());
        } catch (Exception ignore) {
        }
        mTixelMission.functionEnd(UPLOAD_IMAGE, properties);
    }

    @Override
    public void uploadVideoBegin(String path) {
        mTixelMission.functionStart(UPLOAD_VIDEO);
    }

    @Override
    public void uploadVideoFailed(Throwable throwable) {
        mTixelMission.functionEnd(UPLOAD_VIDEO, false, throwable);

    }

    @Override
    public void uploadVideoSuccess(String path, String url, String fileId) {
        // The success map carries the media track read from the uploaded file's path, along with
        // the file id and the video URL.
        Track track = TrackingSupport.getMediaMetadata(path);
        Map<String, Object> properties = new HashMap<>();
        properties.put(KEY_MEDIA_TRACK, track);
        properties.put(KEY_FILE_ID, fileId);
        properties.put(KEY_VIDEO_URL, url);
        mTixelMission.functionEnd(UPLOAD_VIDEO, properties);
    }

}
