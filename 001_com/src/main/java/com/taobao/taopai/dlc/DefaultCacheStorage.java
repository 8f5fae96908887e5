/*
 * Maps a content type, id and URL to a cache path: type/id/URL-safe Base64 of the SHA-1 of the
 * URL, under one of several base directories. Temporary siblings of that path add a session number
 * and a stage suffix; the session is the process id by default. The maintenance job walks
 * base/type/id and deletes temporary entries left by other sessions. It keeps final entries and
 * those of the current session.
 */
package com.taobao.taopai.dlc;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPFileUtils;

import io.reactivex.Completable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DefaultCacheStorage implements CacheStorage {
	private static final String TAG = "DefaultCacheStorage";

	private static final char DELIMITER = '.';

	private final File[] cacheDirs;
	private final int session;
	private final MessageDigest digest;

	public DefaultCacheStorage(@NonNull File[] cacheDirs) {
		this(cacheDirs, android.os.Process.myPid());
	}

	public DefaultCacheStorage(@NonNull File[] cacheDirs, int session) {
		this.cacheDirs = cacheDirs;
		this.session = session;
		try {
			this.digest = MessageDigest.getInstance("SHA1");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns true to keep the file. A name with no dot is a final digest entry. A name with only
	 * two parts, or with a session that does not parse, is logged and kept. For x.1234.download
	 * the file is kept when session is 1234 and deleted otherwise.
	 */
	private boolean isContentOrCacheFileName(TextUtils.SimpleStringSplitter s, File file) {
		s.setString(file.getName());

		if (!s.hasNext()) {
			Log.fe(TAG, "unexpected file path: %s", file.getAbsolutePath());
			return true;
		}

		s.next();
		if (!s.hasNext()) {
			return true;
		}

		String sessionText = s.next();
		if (!s.hasNext()) {
			Log.fe(TAG, "unexpected file path: %s", file.getAbsolutePath());
			return true;
		}

		int session;
		try {
			session = Integer.parseInt(sessionText);
		} catch (Throwable t) {
			Log.fe(TAG, "unexpected file path: %s", file.getAbsolutePath());
			return true;
		}

		return session == this.session;
	}

	/**
	 * Directories that cannot be listed are skipped, and a failed delete is logged while the walk
	 * continues.
	 */
	private void removeStaleTemporaryFiles() {
		final TextUtils.SimpleStringSplitter s = new TextUtils.SimpleStringSplitter(DELIMITER);

		for (File baseDir : cacheDirs) {
			final File[] typeDirs = baseDir.listFiles();
			if (null == typeDirs) {
				continue;
			}

			for (File typeDir : typeDirs) {
				final File[] idDirs = typeDir.listFiles();
				if (null == idDirs) {
					continue;
				}

				for (File idDir : idDirs) {
					final File[] contentFiles = idDir.listFiles();
					if (null == contentFiles) {
						continue;
					}

					for (File path : contentFiles) {
						if (isContentOrCacheFileName(s, path)) {
							continue;
						}

						try {
							TPFileUtils.deleteRecursive(path);
						} catch (Exception e) {
							Log.fe(TAG, e,
									"unable to delete %s", path.getAbsolutePath());
						}
					}

				}
			}
		}
	}

	private static String toBase64String(byte[] b) {
		return Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_WRAP);
	}

	private static File requireWithin(File baseDir, File file) {
		try {
			String base = baseDir.getCanonicalPath();
			// The trailing separator stops a sibling such as cache2 from matching the base cache.
			// A type or id whose canonical path lands outside the base throws
			// IllegalArgumentException.
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			if (!file.getCanonicalPath().startsWith(base)) {
				throw new IllegalArgumentException("path outside of cache directory: " + file.getPath());
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		return file;
	}

	@Override
	public Completable createMaintenanceJob() {
		return Completable.fromRunnable(this::removeStaleTemporaryFiles);
	}

	@Override
	public File getTemporaryContentPath(File file, String suffix) {
		if (TextUtils.isEmpty(suffix)) {
			throw new IllegalArgumentException();
		}
		String filePath = file.getAbsolutePath() + DELIMITER + session + DELIMITER + suffix;
		return new File(filePath);
	}

	@Override
	public File resolveContentPath(String type, String id, String url) {
		final byte[] digestString;
		// A MessageDigest instance is not thread-safe, so the shared digest is used under its own
		// lock. Non-ASCII characters in the URL are encoded as '?' before hashing.
		synchronized (digest) {
			digestString = digest.digest(url.getBytes(StandardCharsets.US_ASCII));
		}
		final String path = type + File.separator + id + File.separatorChar + toBase64String(digestString);

		// Returns the first base directory where this path is an existing directory. Otherwise it
		// returns the path under cacheDirs[0], so the array must not be empty.
		for (File baseDir : cacheDirs) {
			final File dir = requireWithin(baseDir, new File(baseDir, path));
			if (dir.isDirectory()) {
				return dir;
			}
		}

		return requireWithin(cacheDirs[0], new File(cacheDirs[0], path));
	}
}
