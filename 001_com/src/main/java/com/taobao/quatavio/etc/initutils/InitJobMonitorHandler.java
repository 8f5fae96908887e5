/*
 * Runs a single init job again on request. InitJobCheck posts a Message whose what is one of its
 * codes. The handler below is bound to the main looper; it builds a fresh job for that code and
 * calls execute("init"). Each such run therefore happens on the main thread, one at a time, in
 * queue order.
 */
package com.taobao.quatavio.etc.initutils;

import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initJob.AppForgroundObserverJob;
import com.taobao.quatavio.etc.initJob.CommitAppLaunTsJob;
import com.taobao.quatavio.etc.initJob.InitAUSJob;
import com.taobao.quatavio.etc.initJob.InitDaoSessionJob;
import com.taobao.quatavio.etc.initJob.InitDownloadJob;
import com.taobao.quatavio.etc.initJob.InitJsPlugin;
import com.taobao.quatavio.etc.initJob.InitLocationSDKJob;
import com.taobao.quatavio.etc.initJob.InitLoggerJob;
import com.taobao.quatavio.etc.initJob.InitMMKVJob;
import com.taobao.quatavio.etc.initJob.InitMtopJob;
import com.taobao.quatavio.etc.initJob.InitNewAccsJob;
import com.taobao.shoppingstreets.etc.initJob.InitPhenixJob;
import com.taobao.shoppingstreets.etc.initJob.InitPowermsgJob;
import com.taobao.shoppingstreets.etc.initJob.InitSecurityJob;
import com.taobao.shoppingstreets.etc.initJob.InitShareJob;
import com.taobao.shoppingstreets.etc.initJob.InitTlogJob;
import com.taobao.shoppingstreets.etc.initJob.InitUsertrackJob;
import com.taobao.shoppingstreets.etc.initJob.InitWVPluginRegister;
import com.taobao.shoppingstreets.etc.initJob.InitWeexJob;
import com.taobao.shoppingstreets.etc.initJob.InitWindVaneJob;
import com.taobao.quatavio.etc.initJob.TbLoginInitJob;

public class InitJobMonitorHandler {
    /**
     * Built when the class first loads, so CommonApplication.application must already be set by
     * then or the static initializer fails.
     */
    public static Handler mHandler = new Handler(CommonApplication.application.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Codes without a case, such as -1 from changeStringToFlag, skip every branch and
            // reach only super.handleMessage.
            switch (msg.what) {
                case InitJobCheck.INIT_MTOP:
                    // Each request builds a new job instance, so nothing carries over from the
                    // first run; the tier string passed is always "init".
                    new InitMtopJob().execute("init");
                    break;

                case InitJobCheck.INIT_WEEX:
                    new InitWeexJob().execute("init");
                    break;

                case InitJobCheck.INIT_JSPLUGIN:
                    new InitJsPlugin().execute("init");
                    break;
                case InitJobCheck.INIT_LOGGER:
                    new InitLoggerJob().execute("init");
                    break;
                case InitJobCheck.INIT_WVPLUGINREGISTER:
                    new InitWVPluginRegister().execute("init");
                    break;
                case InitJobCheck.INIT_USERTRACE:
                    new InitUsertrackJob().execute("init");
                    break;
                case InitJobCheck.INIT_AUS:
                    new InitAUSJob().execute("init");
                    break;
                case InitJobCheck.INIT_POWERMSG:
                    new InitPowermsgJob().execute("init");
                    break;
                case InitJobCheck.INIT_PHENIX:
                    new InitPhenixJob().execute("init");
                    break;
                case InitJobCheck.INIT_DAOSESSION:
                    new InitDaoSessionJob().execute("init");
                    break;
                case InitJobCheck.INIT_SHARE:
                    new InitShareJob().execute("init");
                    break;
                case InitJobCheck.INIT_COMMITAPPLAUNTS:
                    new CommitAppLaunTsJob().execute("init");
                    break;
                case InitJobCheck.INIT_DOWNLOAD:
                    new InitDownloadJob().execute("init");
                    break;
                case InitJobCheck.INIT_LOGINSDk:
                    new InitLocationSDKJob().execute("init");
                    break;
                case InitJobCheck.INIT_TLOG:
                    new InitTlogJob().execute("init");
                    break;
                case InitJobCheck.INIT_SECURITY:
                    new InitSecurityJob().execute("init");
                    break;

                case InitJobCheck.APPFORGROUNDOBSERVER:
                    new AppForgroundObserverJob().execute("init");
                    break;
                case InitJobCheck.INIT_TBLOGININIT:
                    new TbLoginInitJob().execute("init");
                    break;
                case InitJobCheck.INIT_ACCS:
                    new InitNewAccsJob().execute("init");
                    break;
                case InitJobCheck.INIT_WINDVANE:
                    new InitWindVaneJob().execute("init");
                    break;
                case InitJobCheck.INIT_MMKV:
                    new InitMMKVJob().execute("init");
                    break;
            }
            // Runs after every message, matched or not.
            super.handleMessage(msg);
        }
    };

    /**
     * Lets callers obtain messages bound to this handler before passing them to sendMessage.
     */
    public static Handler getJobHander() {
        return mHandler;
    }

    /**
     * removeMessages drops only messages still queued with the same what. A message that
     * handleMessage is already running is not stopped, so a request made during a job's run leads
     * to one more run.
     */
    public static void sendMessage(Message message) {
        //消息不会堆加
        mHandler.removeMessages(message.what);
        // Appends to the end of the main queue, behind any work already posted there.
        mHandler.sendMessage(message);
    }
}
