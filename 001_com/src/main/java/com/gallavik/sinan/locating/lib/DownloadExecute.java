package com.gallavik.sinan.locating.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.taobao.quatavio.utils.LogUtil;
import com.gallavik.sinan.locating.lib.DownloadInfo.DownloadPriorityType;
import com.gallavik.sinan.locating.lib.DownloadInfo.DownloadState;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This class defines the executor of download tasks. This class will create a
 * pending queue to save the tasks to download. This class only save the
 * positioning resources and all methods will download the resources to the
 * specially path of phone. All the downloading methods will use the
 * breakpoint resume download to strengthen the reliability of downloading.
 * 
 */
public class DownloadExecute extends Thread {
	/** Log tag */
	public static final String LOG_TAG = "DownloadExecute";
	/** Instance of DownloadExecute */
	public static DownloadExecute instance = null;
	/** Reference of application context */
	public Context context = null;
	/** The handler from the users */
	public Handler handler = null;
	/** Instance of download database control */
	public DownloadDb downloadDb = null;
	/**
	 * Current task which should be executed. This variable can be visited by
	 * several threads, so their use must contain synchronization operations.
	 */
	public DownloadInfo currentTask = null;
	/** The pending queue of the download tasks */
	public ArrayList<DownloadInfo> pendingTasks = null;
	/** Tasks have finished downloading or startup error */
	public ArrayList<DownloadInfo> finishedTasks = null;
	/**
	 * This variable identifies whether to pause the download.
	 * <p>
	 * true: The running task should be paused, because a task to use was
	 * added. <br>
	 * false: The running task goes on.
	 * </p>
	 */
	public volatile boolean paused = false;
	/**
	 * The absolute path of cache file.
	 */
	public String cachePath = null;
	/** The size of entity file from the server */
	public int serverFileSize = 0;
	/**
	 * The lock object of download thread.
	 */
	public Object waitLock = null;
	/**
	 * The queue lock. This object will be used to protect the pending queue
	 * and the 'currentTask'.
	 */
	public Object queueLock = null;
	/**
	 * The last task state.
	 */
	public LastTaskState lastTaskState = null;

