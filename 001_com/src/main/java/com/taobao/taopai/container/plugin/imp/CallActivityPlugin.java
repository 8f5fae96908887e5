/*
 * Record-page plugin that opens other pages. excute reads the "class" entry of its map and routes
 * to an upload picker, the live preview, or a template segment preview. Each route updates the
 * project and builds a Bundle, then navigates through TPControllerInstance. It uses the mSession,
 * mParams, mRecorderModel and mContext fields inherited from AbstractRecordPlugin, and mContext
 * must hold an Activity.
 */
package com.taobao.taopai.container.plugin.imp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.taopai.social.bean.TemplateSegment;

import java.util.Map;

public class CallActivityPlugin extends AbstractRecordPlugin {

    /**
     * Request codes passed to nextTo for the live preview page and the segment preview page.
     */
    private static final int REQUEST_PREVIEW = 0x101;
    private static final int REQUEST_CODE_SEGMENT_PREVIEW = 0x103;


    /**
     * Sets the project's clip list to the segment's clips and turns project audio on only when
     * isRecord is false. After that, the preview extras and the session data go into the Bundle.
     */
    private void openSegmentPreviewActivity(TemplateSegment segment, int position,long seekTo,boolean needDelete,boolean isRecord){
        Project project = mSession.getProject();
        ProjectCompat.setNeedAudio(project, !isRecord);
        ProjectCompat.setClipList(project, segment.segments);
        Bundle bundle = new Bundle();
        bundle.putLong("MUSIC_SEEK_TO",seekTo);
        bundle.putString("VIDEO_PATH", segment.videoMergePath);
        bundle.putInt("VIDEO_POSITION", position);
        bundle.putString("BIZ_TYPE", mParams.bizType);
        bundle.putBoolean("NEED_DELETE", needDelete);
        mSession.fillSessionData(bundle);

        TPControllerInstance.getInstance((Activity)mContext.get()).nextTo(PageUrlConstants.SOCIAL_VIDEO_LIVE_PREVIEW_PAGE_URL, bundle, REQUEST_CODE_SEGMENT_PREVIEW);
    }

    @SuppressLint("PrivateResource")
    private void startLocalUploadActivity(){
        SocialRecordTracker.exportLocalVideo(mParams);
            // Picture mode opens the image gallery with the params under "pissaro_taopai_param".
            // Every other mode opens the video picker with the params under "taopai_enter_param"
            // and a from_record_page flag. Both slide the new page in from the bottom.
            if (mRecorderModel.isPicMode()){
            Bundle bundle=new Bundle();
            bundle.putSerializable("pissaro_taopai_param",mParams);
            TPControllerInstance.getInstance((Activity)mContext.get()).nextTo(PageUrlConstants.IMAGE_GALLERY_PAGE_URL,bundle,"imagePicker");
            ((Activity)mContext.get()).overridePendingTransition(R.anim.abc_slide_in_bottom,R.anim.abc_fade_out);
        }else{
            Bundle bundle=new Bundle();
            bundle.putBoolean("from_record_page", true);
            bundle.putSerializable("taopai_enter_param",mParams);
            TPControllerInstance.getInstance((Activity)mContext.get()).nextTo(PageUrlConstants.PICK_VIDEO_PAGE_URL,bundle,"videoPicker");
            ((Activity)mContext.get()).overridePendingTransition(R.anim.abc_slide_in_bottom,R.anim.abc_fade_out);
        }

    }

    /**
     * 跳转到预览页
     */
    private void startPreviewActivity() {
        Project project = mSession.getProject();
        // The recorder state and its clip list are committed into the project before the Bundle is
        // filled.
        mRecorderModel.commitToProject(project);
        ProjectCompat.setClipList(project, mRecorderModel.getClipList());
        Bundle bundle=new Bundle();
        mSession.fillSessionData(bundle);
        bundle.putBoolean("HIDE_DELETE_BUTTON",true);
        bundle.putSerializable("taopai_enter_param",mParams);
        TPControllerInstance.getInstance((Activity)mContext.get()).nextTo(PageUrlConstants.LIVE_PREVIEW_PAGE_URL,bundle,REQUEST_PREVIEW,"videoPreview");
    }

    @Override
    public String getName() {
        return "plugin_callactivity";
    }


    @Override
    public void excute(Object param, IPlugin.PluginCallback callback) {
        Map maps = (Map) param;
        // The "class" entry must not be null, because equals is called on it. An unknown class
        // does nothing, and the callback is not used on any branch.
        if(maps.get("class").equals("activity_upload")){
            startLocalUploadActivity();
        }else if (maps.get("class").equals("activity_preview")){
            startPreviewActivity();
        }else if (maps.get("class").equals("activity_template_preview")){
            // needDelete defaults to false and isRecordSegment to true when absent. position and
            // musicseekto are unboxed directly, so both must be present. For example, a map with
            // no isRecordSegment key counts as a recorded segment, so project audio is turned off.
            openSegmentPreviewActivity((TemplateSegment) maps.get("Segment"), (Integer) maps.get("position"),(Long)maps.get("musicseekto"),(maps.get("needDelete")==null)?false:(Boolean)maps.get("needDelete"),(maps.get("isRecordSegment")==null)?true:(Boolean)maps.get("isRecordSegment"));
        }
    }
}
