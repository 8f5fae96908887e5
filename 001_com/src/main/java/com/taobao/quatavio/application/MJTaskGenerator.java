/*
 * Declares which startup tasks run in each launch phase by filling the DAGTaskChain handed to each
 * gen hook, naming every task by its String TAG constant. The hooks only register tasks and
 * ordering edges on the chain they receive; the class keeps no state, and running the tasks is
 * left to whoever calls the hooks and consumes the chain. As the inline comments on the pair calls
 * say, createTaskPair and beginWith(...).then(...) put the first task before the second, while
 * createInitialTask adds a task with no predecessor declared here. Many hooks are empty, so those
 * phases get no tasks from this generator.
 */
package com.taobao.quatavio.application;

import com.quanoto.android.api.config.Generator;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.shoppingstreets.etc.inittask.AppForgroundObserverTask;
import com.taobao.shoppingstreets.etc.inittask.InitABTestTask;
import com.taobao.shoppingstreets.etc.inittask.InitAPM;
import com.taobao.shoppingstreets.etc.inittask.InitAStoreTask;
import com.taobao.shoppingstreets.etc.inittask.InitAUSTask;
import com.taobao.shoppingstreets.etc.inittask.InitBaseParamsTask;
import com.taobao.shoppingstreets.etc.inittask.InitColumbusTask;
import com.taobao.shoppingstreets.etc.inittask.InitDeviceScoreTask;
import com.taobao.quatavio.etc.inittask.InitDinamicXTask;
import com.taobao.shoppingstreets.etc.inittask.InitDownloadTask;
import com.taobao.shoppingstreets.etc.inittask.InitInstantPatcher;
import com.taobao.shoppingstreets.etc.inittask.InitJsPluginTask;
import com.taobao.shoppingstreets.etc.inittask.InitLocationSDKTask;
import com.taobao.shoppingstreets.etc.inittask.InitLoggerTask;
import com.taobao.shoppingstreets.etc.inittask.InitMMKVTask;
import com.taobao.shoppingstreets.etc.inittask.InitMtopTask;
import com.taobao.shoppingstreets.etc.inittask.InitNewAccsTask;
import com.taobao.shoppingstreets.etc.inittask.InitOaidTask;
import com.taobao.shoppingstreets.etc.inittask.InitOrangeTask;
import com.taobao.shoppingstreets.etc.inittask.InitPatronsTask;
import com.taobao.shoppingstreets.etc.inittask.InitPerloadDataTask;
import com.taobao.shoppingstreets.etc.inittask.InitPerloadHomeXmlTask;
import com.taobao.shoppingstreets.etc.inittask.InitPhenixLazyTask;
import com.taobao.shoppingstreets.etc.inittask.InitPhenixTask;
import com.taobao.shoppingstreets.etc.inittask.InitPowermsgTask;
import com.taobao.shoppingstreets.etc.inittask.InitResourceTask;
import com.taobao.shoppingstreets.etc.inittask.InitSecurityTask;
import com.taobao.shoppingstreets.etc.inittask.InitShareTask;
import com.taobao.shoppingstreets.etc.inittask.InitSoloadTask;
import com.taobao.shoppingstreets.etc.inittask.InitTRiverTask;
import com.taobao.shoppingstreets.etc.inittask.InitTlogTask;
import com.taobao.shoppingstreets.etc.inittask.InitUcCoreTask;
import com.taobao.shoppingstreets.etc.inittask.InitUccTask;
import com.taobao.shoppingstreets.etc.inittask.InitUpdateSdkTask;
import com.taobao.quatavio.etc.inittask.InitUsertrackTask;
import com.taobao.quatavio.etc.inittask.InitWVPluginRegisterTask;
import com.taobao.quatavio.etc.inittask.InitWeexTask;
import com.taobao.quatavio.etc.inittask.InitWindVaneTask;
import com.taobao.quatavio.etc.inittask.LazyInitWXTask;
import com.quanoto.android.startup.OnForcegroundTask;
import com.taobao.quatavio.etc.inittask.OnLoginTask;
import com.taobao.quatavio.etc.inittask.OnLogoutTask;
import com.taobao.quatavio.etc.inittask.RestartAllAlarmTask;
import com.taobao.quatavio.etc.inittask.TbLoginInitTask;

public class MJTaskGenerator implements Generator<String> {

    /**
     * Empty hooks like this one register nothing for their phase; adding a createInitialTask call
     * here is how a task would join it.
     */
    @Override
    public void genBeforeActivityDisplay(DAGTaskChain<String> dagTaskChain) {

    }

    @Override
    public void genMainAttach(DAGTaskChain<String> dagTaskChain) {

    }

