/*
 * Tracks and applies the app's display language through a singleton reached as Holder.INSTANCE.
 * The applied code is kept in the language field, which createLocalizedContext sets and
 * getSavedLocalizedContext seeds from preferences. createLocalizedContext also sets the JVM
 * default Locale and builds a Context with a matching configuration. fetchLanguageList picks a
 * language from the server list, the saved preference and the system locale. setLanguage persists
 * a user choice under language_key. Codes are normalized so that zh_TW becomes zh_HK and anything
 * containing "en" becomes en.
 */
package com.dradator.shopcore.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;

import com.alibaba.fastjson.TypeReference;
import com.dradator.shopcore.model.LocaleModel;
import com.dradator.shopcore.model.LocaleModel.LocaleItem;
import com.dradator.shopcore.model.MessageEvent;
import com.dradator.shopcore.utils.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import api.request.CloudLoginApi;
import app.context.AppContextHolder2;
import app.network.ApiCallback;
import org.greenrobot.eventbus.EventBus;

public final class LocaleManager {
    /**
     * After createLocalizedContext this is en, zh_HK, or the passed code unchanged (for example
     * zh_CN). It is null until a language is first loaded or applied.
     */
    public String language;

    public static final class Holder {
        public static final LocaleManager INSTANCE = new LocaleManager();
    }

    /**
     * 从接口获取语言列表，后台默认多语言
     */
    public final void fetchLanguageList() {
        CloudLoginApi.SingletonHolder.instance.get("api/prod/sqlangchoose", null,
            new ApiCallback(AppContextHolder2.appContext) {
                @Override
                public final TypeReference<LocaleModel> getTypeReference() {
                    return new LocaleTypeReference();
                }

                @Override
                public final void onNext(Object response) {
                    LocaleModel model = ((LocaleModel) response);
                    if (model.data != null && !model.data.isEmpty()) {
                        // 过滤支持的语言
                        Iterator<LocaleItem> iterator = model.data.iterator();
                        while (iterator.hasNext()) {
                            LocaleItem item = iterator.next();
                            item.setLangCode(normalizeLangCode(item.getLangCode()));
                            if (!item.getLangCode().contains("zh_CN") && !item.getLangCode().equals("zh_HK") && !item.getLangCode().equals("zh_TW") && !item.getLangCode().contains("en")) {
                                iterator.remove(); // 删除其他语言
                            }
                        }
                        // If every item was filtered out, nothing is applied and no event is
                        // posted.
                        if (model.data == null || model.data.isEmpty()) {
                            return;
                        }

                        // 语言参数
                        String defaultLanguage = model.getDefaultLangCode();
                        if (defaultLanguage == null || defaultLanguage.isEmpty()) {
                            defaultLanguage = model.data.get(0).getLangCode();
                        }
                        int firstLanguage = model.getFirstLanguage();
                        // The saved code is not normalized here; isLanguageSupported normalizes
                        // both sides when it compares.
                        String currentSavedLanguage = PreferenceManager.getDefaultSharedPreferences(context).getString("language_key", "");
                        String systemLanguage = normalizeLangCode(LocaleManager.getSystemLanguage());

                        // 创建优先级列表
                        List<String> priorityLanguages = new ArrayList<>();
                        priorityLanguages.add(currentSavedLanguage); // 现有语言具有最高优先级

                        // 根据firstLanguage确定系统/后台优先级（0=后台，1=系统）
                        if (firstLanguage == 1) {
                            priorityLanguages.add(systemLanguage);    // 系统高优先级
                            priorityLanguages.add(defaultLanguage);   // 后台低优先级
                        } else {
                            priorityLanguages.add(defaultLanguage);   // 后台高优先级
                            priorityLanguages.add(systemLanguage);    // 系统低优先级
                        }

                        // 按集合顺序循环
                        for (String language : priorityLanguages) {
                            if (isLanguageSupported(LocaleManager.this, language, model.data)) {
                                String oldLanguage = LocaleManager.this.language;
                                // The returned Context is discarded here. Only the language field
                                // and the process default Locale change, and nothing is written to
                                // preferences.
                                LocaleManager.this.createLocalizedContext(context, language);
                                // Event 5 is posted only when the newly applied code differs from
                                // the in-memory code held before this call.
                                notifyLanguageChanged(LocaleManager.this, LocaleManager.this.language, oldLanguage);
                                return;
                            }
                        }
                        // Fallback when no candidate is supported. No change event is posted on
                        // this path.
                        LocaleManager.this.createLocalizedContext(context, "zh_CN");
                    }
                }

                @Override
                public final void onError(int errorCode, String msg) {
                    super.onError(errorCode, msg);
                }
            });
    }

