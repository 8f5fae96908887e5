/*
 * Rewrites app route URLs using a rule set and offers static helpers that read and rebuild query
 * strings. The rules come as JSON, either from the string returned by
 * OrangeUtils.INSTANCE.getRouteMapperConfig() or from a bundled asset, or they come as a Map.
 * convertUri first checks the white and black URL prefixes. It then runs every matching common
 * rule in list order, each one's output feeding the next, and after that applies only the first
 * matching specific rule; it re-sorts the query only if something changed. Each rule does a regex
 * replacement, fills the {MJ_HOST} placeholder, adds a prefix or a path suffix, and then merges,
 * filters and renames query parameters. All instance state lives in one lazily created singleton,
 * and until initialize or a load method succeeds, config is null and convertUri returns its input
 * unchanged.
 */
package com.quanoto.android.modular_framework.nav.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 兼容版URL转换器 - 兼容iOS的DynamicRouterBak JSON配置
 */
public class CompatDynamicRouteMapper {
    /**
     * Log tag used by every Log call here. Calls routed through logMessage are gated by
     * logEnabled, while loadConfig, convertURL and buildUriWithSortedParameters log directly with
     * no switch.
     */
    private static final String TAG = "CompatDynamicRouterBak";

    // 单例实例
    private static CompatDynamicRouteMapper instance;

    // 配置对象
    private ConversionConfig config;

    // 上下文
    private Context mContext;

    // Gson对象
    private Gson gson;

    // 日志开关
    private boolean logEnabled = false;

    // 弹窗开关
    private boolean alertEnabled = false;

    // 是否命中规则
    private boolean hitRules = false;

    // MJ页面基础地址
    private String mjPageHost = "";

