/*
 * Builds the app's startup initialization step: the base constructor calls configJobTask, which
 * registers every init job into one InitFlow, and startTask then runs that flow under the name
 * "AppStepJobTask". The security and Mtop jobs are wait jobs that count down the base latch. The
 * login job has its own one-shot latch, which awaitLoginInit blocks on. Jobs chained with megreJob
 * are grouped under the first job of the chain, and one job is added at lazy priority with a
 * delay. getInstance creates the object lazily with double-checked locking.
 */
package com.taobao.quatavio.etc.jobstep;

import com.taobao.quatavio.etc.initJob.AppForgroundObserverJob;
import com.taobao.quatavio.etc.initJob.CommitAppLaunTsJob;
import com.taobao.quatavio.etc.initJob.InitABTestJob;
import com.taobao.quatavio.etc.initJob.InitAStoreJob;
import com.taobao.quatavio.etc.initJob.InitAUSJob;
import com.taobao.quatavio.etc.initJob.InitColumbusJob;
import com.taobao.quatavio.etc.initJob.InitDinamicXJob;
import com.taobao.quatavio.etc.initJob.InitDownloadJob;
import com.taobao.quatavio.etc.initJob.InitJsPlugin;
import com.taobao.quatavio.etc.initJob.InitLocationSDKJob;
import com.taobao.quatavio.etc.initJob.InitLoggerJob;
import com.taobao.quatavio.etc.initJob.InitLoginSDKJob;
import com.taobao.quatavio.etc.initJob.InitMMKVJob;
import com.taobao.quatavio.etc.initJob.InitMtopJob;
import com.taobao.quatavio.etc.initJob.InitNewAccsJob;
import com.taobao.quatavio.etc.initJob.InitPatronsJob;
import com.taobao.shoppingstreets.etc.initJob.InitPhenixJob;
import com.taobao.shoppingstreets.etc.initJob.InitPowermsgJob;
import com.taobao.shoppingstreets.etc.initJob.InitScreenConfigJob;
import com.taobao.shoppingstreets.etc.initJob.InitSecurityJob;
import com.taobao.quatavio.etc.initJob.InitTRiverJob;
import com.taobao.shoppingstreets.etc.initJob.InitTlogJob;
import com.taobao.shoppingstreets.etc.initJob.InitUsertrackJob;
import com.taobao.shoppingstreets.etc.initJob.InitWVPluginRegister;
import com.taobao.shoppingstreets.etc.initJob.InitWeexJob;
import com.taobao.shoppingstreets.etc.initJob.InitWindVaneJob;
import com.taobao.quatavio.etc.initJob.JobCallInterface;
import com.taobao.quatavio.etc.initJob.LazyInitWXJob;
import com.taobao.quatavio.etc.initJob.TbLoginInitJob;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AppStepJobTask extends JobStepBase {
    /**
     * volatile lets other threads see the fully built instance after the unsynchronized first null
     * check in getInstance.
     */
    public volatile static AppStepJobTask instance;
    /**
     * One-shot latch released by the login job's callback. It hides the base class field of the
     * same name, so the base's wait-job latch and this one are counted separately.
     */
    public CountDownLatch mCountDownLatch = new CountDownLatch(1);
    public static AppStepJobTask getInstance(){
        if(instance==null){
            synchronized (AppStepJobTask.class){
                if(instance==null){
                    instance = new AppStepJobTask();
                }
            }
        }
        return instance;
    }

    /**
     * Blocks until the login callback fires or 2 seconds pass, whichever comes first. A timeout or
     * an interrupt returns without error, so the caller cannot tell whether login init finished.
     */
    public void awaitLoginInit(){
        try {
            mCountDownLatch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the JobStepBase constructor, before this class's own field initializers run. The
     * login callback reads mCountDownLatch only when it fires, not while jobs are being
     * registered.
     */
    @Override
    public void configJobTask() {
        // setWait(true) makes addTask count this job, and the Mtop job below, toward the base
        // latch that await waits on.
        super.addTask(new InitSecurityJob().setWait(true));
        super.addTask(new InitMtopJob().setWait(true));
        //login
        super.addTask(
                new InitLoginSDKJob().megreJob(new TbLoginInitJob().buildLatch(new JobCallInterface() {
                    @Override
                    public void call() {
                        // Counting down a latch that is already at zero has no effect, so a
                        // repeated callback is harmless.
                        mCountDownLatch.countDown();
                    }
                }))
        );
        //thirdJob
        super.addTask(new InitPatronsJob());
        // When isOpenMegre returns false, the four jobs merged here are registered as separate
        // priority-1 tasks. Any job whose name equals the parent's, ignoring case, is skipped.
        super.addTask(new InitWVPluginRegister()
                .megreJob(new InitDinamicXJob())
                .megreJob(new InitPowermsgJob())
                .megreJob(new InitJsPlugin())
                .megreJob(new AppForgroundObserverJob()));
        //wind
        super.addTask(new InitUsertrackJob().megreJob(new InitWindVaneJob()));
        //weex
        super.addTask(new InitWeexJob().megreJob(new LazyInitWXJob()));
        super.addTask(new InitTRiverJob());
        super.addTask(new InitMMKVJob());
        super.addTask(new InitNewAccsJob());
        super.addTask(new InitTlogJob());
        //more
        super.addTask(new InitLoggerJob().megreJob(new InitDownloadJob())
                .megreJob(new InitLocationSDKJob())
                .megreJob(new InitScreenConfigJob())
                .megreJob(new InitABTestJob())
                .megreJob(new CommitAppLaunTsJob()));
        super.addTask(new InitPhenixJob());
        super.addTask(new InitAStoreJob());
        super.addTask(new InitColumbusJob());
        // addLazyTask registers at priority 2 instead of 1 and hands the delay value 4000 to the
        // flow.
        super.addLazyTask(new InitAUSJob().setDelay(4000));
    }

    /**
     * Only the first call executes the flow; once isInit is set, the base ignores later calls.
     */
    public void startTask() {
        super.start("AppStepJobTask");
    }
}
