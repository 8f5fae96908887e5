/*
 * Entry point for previewing one material on the recorder. start downloads the material named in
 * TaopaiParams, and on success the result is dispatched by material type to a filter, sticker or
 * composite template applier. Success and failure are reported with toasts that include the
 * material name. onDestroy cancels the download and drops the recorder model so that later
 * callbacks apply nothing.
 */
package com.taobao.taopai.business.record.preview;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.util.ToastUtil;

/**
 * 素材预览入口
 */
public class MaterialPreviewEnter implements MaterialPreviewDownloader.IDownloadCallback {

    private Context mContext;
    private RecorderModel mRecorderModel;
    private TaopaiParams mTaopaiParams;
    private MaterialPreviewDownloader mDownloader;

    public MaterialPreviewEnter(Context context, RecorderModel model, TaopaiParams params) {
        this.mContext = context;
        this.mRecorderModel = model;
        this.mTaopaiParams = params;
    }

    public void onDestroy() {
        mRecorderModel = null;
        if (mDownloader != null) {
            mDownloader.cancel();
        }
    }

    @Override
    public void onFail(int materialType, String materialId) {
        ToastUtil.toastLongShow(mContext, "预览素材" + mTaopaiParams.mMaterialName + ": 失败");
    }

    @Override
    public void onSuccess(int materialType, String materialId, String materialFile) {
        // mRecorderModel is null after onDestroy, so a download that finishes later is ignored.
        if (mRecorderModel != null) {
            applyMaterial(materialType, materialId, materialFile);
        }
    }

    private void applyMaterial(int materialType, String materialId, String materialFile) {
        // Type 1 goes to the filter applier; types 2, 4, 5 and 6 go to the sticker applier; type
        // 101 goes to the composite applier. Any other type only shows an unsupported-type toast.
        switch (materialType) {
            case 1:
                IMaterialApply filterMaterialApply = new FilterTemplateApply();
                filterMaterialApply.apply(mRecorderModel, materialId, materialFile);
                showApplySuccess();
                break;
            case 2:
            case 4:
            case 5:
            case 6:
                IMaterialApply stickerMaterialApply = new StickerTemplateApply();
                stickerMaterialApply.apply(mRecorderModel, materialId, materialFile);
                showApplySuccess();
                break;
            // No success toast is shown here because the composite applier works asynchronously
            // and shows its own success or error toast.
            case 101:
                IMaterialApply funnyMaterialApply = new FunnyTemplateApply(mContext);
                funnyMaterialApply.apply(mRecorderModel, materialId, materialFile);
                break;
            default:
                ToastUtil.toastLongShow(mContext, "暂时不支持该类型的素材预览");
                break;
        }
    }

    private void showApplySuccess() {
        ToastUtil.toastLongShow(mContext, "预览素材" + mTaopaiParams.mMaterialName + ": 成功");
    }

    public void start() {
        // Uses the business line, type, id and URL from the launch parameters.
        mDownloader = new MaterialPreviewDownloader(mContext, mTaopaiParams.bizLine, this);
        mDownloader.apply(mTaopaiParams.mMaterialType, mTaopaiParams.materialId, mTaopaiParams.mMaterialUrl);
    }
}
