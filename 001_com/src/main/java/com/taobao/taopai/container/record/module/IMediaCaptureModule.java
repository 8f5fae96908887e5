package com.taobao.taopai.container.record.module;

import android.content.Intent;

import com.taobao.taopai.media.task.SequenceBuilder;

/**
 * A module that a customizer adds to the capture page, known by its name.
 */
public abstract class IMediaCaptureModule {

    protected String mModuleName;

    public String getModuleName() {
        return mModuleName;
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /** The recording is done; the module may add to what was recorded. */
    public abstract void complete(SequenceBuilder sequenceBuilder);

    /** A state of the capture page changed (by name). */
    public abstract void updateState(String stateName, Object context);

    public abstract void destroy();
}
