/*
 * Encodes Image frames read from sink port 0 into packets and writes them as MediaSample objects
 * to source port 0. Output goes into a fixed pool of direct buffers, with free slots tracked in a
 * BitSet. Sink progress and new samples run doEncode, which pairs a free slot with an input image
 * until either runs out. When downstream releases a sample, its slot returns to the pool, and
 * refilling an empty pool wakes the encoder again. After input end of stream, once no image
 * remains, doEncodeDelayed drains the delayed packets and then reports end of stream on source
 * port 0 once.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.Image;
import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.media.ff.AVSupport;
import com.taobao.taopai.media.ff.Packet;
import com.taobao.taopai.media.ff.VideoEncoderContext;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.TypedReaderPort;
import com.taobao.taopai.mediafw.TypedWriterPort;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.BitSet;

public class FFVideoEncoder extends AbstractHandlerNode
	implements IndexedSampleSourcePort, SimplePullPort
{
	private static final String TAG="FFVideoEncoder";

	/**
	 * EOS is set when input reaches end of stream; EOS_SIGNALED is set once end of stream has been
	 * reported downstream, which stops any further draining.
	 */
	private static final int STATUS_BIT_EOS= 0x01;
	private static final int STATUS_BIT_EOS_SIGNALED= 0x02;

	/**
	 * Slot i is free when bit i of bufferSet is set; the bit is cleared while that buffer is being
	 * filled or is held downstream.
	 */
	private final ByteBuffer[] bufferList;
	private final BitSet bufferSet;

	private MediaFormat inputFormat;
	private MediaFormat outputFormat;
	private final VideoEncoderContext context;
	private Packet packet;

	private TypedReaderPort<Image> consumerPortLink;

	private TypedWriterPort<MediaSample> sourcePortLink;

	private int status= 0;

	public FFVideoEncoder(MediaNodeHost host, Looper looper, VideoEncoderContext context, int bufferCount)
	{
		super(host, looper);

		this.context= context;
		inputFormat= AVSupport.createInputFormat(context);
		outputFormat= AVSupport.createOutputFormat(context);
		bufferList= new ByteBuffer[bufferCount];
		bufferSet= new BitSet(bufferCount);
	}

	/**
	 * Takes the lowest free slot, or returns -1 when none is free.
	 */
	private int acquireOutputBuffer()
	{
		if (bufferSet.isEmpty()) {
			return -1;
		}
		int index= bufferSet.nextSetBit(0);
		bufferSet.clear(index);
		return index;
	}

	/**
	 * A result greater than 0 means a packet is ready to send; otherwise the frame is delayed and
	 * the slot goes back to the pool. Draining starts only when this call encoded no image, input
	 * has ended, and end of stream has not been signaled yet.
	 */
	private void doEncode()
		throws Throwable
	{
		boolean encodeStarted= false;

		for ( ; ; ) {
			final int slot= acquireOutputBuffer();
			if (slot < 0) {
				Log.fd(TAG, "Node(%d, %s): no idle output buffer", host.getID(), host.getName());
				break;
			}

			Log.fd(TAG, "Node(%d, %s): acquiring input image", host.getID(), host.getName());
			Image image= consumerPortLink.readSample();
			if (null != image) {
				encodeStarted= true;
				final ByteBuffer buffer= bufferList[slot];
				packet.setData(buffer);
				final int ret= context.encode(image, packet);
				if (ret > 0) {
					sendOutputSample(packet, slot, buffer);
				}
				else {
					Log.fd(TAG, "Node(%d, %s): frame is delayed", host.getID(), host.getName());
					releaseOutputBuffer(slot);
				}
			}
			else {
				releaseOutputBuffer(slot);
				// When images were encoded in this call, another sink progress is requested so the
				// loop runs again for images that may have arrived since.
				if (encodeStarted) {
					// request more input
					notifySinkPortProgress(0);
				}
				else {
					Log.fd(TAG, "Node(%d, %s): drained image queue", host.getID(), host.getName());
				}
				break;
			}
		}

		if (!encodeStarted && (STATUS_BIT_EOS & status) > 0 && (STATUS_BIT_EOS_SIGNALED & status) == 0) {
			doEncodeDelayed();
		}
	}

	/**
	 * encode without an image flushes the encoder's delayed packets. A result of 0 or less means
	 * none are left, so end of stream is signaled. If the slots run out first, the method stops
	 * without signaling, and a later slot release restarts doEncode, which resumes the drain.
	 */
	private void doEncodeDelayed()
	{
		Log.fd(TAG, "Node(%d, %s): encode delayed +", host.getID(), host.getName());
		for ( ; ; ) {
			final int slot= acquireOutputBuffer();
			if (slot < 0) {
				// no more buffer and we are done.
				break;
			}

			final ByteBuffer buffer= bufferList[slot];
			packet.setData(buffer);
			final int ret= context.encode(packet);
			if (ret > 0) {
				sendOutputSample(packet, slot, buffer);
			}
			else {
				releaseOutputBuffer(slot);

				status|= STATUS_BIT_EOS_SIGNALED;
				host.notifySourcePortEndOfStream(0);
				break;
			}
		}
		Log.fd(TAG, "Node(%d, %s): encode delayed -", host.getID(), host.getName());
	}

	/**
	 * If the pool was empty before this return, the encode loop had stopped for lack of slots, so
	 * progress is requested to restart it.
	 */
	private void releaseOutputBuffer(int index)
	{
		boolean stalled= bufferSet.isEmpty();
		bufferSet.set(index);

		if (stalled) {
			/*
			 * resume encoder
			 */
			notifySinkPortProgress(0);
		}
	}

	private void sendOutputSample(Packet packet, int slot, ByteBuffer buffer)
	{
		final MediaSample<ByteBuffer> sample= new MediaSample<ByteBuffer>();
		sample.id= slot;
		sample.pts= packet.getPresentationTimestamp();
		sample.dts= packet.getDecodeTimestamp();
		sample.buffer= buffer;

		// Bit 1 of the packet flags is mapped to MediaCodec's key-frame flag.
		if ((packet.getFlagSet() & 1) > 0) {
			sample.flags|= android.media.MediaCodec.BUFFER_FLAG_KEY_FRAME;
		}

		final int size= packet.getSize();
		// Position 0 and limit size make the consumer read exactly the packet bytes.
		sample.buffer.position(0);
		sample.buffer.limit(size);
		Log.fv(TAG, "Node(%d, %s): encode video: sample size=%d pts=%d",
			host.getID(), host.getName(),
			size, sample.pts);

		sourcePortLink.writeSample(sample);
	}

	@Override
	public void close()
	{
		context.close();
	}

	public MediaFormat getInputFormat()
	{
		return inputFormat;
	}

	public MediaFormat getOutputFormat()
	{
		return outputFormat;
	}

	@Override
	protected void doProgress(final int slotIndex, final int inputIndex, final Object metadata)
		throws Throwable
	{
		releaseOutputBuffer(slotIndex);
	}

	@Override
	protected void doSinkPortLinkEndOfStream(final int sinkIndex)
	{
		// Errors from encoding here are reported through host.sendError instead of being thrown to
		// the caller.
		status|= STATUS_BIT_EOS;
		try {
			doEncode();
		}
		catch (final Throwable t) {
			host.sendError(t, 1537);
		}
	}

	@Override
	protected void doSinkPortProgress(final int sinkIndex)
		throws Throwable
	{
		Log.fv(TAG, "Node(%d, %s) sink port progress %d", host.getID(), host.getName(), sinkIndex);
		doEncode();
	}

	@Override
	protected void doStart()
	{
		// Each slot gets a 1 MiB direct buffer in native byte order and is marked free, so the
		// pool starts full.
		packet= new Packet();

		for (int i= 0; i < bufferList.length; ++i) {
			bufferList[i]= ByteBuffer.allocateDirect(1048576);
			bufferList[i].order(ByteOrder.nativeOrder());
			bufferSet.set(i);
		}
	}

	@Override
	protected int onBeforeStart()
		throws Throwable
	{
		// Returns -1 when either port is unlinked, so the start does not go ahead.
		if (null == sourcePortLink) {
			Log.fi(TAG, "Node(%d, %s): source port not connected", host.getID(), host.getName());
			return -1;
		}

		if (null == consumerPortLink) {
			Log.fi(TAG, "Node(%d, %s): sink port not connected", host.getID(), host.getName());
			return -1;
		}

		return super.onBeforeStart();
	}

	@Override
	public void onSampleAvailable(ProducerPort sourcePort)
	{
		Log.fv(TAG, "Node(%d, %s): onImageAvailable", host.getID(), host.getName());
		notifySinkPortProgress(0);
	}

	@Override
	public void releaseSample(int slot, long timestampNS)
	{
		Log.fv(TAG, "Node(%d, %s): release output buffer %d", host.getID(), host.getName(), slot);
		// The slot is passed to requestProgress; doProgress returns the slot index it receives to
		// the pool.
		requestProgress(slot);
	}

	@Override
	public void setSinkPortLink(int sinkIndex, ProducerPort link)
	{
		if (0 == sinkIndex) {
			// Unchecked cast: the producer linked to port 0 must actually provide Image samples.
			this.consumerPortLink= (TypedReaderPort<Image>)link;
		}
		else {
			throw new IndexOutOfBoundsException();
		}
	}

	@Override
	public void setSourcePortLink(int sourceIndex, ConsumerPort link)
	{
		if (0 == sourceIndex) {
			this.sourcePortLink= (TypedWriterPort<MediaSample>)link;
		}
		else {
			throw new IndexOutOfBoundsException();
		}
	}

	@Override
	public ConsumerPort getSinkPort(int sinkIndex) {
		return ( 0 == sinkIndex) ? this : null;
	}

	@Override
	public IndexedSampleSourcePort getSourcePort(int sourceIndex) {
		return ( 0 == sourceIndex) ? this : null;
	}
}
