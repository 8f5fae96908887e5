/*
 * Acts as a launch trampoline: it reads the incoming intent's data URI, works out a target page
 * URI, starts that page for a result, and passes the result back to its own caller before
 * finishing. guardedLaunchWorkflow takes one of two paths. When OrangeUtil.useOldRecord accepts
 * the biz_scene, it rebuilds a fixed record page URI. Otherwise it calls toWorkflowUri, which
 * merges intercept parameters, picks a scene entrance from a TPControllerInstance controller and
 * then releases that controller. onCreate logs any exception from this chain instead of rethrowing
 * it.
 */
package com.taobao.taopai.business.workflow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.ta.utdid2.device.UTUtdid;
import com.taobao.quatavio.R;
import com.taobao.taopai.business.bizrouter.ITPControllerAdapter;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.util.MD5Utils;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TaoPaiUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.UriSupport;
import com.taobao.taopai.logging.Log;

import java.util.List;
import java.util.Map;

public class WorkflowLauncherActivity extends Activity {
    private static final String TAG = "WorkflowEntryPoint";
    /**
     * Holds a controller only while toWorkflowUri runs: it is assigned at the start and destroyed
     * and cleared before the method returns.
     */
    private static ITPControllerAdapter manager;

    /**
     * The intent must carry data, because uri is dereferenced at once. Exceptions propagate to
     * onCreate.
     */
    private static void guardedLaunchWorkflow(@NonNull Activity activity, @NonNull Intent originIntent) throws Exception {

        Uri uri = originIntent.getData();

        String scene = TaopaiParams.getScene(uri);
        String biz_scene = uri.getQueryParameter("biz_scene");

        Uri shortVideoUri;

        // An empty biz_scene always takes the workflow branch; only a non-empty one is checked
        // against the old-record switch.
        if (!TextUtils.isEmpty(biz_scene) && OrangeUtil.useOldRecord(biz_scene)) {
            Map<String, String> parameterMap = UriSupport.getParameters(uri);
            Uri targetUri = Uri.parse("http://h5.shop.example/taopai/tprecord.html");
            Uri.Builder builder = targetUri.buildUpon();
            // Scheme and authority are taken from the incoming URI only when the target lacks
            // them.
            if (TextUtils.isEmpty(targetUri.getAuthority())){
                builder.authority(uri.getAuthority());
            }

            if (TextUtils.isEmpty(targetUri.getScheme())){
                builder.scheme(uri.getScheme());
            }

            for (Map.Entry<String, String> parameterEntry : parameterMap.entrySet()){
                builder.appendQueryParameter(parameterEntry.getKey(), parameterEntry.getValue());
            }
            shortVideoUri = builder.build();
        } else {
            shortVideoUri = toWorkflowUri(activity, scene, uri);

        }

        launchWorkflow(activity, shortVideoUri, originIntent);
    }

    /**
     * Reuses the incoming intent, so its extras and flags carry over. Clearing the component and
     * pinning the package makes the system resolve the new data URI among this app's own
     * activities. With a null uri nothing is started.
     */
    private static void launchWorkflow(Activity activity, Uri uri, @NonNull Intent fallbackIntent) {

        if (uri != null) {
            fallbackIntent.setComponent(null);
            fallbackIntent.setPackage(activity.getPackageName());
            fallbackIntent.setData(uri);
            activity.startActivityForResult(fallbackIntent, 0);
        }
    }

