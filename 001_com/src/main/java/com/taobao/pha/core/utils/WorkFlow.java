package com.taobao.pha.core.utils;

public class WorkFlow {
    public static class EndAction {

    public Object end(Void a0) { return null; }
}
    public static Object Work;
    public static class Action {

    public Object call(Object a0) { return null; }
}
    public static class ParallelMerge {
    }
    public static class BranchParallel {

    public Object branch(int a0, Object a1) { return null; }
}
}
