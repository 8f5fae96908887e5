/*
 * Started service that reads request parameters from a "draft_param" JSON string extra and handles
 * one action, draft deletion. For that action it forwards the "biz_scene" value and the keys in
 * the "drafts" array to NewDraftExecutor.
 */
package com.taobao.taopai.business.draft;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class DraftUniService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return super.onStartCommand(intent, flags, startId);
        }


        // A missing action or a null parsed parameter object returns the superclass result without
        // doing anything.
        JSONObject paramJo = JSON.parseObject(intent.getStringExtra("draft_param"));
        if (null == paramJo) {
            return super.onStartCommand(intent, flags, startId);
        }
        String bizScene = paramJo.getString("biz_scene");
        switch (action) {
            case "com.taobao.taopai.service.delete.draft":
                //删除草稿
                JSONArray jsonArray = paramJo.getJSONArray("drafts");
                if (null == jsonArray) {
                    break;
                }
                ArrayList<String> drafts = new ArrayList<>();
                // Each array element is read as a string, keeping the array's order.
                for (int i = 0; i < jsonArray.size(); i++) {
                    drafts.add(jsonArray.getString(i));
                }
                NewDraftExecutor.deleteDrafts(getApplicationContext(), bizScene, drafts);
                break;
            default:
                break;
        }

        return super.onStartCommand(intent, flags, startId);
    }

}
