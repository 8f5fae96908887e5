/*
 * Supplies a Generator over string task ids with one hook per launch stage or event, such as
 * attach, first activity, idle at several delays, login, logout, foreground and background. Each
 * hook receives the DAG task chain for its stage and returns without touching it, so using this
 * generator registers no tasks for any stage.
 */
package com.quanoto.android.biz.config;

import com.quanoto.android.api.config.Generator;
import com.taobao.android.job.core.DAGTaskChain;

public class TaskGenerator implements Generator<String> {

    /**
     * This hook does nothing. The chain is neither read nor changed, and a null chain passes
     * without error because it is never dereferenced.
     */
    @Override
    public void genMainAttach(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainFirstActivity(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainLaunch(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainIdle(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainLogin(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainColdLogin(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainSchemaWaked(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainSchemaPushWaked(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainLogout(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainHomeFinished(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainCreate(DAGTaskChain<String> chain) {

    }

    /**
     * The safe-mode hook is empty as well, so no tasks are generated in that mode either.
     */
    @Override
    public void genSafeModeAttach(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainAttachHead(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainAttachTail(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainAttachDebug(DAGTaskChain<String> chain) {

    }

    @Override
    public void genUCAttach(DAGTaskChain<String> chain) {

    }

    @Override
    public void genChannelAttach(DAGTaskChain<String> chain) {

    }

    @Override
    public void genWindmillCreate(DAGTaskChain<String> chain) {

    }

    /**
     * The timed idle hooks are declared in the order 5s, 10s, 30s, 15s. Like every other hook here
     * they add nothing, so that order has no effect.
     */
    @Override
    public void genMainIdle5s(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainIdle10s(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainIdle30s(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainIdle15s(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainForeground(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainBootFinished(DAGTaskChain<String> chain) {

    }

    @Override
    public void genWindmillFirstActivity(DAGTaskChain<String> chain) {

    }

    @Override
    public void genBeforeActivityDisplay(DAGTaskChain<String> chain) {

    }

    @Override
    public void genWindmillAttach(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainBackground(DAGTaskChain<String> chain) {

    }
}
