/*
 * Loads the survey configuration, turns each configured entry into a Question or AutoQuestion and
 * keeps them in one shared instance per process. Class loading picks a main-process or
 * lite-process resolver, registers the matching IPC side and, on a worker thread, reads the
 * extension config and builds the encrypted device info. The constructor hands the total-switch
 * JSON to parse, which applies frequency and timing settings, restores saved answer and invite
 * history, then resolves each listed question id to its own config and follows any next_item
 * chain. Questions are indexed by id in questions and, when they target pages, queued per page
 * name in priority order; save writes the history and each question's action JSON back through the
 * resolver on the worker thread.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.text.TextUtils;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.H5Resolver;
import com.alipay.mobile.columbus.common.IpcResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.ProcessResolver;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.alipay.mobile.rapidsurvey.api.QuestionProcessResolver;
import com.alipay.mobile.rapidsurvey.autoquestion.PageBackInviteQuestion;
import com.alipay.mobile.rapidsurvey.autoquestion.PageBackQuestion;
import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestion;
import com.alipay.mobile.rapidsurvey.autoquestion.PageStayQuestion;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behaviorquestion.BehaviorQuestion;
import com.alipay.mobile.rapidsurvey.experience.ExperienceQuestion;
import com.alipay.mobile.rapidsurvey.liteproc.LiteProcessResolver;
import com.alipay.mobile.rapidsurvey.targetedquestion.ActiveServiceBackTargetedQuestion;
import com.alipay.mobile.rapidsurvey.targetedquestion.PageStayTargetedQuestion;
import com.alipay.mobile.rapidsurvey.targetedquestion.TargetedQuestion;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问卷调查class
 * 该类也允许多个实例
 */
public class Questionnaire {
    public static final String TAG = "[Questionnaire]";
    /**
     * Volatile so the double-checked locking in getInstance and getInstanceLite never hands out a
     * half-built instance; newInstance can replace it at any time.
     */
    private static volatile Questionnaire sInstance;
    // 上次答卷日期
    public long lastAnswerDate;
    // 上次答卷的问卷编号
    public String lastAnswerIndex;
    // 上次邀请参与问卷时间
    public long lastInviteDate;
    // 上次邀请参与问卷时的编号
    public String lastInviteIndex;
    // 问卷调查接口
    public static QuestionProcessResolver sQuestionProcessResolver;
    // 拦截弹窗时长：默认15秒
    public long displayTime = 15000;
    // 频次：默认次数
    public int impressions = 3;
    // 频次：拉长天数
    public int durationDayCnt = 14;
    // 频次：拉长间隔
    public int cooldownDayCnt = 90;

    // 返回首页时长:默认1s
    public long back2HomeDuration = 1000;
    // 停留首页时长： 默认15s
    public long stayHomeDuration = 15000;
    // 再次停留时长：默认2s
    public long stayHomeAgainDuration = 2000;
    // 问卷调查开关
    public String open;
    // 问卷信息
    public ConcurrentHashMap<String, Question> questions = new ConcurrentHashMap<>();
    // 自动问卷信息: 按照页面分类[key:页面名]
    public ConcurrentHashMap<String, TreeMap<String, AutoQuestion>> autoQuestions = new ConcurrentHashMap<>();
    // 本地问卷操作信息
    private JSONObject localActionsJson;
    // 问卷优先级
    private JSONObject type2PriorityJson;
    // 黑名单配置
    private BlackListResolver mBlackListResolver;

    /**
     * Lazily parsed cache of every question config seen by a non-main process; it stays null until
     * the first successful read in getQuestionConfigByIndex.
     */
    private JSONObject liteQuestionConfigJson;

    // 是否允许上传设备信息
    public static boolean isUploadDeviceInfo = false;
    // 设备信息（注意日志中禁止打印该变量）
    private static volatile String sDeviceInfo;
    // RSA公钥
    private static String rsaKey;


    // 进程判断
    static {
        // The resolver must be chosen here, before any instance exists, because the constructor,
        // parseExtConfig and every config read go through sQuestionProcessResolver.
        if (ProcessResolver.isMainProcess()) {
            sQuestionProcessResolver = new MainProcessResolver();
            IpcResolver.registerIpcMsgServer();
        } else {
            sQuestionProcessResolver = new LiteProcessResolver();
            IpcResolver.registerIpcMsgClient();
        }
        // Only schedules work on the worker thread, so getDeviceInfo can return null until that
        // task has run.
        initDeviceInfo();
        H5Resolver.registerJsapi();
    }

