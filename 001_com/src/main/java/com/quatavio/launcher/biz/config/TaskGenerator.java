/*
 * Implements the Generator stage hooks with empty bodies. The chain passed in for each launch
 * stage, such as attach, create, login, foreground, idle or the separate channel, safe-mode,
 * Windmill and UC hooks, comes back unchanged. To register tasks for a stage, add them to the
 * chain in that stage's method.
 */
package com.quatavio.launcher.biz.config;

import com.quatavio.launcher.api.config.Generator;
import com.taobao.android.job.core.DAGTaskChain;

public class TaskGenerator implements Generator<String> {

    /**
     * Empty, so the create stage of the main process gets no tasks from this generator.
     */
    @Override
    public void genMainCreate(DAGTaskChain<String> chain) {

    }
    @Override
    public void genMainAttach(DAGTaskChain<String> chain) {

    }
    /**
     * The head and tail variants of attach are separate hooks from genMainAttach, and all three
     * leave the chain untouched.
     */
    @Override
    public void genMainAttachHead(DAGTaskChain<String> chain) {

    }
    @Override
    public void genMainAttachTail(DAGTaskChain<String> chain) {

    }

    /**
     * Empty, so debug-only attach tasks are never added here.
     */
    @Override
    public void genMainAttachDebug(DAGTaskChain<String> chain) {

    }
    @Override
    public void genMainLaunch(DAGTaskChain<String> chain) {

    }
    @Override
    public void genBeforeActivityDisplay(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainHomeFinished(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainColdLogin(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainLogin(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainLogout(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainForeground(DAGTaskChain<String> chain) {

    }

    /**
     * The plain idle hook and the 5s, 10s, 15s and 30s idle hooks below are independent, and each
     * adds nothing.
     */
    @Override
    public void genMainIdle(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainBackground(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainBootFinished(DAGTaskChain<String> chain) {

    }
    @Override
    public void genMainFirstActivity(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainIdle5s(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainIdle10s(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainIdle15s(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainIdle30s(DAGTaskChain<String> chain) {

    }

    /**
     * Both schema wake hooks, plain and push, are empty.
     */
    @Override
    public void genMainSchemaWaked(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainSchemaPushWaked(DAGTaskChain<String> chain) {

    }

    @Override
    public void genChannelAttach(DAGTaskChain<String> chain) {

    }

    @Override
    public void genSafeModeAttach(DAGTaskChain<String> chain) {

    }

    /**
     * Each Windmill hook, for create, attach and first activity, leaves its chain empty of new
     * tasks.
     */
    @Override
    public void genWindmillCreate(DAGTaskChain<String> chain) {

    }

    @Override
    public void genWindmillAttach(DAGTaskChain<String> chain) {

    }
    @Override
    public void genWindmillFirstActivity(DAGTaskChain<String> chain) {

    }

    /**
     * The UC attach hook, like the rest, adds no tasks.
     */
    @Override
    public void genUCAttach(DAGTaskChain<String> chain) {

    }
}
