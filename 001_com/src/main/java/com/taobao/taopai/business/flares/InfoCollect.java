/*
 * A process-wide singleton that collects facts about one video editing session and broadcasts
 * them, along with image lists, as JSON strings inside the app through LocalBroadcastManager. A
 * session starts with one of the initVideoInfo overloads: one for an imported video and one for a
 * recorded project. updateVideoInfo and updateVideoCutInfo then refresh it as the project and cuts
 * change, and sendVideoInfo serialises what has gathered. Most collecting methods swallow
 * exceptions, leaving fields as they were set before the failure.
 */
package com.taobao.taopai.business.flares;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.flares.image.ImageCollectInfo;
import com.taobao.taopai.business.flares.video.VideoCollectInfo;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.util.List;

public class InfoCollect {

    // 单例
    public static InfoCollect getInstance() {
        return Holder.instance;
    }

    private VideoCollectInfo mVideoCollectInfo = new VideoCollectInfo();
    private ImageCollectInfo mImageCollectInfo = new ImageCollectInfo();

    private InfoCollect() {
    }

    /**
     * A null argument leaves the previous session untouched; the inPoint stored here is later
     * added to the cut times in sendVideoInfo.
     */
    public void initVideoInfo(VideoInfo videoInfo) {
        if(videoInfo == null){
            return;
        }
        try{
            mVideoCollectInfo.reset();
            mVideoCollectInfo.mType = "import";
            mVideoCollectInfo.mOriginPath = videoInfo.getPath();
            mVideoCollectInfo.mOriginDuration = videoInfo.getDuration();
            mVideoCollectInfo.mOriginStart = videoInfo.inPoint;
        } catch (Exception e) {

        }
    }

    public void initVideoInfo(Project project, String videoPath) {
        try{
            mVideoCollectInfo.reset();
            mVideoCollectInfo.mType = "record";
            mVideoCollectInfo.mPath = videoPath;

            // The document duration is multiplied by 1000, for example 12.5 becomes 12500.0, and
            // the cut duration copies it so an uncut video reports its full span.
            mVideoCollectInfo.mDuration = 1000.0f * project.getDocument().getDuration();

            mVideoCollectInfo.mCutInfo.mDuration = mVideoCollectInfo.mDuration;
        } catch (Exception e) {

        }
    }

    public void updateVideoInfo(Project project) {
        try{
            // 更新path和duration信息
            VideoTrack videoTrack = (VideoTrack) project.getDocument().getDocumentElement().getFirstChild().getFirstChild();
            mVideoCollectInfo.mPath = videoTrack.getPath();

            mVideoCollectInfo.mDuration = 1000.0f * project.getDocument().getDuration();
            mVideoCollectInfo.mCutInfo.mDuration = mVideoCollectInfo.mDuration;
        } catch (Exception e) {
        }
    }

    // 更新第一裁剪操作时间
    public void updateVideoCutInfo(long start, long duration){
        // Unlike the other updaters, this call has no exception handling.
        mVideoCollectInfo.mCutInfo.update(start, duration);
    }

    public void apply(){
        mVideoCollectInfo.mCutInfo.applyInfo();
    }

    private static final class Holder {
        private static InfoCollect instance = new InfoCollect();
    }

    public static final String KEY_REPORT_VIDEO = "key_report_video";
    public static final String ACTION_REPORT_VIDEO = "action_report_video";

    public static final String KEY_REPORT_IMG = "key_report_img";
    public static final String ACTION_REPORT_IMG = "action_report_img";

    public void sendVideoInfo(Context context){
        try{
            JSONObject videoInfo = new JSONObject();

            videoInfo.put("origin_path",mVideoCollectInfo.mOriginPath);
            // The float and long fields are cast to long before being turned into strings, so
            // fractional parts are dropped.
            videoInfo.put("origin_duration", String.valueOf((long)mVideoCollectInfo.mOriginDuration));
            videoInfo.put("origin_start",String.valueOf((long)mVideoCollectInfo.mOriginStart));

            videoInfo.put("path",mVideoCollectInfo.mPath);
            videoInfo.put("duration",String.valueOf((long)mVideoCollectInfo.mDuration));

            // 这里增加起始时间
            videoInfo.put("startTime", String.valueOf((long)(mVideoCollectInfo.mCutInfo.mStartTime + mVideoCollectInfo.mOriginStart)));
            videoInfo.put("endTime",
                    String.valueOf((long)(mVideoCollectInfo.mCutInfo.mStartTime
                            + mVideoCollectInfo.mOriginStart
                            + mVideoCollectInfo.mCutInfo.mDuration)));

            videoInfo.put("type",mVideoCollectInfo.mType);

            Intent intent = new Intent();
            intent.setAction(ACTION_REPORT_VIDEO);
            intent.putExtra(KEY_REPORT_VIDEO,videoInfo.toJSONString());

            // A local broadcast reaches only receivers registered in this process for
            // ACTION_REPORT_VIDEO.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            Log.e("InfoCollect","sendVideoInfo",e);
        }
    }

    public void sendImageInfo(Context context,List<MediaImage> imageList){
        // A null or empty list sends nothing, while null entries are skipped, so a list holding
        // only nulls still broadcasts an empty array.
        if(imageList != null && imageList.size() > 0){
            try{
                JSONArray jsonArray = new JSONArray();
                for(MediaImage mediaImage : imageList){
                    if(mediaImage == null){
                        continue;
                    }
                    JSONObject object = new JSONObject();
                    object.put("path",mediaImage.getPath());
                    object.put("width",Long.valueOf(mediaImage.getWidth()));
                    object.put("height",Long.valueOf(mediaImage.getHeight()));

                    jsonArray.add(object);
                }
                Intent intent = new Intent();
                intent.setAction(ACTION_REPORT_IMG);
                intent.putExtra(KEY_REPORT_IMG,jsonArray.toJSONString());

                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } catch (Exception e) {
                Log.e("InfoCollect","sendImageInfo",e);
            }

        }
    }
}
