/* Stand-in for the survey server's RPC interface (com.alipay.antuxsys.mobilerpc): the server is not rebuilt. See README. */
package com.alipay.antuxsys.mobilerpc.request;

/** The survey asked about. */
public class JudgeShowQuestionnaireRequestPB {
    public String uuid;
}