    /**
     * Returns null when no entrance URL is found. The steps run in this order: merge intercept
     * parameters into the launch parameters, pick an entrance URL, release the controller, then
     * rebuild the URL with the merged parameters.
     */
    @Nullable
    private static Uri toWorkflowUri(Activity activity, @NonNull String scene, Uri originUri) throws Exception {

        int degrade = 0;

        Uri uri = originUri;
        manager = TPControllerInstance.getInstance(activity);

        Map<String, String> parameterMap;

        parameterMap = UriSupport.getParameters(uri);
        // The intercept data is a JSON array of InterceptData. Entries whose bizSence equals the
        // scene or the "all" key contribute their pairs, in array order, so a later entry
        // overwrites an earlier one for the same key.
        String data = OrangeUtil.getInterceptLaunchData();
        if (!TextUtils.isEmpty(data)) {
            List<InterceptData> interceptDatas = JSON.parseArray(data, InterceptData.class);
            if (interceptDatas != null && interceptDatas.size() > 0) {
                for (int i = 0; i < interceptDatas.size(); i++) {
                    if (scene.equals(interceptDatas.get(i).getBizSence()) || InterceptData.KEY_ALL_BIZSENCE.equals(interceptDatas.get(i).getBizSence())) {
                        List<InterceptData.ValuesBean> valuesBeans = interceptDatas.get(i).getValues();
                        if (valuesBeans != null && valuesBeans.size() > 0) {
                            for (InterceptData.ValuesBean value : valuesBeans) {
                                // Only taopai_degrade with the value "1" switches to the degrade
                                // URL and is kept out of the parameters. With any other value it
                                // is forwarded like an ordinary parameter.
                                if (KEY_TP_DEGRADE.equals(value.key) && "1".equals(value.value)) {
                                    degrade = 1;
                                } else {
                                    parameterMap.put(value.key, value.value);
                                }
                            }
                        }
                    }
                }
            }
        }

        String uriString = null;

        // Degrade wins over both controller modes, and this path adds no scene parameter.
        if (degrade != 0) {
            uriString = PageUrlConstants.DEGRADE_RECORD_VIDEO_URL;
        } else if (manager.isGrapStructure()) {
            if (TextUtils.isEmpty(manager.getEntranceInternal(activity, scene))) {
                // no entrance for this scene: choose the publish flow by the device's rollout bucket
                String refractor = OrangeUtil.getImageRefactorList();
                boolean isNewPublishScene = false;
                // The list is a JSON array of "bizScene|threshold" strings. The value "-" means
                // there is no list, which leads straight to the old flows.
                if (!refractor.equals("-")) {
                    List<String> refractorstrs = JSON.parseArray(refractor, String.class);
                    for (String str : refractorstrs) {
                        if (str.startsWith(uri.getQueryParameter("biz_scene") + "|")) {
                            String[] strs = str.split("\\|");
                            // Hashes the biz scene plus the device's UTUtdid value, then divides
                            // by 10 while the result is above 100. For example, 4567 becomes 456
                            // and then 45. With the entry "foo|50", 45 <= 50, so the device gets
                            // the new publish flow.
                            long result = MD5Utils.md5sum(strs[0] + UTUtdid.instance(activity).getValue());
                            while (result > 100){
                                result = result/10;
                            }
                            int sections = Integer.parseInt(strs[1]);
                            if (result <= sections){
                                isNewPublishScene = true;
                                break;
                            }
                        }
                    }
                    if (isNewPublishScene) {
                        // imageEdit always maps to imageEditOld; only other scenes choose between
                        // defaultpublish and olddefaultpublish.
                        if (!scene.equals("imageEdit")) {
                            scene = "defaultpublish";
                        } else {
                            scene = "imageEditOld";
                        }
                    } else {
                        if (!scene.equals("imageEdit")) {
                            scene = "olddefaultpublish";
                        } else {
                            scene = "imageEditOld";
                        }
                    }
                } else {
                    if (!scene.equals("imageEdit")) {
                        scene = "olddefaultpublish";
                    } else {
                        scene = "imageEditOld";
                    }
                }
            }
            uriString = manager.getEntranceInternal(activity, scene);
            // In the graph structure the scene, possibly rewritten, is always written into the
            // parameters and replaces any scene from the launch URI.
            parameterMap.put("scene", scene);

        } else {
            // Without the graph structure, a missing entrance falls back to the fixed old image
            // edit page for imageEdit, or to the defaultpublish entrance otherwise. Only the
            // second case overrides the scene parameter.
            uriString = manager.getEntranceInternal(activity, scene);

            if (TextUtils.isEmpty(uriString)) {
                if (scene.equals("imageEdit")) {
                    uriString = PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL;
                } else {
                    scene = "defaultpublish";
                    uriString = manager.getEntranceInternal(activity, scene);
                    parameterMap.put("scene", scene);
                }
            }

        }

        // The controller is destroyed and the shared instance released before the URI is built, so
        // nothing below may use manager.
        if (manager != null) {
            manager.destroySelf();
            manager = null;
        }
        TPControllerInstance.relase();

        if (TextUtils.isEmpty(uriString)) {
            return null;
        }

        Uri targetUri = Uri.parse(uriString);

        Uri.Builder builder = targetUri.buildUpon();

        if (TextUtils.isEmpty(targetUri.getAuthority())) {
            builder.authority(uri.getAuthority());
        }

        if (TextUtils.isEmpty(targetUri.getScheme())) {
            builder.scheme(uri.getScheme());
        }

        // appendQueryParameter adds to any query the entrance URL already has, so a key present in
        // both appears twice.
        for (Map.Entry<String, String> parameterEntry : parameterMap.entrySet()) {
            builder.appendQueryParameter(parameterEntry.getKey(), parameterEntry.getValue());
        }

        return builder.build();
    }

    private static final String KEY_TP_DEGRADE = "taopai_degrade";

    /**
     * JSON-mapped rule that names a bizSence, or the "all" key, and lists the key/value pairs to
     * inject into the launch parameters for it.
     */
    public static class InterceptData {
        public static String KEY_ALL_BIZSENCE = "all";
        private String bizSence;

        private List<ValuesBean> values;

        public String getBizSence() {
            return bizSence;
        }

        public List<ValuesBean> getValues() {
            return values;
        }

        public void setBizSence(String bizSence) {
            this.bizSence = bizSence;
        }

        public void setValues(List<ValuesBean> values) {
            this.values = values;
        }

        public static class ValuesBean {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /**
     * Relays the launched page's result code and data to this activity's caller, then closes the
     * trampoline.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored instance has already launched its target, so it only waits for the result and
        // does not start a second page.
        if (null != savedInstanceState) {
            return;
        }

        // On an unsupported device a toast is shown and the activity closes without setting a
        // result.
        if (!TaoPaiUtil.isSupportTaopai()) {
            ToastUtil.toastShow(this, R.string.taopai_low_version_not_support);
            finish();
            return;
        }

        final Intent originIntent = this.getIntent();
        try {
            guardedLaunchWorkflow(this, originIntent);
        } catch (Exception e) {
            Log.e(TAG, "failed to match entry point", e);
        }

    }

}
