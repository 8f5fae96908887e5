package com.taobao.tao.log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** Reads a remote-debug command that a task query answered. */
public class TLogCommandPareser {
    private static final String TAG = "TLogCommandPareser";

    /**
     * Parses the command and logs it; no command is carried out here. Answers the command's number,
     * or -1 when the content is no command.
     */
    public static int parseCommond(String content, String userId, String serviceId) {
        try {
            JSONObject jo = JSON.parseObject(content);
            Integer command = jo == null ? null : jo.getInteger("command");
            if (command == null) {
                TLog.logw(TAG, "no command in: " + content);
                return -1;
            }
            TLog.logi(TAG, "command " + command + " from " + serviceId + " user " + userId
                    + " task " + jo.getString("taskId"));
            return command;
        } catch (Exception e) {
            TLog.loge(TAG, "parse failed: " + e);
            return -1;
        }
    }
}
