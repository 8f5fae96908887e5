/*
 * Records one edge of the pipeline graph, from a source holder's output port to a sink holder's
 * input port, along with status bit flags.
 */
package com.taobao.taopai.mediafw.impl;

class DefaultMediaNodeLink
{
    public final DefaultNodeHolder<?> source;
    public final int sourceIndex;

    public final DefaultNodeHolder<?> sink;
    public final int sinkIndex;

    /**
     * Bit flags, only ever added through setStatusBit and never cleared here.
     */
    public int state;

    DefaultMediaNodeLink(DefaultNodeHolder<?> source, int sourceIndex, DefaultNodeHolder<?> sink, int sinkIndex)
    {
        this.source = source;
        this.sourceIndex = sourceIndex;

        this.sink = sink;
        this.sinkIndex = sinkIndex;
    }

    public void setStatusBit(int mask)
    {
        this.state |= mask;
    }

    public boolean hasStatusBit(int mask)
    {
        // True when any bit of the mask is set.
        return 0 < (mask & this.state);
    }

    public boolean isSource(DefaultNodeHolder<?> test)
    {
        return this.source == test;
    }

    public boolean isSink(DefaultNodeHolder<?> test)
    {
        return this.sink == test;
    }

    public DefaultNodeHolder<?> getNeighbor(DefaultNodeHolder<?> test)
    {
        // Returns the source only when test is the sink; any other holder, including one not on
        // this link, gets the sink.
        return isSink(test) ? this.source : this.sink;
    }
}
