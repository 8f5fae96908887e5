/*
 * Repacks incoming audio samples into the fixed-size buffers supplied downstream. writeSample and
 * addSampleBuffer route through sendOrDispatchInput/Output into doInput and doOutput, which queue
 * the sample or buffer and run doExchange to pair the queue heads. A consumed input goes back
 * upstream by id. An output buffer is written downstream only when full or when it carries end of
 * stream. onBeforeStart refuses to start unless both port links are set. Two status bits make end
 * of stream go out at most once.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.TypedWriterPort;
import com.taobao.taopai.mediafw.UseBufferSourcePort;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public class AudioSampleExchange
	extends AbstractHandlerNode
	implements TypedWriterPort<MediaSample<ByteBuffer>>, UseBufferSourcePort<ByteBuffer>
{
	private static final String TAG = "ByteBufferSampleXCHG";

	/**
	 * EOS means upstream has ended; EOS_SIGNALED means the flag was attached or sent, after which
	 * doCheckedEndOfStream does nothing.
	 */
	private static final int STATUS_BIT_EOS = 0x01;
	private static final int STATUS_BIT_EOS_SIGNALED = 0x02;

	private IndexedSampleSourcePort sinkPortLink;
	private TypedWriterPort<MediaSample<ByteBuffer>> sourcePortLink;

	private ArrayDeque<MediaSample<ByteBuffer>> inQueue = new ArrayDeque<>();
	private ArrayDeque<MediaSample<ByteBuffer>> outQueue = new ArrayDeque<>();
	private int status;
	/**
	 * Frames of the head input already copied into earlier outputs; they offset the timestamps of
	 * the next output cut from the same input.
	 */
	private int packetSampleCount;
	private int sampleRate;
	private int sampleByteSize;

	public AudioSampleExchange(MediaNodeHost host, Looper looper)
	{
		super(host, looper);
	}

	/**
	 * With input still queued, the flag rides on the last input and reaches output through the
	 * exchange. Otherwise a free buffer, cleared in doOutput, is flipped to length 0 and sent
	 * carrying only the flag. With both queues empty, the next doInput or doOutput retries.
	 */
	private void doCheckedEndOfStream()
	{
		if (0 == (status & STATUS_BIT_EOS)) {
			return;
		}

		if (0 != (status & STATUS_BIT_EOS_SIGNALED)) {
			return;
		}

		if (!inQueue.isEmpty()) {
			MediaSample<ByteBuffer> sample = inQueue.getLast();

			sample.flags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
			status |= STATUS_BIT_EOS_SIGNALED;
		}
		else if (!outQueue.isEmpty()) {
			MediaSample<ByteBuffer> sample = outQueue.removeFirst();

			sample.buffer.flip();
			sample.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
			sourcePortLink.writeSample(sample);
			status |= STATUS_BIT_EOS_SIGNALED;
		}
	}

	private void doExchange()
	{
		while (!inQueue.isEmpty() && !outQueue.isEmpty()) {
			doExchangeOnce();
		}

		doCheckedEndOfStream();
	}

	private void doExchangeOnce()
	{
		MediaSample<ByteBuffer> inSample = inQueue.peekFirst();
		MediaSample<ByteBuffer> outSample = outQueue.peekFirst();

		// Timestamps are set only while the output is empty, so the first contributing input
		// defines them. For example, 1024 frames already taken at 44100 Hz shift pts by 23219 us.
		if (0 == outSample.buffer.position()) {
			outSample.pts = inSample.pts + getPacketTimestampOffset();
			outSample.dts = inSample.dts + getPacketTimestampOffset();
		}

		// Overwritten on each pass, so the last contributing input's flags, including end of
		// stream, win.
		outSample.flags = inSample.flags;

		int inBytesAvailable = inSample.buffer.remaining();
		int outBytesAvailable = outSample.buffer.remaining();

		if (inBytesAvailable < outBytesAvailable) {
			outSample.buffer.put(inSample.buffer);

			Log.fv(TAG, "Node(%d, %s): partial packet size=%d flags=%d pts=%d ", host.getID(), host.getName(), inBytesAvailable, outSample.flags, outSample.pts);

			// a partial buffer is only sent on end of stream
			if (0 == (outSample.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
				// The partly filled output stays at the head of outQueue to receive the next
				// input.
				outSample = null;
			}
			else {
				outSample.buffer.flip();
				outQueue.removeFirst();
			}

			inQueue.removeFirst();
			packetSampleCount = 0;
		}
		else {
			// put(ByteBuffer) throws when the source has more remaining than the target, so the
			// limit is narrowed to copy exactly outBytesAvailable, then restored so the rest stays
			// readable.
			int prevLimit = inSample.buffer.limit();

			inSample.buffer.limit(inSample.buffer.position() + outBytesAvailable);

			outSample.buffer.put(inSample.buffer);

			inSample.buffer.limit(prevLimit);
			// Full buffer whose limit is still capacity from clear, so rewind alone exposes the
			// whole payload.
			outSample.buffer.rewind();

			Log.fv(TAG, "Node(%d, %s): send packet size=%d flags=%d pts=%d ", host.getID(), host.getName(), outBytesAvailable, outSample.flags, outSample.pts);

			outQueue.removeFirst();

			// The input keeps its place with its position advanced; with 4-byte frames, a
			// 4096-byte output adds 1024 frames.
			if (inBytesAvailable > outBytesAvailable) {
				packetSampleCount += outBytesAvailable / sampleByteSize;
				inSample = null;
			}
			else {
				inQueue.removeFirst();
				packetSampleCount = 0;
			}
		}

		if (null != inSample) {
				Log.fv(TAG, "Node(%d, %s): releasing one in sample", host.getID(), host.getName());
				sinkPortLink.releaseSample(inSample.id, Long.MAX_VALUE);
		}

		if (null != outSample) {
				Log.fv(TAG, "Node(%d, %s): releasing one out sample", host.getID(), host.getName());
			if (0 != (outSample.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
				status |= STATUS_BIT_EOS_SIGNALED;
			}

			sourcePortLink.writeSample(outSample);
		}
	}

	private long getPacketTimestampOffset() {
		// Requires configure, since sampleRate 0 would throw ArithmeticException.
		return packetSampleCount * 1000000L / sampleRate;
	}

	public void configure(MediaFormat outFormat)
	{
		sampleRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
		sampleByteSize = MediaFormatSupport.getAudioSampleByteSize(outFormat);
	}

	@Override
	protected void doInput(int index, int id, Object sample)
	{
		inQueue.addLast((MediaSample<ByteBuffer>)sample);

		Log.fv(TAG, "Node(%d, %s): doInput in=%d", host.getID(), host.getName(), inQueue.size());

		doExchange();
	}

	@Override
	protected void doOutput(int id, int index, Object _buffer)
	{
		MediaSample<ByteBuffer> sample = new MediaSample<>();

		sample.id = id;
		sample.buffer = (ByteBuffer)_buffer;
		// clear makes remaining() the full capacity, which doExchangeOnce fills.
		sample.buffer.clear();

		outQueue.addLast(sample);

		Log.fv(TAG, "Node(%d, %s): doOutput out=%d", host.getID(), host.getName(), outQueue.size());

		doExchange();
	}

	@Override
	protected void doSinkPortLinkEndOfStream(int index)
	{
		status |= STATUS_BIT_EOS;
		doCheckedEndOfStream();
	}

	@Override
	protected int onBeforeStart()
	{
		if (null == sourcePortLink) {
			Log.fi(TAG, "Node(%d, %s): source port not connected", host.getID(), host.getName());
			return -1;
		}

		if (null == sinkPortLink) {
			Log.fi(TAG, "Node(%d, %s): sink port not connected", host.getID(), host.getName());
			return -1;
		}	

		return 0;
	}

	void setSinkPortLink(IndexedSampleSourcePort port) {
		sinkPortLink = port;
	}

	void setSourcePortLink(TypedWriterPort<MediaSample<ByteBuffer>> port) {
		sourcePortLink = port;
	}

	@Override
	public void addSampleBuffer(int userData, ByteBuffer buffer)
	{
		sendOrDispatchOutput(userData, 0, buffer);
	}

	@Override
	public void setSinkPortLink(int index, ProducerPort port)
	{
		// Only port index 0 exists; any other index throws.
		if (0 != index) {
			throw new IndexOutOfBoundsException();
		}

		setSinkPortLink((IndexedSampleSourcePort)port);
	}

	@Override
	public void setSourcePortLink(int index, ConsumerPort port)
	{
		if (0 != index) {
			throw new IndexOutOfBoundsException();
		}

		setSourcePortLink((TypedWriterPort<MediaSample<ByteBuffer>>)port);
	}

	@Override
	public boolean writeSample(MediaSample<ByteBuffer> sample)
	{
		sendOrDispatchInput(0, 0, sample);
		return true;
	}

	@Override
	public TypedWriterPort<MediaSample<ByteBuffer>> getSinkPort(int index) {
		return 0 == index ? this : null;
	}

	@Override
	public UseBufferSourcePort<ByteBuffer> getSourcePort(int index) {
		return 0 == index ? this : null;
	}

	@Override
	public void recycleSample(MediaSample<ByteBuffer> sample) {
	}
}