	/**
	 * This is a listener instance to listen the message of wifi change.
	 */
	private class WifiStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context paramContext, Intent intent) {
			// Judge the message type
			String action = intent.getAction();
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				if (isWifiConnected(context)) {
					synchronized (waitLock) {
						// Notify thread
						waitLock.notify();
					}
				}
			}
		} // End of onReceive

	}

	/** This enumeration defines the task state. */
	private enum LastTaskState {
		/** Unknown: The initial state. */
		UNKNOWN,
		/** Paused. */
		PAUSED,
		/** Download success: the last task has been fininshed. */
		COMPLETED,
		/** Download failed. */
		FAILED
	}

	/**
	 * Constructor of DownloadExecute.
	 * 
	 * @param context
	 *            The context of application
	 * @param handler
	 *            The handler from user.
	 */
	public DownloadExecute(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		downloadDb = DownloadDb.getInstance(this.context);

		pendingTasks = new ArrayList<DownloadInfo>();
		finishedTasks = new ArrayList<DownloadInfo>();
		paused = false;
		waitLock = new Object();
		queueLock = new Object();
		lastTaskState = LastTaskState.UNKNOWN;

		// Register the receiver of wifi state change message.
		this.context.registerReceiver(new WifiStateReceiver(), new IntentFilter(
				WifiManager.NETWORK_STATE_CHANGED_ACTION));
	}

	/**
	 * Method Description: Connect the server and get the size of entity file
	 * from the server.
	 * 
	 * @return true if connect server successfully, otherwise false.
	 */
	private boolean connectServer() {
		try {
			// Create the http connection
			URL url = new URL(currentTask.getDownloadUrl());
			// Create and init the http connection
			HttpURLConnection httpConn = (HttpURLConnection) url
					.openConnection();
			httpConn.setConnectTimeout(5000);
			httpConn.setRequestMethod("GET");
			// Fetch the file size from the server
			serverFileSize = httpConn.getContentLength();
			httpConn.disconnect();
		} catch (Exception e) {
			LogUtil.logE(LOG_TAG, "Create server connection error!");
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Method Description: This function will execute the download task. It is
	 * very essential.
	 */
	private void runDownload() {
		// Create the cache file before the download task running.
		if (currentTask.state == DownloadState.DOWNLOAD_IDEA) {
			if (connectServer()) {
				// Verify the file size
				if (verifyFileSize()) {
					if (prepareCacheFile()) {
						if (paused) {
							paused = false;
							lastTaskState = LastTaskState.PAUSED;
							return;
						}
						// The record information will be updated if it already
						// exists, otherwise insert the record information
						// into database.
						if (downloadDb.hasInfo(currentTask)) {
							downloadDb.updateInfo(currentTask);
						} else {
							// Record the time the task is first stored.
							currentTask.createTime = System.currentTimeMillis();
							downloadDb.insertInfo(currentTask);
						}
						currentTask.state = DownloadState.DOWNLOAD_PREPARE;
						// The pause function must be check again here for the
						// thread safety problem.
						if (paused) {
							paused = false;
							lastTaskState = LastTaskState.PAUSED;
							currentTask.state = DownloadState.DOWNLOAD_PAUSE;
							return;
						}
					} else {
						// Non-temporary error.
						lastTaskState = LastTaskState.FAILED;
						return;
					}
				} else {
					// Non-temporary error.
					lastTaskState = LastTaskState.FAILED;
					return;
				}
			} else {
				// Non-temporary error.
				lastTaskState = LastTaskState.FAILED;
				return;
			}
		} else if (currentTask.state == DownloadState.DOWNLOAD_PREPARE
				|| currentTask.state == DownloadState.DOWNLOAD_PAUSE) {
			// Just execute the download task.
		} else if (currentTask.state == DownloadState.DOWNLOAD_RUNNING) {
			// This task has been running. There may be something error in the
			// state.
		}

		InputStream is = null;
		RandomAccessFile randomFile = null;
		HttpURLConnection httpConn = null;
		try {
			currentTask.state = DownloadState.DOWNLOAD_RUNNING;
			// Get the local cache file path.
			cachePath = downloadDb.getCachePath(currentTask.getPoiFileId());
			serverFileSize = currentTask.getFileSize();
			// Create the http connection
			URL url = new URL(currentTask.getDownloadUrl());
			// Create and init the http connection
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setConnectTimeout(5000);
			httpConn.setRequestMethod("GET");
			String range = "bytes=" + currentTask.downloadPos + "-"
					+ (currentTask.fileSize - 1);
			// Sets the range for requesting
			httpConn.setRequestProperty("Range", range);
			// Get the file stream and seek the download position
			randomFile = new RandomAccessFile(cachePath, "rwd");
			randomFile.seek(currentTask.downloadPos);
			is = httpConn.getInputStream();
			byte[] buffer = new byte[4096];
			int len = -1;
			while ((len = is.read(buffer)) != -1) {
				// Write data into the cache file
				randomFile.write(buffer, 0, len);
				currentTask.downloadPos += len;
				// Update the download information
				downloadDb.updateInfo(currentTask);
				// If the cache file has been downloaded, stop now.
				// Update the task state in the database
				if (serverFileSize != 0 && currentTask.downloadPos != 0
						&& currentTask.downloadPos % serverFileSize == 0) {
					currentTask.state = DownloadState.DOWNLOAD_COMPLETED;
					lastTaskState = LastTaskState.COMPLETED;
					// Release the resources
					try {
						is.close();
						randomFile.close();
						httpConn.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}

					String id = currentTask.getPoiFileId();
					// Calculate the fingerprint file path
					String fingerPrintsPath = null;
					try {
						String cachePath = downloadDb.getCachePath(id);
						fingerPrintsPath = unzipCache(cachePath, id);
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (fingerPrintsPath != null) {
						int count = JniWrapper.getInstance().mergeFingerprint(
								fingerPrintsPath, id);
						if (count != 0) {
							LogUtil.logD(LOG_TAG, "Merge fingerprint error, code:" + count);
						}
					}
					return;
				}
				// Stop if the task should be paused.
				if (paused) {
					paused = false;
					lastTaskState = LastTaskState.PAUSED;
					currentTask.state = DownloadState.DOWNLOAD_PAUSE;
					// Release resource
					try {
						is.close();
						randomFile.close();
						httpConn.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
			}
		} catch (Exception e) {
			currentTask.state = DownloadState.DOWNLOAD_PAUSE;
			LogUtil.logE(LOG_TAG, "Running download error!");
			lastTaskState = LastTaskState.PAUSED;
			e.printStackTrace();
			// The record and cache stay for a later resume, but the task leaves the queue so a
			// lasting error is not retried at once without end.
			synchronized (queueLock) {
				pendingTasks.remove(currentTask);
			}
			return;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (randomFile != null) {
					randomFile.close();
				}
				if (httpConn != null) {
					httpConn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The stream ended before the file was complete.
		currentTask.state = DownloadState.DOWNLOAD_DELETED;
		LogUtil.logE(LOG_TAG, "Running download error!");
		lastTaskState = LastTaskState.FAILED;
	}

	/**
	 * Method Description: Verify the record file size and the server file size.
	 * Delete the task's record and cache files and reset its file information
	 * if these two sizes differ.
	 * 
	 * @return true if fetch server fingerprint file size successfully, otherwise
	 *         false.
	 */
	private boolean verifyFileSize() {
		LogUtil.logD(LOG_TAG,
				"The record file size:" + currentTask.getFileSize()
						+ ", the server file size:" + serverFileSize);
		// Check whether the server file size was right
		if (serverFileSize <= 0) {
			LogUtil.logE(LOG_TAG, "Get fingerprint file size error!");
			return false;
		}

		// This is the new task.
		if (currentTask.getFileSize() == 0) {
			currentTask.fileSize = serverFileSize;
			currentTask.downloadPos = 0;
			// Database will be updated or inserted in the runDownload method.
			return true;
		}

		// Verify the file size
		if (currentTask.getFileSize() != serverFileSize) {
			// Delete the record information and the cache files
			deleteTask(currentTask);
			// Set the new file information
			currentTask.fileSize = serverFileSize;
			currentTask.downloadPos = 0;
		}
		// Databases and cache files will be updated, because these two update
		// operations will be executed later.
		return true;
	}

	/**
	 * Method Description: This method will start the thread of the executor.
	 */
	@Override
	public void run() {
		// First fetch all record information from the database. Save the
		// information into the pending queue.
		ArrayList<DownloadInfo> list = downloadDb.getAllInfos();
		// Reset the tasks which have been executed
		resetCachedTasks(list);

		int infoCount = list.size();
		synchronized (queueLock) {
			for (int i = 0; i < infoCount; i++) {
				DownloadInfo info = list.remove(0);
				// Save the information into the pending queue
				pendingTasks.add(info);
			}
		}

		// Download thread
		while (true) {
			// Refresh the pending queue
			refreshQueue();
			// Preload tasks only run while wifi is connected
			if (currentTask != null && waitsForWifi(currentTask)) {
				currentTask = null;
			}
			// Handle the current task
			if (currentTask == null) {
				synchronized (waitLock) {
					try {
						boolean idle;
						synchronized (queueLock) {
							idle = pendingTasks.isEmpty() || waitsForWifi(pendingTasks.get(0));
						}
						if (idle) {
							waitLock.wait();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Run the download of the current task
				runDownload();
			}
		}
	}

	/**
	 * Method Description: This is the only access method to create the
	 * instance.
	 * 
	 * @param context
	 *            The context of application.
	 * @param handler
	 *            The handler from user
	 * 
	 * @return The instance of DownloadExecute.
	 */
	public static DownloadExecute getInstance(Context context, Handler handler) {
		if (instance == null) {
			instance = new DownloadExecute(context, handler);
			instance.start();
		} else {
			// Update the reference of context.
			instance.context = context;
			instance.handler = handler;
		}
		return instance;
	}

	/**
	 * Method Description: Add the PoiFileData to the pending queue.
	 * 
	 * @param poiFileId
	 *            The id of PoiFileData.
	 * @param downloadUrl
	 *            The download path of the fingerprints.
	 * @param priority
	 *            The download priority of the task.
	 */
	public void addDownload(String poiFileId, String downloadUrl,
			DownloadPriorityType priority) {
		// Create the download information
		DownloadInfo info = new DownloadInfo(poiFileId, downloadUrl, priority);
		synchronized (queueLock) {
			if (priority == DownloadPriorityType.DOWNLOAD_PRE) {
				// Add the information into the queue tail
				pendingTasks.add(info);
			} else if (priority == DownloadPriorityType.DOWNLOAD_USE) {
				// Add the information into the queue head
				pendingTasks.add(0, info);
				// The running task should be paused
				paused = true;
			}
		}
		// Notify the waiting thread if necessary
		synchronized (waitLock) {
			waitLock.notify();
		}
	}

	/**
	 * Method Description: Find the task and return the index of the pending
	 * tasks.
	 * 
	 * @param id
	 *            The id of the task
	 * 
	 * @return The index of the pending task or -1, which means task doesn't
	 *         exist.
	 */
	private int findTaskIndex(String id) {
		int index = -1;
		int len = pendingTasks.size();
		// Traverse the pending queue
		for (int i = 0; i < len; i++) {
			DownloadInfo info = pendingTasks.get(i);
			if (info.poiFileId.equals(id)) {
				return i;
			}
		}

		return index;
	}

	/**
	 * Method Description: Reset all tasks which were cached in the database.
	 * The state of paused or running show that these tasks had been executed.
	 * 
	 * @param list
	 *            The all cached download task list.
	 */
	private void resetCachedTasks(ArrayList<DownloadInfo> list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				DownloadInfo info = list.get(i);
				LogUtil.logD(LOG_TAG, "The cached downloader, id:" + info.getPoiFileId()
						+ ", state:" + info.getState());
				info.state = DownloadState.DOWNLOAD_IDEA;
				info.priority = DownloadPriorityType.DOWNLOAD_PRE;
			}
		}
	}

	/**
	 * Method Description: Create the local cache file before download the file
	 * from the server.
	 * 
	 * @return true if create file successfully, otherwise false.
	 */
	private boolean prepareCacheFile() {
		// Create a local cache file
		cachePath = downloadDb.getCachePath(currentTask.getPoiFileId());
		File file = new File(cachePath);

		RandomAccessFile randomFile = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			// Create the random access file instance and set the length
			randomFile = new RandomAccessFile(file, "rwd");
			randomFile.setLength(serverFileSize);
			randomFile.close();
		} catch (Exception e) {
			LogUtil.logE(LOG_TAG, "Create cache file error!");
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Method Description: Unzip the cache file and return the path of the
	 * fingerprint file.
	 * 
	 * @param cachePath
	 *            The path of the fingerprint file.
	 * @param poiFileId
	 *            The id of the PoiFileData.
	 * 
	 * @return The absolute path of the fingerprint file.
	 * @throws IOException
	 *             if the cache file can't be unzipped.
	 */
	private String unzipCache(String cachePath, String poiFileId)
			throws IOException {
		// Define the unzip fingerprint file path and name
		ZipFile zipFile = new ZipFile(cachePath);

		Enumeration<? extends ZipEntry> emu = zipFile.entries();
		int BUFFER = 1024;
		BufferedOutputStream bos = null;
		byte[] buffer = new byte[BUFFER];
		int readLen = 0;
		// Save the unzip file parent path.
		String subPath = cachePath.substring(0, cachePath.length() - 4) + "/";
		// Save the unzip file path
		String unzipPath = subPath + poiFileId + ".db";

		File fatherPath = new File(subPath);
		// Create the parent folder if it does't exist
		if (!fatherPath.exists()) {
			fatherPath.mkdirs();
		}

		try {
			while (emu.hasMoreElements()) {
				ZipEntry entry = emu.nextElement();
				// Skip entries which could escape the unzip folder.
				if (entry.getName().contains("..")) {
					continue;
				}

				// This path is the unzip file path, and the file will be extracted
				// to this path.
				String absDir = subPath + entry.getName();
				if (entry.isDirectory()) {
					String dirPath = new String(absDir.getBytes("8859_1"), "GB2312");
					File file = new File(dirPath);
					// Create the directory.
					file.mkdir();
					continue;
				}

				// Read the unzip information from the buffer
				bos = new BufferedOutputStream(new FileOutputStream(new File(
						absDir)));
				BufferedInputStream bis = null;
				try {
					bis = new BufferedInputStream(
							zipFile.getInputStream(entry));
					// Save the unzip file
					while ((readLen = bis.read(buffer, 0, BUFFER)) != -1) {
						bos.write(buffer, 0, readLen);
					}
				} finally {
					if (bis != null) {
						bis.close();
					}
					bos.close();
				}
			}
		} finally {
			zipFile.close();
		}

		return unzipPath;
	}

	/**
	 * Method Description: Refresh the pending queue,so that the last task
	 * should be removed from the queue and adjust the priority of the tasks.
	 */
	private void refreshQueue() {
		finishedTasks.clear();
		synchronized (queueLock) {
			if (currentTask != null
					&& (lastTaskState == LastTaskState.COMPLETED 
							|| lastTaskState == LastTaskState.FAILED)) {
				// Move the last completed or failed task to the finished list.
				DownloadInfo compInfo = new DownloadInfo(currentTask.getPoiFileId(),
						currentTask.getDownloadUrl(), currentTask.getPriority());
				finishedTasks.add(compInfo);
				// Remove the former task
				if (findTaskIndex(currentTask.getPoiFileId()) >= 0) {
					try {
						pendingTasks.remove(currentTask);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Adjust the priority of tasks
			int infoCount = pendingTasks.size();
			if (infoCount > 0) {
				DownloadInfo info = pendingTasks.get(0);
				for (int i = 1; i < infoCount; i++) {
					DownloadInfo comInfo = pendingTasks.get(i);
					if (comInfo.getPoiFileId().equals(info.getPoiFileId())) {
						if (info.priority == DownloadPriorityType.DOWNLOAD_USE) {
							// If these priorities were same, the larger version
							// or same server had higher priority. Otherwise,
							// remove comInfo to finishList.
							if (comInfo.getDownloadUrl()
									.equals(info.getDownloadUrl())
									&& comInfo.getFileSize() == info.getFileSize()
									&& comInfo.getVersion() > info.getVersion()) {
								info.setVersion(comInfo.getVersion());
							}

							pendingTasks.remove(comInfo);
							DownloadInfo compInfo = new DownloadInfo(
									comInfo.getPoiFileId(), comInfo.getDownloadUrl(),
									comInfo.getPriority());
							finishedTasks.add(compInfo);
							break;
						}

						// If apply use download mode, the priority is out
						// of consider. If these poi file ids
						// were same, the larger version or same server had
						// higher priority. Otherwise, remove former tasks, and
						// download newer resources.
						if (comInfo.getDownloadUrl()
								.equals(info.getDownloadUrl())) {
							if (comInfo.getFileSize() == info.getFileSize()
									&& comInfo.getVersion() > info.getVersion()) {
								pendingTasks.remove(info);
								// Remove the task to finishList
								DownloadInfo compInfo = new DownloadInfo(
										info.getPoiFileId(), info.getDownloadUrl(),
										info.getPriority());
								finishedTasks.add(compInfo);

								pendingTasks.remove(comInfo);
								pendingTasks.add(0, comInfo);
								break;
							} else {
								pendingTasks.remove(comInfo);
								DownloadInfo compInfo = new DownloadInfo(
										comInfo.getPoiFileId(),
										comInfo.getDownloadUrl(), comInfo.getPriority());
								finishedTasks.add(compInfo);
								break;
							}
						} else {
							pendingTasks.remove(info);
							DownloadInfo compInfo = new DownloadInfo(
									info.getPoiFileId(), info.getDownloadUrl(), info.getPriority());
							finishedTasks.add(compInfo);

							pendingTasks.remove(comInfo);
							pendingTasks.add(0, comInfo);
							break;
						}
					}
				}
			}
			if (pendingTasks.size() > 0) {
				currentTask = pendingTasks.get(0);
			} else {
				currentTask = null;
			}
		}

		// Delete the finished tasks outside the lock.
		int finishedCount = finishedTasks.size();
		for (int i = 0; i < finishedCount; i++) {
			DownloadInfo info = finishedTasks.get(i);
			deleteTask(info);
		}

		finishedTasks.clear();
	}

	/**
	 * Method Description: Delete the task record information from database and
	 * delete the corresponding cache files.
	 * 
	 * @param info
	 *            The instance of DownloadInfo.
	 */
	private void deleteTask(DownloadInfo info) {
		downloadDb.deleteInfo(info.getDownloadUrl());
		downloadDb.deleteCacheFiles(info.getPoiFileId());
	}

	/**
	 * Method Description: Whether the pending queue contains the task.
	 * 
	 * @param id
	 *            The id of DownloadTask.
	 * 
	 * @return true if contain the task, otherwise false.
	 */
	public boolean containsTask(String id) {
		boolean has = false;
		synchronized (queueLock) {
			has = (findTaskIndex(id) >= 0) ? true : false;
		}
		return has;
	}

	/** A preload task waits while no wifi is connected. */
	private boolean waitsForWifi(DownloadInfo task) {
		return task.getPriority() == DownloadPriorityType.DOWNLOAD_PRE && !isWifiConnected(context);
	}

	/**
	 * Method Description: Whether the active network is a connected wifi
	 * network.
	 * 
	 * @param context
	 *            The context of application.
	 * 
	 * @return true if wifi is connected, otherwise false.
	 */
	private boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null
				&& connectivityManager.getActiveNetworkInfo() != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (null == networkInfo) {
				return false;
			}
			if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()
					&& networkInfo.isConnected()) {
				return true;
			}
		}

		return false;
	}

}
