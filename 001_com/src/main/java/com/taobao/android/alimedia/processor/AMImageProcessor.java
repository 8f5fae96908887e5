/*
 * Forms one node of a processor graph where each node keeps lists of parents and children plus the
 * output of its last process call. A public forward processes the given input, tags the pass with
 * a nanoTime id and pushes that id to the children; each child gathers its parents' outputs as
 * input, processes once per id, tells its parents it is done and relays the id. Parents drop their
 * output once all children have consumed it unless output saving is on, and forwardRelease tears
 * the graph down children first.
 */
package com.taobao.android.alimedia.processor;

import com.taobao.tixel.logging.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AMImageProcessor<INPUT extends AMProcessImageData, OUTPUT extends AMProcessImageData> {

    private final List<AMImageProcessor> mParents;
    private final List<AMImageProcessor> mChildren;
    private final Map<AMImageProcessor, Long> mChildrenRequestMap;
    private OUTPUT mOutput;

    /**
     * Ids of the last pass that visited this node and the last pass it processed; comparing a pass
     * id against them keeps a node from being processed or traversed twice in one pass.
     */
    private long mLatestTraversedId;
    private long mLatestProcessedId;
    private boolean mSaveOutput;
    protected boolean mReleased;

    protected abstract OUTPUT process(AMProcessorChainContext context, List<INPUT> data);

    /**
     * Times process only when a non-null context reports debugging, then logs the elapsed
     * milliseconds with the class name and hash code.
     */
    @SuppressWarnings("unchecked")
    private synchronized OUTPUT processInner(AMProcessorChainContext context, List<INPUT> data) {
        final boolean debugging = (context != null && context.isDebugging());
        long start = 0L;
        if (debugging)
            start = System.currentTimeMillis();

        OUTPUT output = process(context, data);

        if (debugging)
            Log.fi("alimedia", "ImageProcessor(%s@%d) elapsed time = %dms", getClass().getSimpleName(), hashCode(), System.currentTimeMillis() - start);

        return output;
    }

    @SuppressWarnings("unchecked")
    private synchronized void releaseInner() {
        if (mReleased)
            return;

        release();
        mOutput = null;
        mReleased = true;
    }

    public abstract void release();

    public AMImageProcessor() {
        this(false);
    }

    public AMImageProcessor(boolean needSaveOutput) {
        mSaveOutput = needSaveOutput;
        mParents = new ArrayList<>();
        mChildren = new ArrayList<>();
        mChildrenRequestMap = new HashMap<>();
    }

    public void needSaveOutput(boolean needSaveOutput) {
        mSaveOutput = needSaveOutput;
    }

    /**
     * Links each new child both ways and skips ones already present; it returns the first
     * argument, so at least one child must be passed.
     */
    @SuppressWarnings("unchecked")
    public AMImageProcessor addChild(AMImageProcessor... children) {
        for (AMImageProcessor child : children) {
            if (!mChildren.contains(child)) {
                mChildren.add(child);
                child.addParent(this);
            }
        }

        return children[0];
    }

    @SuppressWarnings("unchecked")
    private void addParent(AMImageProcessor parent) {
        if (!mParents.contains(parent))
            mParents.add(parent);
    }

    @SuppressWarnings("unchecked")
    public synchronized void forward(INPUT... data) {
        forward(null, data);
    }

    @SuppressWarnings("unchecked")
    public synchronized void forward(AMProcessorChainContext context, INPUT... data) {
        long id = System.nanoTime();
        mOutput = processInner(context, Arrays.asList(data));
        mLatestProcessedId = id;
        for (AMImageProcessor child : mChildren)
            child.forward(context, id);
        mLatestTraversedId = id;
    }

    @SuppressWarnings("unchecked")
    private synchronized void forward(AMProcessorChainContext context, long id) {
        if (id == mLatestTraversedId)
            return;

        if (id != mLatestProcessedId) {
            List<AMProcessImageData> dataList = new ArrayList<>();
            for (AMImageProcessor parent : mParents) {
                AMProcessImageData output = parent.getOutput();
                if (output == null) {
                    // parent not ready yet: push it forward first and stop here
                    parent.forward(context, id);
                    return;
                }

                dataList.add(output);
            }

            // Parent outputs are passed in mParents order, which is the order in which addChild
            // linked them.
            mOutput = processInner(context, (List<INPUT>) (List<?>) dataList);
            mLatestProcessedId = id;

            for (AMImageProcessor parent : mParents) {
                parent.clearOutputAfterChildProcessed(id, this);
            }
        }

        for (AMImageProcessor child : mChildren)
            child.forward(context, id);

        mLatestTraversedId = id;
    }

    synchronized void forwardRelease(long id) {
        if (id == mLatestTraversedId)
            return;

        for (AMImageProcessor child : mChildren)
            child.forwardRelease(id);
        releaseInner();
        mLatestTraversedId = id;
    }

    /**
     * For example, with children A and B and pass 7: A reports, the map holds A=7 and the output
     * stays; B reports, both map to 7 and the output is cleared. A report for an older pass is
     * ignored.
     */
    @SuppressWarnings("unchecked")
    private synchronized void clearOutputAfterChildProcessed(long id, AMImageProcessor child) {
        if (mSaveOutput) {
            return;
        }

        if (id != mLatestProcessedId)
            return;

        mChildrenRequestMap.put(child, id);
        boolean clearable = true;
        for (AMImageProcessor c : mChildren) {
            if (!Long.valueOf(id).equals(mChildrenRequestMap.get(c))) {
                clearable = false;
                break;
            }
        }

        if (clearable) {
            mOutput = null;
        }
    }

    public synchronized OUTPUT getOutput() {
        return mOutput;
    }

    public int getChildSize() {
        return mChildren.size();
    }

    public int getParentSize() {
        return mParents.size();
    }
}
