package com.ali.money.shield.mssdk.app.util.traffic;

/** Reads the bytes an app (by uid) has received and sent; a reader answers -1 when it cannot tell. */
interface IMssdkTrafficStats {
    long getUidRxBytes(int uid);

    long getUidTxBytes(int uid);
}
