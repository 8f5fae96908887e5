/*
 * A single shared instance supplies the beacon UUID list and scan timing values. It reads them
 * from a private SharedPreferences file and falls back to built-in defaults. loadConfig fetches a
 * key/value map from a remote request and writes every entry into that same file, so later reads
 * return the server's values. Numeric settings that fail to parse as floats fall back to their
 * defaults.
 */
package com.taobao.lol;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.lol.mtop.MtopRequestTask;
import com.taobao.lol.mtop.config.MtopTBLolConfigRequest;
import com.taobao.lol.mtop.config.MtopTBLolConfigResponse;
import com.taobao.lol.mtop.config.MtopTBLolConfigResponseData;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

/**
 * Config for library.
 */
public class Config{
    /**
     * A comma-separated list. getUUIDs splits on commas without trimming, so a stored value must
     * not have spaces around the commas.
     */
    private static final String UUID = "31415926-5358-9793-2384-626433832795,26457513-1106-4590-5905-016157536393,17320508-0756-8877-2935-274463415059,27182818-2845-9045-2353-602874713526,22360679-7749-9789-6964-091736687312";
    private static final String SCAN_INTERVAL = "1.0";
    private static final String SCAN_TIMEWINDOW = "3.0";

    private static final String UUID_KEY = "uuid";
    private static final String SCAN_INTERVAL_KEY = "scan_interval";
    private static final String SCAN_TIME_WINDOW_KEY = "scan_time_window";

    /**
     * Created eagerly when the class loads. The constructor is private, so sharedConfig always
     * returns this one object.
     */
    private static final Config configService = new Config();

    private Config() {

    }

    public static Config sharedConfig (){
        return configService;
    }

    /**
     * Get the Scan Interval.
     */
    public Float getScanInterval(Context context){
        String intervalStr = loadConfigByKey(context, SCAN_INTERVAL_KEY, SCAN_INTERVAL);
        try {
            // A stored value that is not a number, such as "abc", makes parsing throw. The default
            // 1.0 is then returned.
            return Float.parseFloat(intervalStr);
        } catch (Exception ex){
            return Float.parseFloat(SCAN_INTERVAL);
        }
    }

    /**
     * Get the Scan Time Window.
     */
    public Float getScanTimeWindow(Context context){
        String timeWindowStr = loadConfigByKey(context, SCAN_TIME_WINDOW_KEY, SCAN_TIMEWINDOW);
        try {
            // Same fallback as getScanInterval, but with the default of 3.0.
            return Float.parseFloat(timeWindowStr);
        } catch (Exception ex){
            return Float.parseFloat(SCAN_TIMEWINDOW);
        }
    }

    /**
     * Get the UUIDs string array.
     */
    public String[] getUUIDs(Context context){
        String UUIDStr = loadConfigByKey(context, UUID_KEY, UUID);
        // An empty segment, as in "a,,b", becomes an empty string in the array and matches no
        // beacon.
        String[] UUIDArr = UUIDStr.split(",");
        return UUIDArr;
    }

    /**
     * 远程调用load config
     */
    public void loadConfig(Context context){
        ConfigAsyncTask configAsyncTask = new ConfigAsyncTask(context, MtopTBLolConfigResponse.class);
        // Runs the request asynchronously. Its result is handled in ConfigAsyncTask.onPostExecute,
        // so the new values are not available when this method returns.
        configAsyncTask.execute(new IMTOPDataObject[]{new MtopTBLolConfigRequest()});
    }

    public SharedPreferences sharedPrefs(Context context){
        // Reads and remote writes both use this one file name, which is how the fetched values
        // reach the getters.
        return context.getSharedPreferences(
                "com.taobao.x.lol",
                Context.MODE_PRIVATE
        );
    }

    public String loadConfigByKey(Context context, String key, String defaultValue){
        SharedPreferences prefs = sharedPrefs(context);
        return prefs.getString(key, defaultValue);
    }

    private class ConfigAsyncTask extends MtopRequestTask {

        public ConfigAsyncTask(Context context, Class mtopResponseClass) {
            super(context, mtopResponseClass);
        }

        @Override
        protected void onPostExecute(final MtopResponse result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            // A null or failed response leaves the stored configuration unchanged.
            if(result.isApiSuccess()) {
                MtopTBLolConfigResponseData responseData = (MtopTBLolConfigResponseData) MtopConvert
                        .mtopResponseToOutputDO(result, responseClass).getData();
                Map<String, String> dataModel = responseData.getModel();
                if(dataModel != null) {
                    SharedPreferences.Editor editor = sharedPrefs(context).edit();
                    // Each server key is stored as given. Keys named uuid, scan_interval or
                    // scan_time_window override the defaults, and any other keys are stored too.
                    for(String item : dataModel.keySet()) {
                        editor.putString(item, dataModel.get(item));
                    }
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    editor.apply();
                }
            }
        }
    }
}