    /**
     * Private so instances come only from getInstance, getInstanceLite or newInstance; parse runs
     * before onInit, so the resolver sees a fully parsed configuration.
     */
    private Questionnaire() {
        // 解析开关
        String content = sQuestionProcessResolver.getConfig("questionnaire_total_switch");
        parse(content);
        sQuestionProcessResolver.onInit();
    }


    /**
     * Puts product id, product version and utdid into one JSON object and encrypts its text with
     * rsaKey; on any failure sDeviceInfo keeps its previous value.
     */
    public static void generateDeviceInfo() {
        try {
            JSONObject deviceInfoJson = new JSONObject();
            deviceInfoJson.put("productId", SurveyUtil.getProductId());
            deviceInfoJson.put("productVersion", SurveyUtil.getProductVersion());
            deviceInfoJson.put("utdid", SurveyUtil.getUtdid());
            // Depends on parseExtConfig having set rsaKey, which is why initDeviceInfo runs it
            // first in the same task.
            sDeviceInfo = SurveyUtil.encrypt(deviceInfoJson.toString(), rsaKey);
            LogUtil.info(TAG, "生成设备信息成功：" + sDeviceInfo.length() + ", key:" + rsaKey.length());
        } catch (Throwable throwable) {
            LogUtil.warn(TAG, "生成设备信息异常", throwable);
        }
    }

    /**
     * 获取设备信息
     *
     * @return
     */
    public static String getDeviceInfo() {
        // Holds ciphertext from generateDeviceInfo, or null before that task has finished or if
        // encryption failed.
        return sDeviceInfo;
    }

    /**
     * Double-checked locking on Questionnaire.class, the same lock that static synchronized
     * newInstance takes, so creation and replacement never overlap.
     */
    public static Questionnaire getInstance() {
        if (sInstance == null) {
            synchronized (Questionnaire.class) {
                if (sInstance == null) {
                    sInstance = new Questionnaire();
                }
            }
        }
        return sInstance;
    }

    /**
     * Same code path as getInstance and shares the same sInstance, so both return the same object.
     */
    public static Questionnaire getInstanceLite() {
        if (sInstance == null) {
            synchronized (Questionnaire.class) {
                if (sInstance == null) {
                    sInstance = new Questionnaire();
                }
            }
        }
        return sInstance;
    }


