/*
 * Reads whole text files into strings, either from a file path or from the app's assets, decoding
 * them as UTF-8. The path version opens a FileInputStream, hands it to the stream version and
 * closes it afterwards. The asset version reads line by line on its own and logs failures through
 * FBLogger.
 */
package com.alipay.android.nbn.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.birdnest.util.FBLogger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileHelper {
    public static final String TAG               = "FileHelper";

    /**
     * Chunk size in chars for each read call in read(InputStream), so text is copied 16384 chars
     * at a time.
     */
    private static final int   IO_BUFFER_SIZE    = 16 * 1024;

    public static String read(String path) {
    	try {
    		String result = null;

	        InputStream is = null;
	        try {
	            is = new FileInputStream(path);
	            // Returns null only when the file can't be opened, since result is set only by
	            // this call; the stream is closed in finally, not by read(InputStream).
	            result = read(is);
	        } catch (Exception e) {
	        	Log.e(TAG, "Exception", e);
	        } finally {
	            if (is != null) {
	                try {
	                    is.close();
	                } catch (Exception e) {
	                	Log.e(TAG, "exception detail", e);
	                }
	            }
	        }

	        return result;

    	} catch (Throwable e) {
    		throw e;
    	}
    }

    /**
     * Returns null only for a null stream, and an empty stream gives an empty string; the stream
     * is left open for the caller to close.
     */
    public static String read(InputStream is) {
    	try {
    		if (is == null) {
    			return null;
    		}

	        StringBuilder content = new StringBuilder();
	        char[] buf = new char[IO_BUFFER_SIZE];
	        try {
	            InputStreamReader streamReader = new InputStreamReader(is, "UTF-8");
	            int readSize;
	            // The loop ends when read returns -1 at end of stream; with a non-empty buffer the
	            // reader blocks rather than returning 0.
	            while ((readSize = streamReader.read(buf, 0, buf.length)) >= 0) {
	                content.append(buf, 0, readSize);
	            }
	        } catch (Exception e) {
	        	// A read error is logged and the text decoded so far is still returned, so the
	        	// result may be partial.
	        	Log.e(TAG, "Exception", e);
	        }

	        return content.toString();

    	} catch (Throwable e) {
    		throw e;
    	}
    }

	/**
	 * Returns null for a null context, an empty name, or any failure while opening or reading the
	 * asset.
	 */
	public static String read(Context context, String fileName) {
		String result = null;

		if (context == null || TextUtils.isEmpty(fileName)) {
			return result;
		}

		InputStream is = null;
		try {
			AssetManager assets = context.getAssets();
			is = assets.open(fileName);
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);

			StringBuilder sb = new StringBuilder(16 * 1024);

			String line = null;

			// readLine strips each line terminator and a \n is appended instead, so "a\r\nb"
			// becomes "a\nb\n" and non-empty text always ends with \n.
			while ((line = br.readLine()) != null) {
				sb.append(line).append("\n");
			}
			// Set only after the whole asset is read, so a failure partway through yields null
			// rather than partial text.
			result = sb.toString();
		} catch (Throwable tr) {
			FBLogger.e(FileHelper.TAG, "exception", tr);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					FBLogger.e(FileHelper.TAG, "exception", e);
				}
			}
		}

		return result;
	}
}
