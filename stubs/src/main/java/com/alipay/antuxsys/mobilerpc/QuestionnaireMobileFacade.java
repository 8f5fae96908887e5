/* Stand-in for the survey server's RPC interface (com.alipay.antuxsys.mobilerpc): the server is not rebuilt. See README. */
package com.alipay.antuxsys.mobilerpc;

import com.alipay.antuxsys.mobilerpc.request.JudgeShowQuestionnaireRequestPB;
import com.alipay.antuxsys.mobilerpc.result.JudgeShowQuestionnaireResultPB;

/** Asks the survey server whether the signed-in user is one a survey is meant for. */
public interface QuestionnaireMobileFacade {
    JudgeShowQuestionnaireResultPB judgeShowQuestionnaire(JudgeShowQuestionnaireRequestPB request);
}
