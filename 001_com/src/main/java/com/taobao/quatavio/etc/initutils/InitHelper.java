/*
 * Declares the startup job plan. Process selectors match the running process name, and
 * createInitFlow registers each init job in one InitFlow with a group number from 1 to 4, a
 * selector, a boolean and a final number, then returns that flow in a map under APP_INIT_ACTION.
 * The two createJob helpers build IInitJob instances that only sleep, for a duration tied to a
 * name, when that name equals the tier they are given.
 */
package com.taobao.quatavio.etc.initutils;

import android.text.TextUtils;

import com.alibaba.android.initscheduler.IInitJob;
import com.alibaba.android.initscheduler.IProcessSelector;
import com.alibaba.android.initscheduler.InitFlow;
import com.taobao.quatavio.etc.initJob.AppForgroundObserverJob;
import com.taobao.quatavio.etc.initJob.CommitAppLaunTsJob;
import com.taobao.quatavio.etc.initJob.InitABTestJob;
import com.taobao.quatavio.etc.initJob.InitAUSJob;
import com.taobao.quatavio.etc.initJob.InitDaoSessionJob;
import com.taobao.quatavio.etc.initJob.InitDownloadJob;
import com.taobao.quatavio.etc.initJob.InitJsPlugin;
import com.taobao.quatavio.etc.initJob.InitLocationSDKJob;
import com.taobao.quatavio.etc.initJob.InitLoggerJob;
import com.taobao.quatavio.etc.initJob.InitLoginSDKJob;
import com.taobao.quatavio.etc.initJob.InitMtopJob;
import com.taobao.quatavio.etc.initJob.InitNewAccsJob;
import com.taobao.shoppingstreets.etc.initJob.InitPhenixJob;
import com.taobao.shoppingstreets.etc.initJob.InitPowermsgJob;
import com.taobao.shoppingstreets.etc.initJob.InitScreenConfigJob;
import com.taobao.shoppingstreets.etc.initJob.InitSecurityJob;
import com.taobao.shoppingstreets.etc.initJob.InitShareJob;
import com.taobao.shoppingstreets.etc.initJob.InitTlogJob;
import com.taobao.shoppingstreets.etc.initJob.InitUsertrackJob;
import com.taobao.shoppingstreets.etc.initJob.InitWVPluginRegister;
import com.taobao.shoppingstreets.etc.initJob.InitWeexJob;
import com.taobao.shoppingstreets.etc.initJob.InitWindVaneJob;
import com.taobao.quatavio.etc.initJob.LazyInitWXJob;
import com.taobao.quatavio.etc.initJob.TbLoginInitJob;

import java.util.HashMap;
import java.util.Map;

public class InitHelper {

