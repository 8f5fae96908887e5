/* Stand-in for the AR navigator SDK's internal parts (packages core, manager, navigation, upload; not in the tree): no AR server, see README. */
package navigation;

import android.renderscript.Matrix4f;
import android.util.Log;

import com.alibaba.ailabs.arnavigatorsdk.common.SlamRuntimePoseInfo;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.RelocResponseData;
import com.alibaba.ailabs.arnavigatorsdk.utils.JsonUtils;

import manager.CallbackDispatcher;

/** Takes relocation results into the navigation state and reports them as relocResult. */
public class NavigationRelocListener {
    private final NavigationDelegate delegate;

    public NavigationRelocListener(NavigationDelegate delegate) {
        this.delegate = delegate;
    }

    public void onRelocSuccess(SlamRuntimePoseInfo poseInfo, RelocResponseData.RelocData data) {
        delegate.locateSuccess = true;
        RelocResponseData.RelocData.RelocDataTransform transform = data.getTransform();
        if (transform != null && transform.getT_c_w() != null && transform.getQ_c_w() != null
                && transform.getT_c_w().length >= 3 && transform.getQ_c_w().length >= 4 && delegate.engine != null) {
            delegate.engine.cameraToWorldMatrix = toMatrix(transform.getQ_c_w(), transform.getT_c_w());
        }
        if (delegate.locationCache != null) {
            double[] t = transform != null ? transform.getT_c_w() : null;
            float[] position = t != null && t.length >= 3 ? new float[]{(float) t[0], (float) t[1], (float) t[2]} : null;
            delegate.locationCache.update(data.getBuilding_id(), data.getFloor(), position);
        }
        CallbackDispatcher.instance.dispatch(CallbackDispatcher.RELOC_RESULT, JsonUtils.toJson(data));
    }

    public void onRelocFailed(int code, String message) {
        Log.w("NavigationReloc", "relocation failed: " + code + " " + message);
    }

    /** The rigid transform of the rotation q (w, x, y, z) and translation t, column by column. */
    static Matrix4f toMatrix(double[] q, double[] t) {
        float w = (float) q[0], x = (float) q[1], y = (float) q[2], z = (float) q[3];
        return new Matrix4f(new float[]{
                1 - 2 * (y * y + z * z), 2 * (x * y + w * z), 2 * (x * z - w * y), 0,
                2 * (x * y - w * z), 1 - 2 * (x * x + z * z), 2 * (y * z + w * x), 0,
                2 * (x * z + w * y), 2 * (y * z - w * x), 1 - 2 * (x * x + y * y), 0,
                (float) t[0], (float) t[1], (float) t[2], 1});
    }
}
