package com.quanoto.android.api.config;

import com.taobao.android.job.core.DAGTaskChain;

/**
 * Lays out the tasks of each start-up stage: the scheduler calls the method of a stage with that
 * stage's empty chain, and the generator adds the stage's tasks (by name) and their order.
 *
 * @param <T> the task id type
 */
public interface Generator<T> {

    void genMainAttach(DAGTaskChain<T> chain);

    void genMainAttachHead(DAGTaskChain<T> chain);

    void genMainAttachTail(DAGTaskChain<T> chain);

    void genMainAttachDebug(DAGTaskChain<T> chain);

    void genMainLaunch(DAGTaskChain<T> chain);

    void genMainCreate(DAGTaskChain<T> chain);

    void genBeforeActivityDisplay(DAGTaskChain<T> chain);

    void genMainFirstActivity(DAGTaskChain<T> chain);

    void genMainSchemaWaked(DAGTaskChain<T> chain);

    void genMainSchemaPushWaked(DAGTaskChain<T> chain);

    void genMainForeground(DAGTaskChain<T> chain);

    void genMainBackground(DAGTaskChain<T> chain);

    void genMainBootFinished(DAGTaskChain<T> chain);

    void genMainHomeFinished(DAGTaskChain<T> chain);

    void genMainColdLogin(DAGTaskChain<T> chain);

    void genMainLogin(DAGTaskChain<T> chain);

    void genMainLogout(DAGTaskChain<T> chain);

    void genMainIdle(DAGTaskChain<T> chain);

    void genMainIdle5s(DAGTaskChain<T> chain);

    void genMainIdle10s(DAGTaskChain<T> chain);

    void genMainIdle15s(DAGTaskChain<T> chain);

    void genMainIdle30s(DAGTaskChain<T> chain);

    void genChannelAttach(DAGTaskChain<T> chain);

    void genSafeModeAttach(DAGTaskChain<T> chain);

    void genUCAttach(DAGTaskChain<T> chain);

    void genWindmillAttach(DAGTaskChain<T> chain);

    void genWindmillCreate(DAGTaskChain<T> chain);

    void genWindmillFirstActivity(DAGTaskChain<T> chain);
}
