package com.quanoto.android.api.task;

import com.quatavio.launcher.api.task.TaggedTask;

/**
 * A tagged task that names itself: its tag is what {@link #provideTagName()} returns. Subclasses
 * need a public constructor without arguments; the bootstrap makes one of each and adds it to
 * {@link com.quanoto.android.api.launch.AutoAppendTaskStore} under its tag (see
 * {@link com.quanoto.android.api.launch.AutoAppendTasks}).
 */
public abstract class InheritTaggedTask extends TaggedTask {

    public InheritTaggedTask() {
        super(null);
    }

    public abstract String provideTagName();

    @Override
    public String getId() {
        return provideTagName();
    }
}
