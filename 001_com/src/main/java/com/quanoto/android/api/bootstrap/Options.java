package com.quanoto.android.api.bootstrap;

import com.quanoto.android.api.config.Generator;
import com.taobao.android.job.core.task.TaskProvider;

/**
 * What the application tells the bootstrap.
 */
public class Options {

    /** the application's package */
    public String packageName;

    /** the process the bootstrap runs in; equal to packageName in the main process */
    public String processName;

    /** class name of the launcher activity, the one that asks for the privacy agreement */
    public String welcomeName;

    /** lays out each stage's tasks; null for the launcher's own, empty generator */
    public Generator<String> taskGenerator;

    /** finds the task for each name; null for the launcher's own provider */
    public TaskProvider<String, Void> taskProvider;

    /** when the process started, in System.currentTimeMillis() terms */
    public long startTime;
}
