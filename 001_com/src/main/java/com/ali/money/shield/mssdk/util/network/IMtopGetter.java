package com.ali.money.shield.mssdk.util.network;

import mtopsdk.mtop.intf.Mtop;

/** Lets the host app give the SDK its own Mtop instance. */
public interface IMtopGetter {
    Mtop getMtop();
}
