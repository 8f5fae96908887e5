/*
 * Opens a page for a url, but only after the user is logged in. routWashCarPage checks the login
 * state and prompts for login if needed. goToNextPage then sends the url as an asynchronous
 * request on the "INNER" Mtop instance. RequestListener handles the reply: it converts the bytes
 * to a response object and posts all UI work to the main thread. That work is either opening the
 * returned link or showing a toast with a message.
 */
package com.quanoto.android.modular_framework.thirdparty;

import android.text.TextUtils;

import com.alibaba.ability.MegaUtils;
import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.UserLoginParams;
import com.quanoto.android.abilityidl.ability.UserLoginResult;
import com.quanoto.android.abilityidl.abilitynative.IMegaUserLoginEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.common.utils.ViewUtil;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopCallback;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopFinishEvent;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopResponse;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.mtop.mtopsdk.mtop.util.MtopConvert;
import com.quanoto.android.runtime.environment.IntimeRuntime;

public class WashCarService {

    public static void routWashCarPage(final String url) {
        Boolean isLogin = MegaUser.createInstance().isLogin().getData();
        // Only an explicit FALSE starts the login flow. A null login state falls to the else
        // branch and goes straight to the request.
        if (Boolean.FALSE.equals(isLogin)) {
            //没登录
            MegaUser.createInstance().login(UserLoginParams.createInstanceOrNull(), new IMegaUserLoginEvents() {
                @Override
                public void onSuccess(UserLoginResult userLoginResult) {
                    // The original url is requested only after a successful login. onError and
                    // onFail do nothing, so the flow stops there.
                    goToNextPage(url);
                }

                @Override
                public void onError(ErrorResult errorResult) {

                }

                @Override
                public void onFail(UserLoginResult userLoginResult) {

                }
            });
        } else {
            goToNextPage(url);
        }
    }


    private static void goToNextPage(String url) {
        MtopMosScThirdLinkMappingRequest request = new MtopMosScThirdLinkMappingRequest();
        request.setUrl(url);
        // "INNER" is the same instance id that MTOPInitTask binds with MtopAccountSiteUtils.
        Mtop.instance("INNER", IntimeRuntime.getApplication())
                .build(request, IntimeRuntime.getMjTTID())
                .addListener(new RequestListener())
                .asyncRequest();
    }

    public static class RequestListener implements MtopCallback.MtopFinishListener {
        @Override
        public void onFinished(final MtopFinishEvent event, Object o) {
            MtopResponse response = event.getMtopResponse();
            // With no response object, nothing is shown to the user.
            if (response == null) {
                return;
            }
            // This copy is captured as final so the anonymous toast Runnable below can read the
            // ret message.
            final MtopResponse response1 = response;
            // Only HTTP 200 goes on to parsing; any other code ends handling without a toast.
            if (response.getResponseCode() == 200) {
                try {
                    MtopMosScThirdLinkMappingResponse result = MtopConvert
                            .convertJsonToOutputDO(response.getBytedata(), MtopMosScThirdLinkMappingResponse.class);
                    // If the body converts to null or has no data part, handling ends quietly.
                    if (result == null || result.getData() == null) {
                        return;
                    }
                    // When the API reports failure, the server's ret message is toasted instead of
                    // opening a link.
                    if (response.isApiSuccess()) {//api层面成功
                        final String data = result.getData().getData();
                        MegaUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or null link is ignored rather than passed to the
                                // navigator.
                                if (!TextUtils.isEmpty(data)) {
                                    MegaNavigator.createInstance().openURL(data, null);
                                }
                            }
                        }, 0L);
                    } else {

                        MegaUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtil.showToast(response1.getRetMsg());
                            }
                        }, 0L);
                    }
                } catch (final Exception e) {
                    // Any exception thrown while converting or handling is printed and also shown
                    // as a toast of its message on the main thread.
                    e.printStackTrace();
                    MegaUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtil.showToast(e.getMessage());
                        }
                    }, 0L);

                }
            }

        }
    }
}
