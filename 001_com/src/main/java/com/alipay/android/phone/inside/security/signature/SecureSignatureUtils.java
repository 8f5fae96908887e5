/*
 * Signs a request through the Context-bound secure-signature component. The caller's
 * SGParamContext is converted by adapter() into the library's SecurityGuardParamContext, then
 * signed together with the auth code from SecurityGuardInit. A SecException is logged twice, once
 * as its error code and once as the full exception, and then rethrown.
 */
package com.alipay.android.phone.inside.security.signature;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.security.api.SecurityGuardInit;
import com.alipay.android.phone.inside.security.model.SGParamContext;

public class SecureSignatureUtils {

    public static final String OPEN_KEY_SIGN_INPUT = "INPUT";

    public static final int OPEN_ENUM_SIGN_COMMON_MD5 = 4;

    public static String signRequest(Context context, SGParamContext sgParamContext) throws Exception {
        // The lookup and the adapter() conversion sit outside the try, so any exception they throw
        // propagates without being logged here.
        ISecureSignatureComponent signatureComponent = SecurityGuardManager.getInstance(context)
                .getSecureSignatureComp();

        SecurityGuardParamContext paramContext = sgParamContext.adapter();
        try {
            return signatureComponent.signRequest(paramContext, SecurityGuardInit.getAuthCode());
        } catch (SecException sece) {
            LoggerFactory.getTraceLogger().print("inside", "SecureSignatureUtils::signRequest > ErrorCode: " + sece.getErrorCode());
            LoggerFactory.getTraceLogger().print("inside", sece);
            throw sece;
        }
    }
}
