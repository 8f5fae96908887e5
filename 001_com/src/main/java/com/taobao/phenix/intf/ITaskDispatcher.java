package com.taobao.phenix.intf;

public interface ITaskDispatcher {

    /**
     * Submits a load request described by the creator.
     *
     * @param creator creator contains all arguments requested by submit
     * @return id of the submitted task
     */
    TaskId submit(PhenixCreator creator);

    /**
     * Called when the caller no longer wants the image to be loaded.
     *
     * @param id the task id returned by submit()
     */
    void cancel(TaskId id);

    /**
     * This is the handle returned by submit(). url is public and writable, and Url() returns it as
     * is.
     */
    public abstract class TaskId {
        public String url;

        public String Url() {
            return url;
        }

        abstract public boolean cancel();
    }
}