    @Override
    public void genMainAttachHead(DAGTaskChain<String> dagTaskChain) {
        dagTaskChain.createTaskPair(InitMtopTask.TAG, TbLoginInitTask.TAG);//在登录初始化前初始化mtop
        dagTaskChain.createTaskPair(InitWindVaneTask.TAG, TbLoginInitTask.TAG);//在登录初始化前初始化windVane
        // Patrons, Orange, APM, Weex, UserTrack, AStore and Ucc are added as independent roots,
        // and no order among them is set in this hook, so none of them may rely on another having
        // finished.
        dagTaskChain.createInitialTask(InitPatronsTask.TAG);
        dagTaskChain.createInitialTask(InitOrangeTask.TAG);//初始化orange
        dagTaskChain.createInitialTask(InitAPM.TAG);//初始化应用监控
        dagTaskChain.createInitialTask(InitWeexTask.TAG);

        dagTaskChain.createInitialTask(InitUsertrackTask.TAG);//初始化usertrack
        dagTaskChain.createInitialTask(InitAStoreTask.TAG);
        dagTaskChain.createInitialTask(InitUccTask.TAG);//初始化ucc
    }

    @Override
    public void genMainAttachTail(DAGTaskChain<String> dagTaskChain) {

        // MMKV is added on its own and then again as the first half of a pair, so
        // InitPerloadDataTask is ordered after it while MMKV itself has no predecessor.
        dagTaskChain.createInitialTask(InitMMKVTask.TAG);
        dagTaskChain.createTaskPair(InitMMKVTask.TAG, InitPerloadDataTask.TAG);
        dagTaskChain.createInitialTask(AppForgroundObserverTask.TAG);
        dagTaskChain.createInitialTask(InitTlogTask.TAG);
        dagTaskChain.createInitialTask(InitDinamicXTask.TAG);
    }

    @Override
    public void genMainAttachDebug(DAGTaskChain<String> dagTaskChain) {

    }

    @Override
    public void genMainBackground(DAGTaskChain<String> dagTaskChain) {

    }

    @Override
    public void genMainBootFinished(DAGTaskChain<String> dagTaskChain) {
        // All eleven boot-finished tasks, including the two after the blank line, are independent
        // roots with no edge between them.
        dagTaskChain.createInitialTask(InitWVPluginRegisterTask.TAG);
        dagTaskChain.createInitialTask(InitShareTask.TAG);
        dagTaskChain.createInitialTask(InitColumbusTask.TAG);
        dagTaskChain.createInitialTask(InitAUSTask.TAG);
        dagTaskChain.createInitialTask(LazyInitWXTask.TAG);
        dagTaskChain.createInitialTask(InitUpdateSdkTask.TAG);
        dagTaskChain.createInitialTask(RestartAllAlarmTask.TAG);
        dagTaskChain.createInitialTask(InitPhenixLazyTask.TAG);
        dagTaskChain.createInitialTask(InitTRiverTask.TAG);

        dagTaskChain.createInitialTask(InitOaidTask.TAG);
        dagTaskChain.createInitialTask(InitDeviceScoreTask.TAG);
    }

    @Override
    public void genMainColdLogin(DAGTaskChain<String> dagTaskChain) {

    }

    @Override
    public void genMainCreate(DAGTaskChain<String> dagTaskChain) {
        dagTaskChain.createInitialTask(InitDownloadTask.TAG);
        dagTaskChain.createInitialTask(InitABTestTask.TAG);
        dagTaskChain.createInitialTask(InitLoggerTask.TAG);
        // This phase has exactly two edges, ACCS before Powermsg and Soload before UcCore; every
        // other task here is a root.
        dagTaskChain.createTaskPair(InitNewAccsTask.TAG, InitPowermsgTask.TAG);
        dagTaskChain.createInitialTask(InitLocationSDKTask.TAG);  // 定位任务
        dagTaskChain.createInitialTask(InitPhenixTask.TAG);
        dagTaskChain.createInitialTask(InitJsPluginTask.TAG);
        dagTaskChain.createTaskPair(InitSoloadTask.TAG, InitUcCoreTask.TAG);
    }

    @Override
    public void genMainFirstActivity(DAGTaskChain<String> dagTaskChain) {

    }

    @Override
    public void genMainForeground(DAGTaskChain<String> dagTaskChain) {
        // The foreground phase registers only this task.
        dagTaskChain.createInitialTask(OnForcegroundTask.TAG);
    }

    @Override
    public void genMainHomeFinished(DAGTaskChain<String> dagTaskChain) {

    }

    @Override
    public void genMainIdle(DAGTaskChain<String> dagTaskChain) {
        // Idle phase work is limited to resource init; the delayed idle hooks below add nothing.
        dagTaskChain.createInitialTask(InitResourceTask.TAG);
    }

