/*
 * Sends a cloud login request: the parameter map is serialized to JSON, wrapped as the single form
 * field __KEY_POST_DATA, and posted to the usercenter login path under the global domain through
 * the inherited HTTP client. Results go to the supplied subscriber. One shared instance is created
 * lazily on first access through the holder class.
 */
package api.request;

import app.network.HttpClient;
import app.network.RetrofitUrlManager;

import com.dradator.shopcore.manager.AccountLoginSubscriber;
import com.dradator.shopcore.utils.GsonUtil;

import java.util.LinkedHashMap;

import okhttp3.FormBody;

public final class CloudLoginApi extends HttpClient {

    /**
     * The JVM initializes this holder only when getInstance first reads it, so the instance is
     * built once and on demand.
     */
    public static final class SingletonHolder {
        public static final CloudLoginApi instance = new CloudLoginApi();
    }

    public static CloudLoginApi getInstance() {
        return SingletonHolder.instance;
    }

    public final void cloudLogin(LinkedHashMap params, AccountLoginSubscriber accountLoginSubscriber) {
        String json = GsonUtil.toJson(params);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("__KEY_POST_DATA", json);
        FormBody formBody = builder.build();
        // The path is appended with no separator, so the global domain URL must end in a slash;
        // the overload taking a FormBody sends the request.
        cloudLogin(formBody, RetrofitUrlManager.getInstance().getGlobalDomain().url().toString() + "api/usercenter/cloudapilogin", accountLoginSubscriber);
    }
}
