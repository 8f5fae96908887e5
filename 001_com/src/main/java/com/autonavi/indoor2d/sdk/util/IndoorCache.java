/*
 * Keeps the on-disk cache of indoor map data and brand icons. Each building gets a folder named
 * pid_version_SDK_VERSION that holds a "building" file and one file per floor number. saveBuilding
 * creates that folder and deletes older folders for the same pid. saveFloor, loadBuilding,
 * loadFloor and clearSearchCache all find the folder through getLatestCache, and the building and
 * floor reads and writes share one static lock. Brand icons are downloaded over HTTP, stored as
 * PNG files and read back by name.
 */
package com.autonavi.indoor2d.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.request.IndoorServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 室内图缓存文件
 *
 */
public class IndoorCache {
	/**
	 * Part of every building folder name, so folders saved under a different value fail
	 * keepLatestCache's keep rule and are deleted on the next save.
	 */
	public static final int SDK_VERSION = 150601;
	/**
	 * 是否进行请求品牌图标控制。
	 */
	public static boolean isRequestBrandIcon = true;
	static{
		// Creates the cache root on first use of the class, before any listing or folder creation
		// under it.
		AsFolders.createDirs(AsFolders.getPublicCacheFolder());
	}
	private static Object mBuildingLock = new Object();
	/**
	 * One lock shared by the building and floor save and load methods, so a load never reads a
	 * file while it is half written; the lock is recreated lazily if it is null.
	 */
	private static Object getBuildingLock(){
		if (mBuildingLock == null) {
			mBuildingLock = new Object();
		}
		return mBuildingLock;
	}
	/**
	 * 取得cache的根目录
	 */
	public static String getCacheRoot(){
		return AsFolders.getPublicCacheFolder();
	}
	
