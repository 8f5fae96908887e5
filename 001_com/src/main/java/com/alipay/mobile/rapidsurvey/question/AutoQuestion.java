/*
 * Base for questions that appear on their own when a page is reached. It holds the page, invite
 * action, exposure-sampling and cooling-cycle settings that parseInfo reads from JSON. trigger
 * asks triggerable for a one-time random exposure roll, then has the subclass build a page task
 * and starts it. Once invited, onInvite either calls invite directly or first runs a server check
 * of user attributes on a background executor. available adds the cooling-cycle check to the
 * parent's checks, and checkBlackList can switch to the target-page-aware blacklist check.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.os.SystemClock;

import com.alipay.antuxsys.mobilerpc.QuestionnaireMobileFacade;
import com.alipay.antuxsys.mobilerpc.request.JudgeShowQuestionnaireRequestPB;
import com.alipay.antuxsys.mobilerpc.result.JudgeShowQuestionnaireResultPB;
import com.alipay.mobile.columbus.common.ConcurrentResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.RpcResolver;
import com.alipay.mobile.columbus.common.StrategyResolver;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自动出卷/出邀约条的问卷
 */
public abstract class AutoQuestion extends Question {

    /**
     * 页面参数
     */
    public Page mTargetPage;

    /**
     * Default cooling cycle is 2 * 60 * 60 * 1000 = 7,200,000 ms (2 hours). parseInfo replaces it
     * only when the config value is positive.
     */
    public String triggerPage;

    /**
     * 匹配动作：1.invite，触发动作即出邀约条，2.rpc,通过rpc询问服务端结果后再接着下一步动作
     */
    public String matchAcion;

    /**
     * 是否是小程序页面
     */
    public boolean isTinyApp;

    /*-----曝光控制属性-----*/
    /**
     * 曝光随机数上限，大于0表示需要判断曝光率
     */
    public int scaleMax = 0;
    /**
     * 曝光计算方式
     */
    public int calcType = 1;
    /**
     * 曝光率区间[ratioLowerLimit,ratioUpperLimit)
     */
    public int ratioLowerLimit = 0;
    /**
     * Exposure is sampled only when scaleMax > 0 and ratioUpperLimit > ratioLowerLimit. With the
     * default 0/0 range, expose always returns true.
     */
    public int ratioUpperLimit = 0;
    /*----end  曝光控制属性-----*/

    /**
     * 冷却周期，问卷邀约时间间隔
     */
    public long coolingCycle = 2 * 60 * 60 * 1000;

    /**
     * 停留时长
     */
    public long stayHome = 0;

    public AutoQuestion(String questionId, int questionType) {
        super(questionId, questionType);
    }

    /**
     * 校验用户属性
     */
    private void verifyUserAttributes(final Activity activity, final RapidSurveyCallback rapidSurveyCallback) {
        // Status 1 invites at once, and -1 asks the server. Any other status ends here with no
        // invite and no callback.
        int uasStatus = StrategyResolver.judgeShowQuestionnaire(questionId);
        if (uasStatus == 1) {
            invite(activity, rapidSurveyCallback);
        } else if (uasStatus == -1)  {
            // The RPC is synchronous, so this method must run off the UI thread; onInvite submits
            // it to ConcurrentResolver for that reason.
            long beginTime = SystemClock.elapsedRealtime();
            JudgeShowQuestionnaireRequestPB requestPB = new JudgeShowQuestionnaireRequestPB();
            requestPB.uuid = questionId;

            QuestionnaireMobileFacade questionnaireMobileFacade = RpcResolver.getRpcProxy(QuestionnaireMobileFacade.class);
            try {
                JudgeShowQuestionnaireResultPB resultPB = questionnaireMobileFacade.judgeShowQuestionnaire(requestPB);
                LogUtil.info("[Questionnaire]Question", "查询用户标签是否匹配结果:" + resultPB.showFlag);
                if (resultPB.showFlag) {
                    // The timer covers only the RPC. For example, a positive answer that takes
                    // 3200 ms fails the 3000 ms limit and is silently dropped.
                    long endTime = SystemClock.elapsedRealtime();
                    long costTime = endTime - beginTime;
                    LogUtil.info("[Questionnaire]Question", "查询用户结果耗时:" + costTime);
                    // 如果匹配到了用户属性，且耗时在3秒内，则出卷/出邀约条
                    if (costTime <= 3000) {
                        invite(activity, rapidSurveyCallback);
                    }
                }
            } catch (Exception e) {
                // A failed RPC, or a null proxy or result, ends up here, so no invite is shown.
                LogUtil.warn("[Questionnaire]Question", "查询用户标签异常", e);
            }
        }
    }

    @Override
    public boolean available() {

        // In debuggable mode both the cooling cycle and every check in super.available() are
        // skipped.
        if (isDebuggable()) {
            LogUtil.info("[Questionnaire]Question", "开发模式，问卷无脑可用");
            return true;
        }

        return checkCoolingCycle() && super.available();
    }

