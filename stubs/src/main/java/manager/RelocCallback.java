/* Stand-in for the AR navigator SDK's internal parts (packages core, manager, navigation, upload; not in the tree): no AR server, see README. */
package manager;

import android.os.Build;

import com.alibaba.ailabs.arnavigatorsdk.common.Constants;
import com.alibaba.ailabs.arnavigatorsdk.common.SlamRuntimePoseInfo;
import com.alibaba.ailabs.arnavigatorsdk.helpers.OkHttpHelper;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.IRequest;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.RequestImpl;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.request.RelocRequestBean;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.BaseResponseBean;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.RelocResponseData;
import com.alibaba.ailabs.arnavigatorsdk.utils.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.ConfigCache;
import navigation.NavigationRelocListener;
import upload.RelocImageUploader;

/**
 * After a frame is uploaded, asks the server to locate it (a locationRequest with the frame's
 * pose) and hands the answer to the relocation listener.
 */
public class RelocCallback implements RelocImageUploader.UploadCallback, OkHttpHelper.ResponseCallback {
    private final RelocManager manager;
    private final SlamRuntimePoseInfo poseInfo;
    private final NavigationRelocListener listener;

    public RelocCallback(RelocManager manager, SlamRuntimePoseInfo poseInfo, NavigationRelocListener listener) {
        this.manager = manager;
        this.poseInfo = poseInfo;
        this.listener = listener;
    }

    @Override
    public void onUploaded(String framePath) {
        RelocRequestBean bean = new RelocRequestBean();
        RelocRequestBean.RelocRequestData data = new RelocRequestBean.RelocRequestData();
        data.setBuilding_id(poseInfo.building_id);
        data.setFloor(poseInfo.floor);
        data.setTimestamp(poseInfo.timestamp);
        data.setFrame_path(framePath);
        data.setDevice(Build.MODEL);
        RelocRequestBean.RelocRequestData.Camera camera = new RelocRequestBean.RelocRequestData.Camera();
        camera.setPosition(new double[]{poseInfo.position[0], poseInfo.position[1], poseInfo.position[2]});
        camera.setOrientation(new double[]{poseInfo.orientation[0], poseInfo.orientation[1],
                poseInfo.orientation[2], poseInfo.orientation[3]});
        camera.setIntrinsic(poseInfo.intrinsic);
        RelocRequestBean.RelocRequestData.Camera.Extrinsic extrinsic = new RelocRequestBean.RelocRequestData.Camera.Extrinsic();
        extrinsic.setT_b_c(poseInfo.tbc);
        extrinsic.setQ_b_c(poseInfo.qbc);
        camera.setExtrinsic(extrinsic);
        data.setCamera(camera);
        bean.setData(data);
        if (ConfigCache.instance.algorithmConfig != null) {
            bean.setParams(ConfigCache.instance.algorithmConfig.getReloc());
        }
        IRequest request = new RequestImpl(Constants.HttpConstants.RELOC_URL);
        request.setHeader("X-AR-APP-ID", Constants.HttpConstants.APP_ID);
        request.setHeader("Content-Type", "application/json");
        if (ConfigCache.instance.token != null) {
            request.setHeader("token", ConfigCache.instance.token);
        }
        request.setBody(JsonUtils.toJson(bean));
        OkHttpHelper.getInstance().post(request, this);
    }

    @Override
    public void onFailed(int code, String message) {
        if (listener != null) {
            listener.onRelocFailed(code, message);
        }
    }

    @Override
    public void onSuccess(String body) {
        BaseResponseBean<RelocResponseData> response;
        try {
            response = new Gson().fromJson(body, new TypeToken<BaseResponseBean<RelocResponseData>>() {
            }.getType());
        } catch (RuntimeException e) {
            response = null;
        }
        if (listener == null) {
            return;
        }
        if (response == null || response.getDatas() == null || response.getDatas().getData() == null) {
            listener.onRelocFailed(response == null ? -1 : response.getErrCode(), response == null ? "bad reloc response" : response.getErrMsg());
            return;
        }
        RelocResponseData.RelocData relocData = response.getDatas().getData();
        if (relocData.isReloc_fully_success()) {
            listener.onRelocSuccess(poseInfo, relocData);
        } else {
            listener.onRelocFailed(response.getDatas().getStatus_code(), response.getDatas().getError_message());
        }
    }

    @Override
    public void onFailure(int code, String message) {
        onFailed(code, message);
    }
}