	/**
	 * The folder name uses data.mStrAutonaviPID, while cleanup and later lookups use pid, so the
	 * two must be equal for getLatestCache to find the folder.
	 */
	public static void saveBuilding(String pid, IndoorBuilding data){
		synchronized (getBuildingLock()) {
			keepLatestCache(pid, data);
			AsFolders.createDirs(AsFolders.getPublicCacheFolder() + File.separator + data.mStrAutonaviPID + "_" + data.mVersion + "_" + SDK_VERSION);
			try {
				RandomAccessFile f = new RandomAccessFile(AsFolders.getPublicCacheFolder() + File.separator + data.mStrAutonaviPID + "_" + data.mVersion + "_" + SDK_VERSION + "/building", "rw");
				FileOutputStream fout = new FileOutputStream(f.getFD());
				BufferedOutputStream bos = new BufferedOutputStream(fout, 32768);
				// Ten zero bytes come before the serialized data; loadBuilding and loadFloor skip
				// exactly ten bytes, so the header length must stay the same on both sides.
				byte[] tmp = new byte[10];
				bos.write(tmp);
				DataOutputStream dos = new DataOutputStream(bos);
				data.toCacheFile(dos);
				// Closing the data stream flushes the 32 KB buffer into the file descriptor before
				// the RandomAccessFile is closed.
				dos.close();
				f.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public static void saveFloor(String pid, IndoorFloor data){
		synchronized (getBuildingLock()) {
			// Writes into the folder returned by getLatestCache, so saveBuilding must already have
			// run for the same pid.
			String curPath = getLatestCache(pid);
			try {
				RandomAccessFile f = new RandomAccessFile(curPath + "/temp_" + data.getFloorNo(), "rw");
				FileOutputStream fout = new FileOutputStream(f.getFD());
				BufferedOutputStream bos = new BufferedOutputStream(fout, 32768);
				byte[] tmp = new byte[10];
				bos.write(tmp);
				DataOutputStream dos = new DataOutputStream(bos);
				data.toCacheFile(dos);
				dos.close();
				f.close();
				// Writing to temp_<floor> and renaming afterwards means a reader of <floor> sees
				// either the old file or the complete new one.
				File curFile = new File(curPath + "/temp_" + data.getFloorNo());
				File newFile = new File(curPath + File.separator + data.getFloorNo());
				curFile.renameTo(newFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Status of the last loadBuilding: 0 on success, or -1 if any step of the read threw; one
	 * value is shared by all callers.
	 */
	private static int errorCode = 0;
	public static int getErrorCode(){
		return errorCode;
	}
	
	/**
	 * Reads the building file from the pid's latest folder, skips the ten-byte header and lets
	 * IndoorBuilding parse the rest; returns null on any exception.
	 */
	public static IndoorBuilding loadBuilding(String pid){
		synchronized (getBuildingLock()) {
			IndoorBuilding data = null;
			errorCode = 0;
			String curPath = IndoorCache.getLatestCache(pid);
			RandomAccessFile f = null;
			try {
				f = new RandomAccessFile(curPath + "/building", "rw");
				FileInputStream fin = new FileInputStream(f.getFD());
				BufferedInputStream bis = new BufferedInputStream(fin, 32768);
				byte[] tmp = new byte[10];
				bis.read(tmp);
				DataInputStream dis = new DataInputStream(bis);
				data = new IndoorBuilding(pid);
				data.fromCacheFile(dis);
				dis.close();
				f.close();
			} catch (Exception e) {
				data = null;
				errorCode = -1;
				e.printStackTrace();
				if (f != null) {
					try {
						f.close();
					} catch (IOException ignored) {
					}
				}
			}	
			return data;
		}
	}

	/**
	 * Uses the same layout as loadBuilding, for the file named by nFloorNo; it returns null on
	 * failure and leaves errorCode unchanged.
	 */
	public static IndoorFloor loadFloor(String pid, int nFloorNo){
		synchronized (getBuildingLock()) {
			IndoorFloor data = null;
			String curPath = IndoorCache.getLatestCache(pid);
			RandomAccessFile f = null;
			try {
				f = new RandomAccessFile(curPath + File.separator + nFloorNo, "rw");
				FileInputStream fin = new FileInputStream(f.getFD());
				BufferedInputStream bis = new BufferedInputStream(fin, 32768);
				byte[] tmp = new byte[10];
				bis.read(tmp);
				DataInputStream dis = new DataInputStream(bis);
				data = new IndoorFloor();
				data.fromCacheFile(dis);
				dis.close();
				f.close();
				return data;
			} catch (Exception e) {
				data = null;
				e.printStackTrace();
				if (f != null) {
					try {
						f.close();
					} catch (IOException ignored) {
					}
				}
			}	
			return data;
		}
	}

	/**
	 * Removes every entry starting with pid and "_" except the one ending in the current version and
	 * SDK_VERSION.
	 */
	private static void keepLatestCache(final String pid, final IndoorBuilding data){
		try {
			File myPath = new File(AsFolders.getPublicCacheFolder());
			String myFile[] = myPath.list(new FilenameFilter(){// 扩展文件过滤器...
			  public boolean accept(File dir, String name) {
				  // The prefix includes the underscore, so pid "12" matches "12_..." but not
				  // "123_...".
				  return name.startsWith(pid + "_") && !name.endsWith("_" + data.mVersion + "_" + SDK_VERSION);
			  }
		    } );
			if (myFile!=null) {
				for (int i = 0; i < myFile.length; i++) {
					File file = new File(myPath.getAbsolutePath() + File.separator + myFile[i]);
					AsFolders.clearDir(file);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes every folder for pid, whatever its version. Returns false for an empty pid or when
	 * an exception is thrown, and true otherwise, including when nothing matched.
	 */
	public static boolean clearBuildingCache(final String pid){
		try {
			if (TextUtils.isEmpty(pid)) {
				return false;
			}
			File myPath = new File(AsFolders.getPublicCacheFolder());
			String myFile[] = myPath.list(new FilenameFilter(){// 扩展文件过滤器...
				@Override
				public boolean accept(File dir, String name) {
					return name.startsWith(pid + "_");
				}
			} );
			if (myFile!=null) {
				for (int i = 0; i < myFile.length; i++) {
					File file = new File(myPath.getAbsolutePath() + File.separator + myFile[i]);
					AsFolders.clearDir(file);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Picks the entry starting with pid and an underscore whose name sorts last as a string; for
	 * example, "X_4_150601" wins over "X_3_150601". Returns null when nothing matches, or when
	 * listing fails and the resulting exception is caught.
	 */
	public static String getLatestCache(final String pid){
		try {
			String myPath0 = AsFolders.getPublicCacheFolder();
			File myPath = new File(myPath0);
			String myFile[] = myPath.list(new FilenameFilter(){// 扩展文件过滤器...
			  public boolean accept(File dir, String name) {
				  return name.startsWith(pid + "_");
			  }
		    } );
			if (myFile.length > 0) {
				Arrays.sort(myFile, 0, myFile.length);
				return myPath0 + File.separator + myFile[myFile.length - 1];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return null;
	}
	/**
	 * In the pid's latest folder, deletes files whose names start with "search" and do not end
	 * with strVersion; with strVersion "7", "search_7" stays and "search_6" goes.
	 */
	public static void clearSearchCache(final String pid, final String strVersion){
		try {
			String curPath = getLatestCache(pid);
			if (curPath != null) {
				File myPath = new File(curPath);

				String myFile[] = myPath.list(new FilenameFilter(){// 扩展文件过滤器...
					@Override
					public boolean accept(File dir, String name) {
						return name.startsWith("search");
					}
				} );
			
				if (myFile!=null) {
					for (int i = 0; i < myFile.length; i++) {
						if (!myFile[i].endsWith(strVersion)) {
							try {
								new File(curPath + File.separator + myFile[i]).delete();
							} catch (Exception e) {
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Fetches <icon URL>/<brand_id>.png and decodes it, and caches the icon only when decoding
	 * gives a bitmap; returns null on an I/O failure or on undecodable data.
	 */
	public static Bitmap requestBrandIcon(String brand_id){
		HttpURLConnection connection = null;
		InputStream in;
		Bitmap bitmap = null;
		try {
			URL url = new URL(IndoorServer.getRequestIconURL()+File.separator+brand_id+".png");
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			in = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if(bitmap != null){
				saveBrandIconToCache(brand_id, bitmap);
			}
			LogHelper.print("======>"+IndoorCache.class.getSimpleName(), "image download finished.");
		} catch (IOException e) {
			e.printStackTrace();
			LogHelper.print("======>"+IndoorCache.class.getSimpleName(), "image download failed.");
		}
		
		return bitmap;
	}
	
	/**
	 * 将品牌logo保存到本地缓存目录
	 */
	public static void saveBrandIconToCache(String name, Bitmap bmp){
		if (bmp == null) {
			return;
		}
		try {
			// An existing icon with the same name is overwritten; PNG is lossless, so the quality
			// argument of 100 has no effect.
			File file = new File( AsFolders.getPublicBrandIconFolder()+ File.separator+name+".png");
			if(!file.exists()){
				file.createNewFile();
			}

			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		
		} catch (IOException e) {
			e.printStackTrace();
			LogHelper.print("======>"+IndoorCache.class.getSimpleName(), "图片保存失败，异常信息是："+e.toString());
		}
	}
	
	
	/**
	 * Returns the cached icon, or null when no file exists for name; the folder is created here so
	 * later saves have a place to write.
	 */
	public static Bitmap getBrandIconFromCache(String name){
		String strDir = AsFolders.getPublicBrandIconFolder();
		AsFolders.createDirs(strDir);
		String strFileName = strDir + File.separator + name + ".png";
		File file = new File(strFileName);
		Bitmap bmp = null;
		if(file.exists()){
			bmp = BitmapFactory.decodeFile(strFileName);
		}
		return bmp;
	}
}
