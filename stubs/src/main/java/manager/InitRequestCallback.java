/* Stand-in for the AR navigator SDK's internal parts (packages core, manager, navigation, upload; not in the tree): no AR server, see README. */
package manager;

import com.alibaba.ailabs.arnavigatorsdk.helpers.OkHttpHelper;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.HttpCode;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.BaseResponseBean;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.TokenData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.ConfigCache;

/** Reads the server's answer to the init (token) request into ConfigCache and ends the init. */
public class InitRequestCallback implements OkHttpHelper.ResponseCallback {
    private final SdkInitManager2 manager;
    private final SdkInitManager2.SdkInitListener listener;

    public InitRequestCallback(SdkInitManager2 manager, SdkInitManager2.SdkInitListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String body) {
        BaseResponseBean<TokenData> response;
        try {
            response = new Gson().fromJson(body, new TypeToken<BaseResponseBean<TokenData>>() {
            }.getType());
        } catch (RuntimeException e) {
            response = null;
        }
        if (response == null || !response.isSuccess() || response.getDatas() == null) {
            String message = response == null ? "bad token response" : response.getErrMsg();
            manager.finish(false, HttpCode.CLIENT_CODE_TOKEN_FAILED, message, listener);
            return;
        }
        ConfigCache.instance.update(response.getDatas());
        manager.finish(true, HttpCode.CLIENT_CODE_OK, "success", listener);
    }

    @Override
    public void onFailure(int code, String message) {
        manager.finish(false, HttpCode.CLIENT_CODE_NETWORK_ERROR, message, listener);
    }
}