    /**
     * Every selector here returns false for a null or empty name, then compares whole process
     * names exactly, so a prefix or an extra suffix never matches. This one accepts only the main
     * process name, with no ":" suffix.
     */
    public static IProcessSelector MAIN_PRO_SELECTOR = new IProcessSelector() {

        @Override
        public boolean isSelectedProcess(String procName) {
            if (TextUtils.isEmpty(procName)) {
                return false;
            }
            if (procName.equals("com.taobao.quatavio")) {
                return true;
            } else
                return false;
        }
    };
    /**
     * Accepts only the ":init" process.
     */
    public static IProcessSelector DAEMON_PRO_SELECTOR = new IProcessSelector() {

        @Override
        public boolean isSelectedProcess(String procName) {
            if (TextUtils.isEmpty(procName)) {
                return false;
            }
            if (procName.equals("com.taobao.quatavio:init")) {
                return true;
            } else
                return false;
        }
    };
    /**
     * Accepts the main process and the ":channel" process.
     */
    public static IProcessSelector MAIN_AND_CHANNEL_PRO_SELECTOR = new IProcessSelector() {

        @Override
        public boolean isSelectedProcess(String procName) {
            if (TextUtils.isEmpty(procName)) {
                return false;
            }
            if (procName.equals("com.taobao.quatavio") || procName.equals("com.taobao.quatavio:channel")) {
                return true;
            } else
                return false;
        }
    };
    /**
     * Accepts the main process, ":channel", and ":wml1" through ":wml5"; a ":wml6" name is
     * rejected.
     */
    public static IProcessSelector MAIN_AND_CHANNEL_AND_TBMIN_PRO_SELECTOR = new IProcessSelector() {

        @Override
        public boolean isSelectedProcess(String procName) {
            if (TextUtils.isEmpty(procName)) {
                return false;
            }
            if (procName.equals("com.taobao.quatavio") || procName.equals("com.taobao.quatavio:channel")
                    || procName.equals("com.taobao.quatavio:wml1") || procName.equals("com.taobao.quatavio:wml2") || procName.equals("com.taobao.quatavio:wml3")
                    || procName.equals("com.taobao.quatavio:wml4") || procName.equals("com.taobao.quatavio:wml5")) {
                return true;
            } else
                return false;
        }
    };
    /**
     * The same set as the one above, without ":channel".
     */
    public static IProcessSelector MAIN_AND_TBMIN_PRO_SELECTOR = new IProcessSelector() {

        @Override
        public boolean isSelectedProcess(String procName) {
            if (TextUtils.isEmpty(procName)) {
                return false;
            }
            if (procName.equals("com.taobao.quatavio") || procName.equals("com.taobao.quatavio:wml1") || procName.equals("com.taobao.quatavio:wml2")
                    || procName.equals("com.taobao.quatavio:wml3") || procName.equals("com.taobao.quatavio:wml4") || procName.equals("com.taobao.quatavio:wml5")) {
                return true;
            } else
                return false;
        }
    };
    /**
     * Accepts only ":wml1" through ":wml5", not the main process.
     */
    public static IProcessSelector TBMIN_PRO_SELECTOR = new IProcessSelector() {

        @Override
        public boolean isSelectedProcess(String procName) {
            if (TextUtils.isEmpty(procName)) {
                return false;
            }
            if (procName.equals("com.taobao.quatavio:wml1") || procName.equals("com.taobao.quatavio:wml2") || procName.equals("com.taobao.quatavio:wml3")
                    || procName.equals("com.taobao.quatavio:wml4") || procName.equals("com.taobao.quatavio:wml5")) {
                return true;
            } else
                return false;
        }
    };