    @Override
    public void genMainIdle10s(DAGTaskChain<String> dagTaskChain) {

    }

    @Override
    public void genMainIdle15s(DAGTaskChain<String> dagTaskChain) {

    }

    @Override
    public void genMainIdle30s(DAGTaskChain<String> dagTaskChain) {

    }

    @Override
    public void genMainIdle5s(DAGTaskChain<String> dagTaskChain) {

    }

    @Override
    public void genMainLaunch(DAGTaskChain<String> dagTaskChain) {
        // Security, base params, home XML preload and the patcher are independent roots in the
        // launch phase.
        dagTaskChain.createInitialTask(InitSecurityTask.TAG);
        dagTaskChain.createInitialTask(InitBaseParamsTask.TAG);
        dagTaskChain.createInitialTask(InitPerloadHomeXmlTask.TAG);
        dagTaskChain.createInitialTask(InitInstantPatcher.TAG);
    }


    @Override
    public void genMainLogin(DAGTaskChain<String> dagTaskChain) {
        // Login and logout each register one task, in their own hooks.
        dagTaskChain.createInitialTask(OnLoginTask.TAG);
    }


    @Override
    public void genMainSchemaPushWaked(DAGTaskChain<String> dagTaskChain) {

    }

    @Override
    public void genMainSchemaWaked(DAGTaskChain<String> dagTaskChain) {

    }

    @Override
    public void genMainLogout(DAGTaskChain<String> dagTaskChain) {
        dagTaskChain.createInitialTask(OnLogoutTask.TAG);
    }

    @Override
    public void genSafeModeAttach(DAGTaskChain<String> dagTaskChain) {

    }

    @Override
    public void genUCAttach(DAGTaskChain<String> dagTaskChain) {
        // InitBaseParamsTask goes through startWith rather than createInitialTask, the same call
        // genWindmillCreate uses for its leading tasks.
        dagTaskChain.createInitialTask(InitWindVaneTask.TAG);
        dagTaskChain.createInitialTask(InitPatronsTask.TAG);
        dagTaskChain.startWith(InitBaseParamsTask.TAG);
    }

    @Override
    public void genChannelAttach(DAGTaskChain<String> dagTaskChain) {
        dagTaskChain.createInitialTask(InitOrangeTask.TAG);
        // InitOrangeTask is registered twice, as a root and as the successor of
        // InitBaseParamsTask; the beginWith edge is what makes Orange wait for base params in this
        // phase.
        dagTaskChain.beginWith(InitBaseParamsTask.TAG).then(InitOrangeTask.TAG);
        dagTaskChain.createInitialTask(InitPatronsTask.TAG);
    }

    @Override
    public void genWindmillAttach(DAGTaskChain<String> dagTaskChain) {

    }

    @Override
    public void genWindmillFirstActivity(DAGTaskChain<String> dagTaskChain) {

    }

    @Override
    public void genWindmillCreate(DAGTaskChain<String> dagTaskChain) {
        // Together with the next call this builds Mtop, then WindVane, then both TbLoginInit and
        // WVPluginRegister, so both of those wait on Mtop through WindVane.
        dagTaskChain.createTaskPair(InitMtopTask.TAG, InitWindVaneTask.TAG);//在windVane初始化前初始化mtop

        dagTaskChain.beginWith(InitWindVaneTask.TAG).then(TbLoginInitTask.TAG, InitWVPluginRegisterTask.TAG);//在登录初始化前初始化windVane


        dagTaskChain.createInitialTask(InitPatronsTask.TAG);
        dagTaskChain.createInitialTask(InitDownloadTask.TAG);
        dagTaskChain.createInitialTask(InitLocationSDKTask.TAG);  // 定位任务
        dagTaskChain.createInitialTask(InitPhenixTask.TAG);
        // InitTRiverTask waits on InitNewAccsTask here and is also the task passed to endWith
        // below.
        dagTaskChain.createTaskPair(InitNewAccsTask.TAG, InitTRiverTask.TAG);
        dagTaskChain.createInitialTask(InitTlogTask.TAG);
        dagTaskChain.createInitialTask(InitUsertrackTask.TAG);
        dagTaskChain.createInitialTask(InitUcCoreTask.TAG);

        // Security and base params are both passed to startWith, and TRiver to endWith, marking
        // the bounds of this phase's chain on top of the edges set above.
        dagTaskChain.startWith(InitSecurityTask.TAG);
        dagTaskChain.startWith(InitBaseParamsTask.TAG);

        dagTaskChain.endWith(InitTRiverTask.TAG);
    }

}
