/*
 * Static helpers that read text from streams, files and assets, gunzip a file in place, test file
 * size, hash strings and files to hex MD5, and copy asset trees to disk. Most methods let I/O
 * exceptions reach the caller, while the MD5 methods print the error and return null. gzipFile and
 * copyFilesFassets release their streams through closeSafely, so a failing close never hides an
 * earlier exception.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;

public class IOUtil {


	/**
	 * Uses the platform default charset and appends a newline after every line, including the
	 * last, so "a\r\nb" comes back as "a\nb\n"; closing the reader also closes is.
	 */
	public static String convertStreamToString(InputStream is) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line).append("\n");
		}
		reader.close();
		return sb.toString();
	}

	public static String getStringFromFile(String filePath) throws Exception {
		File fl = new File(filePath);
		FileInputStream fin = new FileInputStream(fl);
		String ret = convertStreamToString(fin);
		fin.close();
		return ret;
	}

	/**
	 * Unlike convertStreamToString, this decodes as UTF-8 and joins lines with nothing between
	 * them, so an asset holding "a\nb" yields "ab".
	 */
	public static String getStringFromAssentsFile(Context context, String fileName) throws IOException {
		StringBuilder sb = new StringBuilder();
		InputStream fin = context.getAssets().open(fileName);
		BufferedReader reader = new BufferedReader(new InputStreamReader(fin, "UTF-8"));
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line);
		}
		reader.close();
		return sb.toString();
	}

	/**
	 * Decompresses a gzip file in place: the inflated bytes go to inFileName + ".tmp", then the
	 * original is deleted and the temporary file is renamed over it. Non-gzip input throws from
	 * the GZIPInputStream constructor before any output exists, so the original is left untouched.
	 */
	public static void gzipFile(String inFileName) throws IOException {

		byte[] buf = new byte[1024];
		String outFileName = inFileName + ".tmp";
		FileInputStream fin = new FileInputStream(inFileName);
		GZIPInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new GZIPInputStream(fin);

			out = new FileOutputStream(outFileName);

			int len = 0;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} finally {
			closeSafely(in);
			closeSafely(fin);
			closeSafely(out);
		}

		(new File(inFileName)).delete();
		(new File(outFileName)).renameTo(new File(inFileName));
	}
	
	/**
	 * Directories and zero-length files count as invalid.
	 */
	public static boolean isFileVaild(String filename) {
		File file = new File(filename);
		if (file.isFile() && file.length() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Hashes the bytes in the platform default charset to 32 lowercase hex digits; null or empty
	 * input gives null.
	 */
	public static String getMd5(String content) {
        byte[] hash;
        String md5 = null;
        if(TextUtils.isEmpty(content))
            return null;

        byte[] bytes = content.getBytes();
        try {
            hash = MessageDigest.getInstance("MD5").digest(bytes);

            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                // Masking maps the signed byte to 0..255, and the zero pad keeps two digits per
                // byte, so 0x0A becomes "0a" rather than "a".
                int c = hash[i] & 0xff;
                if (c < 0x10) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(c));
            }
            md5 = hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5;
    }

    /**
     * Streams the file through MD5 in 1 KB chunks, so it is never loaded whole, and hex-encodes
     * exactly like getMd5; any error, such as a missing file, yields null.
     */
    public static String getMD5(File file) {
        String md5 = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis);

            byte[] buffer = new byte[1024];
            MessageDigest md5Instance = MessageDigest.getInstance("MD5");
            int length = -1;
            while ((length = bis.read(buffer)) > 0) {
                md5Instance.update(buffer, 0, length);
            }

            bis.close();

            byte[] data = md5Instance.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < data.length; i++) {
                int c = data[i] & 0xff;
                if (c < 0x10)
                    sb.append("0");

                sb.append(Integer.toHexString(c));
            }
            md5 = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;

    }
    
    /**
     * Returns true only when close completes; null gives false, and failures are printed rather
     * than thrown.
     */
    public static boolean closeSafely (Closeable closable) {
    boolean success = false;
    if (null != closable) {
        try {
            closable.close();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            }
        }

        return success;
    }

    /**
     * Copies the asset folder (or single asset) {@code assetPath} and everything under it to the
     * folder {@code targetDir}, keeping the layout. Returns false if any file could not be copied.
     */
    public static boolean copyFilesFassets(Context context, String assetPath, String targetDir) {
        try {
            // Assets carry no directory flag, so a path with listed children is treated as a
            // folder and anything else as a file; an empty asset folder therefore reaches open()
            // and returns false.
            String[] children = context.getAssets().list(assetPath);
            if (children != null && children.length > 0) {
                File dir = new File(targetDir);
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    return false;
                }
                boolean ok = true;
                for (String child : children) {
                    // The &= keeps copying the remaining children after a failure while still
                    // reporting it in the result.
                    ok &= copyFilesFassets(context, assetPath + "/" + child, targetDir + "/" + child);
                }
                return ok;
            }
            File target = new File(targetDir);
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            InputStream in = context.getAssets().open(assetPath);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                closeSafely(in);
                closeSafely(out);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
