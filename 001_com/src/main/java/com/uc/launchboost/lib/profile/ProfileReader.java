/*
 * Loads a profile asset chosen by SDK level from the trace directory and splits it into a
 * checksum-to-position index and a trailing payload. The constructor picks the asset path, and
 * readProfile must run before getChecksumPosInfo or getProfileData return anything useful. The
 * index lives in a static map shared by every instance, while the payload bytes belong to the
 * instance that read them.
 */
package com.uc.launchboost.lib.profile;

import android.content.Context;
import android.os.Build;

import com.uc.launchboost.util.BoostLog;
import com.uc.launchboost.util.BoostUtils;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class ProfileReader {
    private static final String TAG = "Boost.ProfileReader";
    private String mAssetFilePath;
    private byte[] mProfileData;
    private Context mContext;

    /**
     * key: checksum
     * value: position
     */
    private static HashMap<Integer, Integer> mChecksumPos = new HashMap<>();

    public ProfileReader(Context context) {
        mContext = context;
        if (Build.VERSION.SDK_INT >= 28) {
            mAssetFilePath = BoostUtils.TRACE_DIRECTORY + "/primary90.prof";
        } else if (Build.VERSION.SDK_INT >= 27) {
            mAssetFilePath = BoostUtils.TRACE_DIRECTORY + "/primary81.prof";
        } else if (Build.VERSION.SDK_INT >= 26) {
            mAssetFilePath = BoostUtils.TRACE_DIRECTORY + "/primary80.prof";
        } else if (Build.VERSION.SDK_INT >= 24) {
            mAssetFilePath = BoostUtils.TRACE_DIRECTORY + "/primary70.prof";
        }
    }

    public HashMap<Integer, Integer> getChecksumPosInfo() {
        return mChecksumPos;
    }

    public byte[] getProfileData() {
        return mProfileData;
    }

    /**
     * Returns false when opening or reading the asset throws, and also when the asset is empty;
     * otherwise it adds the index entries to the shared map and keeps the remaining bytes as the
     * payload.
     */
    public boolean readProfile() {
        InputStream inputStream = null;
        byte[] data;
        try {
            inputStream = mContext.getAssets().open(mAssetFilePath);
            int length = inputStream.available();
            data = new byte[length];
            inputStream.read(data);
        } catch (Exception e) {
            BoostLog.e(TAG, "read profile occur error:" + e.getMessage());
            return false;
        } finally {
            BoostUtils.safeClose(inputStream);
        }
        boolean success = false;
        if (data.length > 0) {
            //解析字节数据
            ByteBuffer buffer = ByteBuffer.wrap(data);
            // ByteBuffer reads big-endian: a 4-byte count N, then N pairs of 4-byte checksum and
            // 4-byte position, then the payload. With N = 2 the header takes 4 + 2 * 8 = 20 bytes,
            // so a 100-byte asset leaves 80 payload bytes.
            int checksumCnt = buffer.getInt();
            for (int i = 0; i < checksumCnt; i++) {
                int checksum = buffer.getInt();
                int pos = buffer.getInt();
                // A repeated checksum overwrites the earlier entry, so its last position wins.
                mChecksumPos.put(checksum, pos);
            }
            mProfileData = new byte[buffer.capacity() - buffer.position()];
            buffer.get(mProfileData);
            success = true;
        }
        return success;
    }
}