    /**
     * The caller passes the just-applied, non-null code first, because equals is called on it. If
     * no language was held before, the second argument is null, equals returns false, and the
     * event fires.
     */
    public static void notifyLanguageChanged(LocaleManager manager, String oldLanguage, String currentLanguage) {
        if (!oldLanguage.equals(currentLanguage)) {
            EventBus.getDefault().post(new MessageEvent(5));
        }
    }

    /**
     * 检查语言是否得到支持
     */
    public static boolean isLanguageSupported(LocaleManager manager, String language, List<LocaleItem> localeItems) {
        // An empty candidate (such as an unsaved preference) or an empty list is never supported.
        if (TextUtils.isEmpty(language) || localeItems == null || localeItems.isEmpty()) {
            return false;
        }
        String targetLang = normalizeLangCode(language);
        for (LocaleItem item : localeItems) {
            if (normalizeLangCode(item.getLangCode()).equals(targetLang)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取带有保存的国际化的上下文
     */
    public final Context getSavedLocalizedContext(Context context) {
        // Preferences are read only while the field is empty. Once it is set, later calls reuse
        // the in-memory code.
        if (TextUtils.isEmpty(language)) {
            language = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("language_key", "zh_CN");
        }
        return createLocalizedContext(context, language);
    }

    // 设置应用语言
    public final void setLanguage(Activity activity, String language) {
        // commit() writes synchronously, so the choice is stored before the locale is applied. The
        // returned Context is discarded, so callers see the change through the field, the default
        // Locale and contexts built later.
        PreferenceManager.getDefaultSharedPreferences(activity)
            .edit().putString("language_key", language).commit();
        createLocalizedContext(activity, language);
    }

    // 创建带有国际化的新上下文
    public final Context createLocalizedContext(Context context, String language) {
        Locale locale;
        // Order matters: the contains test runs first, so any code with "en" inside maps to
        // English. Any other code, for example zh_CN, keeps its value and gets Simplified Chinese.
        if (language.contains("en")) {
            language = "en";
            locale = Locale.ENGLISH;
        } else if (language.equals("zh_HK")) {
            language = "zh_HK";
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (language.equals("zh_TW")) {
            language = "zh_HK";
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            locale = Locale.SIMPLIFIED_CHINESE;
        }
        this.language = language;
        Locale.setDefault(locale); // 更改进程默认Locale
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        if (AppUtil.isSdkAtLeast(Build.VERSION_CODES.N)) {
            // LinkedHashSet keeps the target first and drops a later duplicate of it. For example,
            // target en with defaults [zh_CN, en] yields [en, zh_CN].
            Set<Locale> localeSet = new LinkedHashSet<>();
            localeSet.add(locale); // 首先添加目标语言
            // 添加现有语言
            LocaleList currentLocales = LocaleList.getDefault();
            for (int i = 0; i < currentLocales.size(); i++) {
                localeSet.add(currentLocales.get(i));
            }
            Locale[] localesArray = localeSet.toArray(new Locale[0]);
            LocaleList newLocaleList = new LocaleList(localesArray);
            config.setLocales(newLocaleList);
        } else if (AppUtil.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            config.setLocale(locale);
        } else {
            // Below API 17, createConfigurationContext is unavailable, so the app's Resources are
            // updated in place and the same context is returned.
            config.locale = locale;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
            return context;
        }
        return context.createConfigurationContext(config);
    }

    /**
     * 统一语言代码为后端格式
     */
    public static String normalizeLangCode(String langCode) {
        // langCode must be non-null. Only zh_TW and codes containing "en" change; zh_CN, zh_HK and
        // all others pass through.
        if (langCode.equals("zh_TW")) {
            return "zh_HK"; // 统一繁体中文代码
        }
        if (langCode.contains("en")) {
            return "en"; // 统一英文代码
        }
        return langCode; // 其他直接返回
    }

    public static String getSystemLanguage() {
        Locale locale;
        try {
            locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        } catch (Exception ignored) {
            if (AppUtil.isSdkAtLeast(Build.VERSION_CODES.N)) {
                // 面向 API 24+ 的普通应用：通过 LocaleList 获取当前用户首选项
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Resources.getSystem().getConfiguration().locale;
            }
        }
        // Gives language_COUNTRY when a country is set, such as en_US, and otherwise just the
        // language, such as en.
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    /**
     * 获取语言
     */
    public String getLanguage() {
        // Never returns empty: zh_CN is returned until a language is loaded.
        return TextUtils.isEmpty(language) ? "zh_CN" : language;
    }
}