    @Override
    public boolean checkBlackList(Activity topActivity) {
        boolean hitBlackList;
        // 黑名单豁免类型为2时，同时校验是否是目标页面
        if (blackListExemption == 2) {
            LogUtil.info("[Questionnaire]Question", "验黑名单配置，并校验是否是目标页面");
            BlackListResolver blackListResolver = Questionnaire.getInstance().getBlackListResolver();
            // Unlike the one-argument check, this also counts the target page itself as a hit. As
            // with every BlackListResolver check, true means the page may show the invite.
            hitBlackList = blackListResolver.check(topActivity, mTargetPage.name);
        } else {
            // 按原来方式进行黑名单校验
            hitBlackList = super.checkBlackList(topActivity);
        }
        return hitBlackList;
    }

    protected boolean checkCoolingCycle() {
        // Example: if lastInviteDate is 10:00 and the cycle is 2 hours, this returns false until
        // 12:00. A cycle of zero or less turns the check off.
        if (coolingCycle <= 0 || System.currentTimeMillis() >= lastInviteDate + coolingCycle) {
            return true;
        }
        LogUtil.info("[Questionnaire]", "上次展示时间小于时间间隔，不可用");
        return false;
    }

    /**
     * 当前是否命中曝光
     */
    public boolean expose() {

        if (scaleMax <= 0 || ratioUpperLimit <= ratioLowerLimit) {
            return true;
        }

        // Example: with scaleMax 100 and range [0,30), localScale is uniform in 0..99, so about
        // 30% of rolls return true.
        int localScale = new Random().nextInt(scaleMax);
        LogUtil.info("[Questionnaire]", "问卷[" + questionId + "]灰度范围[" + ratioLowerLimit + "," + ratioUpperLimit + ")，本地随机数:" + localScale);
        if (localScale >= ratioLowerLimit && localScale < ratioUpperLimit) {
            return true;
        }

        return false;
    }

    public void onInvite(final Activity activity, final RapidSurveyCallback rapidSurveyCallback) {
        if ("rpc".equals(matchAcion)) {
            LogUtil.info("[Questionnaire]Question", "需要到服务端校验用户属性，判断是否出邀约条");
            ConcurrentResolver.execute(4, new Runnable() {
                @Override
                public void run() {
                    verifyUserAttributes(activity, rapidSurveyCallback);
                }
            });
        } else {
            LogUtil.info("[Questionnaire]Question", "可以直接出邀约条");
            invite(activity, rapidSurveyCallback);
        }
    }

    @Override
    public void parseInfo(JSONObject jo) {
        super.parseInfo(jo);

        if (jo != null) {

            // 解析邀约控制信息，匹配动作和冷却周期
            matchAcion = jo.optString("matchAction", "invite");
            // -1 is a sentinel for a missing key. It fails the > 0 test and keeps the default
            // cycle.
            int cooling = jo.optInt("coolingcycle", -1);
            if (cooling > 0) {
                // 配置里是按小时间隔，因此这里需要转换为毫秒间隔
                this.coolingCycle = cooling * 3600L * 1000;
            }

            // 曝光控制
            int scaleMaxTemp = jo.optInt("scalemax", 0);
            if (scaleMaxTemp > 0) {
                this.scaleMax = scaleMaxTemp;
                int calcTypeTemp = jo.optInt("calctype", 1);
                if (calcTypeTemp > 0) {
                    this.calcType = calcTypeTemp;
                }
                JSONArray ratio = jo.optJSONArray("exposeratio");
                // Only a two-element array is read. Otherwise the range stays at its previous
                // values, which by default make expose return true.
                if (ratio != null && ratio.length() == 2) {
                    try {
                        ratioLowerLimit = ratio.getInt(0);
                        ratioUpperLimit = ratio.getInt(1);
                    } catch (Exception e) {
                        LogUtil.warn("[Questionnaire]", "解析问卷曝光率异常", e);
                    }
                }
            }
        }
    }

    /**
     * 创建任务
     */
    protected abstract AbstractPageTask createTask(String sourcePage, Activity rootActivity);

    public boolean trigger(String sourcePage, Activity rootActivity) {
        // triggerable records this question as triggered even when createTask then returns null,
        // so a later call skips the exposure roll.
        if (triggerable(sourcePage)) {
            AbstractPageTask task = createTask(sourcePage, rootActivity);
            LogUtil.info("[Questionnaire]Question", "当前触发的task:" + task);
            if (task != null) {
                task.setTriggerPageName(sourcePage);
                task.start();
                return true;
            }
        }

        return false;
    }

    /**
     * 当前是否能触发
     *
     * @param sourcePageName 主动触发路由名
     * @return true可触发，false不可触发
     */
    protected boolean triggerable(String sourcePageName) {
        // The triggered set lives in the shared TaskTrigger singleton, so every question and task
        // sees the same state.
        TaskTrigger taskTrigger = TaskTrigger.getsInstance();

        // 如果当前任务没有触发过，则需要校验当前曝光结果
        if (!taskTrigger.mTriggerdAutoQuestions.contains(this) && !expose()) {
            return false;
        }

        taskTrigger.mTriggerdAutoQuestions.add(this);
        return true;
    }
}
