/*
 * Checks which init jobs have finished and asks for missing ones to run again. Job class names are
 * grouped into check lists. isJobInitFinshed compares one list with the shared InitJobMap of
 * finished names. For each absent name, changeStringToFlag turns it into a code, and that code is
 * posted to InitJobMonitorHandler, whose main-thread handler runs the matching job again.
 */
package com.taobao.quatavio.etc.initutils;

import android.os.Message;

import com.taobao.quatavio.utils.LaunchLog;

public class InitJobCheck {
    /**
     * Codes sent as Message.what. InitJobMonitorHandler switches on these same values, so a new
     * code needs a case there and a branch in changeStringToFlag.
     */
    public static final int INIT_MTOP = 1 ;
    public static final int INIT_LOGINSDk = 2;
    public static final int INIT_TBLOGININIT = 3;
    public static final int INIT_WEEX = 4;
    public static final int APPFORGROUNDOBSERVER = 5 ;
    public static final int INIT_USERTRACE = 6;
    public static final int INIT_JSPLUGIN = 7;
    public static final int INIT_WVPLUGINREGISTER = 8;
    public static final int INIT_LOGGER = 9;
    public static final int INIT_AUS = 16 ;
    public static final int INIT_POWERMSG = 17;
    public static final int INIT_PHENIX = 18;
    public static final int INIT_DAOSESSION = 19;
    public static final int INIT_SHARE = 20;
    public static final int INIT_COMMITAPPLAUNTS = 21;
    public static final int INIT_DOWNLOAD  = 22;
    public static final int INIT_ACCS = 23;
    public static final int INIT_TLOG = 24;
    public static final int INIT_SECURITY= 25;
    public static final int INIT_WINDVANE = 33;
    public static final int INIT_MMKV = 34;


    /**
     * Its length, 15, is the count isJobInitFinshed compares with the map size; step 3 checks
     * every name in it.
     */
    public static final String initAllJonName[] = {"InitMtopJob", "InitLoginSDKJob", "InitWindVaneJob", "TbLoginInitJob",
            "InitWeexJob", "AppForgroundObserverJob","InitTlogJob", "InitJsPlugin",
            "InitWVPluginRegister", "InitLoggerJob", "InitSecurityJob", "InitPhenixJob", "CommitAppLaunTsJob",
            "InitDownloadJob", "InitArActivityJob"};


    public static final String initFirstCheckJobName[] = {"InitMtopJob", "InitSecurityJob", "AppForgroundObserverJob",
            "InitWindVaneJob", "InitLoginSDKJob" , "TbLoginInitJob","InitTlogJob"};


    public static final String initSecondCheckJobName[] = {"InitLoggerJob", "InitJsPlugin", "InitPhenixJob", "InitWeexJob",
            "InitWVPluginRegister"};


    public static final String initThirdCheckJobName[] = {"CommitAppLaunTsJob", "InitDownloadJob"};


