/* Stand-in for the survey server's RPC interface (com.alipay.antuxsys.mobilerpc): the server is not rebuilt. See README. */
package com.alipay.antuxsys.mobilerpc.result;

/** Whether the survey may be shown to the user. */
public class JudgeShowQuestionnaireResultPB {
    public boolean showFlag;
}
