/*
 * Replaces the gateway proxy with a lambda that records each request and answers from the answer
 * field. A non-null answer becomes a successful response carrying its UTF-8 bytes; null becomes a
 * failure with code FAIL_SYS. Each test sets answer, then calls ask, which wraps scope names in a
 * request and passes it to buildSecondPartyResultModel for app 3000. Asking twice in one test
 * shows that granted scopes are answered without a second request. tearDown removes the registered
 * proxies by reflection so later tests start without them.
 */
package com.alibaba.ariver.permission.extension.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.permission.openauth.model.request.AuthSkipRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthSkipResultModel;
import com.alibaba.ariver.resource.api.models.AppModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An inner app asks for scopes: scopes granted before are skipped without asking the server; the
 * server's grants are kept for the next time; a dialog is asked for only the scopes still open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TRVInnerAuthHelperTest {
    /**
     * Every request the proxy got, in order; its size counts the round trips to the gateway.
     */
    private final List<SendMtopParams> sent = new ArrayList<>();
    /**
     * The body the proxy returns; null makes the call fail.
     */
    private String answer;
    private App app;

    @Before
    public void setUp() {
        // RVProxy.set registers the lambda as IMtopProxy for the whole process, until tearDown
        // removes it again.
        RVProxy.set(IMtopProxy.class, params -> {
            sent.add(params);
            SendMtopResponse response = new SendMtopResponse();
            response.success = answer != null;
            response.data = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
            response.errorCode = answer == null ? "FAIL_SYS" : null;
            return response;
        });
        // The App and the AppModel attached to it as data carry the same id, 3000.
        app = new App("3000", null);
        AppModel model = new AppModel();
        model.setAppId("3000");
        app.setData(AppModel.class, model);
    }

    @After
    public void tearDown() throws Exception {
        // PROXIES is a private static map, so it is reached by reflection; KVStorageProxy is
        // removed too, so a storage proxy set during a test does not stay for the next.
        Field f = RVProxy.class.getDeclaredField("PROXIES");
        f.setAccessible(true);
        Map<?, ?> proxies = (Map<?, ?>) f.get(null);
        proxies.remove(IMtopProxy.class);
        proxies.remove(KVStorageProxy.class);
    }

    private AuthSkipResultModel ask(String... scopes) {
        AuthSkipRequestModel request = new AuthSkipRequestModel();
        request.setScopeNicks(Arrays.asList(scopes));
        // Each ask starts from a fresh result model and passes null as the last argument.
        return TRVInnerAuthHelper.buildSecondPartyResultModel(new AuthSkipResultModel(), app, request, null);
    }

    @Test
    public void serverGrantsAreKeptAndSkipTheNextCheck() {
        // The server shows no alert and grants scope.userInfo.
        answer = "{\"data\":{\"showAlert\":false,\"scopes\":{\"scope.userInfo\":true}}}";

        AuthSkipResultModel first = ask("scope.userInfo");
        assertTrue(first.isCanSkipAuth());
        // The scope names go out as a JSON array string under the key scopeNames.
        assertEquals("[\"scope.userInfo\"]", sent.get(0).dataMap.get("scopeNames"));

        AuthSkipResultModel second = ask("scope.userInfo");
        assertTrue(second.isCanSkipAuth());
        assertEquals(Collections.singletonList("scope.userInfo"), second.getAuthExecuteResult().getSuccessScopes());
        // Still one request after two asks: the second check was answered from the grant the first
        // one kept.
        assertEquals(1, sent.size());
    }

    @Test
    public void dialogIsAskedOnlyForScopesStillOpen() {
        // scope.a is granted and scope.b refused, and the alert carries one agreement.
        answer = "{\"data\":{\"showAlert\":true,\"scopes\":{\"scope.a\":true,\"scope.b\":false},"
                + "\"alertInfo\":{\"appName\":\"Shop\",\"authTextList\":[\"b\"],\"agreements\":[{\"name\":\"n\",\"link\":\"l\"}]}}}";

        AuthSkipResultModel result = ask("scope.a", "scope.b");

        assertFalse(result.isCanSkipAuth());
        // Only the refused scope.b is left for the dialog; the granted scope.a is not asked again.
        assertEquals(Collections.singletonList("scope.b"), result.getRequestScopeNicks());
        assertEquals(1, result.getAuthContentResult().getAgreements().size());
    }

    @Test
    public void failedCheckRefusesEveryScope() {
        // A null answer makes the proxy fail with FAIL_SYS.
        answer = null;

        AuthSkipResultModel result = ask("scope.a", "scope.b");

        assertFalse(result.isCanSkipAuth());
        // Both scopes went out in one request, and its failure leaves none of them skippable.
        assertEquals(1, sent.size());
    }
}