    /**
     * Exact, case-sensitive match on class-name strings: for example "JobMMKV" gives 34, and any
     * name without a branch gives -1. A null name throws, because equals is called on it.
     */
    public static int changeStringToFlag(String name) {
        if (name.equals("InitMtopJob")) {
            return INIT_MTOP;
        } else if (name.equals("InitLoginSDKJob")) {
            return INIT_LOGINSDk;
        } else if (name.equals("TbLoginInitJob")) {
            return INIT_TBLOGININIT;
        } else if (name.equals("InitWeexJob")) {
            return INIT_WEEX;
        } else if (name.equals("AppForgroundObserverJob")) {
            return APPFORGROUNDOBSERVER;
        } else if (name.equals("InitUsertrackJob")) {
            return INIT_USERTRACE;
        } else if (name.equals("InitJsPlugin")) {
            return INIT_JSPLUGIN;
        } else if (name.equals("InitWVPluginRegister")) {
            return INIT_WVPLUGINREGISTER;
        } else if (name.equals("InitLoggerJob")) {
            return INIT_LOGGER;
        } else if (name.equals("InitAUSJob")) {
            return INIT_AUS;
        }  else if (name.equals("InitPowermsgJob")) {
            return INIT_POWERMSG;
        } else if (name.equals("InitPhenixJob")) {
            return INIT_PHENIX;
        } else if (name.equals("InitDaoSessionJob")) {
            return INIT_DAOSESSION;
        } else if (name.equals("InitShareJob")) {
            return INIT_SHARE;
        } else if (name.equals("CommitAppLaunTsJob")) {
            return INIT_COMMITAPPLAUNTS;
        } else if (name.equals("InitDownloadJob")) {
            return INIT_DOWNLOAD;
        } else if (name.equals("InitAccsJob")) {
            return INIT_ACCS;
        } else if (name.equals("InitTlogJob")) {
            return INIT_TLOG;
        } else if (name.equals("InitSecurityJob")) {
            return INIT_SECURITY;
        } else if (name.equals("InitWindVaneJob")) {
            return INIT_WINDVANE;
        }else if (name.equals("JobMMKV")) {
            return INIT_MMKV;
        }else {
            return -1;
        }
    }


    /**
     * step determines which group of check list is used
     * 0 =  first group        1 = second group         2 = third group        3 = all group
     */
    public static boolean isJobInitFinshed(int step , InitJobMap initJobMap) {
        LaunchLog.log("check step is :" + step);

        // Only counts are compared, not keys: any 15 entries end the check with true whatever
        // names they hold, while 14 or 16 entries do not.
        if(initAllJonName.length == initJobMap.size()){
            LaunchLog.log("all job has been inited finished");
            return true;
        }

        long checkStartTime = System.currentTimeMillis();


        // An out-of-range step is logged and reported as true, the same result as the all-finished
        // case.
        if (step < 0 || step > 3) {
            LaunchLog.log("sorry,do nothing , the argurment of step is wrong , the choice value is :{ 0, 1, 2 ,3}");
            return true;
        }


        // step is 0..3 by this point, so one branch below always replaces this empty array.
        String[] tempJob = new String[0];
        if (step == 0) {
            tempJob = initFirstCheckJobName;
        } else if (step == 1) {
            tempJob = initSecondCheckJobName;
        } else if (step == 2) {
            tempJob = initThirdCheckJobName;
        } else if (step == 3) {
            tempJob = initAllJonName;
        }

        LaunchLog.log("isJobInitFinshed()  tempJob length is : " + tempJob.length);
        LaunchLog.log("isJobInitFinshed()  finishedMap size is : " + initJobMap.size());
        // Each listed name absent from the map triggers one request to run again, while present
        // names are only logged. For example, step 2 with "CommitAppLaunTsJob" present and
        // "InitDownloadJob" absent sends one message with what 22.
        for (int i = 0; i < tempJob.length; i++) {
            if (initJobMap.containsKey(tempJob[i]) == true) {
                LaunchLog.log("the job : " + tempJob[i] + " has  been first inited finished\u3002");
            } else {
                LaunchLog.log("the job : " + tempJob[i] + " has not been first inited finished, warning !!!!!!!!");

                //exeucte delay job
                Message msg = InitJobMonitorHandler.getJobHander().obtainMessage();
                // A name without a flag gives -1, which matches no case in the handler, so nothing
                // runs again for it.
                msg.what = changeStringToFlag(tempJob[i]);
                InitJobMonitorHandler.sendMessage(msg);
                JobInitTlog.log("the job : " + tempJob[i] + " has  been asked to initing again.");
                LaunchLog.log("the job : " + tempJob[i] + " has  been asked to initing again\u3002");

            }
        }

        long checkCosTime = System.currentTimeMillis() - checkStartTime;
        LaunchLog.log("the cos time for check job is :" + checkCosTime);
        // Reached whenever the size shortcut did not fire, even if every name in the chosen list
        // was present; true comes only from the two early returns.
        return false;

    }


}
