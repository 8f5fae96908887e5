package com.quatavio.launcher.api.task;

import com.quanoto.android.api.common.LauncherParam;
import com.quanoto.android.api.common.LauncherRuntime;
import com.taobao.android.job.core.task.Task;

/**
 * A start-up task known by its name (tag): when its stage runs it, it is given the application and
 * a copy of the {@link LauncherParam} values.
 */
public abstract class TaggedTask extends Task<String, Void> implements TaggedRunnable {

    public TaggedTask(String name) {
        super(name);
    }

    @Override
    public Void execute() {
        run(LauncherRuntime.sContext, LauncherParam.copyParams());
        return null;
    }
}
