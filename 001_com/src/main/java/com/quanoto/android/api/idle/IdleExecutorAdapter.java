package com.quanoto.android.api.idle;

import java.util.concurrent.Executor;

/**
 * 本 Adapter 用于 Launcher 模块切换到 IdleExecutor 执行者
 */
public class IdleExecutorAdapter implements Executor {

    @Override
    public void execute(Runnable command) {
        // Each Runnable becomes a MIDDLE priority IdleTask, run serially at idle time.
        IdleExecutor.instance.execute(new IdleTask(command));
    }
}
