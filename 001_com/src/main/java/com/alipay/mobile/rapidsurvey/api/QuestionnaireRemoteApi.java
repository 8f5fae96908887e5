/*
 * Declares the remote operations the questionnaire code calls: reporting behavior events, saving
 * status, exclusivity checks, config lookup and local information.
 */
package com.alipay.mobile.rapidsurvey.api;

public interface QuestionnaireRemoteApi {

    /**
     * 上报行为事件数据
     */
    public void request(String request, int tag);

    public void save(String status, int dbLimit);

    public boolean exclusiveCheck(String questionInfo);

    public String getConfig(String key);

    public String getLocalInfo();

    public String getLiteProcessQuestionConfigs();

}
