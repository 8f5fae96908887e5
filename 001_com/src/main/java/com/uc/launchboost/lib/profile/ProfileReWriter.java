/*
 * Patches the app's profile with dex checksums taken from the oat file and writes it over the
 * current primary.prof. rewrite takes checksum positions and raw bytes from ProfileReader and the
 * checksums from OptimizeDexReader. It copies each 4-byte checksum into place, repacks the data
 * for the running SDK, then overwrites the file. It stops at the first failing step and returns
 * that step's code. The two size getters report the sizes seen by the last write and stay 0 until
 * a rewrite reaches it.
 */
package com.uc.launchboost.lib.profile;

import android.content.Context;
import android.os.Build;

import com.uc.launchboost.util.BoostLog;
import com.uc.launchboost.util.BoostUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * 将oat文件中的dex checksum写入profile，并覆写cur/0下的profile文件
 */
public class ProfileReWriter {

    private static final String TAG = "Boost.ProfileReWriter";

    private final Context mContext;
    private final ProfileReader mProfileReader;
    private final OptimizeDexReader mOptimizeDexReader;

    private long mOriginProfileFileSize;
    private long mNewProfileFileSize;

    public ProfileReWriter(Context context, ProfileReader profileReader, OptimizeDexReader optimizeDexReader) {
        mContext = context;
        mProfileReader = profileReader;
        mOptimizeDexReader = optimizeDexReader;
    }

    /**
     * 1.拷贝oat文件中的dex checksum到profile中生成新的profile文件
     * 2.按系统版本处理profile数据
     * 3.写入cur/0的profile文件
     * @return int 成功返回0；复制checksum失败返回3；处理profile数据失败返回4；写入失败返回5；profile数据为空返回6
     */
    public int rewrite() {
        int resultCode = 0;
        HashMap<Integer,Integer> checksumPosMap = mProfileReader.getChecksumPosInfo();
        HashMap<Integer,byte[]> odexChecksumMap = mOptimizeDexReader.getDexChecksumMap();
        byte[] profileData = mProfileReader.getProfileData();

        //copy checksum into profileData
        if(checksumPosMap.size() > 0 && odexChecksumMap.size() > 0 && odexChecksumMap.size() >= checksumPosMap.size()) {
            for (Map.Entry<Integer, Integer> entry : checksumPosMap.entrySet()) {
                Integer key = entry.getKey();
                BoostUtils.copy(odexChecksumMap.get(key), 0, profileData, checksumPosMap.get(key), 4);
            }
        } else{//没拿到profile中的checksumPos或oat文件中的checksum，就不做后面的处理
            BoostLog.w(TAG, "copy checksum failed");
            return 3;
        }

        byte[] newProfileData = new byte[0];
        if(profileData.length > 0) {
            newProfileData = handleProfileData(profileData);
        } else {
            return 6;
        }

        if (null == newProfileData || newProfileData.length <= 0) {
            BoostLog.w(TAG, "handle profile data failed");
            return 4;
        }

        boolean ret = writeProfile(mContext, newProfileData);
        if (!ret) {
            resultCode = 5;
        }
        return resultCode;
    }


    /**
     * 根据系统版本修改对应的profile文件
     */
    private byte[] handleProfileData(byte[] data) {
        // Example: 1017 input bytes leave 1000 to compress; if they shrink to 300, the result is
        // those 300 plus the 17-byte header, 317 bytes. Levels below API 27 get the data
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            //跳过前17个字节的头部
            byte[] jzip = new byte[data.length - 17];
            System.arraycopy(data, 17, jzip, 0, jzip.length);
            byte[] zip = BoostUtils.zipBytes(jzip);
            // A null or empty compression result is passed back, so rewrite reports code 4.
            if (null == zip || zip.length == 0) {
                return zip;
            }

            //新的头部：原头部前9个字节 + 压缩前长度 + 压缩后长度
            ByteBuffer buffer = ByteBuffer.allocate(zip.length + 17);

            byte[] head = new byte[9];
            System.arraycopy(data, 0 , head, 0, 9);

            byte[] jzipSize = BoostUtils.encodeSint(4, jzip.length);
            byte[] zipSize = BoostUtils.encodeSint(4, zip.length);

            buffer.put(head);
            buffer.put(jzipSize);
            buffer.put(zipSize);
            buffer.put(zip);

            return buffer.array();

        } else {
            return data;
        }
    }


    /**
     * 直接覆写 cur/0 下的profile文件
     */
    private boolean writeProfile(Context context, byte[] data) {
        boolean ret;
        // The file lies under cur/0 for this package's name. A failed createNewFile is only
        // printed, and the open below then decides the result.
        File file = new File("/data/misc/profiles/cur/0" + "/" + context.getApplicationInfo().packageName + "/primary.prof");//覆盖
        if (!file.exists()){
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The original size is read before the stream is opened, since FileOutputStream truncates
        // the file to zero.
        mOriginProfileFileSize = file.length();
        mNewProfileFileSize = data.length;

        FileOutputStream out = null;
        try {
            // Any write exception yields false, and the stream is closed in every case.
            out = new FileOutputStream(file);
            out.write(data);
            ret = true;
            BoostLog.w(TAG, "rewrite profile success, size is " + data.length);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            BoostUtils.safeClose(out);
        }

        return ret;
    }

    public long getOriginProfileFileSize() {
        return mOriginProfileFileSize;
    }

    public long getNewProfileFileSize() {
        return mNewProfileFileSize;
    }
}
