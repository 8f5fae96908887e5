/*
 * Exposes one scan API, normalScanPage, which starts a MegaScan scan with default params and
 * reports the decoded code back asynchronously. build returns a new inner ScanAbility; its execute
 * stores the callback, starts the scan and returns ExecutingResult, so the caller waits for the
 * scan events. Error and failure events both reply with the same generic error, and success
 * replies with the scanned code.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.quanoto.android.abilityidl.ability.ScanFailure;
import com.quanoto.android.abilityidl.ability.ScanParams;
import com.quanoto.android.abilityidl.ability.ScanResult;
import com.quanoto.android.abilityidl.abilitynative.IMegaScanEvent;
import com.quanoto.android.abilityidl.abilitynative.MegaScan;

import java.util.HashMap;
import java.util.Map;

public class JWScanAbilityBuilder extends DefaultIAbilityBuilder {
    private static final String ACTION_ISV_JUWEI_JD_SCAN_RESULT = "JWScanAbilityBuilder";

    @Override
    public IAbility build() {
        return new ScanAbility();
    }

    private static final int REQUEST_CODE_SCAN = 0x00006a88;

    public class ScanAbility implements IAbility {

        /**
         * Holds the callback of the latest execute call; each call overwrites it, while the scan
         * listener below uses the callback parameter directly.
         */
        AbilityCallback abilityCallback;

        @Override
        public ExecuteResult execute(String apiName, IAbilityContext abilityContext, Map<String, ?> data, AbilityCallback callback) {
            abilityContext.getAbilityEnv().getContext();
            abilityCallback = callback;
                // Matched without regard to case; any other name gets the 501 apiNotFound error.
                if("normalScanPage".equalsIgnoreCase(apiName)){
                    MegaScan.createInstance().scan(ScanParams.createInstanceOrNull(), new IMegaScanEvent() {
                        @Override
                        public void onError(ErrorResult errorResult) {
                            // The framework's ErrorResult is not passed on, so the caller sees the
                            // same message here as for onFailure.
                            callback.errorCallback(new ErrorResult("扫码错误"));
                        }

                        @Override
                        public void onFailure(ScanFailure failure) {
                            callback.errorCallback(new ErrorResult("扫码错误"));
                        }

                        @Override
                        public void onSuccess(ScanResult result) {
                            Map<String, Object> map = new HashMap<>();
                            // The scanned text goes under the key "result" inside a FinishResult
                            // that is itself named "result".
                            map.put("result", result.codeResult);
                            callback.finishCallback(new FinishResult(map, "result"));
                        }
                    });
                    return new ExecutingResult();
                }
            return new ErrorResult("501", "apiNotFound", null);
        }
    }
}
