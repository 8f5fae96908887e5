/*
 * Answers key-value lookups for one group and appId by delegating to a lazily created
 * RemoteKeyAndValueManager, then adds defaults, typed parsing and comma-list membership on top of
 * the raw string it returns. init copies group and appId from its params over the defaults and
 * hands them to the manager, and every later call reuses that same manager. In each getter and in
 * both membership checks, an empty value from the manager switches to the caller's fallback.
 */
package com.quanoto.android.megability_orange_kit.core;

import com.quanoto.android.runtime.utils.StringUtil;

import java.util.Map;

/**
 * 远程开关配置服务的实现类
 * 支持默认的远程开关配置，也支持独立的远程配置
 */
public class RemoteKVServiceImpl implements IRemoteKVService {

    private RemoteKeyAndValueManager remoteKeyAndValueManager;

    /**
     * Defaults used when init gets a map without a "group" or "appId" key; RemoteKVServiceManager
     * always passes both keys.
     */
    private String group = "android_miaojie";
    private String appId = "wireless/Android/2C/miaojie_builder";

    @Override
    public boolean init(Map<String, Object> params) {
        // containsKey rather than a null check, so a key present with a null value still
        // overrides, and String.valueOf then turns it into the text "null".
        if (params.containsKey("group")) {
            group = String.valueOf(params.get("group"));
        }
        if (params.containsKey("appId")) {
            appId = String.valueOf(params.get("appId"));
        }
        // Binds the shared manager to the chosen appId and group; init reports true on every path.
        getRemoteKeyAndValueManager().init(appId, group);
        return true;
    }




    @Override
    public void getRemoteConfigInfo() {
        getRemoteKeyAndValueManager().requestRemoteKVAndSave(null);
    }

    @Override
    public void getRemoteConfigInfo(OrangeCallback callback) {
        getRemoteKeyAndValueManager().requestRemoteKVAndSave(callback);
    }

    @Override
    public void isRemoteConfigUpdate(CheckOrangeCallback callback) {
        getRemoteKeyAndValueManager().checkRemoteOrangeConfigUpdate(callback);
    }

    @Override
    public String getValue(String key) {
        return getRemoteKeyAndValueManager().getValue(key);
    }

    @Override
    public String getValue(String key, String defaultValue) {
        // StringUtil.isEmpty covers both an unconfigured key and an empty configured value, so
        // either one yields defaultValue.
        String realValue = getRemoteKeyAndValueManager().getValue(key);
        if (StringUtil.isEmpty(realValue)) {
            realValue = defaultValue;
        }
        return realValue;
    }


    @Override
    public <T> T getValue(String key, T defaultValue, Class<T> clazz) {
        // Parsing runs only on a non-empty value, and a parse failure also gives defaultValue;
        // e.g. "abc" with Integer.class makes Integer.valueOf throw NumberFormatException, which
        // safeParseValue catches.
        String value = getRemoteKeyAndValueManager().getValue(key);
        if(StringUtil.isEmpty(value)) {
            return defaultValue;
        }
        return safeParseValue(value,clazz,defaultValue);
    }

    @Override
    public boolean isInArray(String key, String targetValue, boolean defaultValue) {
        // 拿到后台配置字段 ，多个使用逗号分隔
        String releaseAppCodes = getRemoteKeyAndValueManager().getValue(key);
        // 如果字段为 ALL 那表示只要符合条件的的全部为 true
        if ("ALL".equals(releaseAppCodes)) {
            return true;
        }
        // 未设置该字段时，按传入的 defaultValue 判断
        if (StringUtil.isEmpty(releaseAppCodes)) {
            return defaultValue;
        }
        // Each element must match exactly, case-sensitive and untrimmed; e.g. "C001, C002" does
        // not contain "C002", because the second element is " C002". "ALL" is tested before
        // emptiness, so it wins whatever defaultValue is.
        for (String s : releaseAppCodes.split(",")) {
            if (s.equals(targetValue)) {
                // 判断包含在内， 返回 true
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean isInArray(String keyReal, String keySimulate, String currUseKey) {
        // Unlike the boolean overload, a missing remote value is replaced by keySimulate, which is
        // then treated as the list itself.
        String releaseAppCodes = getRemoteKeyAndValueManager().getValue(keyReal);
        if (StringUtil.isEmpty(releaseAppCodes)) {
            releaseAppCodes = keySimulate;
        }

        if ("ALL".equals(releaseAppCodes) && StringUtil.isNotEmpty(releaseAppCodes)) {
            return true;
        }

        // Both the remote value and keySimulate are empty here, so no membership is possible.
        if (StringUtil.isEmpty(releaseAppCodes)) {
            return false;
        }

        // Without a comma the whole value must equal currUseKey; with commas each element is
        // compared, e.g. "C001,C002" with "C002" returns true on the second element.
        if (releaseAppCodes.contains(",")) {
            for (String code : releaseAppCodes.split(",")) {
                if (code.equals(currUseKey))
                    return true;
            }
        } else {
            return releaseAppCodes.equals(currUseKey);
        }
        return false;
    }


    @Override
    public void updateRemoteKV(String jsonString) {
        // No network call here; the JSON goes straight to the manager's save method.
        getRemoteKeyAndValueManager().saveRemoteKVToLocal(jsonString);
    }

    @Override
    public String getConfigInfoFromLocal() {
        return getRemoteKeyAndValueManager().getConfigString();
    }


    /**
     * Created on first use, so init and every lookup on this instance share one manager.
     */
    private RemoteKeyAndValueManager getRemoteKeyAndValueManager() {
        if (remoteKeyAndValueManager == null) {
            remoteKeyAndValueManager = new RemoteKeyAndValueManager();
        }
        return remoteKeyAndValueManager;
    }

    /**
     * 在指定类型内对值的解析确定
     *
     * @param value        需要解析的值
     * @param clazz        需要解析出来值的类型
     * @param defaultValue 默认值
     * @param <T>          类型
     * @return 解析的实际类型
     */
    public static <T> T safeParseValue(String value, Class<T> clazz, T defaultValue) {
        // Only IllegalArgumentException is caught: NumberFormatException from the numeric branches
        // is a subclass, and parseValue wraps reflection failures in one, so both fall back to
        // defaultValue.
        try {
            return parseValue(value, clazz);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }
    /**
     * Wrapper and primitive classes map to their valueOf parser, and for primitives the boxed
     * value comes back through the unchecked cast. Boolean.valueOf never throws, so any text other
     * than "true" (case-insensitive) gives false rather than the default.
     */
    public static <T> T parseValue(String value, Class<T> clazz) {
        if (clazz == String.class) {
            return (T) value;
        } else if (clazz == Integer.class|| clazz == int.class) {
            return (T) Integer.valueOf(value);
        } else if (clazz == Long.class|| clazz == long.class) {
            return (T) Long.valueOf(value);
        } else if (clazz == Float.class|| clazz == float.class) {
            return (T) Float.valueOf(value);
        } else if (clazz == Double.class|| clazz == double.class) {
            return (T) Double.valueOf(value);
        } else if (clazz == Boolean.class|| clazz == boolean.class) {
            return (T) Boolean.valueOf(value);
        } else {
            try {
                // Other types need a public constructor taking one String; a missing constructor
                // or one that throws becomes an IllegalArgumentException naming the value and
                // type.
                return clazz.getConstructor(String.class).newInstance(value);
            } catch (Exception e) {
                throw new IllegalArgumentException("Failed to parse value: " + value + " to type: " + clazz.getName(), e);
            }
        }
    }
}
