/*
 * Turns PCM bytes from a reader into timed output samples, either by copying straight into a free
 * output sample or by passing them through a resampler first. Each sample's pts comes from a
 * running frame count, sampleCount, divided by sampleRate. configure must run before
 * consumeSample, since it sets the two divisors used on every path. consumeSample takes the direct
 * path whenever no resampler exists, which includes the case where createResampler failed. start
 * and stop attach and detach the optional device that feeds this port.
 */
package com.taobao.taopai.mediafw.impl;

import androidx.annotation.Nullable;

import com.taobao.taopai.media.ff.AVSupport;
import com.taobao.taopai.media.ff.ResampleContext;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.TypedConsumerPort;
import com.taobao.taopai.mediafw.TypedReader;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;

public class AudioBufferToSample
	extends AbstractUseBufferNode<ByteBuffer>
	implements TypedConsumerPort<ByteBuffer>
{
	private static final String TAG = "AudioBufferToSample";

	private final ExternalByteBufferSource device;
	private int sampleRate;
	private int sampleByteSize;
	private long sampleCount;
	/**
	 * Scratch direct buffer. It receives input before resampling, and when no output sample is
	 * free it takes the read so the data is dropped while the source still advances.
	 */
	private final ByteBuffer fallback = ByteBuffer.allocateDirect(8192);

	private ResampleContext resampler;

	public AudioBufferToSample(MediaNodeHost host, @Nullable ExternalByteBufferSource device)
	{
		super(host);
		this.device = device;
	}

	/**
	 * Input and output share the sample format and channel layout, so only the rate changes.
	 * Returns null when the encoding maps to -1, when the channel count gives layout 0, or when
	 * configure reports a non-zero error; in that last case the context is closed first.
	 */
	private static ResampleContext createResampler(int inSampleRate, int getPcmEncoding, int channelCount, int outSampleRate)
	{
		int sampleFormat = AVSupport.getSampleFormatFromAndroid(getPcmEncoding);

		if (-1 == sampleFormat) {
			Log.fe(TAG, "unsupported pcm encoding: %d", getPcmEncoding);

			return null;
		}

		long inChannelLayout = AVSupport.getDefaultChannelLayout(channelCount);
		long outChannelLayout = inChannelLayout;

		if (0 == inChannelLayout) {
			Log.fe(TAG, "unsupported channel count: %d", channelCount);

			return null;
		}

		ResampleContext resampler = new ResampleContext();

		int error = resampler.configure(
			inChannelLayout, sampleFormat, inSampleRate,
			outChannelLayout, sampleFormat, outSampleRate);

		if (0 != error) {
			Log.fe(TAG, "failed to create resampler: %d", error);

			resampler.close();
			resampler = null;
		}

		return resampler;
	}

	/**
	 * Input always goes into fallback first, so a missing output sample only drops this read.
	 * bytesRead is still returned to the caller.
	 */
	private int readAndResample(TypedReader<ByteBuffer> reader)
	{
		fallback.clear();

		int bytesRead = reader.readSample(fallback);

		if (bytesRead <= 0) {
			return bytesRead;
		}

		MediaSample<ByteBuffer> sample = dequeueSample();

		if (null == sample) {
			return bytesRead;
		}

		// Uses sampleCount before this sample's frames are added, so pts marks its first frame.
		// For example, 2048 frames at 44100 Hz give 1000000*2048/44100 = 46439 us after integer
		// division.
		sample.pts = 1000000L * sampleCount / sampleRate;

		ByteBuffer output = sample.buffer;

		// Counts are in frames of sampleByteSize bytes. If sampleByteSize is 4, an 8192-byte read
		// gives 2048 input frames.
		int maxAvailableOutSampleCount = output.capacity() / sampleByteSize;
		int availableInSampleCount = bytesRead / sampleByteSize;

		int outputSampleCount = resampler.convert(output, maxAvailableOutSampleCount, fallback, availableInSampleCount);

		output.limit(outputSampleCount * sampleByteSize);

		Log.fv(TAG, "readAndResample, sending sample pts=%d", sampleCount);

		enqueueSample(sample);
		sampleCount += outputSampleCount;

		// After new input, the resampler may hold enough output for more samples, so they are
		// drained here.
		readBuffered();

		return bytesRead;
	}

	/**
	 * Loops while a free sample exists and the resampler can produce a full buffer with no new
	 * input (getOutSampleCount(0)). Otherwise the sample goes back through cancelSample, and
	 * leftover frames wait for the next read.
	 */
	private void readBuffered()
	{
		for (; ; ) {
			MediaSample<ByteBuffer> sample = dequeueSample();

			if (null == sample) {
				return;
			}

			int maxAvailableOutSampleCount = sample.buffer.capacity() / sampleByteSize;
			int availableOutSampleCount = resampler.getOutSampleCount(0);

			if (availableOutSampleCount >= maxAvailableOutSampleCount) {
				sample.pts = 1000000L * sampleCount / sampleRate;

				// Null input with count 0 makes convert emit only frames already buffered inside
				// the resampler.
				int outSampleCount = resampler.convert(sample.buffer, maxAvailableOutSampleCount, null, 0);

				sample.buffer.limit(outSampleCount * sampleByteSize);

				Log.fv(TAG, "readBuffered sending sample pts=%d", sampleCount);

				enqueueSample(sample);
				sampleCount += outSampleCount;
			}
			else {
				cancelSample(sample);

				return;
			}
		}
	}

	/**
	 * Reads directly into the output buffer with no copy. A non-positive read returns the sample
	 * unused and passes the value on. With no free sample, the read goes into fallback and is
	 * discarded.
	 */
	private int readSampleFast(TypedReader<ByteBuffer> reader)
	{
		MediaSample<ByteBuffer> sample = dequeueSample();
		int err;

		if (null != sample) {
			err = reader.readSample(sample.buffer);

			if (err > 0) {
				Log.fw("AudioBufferToSample", "Node(%d, %s): read sample size %d", host.getID(), host.getName(), err);
				sample.buffer.limit(err);

				// Integer division, so trailing bytes that do not fill a whole frame add nothing
				// to sampleCount.
				final int readSampleCount = err / sampleByteSize;

				sample.pts = 1000000L * sampleCount / sampleRate;
				sampleCount += readSampleCount;

				Log.fv(TAG, "readSampleFast, sending sample pts=%d", sampleCount);

				enqueueSample(sample);
			}
			else {
				cancelSample(sample);
			}
		}
		else {
			Log.fw("AudioBufferToSample", "Node(%d, %s): dropping audio sample", host.getID(), host.getName());

			fallback.clear();
			err = reader.readSample(fallback);
		}

		return err;
	}

	public void configure(int sampleRate, int getPcmEncoding, int channelCount, int outSampleRate)
	{
		this.sampleRate = sampleRate;
		this.sampleByteSize = MediaFormatSupport.getAudioSampleByteSize(getPcmEncoding, channelCount);

		// Equal rates leave resampler untouched, so consumeSample uses the direct path unless an
		// earlier call created one.
		if (outSampleRate != sampleRate) {
			resampler = createResampler(sampleRate, getPcmEncoding, channelCount, outSampleRate);
		}
	}

	@Override
	public int consumeSample(TypedReader<ByteBuffer> reader)
	{
		if (null == resampler) {
			return readSampleFast(reader);
		}

		return readAndResample(reader);
	}

	@Override
	public int start()
	{
		if (null != device) {
			device.startReceiving(this);
		}

		return 0;
	}

	@Override
	public int stop() throws Throwable
	{
		if (null != device) {
			// get blocks until the device has stopped and rethrows its failure as
			// ExecutionException, hence the throws clause.
			Future<Void> trigger = device.stopReceiving(null);

			if (null != trigger) {
				trigger.get();
			}
		}

		return 0;
	}
}