    /**
     * Each call builds a fresh map, flow and set of job instances.
     */
    public static Map<String, InitFlow> createInitFlow() {
        Map<String, InitFlow> map = new HashMap<>();
        InitFlow initFlow = new InitFlow();

        // Job_Mtop and Job_Accs are the only jobs registered for both the main and ":channel"
        // processes; every other job in this flow is limited to the main process by
        // MAIN_PRO_SELECTOR.
        initFlow.addInitJob(1, "Job_Mtop", new InitMtopJob(), MAIN_AND_CHANNEL_PRO_SELECTOR, true, 0);
        initFlow.addInitJob(1, "Job_Usertrace", new InitUsertrackJob(), MAIN_PRO_SELECTOR, false, 0);
        initFlow.addInitJob(1, "Job_WindVane", new InitWindVaneJob(), MAIN_PRO_SELECTOR, false, 0);
        initFlow.addInitJob(1, "Job_Weex", new InitWeexJob(), MAIN_PRO_SELECTOR, true, 0);
        initFlow.addInitJob(1, "Job_AppForgroundObserver", new AppForgroundObserverJob(), MAIN_PRO_SELECTOR, false, 0);
        initFlow.addInitJob(1, "Job_Security", new InitSecurityJob(), MAIN_PRO_SELECTOR, false, 0);
        initFlow.addInitJob(1, "Job_JsPlugin", new InitJsPlugin(), MAIN_PRO_SELECTOR, false, 0);
        initFlow.addInitJob(1, "Job_WVPluginRegister", new InitWVPluginRegister(), MAIN_PRO_SELECTOR, true, 0);
        initFlow.addInitJob(1, "Job_Accs", new InitNewAccsJob(), MAIN_AND_CHANNEL_PRO_SELECTOR, false, 0);
        initFlow.addInitJob(1, "Job_Tlog", new InitTlogJob(), MAIN_PRO_SELECTOR, true, 0);


        initFlow.addInitJob(2, "Job_TbLoginSDK", new InitLoginSDKJob(), MAIN_PRO_SELECTOR, true, 0);
        initFlow.addInitJob(2, "Job_TbLogin", new TbLoginInitJob(), MAIN_PRO_SELECTOR, true, 0);
        initFlow.addInitJob(2, "Job_Phenix", new InitPhenixJob(), MAIN_PRO_SELECTOR, false, 0);
        initFlow.addInitJob(2, "Job_Logger", new InitLoggerJob(), MAIN_PRO_SELECTOR, false, 0);


        initFlow.addInitJob(3, "Job_CommitAppLaunTsJob", new CommitAppLaunTsJob(), MAIN_PRO_SELECTOR, false, 0);
        initFlow.addInitJob(3, "Job_LocationSDK", new InitLocationSDKJob(), MAIN_PRO_SELECTOR, false, 0);
        // Only jobs in groups 3 and 4 pass a nonzero last argument, written as seconds times 1000:
        // 2000 here and for two jobs in group 4, 4000 for two more, and 5000 for Job_AUS.
        initFlow.addInitJob(3, "Job_ScreenConfig", new InitScreenConfigJob(), MAIN_PRO_SELECTOR, false, 2 * 1000);
        initFlow.addInitJob(3, "Job_Download", new InitDownloadJob(), MAIN_PRO_SELECTOR, false, 0);
        initFlow.addInitJob(3, "Job_ABTest", new InitABTestJob(), MAIN_PRO_SELECTOR, false, 0);


        // The keys are Job_ strings that can differ from the class, as here with LazyInitWXJob.
        // The names InitJobCheck checks are class-name strings such as InitMtopJob, not these
        // keys.
        initFlow.addInitJob(4, "Job_LazyRegisterModulesAndComponents", new LazyInitWXJob(), MAIN_PRO_SELECTOR, false, 2 * 1000);
        initFlow.addInitJob(4, "Job_ShareJob", new InitShareJob(), MAIN_PRO_SELECTOR, false, 2 * 1000);
        initFlow.addInitJob(4, "Job_Powermsg", new InitPowermsgJob(), MAIN_PRO_SELECTOR, false, 4 * 1000);
        initFlow.addInitJob(4, "Job_DaoSeesion", new InitDaoSessionJob(), MAIN_PRO_SELECTOR, false, 4 * 1000);
        initFlow.addInitJob(4, "Job_AUS", new InitAUSJob(), MAIN_PRO_SELECTOR, false, 5 * 1000);

        // The map has exactly one entry, so a lookup with any other IConstants key returns null.
        map.put(IConstants.APP_INIT_ACTION, initFlow);
        return map;
    }

    /**
     * default job
     */
    public static IInitJob createJob(final String... jobNames) {
        // With no names, both arrays are empty and the returned job does nothing.
        int[] durationList = new int[jobNames.length];
        for (int i = 0; i < durationList.length; i ++) {
            // Math.random() is in [0, 1), so the cast gives 0..999 and the remainder gives 0..499
            // ms; for example 0.7312 gives 731, then 231.
            durationList[i] = (int) (Math.random() * 1000) % 500;
        }
        return createJob(durationList, jobNames);
    }

    /**
     * custom sleep duration
     */
    public static IInitJob createJob(final int[] durationList, final String[] jobNames) {
        // For each index whose name equals currentTier (TextUtils.equals also matches two nulls),
        // it sleeps for the duration at that index. A name listed twice sleeps both durations in
        // turn. durationList needs at least as many entries as jobNames, or a match past its end
        // throws ArrayIndexOutOfBoundsException.
        return new IInitJob() {
            @Override
            public void execute(String currentTier) {
                for (int i = 0; i < jobNames.length; i ++) {
                    if (TextUtils.equals(currentTier, jobNames[i])) {
                        try {
                            Thread.sleep(durationList[i]);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }
}
