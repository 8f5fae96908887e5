/*
 * Fetches a hot-patch description over HTTP on a background thread and hands it to HotPatchManager
 * on the UI thread. doInBackground downloads the first argument as a URL through GET, which
 * returns the body as one string. onPostExecute parses that string as JSON and passes a PatchInfo
 * on with the tag "scan", but only when data.hotpatch is present.
 */
package com.taobao.quatavio.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.updatecenter.hotpatch.HotPatchManager;
import com.taobao.updatecenter.query.PatchInfo;
import com.taobao.verify.Verifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetPathInfoFromUrlTask extends AsyncTask<String, Void, String> {
    public GetPathInfoFromUrlTask() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    protected String doInBackground(String... strings) {
        return GET(strings[0]);
    }

    protected void onPostExecute(String result) {
        try {
            JSONObject object = JSON.parseObject(result);
            // The checks run left to right, so getJSONObject("data") is read only once the key
            // exists. Text that is not JSON ends in the JSONException catch, and no patch is
            // applied.
            if (object != null && object.containsKey("data") && object.getJSONObject("data").containsKey("hotpatch")) {
                PatchInfo patchInfo = PatchInfo.create(object.getJSONObject("data").getJSONObject("hotpatch"));
                HotPatchManager.getInstance().dealPatchInfo(patchInfo, "scan");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String GET(String url) {
        InputStream inputStream = null;
        String result = "";
        try {
            // Any failure here, such as a malformed URL or a network error, is caught below and
            // leaves result as "", so the caller always gets non-null text.
            inputStream = new DefaultHttpClient().execute(new HttpGet(url)).getEntity().getContent();
            if (inputStream != null) {
                result = convertInputStreamToString(inputStream);
            } else {
                result = "Did not work!";
            }
        } catch (Exception e) {
            Log.d("InputStream", e.toString());
        }
        return result;
    }

    private String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String result = "";
        while (true) {
            String line = bufferedReader.readLine();
            if (line == null) {
                break;
            }
            // readLine strips line terminators, so the returned body has all its lines run
            // together.
            result = result + line;
        }
        inputStream.close();
        return result;
    }
}
