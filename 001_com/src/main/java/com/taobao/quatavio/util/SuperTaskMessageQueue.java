/*
 * Collects result Nodes keyed by integer flags and calls the subclass's checkMessageCompleted once
 * the number of distinct flags reaches the expected size. From then on every sendMessage triggers
 * the callback again, so a subclass may see it more than once. The Handler is only held here for
 * subclasses to use.
 */
package com.taobao.quatavio.util;

import android.os.Handler;
import android.util.SparseArray;

/**
 * 超级消息操作栈：存储当前任务的消息，并判断是否已读取到指定数量。
 */
public abstract class SuperTaskMessageQueue {


    private int size;
    private Handler mHandler;
    private SparseArray<Node> mSparseArray = new SparseArray<>();

    public SuperTaskMessageQueue(int size, Handler handler) {
        this.size = size;
        mHandler = handler;
    }


    private Node defaultNode(){
        return new Node(false);
    }



    public boolean checkCompleted() {
        return mSparseArray.size() >= size;
    }


    public Handler getHandler() {
        return mHandler;
    }

    public Node getNode(int flag) {
        // A missing flag yields a fresh unsuccessful Node that is not stored.
        return mSparseArray.get(flag, defaultNode());
    }

    public void sendMessage(int flag, Node node) {
        // A repeated flag overwrites its node without raising the count.
        mSparseArray.put(flag, node);
        if (checkCompleted()) {
            checkMessageCompleted();
        }
    }

    protected abstract void checkMessageCompleted();


    public static class Node {
        public boolean success;
        public int count;
        public String msg;

        public Node(boolean success) {
            this.success = success;
        }

        public Node(boolean success, int count) {
            this.success = success;
            this.count = count;
        }

        public Node(boolean success, String msg) {
            this.success = success;
            this.msg = msg;
        }
    }
}
