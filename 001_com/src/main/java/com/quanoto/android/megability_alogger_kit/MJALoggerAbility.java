/*
 * Sends one log request from the ability layer to a single destination picked from the codes in
 * logType. A null or empty list, or codes 0, 2 or any unrecognised value, print to the Android
 * log. Code 1 uploads through ULog, and code 3 records a custom log through UMCrash. Each helper
 * throws when a required string is empty, and sendLog turns any exception into a failed Result
 * carrying its message. Otherwise sendLog returns success with a null payload.
 */
package com.quanoto.android.megability_alogger_kit;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.abilityidl.ability.ALoggerLogParams;
import com.quanoto.android.abilityidl.ability.AbsALoggerAbility;
import com.umeng.logsdk.ULog;
import com.umeng.umcrash.UMCrash;

import java.util.List;

public class MJALoggerAbility extends AbsALoggerAbility {

    @Override
    public Result<Object, ErrorResult> sendLog(IAbilityContext context, ALoggerLogParams params) {
        String loglevel = params.loglevel;
        String module = params.module;
        String message = params.message;
        List<Integer> logType = params.logType;
        List<String> stackTrace = params.stackTrace;

        try{
            if (logType != null && logType.size() > 0) {
                // The codes are tested in the order 0, 1, 2, 3 and only the first match runs. For
                // example, a list [3, 1] uploads through ULog only and never reaches UMCrash.
                if (logType.contains(0)) {
                    printLog(loglevel, module, message);
                }else if(logType.contains(1)){
                    qtUploadLog(loglevel, module, message);
                }else if(logType.contains(2)){
                    printLog(loglevel, module, message);
                }else if(logType.contains(3)){
                    qtUploadException(module, message);
                }else{
                    printLog(loglevel, module, message);
                }
            }else{
                printLog(loglevel, module, message);
            }
        }catch (Exception e){
            // The helpers throw "param error" on empty input, so the caller receives Result(false,
            // ErrorResult("param error")).
            return new Result<>(false,new ErrorResult(e.getMessage()));
        }

        return new Result<>(true, null);
    }

    private void printLog(String loglevel, String module, String message) throws Exception {
        if (TextUtils.isEmpty(loglevel) || TextUtils.isEmpty(module) || TextUtils.isEmpty(message)) {
            throw new Exception("param error");
        }

        // For example, a 30-character module keeps its first 23 characters as the tag.
        if (module.length()>23){ //android最大长度是 23
            module = module.substring(0,23);
        }

        // The String switch is case-sensitive, so a level such as "warn" or "Fatal" matches no
        // case: nothing is logged and success is still returned. A null level never reaches here
        // because the isEmpty check has already thrown.
        switch (loglevel){
            case "Verbose":
                Log.v(module,message);
                break;
            case "Debug":
                Log.d(module,message);
                break;
            case "Info":
                Log.i(module,message);
                break;
            case "Warn":
                Log.w(module,message);
                break;
            case "Error":
                Log.e(module,message);
                break;
        }
    }

    private void qtUploadLog(String loglevel, String module, String message) throws Exception {
        if (TextUtils.isEmpty(loglevel) || TextUtils.isEmpty(module) || TextUtils.isEmpty(message)) {
            throw new Exception("param error");
        }

        if (module.length()>64){ //qt 上传最长 64
            module = module.substring(0,64);
        }

        // For example, a 2000-character message is uploaded as its first 1024 characters, and the
        // rest is dropped without an error.
        if (message.length()>1024){ //qt 上传最长 1024
            message = message.substring(0,1024);
        }

        // As in printLog, an unmatched level skips the upload without an error.
        switch (loglevel){
            case "Verbose":
                ULog.v(module,message);
                break;
            case "Debug":
                ULog.d(module,message);
                break;
            case "Info":
                ULog.i(module,message);
                break;
            case "Warn":
                ULog.w(module,message);
                break;
            case "Error":
                ULog.e(module,message);
                break;
        }
    }

    /**
     * The log level is not used on this path.
     */
    private void qtUploadException(String module, String message) throws Exception {
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(message)) {
            throw new Exception("param error");
        }
        // The message is passed first and the module second.
        UMCrash.generateCustomLog(message, module);
    }

}