    /**
     * 私有构造函数
     */
    private CompatDynamicRouteMapper() {
        // 设置默认的MJ页面地址
        setMjPageHost(EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()));
        // The MJ host has just been taken from the ENV_APP_HOST environment value, and
        // setMjPageHost maps null to an empty string. This Gson instance parses every JSON config
        // load; its pretty-printing setting only shapes serialized output, which nothing here
        // produces.
        gson = new GsonBuilder().setPrettyPrinting().create();
    }

    /**
     * 获取单例实例
     */
    public synchronized static CompatDynamicRouteMapper getInstance() {
        // Lazy creation inside a synchronized static method, so two concurrent first callers
        // cannot build two instances, and every caller shares one config, context and set of
        // flags.
        if (instance == null) {
            instance = new CompatDynamicRouteMapper();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void initialize(Context context) {
        // The context is kept only so loadConfig can open the fallback asset. Calling initialize
        // again reloads the config, and it replaces the current config only when the new load
        // succeeds.
        this.mContext = context;
        loadConfig();
    }

    /**
     * 设置日志开关
     *
     * @param enabled 是否启用日志
     */
    public void setLogEnabled(boolean enabled) {
        // Affects only messages sent through logMessage; direct Log calls with TAG ignore this
        // switch.
        this.logEnabled = enabled;
    }

    /**
     * 设置弹窗开关
     *
     * @param enabled 是否启用弹窗
     */
    public void setAlertEnabled(boolean enabled) {
        this.alertEnabled = enabled;
    }

    /**
     * 设置MJ页面地址
     *
     * @param host MJ页面地址
     */
    public void setMjPageHost(String host) {
        // Null is stored as an empty string so replaceMJHostPlaceholder can always call replace;
        // with an empty host, {MJ_HOST}/page becomes /page.
        this.mjPageHost = host != null ? host : "";
    }

    // ------------------- 兼容iOS 方法-------------------------------------------------------

    public String convertURL(String urlStr) {
        // String front end for convertUri. The input string doubles as the fallback result,
        // returned unchanged when parsing throws or when the conversion yields null.
        String convertUrlStr = urlStr;
        try {
            Uri uri = Uri.parse(urlStr);
            // Conversion goes through the shared singleton, the only instance the private
            // constructor lets getInstance create, so it uses the same config as this object.
            Uri convertUri = CompatDynamicRouteMapper.getInstance().convertUri(uri);
            // 生成转换后的URL
            if (convertUri != null) {
                convertUrlStr = convertUri.toString();
            }
        } catch (Exception e) {
            // A null input makes Uri.parse throw; the exception is logged and the method returns
            // that same null input.
            Log.d(TAG, "Uri格式错误: " + e.getMessage());
        }
        return convertUrlStr;
    }

    // ------------------- 兼容iOS 方法-------------------------------------------------------
    @Deprecated
    public static Uri buildUrlWithSortedParameters(Uri baseUrl, Map<String, String> parameters) {
        // Public alias of the private builder, so external callers get the same sorted,
        // re-encoded, empty-value-dropping rebuild.
        return buildUriWithSortedParameters(baseUrl, parameters);
    }

    // ------------------- Uri相关工具方法（增强版） -------------------------------------------------------

    /**
     * 获取查询参数（增强版）
     */
    public static Map<String, String> getQueryParameters(Uri uri) {
        // Splits the raw encoded query on & and only then decodes each side with URLDecoder, so an
        // encoded %26 inside a value is not mistaken for a separator. Decoding turns %2F into /
        // and + into a space.
        if (uri == null) {
            return null; // 注意：返回null而不是空Map
        }

        // 获取查询部分
        String query = uri.getEncodedQuery();
        if (query == null || query.isEmpty()) {
            return null; // 返回null而不是空Map
        }

        // 解析参数
        Map<String, String> params = new HashMap<>();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            // idx selects one of three shapes: k=v (idx > 0), =v (idx 0, stored under the empty
            // key) and a bare k (idx -1, stored with an empty value). Only the first = splits, so
            // a=b=c gives key a and value b=c.
            int idx = pair.indexOf("=");
            try {
                if (idx > 0) {
                    // 有等号，分割键值对
                    String key = URLDecoder.decode(pair.substring(0, idx), "UTF-8");
                    String value = URLDecoder.decode(pair.substring(idx + 1), "UTF-8");
                    params.put(key, value);
                } else if (idx == 0) {
                    // 处理以等号开头的异常情况
                    params.put("", URLDecoder.decode(pair.substring(1), "UTF-8"));
                } else {
                    // 没有等号，整个字符串作为键，值为空
                    params.put(URLDecoder.decode(pair, "UTF-8"), "");
                }
            } catch (UnsupportedEncodingException e) {
                // 记录错误但继续处理其他参数
                System.err.println("URL解码失败: " + e.getMessage());
            }
        }

        // A fresh HashMap, so callers may mutate it. Repeated keys keep the last value (a=1&a=2
        // gives {a=2}), and the iteration order has no relation to the order in the URL.
        return params;
    }

    /**
     * 格式化URL，对参数排序
     *
     * <p>功能说明：</p>
     * <ul>
     *   <li>对查询参数按字母顺序排序</li>
     *   <li>移除值为空的查询参数</li>
     *   <li>保持URL其他部分不变</li>
     * </ul>
     *
     * @param uri 需要格式化的Uri
     * @return 格式化后的Uri，如果处理失败返回原Uri
     */
    public static Uri formatUri(Uri uri) {
        Uri newUri = addQueryParameters(uri, new HashMap<>(), true);
        if (newUri != null) {
            uri = newUri;
        }
        return uri;
    }

    /**
     * 获取查询参数Map（包装方法，保持API兼容性）
     */
    public static Map<String, String> getQueryParametersMap(Uri uri) {
        // Same contract as getQueryParameters: null for a null Uri or a missing query, never an
        // empty map.
        return getQueryParameters(uri);
    }

    /**
     * 向Uri追加查询参数（覆盖已有参数）
     */
    public static Uri addQueryParameters(Uri uri, Map<String, Object> queryParaMap) {
        // Overwrite mode: a supplied key replaces an existing value, and a supplied null or empty
        // value deletes that key.
        return addQueryParameters(uri, queryParaMap, true);
    }

    /**
     * 向Uri追加查询参数
     */
    public static Uri addQueryParameters(Uri uri, Map<String, Object> queryParaMap, boolean isAddNewKey) {
        // With isAddNewKey false, existing keys are left untouched and only absent keys are added;
        // with true, supplied entries may replace or delete existing ones. Starting from ?a=1 with
        // {a:"2", b:5}, true gives ?a=2&b=5 and false gives ?a=1&b=5. Every result that reaches
        // the rebuild is sorted and loses empty-valued keys.
        if (uri == null) {
            return null;
        }

        try {
            // 1. 获取现有参数
            Map<String, String> currentParams = getQueryParameters(uri);
            if (currentParams == null) {
                currentParams = new HashMap<>();
            }

            // 2. 如果现有参数和新增参数都为空，返回原uri
            if (currentParams.isEmpty() && (queryParaMap == null || queryParaMap.isEmpty())) {
                // This early return is what leaves a URL without a query exactly as it was when
                // formatUri calls in with an empty map.
                return uri;
            }

            // 3. 现有参数已由getQueryParameters解码（新建的map），直接使用
            Map<String, String> decodedParams = currentParams;

            // 4. 处理新增参数
            if (queryParaMap != null) {
                for (Map.Entry<String, Object> entry : queryParaMap.entrySet()) {
                    Object keyObj = entry.getKey();
                    Object valueObj = entry.getValue();

                    // Entries with a null key are skipped outright instead of being stored under
                    // the text null.
                    if (keyObj == null) {
                        continue;
                    }

                    // 处理键 - 新增参数需要解码
                    String key = keyObj.toString();
                    try {
                        // Supplied keys and String values are URL-decoded so they compare equal to
                        // the already-decoded existing keys. A literal + in a supplied value
                        // therefore becomes a space here and is written back as + by the encoder.
                        key = URLDecoder.decode(key, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // 忽略解码错误
                    }

                    // 处理值 - 非字符串调用toString()
                    String value = null;
                    if (valueObj instanceof String) {
                        value = (String) valueObj;
                        // String类型需要解码
                        try {
                            String decodedValue = URLDecoder.decode(value, "UTF-8");
                            value = (decodedValue != null) ? decodedValue : value;
                        } catch (UnsupportedEncodingException e) {
                            // 忽略解码错误，使用原值
                        }
                    } else if (valueObj != null) {
                        // Non-String values such as numbers use toString without decoding, so 5
                        // becomes 5 and a value containing % is kept as given.
                        value = valueObj.toString();
                    }
                    // 检查是否已存在同名参数（使用解码后的key）
                    boolean paramExists = decodedParams.containsKey(key);
                    // The skip applies only to keys already present. In keep-existing mode, an
                    // absent key with an empty value falls through to the remove branch, where
                    // removing it does nothing.
                    if (!isAddNewKey && paramExists) {
                        continue;
                    } else {
                        // 添加或覆盖参数
                        if (value == null || value.isEmpty()) {
                            // A null or empty value deletes the key instead of writing key=, which
                            // matches the builder, since the builder drops empty values anyway.
                            decodedParams.remove(key);
                        } else {
                            decodedParams.put(key, value);
                        }
                    }
                }
            }

            // 5. 构建新的Uri
            return CompatDynamicRouteMapper.buildUriWithSortedParameters(uri, decodedParams);

        } catch (Exception e) {
            // 捕获所有异常，避免程序崩溃
            System.err.println("添加查询参数时发生错误: " + e.getMessage());
        }

        // 6. 出现异常时返回原uri
        return uri;
    }

    /**
     * 构建排序后的URL
     */
    private static Uri buildUriWithSortedParameters(Uri originalUri, Map<String, String> parameters) {
        // Reassembles the URL from the scheme, host, port and encoded path, then the sorted,
        // re-encoded parameters, then the encoded fragment. URLEncoder uses form encoding, so a
        // space is written as + and / as %2F. Any exception is logged and the original Uri is
        // returned.
        try {
            StringBuilder sb = new StringBuilder();

            // 协议和域名
            if (originalUri.getScheme() != null) {
                sb.append(originalUri.getScheme());
                sb.append("://");
            }

            // 主机部分
            if (originalUri.getHost() != null) {
                sb.append(originalUri.getHost());
            }

            // 端口
            int port = originalUri.getPort();
            // getPort returns -1 when the URL names no port, so only an explicit port such as
            // :8080 is written back.
            if (port != -1) {
                sb.append(":");
                sb.append(port);
            }

            // 路径
            String path = originalUri.getEncodedPath();
            if (path != null && !path.isEmpty()) {
                sb.append(path);
            }

            // 构建参数部分（排序）
            if (parameters != null && !parameters.isEmpty()) {
                // 获取排序后的键列表
                List<String> sortedKeys = new ArrayList<>(parameters.keySet());
                // Keys sort by String.compareTo, that is, by UTF-16 code unit, so uppercase comes
                // before lowercase (B, a, b). The fixed order keeps the output stable whatever
                // order the HashMap iterates in.
                Collections.sort(sortedKeys, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return o1.compareTo(o2);
                    }
                });

                // 构建查询字符串
                List<String> paramStrs = new ArrayList<>();
                for (String key : sortedKeys) {
                    String value = parameters.get(key);
                    // Keys whose value is null or empty are left out entirely, so both flag and
                    // flag= disappear from the rebuilt URL.
                    if (value != null && !value.isEmpty()) {
                        try {
                            String encodedKey = URLEncoder.encode(key, "UTF-8");
                            String encodedValue = URLEncoder.encode(value, "UTF-8");
                            paramStrs.add(encodedKey + "=" + encodedValue);
                        } catch (UnsupportedEncodingException e) {
                            // 如果编码失败，使用原始值
                            paramStrs.add(key + "=" + value);
                        }
                    }
                }

                // The ? is written only if at least one parameter survived, so a query made only
                // of empty values leaves no dangling separator.
                if (!paramStrs.isEmpty()) {
                    sb.append("?");
                    for (int i = 0; i < paramStrs.size(); i++) {
                        if (i > 0) {
                            sb.append("&");
                        }
                        sb.append(paramStrs.get(i));
                    }
                }
            }

            // Fragment
            String fragment = originalUri.getEncodedFragment();
            if (fragment != null && !fragment.isEmpty()) {
                sb.append("#");
                sb.append(fragment);
            }

            return Uri.parse(sb.toString());
        } catch (Exception e) {
            // 出现异常时返回原URI
            Log.d(TAG, "构建Uri时发生错误: " + e.getMessage());
        }
        return originalUri;
    }

    /**
     * 加载默认配置文件
     */
    private void loadConfig() {
        // A non-empty remote config string wins; otherwise the bundled
        // localUrlConversionConfig.json asset is read, which needs mContext set by initialize. The
        // field is assigned only after parsing and filtering succeed, so a caught failure leaves
        // the previous config, if any, in place.
        try {
            String configJson;
            // 读取Orange Module的配置
            String configString = OrangeUtils.INSTANCE.getRouteMapperConfig();
            if (configString == null || configString.isEmpty()) {
                // 读取本地配置
                InputStream is = mContext.getAssets().open("localUrlConversionConfig.json");
                configJson = readInputStream(is);
            } else {
                configJson = configString;
            }
            ConversionConfig config = gson.fromJson(configJson, ConversionConfig.class);
            // Gson returns null for empty JSON input; raising an IOException sends that case to
            // the same logged failure path as a missing asset.
            if (config == null) {
                throw new IOException("Orange加载路由映射模块失败");
            }
            // filterConfig removes rules with no usable old pattern and rules disabled for Android
            // before the config is stored, so convertUri never sees them.
            this.config = filterConfig(config);
            Log.d(TAG, "已加载默认配置");
        } catch (IOException e) {
            Log.e(TAG, "配置文件未找到: ", e);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "默认配置加载失败: " + e.getMessage(), e);
        }
    }

    /**
     * 加载mock配置测试
     */
    public void loadMockConfig(String mockConfig) {
        // Parses and filters like loadConfig, but from the given string and without the remote or
        // asset sources. A JsonSyntaxException is logged and the current config is kept.
        try {
            this.config = filterConfig(gson.fromJson(mockConfig, ConversionConfig.class));
            Log.d(TAG, "Mock配置加载成功");
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "Mock配置加载失败: " + e.getMessage(), e);
        }
    }

    /**
     * 读取输入流内容
     */
    private String readInputStream(InputStream is) throws IOException {
        // A newline is added after every line, so the text always ends with one and any CRLF line
        // endings become plain LF. Gson ignores that whitespace, and try-with-resources closes the
        // stream even when a read fails.
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(
                new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * 从JSON字符串加载配置
     *
     * @param jsonString JSON字符串
     * @return 是否加载成功
     */
    public boolean loadConfigFromJSONString(String jsonString) {
        // Any failure returns false instead of throwing, including a null parse result that
        // reaches filterConfig. The old config is kept because the assignment happens only after
        // filterConfig returns.
        try {
            this.config = filterConfig(gson.fromJson(jsonString, ConversionConfig.class));
            logMessage("已从JSON字符串加载配置", "信息");
            return true;
        } catch (Exception e) {
            logMessage("JSON字符串配置加载失败: " + e.getMessage(), "错误");
            return false;
        }
    }

    /**
     * 从字典加载配置
     *
     * @param configMap 配置字典
     * @return 是否加载成功
     */
    public boolean loadConfigFromMap(Map<String, Object> configMap) {
        // The unchecked casts in parseConfigFromMap throw ClassCastException when a value has the
        // wrong type; that exception, like any other, is caught here and reported as false.
        try {
            this.config = filterConfig(parseConfigFromMap(configMap));
            logMessage("已从Map加载配置", "信息");
            return true;
        } catch (Exception e) {
            logMessage("Map配置加载失败: " + e.getMessage(), "错误");
            return false;
        }
    }

    /**
     * 从Map解析配置
     */
    private ConversionConfig parseConfigFromMap(Map<String, Object> map) {
        // Builds the model field by field instead of through Gson. Absent keys leave fields null,
        // while present keys must hold exactly the Map or List types they are cast to.
        ConversionConfig config = new ConversionConfig();

        if (map.containsKey("info")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> infoMap = (Map<String, Object>) map.get("info");
            ConfigInfo info = new ConfigInfo();
            info.setVersion((String) infoMap.get("version"));
            info.setDesc((String) infoMap.get("desc"));
            config.setInfo(info);
        }

        if (map.containsKey("blackUrlPrefixs")) {
            @SuppressWarnings("unchecked")
            List<String> blackUrlPrefixs = (List<String>) map.get("blackUrlPrefixs");
            config.setBlackUrlPrefixs(blackUrlPrefixs);
        }
        if (map.containsKey("whiteUrlPrefixs")) {
            @SuppressWarnings("unchecked")
            List<String> whiteUrlPrefixs = (List<String>) map.get("whiteUrlPrefixs");
            config.setWhiteUrlPrefixs(whiteUrlPrefixs);
        }
        if (map.containsKey("urlCommonConvertConfigs")) {
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> urlCommonConvertConfigsMap =
                    (List<Map<String, Object>>) map.get("urlCommonConvertConfigs");
            List<URLConvertConfig> urlCommonConvertConfigs = new ArrayList<>();
            // Each element must itself be a Map. List order is kept, and it matters because rules
            // run in that order.
            for (Map<String, Object> configMap : urlCommonConvertConfigsMap) {
                urlCommonConvertConfigs.add(parseURLConvertConfig(configMap));
            }
            config.setUrlCommonConvertConfigs(urlCommonConvertConfigs);
        }

        if (map.containsKey("urlConvertConfigs")) {
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> urlConvertConfigsMap =
                    (List<Map<String, Object>>) map.get("urlConvertConfigs");
            List<URLConvertConfig> urlConvertConfigs = new ArrayList<>();
            for (Map<String, Object> configMap : urlConvertConfigsMap) {
                urlConvertConfigs.add(parseURLConvertConfig(configMap));
            }
            config.setUrlConvertConfigs(urlConvertConfigs);
        }

        return config;
    }

    /**
     * 解析URLConvertConfig
     */
    private URLConvertConfig parseURLConvertConfig(Map<String, Object> map) {
        // Copies name, desc and gray as strings, then the optional nested blocks. A nested key
        // that is present but holds something other than a Map throws, which loadConfigFromMap
        // handles.
        URLConvertConfig urlConfig = new URLConvertConfig();

        urlConfig.setName((String) map.get("name"));
        urlConfig.setDesc((String) map.get("desc"));
        urlConfig.setGray((String) map.get("gray"));

        if (map.containsKey("appMinVersion")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> versionMap = (Map<String, Object>) map.get("appMinVersion");
            AppVersion version = new AppVersion();
            // Versions are read under the keys iOS, Android and Harmony; isEnabledForCurrentDevice
            // consults only the Android value.
            version.setiOS((String) versionMap.get("iOS"));
            version.setAndroid((String) versionMap.get("Android"));
            version.setHarmony((String) versionMap.get("Harmony"));
            urlConfig.setAppMinVersion(version);
        }

        // The regex block is read from the map key regrex, and its new entry becomes newPattern.
        if (map.containsKey("regrex")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> regrexMap = (Map<String, Object>) map.get("regrex");
            RegexConfig regrex = new RegexConfig();
            regrex.setOld((List<String>) regrexMap.get("old"));
            regrex.setNewPattern((String) regrexMap.get("new"));
            regrex.setRegexGroupReplace((List<String>) regrexMap.get("regexGroupReplace"));
            regrex.setUrlPrefix((String) regrexMap.get("urlPrefix"));
            regrex.setUrlSuffix((String) regrexMap.get("urlSuffix"));
            urlConfig.setRegrex(regrex);
        }

        if (map.containsKey("paraConfigsForMove")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> moveMap = (Map<String, Object>) map.get("paraConfigsForMove");
            ParaMoveConfig moveConfig = new ParaMoveConfig();
            moveConfig.setWhiteKeys((List<String>) moveMap.get("whiteKeys"));
            moveConfig.setBlackKeys((List<String>) moveMap.get("blackKeys"));
            urlConfig.setParaConfigsForMove(moveConfig);
        }

        if (map.containsKey("paraConfigsForConvert")) {
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> convertList = (List<Map<String, Object>>) map.get("paraConfigsForConvert");
            List<ParaConvertConfig> convertConfigs = new ArrayList<>();

            // Every parameter rule is copied whole. Rules with an empty newKey are still added
            // here and are dropped only later, by filterURLConvertConfig.
            for (Map<String, Object> convertMap : convertList) {
                ParaConvertConfig convertConfig = new ParaConvertConfig();
                convertConfig.setOldKey((String) convertMap.get("oldKey"));
                convertConfig.setOldValue((String) convertMap.get("oldValue"));
                convertConfig.setNewKey((String) convertMap.get("newKey"));
                convertConfig.setNewValue((String) convertMap.get("newValue"));
                convertConfigs.add(convertConfig);
            }
            urlConfig.setParaConfigsForConvert(convertConfigs);
        }

        return urlConfig;
    }

    /**
     * 清除配置
     */
    public void clearConfig() {
        // With config null, convertUri returns its input and getHitConfigsForURL returns an empty
        // list until a load method succeeds again.
        this.config = null;
        logMessage("配置已清除", "信息");
    }

    /**
     * 重新加载默认配置
     */
    public void reloadDefaultConfig() {
        // Repeats the remote-then-asset load, and relies on initialize having set the context
        // whenever the asset is needed.
        loadConfig();
    }

    /**
     * 获取配置状态信息
     *
     * @return 状态信息字符串
     */
    public String getConfigStatus() {
        // The counts are the numbers of named rules, so an unnamed rule neither shows up nor
        // counts. With common rules a and b and no specific rules, the result is 通用配置: 2条(a,b),
        // 特定配置: 0条().
        if (config == null) {
            return "无配置";
        }

        List<String> commonConfigNames = new ArrayList<>();
        List<String> specificConfigNames = new ArrayList<>();

        if (config.getUrlCommonConvertConfigs() != null) {
            for (URLConvertConfig conf : config.getUrlCommonConvertConfigs()) {
                if (conf.getName() != null) {
                    commonConfigNames.add(conf.getName());
                }
            }
        }

        if (config.getUrlConvertConfigs() != null) {
            for (URLConvertConfig conf : config.getUrlConvertConfigs()) {
                if (conf.getName() != null) {
                    specificConfigNames.add(conf.getName());
                }
            }
        }

        return String.format("通用配置: %d条(%s), 特定配置: %d条(%s)",
                commonConfigNames.size(),
                String.join(",", commonConfigNames),
                specificConfigNames.size(),
                String.join(",", specificConfigNames));
    }

    /**
     * 转换Uri
     */
    public Uri convertUri(Uri uri) {

        // Runs in four steps: the ignore check, a common pass over all rules, a specific pass that
        // stops at its first match, and formatUri only if either pass changed the text. Without a
        // config or a Uri, the input object is returned as is.
        if (config == null || uri == null) {
            return uri;
        }

        String originalUrlStr = uri.toString();

        // 判断URL是否需要忽略
        if (shouldIgnoreUrl(originalUrlStr)) {
            logMessage("URL在忽略列表中，跳过转换: " + originalUrlStr, "信息");
            return uri;
        }

        // 提取查询参数
        List<URLQueryItem> queryItems = parseQueryItems(uri);

        // The original URL's parameters were captured before any rewrite and are merged into every
        // common rule's output, so a rule whose replacement drops the query does not lose them.
        try {
            // 应用通用转换配置
            RouteConversionResult commonResult = applyCommonConversion(
                    config.getUrlCommonConvertConfigs(),
                    originalUrlStr,
                    queryItems
            );
            String urlStr = commonResult.getConvertedUrl();
            // The specific pass starts from the common result and merges that URL's own
            // parameters, not the ones captured from the original.
            Uri convertedUri = Uri.parse(urlStr);

            // 应用特定转换配置
            RouteConversionResult specificResult = applySpecificConversion(
                    config.getUrlConvertConfigs(),
                    urlStr,
                    parseQueryItems(convertedUri)
            );

            // 构建最终Uri
            Uri resultUri = Uri.parse(specificResult.getConvertedUrl());


            // formatUri re-parses and re-sorts the final query, collapsing repeated names to one
            // value. URLs that no rule changed skip this step, so their text stays exactly as it
            // was.
            if (commonResult.wasConverted() || specificResult.wasConverted()) {
                resultUri = formatUri(resultUri);
            }
            // The comparison is on text, so a rule that matches but reproduces the same string
            // logs nothing here.
            if (!originalUrlStr.equals(resultUri.toString())) {
                logMessage("URL转换完成: " + originalUrlStr + " -> " + resultUri.toString(), "信息");
            }
            return resultUri;
        } catch (Exception e) {
            logMessage("Uri转换失败: " + e.getMessage(), "错误");
            return uri;
        }

    }

    /**
     * 应用通用URL转换
     */
    private RouteConversionResult applyCommonConversion(
            List<URLConvertConfig> commonConfigs,
            String urlStr,
            List<URLQueryItem> urlQueryItems) {

        // Every enabled rule is tried in list order against the URL as the previous match left it,
        // so rules can chain: a rule turning /a into /b lets a later rule that matches /b fire as
        // well. wasConverted only records that some rule changed the text, and the names of those
        // rules are joined with commas.
        List<String> appliedNames = new ArrayList<>();
        if (commonConfigs == null || commonConfigs.isEmpty()) {
            return new RouteConversionResult(urlStr, false, "");
        }
        boolean wasConverted = false;
        for (URLConvertConfig conf : commonConfigs) {
            if (!conf.isEnabledForCurrentDevice()) {
                continue; // 跳过不适用的配置
            }

            // 匹配正则表达式
            DynMatchModel matchResult = findMatchingConfig(
                    urlStr,
                    Arrays.asList(conf)
            );
            // A null match means none of this rule's old patterns occurs anywhere in the current
            // URL, so the URL goes on to the next rule unchanged.
            if (matchResult != null) {
                // 执行正则替换
                String regexConvertedUrl = performRegexReplacement(urlStr, matchResult);

                // A parameter-processing error is logged, and the regex result is still carried
                // forward to the next rule.
                try {
                    // 参数转换
                    Uri uri = processParameterConversion(
                            Uri.parse(regexConvertedUrl),
                            matchResult.getUrlConvertConfig(),
                            urlQueryItems
                    );
                    if (uri != null) {
                        regexConvertedUrl = uri.toString();
                    }

                    // Only a change in the text counts as applied, so a rule whose replacement
                    // reproduces its input is neither named nor flagged.
                    if (!urlStr.equals(regexConvertedUrl)) {
                        String ruleName = conf.getName() != null ? conf.getName() : "通用规则";
                        appliedNames.add(ruleName);
                        logMessage("应用通用转换规则: " + ruleName + " -> " + regexConvertedUrl, "信息");
                        wasConverted = true;
                    }
                } catch (Exception ex) {
                    logMessage("通用转换中Uri处理失败: " + ex.getMessage(), "错误");
                }
                // 后续规则基于本次转换结果继续匹配
                urlStr = regexConvertedUrl;
            }
        }
        String appliedName = !appliedNames.isEmpty() ? String.join(",", appliedNames) : "";
        return new RouteConversionResult(urlStr, wasConverted, appliedName);
    }

    /**
     * 应用特定URL转换
     */
    private RouteConversionResult applySpecificConversion(
            List<URLConvertConfig> specificConfigs,
            String urlStr,
            List<URLQueryItem> urlQueryItems) {

        // Unlike the common pass, this one returns at the first rule whose pattern matches, even
        // when that rule's output equals its input, so later rules never run for that URL. The
        // only way past a matching rule is an exception in parameter processing, after which the
        // regex output feeds the next rule.
        boolean wasConverted = false;
        String appliedRule = "";
        if (specificConfigs == null || specificConfigs.isEmpty()) {
            return new RouteConversionResult(urlStr, wasConverted, appliedRule);
        }
        for (URLConvertConfig conf : specificConfigs) {
            if (!conf.isEnabledForCurrentDevice()) {
                continue;
            }

            DynMatchModel matchResult = findMatchingConfig(
                    urlStr,
                    Arrays.asList(conf)
            );
            if (matchResult != null) {
                String regexConvertedUrl = performRegexReplacement(urlStr, matchResult);

                try {
                    Uri uri = processParameterConversion(
                            Uri.parse(regexConvertedUrl),
                            matchResult.getUrlConvertConfig(),
                            urlQueryItems
                    );
                    if (uri != null) {
                        regexConvertedUrl = uri.toString();
                    }

                } catch (Exception ex) {
                    logMessage("特定转换中Uri处理失败: " + ex.getMessage(), "错误");
                    // 处理失败时沿用正则替换结果，继续尝试后续规则
                    urlStr = regexConvertedUrl;
                    continue;
                }

                if (!urlStr.equals(regexConvertedUrl)) {
                    appliedRule = conf.getName() != null ? conf.getName() : "特定规则";
                    logMessage("应用特定转换规则: " + appliedRule + " -> " + regexConvertedUrl, "信息");
                    wasConverted = true;
                }
                // Returning here makes the order of urlConvertConfigs a priority order.
                return new RouteConversionResult(regexConvertedUrl, wasConverted, appliedRule);
            }
        }
        return new RouteConversionResult(urlStr, wasConverted, appliedRule);
    }

    /**
     * 参数转换处理
     */
    private Uri processParameterConversion(
            Uri uri,
            URLConvertConfig config,
            List<URLQueryItem> queryItems) {

        // Merges parameters by name, with the rewritten URL's own parameters taking precedence: a
        // rewritten ?id=1 plus original [id=9, from=app] gives [id=1, from=app]. The merged list
        // is then filtered by paraConfigsForMove, renamed or extended by paraConfigsForConvert,
        // and written back sorted onto the rewritten URL.
        try {
            // 获取URI的现有查询参数
            List<URLQueryItem> existingItems = parseQueryItems(uri);

            // 合并原始参数，已存在的同名参数不重复添加
            List<URLQueryItem> filteredNewItems = new ArrayList<>(existingItems);
            // Names compare in decoded form, since both lists come from getQueryParameters.
            for (URLQueryItem newItem : queryItems) {
                boolean exists = false;
                for (URLQueryItem existingItem : filteredNewItems) {
                    if (existingItem.getName().equals(newItem.getName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    filteredNewItems.add(newItem);
                }
            }

            // 应用参数过滤配置
            List<URLQueryItem> filteredItems = filterParameters(filteredNewItems,
                    config.getParaConfigsForMove());

            // 应用参数转换配置
            List<URLQueryItem> convertedItems = convertParameters(filteredItems,
                    config.getParaConfigsForConvert());

            // 构建最终URL
            return buildUriWithQueryItems(uri, convertedItems);
        } catch (Exception e) {
            logMessage("参数转换失败: " + e.getMessage(), "错误");
        }
        return uri;
    }

    /**
     * 判断是否忽略URL
     */
    private boolean shouldIgnoreUrl(String url) {
        if (config == null || url == null) {
            return true;
        }

        // 白名单优先：如果有白名单，只有白名单前缀才不需要忽略
        if (config.getWhiteUrlPrefixs() != null && !config.getWhiteUrlPrefixs().isEmpty()) {
            for (String whitePrefix : config.getWhiteUrlPrefixs()) {
                if (whitePrefix != null && !whitePrefix.isEmpty() && url.startsWith(whitePrefix)) {
                    return false; // 在白名单中，不忽略
                }
            }
            return true; // 有白名单但不在其中，忽略
        }

        // 如果没有白名单，检查黑名单
        if (config.getBlackUrlPrefixs() != null && !config.getBlackUrlPrefixs().isEmpty()) {
            for (String blackPrefix : config.getBlackUrlPrefixs()) {
                if (blackPrefix != null && !blackPrefix.isEmpty() && url.startsWith(blackPrefix)) {
                    return true; // 在黑名单中，忽略
                }
            }
        }

        return false; // 默认不忽略
    }

    /**
     * 查找匹配的配置
     */
    private DynMatchModel findMatchingConfig(String urlStr, List<URLConvertConfig> configs) {
        // Returns the first rule, and within it the first pattern, that occurs anywhere in the
        // URL, with the matcher reset. Rules without a regex block or an old list are skipped.
        for (URLConvertConfig conf : configs) {
            if (conf.getRegrex() == null || conf.getRegrex().getOld() == null) {
                continue;
            }

            for (String patternStr : conf.getRegrex().getOld()) {
                Matcher matcher = matchesPattern(patternStr, urlStr);
                if (matcher != null) {
                    return new DynMatchModel(conf, patternStr, matcher);
                }
            }
        }
        return null;
    }

    /**
     * 检查是否匹配正则表达式
     */
    private Matcher matchesPattern(String patternStr, String text) {
        if (patternStr == null || patternStr.isEmpty() || text == null) {
            return null;
        }

        try {
            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                // 注意：Java的Matcher.find()会移动指针，所以需要重置
                matcher.reset();
                return matcher;
            }
        } catch (Exception e) {
            logMessage("正则匹配失败: " + e.getMessage(), "错误");
        }

        return null;
    }

    /**
     * 执行正则替换
     */
    private String performRegexReplacement(String urlStr, DynMatchModel matchResult) {
        // The steps run in a fixed order: regex replacement, then {MJ_HOST}, then prefix and
        // suffix. A placeholder written inside urlPrefix or urlSuffix is therefore not filled in.
        RegexConfig regrex = matchResult.getUrlConvertConfig().getRegrex();
        if (regrex == null) {
            // 无配置直接替换MJ_HOST返回
            return replaceMJHostPlaceholder(urlStr);
        }

        String in = urlStr;
        String out = in;
        // 正则替换
        if (regrex.getNewPattern() != null && !regrex.getNewPattern().isEmpty()) {
            // 单个替换项，替换整个匹配
            List<String> newPatterns = Arrays.asList(regrex.getNewPattern());
            out = replaceRegexGroups(in, matchResult.getMatchResult(), newPatterns);
        } else if (regrex.getRegexGroupReplace() != null && !regrex.getRegexGroupReplace().isEmpty()) {
            // 按捕获组逐个替换
            List<String> allGroups = new ArrayList<>();
            // Slot 0 stands for the whole match. With more than one slot, replaceRegexGroups skips
            // slot 0, so item k of regexGroupReplace replaces capture group k+1.
            allGroups.add(regrex.getNewPattern() != null ? regrex.getNewPattern() : "");
            allGroups.addAll(regrex.getRegexGroupReplace());
            out = replaceRegexGroups(in, matchResult.getMatchResult(), allGroups);
        }

        // 替换{MJ_HOST}占位符
        out = replaceMJHostPlaceholder(out);

        // 处理前后缀
        out = processUrlPrefixAndSuffix(out, regrex.getUrlPrefix(), regrex.getUrlSuffix());
        return out;
    }

    /**
     * 替换{MJ_HOST}占位符
     */
    private String replaceMJHostPlaceholder(String urlStr) {
        // Replaces every occurrence with the configured host, which may be empty.
        if (urlStr.contains("{MJ_HOST}")) {
            return urlStr.replace("{MJ_HOST}", mjPageHost);
        }
        return urlStr;
    }

    /**
     * 替换正则分组
     */
    private String replaceRegexGroups(String originalString,
                                      Matcher matcher,
                                      List<String> regexGroupReplace) {
        // 检查是否有替换配置
        if (regexGroupReplace == null || regexGroupReplace.isEmpty()) {
            return originalString;
        }

        // 查找匹配项
        if (!matcher.find()) {
            // find moves the reset matcher to the same first match that matchesPattern saw, and
            // the group offsets below index into originalString.
            return originalString;
        }

        // 检查是否有捕获组
        int groupsCount = matcher.groupCount();

        // 确定起始索引（智能跳过完整匹配组）
        int startIndex = 0;
        // A single slot replaces the whole match (slot 0); more slots mean slot 0 is ignored and
        // slots 1..n map to capture groups.
        if (regexGroupReplace.size() > 1) {
            startIndex = 1; // 配置数量>1时跳过完整匹配组
        }

        // 确定结束索引 - 同时考虑regexGroupReplace大小和实际捕获组数量
        int maxGroups = Math.min(regexGroupReplace.size(), groupsCount + 1);

        // 逆序替换以避免索引变化
        String result = originalString;
        for (int i = maxGroups - 1; i >= 0; i--) {
            // 检查是否应该跳过完整匹配组
            if (startIndex > 0 && i == 0) {
                continue;
            }

            // 添加范围检查
            if (i >= regexGroupReplace.size()) {
                continue;
            }

            String replacement = regexGroupReplace.get(i);
            // 占位符特判
            if ("{MJ_OLD}".equals(replacement)) {
                // {MJ_OLD} as a slot keeps that group's original text.
                continue;
            }
            // 替换捕获组（i为0时即完整匹配组）
            try {
                int start = matcher.start(i);
                int end = matcher.end(i);
                // A group that took no part in the match reports -1 and is left alone.
                if (start >= 0 && end >= 0) {
                    result = result.substring(0, start) + replacement + result.substring(end);
                }
            } catch (Exception e) {
                logMessage("替换捕获组失败: " + e.getMessage(), "错误");
            }
        }

        return result;
    }

    /**
     * 处理URL前后缀
     */
    private String processUrlPrefixAndSuffix(String urlStr, String prefix, String suffix) {
        String result = urlStr;

        // 添加前缀
        if (prefix != null && !prefix.isEmpty() && !result.startsWith(prefix)) {
            result = prefix + result;
        }

        // 添加后缀
        if (suffix != null && !suffix.isEmpty()) {
            // 对于URL，后缀添加在路径末尾
            try {
                Uri uri = Uri.parse(result);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                int port = uri.getPort();
                String path = uri.getEncodedPath();
                String query = uri.getEncodedQuery();
                String fragment = uri.getEncodedFragment();

                // 在路径末尾添加后缀
                if (path != null && !path.isEmpty()) {
                    path = path + suffix;
                } else {
                    // 如果没有路径，在主机后添加
                    if (host != null) {
                        host = host + suffix;
                    }
                }

                // 重新构建URL
                StringBuilder urlBuilder = new StringBuilder();
                // The raw encoded query and fragment are copied back as they were, so this step
                // leaves their order and encoding untouched.
                if (scheme != null) {
                    urlBuilder.append(scheme).append("://");
                }
                if (host != null) {
                    urlBuilder.append(host);
                }
                if (port != -1) {
                    urlBuilder.append(":").append(port);
                }
                if (path != null) {
                    urlBuilder.append(path);
                }
                if (query != null) {
                    urlBuilder.append("?").append(query);
                }
                if (fragment != null) {
                    urlBuilder.append("#").append(fragment);
                }

                result = urlBuilder.toString();
            } catch (Exception e) {
                // 解析失败，保留原URL
                logMessage("处理URL后缀失败: " + e.getMessage(), "错误");
            }
        }

        return result;
    }

    /**
     * 过滤参数
     */
    private List<URLQueryItem> filterParameters(List<URLQueryItem> items, ParaMoveConfig config) {
        // Whitelist beats blacklist. A non-empty whiteKeys keeps only the listed names, an empty
        // but present whiteKeys removes every parameter, and only a null whiteKeys lets blackKeys
        // drop its names. [a=1, b=2, c=3] gives [a=1] with whiteKeys [a] and [b=2, c=3] with
        // blackKeys [a].
        if (config == null) {
            return items;
        }

        // 优先使用白名单
        if (config.getWhiteKeys() != null && !config.getWhiteKeys().isEmpty()) {
            List<URLQueryItem> whiteItems = new ArrayList<>();
            for (URLQueryItem item : items) {
                if (config.getWhiteKeys().contains(item.getName())) {
                    whiteItems.add(item);
                }
            }
            return whiteItems;
        } else if (config.getWhiteKeys() != null && config.getWhiteKeys().isEmpty()) {
            // 白名单为空数组，过滤所有参数
            return new ArrayList<>();
        }

        // 使用黑名单
        if (config.getBlackKeys() != null && !config.getBlackKeys().isEmpty()) {
            List<URLQueryItem> blackItems = new ArrayList<>();
            for (URLQueryItem item : items) {
                if (!config.getBlackKeys().contains(item.getName())) {
                    blackItems.add(item);
                }
            }
            return blackItems;
        }

        return items;
    }

    /**
     * 转换参数
     */
    private List<URLQueryItem> convertParameters(List<URLQueryItem> items,
                                                 List<ParaConvertConfig> paraConvertConfigs) {
        // Works on a copy and applies each rule in turn, so a later rule sees earlier renames.
        // With oldKey set, the first item named oldKey whose value equals oldValue (any value if
        // oldValue is empty) is removed, every item already named newKey is removed, and newKey is
        // appended with newValue, or with the old value if newValue is empty. For example,
        // [from=app, id=1] with oldKey id and newKey pid gives [from=app, pid=1].
        List<URLQueryItem> result = new ArrayList<>(items);

        if (paraConvertConfigs == null) {
            return result;
        }

        // 逐个处理每个配置项
        for (ParaConvertConfig conf : paraConvertConfigs) {
            String oldKey = conf.getOldKey() != null ? conf.getOldKey() : "";
            String oldValue = conf.getOldValue() != null ? conf.getOldValue() : "";
            String newKey = conf.getNewKey() != null ? conf.getNewKey() : "";
            String newValue = conf.getNewValue() != null ? conf.getNewValue() : "";

            if (!oldKey.isEmpty()) {
                // must be k-v match. if oldKey not empty
                int index = -1;
                String valueToUse = null;
                // newKey is non-empty for every loaded rule, because filterURLConvertConfig keeps
                // only rules that pass ParaConvertConfig.isValid.
                URLQueryItem item = new URLQueryItem(newKey, null);
                // 找到旧参数的位置和值
                for (int i = 0; i < result.size(); i++) {
                    URLQueryItem current = result.get(i);
                    if (current.getName().equals(oldKey) &&
                            (oldValue.isEmpty() || oldValue.equals(current.getValue()))) {
                        index = i;
                        if (!newValue.isEmpty()) {
                            valueToUse = newValue;
                        } else {
                            valueToUse = current.getValue();
                        }
                        item.setValue(valueToUse);
                        break;
                    }
                }
                // 如果找到旧参数，则移除并替换
                if (index != -1) {
                    // 移除旧参数
                    result.remove(index);

                    // 移除已经存在的相同newKey参数
                    for (int i = result.size() - 1; i >= 0; i--) {
                        if (result.get(i).getName().equals(newKey)) {
                            result.remove(i);
                        }
                    }

                    // 添加value非null的参数 （value==null时，只清除已存在参数，新增为空不用添加）
                    if (valueToUse != null) {
                        // The item is appended at the end, and its position does not matter
                        // because buildUriWithQueryItems sorts by name. A matched item with a null
                        // value and no newValue only clears the old item and any newKey items.
                        result.add(item);
                    }
                }
            } else {
                // if old key empty, add new item to existed.
                if (!newKey.isEmpty()) {
                    // Without an oldKey the rule appends and leaves any existing newKey item in
                    // place, so the name can appear twice. An empty newValue becomes a null value,
                    // which buildUriWithQueryItems skips.
                    if (newValue.isEmpty()) {
                        newValue = null; // 无值参数
                    }
                    result.add(new URLQueryItem(newKey, newValue));
                }
            }
        }

        return result;
    }

    /**
     * 解析查询参数
     */
    private List<URLQueryItem> parseQueryItems(Uri uri) {

        // Never null: a missing query gives an empty list. Item order follows HashMap iteration
        // and carries no meaning, since the builder re-sorts.
        List<URLQueryItem> queryItems = new ArrayList<>();
        Map<String, String> params = getQueryParameters(uri);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                queryItems.add(new URLQueryItem(entry.getKey(), entry.getValue()));
            }
        }
        return queryItems;
    }

    /**
     * 构建URL
     */
    private Uri buildUriWithQueryItems(Uri baseUri, List<URLQueryItem> queryItems) {
        // Works like buildUriWithSortedParameters but takes a list, so a name may appear more than
        // once. The passed list is sorted in place by name, and items with null or empty values
        // are left out.
        try {
            // 构建基础部分（scheme + host + port + path）
            StringBuilder baseBuilder = new StringBuilder();
            if (baseUri.getScheme() != null) {
                baseBuilder.append(baseUri.getScheme()).append("://");
            }

            // Host
            if (baseUri.getHost() != null) {
                baseBuilder.append(baseUri.getHost());
            }

            // Port
            int port = baseUri.getPort();
            if (port != -1) {
                baseBuilder.append(":").append(port);
            }

            // Path
            String path = baseUri.getEncodedPath();
            if (path != null && !path.isEmpty()) {
                baseBuilder.append(path);
            }

            // 添加查询参数（排序）
            if (!queryItems.isEmpty()) {
                baseBuilder.append("?");

                // 按name排序
                Collections.sort(queryItems, new Comparator<URLQueryItem>() {
                    @Override
                    public int compare(URLQueryItem item1, URLQueryItem item2) {
                        // Collections.sort is stable, so items with the same name keep their
                        // relative order in the output.
                        return item1.getName().compareTo(item2.getName());
                    }
                });

                boolean firstParam = true;
                for (URLQueryItem item : queryItems) {
                    if (item.getValue() == null || item.getValue().isEmpty()) {
                        continue; // 跳过无值参数
                    }

                    if (!firstParam) {
                        baseBuilder.append("&");
                    }

                    try {
                        String encodedName = URLEncoder.encode(item.getName(), "UTF-8");
                        String encodedValue = URLEncoder.encode(item.getValue(), "UTF-8");
                        baseBuilder.append(encodedName).append("=").append(encodedValue);
                    } catch (UnsupportedEncodingException e) {
                        // 编码失败直接使用原始值
                        baseBuilder.append(item.getName()).append("=").append(item.getValue());
                    }

                    firstParam = false;
                }
            }

            // Fragment
            String fragment = baseUri.getEncodedFragment();
            if (fragment != null && !fragment.isEmpty()) {
                baseBuilder.append("#").append(fragment);
            }

            return Uri.parse(baseBuilder.toString());
        } catch (Exception e) {
            // 出现异常时返回原URI
            logMessage("构建Uri失败: " + e.getMessage(), "错误");
        }
        return baseUri;
    }

    /**
     * 预加载过滤配置，移除无效配置
     */
    private ConversionConfig filterConfig(ConversionConfig config) {
        // Returns a new top-level object that keeps info and the prefix lists as the same list
        // objects. It keeps only rules with at least one non-empty old pattern that are not
        // disabled for Android, passing each through filterURLConvertConfig, and a null rule list
        // stays null.
        ConversionConfig filteredConfig = new ConversionConfig();
        filteredConfig.setInfo(config.getInfo());
        // 随配置透传黑白名单
        filteredConfig.setWhiteUrlPrefixs(config.getWhiteUrlPrefixs());
        filteredConfig.setBlackUrlPrefixs(config.getBlackUrlPrefixs());
        // 过滤 通用配置
        if (config.getUrlCommonConvertConfigs() != null) {
            List<URLConvertConfig> validCommonConfigs = new ArrayList<>();
            for (URLConvertConfig conf : config.getUrlCommonConvertConfigs()) {
                if (conf.isValid() && conf.isEnabledForCurrentDevice()) {
                    URLConvertConfig filteredConf = filterURLConvertConfig(conf);
                    validCommonConfigs.add(filteredConf);
                }
            }
            filteredConfig.setUrlCommonConvertConfigs(validCommonConfigs);
        }
        // 过滤 自定义配置
        if (config.getUrlConvertConfigs() != null) {
            List<URLConvertConfig> validSpecificConfigs = new ArrayList<>();
            for (URLConvertConfig conf : config.getUrlConvertConfigs()) {
                if (conf.isValid() && conf.isEnabledForCurrentDevice()) {
                    URLConvertConfig filteredConf = filterURLConvertConfig(conf);
                    validSpecificConfigs.add(filteredConf);
                }
            }
            filteredConfig.setUrlConvertConfigs(validSpecificConfigs);
        }
        return filteredConfig;
    }

    /**
     * 过滤URLConvertConfig中的无效参数配置
     */
    private URLConvertConfig filterURLConvertConfig(URLConvertConfig config) {
        // Shallow copy: the regex and move blocks are shared with the source, and only the
        // parameter rule list is rebuilt, without entries that lack a newKey.
        URLConvertConfig filteredConfig = new URLConvertConfig();
        filteredConfig.setAppMinVersion(config.getAppMinVersion());
        filteredConfig.setName(config.getName());
        filteredConfig.setDesc(config.getDesc());
        filteredConfig.setGray(config.getGray());
        filteredConfig.setRegrex(config.getRegrex());
        filteredConfig.setParaConfigsForMove(config.getParaConfigsForMove());

        // 过滤参数转换配置
        if (config.getParaConfigsForConvert() != null) {
            List<ParaConvertConfig> validConvertConfigs = new ArrayList<>();
            for (ParaConvertConfig convertConf : config.getParaConfigsForConvert()) {
                if (convertConf.isValid()) {
                    validConvertConfigs.add(convertConf);
                }
            }
            filteredConfig.setParaConfigsForConvert(validConvertConfigs);
        }

        return filteredConfig;
    }

    /**
     * 日志记录 （可控开关）
     */
    private void logMessage(String message, String level) {
        // The message is prefixed with the level text, for example [信息] 配置已清除.
        if (logEnabled) {
            Log.d(TAG, "[" + level + "] " + message);
        }
    }

    // --------------------兼容内部数据模型-------------------------------------------------------

    /**
     * 转换路由结果模型
     */
    public static class RouteMapResult {
        private final Uri originalUri;
        private final Uri mappedUri;
        private final boolean wasModified;
        private final String appliedRule;
        private final Map<String, String> extractedParams;

        public RouteMapResult(Uri originalUri, Uri mappedUri,
                              boolean wasModified, String appliedRule,
                              Map<String, String> extractedParams) {
            this.originalUri = originalUri;
            this.mappedUri = mappedUri;
            this.wasModified = wasModified;
            this.appliedRule = appliedRule;
            // The map is copied on the way in and again in getExtractedParams, so neither the
            // caller's map nor a returned map can change this result; null becomes an empty map.
            this.extractedParams = extractedParams != null ?
                    new HashMap<>(extractedParams) : new HashMap<>();
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getMappedUri() {
            return mappedUri;
        }

        public boolean wasModified() {
            return wasModified;
        }

        public String getAppliedRule() {
            return appliedRule;
        }

        public Map<String, String> getExtractedParams() {
            return new HashMap<>(extractedParams);
        }
    }

    /**
     * 转换结果内部模型
     */
    private static class RouteConversionResult {
        /**
         * Holds a pass's output URL, whether it differs from the pass input, and the applied rule
         * names: comma-joined for the common pass, a single name for the specific pass, empty when
         * none applied.
         */
        private final String convertedUrl;
        private final boolean wasConverted;
        private final String appliedRuleName;

        public RouteConversionResult(String convertedUrl,
                                     boolean wasConverted, String appliedRuleName) {
            this.convertedUrl = convertedUrl;
            this.wasConverted = wasConverted;
            this.appliedRuleName = appliedRuleName;
        }

        public String getConvertedUrl() {
            return convertedUrl;
        }

        public boolean wasConverted() {
            return wasConverted;
        }

        public String getAppliedRuleName() {
            return appliedRuleName;
        }
    }

    /**
     * 查询参数模型
     */
    public static class URLQueryItem {
        private String name;
        private String value;

        public URLQueryItem(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            URLQueryItem that = (URLQueryItem) obj;
            // Equality covers both name and value, so a=1 and a=2 differ; the merge and rename
            // code compares names directly instead.
            return Objects.equals(name, that.name) && Objects.equals(value, that.value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, value);
        }
    }

    /**
     * 匹配结果模型
     */
    public static class DynMatchModel {
        private URLConvertConfig urlConvertConfig;
        private String patternStr;
        /**
         * The matcher is stateful: it arrives reset, and replaceRegexGroups advances it with find,
         * so each match model serves one replacement.
         */
        private Matcher matchResult;

        public DynMatchModel(URLConvertConfig urlConvertConfig,
                             String patternStr, Matcher matchResult) {
            this.urlConvertConfig = urlConvertConfig;
            this.patternStr = patternStr;
            this.matchResult = matchResult;
        }

        public URLConvertConfig getUrlConvertConfig() {
            return urlConvertConfig;
        }

        public String getPatternStr() {
            return patternStr;
        }

        public Matcher getMatchResult() {
            return matchResult;
        }
    }

    // -------------------兼容JSON配置数据模型------------------------------------------------------------------
    public static class ConversionConfig {
        /**
         * Field names follow the JSON keys in SerializedName; missing keys stay null, which the
         * code reading this model treats as an absent list.
         */
        @SerializedName("info")
        private ConfigInfo info;

        @SerializedName("whiteUrlPrefixs")
        private List<String> whiteUrlPrefixs;

        @SerializedName("blackUrlPrefixs")
        private List<String> blackUrlPrefixs;

        @SerializedName("urlCommonConvertConfigs")
        private List<URLConvertConfig> urlCommonConvertConfigs;

        @SerializedName("urlConvertConfigs")
        private List<URLConvertConfig> urlConvertConfigs;

        public ConversionConfig() {
        }

        /**
         * This constructor leaves both prefix lists null, which shouldIgnoreUrl reads as no prefix
         * filtering.
         */
        public ConversionConfig(ConfigInfo info,
                                List<URLConvertConfig> urlCommonConvertConfigs,
                                List<URLConvertConfig> urlConvertConfigs) {
            this.info = info;
            this.urlCommonConvertConfigs = urlCommonConvertConfigs;
            this.urlConvertConfigs = urlConvertConfigs;
        }

        public ConfigInfo getInfo() {
            return info;
        }

        public void setInfo(ConfigInfo info) {
            this.info = info;
        }

        public List<URLConvertConfig> getUrlCommonConvertConfigs() {
            return urlCommonConvertConfigs;
        }

        public void setUrlCommonConvertConfigs(List<URLConvertConfig> urlCommonConvertConfigs) {
            this.urlCommonConvertConfigs = urlCommonConvertConfigs;
        }

        public List<URLConvertConfig> getUrlConvertConfigs() {
            return urlConvertConfigs;
        }

        public void setUrlConvertConfigs(List<URLConvertConfig> urlConvertConfigs) {
            this.urlConvertConfigs = urlConvertConfigs;
        }
        public List<String> getWhiteUrlPrefixs() {
            return whiteUrlPrefixs;
        }

        public void setWhiteUrlPrefixs(List<String> whiteUrlPrefixs) {
            this.whiteUrlPrefixs = whiteUrlPrefixs;
        }

        public List<String> getBlackUrlPrefixs() {
            return blackUrlPrefixs;
        }

        public void setBlackUrlPrefixs(List<String> blackUrlPrefixs) {
            this.blackUrlPrefixs = blackUrlPrefixs;
        }
    }

    public static class ConfigInfo {
        @SerializedName("version")
        private String version;

        @SerializedName("desc")
        private String desc;

        public ConfigInfo() {
        }

        public ConfigInfo(String version, String desc) {
            this.version = version;
            this.desc = desc;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    public static class URLConvertConfig {
        @SerializedName("appMinVersion")
        private AppVersion appMinVersion;

        @SerializedName("name")
        private String name;

        @SerializedName("desc")
        private String desc;

        @SerializedName("gray")
        private String gray;

        /**
         * The JSON key is regex, while the Java field and its accessors are spelled regrex.
         */
        @SerializedName("regex")
        private RegexConfig regrex;

        @SerializedName("paraConfigsForMove")
        private ParaMoveConfig paraConfigsForMove;

        @SerializedName("paraConfigsForConvert")
        private List<ParaConvertConfig> paraConfigsForConvert;

        public URLConvertConfig() {
        }

        public URLConvertConfig(AppVersion appMinVersion, String name, String desc,
                                String gray, RegexConfig regrex,
                                ParaMoveConfig paraConfigsForMove,
                                List<ParaConvertConfig> paraConfigsForConvert) {
            this.appMinVersion = appMinVersion;
            this.name = name;
            this.desc = desc;
            this.gray = gray;
            this.regrex = regrex;
            this.paraConfigsForMove = paraConfigsForMove;
            this.paraConfigsForConvert = paraConfigsForConvert;
        }

        /**
         * A rule is usable only with a regex block holding at least one non-empty old pattern;
         * filterConfig drops the rest.
         */
        public boolean isValid() {
            return regrex != null && regrex.isValid();
        }

        public boolean isEnabledForCurrentDevice() {
            // Without an appMinVersion block the rule is enabled. Only the Android value is read,
            // and only the exact string -1 disables; null, empty or any version text such as 9.9.9
            // leaves the rule enabled.
            if (appMinVersion == null) {
                return true;
            }
            String androidVersion = appMinVersion.getAndroid();
            return isVersionCompatible(androidVersion);
        }

        private boolean isVersionCompatible(String minVersion) {
            return !(minVersion != null && !minVersion.isEmpty() && "-1".equals(minVersion));
        }

        public AppVersion getAppMinVersion() {
            return appMinVersion;
        }

        public void setAppMinVersion(AppVersion appMinVersion) {
            this.appMinVersion = appMinVersion;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getGray() {
            return gray;
        }

        public void setGray(String gray) {
            this.gray = gray;
        }

        public RegexConfig getRegrex() {
            return regrex;
        }

        public void setRegrex(RegexConfig regrex) {
            this.regrex = regrex;
        }

        public ParaMoveConfig getParaConfigsForMove() {
            return paraConfigsForMove;
        }

        public void setParaConfigsForMove(ParaMoveConfig paraConfigsForMove) {
            this.paraConfigsForMove = paraConfigsForMove;
        }

        public List<ParaConvertConfig> getParaConfigsForConvert() {
            return paraConfigsForConvert;
        }

        public void setParaConfigsForConvert(List<ParaConvertConfig> paraConfigsForConvert) {
            this.paraConfigsForConvert = paraConfigsForConvert;
        }
    }

    public static class AppVersion {
        @SerializedName("iOS")
        private String iOS;

        /**
         * The capitalized field names mirror the JSON keys iOS, Android and Harmony.
         */
        @SerializedName("Android")
        private String Android;

        @SerializedName("Harmony")
        private String Harmony;

        public AppVersion() {
        }

        public AppVersion(String iOS, String android, String harmony) {
            this.iOS = iOS;
            this.Android = android;
            this.Harmony = harmony;
        }

        public String getiOS() {
            return iOS;
        }

        public void setiOS(String iOS) {
            this.iOS = iOS;
        }

        public String getAndroid() {
            return Android;
        }

        public void setAndroid(String android) {
            this.Android = android;
        }

        public String getHarmony() {
            return Harmony;
        }

        public void setHarmony(String harmony) {
            this.Harmony = harmony;
        }
    }

    public static class RegexConfig {
        @SerializedName("old")
        private List<String> old;

        /**
         * new is a Java keyword, so the JSON key new maps to newPattern.
         */
        @SerializedName("new")
        private String newPattern;

        @SerializedName("regexGroupReplace")
        private List<String> regexGroupReplace;

        @SerializedName("urlPrefix")
        private String urlPrefix;

        @SerializedName("urlSuffix")
        private String urlSuffix;

        public RegexConfig() {
        }

        public RegexConfig(List<String> old, String newPattern,
                           List<String> regexGroupReplace,
                           String urlPrefix, String urlSuffix) {
            this.old = old;
            this.newPattern = newPattern;
            this.regexGroupReplace = regexGroupReplace;
            this.urlPrefix = urlPrefix;
            this.urlSuffix = urlSuffix;
        }

        public boolean isValid() {
            // [null, ""] is invalid and ["", /x/] is valid; matchesPattern later skips the empty
            // entries.
            if (old == null || old.isEmpty()) {
                return false;
            }
            for (String pattern : old) {
                if (pattern != null && !pattern.isEmpty()) {
                    return true;
                }
            }
            return false;
        }

        public List<String> getOld() {
            return old;
        }

        public void setOld(List<String> old) {
            this.old = old;
        }

        public String getNewPattern() {
            return newPattern;
        }

        public void setNewPattern(String newPattern) {
            this.newPattern = newPattern;
        }

        public List<String> getRegexGroupReplace() {
            return regexGroupReplace;
        }

        public void setRegexGroupReplace(List<String> regexGroupReplace) {
            this.regexGroupReplace = regexGroupReplace;
        }

        public String getUrlPrefix() {
            return urlPrefix;
        }

        public void setUrlPrefix(String urlPrefix) {
            this.urlPrefix = urlPrefix;
        }

        public String getUrlSuffix() {
            return urlSuffix;
        }

        public void setUrlSuffix(String urlSuffix) {
            this.urlSuffix = urlSuffix;
        }
    }

    public static class ParaMoveConfig {
        /**
         * When present, whiteKeys takes precedence over blackKeys in filterParameters, and an
         * empty whiteKeys array removes every parameter.
         */
        @SerializedName("whiteKeys")
        private List<String> whiteKeys;

        @SerializedName("blackKeys")
        private List<String> blackKeys;

        public ParaMoveConfig() {
        }

        public ParaMoveConfig(List<String> whiteKeys, List<String> blackKeys) {
            this.whiteKeys = whiteKeys;
            this.blackKeys = blackKeys;
        }

        public List<String> getWhiteKeys() {
            return whiteKeys;
        }

        public void setWhiteKeys(List<String> whiteKeys) {
            this.whiteKeys = whiteKeys;
        }

        public List<String> getBlackKeys() {
            return blackKeys;
        }

        public void setBlackKeys(List<String> blackKeys) {
            this.blackKeys = blackKeys;
        }
    }

    public static class ParaConvertConfig {
        @SerializedName("oldKey")
        private String oldKey;

        @SerializedName("oldValue")
        private String oldValue;

        @SerializedName("newKey")
        private String newKey;

        @SerializedName("newValue")
        private String newValue;

        public ParaConvertConfig() {
        }

        public ParaConvertConfig(String oldKey, String oldValue,
                                 String newKey, String newValue) {
            this.oldKey = oldKey;
            this.oldValue = oldValue;
            this.newKey = newKey;
            this.newValue = newValue;
        }

        public boolean isValid() {
            // filterURLConvertConfig discards rules without a newKey. oldKey may be empty, which
            // turns the rule into an append.
            return newKey != null && !newKey.isEmpty();
        }

        public String getOldKey() {
            return oldKey;
        }

        public void setOldKey(String oldKey) {
            this.oldKey = oldKey;
        }

        public String getOldValue() {
            return oldValue;
        }

        public void setOldValue(String oldValue) {
            this.oldValue = oldValue;
        }

        public String getNewKey() {
            return newKey;
        }

        public void setNewKey(String newKey) {
            this.newKey = newKey;
        }

        public String getNewValue() {
            return newValue;
        }

        public void setNewValue(String newValue) {
            this.newValue = newValue;
        }
    }

    /**
     * 获取URL命中的转换配置（调试专用）
     * 通用配置返回全部命中项，特定配置只返回第一个命中项
     *
     * @param originalUri 原始Uri
     * @return 命中的转换配置列表
     */
    public List<URLConvertConfig> getHitConfigsForURL(Uri originalUri) {
        // Matches each rule against the original URL only: outputs are not chained, white and
        // black prefixes are not applied and nothing is rewritten. A common rule that would match
        // only after an earlier rewrite is therefore missing from this list.
        List<URLConvertConfig> hitConfigs = new ArrayList<>();

        if (config == null || originalUri == null) {
            return hitConfigs;
        }

        String originalUrlStr = originalUri.toString();
        // 检查通用配置
        if (config.getUrlCommonConvertConfigs() != null) {
            for (URLConvertConfig conf : config.getUrlCommonConvertConfigs()) {
                DynMatchModel matchResult = findMatchingConfig(
                        originalUrlStr,
                        Arrays.asList(conf)
                );
                if (matchResult != null) {
                    hitConfigs.add(matchResult.getUrlConvertConfig());
                }
            }
        }
        // 检查特定配置
        if (config.getUrlConvertConfigs() != null) {
            for (URLConvertConfig conf : config.getUrlConvertConfigs()) {
                DynMatchModel matchResult = findMatchingConfig(
                        originalUrlStr,
                        Arrays.asList(conf)
                );
                if (matchResult != null) {
                    hitConfigs.add(matchResult.getUrlConvertConfig());
                    // Stopping at the first specific hit mirrors applySpecificConversion, which
                    // returns at its first match.
                    break;
                }
            }
        }
        return hitConfigs;
    }

    /**
     * 删除指定的查询参数
     *
     * @param uri      原始Uri对象
     * @param keysToRemove 要删除的参数键数组
     * @return 删除参数后的新Uri对象
     */
    public static Uri removeQueryParameters(Uri uri, String... keysToRemove) {
        // Keys are compared after URL-decoding. The rebuilt query is sorted and also loses
        // empty-valued keys: ?b=2&a=1&c=3&d= with c removed gives ?a=1&b=2.
        if (uri == null || keysToRemove == null || keysToRemove.length == 0) {
            return uri;
        }
        // 获取现有的查询参数
        Map<String, String> currentParams = getQueryParameters(uri);
        if (currentParams == null || currentParams.isEmpty()) {
            return uri;
        }
        // 创建要删除的键集合（提高查找效率）
        Set<String> keysToRemoveSet = new HashSet<>(Arrays.asList(keysToRemove));

        // 创建新的参数Map，排除要删除的参数
        Map<String, String> newParams = new HashMap<>();
        for (Map.Entry<String, String> entry : currentParams.entrySet()) {
            if (!keysToRemoveSet.contains(entry.getKey())) {
                newParams.put(entry.getKey(), entry.getValue());
            }
        }
        // 重新构建URI
        return buildUriWithSortedParameters(uri, newParams);
    }

    /**
     * 检查是否包含指定的查询参数
     *
     * @param uri   Uri对象
     * @param key  参数键
     * @return 是否包含该参数
     */
    public static boolean hasQueryParameter(Uri uri, String key) {
        // Also true for a bare flag such as ?debug, which is stored with an empty value; a null
        // Uri or a missing query gives false.
        Map<String, String> currentParams = getQueryParameters(uri);
        return currentParams != null && currentParams.containsKey(key);
    }

    /**
     * 获取指定查询参数的值
     *
     * @param uri   Uri对象
     * @param key  参数键
     * @return 参数值，如果不存在返回null
     */
    public static String getQueryParameterValue(Uri uri, String key) {
        // A bare flag gives an empty string, while an absent key, a missing query or a null Uri
        // all give null.
        Map<String, String> currentParams = getQueryParameters(uri);
        return currentParams != null ? currentParams.get(key) : null;
    }
}
