/*
 * Holds the configuration of an experience-monitoring survey, read from the android object of the
 * JSON. It keeps the home pages where monitoring can start and the end pages that count as
 * completion. createTask matches the current page against the home pages and builds a native or H5
 * ExperienceTask bound to the matched page. That task later reads mEndPages and stayHome from this
 * object.
 */
package com.alipay.mobile.rapidsurvey.experience;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestion;
import com.alipay.mobile.rapidsurvey.question.Page;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 体验监测类问卷
 */
public class ExperienceQuestion extends PageQuestion {
    private static final String TAG = "[Questionnaire]ExperienceQuestion";
    /**
     * 监测首页信息列表 android
     */
    public List<Page> mHomePages;
    /**
     * 监测结果页信息列表 android
     */
    public List<Page> mEndPages;

    public ExperienceQuestion(String questionId, int inviteStyle) {
        super(questionId, inviteStyle);
    }

    @Override
    public boolean trigger(String currentPageName, Activity triggerPageActivity) {
        // Delegates unchanged to the parent trigger.
        return super.trigger(currentPageName, triggerPageActivity);
    }

    @Override
    protected AbstractPageTask createTask(String currentPage, Activity triggerPageActivity) {
        if (mHomePages != null) {
            // Home pages are checked in list order, and the first matching page of type view or h5
            // wins. A match with any other type is skipped and the search continues.
            for (Page p : mHomePages) {
                if (p == null) {
                    continue;
                }
                if (p.match(currentPage)) {
                    if ("view".equals(p.type)) {
                        ExperienceTask task = new NativeExperienceTask(this, triggerPageActivity);
                        task.setTriggerPage(p);
                        return task;
                    } else if ("h5".equals(p.type)) {
                        ExperienceTask task = new H5ExperienceTask(this, triggerPageActivity);
                        task.setTriggerPage(p);
                        return task;
                    }
                }
            }
        }
        // Returns null when no home pages are configured or none of them matches.
        return null;
    }


    @Override
    public void parseInfo(JSONObject json) {
        super.parseInfo(json);
        if (json != null) {
            JSONObject jsonMonitor = json.optJSONObject("android");
            if (jsonMonitor != null) {
                JSONArray array = jsonMonitor.optJSONArray("homepages");
                if (array != null) {
                    // 第一个有效的首页作为目标页
                    mHomePages = new LinkedList<>();
                    // An empty homepages array still yields an empty list, unlike endpage below,
                    // which stays null.
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            // getJSONObject throws for an entry that is not an object. The catch
                            // logs it and moves on, so one bad entry does not drop the rest.
                            Page p = Page.fromJson(array.getJSONObject(i));
                            if (p != null) {
                                // The first valid home page becomes the target only if mTargetPage
                                // is still null after the parent's parse.
                                if (mTargetPage == null) {
                                    mTargetPage = p;
                                }
                                mHomePages.add(p);
                            }
                        } catch (Exception e) {
                            LogUtil.warn(TAG, "解析体验监测首页异常", e);
                        }
                    }
                }
                array = jsonMonitor.optJSONArray("endpage");
                // An empty endpage array leaves mEndPages null, which
                // ExperienceTask.initEndPageSet treats the same as having no end pages.
                if (array != null && array.length() > 0) {
                    mEndPages = new LinkedList<>();
                    for (int i = 0, len = array.length(); i < len; i++) {
                        try {
                            Page p = Page.fromJson(array.getJSONObject(i));
                            if (p != null) {
                                mEndPages.add(p);
                            }
                        } catch (Exception e) {
                            LogUtil.warn(TAG, "解析体验监测结果页异常", e);
                        }
                    }
                }
            }
        }
    }
}
