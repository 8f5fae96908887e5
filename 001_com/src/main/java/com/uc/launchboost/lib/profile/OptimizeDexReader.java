/*
 * Locates the oat file compiled for the running app and reads dex checksums out of it. The
 * constructor resolves the file once and keeps it, so a later change on disk needs a new reader.
 * getDexChecksumMap scans the file for a 12-byte record, a length of 8 followed by "base.apk", and
 * takes the four bytes after it as the main checksum. It then steps forward by an SDK-dependent
 * stride to collect further checksums, each preceded by "dex". The map is built on the first call
 * and cached.
 */
package com.uc.launchboost.lib.profile;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.uc.launchboost.util.BoostLog;
import com.uc.launchboost.util.BoostUtils;
import com.uc.launchboost.util.LaunchBoostException;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

/**
 * getDexChecksumMap：从 oat 文件中读取各个 dex 的 check sum 值
 * getOatFile: 获得当前的 oat 文件
 */
public class OptimizeDexReader {

    private static final String TAG = "Boost.OptimizeDexReader";

    private final Context mContext;

    //current oatfile
    private final File mOatFile;

    /**
     * Null until the first getDexChecksumMap call. It is assigned before the file is read, so
     * after a failed read, later calls return the possibly empty map without throwing.
     */
    private HashMap<Integer,byte[]> mChecksumMap;

    public OptimizeDexReader(Context context) {
        mContext = context;
        mOatFile = getOatFileInternal();
        BoostLog.d(TAG, "current oatfile:" + mOatFile);
    }

    public File getOatFile() {
        return mOatFile;
    }

    /**
     * 计算当前odex文件的路径
     */
    private File getOatFileInternal() {
        // Returns null when the package cannot be found or when no candidate file exists.
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        if (null != packageInfo) {
            String sourceDir = packageInfo.applicationInfo.publicSourceDir;
            File sourceApkFile = new File(sourceDir);

            //优先查找当前abi的oat
            String abi = BoostUtils.getCurrentInstructionSet();
            // Candidates sit in oat/<isa>/base.odex beside the APK and are tried for the current
            // instruction set, then arm, then arm64. The first existing file wins, so a process on
            // another instruction set that finds only an arm file uses that file.
            String oatFileName = "/oat/" + abi + "/base.odex";
            File currentInstructionSetOat = new File(sourceApkFile.getParentFile(), oatFileName);
            if (currentInstructionSetOat.exists()) {
                return currentInstructionSetOat;
            }

            //如果当前abi不存在，查找32位的oat
            String armOatFileName = "/oat/arm/base.odex";
            File armOatFile = new File(sourceApkFile.getParentFile(), armOatFileName);
            if (armOatFile.exists()) {
                return armOatFile;
            }

            //如果不存在，查找64位的oat
            String arm64OatFileName = "/oat/arm64/base.odex";
            File arm64OatFile = new File(sourceApkFile.getParentFile(), arm64OatFileName);
            if (arm64OatFile.exists()) {
                return arm64OatFile;
            }
        }

        return null;
    }

    /**
     * 获取所有dex的checksum
     */
    public HashMap<Integer,byte[]> getDexChecksumMap() {
        if (null == mChecksumMap) {
            mChecksumMap = new HashMap<>();
            FileInputStream fis = null;
            try {
                if(null == mOatFile) {
                    throw new LaunchBoostException("oat file is null!");
                }
                fis = new FileInputStream(mOatFile);
                // Each chunk is searched on its own. The loop stops after the first chunk that
                // holds a match and leaves that chunk in buffer for the reads below.
                int unit_size = 131072;
                byte[] buffer = new byte[unit_size];
                int readIndex = 0;
                while (fis.read(buffer, 0, unit_size) != -1) {//找base.apk的特征, 作为后续在oat文件定位checksum的依据
                    // The bound keeps i + 11 inside the buffer. A match at index 0 is handled like
                    // no match, because readIndex 0 is the not-found value.
                    for (int i = 0; i < buffer.length - 12; i++) {
                        if (buffer[i] == 8 //base_apk_path_len
                                && buffer[i + 1] == 0 && buffer[i + 2] == 0 && buffer[i + 3] == 0
                                && buffer[i + 4] == 'b' && buffer[i + 5] == 'a' && buffer[i + 6] == 's' && buffer[i + 7] == 'e' //"base"
                                && buffer[i + 8] == '.' //"."
                                && buffer[i + 9] == 'a' && buffer[i + 10] == 'p' && buffer[i + 11] == 'k'//"apk"
                                ) {
                            readIndex = i;
                            break;
                        }
                    }
                    if (0 != readIndex) {
                        break;
                    }
                }
                if(readIndex != 0){
                    byte[] checkSum = new byte[4];
                    // The main checksum occupies the four bytes right after the 12-byte record and
                    // is stored under key 0.
                    if (buffer.length > readIndex + 12 + 3) {//获取主 dex 的 check sum 值
                        mChecksumMap.put(0, BoostUtils.copy(buffer, readIndex + 12, checkSum, 0, 4));
                    }
                    // The stride between further checksums is 41 bytes by default, 49 on API 27
                    // and 57 on API 28 and above.
                    int offset = 41;
                    if(Build.VERSION.SDK_INT == 27){
                        offset = 49;
                    }else if(Build.VERSION.SDK_INT >= 28){
                        offset = 57;
                    }
                    for (int circle = 1; circle < 20; circle ++ ) {//在oat文件中定位所有非主dex的checksum, 并记录下来
                        // For each step, the three bytes before the candidate must read "dex" and
                        // all four checksum bytes must lie inside the buffer; the first miss ends
                        // the scan. Example on API 28 with readIndex 100: step 1 checks bytes 166
                        // to 168 and copies bytes 169 to 172 under key 2. Keys therefore run 0,
                        // then 2 upward, with at most 20 entries.
                        if(buffer.length > readIndex + 12 + circle * offset + 3   //防止越界
                                && buffer[readIndex + 12 + circle * offset - 3] == 'd'   //checksum 前面是 "dex"
                                && buffer[readIndex + 12 + circle * offset - 3 + 1] == 'e'
                                && buffer[readIndex + 12 + circle * offset - 3 + 2] == 'x') {
                            checkSum = new byte[4];
                            mChecksumMap.put(circle + 1, BoostUtils.copy(buffer, readIndex + 12 + circle * offset, checkSum, 0, 4));
                        } else{
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                throw new LaunchBoostException("OptimizeDexReader getDexChecksumMap exception,", e);
            } finally {
                BoostUtils.safeClose(fis);
            }
        }
        // An empty map is only logged and is still returned; callers check its size.
        if(mChecksumMap.size() == 0){
            BoostLog.w(TAG, "get checksum failed");
        }
        return mChecksumMap;
    }

}