    /**
     * Puts a question into the queue of one page, creating that page's TreeMap on first use; the
     * comparator reads priority from questions, so the question must already be registered through
     * addQuestion, as parseQuestionInfo does before calling addAutoQuestions.
     */
    private void addToQueue(AutoQuestion autoQuestion, Page targetPage) {
        TreeMap<String, AutoQuestion> queue = autoQuestions.get(targetPage.name);
        if (queue == null) {
            // 按优先级排序，优先级相同时不视为同一项
            queue = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String q1, String q2) {
                    // The same id compares as equal, so putting the same question again replaces
                    // its entry instead of adding a second copy.
                    if (q1.equals(q2)) {
                        return 0;
                    }
                    Question question1 = questions.get(q1);
                    Question question2 = questions.get(q2);
                    // Lower priority values sort first, and ties return 1 so two different
                    // questions with equal priority both stay; for example priorities 2 and 5
                    // place the priority-2 question ahead, while two priority-3 questions keep
                    // their insertion order.
                    return question1.priority == question2.priority ? 1 : (question1.priority - question2.priority);
                }
            });
            autoQuestions.put(targetPage.name, queue);
        }

        // Keyed by question id; getAutoQuestionInfo finds entries by scanning values in this
        // priority order.
        queue.put(autoQuestion.questionId, autoQuestion);
    }

    /**
     * 通过进程解析器获取本地保存的问卷调查信息
     *
     * @return
     */
    private String getLocalInfo() {
        LogUtil.info(TAG, "getLocalInfo via resolver:" + sQuestionProcessResolver);
        // An empty string makes the JSONObject constructor in parse throw, which that method
        // catches, so no history is restored.
        return sQuestionProcessResolver == null ? "" : sQuestionProcessResolver.getLocalInfo();
    }

    /**
     * 通过问卷编号获取问卷配置信息
     *
     * @param index
     * @return
     */
    private String getQuestionConfigByIndex(String index) {
        String questionConfig;
        // The main process reads each question config straight from the resolver, while other
        // processes read from one combined JSON supplied by LiteProcessResolver.
        if (ProcessResolver.isMainProcess()) {
            // 主进程直接从配置获取
            questionConfig = sQuestionProcessResolver.getConfig(index);
        } else {
            try {
                if (liteQuestionConfigJson == null) {
                    // Parsed once and reused for later ids; if parsing throws, the cache stays
                    // null and the next call tries again.
                    liteQuestionConfigJson = new JSONObject(LiteProcessResolver.getLiteProcessQuestionConfigs());
                }
                // optString yields an empty string for an unknown id, and callers skip empty
                // content.
                questionConfig = liteQuestionConfigJson.optString(index);
            } catch (Exception e) {
                LogUtil.warn(TAG, e);
                questionConfig = "";
            }
        }

        LogUtil.info(TAG, "问卷[" + index + "]内容:" + (TextUtils.isEmpty(questionConfig) ? "null" : "not null"));
        return questionConfig;
    }


    /**
     * 初始化：生成设备信息
     */
    public static void initDeviceInfo() {
        // parseExtConfig must finish before generateDeviceInfo because it supplies the RSA key;
        // both run off the calling thread.
        ColumbusWorkThread.runTask(new Runnable() {
            @Override
            public void run() {
                parseExtConfig();
                generateDeviceInfo();
            }
        });
    }

    /**
     * Tells the resolver first, then replaces the shared instance with one freshly parsed from the
     * current config; holders of the old instance keep using the old object.
     */
    public static synchronized Questionnaire newInstance() {
        LogUtil.info(TAG, "创建新实例");
        sQuestionProcessResolver.onNewInstance();
        sInstance = new Questionnaire();
        return sInstance;
    }

    /**
     * 解析问卷开关配置
     *
     * @param content
     */
    private void parse(String content) {
        LogUtil.info(TAG, "问卷开关配置:" + content);
        // With no switch config, every field keeps its default, open stays null and isOpen reports
        // true, but no questions are loaded.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);
            // 开关配置
            open = jsonObject.optString("open");
            // When the switch is off, parsing stops here, so no history is restored, no questions
            // are loaded and nothing is saved.
            if (!isOpen()) {
                return;
            }

            // 频次次数
            int impressionsTmp = jsonObject.optInt("impressions");
            // Each setting overrides the default only when it is positive, so a missing key, which
            // optInt reads as 0, keeps the default.
            if (impressionsTmp > 0) {
                impressions = impressionsTmp;
            }
            // 拉长天数
            int durationDayCntTmp = jsonObject.optInt("duration_day_cnt");
            if (durationDayCntTmp > 0) {
                durationDayCnt = durationDayCntTmp;
            }
            // 冷却天数
            int cooldownDayCntTmp = jsonObject.optInt("cooldown_day_cnt");
            if (cooldownDayCntTmp > 0) {
                cooldownDayCnt = cooldownDayCntTmp;
            }
            // 弹窗时长
            int displayTimeTmp = jsonObject.optInt("display_time");
            if (displayTimeTmp > 0) {
                // Config values are in seconds and fields in milliseconds: display_time 20 gives
                // 20000.
                displayTime = displayTimeTmp * 1000;
            }
            // 返回首页时长
            int back2HomeDurationTmp = jsonObject.optInt("backtohome");
            if (back2HomeDurationTmp > 0) {
                back2HomeDuration = back2HomeDurationTmp * 1000;
            }
            // 停留首页时长
            int stayHomeDurationTmp = jsonObject.optInt("stayhome");
            if (stayHomeDurationTmp > 0) {
                stayHomeDuration = stayHomeDurationTmp * 1000;
            }
            // 再次停留时长
            int stayHomeAgainDurationTmp = jsonObject.optInt("stayhomeagain");
            if (stayHomeAgainDurationTmp > 0) {
                stayHomeAgainDuration = stayHomeAgainDurationTmp * 1000;
            }
            // 读取本地问卷操作信息
            String localInfo = getLocalInfo();
            LogUtil.info(TAG, "本地保存的问卷信息：" + localInfo);
            // Failing to parse saved history only logs; the last-answer and last-invite fields
            // then keep their current values.
            try {
                JSONObject localActionsTmp = new JSONObject(localInfo);
                lastAnswerIndex = localActionsTmp.optString("lastAnswerIndex");
                lastAnswerDate = localActionsTmp.optLong("lastAnswerDate");
                lastInviteIndex = localActionsTmp.optString("lastInviteIndex");
                lastInviteDate = localActionsTmp.optLong("lastInviteDate");
                localActionsJson = localActionsTmp.optJSONObject("index");
            } catch (Exception e) {
                LogUtil.warn(TAG, e);
            }
            // Guarantees a non-null action store before questions are parsed and saved, including
            // when the saved data has no index object.
            if (localActionsJson == null) {
                localActionsJson = new JSONObject();
            }
            // 优先级
            type2PriorityJson = jsonObject.optJSONObject("type2priority");
            // 黑名单
            mBlackListResolver = new BlackListResolver();
            mBlackListResolver.parse(jsonObject.optJSONObject("blacklist"));
            // 问卷业务
            parseQuestionnaireBiz(jsonObject);

            // Writes the restored history plus each parsed question's actions back to storage
            // right after loading.
            save();
        } catch (Exception exception) {
            LogUtil.warn(TAG, "解析问卷调查异常", exception);
        }
    }

    /**
     * 扩展配置
     */
    public static void parseExtConfig() {
        String extValue = sQuestionProcessResolver.getConfig("questionnaire_ext_config");
        if (!TextUtils.isEmpty(extValue)) {
            try {
                JSONObject jsonObject = new JSONObject(extValue);
                // 是否允许上传设备信息
                isUploadDeviceInfo = "yes".equalsIgnoreCase(jsonObject.optString("devInfo", ""));
                // rsa公钥
                rsaKey = jsonObject.optString("rsaKey");
            } catch (Exception e) {
                LogUtil.warn(TAG, e);
            }
        }

        // Falls back to the key from SurveyUtil whenever the extension config has no usable
        // rsaKey.
        if (TextUtils.isEmpty(rsaKey)) {
            rsaKey = SurveyUtil.getRsaKey();
        }
    }

    /**
     * 递归解析连锁问卷配置
     *
     * @param jsonObject
     */
    private void parseNextTotalSwitch(JSONObject jsonObject) {
        // Each linked config can list more question ids in index and name a further config in its
        // own next_item, so the chain is followed until next_item is empty or a config fails to
        // parse.
        final String nextId = jsonObject.optString("next_item");
        LogUtil.info(TAG, "开始解析next_item：" + nextId);
        if (TextUtils.isEmpty(nextId)) {
            return;
        }
        try {
            JSONObject nextItemJson = new JSONObject(sQuestionProcessResolver.getConfig(nextId));
            JSONArray indexes = nextItemJson.optJSONArray("index");
            if (indexes != null && indexes.length() > 0) {
                String index;
                String questionContent;
                for (int i = 0, length = indexes.length(); i < length; ++i) {
                    // Each id is handled on its own, so one bad entry is logged and the rest of
                    // the list still loads.
                    try {
                        index = indexes.getString(i);
                        questionContent = getQuestionConfigByIndex(index);
                        if (!TextUtils.isEmpty(questionContent)) {
                            parseQuestionInfo(index, questionContent, localActionsJson == null ? null : localActionsJson.optJSONObject(index));
                        }
                    } catch (Exception ie) {
                        LogUtil.warn(TAG, ie);
                    }
                }
            }
            // Recursion walks one step further down the chain after this config's questions are
            // added.
            parseNextTotalSwitch(nextItemJson);
        } catch (Exception e) {
            LogUtil.warn(TAG, "解析 next_total_switch异常：" + nextId, e);
        }
    }

    /**
     * 解析问卷信息
     *
     * @param index
     * @param questionContent
     */
    private Question parseQuestionInfo(String index, String questionContent, JSONObject actionJson) {
        // Picks a concrete class from type: with an android object, types 3, 4, 5, 2, 10003,
        // 10004, 6 and 7 become auto-triggered questions; without it, types 1, 10001 and 10006
        // become plain or targeted questions; any other type yields null and registers nothing.
        Question question = null;
        // 具体问卷的内容
        try {
            AutoQuestion autoQuestion = null;
            JSONObject jsonObject = new JSONObject(questionContent);
            // 问卷类型
            int type = jsonObject.optInt("type");
            JSONObject androidConfig = jsonObject.optJSONObject("android");
            if (androidConfig != null) {
                // 自动触发的问卷：
                if (type == 3) {
                    LogUtil.info(TAG, "自动触发问卷：" + index);
                    autoQuestion = new PageQuestion(index, type);
                    question = autoQuestion;
                } else if (type == 4) {
                    LogUtil.info(TAG, "自动触发问卷：" + index);
                    autoQuestion = new PageStayQuestion(index, type);
                    question = autoQuestion;
                } else if (type == 5) {
                    LogUtil.info(TAG, "自动拦截问卷：" + index);
                    autoQuestion = new PageBackQuestion(index, type);
                    question = autoQuestion;
                    // 服务体验触发的问卷
                } else if (type == 2) {
                    LogUtil.info(TAG, "体验监测问卷：" + index);
                    autoQuestion = new ExperienceQuestion(index, type);
                    question = autoQuestion;
                } else if (type == 10003) {
                    LogUtil.info(TAG, "自动触点精准运营问卷：" + index);
                    autoQuestion = new TargetedQuestion(index, type);
                    question = autoQuestion;
                    // 页面触点精准运营问卷
                } else if (type == 10004) {
                    LogUtil.info(TAG, "自动触点精准运营问卷：" + index);
                    autoQuestion = new PageStayTargetedQuestion(index, type);
                    question = autoQuestion;
                } else if (type == 6) {
                    LogUtil.info(TAG, "页面返回弱打扰问卷：" + index);
                    autoQuestion = new PageBackInviteQuestion(index, type);
                    question = autoQuestion;
                } else if (type == 7) {
                    LogUtil.info(TAG, "页面返回弱打扰问卷：" + index);
                    autoQuestion = new BehaviorQuestion(index, type);
                    question = autoQuestion;
                }

                if (question != null) {
                    // In this branch parseAction is called even when no saved actions exist,
                    // whereas the non-android branch skips it for null.
                    question.parseAction(actionJson);
                    question.parseInfo(jsonObject);
                    // Priority is looked up by the type number as a string, defaulting to 0: with
                    // type2priority {"4":2}, a type 4 question gets priority 2 and a type 3
                    // question gets 0.
                    if (type2PriorityJson != null) {
                        // 设置优先级
                        question.priority = type2PriorityJson.optInt(String.valueOf(question.type), 0);
                    }
                    // Must come before addAutoQuestions, whose queue comparator reads priorities
                    // from questions.
                    addQuestion(question);
                    addAutoQuestions(autoQuestion);
                }
            } else {
                if (jsonObject.optInt("type") == 1) {
                    LogUtil.info(TAG, "普通问卷：" + index);
                    question = new Question(index, type);
                } else if (type == 10001) {
                    LogUtil.info(TAG, "sdk接入精准运营问卷：" + index);
                    question = new TargetedQuestion(index, type);
                } else if (type == 10006) {
                    LogUtil.info(TAG, "sdk接入精准运营问卷：" + index);
                    question = new ActiveServiceBackTargetedQuestion(index, type);
                }
                if (question != null) {
                    if (actionJson != null) {
                        question.parseAction(actionJson);
                    }
                    question.parseInfo(jsonObject);
                    addQuestion(question);
                }
            }
            // A displayTime of -1 from parseInfo means none was configured for the question, so it
            // takes the global displayTime, 15000 ms unless display_time overrode it.
            if (question != null && question.displayTime == -1) {
                question.displayTime = displayTime;
            }
            return question;
        } catch (Exception e) {
            LogUtil.warn(TAG, "解析问卷信息异常", e);
            return null;
        }
    }

    /**
     * 解析问卷信息
     *
     * @param inputJson
     */
    private void parseQuestionnaireBiz(JSONObject inputJson) {
        JSONArray indexes = inputJson.optJSONArray("index");
        // The next_item chain is followed only when the top-level config lists at least one
        // question id.
        if (indexes != null && indexes.length() != 0) {
            String index;
            String questionContent;
            for (int i = 0, length = indexes.length(); i < length; ++i) {
                try {
                    index = indexes.getString(i);
                    questionContent = getQuestionConfigByIndex(index);
                    if (!TextUtils.isEmpty(questionContent)) {
                        parseQuestionInfo(index, questionContent, localActionsJson == null ? null : localActionsJson.optJSONObject(index));
                    }
                } catch (Exception e) {
                    LogUtil.warn(TAG, e);
                }
            }

            parseNextTotalSwitch(inputJson);
        }
    }

    /**
     * Copies the current action JSON of every loaded question into localActionsJson by id; entries
     * for ids that are no longer loaded are left in place.
     */
    private void saveActions() {
        if (questions == null || questions.isEmpty()) {
            return;
        }
        Collection<Question> questionCollection = questions.values();
        for (Question question : questionCollection) {
            if (question == null) {
                continue;
            }
            try {
                localActionsJson.put(question.questionId, question.getActionJson());
            } catch (Exception e) {
                LogUtil.warn(TAG, "问卷信息转换为json异常", e);
            }
        }
    }

    /**
     * 添加
     *
     * @param autoQuestion
     */
    public void addAutoQuestions(AutoQuestion autoQuestion) {
        if (autoQuestion == null || TextUtils.isEmpty(autoQuestion.questionId)) {
            return;
        }

        // An ExperienceQuestion is queued under each of its home pages, so one question can appear
        // in several page queues.
        if (autoQuestion instanceof ExperienceQuestion) {
            ExperienceQuestion experienceQuestion = (ExperienceQuestion) autoQuestion;
            if (experienceQuestion.mHomePages == null) {
                return;
            }
            for (Page page : experienceQuestion.mHomePages) {
                addToQueue(experienceQuestion, page);
            }
        } else {
            // 直接添加
            Page targetPage = autoQuestion.mTargetPage;
            // An auto question without a target page stays in questions but is never queued for
            // any page.
            if (targetPage == null) {
                return;
            }
            addToQueue(autoQuestion, targetPage);
        }
    }

    /**
     * 添加问卷信息
     *
     * @param question
     */
    public void addQuestion(Question question) {
        if (question == null || TextUtils.isEmpty(question.questionId)) {
            return;
        }

        // Rebuilds the map if it was ever set to null; an existing id is overwritten.
        if (questions == null) {
            questions = new ConcurrentHashMap<>();
        }
        questions.put(question.questionId, question);
        LogUtil.info(TAG, "添加问卷：" + question);
    }

    /**
     * 直接添加问卷
     *
     * @param questionId
     * @param questionContent
     */
    public void addQuestionFromJson(String questionId, String questionContent) {
        try {
            if (TextUtils.isEmpty(questionId) || TextUtils.isEmpty(questionContent)) {
                return;
            }

            // Reuses any saved actions stored under the same id, so re-adding a question keeps its
            // history.
            parseQuestionInfo(questionId, questionContent, localActionsJson == null ? null : localActionsJson.optJSONObject(questionId));
            LogUtil.info(TAG, "直接添加问卷成功：" + questionId);
        } catch (Exception e) {
            LogUtil.warn(TAG, e);
        }
    }

    public boolean containsKey(String key) {
        return questions == null ? false : questions.containsKey(key);
    }

    /**
     * 获取自动触发问卷信息
     *
     * @return
     */
    public AutoQuestion getAutoQuestionInfo(String pageName, String type) {
        // type is compared against question ids, and the first match in the page queue's priority
        // order is returned.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(pageName)) {
            return null;
        }

        if (autoQuestions == null || autoQuestions.isEmpty()) {
            return null;
        }

        TreeMap<String, AutoQuestion> treeMaps = autoQuestions.get(pageName);
        if (treeMaps == null) {
            return null;
        }
        Iterator<AutoQuestion> iterator = treeMaps.values().iterator();
        AutoQuestion autoQuestion;
        while (iterator.hasNext()) {
            autoQuestion = iterator.next();
            if (type.equals(autoQuestion.questionId)) {
                return autoQuestion;
            }
        }
        return null;
    }

    /**
     * 获取本地解析的黑名单
     *
     * @return
     */
    public BlackListResolver getBlackListResolver() {
        return mBlackListResolver;
    }

    /**
     * 获取问卷信息
     *
     * @param type
     * @return
     */
    public Question getQuestion(String type) {
        // The lookup key is a question id, whatever the parameter name says.
        if (TextUtils.isEmpty(type) || questions == null || questions.isEmpty()) {
            return null;
        }
        Question question = questions.get(type);
        LogUtil.info(TAG, "获取问卷：" + type + "结果：" + question);
        return question;
    }

    public boolean isOpen() {
        // Only an explicit NO, in any case, turns surveys off; a null or other value counts as
        // open.
        return !"NO".equalsIgnoreCase(open);
    }

    // 地区变化
    public void onRegionChange() {
        TaskTrigger.getsInstance().stopMonitorTrigger();
    }

    public void reparse() {
        LogUtil.info(TAG, "清除现有问卷信息并重新解析开关");
        // Both maps are emptied first, so if the switch is now off or the config is empty, no
        // questions remain while history fields keep their old values.
        questions.clear();
        autoQuestions.clear();
        String content = sQuestionProcessResolver.getConfig("questionnaire_total_switch");
        parse(content);
    }


    public void save() {
        // The snapshot is built on the calling thread and only the finished string is handed to
        // the worker thread, so later edits to the fields do not change what this call writes.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lastAnswerIndex", lastAnswerIndex);
            jsonObject.put("lastAnswerDate", lastAnswerDate);
            jsonObject.put("lastInviteIndex", lastInviteIndex);
            jsonObject.put("lastInviteDate", lastInviteDate);
            // 保存问卷调查历史信息
            LogUtil.info(TAG, "保存问卷调查信息");
            // Runs before index is added so the stored action map reflects every loaded question.
            saveActions();
            //保存到问卷消息
            jsonObject.put("index", localActionsJson);
        } catch (Exception e) {
            LogUtil.warn(TAG, "问卷调查转换为json异常", e);
        }
        final String localInfo = jsonObject.toString();
        ColumbusWorkThread.runTask(new Runnable() {
            @Override
            public void run() {
                sQuestionProcessResolver.saveLocalInfo(localInfo);
            }
        });
    }


    /**
     * 启动哥伦布
     */
    public boolean startMonitor() {
        // Starts the trigger monitor and the behavior engine only when the switch is open; the
        // return value tells the caller whether monitoring began.
        if (isOpen()) {
            LogUtil.info(TAG, "哥伦布开始监控, processName:" + ProcessResolver.getProcessName());
            // 触发器
            TaskTrigger.getsInstance().startMonitorTrigger();

            // 行为引擎
            BehaviorEngine.getInstance().start();
            return true;
        }
        return false;
    }

    /**
     * 保存问卷
     *
     * @param question
     */
    public void save(final Question question) {
        // Updates only this question's entry in localActionsJson instead of rebuilding every entry
        // as save() does.
        if (question == null) {
            return;
        }

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lastAnswerIndex", lastAnswerIndex);
            jsonObject.put("lastAnswerDate", lastAnswerDate);
            jsonObject.put("lastInviteIndex", lastInviteIndex);
            jsonObject.put("lastInviteDate", lastInviteDate);
            // 保存问卷调查历史信息
            LogUtil.info(TAG, "保存问卷调查信息");
            localActionsJson.put(question.questionId, question.getActionJson());
            //保存到问卷消息
            jsonObject.put("index", localActionsJson);
        } catch (Exception e) {
            LogUtil.warn(TAG, "问卷调查转换为json异常", e);
            // Unlike save(), a JSON failure here skips the write, so a partial snapshot is never
            // stored.
            return;
        }
        final String localInfo = jsonObject.toString();
        ColumbusWorkThread.runTask(new Runnable() {
            @Override
            public void run() {
                sQuestionProcessResolver.saveLocalInfo(localInfo);
            }
        });
    }


}
