package com.taobao.taopai.media.task;

import com.taobao.taopai.media.MediaSegment;
import com.taobao.taopai.media.NativeMediaJoiner;
import com.taobao.taopai.tracking.Trackers;

import java.io.File;
import java.io.IOException;

public class MediaTasks
{
	static String invokeNativeJoiner(final String destination, MediaSegment[] segments) throws IOException
	{
		{
			// getParentFile is null for a bare file name, so no directory is created. A directory
			// that fails to be created is only reported, and the join still proceeds.
			final File directory = new File(destination).getParentFile();
			if (directory != null) {
				directory.mkdirs();
				if (!directory.isDirectory()) {
					Trackers.sendMessage("DIR_NOT_CREATED", null, directory.toString());
				}
			}
		}

		final NativeMediaJoiner joiner = new NativeMediaJoiner(destination);

		try {
			// use the first clip config as example
			joiner.configure(segments[0].path);

			for (MediaSegment clip : segments) {
				joiner.append(clip.path, clip.inPoint, clip.outPoint, clip.startTime);
			}

			joiner.finish();
		} finally {
			// Runs even when configure, append or finish throws.
			joiner.close();
		}

		return destination;
	}

	/**
	 *
	 * 合并视频
	 */
	@Deprecated
	public static SequenceBuilder newJoinTask(String destination) {
		final SequenceBuilder task = new SequenceBuilder();
		// Segments are read when the action runs, so segments appended after this call are
		// included.
		task.setAction(() -> invokeNativeJoiner(destination, task.getSegments()));
		return task;
	}


}
