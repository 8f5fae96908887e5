package com.alipay.mobile.rapidsurvey.api;

/**
 * What the questionnaire needs from the process it runs in: the main process reads the switches and
 * keeps the local record itself; a lite process asks the main one.
 */
public interface QuestionProcessResolver {
    String getConfig(String key);

    void saveLocalInfo(String info);

    String getLocalInfo();

    /** True when this question may be shown now (no other survey holds the user's attention). */
    boolean exclusiveCheck(String questionId);

    /** Records that the question was shown (exclusiveSize: how many surveys it shuts out). */
    void save(String questionId, int exclusiveSize);

    void onInit();

    void onNewInstance();
}
