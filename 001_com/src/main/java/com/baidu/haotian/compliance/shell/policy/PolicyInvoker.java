/*
 * Runs an original method for a policy and keeps the last policy and call in fields. The original
 * is invoked on every path and its result or exception is passed through.
 */
package com.baidu.haotian.compliance.shell.policy;

import com.baidu.haotian.compliance.xclient.privacycontrol.PrvControlManager;

public class PolicyInvoker {
    public ControlPolicy policy;
    public OriginCall originCall;

    public Object invokeGuarded(ControlPolicy policy, OriginCall call) {
        this.originCall = call;
        this.policy = policy;
        // Short-circuit: policy.state is read only when the manager has a context, so a null
        // policy fails only in that case.
        boolean disabled = PrvControlManager.getInstance().getContext() == null || policy.state == 0;
        if (disabled) {
            return originCall.invokeOriginMethod();
        }

        Object r;
        try {
            r = originCall.invokeOriginMethod();
        } catch (Throwable t) {
            throw t;
        }
        return r;
    }

    public interface OriginCall<T> {
        T invokeOriginMethod();
    }
}
