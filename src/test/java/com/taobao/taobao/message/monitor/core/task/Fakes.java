/*
 * Test doubles shared by the task tests in this package: a Log, a Processor that records every
 * call, a DragParam and a Store whose answers are set through its fields. A test fills needReport
 * or drag and sets dropOldResult or updateResult before running a task. Afterwards it reads
 * updateCalls and updated from the store, and reports, tasks, removed and pushedBack from the
 * processor.
 */
package com.taobao.taobao.message.monitor.core.task;

import com.taobao.taobao.message.monitor.core.ILogProcessor;
import com.taobao.taobao.message.monitor.model.IDragParam;
import com.taobao.taobao.message.monitor.model.ILog;
import com.taobao.taobao.message.monitor.store.ILogStore;
import com.taobao.taobao.message.monitor.store.UpdateDataParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Test doubles for the monitor's task tests: a log, a processor that records calls, a store. */
final class Fakes {
    /**
     * The private constructor means Fakes is only a holder for the nested classes.
     */
    private Fakes() {
    }

    static final class Log implements ILog {
        final String id;
        final boolean color;

        Log(String id, boolean color) {
            this.id = id;
            this.color = color;
        }

        @Override
        public String logId() {
            return id;
        }

        @Override
        public Map<String, Object> toUploadJson() {
            // The upload form holds only the id.
            return Collections.<String, Object>singletonMap("logId", id);
        }

        @Override
        public String getColorKey() {
            // Every fake log reports the same colour key, which is the update key
            // CompensateColorReportTaskTest expects.
            return "is_colored";
        }

        @Override
        public boolean isColor() {
            return color;
        }
    }

    static final class Processor implements ILogProcessor<Log> {
        int reports;
        /**
         * These lists keep the very objects passed in, so tests can count and inspect what a task
         * queued, removed or pushed back.
         */
        final List<ILogTask<Log>> tasks = new ArrayList<>();
        final List<Log> removed = new ArrayList<>();
        final List<Log> pushedBack = new ArrayList<>();

        @Override
        public String getProcessorName() {
            return "test";
        }

        @Override
        public void report() {
            reports++;
        }

        @Override
        public void remove(List<? extends Log> idList) {
            removed.addAll(idList);
        }

        @Override
        public void pushBack(List<? extends Log> idList) {
            pushedBack.addAll(idList);
        }

        @Override
        public void putTask(ILogTask<Log> task) {
            tasks.add(task);
        }
    }

    static final class DragParam implements IDragParam {
        @Override
        public String notifyId() {
            return null;
        }

        @Override
        public String getUid() {
            // A fixed uid and a null notifyId are all the drag tests need from the parameter.
            return "1";
        }
    }

    static class Store implements ILogStore<Log, DragParam> {
        List<Log> needReport = new ArrayList<>();
        List<Log> drag = new ArrayList<>();
        boolean dropOldResult = true;
        int updateCalls;
        boolean updateResult = true;
        final List<UpdateDataParam> updated = new ArrayList<>();

        @Override
        public List<Log> getNeedReportDatas() {
            // Returns the live list, so logs a test adds before run() are what the task sees.
            return needReport;
        }

        @Override
        public List<Log> getDragDatas(DragParam dragParam) {
            // Ignores dragParam and returns the whole list on every call, so any paging has to be
            // done by the caller.
            return drag;
        }

        @Override
        public boolean recordData(List<? extends Log> logList) {
            return true;
        }

        @Override
        public boolean dropOldData() {
            return dropOldResult;
        }

        @Override
        public boolean dropData(List<? extends Log> logList) {
            return true;
        }

        @Override
        public boolean updateData(List<UpdateDataParam> updateDatas) {
            // The call is counted even when it returns false, so retries can be counted. updated
            // gathers the parameters from every attempt.
            updateCalls++;
            updated.addAll(updateDatas);
            return updateResult;
        }
    }
}
