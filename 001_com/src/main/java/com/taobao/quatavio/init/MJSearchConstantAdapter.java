/*
 * Supplies the search framework's ConstantAdapter with app-wide values. These are the version name
 * from SystemUtil, the TTID constant, a device UTDID fetched on first use, the global debug flag
 * and a network biz id of -1.
 */
package com.taobao.quatavio.init;

import com.taobao.android.searchbaseframe.ConstantAdapter;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.utils.SystemUtil;
import com.ut.device.UTDevice;

public class MJSearchConstantAdapter implements ConstantAdapter {

    private static final String TAG = "TBSearchConstantAdapter";

    @Override
    public String getServerVersion() {
        return SystemUtil.getVersionName();
    }

    @Override
    public String getTtid() {
        return Constant.TTID;
    }

    /**
     * Cached after the first successful lookup. If UTDevice throws, it stays null, so each later
     * call tries the lookup again.
     */
    private String mUtdid;

    @Override
    public String getUtdid() {
        if (mUtdid == null) {
            try {
                // CommonApplication.sApp must already be set when this first runs.
                mUtdid = UTDevice.getUtdid(CommonApplication.sApp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mUtdid;
    }

    @Override
    public boolean isDebug() {
        return GlobalVar.isDebug;
    }

    @Override
    public int getNetworkBizId() {
        return -1;
    }
}
