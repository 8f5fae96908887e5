/*
 * Builds a fixed graph of processors from a head and successive next stages, then runs or releases
 * it through the head. process returns the output of the single tail, which keeps its output
 * because no child ever asks it to clear.
 */
package com.taobao.android.alimedia.processor;

public class AMImageProcessorChain<INPUT extends AMProcessImageData, OUTPUT extends AMProcessImageData> {
    private Builder<INPUT> mBuilder;

    public static <INPUT extends AMProcessImageData, HEADOUT extends AMProcessImageData> Builder<INPUT> head(AMImageProcessor<INPUT, HEADOUT> head) {
        return new Builder<>(head);
    }

    AMImageProcessorChain(Builder<INPUT> builder) {
        mBuilder = builder;
    }

    @SuppressWarnings("unchecked")
    public synchronized OUTPUT process(AMProcessorChainContext context, INPUT... data) {
        mBuilder.mHead.forward(context, data);
        return (OUTPUT) (mBuilder.mTails[0].getOutput());
    }

    public void release() {
        mBuilder.mHead.forwardRelease(System.nanoTime());
    }

    @SuppressWarnings("unchecked")
    public static class Builder<INPUT extends AMProcessImageData> {
        private final AMImageProcessor mHead;
        private AMImageProcessor[] mTails;

        Builder(AMImageProcessor head) {
            mHead = head;
            mTails = new AMImageProcessor[1];
            mTails[0] = mHead;
        }

        /**
         * Connects every current tail to all the given nodes, then makes them the new tails; e.g.
         * head H, next(A, B), next(C) gives H→A, H→B, A→C, B→C with C as the tail.
         */
        public Builder<INPUT> next(AMImageProcessor... nexts) {
            for (AMImageProcessor tail : mTails) {
                tail.addChild(nexts);
            }
            mTails = nexts;
            return this;
        }

        /**
         * Rejects graphs that end in several nodes or whose tail already has children.
         */
        public <OUTPUT extends AMProcessImageData> AMImageProcessorChain<INPUT, OUTPUT> build() {
            if (mTails.length > 1) {
                throw new RuntimeException("Chain has more than one tails!");
            }

            if (mTails[0].getChildSize() > 0) {
                throw new RuntimeException("Chain's tail cannot have children!");
            }
            return new AMImageProcessorChain<>(this);
        }
    }
}
