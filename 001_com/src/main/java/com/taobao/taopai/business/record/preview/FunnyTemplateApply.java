/*
 * Applies a composite template material by reading and parsing template.json from the material
 * directory on a background pool, then applying its stage parts on the main thread through the
 * other appliers. The stage can hold background music looked up by resource id, one filter and a
 * list of decorators; filter and decorator paths are resolved relative to the material directory.
 * A missing, empty or unparsable config, a missing stage, or a failed music lookup each end in an
 * error toast posted to the UI thread.
 */
package com.taobao.taopai.business.record.preview;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.preview.bean.FunnyAudioBean;
import com.taobao.taopai.business.record.preview.bean.FunnyBean;
import com.taobao.taopai.business.record.preview.bean.FunnyDecorationBean;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.request.musicurl.IMusicUrlListener;
import com.taobao.taopai.material.request.musicurl.MusicUrlParams;
import com.taobao.taopai.material.utils.file.FileUtil;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.taopai2.material.musicdetail.MusicItemBean;

import java.io.File;
import java.util.List;

/**
 * 模板素材应用
 */
class FunnyTemplateApply implements IMaterialApply {

    private static final String TEMPLATE_JSON = "template.json";
    private Context mContext;

    public FunnyTemplateApply(Context context) {
        this.mContext = context;
    }

    @Override
    public void apply(RecorderModel recorderModel, String materialId, String materialFile) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // File I/O and JSON parsing stay off the UI thread; for example, a material at
                // /x/m reads /x/m/template.json.
                String config = FileUtil.readFromFile(materialFile + File.separator + TEMPLATE_JSON);
                if (TextUtils.isEmpty(config)) {
                    showError();
                    return;
                }

                FunnyBean funnyBean;
                try {
                    // fastjson reports malformed JSON as a RuntimeException; catching it turns
                    // that into an error toast instead of a crash on the pool thread.
                    funnyBean = JSON.parseObject(config,FunnyBean.class);
                } catch (RuntimeException e) {
                    showError();
                    return;
                }
                // A config without a stage has nothing to apply.
                if (funnyBean == null || funnyBean.stage == null) {
                    showError();
                    return;
                }
                // Applying changes the recorder model, so the work is handed back to the UI
                // thread.
                UIPoster.post(()->{
                    applyMaterial(recorderModel, funnyBean, materialFile);
                });
            }
        });
    }

    private void applyMaterial(RecorderModel recorderModel, FunnyBean funnyBean, String materialFile) {

        // The music is fetched asynchronously and loaded when the lookup answers, so it may land
        // after the filter and stickers below.
        FunnyAudioBean funnyAudioBean = funnyBean.stage.audio;
        if (funnyAudioBean != null) {
            loadMusic(recorderModel, funnyAudioBean);
        }

        if (funnyBean.stage.filter != null) {
            IMaterialApply filterApply = new FilterTemplateApply();
            filterApply.apply(recorderModel, funnyBean.stage.filter.resourceId, materialFile + File.separator + funnyBean.stage.filter.resourcePath);
        }

        List<FunnyDecorationBean> funnyDecorationBeans = funnyBean.stage.decorators;
        if (funnyDecorationBeans != null && !funnyDecorationBeans.isEmpty()) {
            // Each decorator gets its own sticker applier; a missing or empty list skips this
            // step.
            for (FunnyDecorationBean funnyDecorationBean : funnyBean.stage.decorators) {
                IMaterialApply stickerApply = new StickerTemplateApply();
                stickerApply.apply(recorderModel, funnyDecorationBean.resourceId, materialFile + File.separator + funnyDecorationBean.resourcePath);
            }
        }

        // This success toast does not wait for the music lookup, which can still show the error
        // toast afterwards.
        ToastUtil.toastLongShow(mContext, "预览素材成功");
    }

    private void loadMusic(RecorderModel recorderModel, FunnyAudioBean funnyAudioBean) {
        new MaterialCenter().getMusicInfo(new MusicUrlParams(funnyAudioBean.resourceId, 11),
                new IMusicUrlListener() {
                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        showError();
                    }

                    @Override
                    public void onSuccess(MusicItemBean itemBean) {
                        if (itemBean != null) {
                            // Passes the looked-up download URL together with the template's start
                            // time and resource id.
                            recorderModel.loadMusic(itemBean.downloadUrl, funnyAudioBean.startTime, funnyAudioBean.resourceId);
                        } else {
                            showError();
                        }
                    }
                });
    }

    private void showError() {
        // Posting to the UI thread lets showError be called from both the pool thread and the
        // listener callbacks.
        UIPoster.post(()->{
            ToastUtil.toastShow(mContext, "素材格式有误，应用失败");
        });
    }
}
